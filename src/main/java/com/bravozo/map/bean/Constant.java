package com.bravozo.map.bean;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Fixed addresses used by the screens.
 */
public class Constant {

    /**
     * A Google Maps street-view link (Maps URLs, map_action=pano) looking at the point, or at the
     * given panorama when its id is known.
     */
    public static String getGoogleStreetUrl(double latitude, double longitude, String panoId) {
        // The coordinates use Double's string form; 31.2 and 121.5 give "viewpoint=31.2,121.5".
        String url = "https://www.google.com/maps/@?api=1&map_action=pano&viewpoint=" + latitude + "," + longitude;
        // A null or empty id leaves the pano parameter out. Otherwise the id is URL-encoded.
        return TextUtils.isEmpty(panoId) ? url : url + "&pano=" + Uri.encode(panoId);
    }
}
