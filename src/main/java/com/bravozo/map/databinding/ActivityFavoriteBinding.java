/*
 * View handles for the favourites layout: the banner container, an empty-state view, the list and
 * its refresh wrapper, found by id under root. emptyLayout is typed only as View, so only
 * visibility and other View methods apply to it.
 */
package com.bravozo.map.databinding;

import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.xiweijiaoyu.worldpano.R;

/** Binding for layout/activity_favorite.xml. */
public class ActivityFavoriteBinding extends BaseBinding {
    public final ViewGroup adLinearLayout;
    public final View emptyLayout;
    public final RecyclerView recyclerView;
    public final SmartRefreshLayout refreshLayout;

    public ActivityFavoriteBinding(DataBindingComponent component, View root) {
        super(component, root);
        adLinearLayout = root.findViewById(R.id.adLinearLayout);
        emptyLayout = root.findViewById(R.id.emptyLayout);
        recyclerView = root.findViewById(R.id.recyclerView);
        refreshLayout = root.findViewById(R.id.refreshLayout);
    }
}
