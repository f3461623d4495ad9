/*
 * Shows one legal document in a WebView, chosen by the integer "type" extra that start puts on the
 * launching intent. initView reads that type, gives the page a JavaScript object holding the app
 * name and two manifest metadata values, and turns on JavaScript and storage. It then loads either
 * a bundled asset page or a remote page and sets the title to match.
 */
package com.bravozo.map.act;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;

import com.bravozo.map.bean.LollipopFixedWebView;
import com.bravozo.map.databinding.ActivityProtocolBinding;
import com.bravozo.net.net.util.PublicUtil;
import com.xiweijiaoyu.worldpano.R;

public class ProtocolActivity extends BaseActivity<ActivityProtocolBinding> {

    /**
     * Stays 1, the user agreement, when the intent carries no "type" extra.
     */
    private int protocolType=1;

    private void setTitleText(String title){
        binding.tvTitle.setText(title);
    }

    @Override
    protected int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_protocol;
    }

    @Override
    public void initView() {

        if (getIntent() != null) {
            protocolType = getIntent().getIntExtra("type",1);

        }

        LollipopFixedWebView webView = findViewById(R.id.webView);
        // The three values are read once here, and the page reads them back through the getters
        // below, called from JavaScript as methods of DuanZiObject.
        AppInfoBridge appInfo = new AppInfoBridge(this,
                PublicUtil.getAppName(this),
                PublicUtil.metadata(this,"COMPANY_NAME"),
                PublicUtil.metadata(this,"KEFU_QQ"));
        webView.addJavascriptInterface(appInfo, "DuanZiObject");

        WebSettings webSettings = webView.getSettings();

        //允许使用js
        webSettings.setJavaScriptEnabled(true);

        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);

        //设置是否支持存储
        webSettings.setDatabaseEnabled(true);//开启数据库缓存
        webSettings.setGeolocationEnabled(true);//开启地理位置支持
        webSettings.setDomStorageEnabled(true);//开启DOM存储


        // Removes these three names from the WebView's JavaScript bridges before any page is
        // loaded, since every loadUrl call comes after this.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");

        // Types 1, 2, 4 and 5 each have a branch; 3 and any other value fall to the last branch,
        // the combined asset page. Types 2, 4 and 5 load remote pages and the others load bundled
        // assets.
        if (protocolType==1) {
            setTitleText("用户协议");
            webView.loadUrl("file:///android_asset/user_agreement.html");
        }else if (protocolType==2) {
            setTitleText("隐私政策");
            // Each %s is filled in order with the app name, the COMPANY_NAME value and the KEFU_QQ
            // value as query parameters of the privacy page.
            webView.loadUrl(
                    String.format("http://legal.example/earthdq.html?n=%s&gs=%s&qq=%s",
                            PublicUtil.getAppName(ProtocolActivity.this),
                            PublicUtil.metadata(ProtocolActivity.this,"COMPANY_NAME"),
                            PublicUtil.metadata(ProtocolActivity.this,"KEFU_QQ")));
        }else if (protocolType==4) {
            setTitleText("个人信息收集清单");
            webView.loadUrl("http://legal.example/earthdq_personal.html");
        }else if (protocolType==5) {
            setTitleText("第三方SDK信息共享清单");
            webView.loadUrl("http://legal.example/earthdq_other_sdk.html");
        }else {
            setTitleText("用户协议和隐私政策");
            webView.loadUrl("file:///android_asset/user_agreement_and_privacy.html");
        }
    }

    /**
     * Launch helper whose type picks the branch in initView; for example, start(context, 2) opens
     * the privacy policy.
     */
    public static void start(Context context,int type) {
        Intent starter = new Intent(context, ProtocolActivity.class);
        starter.putExtra("type",type);
        context.startActivity(starter);
    }

    public static class AppInfoBridge {

        private String appName;
        private String company;
        private String kefuQQ;

        public AppInfoBridge(Context context, String appName, String company, String kefuQQ) {
            this.appName = appName;
            this.kefuQQ = kefuQQ;
            this.company = company;
        }

        @JavascriptInterface
        public String getAppName() {
            return appName;
        }

        @JavascriptInterface
        public String getCompany() {
            return company;
        }

        @JavascriptInterface
        public String getKefuQQ() {
            return kefuQQ;
        }
    }


}
