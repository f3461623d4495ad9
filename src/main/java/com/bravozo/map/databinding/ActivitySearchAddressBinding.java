/*
 * Binds an address search screen: an EditText with search and clear controls, a results
 * RecyclerView inside a SmartRefreshLayout, a tips text, a change text, a back control and an ad
 * container, all found once under the root in the constructor.
 */
package com.bravozo.map.databinding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.xiweijiaoyu.worldpano.R;

/** Binding for layout/activity_search_address.xml. */
public class ActivitySearchAddressBinding extends BaseBinding {
    public final ViewGroup adLayout;
    public final View btnSearch;
    public final EditText etSearch;
    public final View ivBack;
    public final View ivClear;
    public final RecyclerView recyclerView;
    public final SmartRefreshLayout refreshLayout;
    /**
     * tvChange is a TextView, so callers can change its label.
     */
    public final TextView tvChange;
    public final TextView tvSearchTips;

    public ActivitySearchAddressBinding(DataBindingComponent component, View root) {
        super(component, root);
        adLayout = root.findViewById(R.id.adLayout);
        // As in the panorama list binding, btn_search and iv_clear are snake-case ids mapped to
        // camel-case fields.
        btnSearch = root.findViewById(R.id.btn_search);
        etSearch = root.findViewById(R.id.etSearch);
        ivBack = root.findViewById(R.id.ivBack);
        ivClear = root.findViewById(R.id.iv_clear);
        recyclerView = root.findViewById(R.id.recyclerView);
        refreshLayout = root.findViewById(R.id.refreshLayout);
        tvChange = root.findViewById(R.id.tvChange);
        tvSearchTips = root.findViewById(R.id.tvSearchTips);
    }
}
