/*
 * Shows a scenic spot's page in an AgentWeb-hosted WebView, with a title bar, a favorite toggle,
 * an optional introduction panel and a banner ad. initView reads the ScenicSpotVO extra, picks the
 * URL by open type, styles the title bar, starts a thread that loads favorites and then builds the
 * WebView. When a page starts loading, a main-looper handler begins ticking every 50 ms; each tick
 * re-syncs the favorite icon and injects JavaScript that hides page elements for GOOGLE-type or
 * "720yun"-tagged spots. The WebViewClient blocks listed URLs, handles "baidumap" links and
 * fetches matching GET requests itself to add CORS headers. Favorites are a list stored through
 * GsonPrefs under FavoriteActivity's simple name.
 */
package com.bravozo.map.act;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.google.gson.reflect.TypeToken;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.WebViewClient;
import com.bravozo.map.bean.Constant;
import com.bravozo.map.databinding.ActivityWebBinding;
import com.bravozo.map.utils.GsonPrefs;
import com.bravozo.map.utils.StringUtils;
import com.bravozo.net.net.common.dto.OpenTypeEnum;
import com.bravozo.net.net.common.vo.ScenicSpotVO;
import com.bravozo.net.net.util.SharePreferenceUtils;
import com.xiweijiaoyu.worldpano.R;
import com.yingyongduoduo.ad.config.AppConfig;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 网页类.
 */
public class WebActivity extends BaseActivity<ActivityWebBinding> implements View.OnClickListener {


    /**
     * Null until initWebView builds it; the hide helpers and the "baidumap" branch load URLs
     * through it.
     */
    private AgentWeb agentWeb;

    /**
     * Comes from the intent extra and is restored from saved state. When it is null, favorite taps
     * and hide rules do nothing.
     */
    private ScenicSpotVO scenicSpot;

    /**
     * Set once in initView, then loaded by go and loaded again on the first "baidumap" link.
     */
    private String url;

