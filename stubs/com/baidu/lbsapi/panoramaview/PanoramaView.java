package com.baidu.lbsapi.panoramaview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Locale;

/**
 * Stand-in for the Baidu panorama SDK's PanoramaView. The panorama renderer is not rebuilt: the
 * view shows the text "Panorama lon,lat" for the point set.
 */
public class PanoramaView extends FrameLayout {
    private final TextView text;

    public PanoramaView(Context context) {
        this(context, null);
    }

    public PanoramaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setPanorama(double longitude, double latitude) {
        text.setText(String.format(Locale.US, "Panorama %.6f,%.6f", longitude, latitude));
    }

    public void onResume() {
    }

    public void onPause() {
    }

    /**
     * Empty here; Baidu's view releases its renderer on destroy.
     */
    public void destroy() {
    }
}
