/*
 * Shows every country in a two-column grid and opens a country's panorama list when one is tapped.
 * initView wires the views and then calls loadCountries, which shows the loading indicator and
 * hands a CountryAllListMessageEvent to StreetApi. The reply arrives on the main thread in
 * getCountryListEvent, which hides the indicator and fills the adapter. pageIndex is the only
 * state shared between the pull callbacks and that handler: zero means the reply replaces the
 * list, anything higher means it is appended.
 */
package com.bravozo.map.act;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;

import com.bravozo.map.adapter.CountryListAdapter;
import com.bravozo.map.api.StreetApi;
import com.bravozo.map.databinding.ActivityCountryAllListBinding;
import com.bravozo.map.event.StreetMessageEvent;
import com.bravozo.net.net.DataResponse;
import com.bravozo.net.net.common.vo.CountryVO;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.xiweijiaoyu.worldpano.R;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CountryAllListActivity extends BaseActivity<ActivityCountryAllListBinding> implements OnLoadMoreListener, OnRefreshListener, View.OnClickListener {

    private CountryListAdapter adapter;
    /**
     * Zero-based page counter; the request itself carries no page, so this value only chooses
     * between replacing and appending in getCountryListEvent.
     */
    private int pageIndex = 0;

    @Override
    protected int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_country_all_list;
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

        binding.ivSearch.setOnClickListener(this);
        binding.titleView.setText("更多国家景点");

        initViews();

        loadCountries();
    }

    private void initViews() {
        // Tap callback: the adapter hands back the tapped CountryVO, and openPanoramaList forwards
        // only its id.
        adapter = new CountryListAdapter(this, this::openPanoramaList);

        binding.recyclerView.setAdapter(adapter);

        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        binding.recyclerView.setLayoutManager(layoutManager);

        binding.refreshLayout.setOnRefreshListener(this);
        binding.refreshLayout.setOnLoadMoreListener(this);
        // Both pull gestures are off, so the listeners set above fire only if these flags are
        // turned back on; until then the loadCountries call in initView is what fills the grid.
        binding.refreshLayout.setEnableRefresh(false);
        binding.refreshLayout.setEnableLoadMore(false);
    }

    private void openPanoramaList(CountryVO countryVO) {
        PanoramaListActivity.startInternational(this, countryVO.getId());
    }

    private void loadCountries() {
        showLoading();

        StreetApi.request(new StreetMessageEvent.CountryAllListMessageEvent());
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
        // Incremented before the request so the reply handler sees a non-zero page and appends
        // instead of replacing.
        pageIndex++;
        loadCountries();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshlayout) {
        // Only resets to the first page so the next reply replaces the list; no request is sent
        // from here.
        pageIndex = 0;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getCountryListEvent(StreetMessageEvent.CountryAllListMessageEvent event) {

        // Hidden before the null check, so the indicator clears even when the event is null.
        hideLoading();

        if (null != event) {
            DataResponse<List<CountryVO>> response = event.response;
            // A null data list leaves the adapter untouched; the finish calls below still run, so
            // the refresh header and footer stop either way.
            List<CountryVO> countries = response.getData();
            if(null != countries) {
                if(pageIndex == 0) {
                    adapter.setCountries(countries);
                } else {
                    adapter.addCountries(countries);
                }
            }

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
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        adControl.showBannerAd(binding.adLinearLayout, this);
    }
}
