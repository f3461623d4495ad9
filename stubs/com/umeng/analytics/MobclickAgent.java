package com.umeng.analytics;

/**
 * Stand-in for the Umeng SDK's MobclickAgent: analytics are not sent, so this does nothing.
 */
public class MobclickAgent {
    public static void setPageCollectionMode(PageMode mode) {
    }

    public enum PageMode {
        AUTO
    }
}
