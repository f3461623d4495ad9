/*
 * Typed handles for the Baidu panorama layout, found by id under the root after BaseBinding
 * receives it. They are the panorama view and the back control.
 */
package com.bravozo.map.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.baidu.lbsapi.panoramaview.PanoramaView;
import com.xiweijiaoyu.worldpano.R;

/** Binding for layout/activity_baidu_panorama.xml. */
public class ActivityBaiduPanoramaBinding extends BaseBinding {
    public final PanoramaView panoramaView;
    public final View tvBack;

    public ActivityBaiduPanoramaBinding(DataBindingComponent component, View root) {
        super(component, root);
        panoramaView = root.findViewById(R.id.panoramaView);
        tvBack = root.findViewById(R.id.tvBack);
    }
}
