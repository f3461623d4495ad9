/*
 * Shows a full-screen splash with the app name and a rounded icon, then walks startup through
 * privacy consent, login or config loading, SDK setup and an optional splash ad before opening
 * MainActivity. initView either shows the privacy dialog, whose agree path calls autoLogin, or
 * calls autoLogin directly. The AutoLoginEvent then arrives in loginEvent, which calls startInit
 * and, from there, initSdksAsync. The main-looper handler is the only place MainActivity is
 * started. Message 1 is the 500 ms jump queued by jumpToMain, and message 2 is a 7-second fallback
 * that startInit queues and a visible ad cancels.
 */
package com.bravozo.map.act;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.snackbar.Snackbar;
import com.bravozo.map.MyApplication;
import com.bravozo.map.databinding.ActivitySplashBinding;
import com.bravozo.map.dialog.PrivacyDialog;
import com.bravozo.net.net.BaseDto;
import com.bravozo.net.net.CacheUtils;
import com.bravozo.net.net.InterfaceManager.LoginInterface;
import com.bravozo.net.net.event.AutoLoginEvent;
import com.bravozo.net.net.util.PublicUtil;
import com.bravozo.net.net.util.SharePreferenceUtils;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.xiweijiaoyu.worldpano.R;
import com.yingyongduoduo.ad.config.AppConfig;
import com.yingyongduoduo.ad.interfaceimpl.CornersTransform;
import com.yingyongduoduo.ad.interfaceimpl.SplashAdListener;

import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;

/**
 * 说明：闪屏页
 */
public class SplashActivity extends BaseActivity<ActivitySplashBinding> implements View.OnClickListener {

