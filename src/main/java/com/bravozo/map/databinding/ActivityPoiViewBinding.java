/*
 * Binds a map screen that shows a point of interest's name and address. It holds a Baidu MapView,
 * back, locate, map-type and zoom controls, a current-panorama control, a go-there card, and a
 * hint row with its text.
 */
package com.bravozo.map.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.baidu.mapapi.map.MapView;
import com.xiweijiaoyu.worldpano.R;

/** Binding for layout/activity_poi_view.xml. */
public class ActivityPoiViewBinding extends BaseBinding {
    public final View btnLocation;
    public final View cardGoThere;
    public final View ivBack;
    public final View ivCurrentPanorama;
    public final View ivMapType;
    public final View ivZoomIn;
    public final View ivZoomOut;
    public final View llHint;
    public final MapView mapView;
    public final TextView tvName;
    public final TextView tvHint;
    public final TextView tvAddress;

    /**
     * All twelve fields are set once here and cannot change afterwards.
     */
    public ActivityPoiViewBinding(DataBindingComponent component, View root) {
        super(component, root);
        // The locate button's id is btn_location in snake case, unlike the camel-case field and
        // the other ids here.
        btnLocation = root.findViewById(R.id.btn_location);
        cardGoThere = root.findViewById(R.id.cardGoThere);
        ivBack = root.findViewById(R.id.ivBack);
        ivCurrentPanorama = root.findViewById(R.id.ivCurrentPanorama);
        ivMapType = root.findViewById(R.id.ivMapType);
        ivZoomIn = root.findViewById(R.id.ivZoomIn);
        ivZoomOut = root.findViewById(R.id.ivZoomOut);
        llHint = root.findViewById(R.id.llHint);
        mapView = root.findViewById(R.id.mapView);
        tvName = root.findViewById(R.id.tvName);
        tvHint = root.findViewById(R.id.tvHint);
        tvAddress = root.findViewById(R.id.tvAddress);
    }
}
