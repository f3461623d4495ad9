package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu map SDK's InfoWindow: a popup image at a position, yOffset pixels up,
 * with a click listener. A popup made from a view is shown on the MapView, and a tap on it
 * reaches the listener.
 */
public class InfoWindow {
    final android.view.View view;

    public InfoWindow(BitmapDescriptor bitmap, LatLng position, int yOffset, OnInfoWindowClickListener listener) {
        view = bitmap.view;
        // A popup made by fromResource has no view here, so its listener never fires, unlike the
        // SDK's.
        if (view != null && listener != null) view.setOnClickListener(v -> listener.onInfoWindowClick());
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick();
    }
}
