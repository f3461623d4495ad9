/*
 * Shows scenic spots in a two-column grid and opens one on tap, either in WebActivity or behind a
 * VIP dialog. Requests go out through PanoramaSearchApi tagged with one of two event types, and
 * the answers come back as EventBus events on the main thread. Those events reach
 * getStreetListEvent for the recommended list and getSearchStreetListEvent for keyword results.
 * The page indices are set before each request, and the handlers read them to decide whether to
 * replace or append. The launch helpers put extras into the Intent that initView reads before the
 * first request.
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
import com.bravozo.map.databinding.ActivityPanoramaListBinding;
import com.bravozo.map.event.StreetMessageEvent;
import com.bravozo.net.net.CacheUtils;
import com.bravozo.net.net.PagedList;
import com.bravozo.net.net.common.dto.SearchScenicSpotDto;
import com.bravozo.net.net.common.vo.ScenicSpotVO;
import com.bravozo.net.net.constants.FeatureEnum;
import com.bravozo.net.net.constants.SysConfigEnum;
import com.bravozo.net.net.util.PublicUtil;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.xiweijiaoyu.worldpano.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Scenic-spot grid with two paging modes: the recommended list (streetPageIndex, results kept in
 * streetList) and keyword search (keywordPageIndex). Which mode is active is read from
 * searchLayout visibility, so toggleSearchBar must keep that visibility in step.
 */
