package com.just.agentweb;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;

/**
 * Stand-in for the AgentWeb library: puts a plain WebView into the given parent, with the given
 * WebViewClient and settings hook, and loads URLs into it. There is no progress indicator and
 * the security type has no effect.
 */
public class AgentWeb {
    private final WebView webView;

    private AgentWeb(CommonBuilder builder) {
        webView = new WebView(builder.activity);
        if (builder.webViewClient != null) webView.setWebViewClient(builder.webViewClient);
        builder.parent.addView(webView, builder.layoutParams);
        // Unlike AgentWeb, whose ready() applies the settings hook to the WebView through
        // toSetting, this stub only binds the hook and never calls toSetting, so getWebSettings
        // stays null unless the hook calls toSetting itself.
        if (builder.settings != null) builder.settings.bindAgentWebSupport(this);
    }

    public static AgentBuilder with(Activity activity) {
        return new AgentBuilder(activity);
    }

    public IUrlLoader getUrlLoader() {
        return webView::loadUrl;
    }

    public WebCreator getWebCreator() {
        return () -> webView;
    }

    /** Takes the WebView out of its parent and destroys it. */
    public void destroy() {
        ((ViewGroup) webView.getParent()).removeView(webView);
        webView.destroy();
    }

    public enum SecurityType {
        STRICT_CHECK
    }

    public static class AgentBuilder {
        private final Activity activity;
        private ViewGroup parent;
        private ViewGroup.LayoutParams layoutParams;

        AgentBuilder(Activity activity) {
            this.activity = activity;
        }

        public AgentBuilder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            this.parent = parent;
            this.layoutParams = layoutParams;
            return this;
        }

        public CommonBuilder useDefaultIndicator() {
            return new CommonBuilder(this);
        }
    }

    public static class CommonBuilder {
        private final Activity activity;
        private final ViewGroup parent;
        private final ViewGroup.LayoutParams layoutParams;
        private WebViewClient webViewClient;
        private AbsAgentWebSettings settings;

        CommonBuilder(AgentBuilder builder) {
            activity = builder.activity;
            parent = builder.parent;
            layoutParams = builder.layoutParams;
        }

        public CommonBuilder setWebViewClient(WebViewClient webViewClient) {
            this.webViewClient = webViewClient;
            return this;
        }

        public CommonBuilder setSecurityType(SecurityType securityType) {
            return this;
        }

        public CommonBuilder setAgentWebWebSettings(AbsAgentWebSettings settings) {
            this.settings = settings;
            return this;
        }

        public PreAgentWeb createAgentWeb() {
            return new PreAgentWeb(new AgentWeb(this));
        }
    }

    public static class PreAgentWeb {
        private final AgentWeb agentWeb;

        PreAgentWeb(AgentWeb agentWeb) {
            this.agentWeb = agentWeb;
        }

        public PreAgentWeb ready() {
            return this;
        }

        public AgentWeb go(String url) {
            agentWeb.webView.loadUrl(url);
            return agentWeb;
        }
    }
}
