/*
 * Binds a panorama list screen that has a search bar: a RecyclerView inside a SmartRefreshLayout,
 * an empty-state view, a search input with clear, search and cancel controls, a search tips text,
 * a title and an ad container. All references are fetched once in the constructor and never change
 * afterwards.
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

/** Binding for layout/activity_panorama_list.xml. */
public class ActivityPanoramaListBinding extends BaseBinding {
    public final ViewGroup adLinearLayout;
    public final View btnSearch;
    public final EditText etSearch;
    public final View ivBack;
    public final View ivClear;
    public final View llEmpty;
    public final RecyclerView recyclerView;
    /**
     * The third-party pull-to-refresh container from the scwang library.
     */
    public final SmartRefreshLayout refreshLayout;
    public final View rootLayout;
    public final View searchLayout;
    public final View tvCancel;
    public final TextView tvSearchTips;
    public final TextView tvTitle;

    public ActivityPanoramaListBinding(DataBindingComponent component, View root) {
        super(component, root);
        adLinearLayout = root.findViewById(R.id.adLinearLayout);
        // Two ids, btn_search and iv_clear, use snake case while their fields use camel case.
        // Renaming either id in the layout means changing these lines too.
        btnSearch = root.findViewById(R.id.btn_search);
        etSearch = root.findViewById(R.id.etSearch);
        ivBack = root.findViewById(R.id.ivBack);
        ivClear = root.findViewById(R.id.iv_clear);
        llEmpty = root.findViewById(R.id.llEmpty);
        recyclerView = root.findViewById(R.id.recyclerView);
        refreshLayout = root.findViewById(R.id.refreshLayout);
        rootLayout = root.findViewById(R.id.rootLayout);
        searchLayout = root.findViewById(R.id.searchLayout);
        tvCancel = root.findViewById(R.id.tvCancel);
        tvSearchTips = root.findViewById(R.id.tvSearchTips);
        tvTitle = root.findViewById(R.id.tvTitle);
    }
}