public class PanoramaListActivity extends BaseActivity<ActivityPanoramaListBinding>
        implements OnLoadMoreListener, OnRefreshListener, View.OnClickListener {
    private PanoramaListAdapter adapter;
    private int streetPageIndex = 0;
    private int keywordPageIndex = 0;
    /**
     * Guards keyword searches only; it is set when a search is sent and cleared only in
     * getSearchStreetListEvent.
     */
    private boolean loading;
    private boolean international = false;
    private boolean hometown = false;
    private String searchTag;
    /**
     * Stays 0 unless the Intent carries a country, and only a positive value is sent as a filter.
     */
    private long countryId;
    /**
     * Remembered so that leaving search mode can restore load-more for the recommended list as it
     * last stood.
     */
    private boolean hasMore = true;
    // 用于保存推荐列表项
    private List<ScenicSpotVO> streetList = new ArrayList<>();

    /**
     * Fixes the tag to "google" and hometown to false, and is the only launcher shown that passes
     * a countryId.
     */
    public static void startInternational(Context context, long countryId) {
        Intent intent = new Intent(context, PanoramaListActivity.class);
        intent.putExtra("isInternational", true);
        intent.putExtra("isHometown", false);
        intent.putExtra("searchTag", "google");
        intent.putExtra("countryId", countryId);
        context.startActivity(intent);
    }

    public static void startWithTag(Context context, String tag) {
        // Domestic, not hometown and no countryId, so initView ends up with countryId 0.
        startWithOptions(context, false, tag, false);
    }

    public static void startWithOptions(Context c, boolean international, String searchTag, boolean hometown) {
        Intent intent = new Intent(c, PanoramaListActivity.class);
        intent.putExtra("isInternational", international);
        intent.putExtra("isHometown", hometown);
        intent.putExtra("searchTag", searchTag);
        c.startActivity(intent);
    }

    @Override
    public boolean hasBackButton() {
        return true;
    }

    @Override
    protected int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_panorama_list;
    }

    @Override
    public void initView() {
        super.initView();

        // 获取参数
        if (getIntent() != null) {
            // Missing extras fall back to false, null and 0, which are the same values the fields
            // start with.
            international = getIntent().getBooleanExtra("isInternational", false);
            hometown = getIntent().getBooleanExtra("isHometown", false);
            searchTag = getIntent().getStringExtra("searchTag");
            countryId = getIntent().getLongExtra("countryId", 0L);
        }

        // 设置标题
        if (hometown) {
            // Hometown takes precedence over the tag: a hometown launch with tag "720yun" still
            // gets the hometown title.
            binding.tvTitle.setText("家乡街景");
        } else if ("720yun".equals(searchTag)) {
            binding.tvTitle.setText("VR全景");
        } else {
            binding.tvTitle.setText(international ? "全球景点" : "国内景点");
        }

        // 设置推荐标签
        binding.tvSearchTips.setText(international ? "推荐全球景点" : "推荐国内景点");

        // 设置按钮点击事件
        binding.ivBack.setOnClickListener(this);
        binding.btnSearch.setOnClickListener(this);
        binding.tvCancel.setOnClickListener(this);
        binding.ivClear.setOnClickListener(this);

        // The adapter must exist before the first request goes out, because the result handler
        // writes into it; that first request uses streetPageIndex 0.
        initRecyclerView();
        initSearchListeners();
        requestStreetList();
    }

    private void initRecyclerView() {
        adapter = new PanoramaListAdapter(this);
        adapter.setOnItemClickListener(vo -> openScenicSpot(vo));
        binding.recyclerView.setAdapter(adapter);
        binding.recyclerView.setLayoutManager(new GridLayoutManager(this, 2));

        // Two-column grid; pull-to-refresh and load-more go to onRefresh and onLoadMore below.
        binding.refreshLayout.setOnRefreshListener(this);
        binding.refreshLayout.setOnLoadMoreListener(this);
        // With the refresh gesture off, the user pages only through load-more here, which lands in
        // onLoadMore.
        binding.refreshLayout.setEnableRefresh(false);
    }

    private void initSearchListeners() {
        binding.ivClear.setOnClickListener(this);
        binding.btnSearch.setOnClickListener(this);

        // 搜索输入框变化监听
        binding.etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon shows only while there is text, and emptying the field resets the
                // tip line.
                binding.ivClear.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
                if (s.length() == 0) {
                    binding.tvSearchTips.setText("还未输入信息");
                }
            }
        });

        // 软键盘搜索/完成/回车监听
        binding.etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The IME search and done actions arrive with a possibly null KeyEvent, hence the
                // null check before reading the Enter key code; returning true consumes the
                // action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        actionId == EditorInfo.IME_ACTION_DONE ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    PublicUtil.closeKeyboard(binding.etSearch, PanoramaListActivity.this);
                    searchByKeyword(false);
                    return true;
                }
                return false;
            }
        });
    }

    private void openScenicSpot(ScenicSpotVO vo) {
        // The VIP dialog appears only when all three hold: the spot is VIP, payment is required,
        // and the MAP_VR feature is not usable.
        if (vo.isVip() && CacheUtils.isNeedPay() && !CacheUtils.canUse(FeatureEnum.MAP_VR)) {
            showVipDialog();
        } else {
            WebActivity.start(this, vo);
        }
    }

    private void requestStreetList() {
        showLoading();
        SearchScenicSpotDto dto = new SearchScenicSpotDto();
        // International is sent only when the launch was international and countryId differs from
        // the configured China id; for example international=true with countryId equal to that id
        // sends false.
        dto.setInternational(countryId != CacheUtils.getConfigInt(SysConfigEnum.MAPVR_CHINA_ID)
                && PanoramaListActivity.this.international);
        dto.setUserUpload(hometown);
        dto.setKeyword("");
        dto.setTag(searchTag);
        dto.setPageIndex(streetPageIndex);
        if (countryId > 0) {
            dto.setCountryId(countryId);
        }
        // The answer arrives as StreetViewListMessageEvent and is handled in getStreetListEvent,
        // which reads streetPageIndex to decide whether to clear first.
        PanoramaSearchApi.searchScenicSpots(dto, new StreetMessageEvent.StreetViewListMessageEvent());
    }

    private void searchByKeyword(boolean loadMore) {
        String keyword = binding.etSearch.getText().toString();
        // A blank query sends nothing and leaves keywordPageIndex as it was, but still ends any
        // running refresh or load-more animation so it does not stay spinning.
        if (TextUtils.isEmpty(keyword.trim())) {
            binding.refreshLayout.finishLoadMore();
            binding.refreshLayout.finishRefresh();
            return;
        }

        // Returning here, before the page index moves, keeps an overlapping tap from skipping a
        // page.
        if (loading) {
            return;
        }
        // Only a search that is sent moves the page: a fresh search restarts at page 0, load-more
        // asks for the next page.
        if (!loadMore) {
            keywordPageIndex = 0;
        } else {
            keywordPageIndex++;
        }
        loading = true;
        showLoading();
        SearchScenicSpotDto dto = new SearchScenicSpotDto();
        dto.setInternational(countryId != CacheUtils.getConfigInt(SysConfigEnum.MAPVR_CHINA_ID)
                && PanoramaListActivity.this.international);
        dto.setUserUpload(hometown);
        dto.setKeyword(keyword);
        dto.setTag(searchTag);
        if (countryId > 0) {
            dto.setCountryId(countryId);
        }
        dto.setPageIndex(keywordPageIndex);
        // Handled in getSearchStreetListEvent, which also clears the loading flag.
        PanoramaSearchApi.searchScenicSpots(dto, new StreetMessageEvent.SearchHometownListMessageEvent());
    }

    private void toggleSearchBar(boolean show) {
        // INVISIBLE, not GONE, matters: onLoadMore and onRefresh treat only INVISIBLE as
        // recommended mode.
        binding.searchLayout.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        binding.tvSearchTips.setText(show ? "还未输入信息" : international ? "推荐全球景点" : "推荐国内景点");
        binding.rootLayout.setVisibility(show ? View.INVISIBLE : View.VISIBLE);
        // Clearing the field also fires afterTextChanged, which hides the clear icon.
        binding.etSearch.setText("");
        // 搜索状态下启用加载更多，否则按推荐列表是否还有更多数据决定
        binding.refreshLayout.setEnableLoadMore(show ? true : hasMore);
        // 如果是关闭搜索状态，恢复显示之前保存的列表数据
        if (!show) {
            List<ScenicSpotVO> currentAdapterList = adapter.getSpots();
            // This compares references, not contents: the adapter is reset only when it holds a
            // list other than streetList itself, such as search results.
            if (currentAdapterList != streetList) {
                adapter.setSpots(streetList);
                binding.refreshLayout.setVisibility(adapter.getItemCount() > 0 ? View.VISIBLE : View.INVISIBLE);
                binding.llEmpty.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
            }
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The page is incremented before the request, so the handler sees a non-zero index and
        // appends; after page 0, load-more asks for page 1.
        if (binding.searchLayout.getVisibility() == View.INVISIBLE) {
            streetPageIndex++;
            requestStreetList();
        } else {
            searchByKeyword(true);
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        if (binding.searchLayout.getVisibility() == View.INVISIBLE) {
            streetPageIndex = 0;
            requestStreetList();
        } else {
            keywordPageIndex = 0;
            searchByKeyword(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getSearchStreetListEvent(StreetMessageEvent.SearchHometownListMessageEvent event) {
        // Page 0 replaces the grid and later pages append. Load-more stays on only if the page
        // held at least 20 items, so 20 keeps it on and 13 turns it off. A response without
        // content empties the grid.
        hideLoading();
        loading = false;
        if (event != null) {
            PagedList data = event.response.getData();
            if (data != null && data.getContent() != null) {
                List content = data.getContent();
                if (keywordPageIndex == 0) {
                    adapter.setSpots(content);
                } else {
                    adapter.addSpots(content);
                }
                binding.refreshLayout.setEnableLoadMore(content.size() >= 20);
            } else {
                adapter.setSpots(null);
            }
        }
        // These run even for a null event, so the tip and the empty view always match the
        // adapter's current count.
        binding.tvSearchTips.setText(adapter.getItemCount() > 0 ? "检索到的内容" : "暂无相关的信息");
        binding.refreshLayout.setVisibility(adapter.getItemCount() > 0 ? View.VISIBLE : View.INVISIBLE);
        binding.llEmpty.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
        binding.refreshLayout.finishLoadMore();
        binding.refreshLayout.finishRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getStreetListEvent(StreetMessageEvent.StreetViewListMessageEvent event) {
        hideLoading();
        if (event != null) {
            // Page 0 empties streetList before adding. The adapter is then given streetList
            // itself, which is what lets toggleSearchBar detect by reference that the recommended
            // list is showing. An empty page leaves hasMore and load-more unchanged.
            PagedList data = (PagedList) event.response.getData();
            if (data != null && data.getContent() != null) {
                List content = data.getContent();
                if (streetPageIndex == 0) {
                    // 如果是第一页数据，清空列表
                    streetList.clear();
                }
                if (content != null && !content.isEmpty()) {
                    // 将数据添加到列表中
                    streetList.addAll(content);
                    // 直接设置列表数据
                    adapter.setSpots(streetList);
                    // 检查是否还有更多数据
                    hasMore = content.size() >= 20;
                    binding.refreshLayout.setEnableLoadMore(hasMore);
                }
            }
            // Visibility and the end of the refresh and load-more animations are handled only when
            // an event is present.
            binding.refreshLayout.setVisibility(adapter.getItemCount() > 0 ? View.VISIBLE : View.INVISIBLE);
            binding.llEmpty.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
            binding.refreshLayout.finishLoadMore();
            binding.refreshLayout.finishRefresh();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_search:
                // The keyboard is closed before searching so that it does not cover the results.
                PublicUtil.closeKeyboard(binding.etSearch, this);
                searchByKeyword(false);
                break;
            case R.id.ivSearch:
                toggleSearchBar(true);
                break;
            case R.id.iv_clear:
                binding.etSearch.setText("");
                break;
            case R.id.tvCancel:
                toggleSearchBar(false);
                break;
            case R.id.ivBack:
                finish();
                break;
        }
    }

    @Override
    public boolean keepScreenOn() {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the banner on each resume, just as the feedback screen does.
        adControl.showBannerAd(binding.adLinearLayout, this);
    }
}
