/*
 * Lets the user type an address keyword and browse matching points of interest as a paged list,
 * with a label that switches between domestic and international search. Each search sends a
 * request carrying a new SearchDomesticListMessageEvent. The reply is handled in
 * processPoiSearchResult on the main thread, which replaces or extends the list. The two methods
 * share the searching flag, pageIndex and international. initData must register with EventBus
 * before any search, and onDestroy unregisters.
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
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bravozo.map.MyApplication;
import com.bravozo.map.api.PoiSearchApi;
import com.bravozo.map.adapter.SearchResultListAdapter;
import com.bravozo.map.bean.PoiBean;
import com.bravozo.map.databinding.ActivitySearchAddressBinding;
import com.bravozo.map.event.StreetMessageEvent;
import com.bravozo.net.net.util.PublicUtil;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.xiweijiaoyu.worldpano.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchAddressActivity extends BaseActivity<ActivitySearchAddressBinding> implements View.OnClickListener, SearchResultListAdapter.PoiClickListener, OnLoadMoreListener, OnRefreshListener {

    /**
     * Created in initViews; it receives this activity as its PoiClickListener, so taps reach
     * onPoiSelected.
     */
    private SearchResultListAdapter adapter;
    /**
     * True from the moment a request is sent until its reply is handled, so pull, scroll and
     * button triggers cannot overlap.
     */
    private boolean searching;
    /**
     * Flipped only by the tvChange label; the new value is used by the next search and does not
     * rerun the current one.
     */
    private boolean international = false;
    /**
     * Zero-based page of the last request; processPoiSearchResult reads it to decide between
     * replacing and appending, so it has to describe the request that is in flight.
     */
    private int pageIndex = 0;
    /**
     * Sent with each request and compared with the reply size to decide whether another page may
     * exist.
     */
    private int pageSize = 20;

    private void bindListeners() {
        binding.ivClear.setOnClickListener(this);
        binding.btnSearch.setOnClickListener(this);
        binding.etSearch.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                // The clear icon is visible only while there is text to clear.
                binding.ivClear.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
                if (s.length() == 0) {
                    // Only the tip text is reset; results already in the list stay until the next
                    // search.
                    binding.tvSearchTips.setText("还未输入地址信息");
                }
            }
        });
        //监听回车事件
        binding.etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Soft-keyboard actions can arrive with a null event, so the key code is read only
                // when an event exists; returning true consumes the action.
                if (actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    //关闭键盘
                    PublicUtil.closeKeyboard(binding.etSearch, SearchAddressActivity.this);
                    //搜索
                    search(false);
                    return true;
                }
                return false;
            }
        });

    }

    private void initViews() {
        binding.ivBack.setOnClickListener(this);
        binding.tvChange.setOnClickListener(this);
        binding.refreshLayout.setOnLoadMoreListener(this);
        binding.refreshLayout.setOnRefreshListener(this);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is built before bindListeners, so the list exists before any search can fill
        // it.
        adapter = new SearchResultListAdapter(this);
        binding.recyclerView.setAdapter(adapter);
        binding.recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        bindListeners();
    }

    /**
     * With more false the page index goes back to 0, so the results replace the list; with more
     * true the next page is asked for. A blank or whitespace-only keyword does nothing, and so
     * does a call while a request is still pending: the page index is kept and the load-more
     * animation is stopped (on a blank keyword, the refresh animation too).
     */
    private void search(boolean more) {
        String keyword = binding.etSearch.getText().toString();
        if (TextUtils.isEmpty(keyword.trim())) {
            binding.refreshLayout.finishLoadMore();
            binding.refreshLayout.finishRefresh();
            return;
        }
        if (searching) {
            binding.refreshLayout.finishLoadMore();
            return;
        }
        if (!more) {
            pageIndex = 0;
        } else {
            pageIndex++;
        }
        // Cleared only by processPoiSearchResult. If no reply event arrives, every later search
        // is ignored.
        searching = true;
        showLoading();
        // The current location's city is sent with every query, so MyApplication.myLocation
        // must be set before this screen searches.
        PoiSearchApi.search(international, keyword, MyApplication.myLocation.getCity(), pageIndex, pageSize, new StreetMessageEvent.SearchDomesticListMessageEvent());
    }

    /**
     * No extras are passed, so each launch starts with a domestic search and page 0.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, SearchAddressActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onPoiSelected(PoiBean poiBean) {
        // Hands the tapped item straight to PoiViewActivity; this screen stays on the back stack.
        PoiViewActivity.start(this, poiBean);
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
        // Set here as well as inside search, so the index is 0 even when search returns early.
        pageIndex = 0;
        search(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                // The keyboard is closed before finishing so it does not stay on screen over the
                // previous activity.
                PublicUtil.closeKeyboard(binding.etSearch, binding.etSearch.getContext());
                finish();
                break;
            case R.id.iv_clear:
                binding.etSearch.setText("");
                break;
            case R.id.btn_search:
                // Only a truly empty field is rejected here; a whitespace-only keyword passes and
                // is then dropped by search.
                if (TextUtils.isEmpty(binding.etSearch.getText().toString())) {
                    return;
                }
                PublicUtil.closeKeyboard(binding.etSearch, binding.etSearch.getContext());
                search(false);
                break;
            case R.id.tvChange:
                // The label text is the state being read, so label and flag are always changed
                // together; a different label text falls into the else branch.
                if (binding.tvChange.getText().toString().equals("国内")) {
                    binding.tvChange.setText("全球");
                    international = true;
                } else {
                    binding.tvChange.setText("国内");
                    international = false;
                }
                break;

        }
    }

    @Override
    protected int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_search_address;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guarded because unregistering an object that was never registered is not allowed by
        // EventBus.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public boolean isStatusBarEnabled() {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Called on each resume, so the banner is requested again whenever the screen returns to
        // the front.
        adControl.showBannerAd(binding.adLayout, this);
    }

    /**
     * MAIN delivery lets the handler update views directly, whichever thread the request finished
     * on.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void processPoiSearchResult(StreetMessageEvent.SearchDomesticListMessageEvent searchListMessageEvent) {
        hideLoading();
        // Cleared before the success check, so a failed reply also frees the next search.
        this.searching = false;
        if (searchListMessageEvent.success) {
            List<PoiBean> poiResponseList = searchListMessageEvent.response.getData();
            // An empty first page hides the list; an empty later page keeps the earlier pages and
            // ends loading more.
            if (poiResponseList == null || poiResponseList.isEmpty()) {
                // The page index tells a first search with no hits apart from running out of pages
                // during load-more.
                if (pageIndex == 0) {
                    binding.refreshLayout.setVisibility(View.GONE);
                    binding.tvSearchTips.setText("没有检索到信息");
                } else {
                    // The earlier pages stay visible; only further load-more is switched off.
                    binding.refreshLayout.setEnableLoadMore(false);
                }
                binding.refreshLayout.finishRefresh();
                binding.refreshLayout.finishLoadMore();
                Toast.makeText(this, "没有搜索到结果", Toast.LENGTH_SHORT).show();
            } else {
                if (pageIndex == 0) {
                    // Page 0 replaces the list, so a new keyword drops the old results.
                    adapter.setPois(poiResponseList);
                    binding.refreshLayout.finishRefresh();
                } else {
                    adapter.addPois(poiResponseList);
                    binding.refreshLayout.finishLoadMore();
                }
                binding.tvSearchTips.setText("检索到以下信息");
                binding.refreshLayout.setVisibility(View.VISIBLE);
                // With pageSize 20, a full page of 20 keeps load-more on, while a page of 7 turns
                // it off as the last page.
                binding.refreshLayout.setEnableLoadMore(poiResponseList.size() >= pageSize);
            }
        } else {
            // On failure the list and tips are left as they were; only the animations are stopped.
            binding.refreshLayout.finishRefresh();
            binding.refreshLayout.finishLoadMore();
            Toast.makeText(this, "没有搜索到结果", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void initData() {
        super.initData();
        // Registration happens before initViews wires the triggers, so no reply can arrive before
        // this activity is listening.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initViews();
    }
}
