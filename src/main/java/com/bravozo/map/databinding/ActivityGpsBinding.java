/*
 * Looks up an ad container and a title text under a GPS screen's root view once, at construction,
 * and keeps them in final fields for the owning screen.
 */
package com.bravozo.map.databinding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.xiweijiaoyu.worldpano.R;

/** Binding for layout/activity_gps.xml. */
public class ActivityGpsBinding extends BaseBinding {
    public final ViewGroup adLinearLayout;
    public final TextView titleView;

    public ActivityGpsBinding(DataBindingComponent component, View root) {
        super(component, root);
        adLinearLayout = root.findViewById(R.id.adLinearLayout);
        titleView = root.findViewById(R.id.titleView);
    }
}
