package com.yingyongduoduo.ad.config;

import android.content.Context;

/**
 * Stand-in for the ad SDK's AppConfig. There is no ad server: no splash ad, and no URL is
 * proxied.
 */
public class AppConfig {
    public static void init(Context context, String appKey, String application) {
    }

    public static boolean isShowSplashAd() {
        return false;
    }

    public static boolean isProxyUrl(String url) {
        return false;
    }
}
