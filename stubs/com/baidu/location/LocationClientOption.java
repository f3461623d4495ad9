package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's LocationClientOption. LocationClient honours openGps,
 * scanSpan (minimum ms between fixes; under 1000 means a single fix), onceLocation and
 * needAddress; the other settings have no effect.
 */
public class LocationClientOption {
    boolean openGps;
    int scanSpan;
    boolean onceLocation;
    boolean needAddress;

    public void setLocationMode(LocationMode mode) {
    }

    public void setCoorType(String coorType) {
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setOnceLocation(boolean onceLocation) {
        this.onceLocation = onceLocation;
    }

    public void setIsNeedAltitude(boolean need) {
    }

    public void setIsNeedAddress(boolean need) {
        needAddress = need;
    }

    public void setIsNeedLocationDescribe(boolean need) {
    }

    public void setLocationNotify(boolean notify) {
    }

    public void setNeedDeviceDirect(boolean need) {
    }

    boolean isSingleFix() {
        return onceLocation || scanSpan < 1000;
    }

    public enum LocationMode {
        Hight_Accuracy
    }
}
