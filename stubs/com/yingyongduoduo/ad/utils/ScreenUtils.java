package com.yingyongduoduo.ad.utils;

import android.content.Context;

/**
 * Stand-in for the ad SDK's ScreenUtils.
 */
public class ScreenUtils {
    /** The screen width in pixels. */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
