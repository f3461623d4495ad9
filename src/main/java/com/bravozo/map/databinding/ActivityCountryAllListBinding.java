/*
 * View handles for the full country list layout: the banner container, the list, its refresh
 * wrapper, the search control and the title, each found by id under root in the constructor.
 * refreshLayout gets its default header and footer from the creators set in MyApplication's static
 * block.
 */
package com.bravozo.map.databinding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.xiweijiaoyu.worldpano.R;

/** Binding for layout/activity_country_all_list.xml. */
public class ActivityCountryAllListBinding extends BaseBinding {
    public final ViewGroup adLinearLayout;
    public final RecyclerView recyclerView;
    public final SmartRefreshLayout refreshLayout;
    public final View ivSearch;
    public final TextView titleView;

    public ActivityCountryAllListBinding(DataBindingComponent component, View root) {
        super(component, root);
        adLinearLayout = root.findViewById(R.id.adLinearLayout);
        recyclerView = root.findViewById(R.id.recyclerView);
        refreshLayout = root.findViewById(R.id.refreshLayout);
        ivSearch = root.findViewById(R.id.ivSearch);
        titleView = root.findViewById(R.id.titleView);
    }
}
