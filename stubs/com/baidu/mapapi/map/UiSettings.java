package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK's UiSettings: which built-in gestures/widgets are on.
 */
public class UiSettings {
    private boolean compassEnabled = true;

    UiSettings() {
    }

    public void setCompassEnabled(boolean enabled) {
        compassEnabled = enabled;
    }
}
