package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK's OverlayOptions: describes an overlay for BaiduMap.addOverlay.
 */
public abstract class OverlayOptions {
    abstract Overlay create(BaiduMap map);
}
