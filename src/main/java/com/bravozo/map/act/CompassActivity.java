package com.bravozo.map.act;

import android.os.Bundle;

import com.bravozo.map.databinding.ActivityCompassBinding;
import com.bravozo.map.frag.CompassFragment;
import com.xiweijiaoyu.worldpano.R;

/**
 * Compass screen: a title bar with back over CompassFragment, which does the sensor and location
 * work, and a banner slot.
 */
public class CompassActivity extends BaseActivity<ActivityCompassBinding> {

    @Override
    protected int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_compass;
    }

    @Override
    public boolean isSwipeBackEnabled() {
        return true;
    }

    @Override
    public void initView() {
        binding.titleView.setText("指南针");
        binding.tvBack.setOnClickListener(v -> onBackPressed());
        // Runs on every onCreate, so after recreation a new fragment replaces the restored one.
        getSupportFragmentManager().beginTransaction().replace(R.id.content, new CompassFragment()).commitAllowingStateLoss();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The banner is requested again on every resume.
        adControl.showBannerAd(binding.adLinearLayout, this);
    }
}
