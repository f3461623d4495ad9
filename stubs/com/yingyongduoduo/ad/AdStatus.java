package com.yingyongduoduo.ad;

/**
 * Stand-in for the ad SDK's AdStatus: the app copies its "has given a rating" flag here.
 */
public class AdStatus {
    public static boolean isGiveHaoping;
}
