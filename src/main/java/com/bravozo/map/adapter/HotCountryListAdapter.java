/*
 * Lists country names in a RecyclerView and hands the tapped country to the
 * HotCountryClickListener passed to the constructor. Data arrives only through addCountries, so
 * the list can grow but is never replaced or cleared here.
 */
package com.bravozo.map.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bravozo.net.net.common.vo.CountryVO;
import com.xiweijiaoyu.worldpano.R;

import java.util.ArrayList;
import java.util.List;

public class HotCountryListAdapter extends RecyclerView.Adapter<HotCountryListAdapter.HotCountryViewHolder> {
    
    private HotCountryClickListener listener;
    private List<CountryVO> countries;

    public HotCountryListAdapter(HotCountryClickListener listener) {
        this.listener = listener;
    }
    
    private void onItemClick(CountryVO vo, View v){
        if (listener != null){
            listener.onCountrySelected(vo);
        }
    }

    /**
     * Null or empty input is ignored without a redraw, and the backing list is created on first
     * use.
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
    public void onBindViewHolder(@NonNull HotCountryViewHolder holder, int position) {
        
        // countries is non-null here because getItemCount returns 0 until something has been
        // added.
        CountryVO vo = countries.get(position);
        // Uses the full name, whereas CountryListAdapter shows the short name.
        holder.nameView.setText(vo.getName());
        // Rebinding replaces the listener, so a recycled row reports its current country.
        holder.nameView.setOnClickListener(v -> onItemClick(vo, v));
    }

    @Override
    public HotCountryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_hot_country, parent, false);
        return new HotCountryViewHolder(view);
    }

    @Override
    public int getItemCount() { return countries == null ? 0 : countries.size(); }

    static class HotCountryViewHolder extends RecyclerView.ViewHolder{
        
        private TextView nameView;

        public HotCountryViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tvName);
        }
    }

    public interface HotCountryClickListener{
        
        void onCountrySelected(CountryVO vo);
    }
}
