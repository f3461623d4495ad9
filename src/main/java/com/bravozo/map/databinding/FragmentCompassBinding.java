/*
 * Binds the compass fragment: a CompassView and texts for address, altitude, direction, latitude,
 * longitude and pressure, each found once under the fragment's root in the constructor.
 */
package com.bravozo.map.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.bravozo.map.utils.CompassView;
import com.xiweijiaoyu.worldpano.R;

/** Binding for layout/fragment_compass.xml. */
public class FragmentCompassBinding extends BaseBinding {
    /**
     * Typed as the app's own CompassView so callers can reach its methods without a cast.
     */
    public final CompassView compassView;
    public final TextView tvAddress;
    public final TextView tvAltitude;
    public final TextView tvDirection;
    public final TextView tvLatitude;
    public final TextView tvLongitude;
    public final TextView tvPressure;

    /**
     * Seven lookups and no other work.
     */
    public FragmentCompassBinding(DataBindingComponent component, View root) {
        super(component, root);
        compassView = root.findViewById(R.id.compassView);
        tvAddress = root.findViewById(R.id.tvAddress);
        tvAltitude = root.findViewById(R.id.tvAltitude);
        tvDirection = root.findViewById(R.id.tvDirection);
        tvLatitude = root.findViewById(R.id.tvLatitude);
        tvLongitude = root.findViewById(R.id.tvLongitude);
        tvPressure = root.findViewById(R.id.tvPressure);
    }
}
