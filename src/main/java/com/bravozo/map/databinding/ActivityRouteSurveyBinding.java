/*
 * Binds a map screen with a distance text: a Baidu MapView, a back control, two map controls, a
 * clear control and an ad container. Each is looked up once in the constructor and kept in a final
 * field.
 */
package com.bravozo.map.databinding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.baidu.mapapi.map.MapView;
import com.xiweijiaoyu.worldpano.R;

/** Binding for layout/activity_route_survey.xml. */
public class ActivityRouteSurveyBinding extends BaseBinding {
    public final ViewGroup adLayout;
    public final View ivBack;
    public final View ivMapFar;
    public final View ivMapNear;
    public final MapView mapView;
    public final View tvClear;
    public final TextView tvDistance;

    public ActivityRouteSurveyBinding(DataBindingComponent component, View root) {
        super(component, root);
        adLayout = root.findViewById(R.id.adLayout);
        ivBack = root.findViewById(R.id.ivBack);
        // Both map controls are plain Views; only the click handling a caller attaches gives them
        // a role.
        ivMapFar = root.findViewById(R.id.ivMapFar);
        ivMapNear = root.findViewById(R.id.ivMapNear);
        mapView = root.findViewById(R.id.mapView);
        tvClear = root.findViewById(R.id.tvClear);
        tvDistance = root.findViewById(R.id.tvDistance);
    }
}
