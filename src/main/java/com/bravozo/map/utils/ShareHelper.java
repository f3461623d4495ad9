package com.bravozo.map.utils;

import android.app.Activity;
import android.content.Intent;

import com.bravozo.net.net.CacheUtils;
import com.bravozo.net.net.util.PublicUtil;

/**
 * Shares the app as plain text through the system chooser.
 */
public class ShareHelper {

    /** App name and the configured download link. */
    public static void shareWithLink(Activity activity) {
        // An unset download link gives "" here, so the text is the app name followed by one space.
        share(activity, PublicUtil.getAppName(activity) + " " + CacheUtils.getConfig("app_download_url", ""));
    }

    public static void shareWithoutLink(Activity activity) {
        share(activity, PublicUtil.getAppName(activity));
    }

    private static void share(Activity activity, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
        // The user picks the target app; the chooser title is fixed text.
        activity.startActivity(Intent.createChooser(intent, "分享到"));
    }
}
