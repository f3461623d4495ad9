package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

/**
 * Stand-in for the Baidu map SDK's PolylineOptions: a line through points (width in pixels, ARGB
 * colour); nothing is drawn, so only the Polyline overlay is kept.
 */
public class PolylineOptions extends OverlayOptions {
    public PolylineOptions points(List<LatLng> points) {
        return this;
    }

    public PolylineOptions width(int width) {
        return this;
    }

    public PolylineOptions color(int color) {
        return this;
    }

    @Override
    Overlay create(BaiduMap map) {
        // Points, width and colour are dropped here; the SDK's Polyline keeps them and returns
        // them from its getters.
        return new Polyline(map);
    }
}
