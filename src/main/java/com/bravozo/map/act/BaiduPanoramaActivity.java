/*
 * Shows the Baidu panorama at a point. start packs latitude and longitude into the intent, and
 * initView reads them back (0 when absent) and passes them to the panorama view. The lifecycle
 * callbacks forward resume, pause and destroy to that view.
 */
package com.bravozo.map.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.bravozo.map.databinding.ActivityBaiduPanoramaBinding;
import com.xiweijiaoyu.worldpano.R;

/**
 * Shows the Baidu street panorama at the point passed to start, with a back button over it.
 */
public class BaiduPanoramaActivity extends BaseActivity<ActivityBaiduPanoramaBinding> {

    public static void start(Activity activity, double latitude, double longitude) {
        Intent starter = new Intent(activity, BaiduPanoramaActivity.class);
        // These extra keys must match the ones initView reads; a mismatch silently gives 0,0.
        starter.putExtra("latitude", latitude);
        starter.putExtra("longitude", longitude);
        activity.startActivity(starter);
    }

    @Override
    protected int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_baidu_panorama;
    }

    @Override
    public void initView() {
        binding.tvBack.setOnClickListener(v -> onBackPressed());
        // The panorama view takes longitude first.
        binding.panoramaView.setPanorama(getIntent().getDoubleExtra("longitude", 0),
                getIntent().getDoubleExtra("latitude", 0));
    }

    @Override
    protected void onResume() {
        super.onResume();
        binding.panoramaView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        binding.panoramaView.onPause();
    }

    @Override
    protected void onDestroy() {
        // The view is destroyed before the base class's onDestroy tears down the rest of the
        // screen.
        binding.panoramaView.destroy();
        super.onDestroy();
    }
}
