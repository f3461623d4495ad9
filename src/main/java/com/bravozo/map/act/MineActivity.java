/*
 * Shows the account and settings screen: user name, VIP state and login controls are rebuilt from
 * CacheUtils in refreshLoginState, and the click handler opens feedback, favourites, protocol,
 * share and about screens. refreshLoginState runs on every onResume and is also passed as the
 * callback for login, logout and account deletion, so the header matches the cached login state
 * after each of these. Buying VIP needs a login; without one the login dialog opens first. Logging
 * out takes one confirmation, and deleting the account takes a confirmation followed by
 * DeleteAccountDialog.
 */
package com.bravozo.map.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.bravozo.map.dialog.DeleteAccountDialog;
import com.bravozo.map.dialog.ConfirmDialog;
import com.bravozo.map.dialog.LoginDialog;
import com.bravozo.map.databinding.ActivityMineBinding;
import com.bravozo.net.net.CacheUtils;
import com.bravozo.net.net.constants.FeatureEnum;
import com.xiweijiaoyu.worldpano.R;

/**
 * Each of the ten clickable views below routes through the single onClick handler.
 */
public class MineActivity extends BaseActivity<ActivityMineBinding> implements View.OnClickListener {

    @Override
    protected int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_mine;
    }

    @Override
    public void initView() {
        super.initView();
        binding.llSetting1.setOnClickListener(this);
        binding.llSetting2.setOnClickListener(this);
        binding.llSetting3.setOnClickListener(this);
        binding.llSetting4.setOnClickListener(this);
        binding.llSetting5.setOnClickListener(this);
        binding.llSetting6.setOnClickListener(this);
        binding.llSetting7.setOnClickListener(this);
        binding.llSetting8.setOnClickListener(this);
        binding.ivBuyVip.setOnClickListener(this);
        binding.llHeadContainer.setOnClickListener(this);
    }


    /**
     * Every field is read again from CacheUtils on each call, so the same method serves resume,
     * login, logout and deletion.
     */
    private void refreshLoginState() {
        binding.tvUserName.setText(CacheUtils.isLogin() ? CacheUtils.getLoginData().getUserName() : "未登录");
        // The VIP icon shows only when payment applies and MAP_VR is usable; otherwise the normal
        // icon is shown.
        binding.ivVipState.setImageResource(CacheUtils.isNeedPay() && CacheUtils.canUse(FeatureEnum.MAP_VR) ? R.mipmap.ic_vip_vip : R.mipmap.ic_vip_nomarl);
        // The header stays tappable only while logged out, so a logged-in user cannot reopen the
        // login dialog from it.
        binding.llHeadContainer.setEnabled(!CacheUtils.isLogin());
        binding.layoutAccount.setVisibility(CacheUtils.isLogin() ? View.VISIBLE : View.GONE);
        // The buy button depends only on whether payment applies, not on the login state.
        binding.ivBuyVip.setVisibility(CacheUtils.isNeedPay() ? View.VISIBLE : View.GONE);
        binding.ivVipState.setVisibility(CacheUtils.isLogin() ? View.VISIBLE : View.GONE);
        binding.tvLoginTip.setVisibility(CacheUtils.isLogin() ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshLoginState();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBuyVip: {
                // Without a login the user sees a toast and the login dialog, whose success
                // callback refreshes the header rather than opening the payment screen.
                if (CacheUtils.isLogin()) {
                    startActivity(new Intent(this, PayVipActivity.class));
                } else {
                    Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
                    LoginDialog loginDialog = new LoginDialog(this);
                    loginDialog.setOnLoginListener(this::refreshLoginState);
                    loginDialog.show();
                }
                break;
            }
            case R.id.llHeadContainer: {
                // A click while logged in does nothing; the view is also disabled in that state.
                if (!CacheUtils.isLogin()) {
                    LoginDialog loginDialog = new LoginDialog(this);
                    loginDialog.setOnLoginListener(this::refreshLoginState);
                    loginDialog.show();
                }
                break;
            }
            case R.id.llSetting1: {
                //建议反馈
                startActivity(new Intent(MineActivity.this, OpinionActivity.class));
                break;
            }
            case R.id.llSetting2: {
                //我的收藏
                startActivity(new Intent(MineActivity.this, FavoriteActivity.class));
                break;
            }
            case R.id.llSetting3: {
                // ProtocolActivity is started with 2 here and 1 for llSetting4, selecting which of
                // the two documents it shows.
                ProtocolActivity.start(MineActivity.this, 2);
                break;
            }
            case R.id.llSetting4: {
                ProtocolActivity.start(MineActivity.this, 1);
                break;
            }
            case R.id.llSetting5: {
                //分享
                startActivity(new Intent(MineActivity.this, ShareActivity.class));
                break;
            }
            case R.id.llSetting6: {
                startActivity(new Intent(MineActivity.this, AboutActivity.class));
                break;
            }
            case R.id.llSetting7: {
                ConfirmDialog confirmDialog = new ConfirmDialog(this);
                confirmDialog.setMessage("是否退出登录状态？");
                confirmDialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // Clears the cached login, then refreshes so the header, account section
                        // and VIP icon switch to the logged-out state.
                        CacheUtils.exitLogin();
                        refreshLoginState();
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                confirmDialog.show();
                break;
            }
            case R.id.llSetting8: {
                ConfirmDialog confirmDialog = new ConfirmDialog(this);
                confirmDialog.setMessage("是否确定注销该账号？\n注销后将会清除该账号所有数据！");
                confirmDialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // Deletion takes two steps: this confirmation, then DeleteAccountDialog,
                        // whose delete callback refreshes the header.
                        DeleteAccountDialog deleteDialog = new DeleteAccountDialog(MineActivity.this);
                        deleteDialog.setOnDeleteListener(MineActivity.this::refreshLoginState);
                        deleteDialog.show();
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                confirmDialog.show();
                break;
            }
        }
    }
}
