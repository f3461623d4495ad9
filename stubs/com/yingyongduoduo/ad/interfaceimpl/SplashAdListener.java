package com.yingyongduoduo.ad.interfaceimpl;

/**
 * Stand-in for the ad SDK's SplashAdListener: the events of a splash ad.
 */
public interface SplashAdListener {
    void onAdDismissed();

    void onAdTick(long millisUntilFinished);

    void onAdFailed(String message);

    void onAdPresent();

    void onAdClick();
}
