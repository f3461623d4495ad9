package com.bravozo.map.act;

import android.annotation.SuppressLint;
import android.os.Bundle;

import com.baidu.location.R;
import com.bravozo.map.databinding.ActivityGpsBinding;
import com.bravozo.map.frag.GPSFragment;

/**
 * The permission lint is suppressed for the whole class; the location work is done in GPSFragment.
 */
@SuppressLint("MissingPermission")
public class GPSActivity extends BaseActivity<ActivityGpsBinding> {

    @Override
    protected int getLayoutId(Bundle savedInstanceState) {
        return com.xiweijiaoyu.worldpano.R.layout.activity_gps;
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
        // cost of losing it on restore; R here is the location library's, so content is resolved
        // from that class.
        getSupportFragmentManager().beginTransaction().replace(R.id.content, new GPSFragment()).commitAllowingStateLoss();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdHelper.loadBanner(binding.adLinearLayout, this);
    }
}
