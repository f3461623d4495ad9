/*
 * Collects a phone number and feedback text, checks them in order and stops at the first failure
 * with a Snackbar on the offending field. When all checks pass, a loading indicator runs for about
 * two seconds, after which a thank-you Toast is shown and the screen closes.
 */
package com.bravozo.map.act;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.google.android.material.snackbar.Snackbar;
import com.bravozo.map.databinding.ActivityOpinionBinding;
import com.xiweijiaoyu.worldpano.R;

public class OpinionActivity extends BaseActivity<ActivityOpinionBinding> implements View.OnClickListener {

    @Override public boolean hasBackButton() {
        return true;
    }

    @Override protected int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_opinion;
    }

    @Override public void initView() {
        super.initView();
        binding.btCommit.setOnClickListener(this);
    }

    @Override protected void onResume() {
        super.onResume();
        // Runs on every resume, so the banner is requested again each time the screen comes back
        // to the front.
        adControl.showBannerAd(binding.adLinearLayout, this);
    }

    @Override public void onClick(View v) {
        switch (v.getId()){
            case R.id.btCommit:{
                // Checks run in a fixed order (empty phone, malformed phone, empty remark) on
                // trimmed text, and each failure returns early, so submitFeedback is reached only
                // when all three pass.
                if (TextUtils.isEmpty(binding.etPhone.getEditableText().toString().trim())) {
                    // An empty error message still puts the error marker on the field, while the
                    // Snackbar carries the actual text.
                    binding.etPhone.setError("");
                    Snackbar.make(binding.etPhone, "请输入手机号码", Snackbar.LENGTH_SHORT).show();
                    return;
                }
                // This is a format check on the characters of the number, not a lookup of whether
                // the number exists.
                if (!PhoneNumberUtils.isGlobalPhoneNumber(binding.etPhone.getEditableText().toString().trim())) {
                    binding.etPhone.setError("");
                    Snackbar.make(binding.etPhone, "请输入正确的手机号码", Snackbar.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(binding.etRemark.getEditableText().toString().trim())) {
                    Snackbar.make(binding.etRemark, "请输入反馈内容", Snackbar.LENGTH_SHORT).show();
                    return;
                }

                submitFeedback();
            }
        }
    }


    private void submitFeedback() {
        showLoading();
        // 模拟提交网络请求成功
        CountDownTimer countDownTimer = new CountDownTimer(2000, 1000) {
            @Override public void onTick(long millisUntilFinished) {

            }

            @Override public void onFinish() {
                hideLoading();
                Toast.makeText(OpinionActivity.this, "提交成功，谢谢您的反馈！", Toast.LENGTH_SHORT).show();
                finish();
            }
        };
        countDownTimer.start();
    }
}
