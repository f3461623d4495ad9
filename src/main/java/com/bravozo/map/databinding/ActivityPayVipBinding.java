/*
 * Binds the VIP payment screen: a pay control, a RecyclerView, a back control and a price text,
 * each found once under the root in the constructor.
 */
package com.bravozo.map.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.xiweijiaoyu.worldpano.R;

/** Binding for layout/activity_pay_vip.xml. */
public class ActivityPayVipBinding extends BaseBinding {
    public final View btPay;
    public final RecyclerView recyclerView;
    public final View tvBack;
    public final TextView tvPrice;

    /**
     * A missing id leaves its field null, and nothing here checks for that.
     */
    public ActivityPayVipBinding(DataBindingComponent component, View root) {
        super(component, root);
        btPay = root.findViewById(R.id.btPay);
        recyclerView = root.findViewById(R.id.recyclerView);
        tvBack = root.findViewById(R.id.tvBack);
        tvPrice = root.findViewById(R.id.tvPrice);
    }
}
