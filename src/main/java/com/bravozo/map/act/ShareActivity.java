/*
 * Shows a QR code for the app download address and offers a share button. The QR content is the
 * configured "app_download_url", with the app name passed as the fallback value. On each tap, the
 * share path depends on whether that URL is configured.
 */
package com.bravozo.map.act;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.bravozo.map.databinding.ActivityShareBinding;
import com.bravozo.map.utils.QrCodeUtils;
import com.bravozo.map.utils.ShareHelper;
import com.bravozo.net.net.CacheUtils;
import com.bravozo.net.net.util.PublicUtil;
import com.scwang.smart.refresh.layout.util.SmartUtil;
import com.xiweijiaoyu.worldpano.R;

public class ShareActivity extends BaseActivity<ActivityShareBinding> implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btShare:
                showShareDialog();
                break;
        }
    }

    private void showShareDialog() {
        // The config is read on each tap, so a value that has since changed decides between the
        // share with a link and the share without one.
        String url = CacheUtils.getLoginData().getConfig("app_download_url", "");
        if (TextUtils.isEmpty(url)) {
            ShareHelper.shareWithoutLink(this);
        } else {
            ShareHelper.shareWithLink(this);
        }

    }

    @Override
    protected int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_share;
    }

    @Override
    protected void onResume() {
        super.onResume();
        adControl.showBannerAd(binding.adLinearLayout, this);
    }

    @Override
    public boolean isStatusBarEnabled() {
        return true;
    }

    @Override
    public void initData() {
        super.initData();
        binding.btShare.setOnClickListener(this);
        // Width and height of the QR bitmap, 120 dp.
        int size = SmartUtil.dp2px(120.0F);
        // The app name is passed as the default, so the QR code still has content when no download
        // URL is set.
        String content = CacheUtils.getLoginData().getConfig("app_download_url", PublicUtil.getAppName(this));
        Bitmap bitmap = QrCodeUtils.createQrBitmap(content, size, size, null);
        // The bitmap is built once in initData and is not rebuilt on resume.
        binding.imageView.setImageBitmap(bitmap);
    }
}
