package com.bravozo.map.act;

import android.annotation.SuppressLint;
import android.os.Bundle;

import com.bravozo.map.databinding.ActivityGpsBinding;
import com.bravozo.map.frag.GPSFragment;
import com.xiweijiaoyu.worldpano.R;

/**
 * The permission lint is suppressed for the whole class; the location work is done in GPSFragment.
 */
@SuppressLint("MissingPermission")
public class GPSActivity extends BaseActivity<ActivityGpsBinding> {

    @Override
    protected int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_gps;
    }

    @Override
    public boolean isSwipeBackEnabled() {
        return true;
    }

    @Override
    public void initView() {
        // Does not call super.initView(), unlike the other screens.
        binding.titleView.setText("GPS雷达");

        // commitAllowingStateLoss lets the swap go through even after the state is saved, at the
        // cost of losing it on restore.
        getSupportFragmentManager().beginTransaction().replace(R.id.content, new GPSFragment()).commitAllowingStateLoss();
    }

    @Override
    protected void onResume() {
        super.onResume();
        adControl.showBannerAd(binding.adLinearLayout, this);
    }
}
