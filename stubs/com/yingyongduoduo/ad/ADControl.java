package com.yingyongduoduo.ad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.yingyongduoduo.ad.interfaceimpl.SplashAdListener;

/**
 * Stand-in for the ad SDK's ADControl. No ad network is used: banners show nothing and every
 * splash ad request fails at once.
 */
public class ADControl {
    public ADControl() {
    }

    public void showBannerAd(ViewGroup container, Activity activity) {
    }

    public void showSplashAd(Activity activity, RelativeLayout container, View skipView, SplashAdListener listener) {
        listener.onAdFailed("no ad");
    }

    public void destroy() {
    }
}
