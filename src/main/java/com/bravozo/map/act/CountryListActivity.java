/*
 * Lists countries in a two-column grid and a horizontal strip of the ones flagged popular; tapping
 * either opens that country's panorama list. initView wires both lists and calls loadCountries,
 * which shows the loading indicator and sends a CountryListMessageEvent through StreetApi. The
 * reply arrives on the main thread in getCountryListEvent, which fills the grid, replacing it
 * while pageIndex is zero, and appends every popular country from the same reply to the strip. The
 * menu icon leads to CountryAllListActivity and the search icon to SearchPanoramaActivity.
 */
package com.bravozo.map.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravozo.map.adapter.CountryListAdapter;
import com.bravozo.map.adapter.HotCountryListAdapter;
import com.bravozo.map.api.StreetApi;
import com.bravozo.map.databinding.ActivityCountryListBinding;
import com.bravozo.map.event.StreetMessageEvent;
import com.bravozo.net.net.DataResponse;
import com.bravozo.net.net.common.vo.CountryVO;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.xiweijiaoyu.worldpano.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CountryListActivity extends BaseActivity<ActivityCountryListBinding> implements OnLoadMoreListener, OnRefreshListener, View.OnClickListener {

    private CountryListAdapter countryAdapter;
    private HotCountryListAdapter hotCountryAdapter;
    /**
     * Only onRefresh writes this, and it writes zero, so every reply replaces the grid rather than
     * appending to it.
     */
    private int pageIndex = 0;

    @Override
    protected int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_country_list;
    }

    @Override
    public boolean isSwipeBackEnabled() {
        return true;
    }

    @Override
    public boolean isTitleBarVisible() {
        return true;
    }

    @Override
    public void initView() {
        super.initView();
        binding.titleView.setText("全球景点");

        binding.ivSearch.setOnClickListener(this);
        binding.ivCountryMenu.setOnClickListener(this);

        initViews();

        loadCountries();
    }

    private void initViews() {
        countryAdapter = new CountryListAdapter(this, this::openPanoramaList);

        binding.recyclerView.setAdapter(countryAdapter);

        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        binding.recyclerView.setLayoutManager(layoutManager);

        binding.refreshLayout.setOnRefreshListener(this);
        binding.refreshLayout.setOnLoadMoreListener(this);
        binding.refreshLayout.setEnableRefresh(false);
        // Pull-to-refresh and load-more are switched off, so the grid is filled by the
        // loadCountries call in initView.
        binding.refreshLayout.setEnableLoadMore(false);


        // Only a click callback is passed here, whereas CountryListAdapter also takes the Context.
        hotCountryAdapter = new HotCountryListAdapter(this::openHotPanoramaList);
        binding.hotRecyclerView.setAdapter(hotCountryAdapter);
        // Horizontal and not reversed, so popular countries scroll sideways in the order they
        // appear in the reply.
        LinearLayoutManager hotLayoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        binding.hotRecyclerView.setLayoutManager(hotLayoutManager);
    }

    private void openPanoramaList(CountryVO countryVO) {
        PanoramaListActivity.startInternational(this, countryVO.getId());
    }

    /**
     * Does the same as openPanoramaList: both lists open PanoramaListActivity with the tapped
     * country's id.
     */
    private void openHotPanoramaList(CountryVO countryVO) {
        PanoramaListActivity.startInternational(this, countryVO.getId());
    }

    private void loadCountries() {
        showLoading();

        StreetApi.request(new StreetMessageEvent.CountryListMessageEvent());
    }

    /**
     * Does nothing, so pageIndex is never advanced from here.
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshlayout) {
        // Back to the first page; nothing is reloaded from here.
        pageIndex = 0;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getCountryListEvent(StreetMessageEvent.CountryListMessageEvent event) {

        // Hidden before the null check, so the indicator clears even when the event is null.
        hideLoading();

        if (null != event) {
            DataResponse<List<CountryVO>> response = event.response;
            List<CountryVO> countries = response.getData();
            if(null != countries) {
                if(pageIndex == 0) {
                    countryAdapter.setCountries(countries);
                } else {
                    countryAdapter.addCountries(countries);
                }

                // Popular countries are picked from the same reply, keeping its order: a reply A,
                // B (popular), C, D (popular) gives B, D for the strip.
                List<CountryVO> hotCountries = new ArrayList<>();
                for (int i=0; i< countries.size(); i++) {
                    CountryVO countryVO = countries.get(i);
                    if(countryVO.isPopular()) {
                        hotCountries.add(countryVO);
                    }
                }
                // Appended, not set: each reply adds its popular countries to whatever the strip
                // already holds, even when the grid was replaced; an empty list is still passed
                // in.
                hotCountryAdapter.addCountries(hotCountries);
            }

            // Runs even when the data list is null, so the refresh header and footer always stop
            // once a non-null event arrives.
            binding.refreshLayout.finishLoadMore();
            binding.refreshLayout.finishRefresh();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivSearch:
                SearchPanoramaActivity.start(this, true, "google");
                break;

            case R.id.ivCountryMenu:
                // Plain explicit intent with no extras; the full list screen starts its own load
                // in its initView.
                Intent intent = new Intent(this, CountryAllListActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        adControl.showBannerAd(binding.adLinearLayout, this);
    }
}
