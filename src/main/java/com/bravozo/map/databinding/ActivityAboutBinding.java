/*
 * Holds typed references to the views of the about layout, looked up once by id in the constructor
 * after BaseBinding receives the root. tvBack, tvPrivacy and tvUserAgreement are typed only as
 * View, so only View methods such as setOnClickListener apply to them. An id absent from the
 * layout leaves its field null.
 */
package com.bravozo.map.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.xiweijiaoyu.worldpano.R;

/** Binding for layout/activity_about.xml. */
public class ActivityAboutBinding extends BaseBinding {
    public final ImageView ivIcon;
    public final TextView tvAppName;
    public final View tvBack;
    public final TextView tvCompany;
    public final View tvPrivacy;
    public final View tvUserAgreement;
    public final TextView tvVersion;

    public ActivityAboutBinding(DataBindingComponent component, View root) {
        super(component, root);
        ivIcon = root.findViewById(R.id.ivIcon);
        tvAppName = root.findViewById(R.id.tvAppName);
        tvBack = root.findViewById(R.id.tvBack);
        tvCompany = root.findViewById(R.id.tvCompany);
        tvPrivacy = root.findViewById(R.id.tvPrivacy);
        tvUserAgreement = root.findViewById(R.id.tvUserAgreement);
        tvVersion = root.findViewById(R.id.tvVersion);
    }
}
