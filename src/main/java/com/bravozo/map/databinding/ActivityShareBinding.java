/*
 * Binds the share screen: an ad container, a share control and an ImageView, found once under the
 * root in the constructor.
 */
package com.bravozo.map.databinding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;

import com.xiweijiaoyu.worldpano.R;

/** Binding for layout/activity_share.xml. */
public class ActivityShareBinding extends BaseBinding {
    /**
     * Typed as ViewGroup so ad views can be added to it as children.
     */
    public final ViewGroup adLinearLayout;
    public final View btShare;
    public final ImageView imageView;

    public ActivityShareBinding(DataBindingComponent component, View root) {
        super(component, root);
        adLinearLayout = root.findViewById(R.id.adLinearLayout);
        btShare = root.findViewById(R.id.btShare);
        imageView = root.findViewById(R.id.imageView);
    }
}
