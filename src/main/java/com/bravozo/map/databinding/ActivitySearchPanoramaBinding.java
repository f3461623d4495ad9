/*
 * Binds the panorama search screen: a search EditText with clear and search controls, a results
 * RecyclerView in a SmartRefreshLayout, a tips text, a back control, and content, bottom and root
 * layouts. Each is looked up once in the constructor.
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

/** Binding for layout/activity_search_panorama.xml. */
public class ActivitySearchPanoramaBinding extends BaseBinding {
    public final View bottomLayout;
    public final View contentLayout;
    public final EditText etSearch;
    public final View ivBack;
    public final View ivClear;
    public final View ivSearch;
    public final RecyclerView recyclerView;
    public final SmartRefreshLayout refreshLayout;
    /**
     * rootLayout is a ViewGroup here, unlike the plain View of the same id in the panorama list
     * binding, so callers can add children to it.
     */
    public final ViewGroup rootLayout;
    public final TextView tvSearchTips;

    public ActivitySearchPanoramaBinding(DataBindingComponent component, View root) {
        super(component, root);
        bottomLayout = root.findViewById(R.id.bottomLayout);
        contentLayout = root.findViewById(R.id.contentLayout);
        etSearch = root.findViewById(R.id.etSearch);
        ivBack = root.findViewById(R.id.ivBack);
        // iv_clear keeps its snake-case id.
        ivClear = root.findViewById(R.id.iv_clear);
        ivSearch = root.findViewById(R.id.ivSearch);
        recyclerView = root.findViewById(R.id.recyclerView);
        refreshLayout = root.findViewById(R.id.refreshLayout);
        rootLayout = root.findViewById(R.id.rootLayout);
        tvSearchTips = root.findViewById(R.id.tvSearchTips);
    }
}
