/*
 * Shows countries in a grid of half-width cells, each with a short name, a picture and a
 * scenic-spot count, and passes taps on a cell's background view to the CountryClickListener given
 * at construction. setCountries replaces the list and addCountries extends it, and both redraw
 * every row. Margins alternate between even and odd positions, so each pair of positions forms one
 * row of two cells.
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
import com.bravozo.net.net.common.vo.CountryVO;
import com.scwang.smart.refresh.layout.util.SmartUtil;
import com.xiweijiaoyu.worldpano.R;
import com.yingyongduoduo.ad.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class CountryListAdapter extends RecyclerView.Adapter<CountryListAdapter.CountryViewHolder> {
    
    private CountryClickListener listener;
    private List<CountryVO> countries;
    private int itemWidth;
    
    private String imageUrlPrefix = "https://cdn.example/static/mapvr/";

    public CountryListAdapter(Context context, CountryClickListener listener) {
        this.listener = listener;
        CacheUtils.getConfig("mapvr_image_url_prefix",  "https://cdn.example/static/mapvr/");
        // Each cell is half the screen width less 20 dp, which leaves room for the 10 outer
        // and 5 inner margins set per column in onBindViewHolder.
        itemWidth = ScreenUtils.getScreenWidth(context) / 2 - SmartUtil.dp2px(20);
    }
    
    /**
     * A null listener makes taps do nothing.
     */
    private void onItemClick(CountryVO vo, View v){
        if (listener != null){
            listener.onCountrySelected(vo);
        }
    }

    /**
     * Null or empty input returns before notifying, so no redraw happens. After setCountries, new
     * items are appended to the very list the caller passed, because that reference is stored
     * rather than copied.
     */
    public void addCountries(List<CountryVO> countries){
        if (countries == null || countries.isEmpty())
            return;

        if (this.countries == null){
            this.countries = new ArrayList<>();
        }

        this.countries.addAll(countries);

        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull CountryViewHolder holder, int position) {
        
        // countries is non-null here: getItemCount reports 0 while it is null, so no position gets
        // bound.
        CountryVO vo = countries.get(position);
        holder.nameView.setText(vo.getShortName());
        // A zero count hides the badge instead of showing 0.
        holder.countView.setVisibility(vo.getScenicCount() == 0 ? View.GONE : View.VISIBLE);
        // The int is turned into a String first, since TextView.setText with an int treats it as a
        // string resource id.
        holder.countView.setText("" + vo.getScenicCount());
        ImageLoader.loadImage(holder.iconView.getContext(), vo.getPicimage(), holder.iconView);
        
        // 宽度占一半，高度自适应
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        
        // Even positions form the left column: position 0 gets 10 dp left and 5 dp right, and
        // position 1 gets 5 dp left and 10 dp right. New params are built on every bind, so a
        // recycled holder never keeps the other column's margins.
        if (position % 2 == 0) {
            params.leftMargin = SmartUtil.dp2px(10);
            params.rightMargin = SmartUtil.dp2px(5);
        } else {
            params.leftMargin = SmartUtil.dp2px(5);
            params.rightMargin = SmartUtil.dp2px(10);
        }
        params.bottomMargin = SmartUtil.dp2px(10);
        
        holder.itemLayout.setLayoutParams(params);
        // The click listener is reset on every bind so a recycled view reports the country it now
        // shows.
        holder.backgroundView.setOnClickListener(v -> onItemClick(vo, v));
    }

    @Override
    public CountryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_country, parent, false);
        return new CountryViewHolder(view);
    }

    public void setCountries(List<CountryVO> countries) {
        this.countries = countries;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() { return countries == null ? 0 : countries.size(); }

    static class CountryViewHolder extends RecyclerView.ViewHolder{
        
        private TextView nameView;
        private TextView countView;
        private ImageView iconView;
        private View itemLayout;
        private View backgroundView;

        public CountryViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
            countView = itemView.findViewById(R.id.mTVCount);
            iconView = itemView.findViewById(R.id.iv_icon);
            itemLayout = itemView.findViewById(R.id.item_layout);
            backgroundView = itemView.findViewById(R.id.llBackground);
        }
    }

    public interface CountryClickListener{
        
        void onCountrySelected(CountryVO vo);
    }
}
