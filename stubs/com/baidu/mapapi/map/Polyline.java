package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK's Polyline: the overlay PolylineOptions adds.
 */
public class Polyline extends Overlay {
    Polyline(BaiduMap map) {
        super(map);
    }
}
