/*
 * Searches panoramic scenic spots by keyword and shows them in a two-column grid that pages with
 * pull-to-refresh and load-more. The launcher fixes the international flag and an optional tag
 * through intent extras, and both go into every request. search builds a SearchScenicSpotDto and
 * sends it with a SearchHometownListMessageEvent. getStreetListEvent receives the reply on the
 * main thread, fills or extends the adapter and switches between the result area and the empty
 * area. Tapping a spot opens it in WebActivity, unless it is VIP content the user may not open, in
 * which case a VIP dialog is shown.
 */
package com.bravozo.map.act;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;

import com.bravozo.map.api.PanoramaSearchApi;
import com.bravozo.map.adapter.PanoramaListAdapter;
import com.bravozo.map.databinding.ActivitySearchPanoramaBinding;
import com.bravozo.map.event.StreetMessageEvent;
import com.bravozo.net.net.CacheUtils;
import com.bravozo.net.net.PagedList;
import com.bravozo.net.net.common.dto.SearchScenicSpotDto;
import com.bravozo.net.net.common.vo.ScenicSpotVO;
import com.bravozo.net.net.constants.FeatureEnum;
import com.bravozo.net.net.util.PublicUtil;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.xiweijiaoyu.worldpano.R;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 搜索景点页面
 */
public class SearchPanoramaActivity extends BaseActivity<ActivitySearchPanoramaBinding> implements View.OnClickListener, OnLoadMoreListener, OnRefreshListener {

    /**
     * Its item click goes to openScenicSpot; setSpots replaces its items and addSpots appends to
     * them.
     */
    private PanoramaListAdapter adapter;
    /**
     * Zero-based page of the pending or last request; the reply handler uses it to choose between
     * replace and append.
     */
    private int pageIndex = 0;
    /**
     * Read once from the launching intent in initData and never changed afterwards.
     */
    private boolean international = false;
    /**
     * Optional filter from the intent; null when the launcher passed none, and sent unchanged with
     * every query.
     */
    private String tag;
    /**
     * Blocks a second request until getStreetListEvent clears it.
     */
    private boolean searching;

