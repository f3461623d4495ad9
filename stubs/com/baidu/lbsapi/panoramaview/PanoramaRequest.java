package com.baidu.lbsapi.panoramaview;

import android.content.Context;

import com.baidu.lbsapi.model.BaiduPanoData;

import java.util.Locale;

/**
 * Stand-in for the Baidu panorama SDK's PanoramaRequest. The panorama service is not rebuilt:
 * every point has a panorama, whose id is made from the coordinates.
 */
public class PanoramaRequest {
    private static PanoramaRequest instance;

    public static synchronized PanoramaRequest getInstance(Context context) {
        if (instance == null) instance = new PanoramaRequest();
        return instance;
    }

    /**
     * Always yes; Baidu's service can answer no.
     */
    public BaiduPanoData getPanoramaInfoByLatLon(double longitude, double latitude) {
        return new BaiduPanoData(true, String.format(Locale.US, "pano_%.6f_%.6f", longitude, latitude));
    }
}
