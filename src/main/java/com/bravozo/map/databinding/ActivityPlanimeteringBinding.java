package com.bravozo.map.databinding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.baidu.mapapi.map.MapView;
import com.xiweijiaoyu.worldpano.R;

/** Binding for layout/activity_planimetering.xml. */
public class ActivityPlanimeteringBinding extends BaseBinding {
    public final ViewGroup a;
    public final View b;
    public final View c;
    public final View d;
    public final MapView e;
    public final TextView f;
    public final View g;
    public final TextView h;

    public ActivityPlanimeteringBinding(DataBindingComponent component, View root) {
        super(component, root);
        a = root.findViewById(R.id.adLayout);
        b = root.findViewById(R.id.ivZoomOut);
        c = root.findViewById(R.id.ivZoomIn);
        d = root.findViewById(R.id.ivLocation);
        e = root.findViewById(R.id.mapView);
        f = root.findViewById(R.id.tvArea);
        g = root.findViewById(R.id.tvClear);
        h = root.findViewById(R.id.tvPerimeter);
    }
}
