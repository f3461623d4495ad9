/*
 * Finds the magnetic-field screen's views under its root once, in the constructor, and exposes
 * them as final fields: an ad container, a ProgressView chart, min, max and status texts, and one
 * text for each of the x, y and z axes.
 */
package com.bravozo.map.databinding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.bravozo.map.utils.ProgressView;
import com.xiweijiaoyu.worldpano.R;

/** Binding for layout/activity_magnetic.xml. */
public class ActivityMagneticBinding extends BaseBinding {
    public final ViewGroup adLinearLayout;
    public final ProgressView chartView;
    public final TextView maxText;
    public final TextView minText;
    public final TextView statusText;
    public final TextView xText;
    public final TextView yText;
    public final TextView zText;

    /**
     * Each lookup returns null if the layout lacks that id, so a missing view shows up as a null
     * field rather than an exception here.
     */
    public ActivityMagneticBinding(DataBindingComponent component, View root) {
        super(component, root);
        adLinearLayout = root.findViewById(R.id.adLinearLayout);
        chartView = root.findViewById(R.id.chartView);
        maxText = root.findViewById(R.id.maxText);
        minText = root.findViewById(R.id.minText);
        statusText = root.findViewById(R.id.statusText);
        xText = root.findViewById(R.id.xText);
        yText = root.findViewById(R.id.yText);
        zText = root.findViewById(R.id.zText);
    }
}
