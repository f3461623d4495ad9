/*
 * Binds the splash screen: a RelativeLayout for ads, an app name text and an icon image, found
 * once under the root in the constructor.
 */
package com.bravozo.map.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.xiweijiaoyu.worldpano.R;

/** Binding for layout/activity_splash.xml. */
public class ActivitySplashBinding extends BaseBinding {
    /**
     * Typed as RelativeLayout; this is the only binding here that names a concrete layout class
     * for its ad container.
     */
    public final RelativeLayout adsRelativeLayout;
    public final TextView appNameText;
    public final ImageView iconImage;

    public ActivitySplashBinding(DataBindingComponent component, View root) {
        super(component, root);
        adsRelativeLayout = root.findViewById(R.id.adsRelativeLayout);
        appNameText = root.findViewById(R.id.appNameText);
        iconImage = root.findViewById(R.id.iconImage);
    }
}
