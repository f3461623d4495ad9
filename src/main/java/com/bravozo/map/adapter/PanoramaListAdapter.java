/*
 * Shows scenic spots as a grid of half-width cards, each with a title, a poster loaded from a
 * configured URL prefix and a VIP tag, and forwards taps to the PanoramaClickListener. The prefix
 * and the payment switch are read from CacheUtils once, when the adapter is built, so later config
 * changes reach only new adapters. setSpots replaces the list, addSpots appends to it, and
 * getSpots exposes that same list object. The listener is attached afterwards through the
 * chainable setOnItemClickListener.
 */
package com.bravozo.map.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bravozo.map.utils.ImageLoader;
import com.bravozo.net.net.CacheUtils;
import com.bravozo.net.net.common.vo.ScenicSpotVO;
import com.scwang.smart.refresh.layout.util.SmartUtil;
import com.xiweijiaoyu.worldpano.R;
import com.yingyongduoduo.ad.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class PanoramaListAdapter extends RecyclerView.Adapter<PanoramaListAdapter.PanoramaViewHolder> {
    
    private List<ScenicSpotVO> spots;
    private PanoramaClickListener listener;
    private int itemWidth;
    
    private String defaultImageUrlPrefix = "https://cdn.example/static/mapvr/";
    private String imageUrlPrefix = CacheUtils.getConfig("mapvr_image_url_prefix", "https://cdn.example/static/mapvr/");
    
    /**
     * Captured once, and when false no card shows the VIP tag, whatever the spot says.
     */
    private boolean payEnabled = CacheUtils.isNeedPay();

    public PanoramaListAdapter(Context context) {
        // Half the screen width minus 20 dp, matching the margins applied per column when
        // binding.
        itemWidth = ScreenUtils.getScreenWidth(context) / 2 - SmartUtil.dp2px(20);
    }
    
    private void onItemClick(ScenicSpotVO vo, View v){
        if (listener != null){
            listener.onSpotSelected(vo);
        }
    }

    /**
     * Null or empty input returns without a redraw. Otherwise the items go to the end of the list,
     * which after setSpots is the caller's own list.
     */
    public void addSpots(List<ScenicSpotVO> spots){
        if (spots == null || spots.isEmpty())
            return;

        if (this.spots == null){
            this.spots = new ArrayList<>();
        }

        this.spots.addAll(spots);

        notifyDataSetChanged();
    }

    /**
     * Returns the stored list itself, or null before any spots were set or added.
     */
    public List<ScenicSpotVO> getSpots() {
        return spots;
    }

    @Override
    public void onBindViewHolder(@NonNull PanoramaViewHolder holder, int position) {
        
        // spots is non-null here since getItemCount is 0 while it is null.
        ScenicSpotVO vo = spots.get(position);
        holder.titleView.setText(vo.getTitle());
        // The poster path is appended to the prefix directly with no separator added, so the two
        // values must fit together as stored.
        ImageLoader.loadImage(holder.posterView.getContext(),  imageUrlPrefix + vo.getPoster(), holder.posterView);
        
        // 宽度占一半，高度自适应
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        
        // Even positions take 10 dp left and 5 dp right, and odd ones the reverse, so each pair of
        // positions forms a row with 10 dp at the outer edges and 10 dp between the two cells.
        if (position % 2 == 0) {
            params.leftMargin = SmartUtil.dp2px(10);
            params.rightMargin = SmartUtil.dp2px(5);
        } else {
            params.leftMargin = SmartUtil.dp2px(5);
            params.rightMargin = SmartUtil.dp2px(10);
        }
        params.bottomMargin = SmartUtil.dp2px(10);
        
        holder.itemLayout.setLayoutParams(params);
        
        // 设置VIP标签
        if (payEnabled && vo.isVip()) {
            holder.vipView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the tag's space, and setting visibility on every
            // bind stops a recycled card from keeping another spot's tag.
            holder.vipView.setVisibility(View.INVISIBLE);
        }
        
        holder.backgroundView.setOnClickListener(v -> onItemClick(vo, v));
    }

    @Override
    public PanoramaViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_panorama, parent, false);
        return new PanoramaViewHolder(view);
    }

    public void setSpots(List<ScenicSpotVO> spots) {
        this.spots = spots;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() { return spots == null ? 0 : spots.size(); }

    static class PanoramaViewHolder extends RecyclerView.ViewHolder{
        
        private TextView titleView;
        private ImageView posterView;
        private ImageView vipView;
        private View itemLayout;
        private View backgroundView;

        public PanoramaViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_name);
            posterView = itemView.findViewById(R.id.iv_icon);
            vipView = itemView.findViewById(R.id.ivVip);
            itemLayout = itemView.findViewById(R.id.item_layout);
            backgroundView = itemView.findViewById(R.id.llBackground);
        }
    }

    /**
     * Returns this for chaining; until a listener is set, taps are ignored.
     */
    public PanoramaListAdapter setOnItemClickListener(PanoramaClickListener listener) {
        this.listener = listener;
        return this;
    }

    public interface PanoramaClickListener{
        
        void onSpotSelected(ScenicSpotVO vo);
    }
}
