package com.baidu.location;

import android.location.Location;

/**
 * Stand-in for the Baidu location SDK's BDLocation: a fix from Android's LocationManager, in the
 * platform's WGS84 coordinates (no bd09ll conversion). There is no reverse geocoding, so city
 * and address are null.
 */
public class BDLocation {
    private final Location location;

    BDLocation(Location location) {
        this.location = location;
    }

    public double getLatitude() {
        return location.getLatitude();
    }

    public double getLongitude() {
        return location.getLongitude();
    }

    public double getAltitude() {
        return location.getAltitude();
    }

    /** Accuracy radius in metres. */
    public float getRadius() {
        return location.getAccuracy();
    }

    public String getCity() {
        return null;
    }

    public String getAddrStr() {
        return null;
    }
}
