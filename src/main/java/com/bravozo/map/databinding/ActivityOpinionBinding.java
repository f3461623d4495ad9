/*
 * Binds the feedback form under a root: an ad container, a submit control, and two EditText fields
 * for a phone number and a remark, all found once in the constructor.
 */
package com.bravozo.map.databinding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.databinding.DataBindingComponent;

import com.xiweijiaoyu.worldpano.R;

/** Binding for layout/activity_opinion.xml. */
public class ActivityOpinionBinding extends BaseBinding {
    public final ViewGroup adLinearLayout;
    public final View btCommit;
    public final EditText etPhone;
    public final EditText etRemark;

    /**
     * The lookups run after super, so the root is already tagged for later lookup of this binding.
     */
    public ActivityOpinionBinding(DataBindingComponent component, View root) {
        super(component, root);
        adLinearLayout = root.findViewById(R.id.adLinearLayout);
        btCommit = root.findViewById(R.id.btCommit);
        etPhone = root.findViewById(R.id.etPhone);
        etRemark = root.findViewById(R.id.etRemark);
    }
}
