package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu map SDK's Marker: an icon at a position (the very LatLng object given
 * in its MarkerOptions), which can show one info window on the map.
 */
public class Marker extends Overlay {
    private final LatLng position;
    private BitmapDescriptor icon;
    private InfoWindow infoWindow;

    Marker(BaiduMap map, LatLng position, BitmapDescriptor icon) {
        super(map);
        this.position = position;
        this.icon = icon;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public void showInfoWindow(InfoWindow infoWindow) {
        this.infoWindow = infoWindow;
        map.showInfoWindow(infoWindow);
    }

    public void hideInfoWindow() {
        map.hideInfoWindow(infoWindow);
        infoWindow = null;
    }
}
