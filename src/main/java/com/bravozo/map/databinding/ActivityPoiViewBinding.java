package com.bravozo.map.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.baidu.mapapi.map.MapView;
import com.xiweijiaoyu.worldpano.R;

/** Binding for layout/activity_poi_view.xml. */
public class ActivityPoiViewBinding extends BaseBinding {
    public final View a;
    public final View b;
    public final View c;
    public final View d;
    public final View e;
    public final View f;
    public final View g;
    public final View h;
    public final MapView i;
    public final TextView k;
    public final TextView l;
    public final TextView m;

    public ActivityPoiViewBinding(DataBindingComponent component, View root) {
        super(component, root);
        a = root.findViewById(R.id.btn_location);
        b = root.findViewById(R.id.cardGoThere);
        c = root.findViewById(R.id.ivBack);
        d = root.findViewById(R.id.ivCurrentPanorama);
        e = root.findViewById(R.id.ivMapType);
        f = root.findViewById(R.id.ivZoomIn);
        g = root.findViewById(R.id.ivZoomOut);
        h = root.findViewById(R.id.llHint);
        i = root.findViewById(R.id.mapView);
        k = root.findViewById(R.id.tvName);
        l = root.findViewById(R.id.tvHint);
        m = root.findViewById(R.id.tvAddress);
    }
}
