/*
 * Binds the protocol page, which exposes only its title text, found under the root once; nothing
 * else on the page is reached through this binding.
 */
package com.bravozo.map.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.xiweijiaoyu.worldpano.R;

/** Binding for layout/activity_protocol.xml. */
public class ActivityProtocolBinding extends BaseBinding {
    public final TextView tvTitle;

    public ActivityProtocolBinding(DataBindingComponent component, View root) {
        super(component, root);
        tvTitle = root.findViewById(R.id.tvTitle);
    }
}
