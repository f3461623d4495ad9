/*
 * Shows the saved favourite spots in a two-column grid and opens a web page for a tapped spot. On
 * each onResume, loadFavorites reads the stored list on a background thread and posts it as a
 * StreetViewListMessageEvent. getStreetListEvent receives it on the main thread, hands it to the
 * adapter and switches between the grid and the empty-state view. Because the load runs on every
 * resume, the grid shows the stored list as it is whenever the screen returns to the front.
 */
package com.bravozo.map.act;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.google.gson.reflect.TypeToken;
import com.bravozo.map.adapter.PanoramaListAdapter;
import com.bravozo.map.databinding.ActivityFavoriteBinding;
import com.bravozo.map.event.StreetMessageEvent;
import com.bravozo.map.utils.GsonPrefs;
import com.bravozo.net.net.DataResponse;
import com.bravozo.net.net.common.vo.ScenicSpotVO;
import com.xiweijiaoyu.worldpano.R;

import java.lang.reflect.Type;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FavoriteActivity extends BaseActivity<ActivityFavoriteBinding> implements View.OnClickListener{

    private PanoramaListAdapter panoramaAdapter;

    @Override
    protected int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_favorite;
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

        initViews();
    }

    private void initViews() {
        panoramaAdapter = new PanoramaListAdapter(this);
        // Item taps go to openWebPage with the tapped ScenicSpotVO.
        panoramaAdapter.setOnItemClickListener(this::openWebPage);

        binding.recyclerView.setAdapter(panoramaAdapter);

        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        binding.recyclerView.setLayoutManager(layoutManager);

        // Pull gestures are off; the list is filled by loadFavorites.
        binding.refreshLayout.setEnableRefresh(false);
        binding.refreshLayout.setEnableLoadMore(false);
    }

    private void openWebPage(ScenicSpotVO spotVO) {
        WebActivity.start(this, spotVO);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        }
    }

    private void loadFavorites() {
        showLoading();

        // Favorites are read from local storage off the main thread and delivered via the event bus
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
                // ScenicSpotVO objects rather than generic maps.
                Type type = new TypeToken<List<ScenicSpotVO>>(){}.getType();
                // The storage key is the class's simple name, "FavoriteActivity", so whatever
                // writes favourites must use the same key for them to show up here.
                List<ScenicSpotVO> spotList = GsonPrefs.getObject(FavoriteActivity.class.getSimpleName(), type);

                StreetMessageEvent.StreetViewListMessageEvent event = new StreetMessageEvent.StreetViewListMessageEvent();
                DataResponse<List<ScenicSpotVO>> response = new DataResponse<>();
                response.setData(spotList);

                // True only for a non-empty list; both null and empty give false.
                event.success = spotList != null && !spotList.isEmpty();
                event.response = response;

                // Posting from the worker thread works because the subscriber uses
                // ThreadMode.MAIN, so the adapter and views are touched only on the main thread.
                EventBus.getDefault().post(event);
            }
        }).start();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getStreetListEvent(StreetMessageEvent.StreetViewListMessageEvent event) {

        // Hidden before the null check, so the indicator clears even when the event is null.
        hideLoading();

        if (null != event) {
            DataResponse<List<ScenicSpotVO>> response = event.response;
            List<ScenicSpotVO> spotList = response.getData();

            panoramaAdapter.setSpots(spotList);

            // Visibility follows the adapter's count after setSpots, not the raw list: with zero
            // items the grid goes INVISIBLE, keeping its space, and emptyLayout shows; with one or
            // more it is the reverse.
            binding.refreshLayout.setVisibility(panoramaAdapter.getItemCount() > 0 ? View.VISIBLE : View.INVISIBLE);
            binding.emptyLayout.setVisibility(panoramaAdapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);

            binding.refreshLayout.finishLoadMore();
            binding.refreshLayout.finishRefresh();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        adControl.showBannerAd(binding.adLinearLayout, this);

        // Runs on every resume, the first included, so each return to this screen starts a new
        // background read.
        loadFavorites();
    }
}
