package com.yingyongduoduo.ad.config;

import android.content.Context;

/**
 * Stand-in for the ad SDK's AdConfig. There is no ad server, so there is nothing to load: no ad
 * entry, no notice and no hint.
 */
public class AdConfig {
    public static void loadAdConfig(Context context, String appKey, String application) {
    }

    public static boolean isShowAdEntry() {
        return false;
    }

    public static String getNoticeText() {
        return "";
    }

    public static boolean isShowHint() {
        return false;
    }

    public static String getHintText() {
        return "";
    }
}
