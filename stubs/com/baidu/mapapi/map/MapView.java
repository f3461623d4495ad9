package com.baidu.mapapi.map;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu map SDK's MapView: an empty FrameLayout (no tiles are drawn) holding a
 * BaiduMap. The map counts as loaded once the view is attached. A tap is turned into a LatLng by a
 * web-mercator projection (256-pixel tiles) around the map's target and zoom and handed to the
 * map's click listener.
 */
public class MapView extends FrameLayout {
    private final BaiduMap map = new BaiduMap(this);

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() {
        return map;
    }

    /** There are no built-in controls, so these have nothing to show or hide. */
    public void showZoomControls(boolean show) {
    }

    public void showScaleControl(boolean show) {
    }

    public void onCreate(Context context, Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroy() {
        map.clear();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        post(map::onLoaded);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch is consumed and only a lift counts as a tap; unlike the SDK's MapView,
        // dragging or pinching never moves or zooms the map.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            map.onClick(toLatLng(event.getX(), event.getY()));
        }
        return true;
    }

    /** The point under view position (x, y); the view centre is the map's target. */
    private LatLng toLatLng(float x, float y) {
        MapStatus status = map.getMapStatus();
        double world = 256 * Math.pow(2, status.zoom);
        double lat = Math.toRadians(status.target.latitude);
        double px = (status.target.longitude + 180) / 360 * world + x - getWidth() / 2.0;
        double py = (1 - Math.log(Math.tan(lat) + 1 / Math.cos(lat)) / Math.PI) / 2 * world + y - getHeight() / 2.0;
        return new LatLng(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * py / world)))), px / world * 360 - 180);
    }
}
