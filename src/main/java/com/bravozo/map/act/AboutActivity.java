package com.bravozo.map.act;

import android.content.pm.PackageManager;
import android.os.Bundle;

import com.bravozo.map.databinding.ActivityAboutBinding;
import com.bravozo.net.net.util.PublicUtil;
import com.xiweijiaoyu.worldpano.R;

/**
 * About screen: app icon, name and version, the company from the COMPANY_NAME meta-data, and
 * links to the user agreement (protocol type 1) and privacy policy (type 2).
 */
public class AboutActivity extends BaseActivity<ActivityAboutBinding> {

    @Override
    protected int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_about;
    }

    @Override
    public void initView() {
        binding.tvBack.setOnClickListener(v -> onBackPressed());
        binding.ivIcon.setImageResource(PublicUtil.getIconDrawable(this));
        binding.tvAppName.setText(PublicUtil.getAppName(this));
        try {
            // If the lookup throws, the version text keeps whatever the layout gives it.
            binding.tvVersion.setText("版本 " + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Read from the manifest meta-data entry named COMPANY_NAME.
        binding.tvCompany.setText(PublicUtil.metadata(this, "COMPANY_NAME"));
        binding.tvUserAgreement.setOnClickListener(v -> ProtocolActivity.start(this, 1));
        binding.tvPrivacy.setOnClickListener(v -> ProtocolActivity.start(this, 2));
    }
}