    /**
     * The spot travels as a Serializable extra under "ScenicSpotVO", the same key initView reads.
     */
    public static void start(Context context, ScenicSpotVO scenicSpot) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("ScenicSpotVO", scenicSpot);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_web;
    }

    @Override
    public void initView() {
        super.initView();
        if (getIntent() != null) {
            scenicSpot = (ScenicSpotVO) getIntent().getSerializableExtra("ScenicSpotVO");
            if (null != scenicSpot) {
                // notBaidu is true for every source except tags equal to "baidu", ignoring case. In
                // that case the title bar is transparent and not clickable, and the introduction
                // button may show. For "baidu" the bar uses the primary colour and the
                // introduction button stays hidden.
                boolean notBaidu = !"baidu".equalsIgnoreCase(scenicSpot.getTags());

                // Only GOOGLE builds its URL, from latitude, longitude and pano id; BAIDU, URL and
                // any other type all use getUrl.
                if (this.scenicSpot.getOpenType() == OpenTypeEnum.GOOGLE) {
                    this.url = Constant.getGoogleStreetUrl(scenicSpot.getLatitude(), scenicSpot.getLongitude(), scenicSpot.getPanoId());
                } else if (this.scenicSpot.getOpenType() == OpenTypeEnum.BAIDU) {
                    url = scenicSpot.getUrl();
                } else if (this.scenicSpot.getOpenType() == OpenTypeEnum.URL) {
                    url = scenicSpot.getUrl();
                } else {
                    url = scenicSpot.getUrl();
                }

                // 百度来源时标题栏使用主题色且可点击，其他来源透明
                binding.rlTitleBar.setBackgroundColor(notBaidu?0: getResources().getColor(R.color.colorPrimary));
                binding.rlTitleBar.setClickable(!notBaidu);
                binding.rlTitleBar.setFocusable(!notBaidu);
                if (!TextUtils.isEmpty(scenicSpot.getTitle())) {
                    binding.tvTitle.setText(scenicSpot.getTitle());
                }

                binding.llIntroduce.setVisibility(View.GONE);//默认收起介绍

                // The button shows only for a description of at least 10 characters on a spot not
                // tagged "baidu". A 9-character description, for example, leaves it hidden.
                binding.ivIntroduce.setVisibility(TextUtils.isEmpty(scenicSpot.getDescription()) || scenicSpot.getDescription().length() < 10 || !notBaidu ? View.GONE : View.VISIBLE);
                binding.tvIntroduce.setText(scenicSpot.getDescription());

            }
        }
        //收藏
        favoritesLoader = new Thread(() -> {
            // Favorites are read on a worker thread while the WebView is built. isFavorite may
            // still be false when the first handler tick runs, and the repeating tick later
            // updates the icon. A favorite tap waits for this thread.
            loadFavorites();
        });
        favoritesLoader.start();
        // 在主线程初始化 WebView
        initWebView();
    }

    /**
     * Volatile because the loader thread writes it while the main thread reads it in the handler
     * and in onClick.
     */
    private volatile boolean isFavorite = false;
    /**
     * Filled by the loader thread, changed in onClick under the activity's lock, and written out
     * by saveFavorites, which holds that same lock.
     */
    private List<ScenicSpotVO> favorites = new ArrayList<>();
    private Thread favoritesLoader;

    /**
     * When nothing has been stored the list stays empty and isFavorite stays false. Membership
     * uses ScenicSpotVO's equals.
     */
    private void loadFavorites() {
        List<ScenicSpotVO> stored = GsonPrefs.getObject(FavoriteActivity.class.getSimpleName(), new TypeToken<List<ScenicSpotVO>>() {
        }.getType());
        if (stored != null) {
            favorites.addAll(stored);
            if (favorites.contains(scenicSpot)) {
                isFavorite = true;
            }
        }
    }

    /**
     * Synchronized on the activity, the same monitor as onClick's block, so a write never sees the
     * list half-changed.
     */
    private synchronized void saveFavorites() {
        GsonPrefs.putList(FavoriteActivity.class.getSimpleName(), favorites);
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // The saved spot is read back in onRestoreInstanceState, which runs after onStart.
        outState.putSerializable("ScenicSpotVO", scenicSpot);
    }

    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        scenicSpot = (ScenicSpotVO) savedInstanceState.getSerializable("ScenicSpotVO");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rlFavorite:
                if (scenicSpot == null) {
                    return;
                }
                // The toggle starts from the whole stored list, so it waits for the loader.
                try {
                    // Blocks the main thread until loading ends. After an interrupt the tap is
                    // dropped, leaving the list and icon unchanged.
                    favoritesLoader.join();
                } catch (InterruptedException e) {
                    return;
                }
                synchronized (this) {
                    // Removing first covers both directions: a favorite is removed, and a
                    // non-favorite goes back in at index 0 with vip cleared, without becoming a
                    // duplicate.
                    favorites.remove(scenicSpot);
                    if (!isFavorite) {
                        scenicSpot.setVip(false);
                        favorites.add(0, scenicSpot);
                    }
                }

                // Flipped after the list changes; the next handler tick shows the same state.
                isFavorite = !isFavorite;
                binding.ivFavorite.setSelected(isFavorite);
                // The whole list is written off the main thread on each toggle. Two quick toggles
                // start two writers; they write one at a time, and never while the list changes.
                new Thread(() -> {
                    saveFavorites();
                }).start();
                break;
            case R.id.ivBack:
                finish();
                break;
            case R.id.ivIntroduce:
                binding.llIntroduce.setVisibility(binding.llIntroduce.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            case R.id.ivCloseIntroduce:
                binding.llIntroduce.setVisibility(View.GONE);
                break;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requested on every resume, not just the first.
        adControl.showBannerAd(binding.bannerContainer, this);
    }

    @Override
    public boolean isStatusBarImmersive() {
        return true;
    }

    @Override
    protected void onDestroy() {
        if (agentWeb != null) {
            agentWeb.destroy();
        }
        // The 50 ms loop would keep calling the destroyed AgentWeb, so all queued ticks are
        // dropped here.
        if (handler != null) {
            handler.removeMessages(1);
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    /**
     * Every tick re-posts message 1 after 50 ms, about 20 ticks a second, so the loop runs from
     * the first page start until onDestroy.
     */
    private final Handler handler =
            new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(@NonNull Message msg) {
                    super.handleMessage(msg);
                    binding.ivFavorite.setSelected(isFavorite);
                    applyHideRules();

                    this.sendEmptyMessageDelayed(1, 50);
                }
            };

    /**
     * 初始化 WebView 并加载页面.
     */
    protected void initWebView() {
        binding.ivBack.setOnClickListener(this);
        binding.ivIntroduce.setOnClickListener(this);
        binding.rlFavorite.setOnClickListener(this);
        binding.ivCloseIntroduce.setOnClickListener(this);
        AgentWeb.CommonBuilder agent = AgentWeb.with(this)
                .setAgentWebParent(binding.webContainer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator();

        agent.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                        super.onPageStarted(webView, url, bitmap);
                        // The hasMessages check keeps later page loads from starting a second tick
                        // chain.
                        if (!handler.hasMessages(1)) {
                            handler.sendEmptyMessageDelayed(1, 50);
                        }
                    }

                    @Override
                    public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
                        String url = webResourceRequest.getUrl().toString();
                        Log.i("shouldInterceptRequest", url);
                        // Local-server and asset URLs skip the proxy and use default handling.
                        if (url.startsWith("http://localhost") || url.startsWith("file:///android_asset")) {
                            return super.shouldInterceptRequest(webView, webResourceRequest);
                        }
                        // Matching requests are fetched directly and returned with permissive CORS
                        // headers, so the page's scripts can use them across origins. A non-200
                        // status (its connection is closed) or any exception returns null, which
                        // lets the WebView load the request itself.
                        // Only GET requests are proxied: the fetch below sends a plain GET.
                        if ((url.contains("pano-site.example") || AppConfig.isProxyUrl(url))
                                && "GET".equals(webResourceRequest.getMethod())) {
                            try {
                                URL requestUrl = new URL(url);
                                HttpURLConnection connection = (HttpURLConnection) requestUrl.openConnection();
                                connection.setConnectTimeout(5000);
                                connection.setRequestMethod("GET");
                                // getResponseCode sends the GET; only the connect step is bounded,
                                // by the 5000 ms timeout.
                                int code = connection.getResponseCode();
                                if (code == 200) {
                                    InputStream is = connection.getInputStream();
                                    String contentType = connection.getHeaderField("Content-Type");
                                    if (StringUtils.isEmpty(contentType)) {// 重试
                                        contentType = connection.getHeaderField("content-type");
                                    }
                                    // guessContentTypeFromStream returns null for a stream without
                                    // mark support, in which case the type stays null.
                                    if (StringUtils.isEmpty(contentType)) {// 从数据流推测
                                        contentType = URLConnection.guessContentTypeFromStream(is);
                                    }
                                    Map<String, String> responseHeaders = new HashMap<>();
                                    responseHeaders.put("Access-Control-Allow-Origin", "*");
                                    responseHeaders.put("Access-Control-Allow-Headers", "X-Requested-With");
                                    responseHeaders.put("Access-Control-Allow-Methods", "POST, GET, OPTIONS, DELETE");
                                    responseHeaders.put("Access-Control-Allow-Credentials", "true");
                                    // The encoding is always given as UTF-8, and the open stream
                                    // goes to the WebView, which reads the body from it.
                                    return new WebResourceResponse(contentType, "UTF-8", 200, "ok", responseHeaders, is);
                                }
                                connection.disconnect();
                                return null;
                            } catch (MalformedURLException e) {
                                e.printStackTrace();
                            } catch (ProtocolException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            return null;
                        }

                        return super.shouldInterceptRequest(webView, webResourceRequest);
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

                        String url = request.getUrl().toString();
                        // Returning true keeps the WebView on its current page instead of loading
                        // a blocked link.
                        if (isBlockedUrl(url)) {
                            return true;
                        }
                        if (!TextUtils.isEmpty(url)
                                && url.startsWith("baidumap")) {

                            // Only the first "baidumap" link ever seen reloads this spot's URL.
                            // The flag is stored app-wide, so after that such links on any spot
                            // are swallowed with no reload.
                            boolean isFirstLoad = (boolean) SharePreferenceUtils.get("isFirstLoad", true);
                            if (isFirstLoad) {

                                agentWeb.getUrlLoader().loadUrl(WebActivity.this.url);
                                SharePreferenceUtils.put("isFirstLoad", false);
                            }
                            return true;
                        }

                        // 处理其他情况
                        return super.shouldOverrideUrlLoading(view, request);
                    }
                });
        agent.setSecurityType(AgentWeb.SecurityType.STRICT_CHECK);
        agent.setAgentWebWebSettings(new com.just.agentweb.AbsAgentWebSettings() {
                    @Override
                    protected void bindAgentWebSupport(AgentWeb agentWeb) {
                        // toSetting applies AgentWeb's base settings to the WebView first; the
                        // lines after it override them.
                        super.toSetting(agentWeb.getWebCreator().getWebView());
                        WebSettings webSettings = getWebSettings();
                        webSettings.setJavaScriptEnabled(true);
                        webSettings.setDomStorageEnabled(true);
                        webSettings.setLoadsImagesAutomatically(true);
                        webSettings.setBlockNetworkImage(false);
                        webSettings.setUseWideViewPort(true);
                        webSettings.setLoadWithOverviewMode(true);

                        // Every load goes to the network instead of the WebView cache.
                        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
                        // Pages receive an iPhone mobile-browser identity instead of the WebView's
                        // default one.
                        String userAgent = "Mozilla/5.0 (iPhone; CPU iPhone OS 13_2_3 like Mac OS X) AppleWebKit/605.1.15 (KHTML, like Gecko) Version/13.0.3 Mobile/15E148 Safari/604.1 Edg/96.0.4664.110";
                        // 设置这个UA
                        webSettings.setUserAgentString(userAgent);
                    }
                });

        // ready must come before go, which loads the URL and returns the AgentWeb used elsewhere.
        AgentWeb.PreAgentWeb builder = agent.createAgentWeb();
        builder.ready();
        agentWeb = builder.go(url);

    }

    private boolean isBlockedUrl(String url) {
        if(url == null) {
            // A null URL counts as blocked, so it is never loaded.
            return true;
        }

        List<String> blockedUrls = new ArrayList<>();
        blockedUrls.add("https://map.baidu.com/zt/client/index");
        blockedUrls.add("http://map.baidu.com/zt/client/index");
        blockedUrls.add("https://itunes.apple.com/cn/app/apple-store");
        blockedUrls.add("http://itunes.apple.com/cn/app/apple-store");
        blockedUrls.add("https://scenes.map.baidu.com/static/h5-project/map-unauth");
        blockedUrls.add("https://clientmap.baidu.com/map/maplink.php");
        blockedUrls.add("http://clientmap.baidu.com/map/maplink.php");
        boolean contains = false;
        for(String str : blockedUrls) {
            contains = url.contains(str);
            if(contains) {
                break;
            }
        }
        return contains;
    }

    /**
     * 应用隐藏规则：
     * - GOOGLE：隐藏街景页面上的版权、地址栏和搜索按钮；
     * - 720yun：隐藏广告、底栏、标题和作者信息。
     */
    private void applyHideRules() {
        // Runs on every tick, so elements the page renders later are hidden too.
        if (scenicSpot == null) return;
        if (scenicSpot.getOpenType() == OpenTypeEnum.GOOGLE) {
            hideGoogleControls();
        } else if ("720yun".equalsIgnoreCase(scenicSpot.getTags())) {
            hideAllElements();
        }
    }

    /**
     * 隐藏 Google 街景页面上的控件。
     */
    private void hideGoogleControls() {
        // 底部 attribution / copyright
        agentWeb.getUrlLoader().loadUrl("javascript:function hideGoogleBottom() {var btnRight = document.getElementsByClassName('gm-style-cc');for(var i = 0; i < btnRight.length; i++) {btnRight[i].style.display='none'}}");
        // Each rule first defines a page-level function through one javascript: URL and then calls
        // it through a second, so the function exists before it is called.
        agentWeb.getUrlLoader().loadUrl("javascript:hideGoogleBottom()");

        // 顶部地址栏
        agentWeb.getUrlLoader().loadUrl("javascript:function hideGoogleTop() {var btnRight = document.getElementsByClassName('gm-iv-address');btnRight[0].style.display='none'}");
        agentWeb.getUrlLoader().loadUrl("javascript:hideGoogleTop()");

        // QQ 搜索等浮层按钮
        agentWeb.getUrlLoader().loadUrl("javascript:function hideQQSearch() {var btnRight = document.getElementsByClassName('searchAround');btnRight[0].style.display='none'}");
        agentWeb.getUrlLoader().loadUrl("javascript:hideQQSearch()");
    }

    /**
     * The four helpers run independently; one that finds nothing to hide does not stop the others.
     */
    private void hideAllElements() {
        hideAdView();
        hideBottomBar();
        hideLogo();
        hideTopAuthor();
    }

    private void hideLogo() {
        agentWeb.getUrlLoader().loadUrl("javascript:function hideLogo() {var btnRight = document.getElementsByClassName('TitleContainer_title_3n-dyo');btnRight[0].style.display='none'}");
        // Scripts that index [0] throw inside the page when no element has the class, which ends
        // only that script until the next tick.
        agentWeb.getUrlLoader().loadUrl("javascript:hideLogo()");
    }

    private void hideTopAuthor() {
        agentWeb.getUrlLoader().loadUrl("javascript:function hideTop() {var btnRight = document.getElementsByClassName('TitleContainer_author_3Po4nX');for(var index = 0; index < btnRight.length; index++) {btnRight[index].style.display = 'none';}}");
        // Unlike the other helpers, this one loops over every matching element instead of only the
        // first.
        agentWeb.getUrlLoader().loadUrl("javascript:hideTop()");

    }

    private void hideBottomBar() {
        agentWeb.getUrlLoader().loadUrl("javascript:function hideBottom() {var btnRight = document.getElementsByClassName('Theme1_component_k85rpQ');btnRight[0].style.display='none'}");
        agentWeb.getUrlLoader().loadUrl("javascript:hideBottom()");
    }

    private void hideAdView() {
        agentWeb.getUrlLoader().loadUrl("javascript:function hideAd() {var adDiv = document.getElementsByClassName('Ads_ads_2vcYaB');adDiv[0].style.display='none'}");
        // Only the first element with the ad class is hidden.
        agentWeb.getUrlLoader().loadUrl("javascript:hideAd()");
    }
}
