/*
 * Reports whether the GPS location provider is enabled, asking the system LocationManager on every
 * call without caching.
 */
package com.bravozo.map.utils;

import android.content.Context;
import android.location.LocationManager;

public class GpsStatus2 {

    public static boolean isGpsEnabled(Context context) {
        LocationManager locationManager
                = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            return false;
        }
        return true;
    }

}
