/*
 * Binds the profile screen's views once in its constructor: a VIP purchase control, an ImageView
 * for VIP state, an account block and head container, eight setting rows, and texts for the login
 * tip and the user name.
 */
package com.bravozo.map.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.xiweijiaoyu.worldpano.R;

/** Binding for layout/activity_mine.xml. */
public class ActivityMineBinding extends BaseBinding {
    public final View ivBuyVip;
    /**
     * Kept as ImageView, unlike most controls here, so callers can change its drawable without a
     * cast.
     */
    public final ImageView ivVipState;
    public final View layoutAccount;
    public final View llHeadContainer;
    public final View llSetting1;
    public final View llSetting2;
    public final View llSetting3;
    public final View llSetting4;
    public final View llSetting5;
    public final View llSetting6;
    public final View llSetting7;
    public final View llSetting8;
    public final TextView tvLoginTip;
    public final TextView tvUserName;

    /**
     * The eight setting rows use numbered ids llSetting1 to llSetting8. What each row means is set
     * by the layout, not by this class.
     */
    public ActivityMineBinding(DataBindingComponent component, View root) {
        super(component, root);
        ivBuyVip = root.findViewById(R.id.ivBuyVip);
        ivVipState = root.findViewById(R.id.ivVipState);
        layoutAccount = root.findViewById(R.id.layoutAccount);
        llHeadContainer = root.findViewById(R.id.llHeadContainer);
        llSetting1 = root.findViewById(R.id.llSetting1);
        llSetting2 = root.findViewById(R.id.llSetting2);
        llSetting3 = root.findViewById(R.id.llSetting3);
        llSetting4 = root.findViewById(R.id.llSetting4);
        llSetting5 = root.findViewById(R.id.llSetting5);
        llSetting6 = root.findViewById(R.id.llSetting6);
        llSetting7 = root.findViewById(R.id.llSetting7);
        llSetting8 = root.findViewById(R.id.llSetting8);
        tvLoginTip = root.findViewById(R.id.tvLoginTip);
        tvUserName = root.findViewById(R.id.tvUserName);
    }
}