    /**
     * Both message codes open MainActivity and finish the splash. Because the handler is bound to
     * the main looper, startActivity runs on the UI thread whichever thread posted the message.
     */
    private final Handler handler =
            new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(@NonNull android.os.Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case 1:
                            Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                            startActivity(intent);
                            finish();
                            break;
                        case 2:
                            // 兜底：广告超时或SDK无回调时直接进入主页
                            Intent intent2 = new Intent(SplashActivity.this, MainActivity.class);
                            startActivity(intent2);
                            finish();
                            break;
                    }
                }
            };
    /**
     * Keeps a second SDK worker from starting while one is running; the worker clears it after
     * posting its ad decision.
     */
    private AtomicBoolean isInitRunning = new AtomicBoolean(false);
    /**
     * Set by onAdClick and read in onResume, so returning from the ad's target leaves the splash.
     */
    private boolean adClicked = false;
    /**
     * Counts onAdFailed calls and is never reset: the first three failures retry and the fourth
     * jumps, giving at most four ad requests in total.
     */
    private int adRetryCount = 0;

    @Override
    protected int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_splash;
    }

    // 全屏显示
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features have to be requested before any content view is set, so both calls come
        // ahead of super.onCreate.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow()
                .setFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public boolean isStatusBarImmersive() {
        return true;
    }

    /**
     * Delivered on the main thread. Startup continues whether login succeeded or not; a failure
     * only shows a snackbar before startInit runs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginEvent(AutoLoginEvent event) {
        if (event != null) {
            if (!event.isSuccess()) {
                Snackbar.make(
                        binding.adsRelativeLayout,
                        "初始化失败，请退出应用重新进入！",
                        Snackbar.LENGTH_SHORT)
                        .show();
            }
        }
        startInit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView so no event reaches a destroyed activity.
        EventBus.getDefault().unregister(this);
        if (handler != null) {
            handler.removeMessages(1);
            handler.removeMessages(2);
            // Clearing every pending message keeps a destroyed splash from starting MainActivity
            // later.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 如果广告已经被点击，从广告返回时直接跳转
        if (adClicked) {
            // jumpToMain removes any queued jump before posting a new one, so this call together
            // with onAdDismissed still yields one launch.
            jumpToMain();
        }
    }

    @Override
    public void initView() {
        super.initView();
        // Registered before autoLogin runs, so an AutoLoginEvent posted after login can reach
        // loginEvent.
        EventBus.getDefault().register(this);

        binding.appNameText.setText(PublicUtil.getAppName(this));

        // 加载应用图标
        int iconDrawable = PublicUtil.getIconDrawable(this);
        // A zero resource id means no icon, and the Glide load is skipped.
        if (iconDrawable != 0) {
            RequestOptions options =
                    new RequestOptions()
                            .centerCrop()
                            .priority(Priority.HIGH)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .transform(new CornersTransform(10));
            Glide.with(this).load(iconDrawable).apply(options).into(binding.iconImage);
        }
        // Defaults to false on first run, which shows the dialog; onAgree stores true, so later
        // starts go straight to autoLogin.
        Boolean isReadPrivacy = (Boolean) SharePreferenceUtils.get("isReadPrivacy", false);
        if (!isReadPrivacy) {
            showPrivacyDialog();
        } else {
            autoLogin();
        }
    }

    private void autoLogin() {
        // With no cached user name only configs are loaded; otherwise the cached name and password
        // are used to log in.
        if (TextUtils.isEmpty(CacheUtils.getUserPassword().getUserName())) {
            LoginInterface.loadConfigs();
        } else {
            LoginInterface.Login(
                    CacheUtils.getUserPassword().getUserName(),
                    CacheUtils.getUserPassword().getPassword());
        }
    }

    private void startInit() {
        // 启动超时兜底（7秒）
        handler.sendEmptyMessageDelayed(2, 7000);

        // Runs on the main thread before the SDK worker starts.
        MyApplication.getInstance().initComponents();

        // Android 9.0+ 额外初始化
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
            MyApplication.initOnPie(getApplicationContext());
        }

        // SDK初始化放到子线程
        initSdksAsync();
    }

    private void initSdksAsync() {
        // A separate get and set suffice here because loginEvent, the only caller path shown, runs
        // on the main thread.
        if (isInitRunning.get()) {
            return;
        }
        isInitRunning.set(true);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The crash, analytics and ad-config SDKs are set up only when location permission
                // is not needed; otherwise the worker just posts the ad decision.
                if (!CacheUtils.isNeedLocPermission()) {
                    CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
                    UMConfigure.init(SplashActivity.this, PublicUtil.metadata(SplashActivity.this, "UMENG_APPKEY"),
                            PublicUtil.metadata(SplashActivity.this, "UMENG_CHANNEL"), UMConfigure.DEVICE_TYPE_PHONE, null);
                    MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
                    // AppConfig.init finishes on this thread before the posted runnable reads
                    // isShowSplashAd.
                    AppConfig.init(SplashActivity.this,"daohang", new BaseDto().application);
                }
                // 回到主线程决定是否展示广告
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Decided on the UI thread because showSplashAd places the ad into
                        // adsRelativeLayout.
                        if (AppConfig.isShowSplashAd()) {
                            adControl.showSplashAd(SplashActivity.this, binding.adsRelativeLayout, null, adListener);
                        } else {
                            jumpToMain();
                        }
                    }
                });
                // Cleared right after posting, which can happen before the posted ad decision
                // runs.
                isInitRunning.set(false);
            }
        }).start();
    }

    /**
     * Dismissal, the fourth failure and (through onResume) a click lead to jumpToMain; present and
     * tick callbacks never leave the splash.
     */
    SplashAdListener adListener =
            new SplashAdListener() {
                @Override
                public void onAdDismissed() {
                    // 广告结束 -> 进入主页
                    jumpToMain();
                }

                @Override
                public void onAdTick(long millisUntilFinished) {
                }

                @Override
                public void onAdFailed(String msg) {
                    // 广告失败自动重试（最多重试 3 次）
                    adRetryCount++;
                    if (adRetryCount > 3) {
                        jumpToMain();
                    } else {
                        // Passing this listener again means retries share adRetryCount.
                        adControl.showSplashAd(SplashActivity.this, binding.adsRelativeLayout, null, this);
                    }
                }

                @Override
                public void onAdPresent() {
                    // 取消超时兜底
                    if (handler != null) {
                        // Once the ad is visible, the 7-second fallback no longer cuts it short.
                        // Leaving then depends on dismissal, failure or a click followed by
                        // resume.
                        handler.removeMessages(2);
                    }
                }

                @Override
                public void onAdClick() {
                    Log.i("RSplashActivity", "onAdClick");
                    // 标记广告已被点击，从广告返回时直接跳转
                    adClicked = true;
                }
            };

    private SharedPreferences sp;

    private void jumpToMain() {
        // Copies the stored "ISGiveHaoping" flag into the static AdStatus field before leaving the
        // splash.
        sp = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        com.yingyongduoduo.ad.AdStatus.isGiveHaoping =
                sp.getBoolean("ISGiveHaoping", false);

        if (handler != null) {
            // Removing both messages first leaves exactly one pending jump, even when dismissal
            // and onResume both call here within 500 ms.
            handler.removeMessages(1);
            handler.removeMessages(2);
            handler.sendEmptyMessageDelayed(1, 500);
        }
    }


    /**
     * 隐私协议弹窗
     */
    private PrivacyDialog privacyDialog;

    /**
     * The dialog and its listener are created once; show is skipped while the dialog is already
     * showing, so repeated calls never stack dialogs.
     */
    private void showPrivacyDialog() {
        if (privacyDialog == null) {
            privacyDialog = new PrivacyDialog(SplashActivity.this);
            privacyDialog.setOnPrivacyListener(new PrivacyDialog.OnPrivacyListener() {
                @Override
                public void onAgree() {
                    // Stored before login starts, so a crash during login still skips the dialog
                    // next time.
                    SharePreferenceUtils.put("isReadPrivacy", true);
                    autoLogin();
                }

                @Override
                public void onDisagree() {
                    // Declining closes the splash without login, SDK setup or MainActivity.
                    finish();
                }
            });
        }
        if(!privacyDialog.isShowing()) {
            privacyDialog.show();
        }
    }

    // 防止退出
    @Override
    public void onBackPressed() {
    }
}
