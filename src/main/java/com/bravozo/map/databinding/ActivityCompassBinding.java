/*
 * Typed handles for the compass layout: the banner container, the title text and the back control,
 * each found once by id under root. The fragment container is not bound here; CompassActivity
 * addresses it through R.id.content.
 */
package com.bravozo.map.databinding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.xiweijiaoyu.worldpano.R;

/** Binding for layout/activity_compass.xml. */
public class ActivityCompassBinding extends BaseBinding {
    public final ViewGroup adLinearLayout;
    public final TextView titleView;
    public final View tvBack;

    public ActivityCompassBinding(DataBindingComponent component, View root) {
        super(component, root);
        adLinearLayout = root.findViewById(R.id.adLinearLayout);
        titleView = root.findViewById(R.id.titleView);
        tvBack = root.findViewById(R.id.tvBack);
    }
}
