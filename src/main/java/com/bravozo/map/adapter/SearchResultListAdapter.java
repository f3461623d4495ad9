/*
 * Lists POI search results with name, address and distance from the user's last known position,
 * and hands a tapped result to the PoiClickListener from the constructor. The position comes from
 * MyApplication.myLocation, which must be set before any row is bound. setPois replaces the list
 * and addPois appends to it, and both redraw every row.
 */
package com.bravozo.map.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.bravozo.map.MyApplication;
import com.bravozo.map.bean.PoiBean;
import com.xiweijiaoyu.worldpano.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果列表适配器 - 展示POI搜索结果并显示距离
 */
public class SearchResultListAdapter extends RecyclerView.Adapter<SearchResultListAdapter.SearchResultViewHolder> {
    
    private PoiClickListener listener;
    private List<PoiBean> pois;

    public SearchResultListAdapter(PoiClickListener listener) {
        this.listener = listener;
    }

    /**
     * 添加POI数据到列表末尾
     */
    public void addPois(List<PoiBean> pois){
        // Null or empty input is ignored without a redraw. After setPois, appends go into the
        // caller's list.
        if (pois == null || pois.isEmpty())
            return;

        if (this.pois == null){
            this.pois = new ArrayList<>();
        }

        this.pois.addAll(pois);

        notifyDataSetChanged();
    }

    /**
     * 绑定搜索结果项到ViewHolder，显示名称、地址和距离
     */
    @Override
    public void onBindViewHolder(@NonNull SearchResultViewHolder holder, int position) {

        // pois is non-null here since getItemCount is 0 while it is null.
        PoiBean poi = pois.get(position);
        holder.nameView.setText(poi.getName());
        holder.addressView.setText(poi.getAddress());
        // A new listener on each bind captures this row's POI, so recycled rows report the right
        // result.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) {
                    listener.onPoiSelected(poi);
                }
            }
        });
        
        // 计算并显示距离
        int distance = (int) DistanceUtil.getDistance(
                new LatLng(MyApplication.myLocation.getLatitude(), MyApplication.myLocation.getLongitude()),
                new LatLng(poi.getLatitude(), poi.getLongitude()));
        
        // The distance above is a whole number of metres, cut down by the int cast. From 1 to 999
        // it shows in metres, so 850 shows as 850米.
        if (1000 > distance && distance > 0) {
            holder.distanceView.setVisibility(View.VISIBLE);
            holder.distanceView.setText(distance + "米");
        } else if (1000 <= distance) {
            holder.distanceView.setVisibility(View.VISIBLE);
            holder.distanceView.setText((distance / 1000) + "公里");
        } else {
            // Zero or below hides the label, which includes a result less than one metre away.
            holder.distanceView.setVisibility(View.GONE);
        }
    }

    @NonNull
    @Override
    public SearchResultViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_search, parent, false);
        return new SearchResultViewHolder(view);
    }

    /**
     * Stores the given list itself, so later addPois calls extend it.
     */
    public void setPois(List<PoiBean> pois) {
        this.pois = pois;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() { return pois == null ? 0 : pois.size(); }

    /**
     * 搜索结果ViewHolder，管理搜索项的视图
     */
    static class SearchResultViewHolder extends RecyclerView.ViewHolder{
        
        private View itemLayout;
        private TextView nameView;
        private TextView addressView;
        private TextView distanceView;

        public SearchResultViewHolder(@NonNull View itemView) {
            super(itemView);
            distanceView = itemView.findViewById(R.id.tvDistance);
            nameView = itemView.findViewById(R.id.tv_name);
            addressView = itemView.findViewById(R.id.tv_address);
            itemLayout = itemView.findViewById(R.id.rl_item);
        }

    }

    /**
     * POI点击监听器接口
     */
    public interface PoiClickListener{
        void onPoiSelected(PoiBean poi);
    }
}
