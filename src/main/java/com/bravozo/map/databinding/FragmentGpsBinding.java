/*
 * Binds the GPS fragment: a CompassSatelliteView and texts for accuracy, direction, latitude,
 * longitude and satellite count, each looked up once in the constructor.
 */
package com.bravozo.map.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.bravozo.map.utils.CompassSatelliteView;
import com.xiweijiaoyu.worldpano.R;

/** Binding for layout/fragment_gps.xml. */
public class FragmentGpsBinding extends BaseBinding {
    /**
     * Kept as CompassSatelliteView so callers can call its own methods without casting.
     */
    public final CompassSatelliteView satelliteView;
    public final TextView tvAccuracy;
    public final TextView tvDirection;
    public final TextView tvLatitude;
    public final TextView tvLongitude;
    public final TextView tvSatelliteCount;

    /**
     * Six independent lookups, none of them checked for null.
     */
    public FragmentGpsBinding(DataBindingComponent component, View root) {
        super(component, root);
        satelliteView = root.findViewById(R.id.satelliteView);
        tvAccuracy = root.findViewById(R.id.tvAccuracy);
        tvDirection = root.findViewById(R.id.tvDirection);
        tvLatitude = root.findViewById(R.id.tvLatitude);
        tvLongitude = root.findViewById(R.id.tvLongitude);
        tvSatelliteCount = root.findViewById(R.id.tvSatelliteCount);
    }
}
