/*
 * Binds a map screen with area and perimeter texts: a Baidu MapView, zoom in, zoom out and locate
 * controls, a clear control and an ad container, all resolved once in the constructor.
 */
package com.bravozo.map.databinding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.baidu.mapapi.map.MapView;
import com.xiweijiaoyu.worldpano.R;

/** Binding for layout/activity_planimetering.xml. */
public class ActivityPlanimeteringBinding extends BaseBinding {
    /**
     * Named adLayout here, while several other screens call the same kind of container
     * adLinearLayout.
     */
    public final ViewGroup adLayout;
    public final View ivZoomOut;
    public final View ivZoomIn;
    public final View ivLocation;
    public final MapView mapView;
    public final TextView tvArea;
    public final View tvClear;
    public final TextView tvPerimeter;

    /**
     * ivZoomOut is looked up before ivZoomIn. The order has no effect, because each lookup is
     * independent.
     */
    public ActivityPlanimeteringBinding(DataBindingComponent component, View root) {
        super(component, root);
        adLayout = root.findViewById(R.id.adLayout);
        ivZoomOut = root.findViewById(R.id.ivZoomOut);
        ivZoomIn = root.findViewById(R.id.ivZoomIn);
        ivLocation = root.findViewById(R.id.ivLocation);
        mapView = root.findViewById(R.id.mapView);
        tvArea = root.findViewById(R.id.tvArea);
        tvClear = root.findViewById(R.id.tvClear);
        tvPerimeter = root.findViewById(R.id.tvPerimeter);
    }
}
