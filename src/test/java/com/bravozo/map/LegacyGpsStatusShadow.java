package com.bravozo.map;

import android.location.GnssStatus;
import android.location.GpsStatus;
import android.location.LocationManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Host shim: Robolectric's LocationManager refuses the GpsStatus API on SDK 31+ whatever the app
 * targets, while a phone serves it to an app that targets SDK 30, as this one does, built from the
 * GNSS status. This shadow does what the phone does: GpsStatus listeners hear each simulated
 * GNSS status, and getGpsStatus returns it.
 */
@Implements(LocationManager.class)
public class LegacyGpsStatusShadow extends ShadowLocationManager {
    private final List<GpsStatus.Listener> gpsListeners = new ArrayList<>();
    private GnssStatus lastStatus;

    @Implementation
    @Override
    protected boolean addGpsStatusListener(GpsStatus.Listener listener) {
        // Always reports success, so the app's listener is kept.
        gpsListeners.add(listener);
        return true;
    }

    @Implementation
    @Override
    protected void removeGpsStatusListener(GpsStatus.Listener listener) {
        gpsListeners.remove(listener);
    }

    @Implementation
    protected GpsStatus getGpsStatus(GpsStatus status) {
        // Null until the first simulated status. The 0 is the time to first fix.
        return lastStatus == null ? null : GpsStatus.create(lastStatus, 0);
    }

    @Override
    public void simulateGnssStatus(GnssStatus status) {
        // The parent keeps delivering GnssStatus callbacks; this adds the legacy ones.
        super.simulateGnssStatus(status);
        lastStatus = status;
        // Iterates over a copy, so a listener that removes itself while being told does not break
        // the loop.
        for (GpsStatus.Listener listener : new ArrayList<>(gpsListeners)) {
            listener.onGpsStatusChanged(GpsStatus.GPS_EVENT_SATELLITE_STATUS);
        }
    }
}
