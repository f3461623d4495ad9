package com.just.agentweb;

import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * Stand-in for AgentWeb's AbsAgentWebSettings: the hook through which an app configures the
 * WebView's settings. bindAgentWebSupport is called once the AgentWeb's WebView exists;
 * toSetting(webView) picks the settings that getWebSettings then returns.
 */
public abstract class AbsAgentWebSettings {
    private WebSettings webSettings;

    protected abstract void bindAgentWebSupport(AgentWeb agentWeb);

    /**
     * Only keeps the WebView's settings; AgentWeb's own version also applies its default settings
     * here, such as enabling JavaScript.
     */
    public AbsAgentWebSettings toSetting(WebView webView) {
        webSettings = webView.getSettings();
        return this;
    }

    public WebSettings getWebSettings() {
        return webSettings;
    }
}
