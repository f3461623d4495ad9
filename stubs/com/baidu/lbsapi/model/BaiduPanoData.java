package com.baidu.lbsapi.model;

/**
 * Stand-in for the Baidu panorama SDK's BaiduPanoData: whether a street panorama exists at a
 * point, and its id.
 */
public class BaiduPanoData {
    private final boolean hasStreetPano;
    private final String pid;

    public BaiduPanoData(boolean hasStreetPano, String pid) {
        this.hasStreetPano = hasStreetPano;
        this.pid = pid;
    }

    public boolean hasStreetPano() {
        return hasStreetPano;
    }

    public String getPid() {
        return pid;
    }
}