    private void bindListeners() {
        binding.ivSearch.setOnClickListener(this);
        binding.ivBack.setOnClickListener(this);

        binding.etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Emptying the field resets only the tip; grid contents stay.
                if (s.length() == 0) {
                    binding.tvSearchTips.setText("还未输入信息");
                }
                // The search button is shown only while there is text to search for.
                binding.ivSearch.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }
        });
        //监听回车事件
        binding.etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Unlike the address screen, the SEARCH action also triggers a search here.
                if (actionId == EditorInfo.IME_ACTION_DONE
                        || actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    //关闭键盘
                    PublicUtil.closeKeyboard(binding.etSearch, SearchPanoramaActivity.this);
                    search(false);
                    return true;
                }
                return false;
            }
        });
    }

    private void initViews() {
        binding.ivClear.setOnClickListener(this);
        binding.ivBack.setOnClickListener(this);
        // Load-more starts enabled; each reply then sets it from the page size.
        binding.refreshLayout.setEnableLoadMore(true);
        binding.refreshLayout.setEnableRefresh(true);
        binding.refreshLayout.setOnLoadMoreListener(this);
        binding.refreshLayout.setOnRefreshListener(this);
        // Spots are laid out two per row.
        binding.recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        adapter = new PanoramaListAdapter(this);
        // Searches start from the search button, the keyboard action or pull-to-refresh.
        adapter.setOnItemClickListener(this::openScenicSpot);
        binding.recyclerView.setAdapter(adapter);
        bindListeners();
    }

    private void openScenicSpot(ScenicSpotVO scenicSpotVO) {
        // All three must hold for the dialog: the spot is VIP, payment is required, and MAP_VR is
        // not yet usable; otherwise the spot opens.
        if (scenicSpotVO.isVip() && CacheUtils.isNeedPay() && !CacheUtils.canUse(FeatureEnum.MAP_VR)) {
            showVipDialog();
            return;
        }
        WebActivity.start(this, scenicSpotVO);
    }

    private void search(boolean more) {
        String keyword = binding.etSearch.getText().toString();
        // On a blank keyword the refresh animations are stopped so the spinner does not hang. An
        // in-flight duplicate request returns without stopping them; its reply stops them. Either
        // way the page index is kept.
        if (TextUtils.isEmpty(keyword.trim())) {
            binding.refreshLayout.finishLoadMore();
            binding.refreshLayout.finishRefresh();
            return;
        }
        if (searching) {
            return;
        }
        if (!more) {
            this.pageIndex = 0;
        } else {
            pageIndex++;
        }
        searching = true;
        showLoading();

        // Each query carries the page index, the launch filters and the keyword, and excludes user
        // uploads.
        SearchScenicSpotDto searchScenicSpotDto = new SearchScenicSpotDto();
        searchScenicSpotDto.setInternational(this.international);
        searchScenicSpotDto.setUserUpload(Boolean.FALSE);
        searchScenicSpotDto.setKeyword(keyword);
        searchScenicSpotDto.setTag(tag);
        searchScenicSpotDto.setPageIndex(pageIndex);
        PanoramaSearchApi.searchScenicSpots(searchScenicSpotDto, new StreetMessageEvent.SearchHometownListMessageEvent());
    }

    /**
     * The extra keys must match the ones initData reads; a missing boolean extra falls back to
     * false there.
     */
    public static void start(Context context, boolean isSearchInternational, String tag) {
        Intent intent = new Intent(context, SearchPanoramaActivity.class);
        intent.putExtra("isSearchInternational", isSearchInternational);
        intent.putExtra("searchTag", tag);
        context.startActivity(intent);
    }

    //加载更多
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // search raises the index only when it sends the request.
        search(true);
    }

    //下拉刷新
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Reset before the call, so it is 0 even when search returns early.
        this.pageIndex = 0;
        search(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getStreetListEvent(StreetMessageEvent.SearchHometownListMessageEvent searchListMessageEvent) {
        hideLoading();
        this.searching = false;
        // A null event, or a reply without paged content, leaves the adapter untouched, but the
        // animations and layouts below are still updated.
        if (searchListMessageEvent != null) {
            PagedList<ScenicSpotVO> pagedData = searchListMessageEvent.response.getData();
            if (pagedData != null && pagedData.getContent() != null) {
                List<ScenicSpotVO> scenicSpotList = pagedData.getContent();
                if (pageIndex == 0) {
                    adapter.setSpots(scenicSpotList);
                } else {
                    adapter.addSpots(scenicSpotList);
                }
                // The threshold is a fixed 20: a page of 20 spots allows another load-more, while
                // 12 or none ends paging.
                binding.refreshLayout.setEnableLoadMore(scenicSpotList != null && scenicSpotList.size() >= 20);
                if (scenicSpotList == null || scenicSpotList.isEmpty()) {
                    binding.tvSearchTips.setText("没有检索到信息");
                } else {
                    binding.tvSearchTips.setText("检索到以下信息");
                }
            }
        }
        // Runs for every reply, so the refresh and load-more animations never hang after a
        // response.
        binding.refreshLayout.finishLoadMore();
        binding.refreshLayout.finishRefresh();
        // Based on the adapter's total count, not this page: an empty later page keeps earlier
        // results visible, and exactly one of the two layouts is shown.
        binding.bottomLayout.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
        binding.contentLayout.setVisibility(adapter.getItemCount() <= 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_clear:
                binding.etSearch.setText("");
                break;
            case R.id.ivBack:
                PublicUtil.closeKeyboard(binding.etSearch, binding.etSearch.getContext());
                finish();
                break;
            case R.id.ivSearch:
                // Only an empty field is rejected here; whitespace reaches search, which rejects
                // it.
                if (TextUtils.isEmpty(binding.etSearch.getText().toString())) {
                    return;
                }
                PublicUtil.closeKeyboard(binding.etSearch, binding.etSearch.getContext());
                search(false);
                break;
        }
    }


    @Override
    protected int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_search_panorama;
    }

    @Override
    public boolean isFullScreen() {
        return true;
    }

    @Override
    public boolean isStatusBarEnabled() {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Called on each resume, so the banner is requested in rootLayout again whenever the
        // screen comes back.
        adControl.showBannerAd(binding.rootLayout, this);
    }

    @Override
    public void initData() {
        super.initData();
        // The extras are read before initViews, so the first search already has the launch
        // filters.
        if (this.getIntent() != null) {
            international = this.getIntent().getBooleanExtra("isSearchInternational", false);
            tag = this.getIntent().getStringExtra("searchTag");
        }
        initViews();
    }
}
