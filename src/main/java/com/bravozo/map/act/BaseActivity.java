package com.bravozo.map.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.bravozo.map.dialog.ConfirmDialog;
import com.bravozo.map.dialog.LoadingDialog;
import com.xiweijiaoyu.worldpano.R;
import com.yingyongduoduo.ad.ADControl;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Method;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Base of every screen: binds the layout, then runs initData and initView. The window flags below
 * are read once in onCreate. Subscriptions, the loading dialog, the banner ad and the EventBus
 * registration are released in onDestroy.
 */
public abstract class BaseActivity<V extends ViewDataBinding> extends AppCompatActivity {

    /**
     * Null until setContentView in onCreate; initData and initView can already use it.
     */
    protected V binding;
    protected final ADControl adControl = new ADControl();
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each override is asked once, here.
        if (keepScreenOn()) getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (isFullScreen()) getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (isStatusBarImmersive()) getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        if (isStatusBarEnabled()) getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimary));
        binding = DataBindingUtil.setContentView(this, getLayoutId(savedInstanceState));
        // Null when the theme has no action bar; then neither the hide nor the up-arrow setting
        // applies.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null && !isTitleBarVisible()) {
            actionBar.hide();
        } else if (actionBar != null) {
            // The bar shows the activity label, which is the default title.
            actionBar.setDisplayHomeAsUpEnabled(hasBackButton());
        }
        // initData runs before initView, and both run after binding is set.
        initData();
        initView();
        // After initView, so screens that register themselves there (guarded or not) come first.
        if (hasSubscribers() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /** EventBus.register throws for a class without @Subscribe methods, so only those register. */
    private boolean hasSubscribers() {
        // getMethods lists only public methods, inherited ones included. A non-public @Subscribe
        // method is not counted here.
        for (Method method : getClass().getMethods()) {
            if (method.isAnnotationPresent(Subscribe.class)) return true;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        // Unregistered first, so no event arrives while the rest is torn down.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
        // A disposed CompositeDisposable disposes anything added later, so subscriptions can't be
        // added after this.
        compositeDisposable.dispose();
        adControl.destroy();
        // A dialog still showing when the activity is destroyed leaks its window.
        hideLoading();
        super.onDestroy();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The up arrow finishes this screen rather than starting a parent activity.
        finish();
        return true;
    }

    protected abstract int getLayoutId(Bundle savedInstanceState);

    public void initData() {
    }

    public void initView() {
    }

    /** No swipe-back library is in the build, so this flag has no effect on the window. */
    public boolean isSwipeBackEnabled() {
        return false;
    }

    /** Shows the support action bar, hidden otherwise. */
    public boolean isTitleBarVisible() {
        return false;
    }

    /** Colours the status bar with colorPrimary. */
    public boolean isStatusBarEnabled() {
        return false;
    }

    /** Shows the up arrow on a visible title bar; it finishes the screen. */
    public boolean hasBackButton() {
        return false;
    }

    public boolean keepScreenOn() {
        return false;
    }

    public boolean isFullScreen() {
        return false;
    }

    /** Makes the status bar translucent. */
    public boolean isStatusBarImmersive() {
        return false;
    }

    public CompositeDisposable getCompositeDisposable() {
        return compositeDisposable;
    }

    public void showLoading() {
        // The dialog is created on first use and reused, so repeated calls never stack two.
        if (loadingDialog == null) loadingDialog = new LoadingDialog(this);
        if (!loadingDialog.isShowing()) loadingDialog.show();
    }

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
    }

    /** An empty ok or cancel text keeps the dialog's default button text. */
    public void showConfirmDialog(String title, String msg, String ok, String cancel, ConfirmDialog.ConfirmListener listener) {
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setTitleText(title);
        dialog.setMessageText(msg);
        if (ok != null && !ok.isEmpty()) dialog.setConfirmText(ok);
        if (cancel != null && !cancel.isEmpty()) dialog.setCancelText(cancel);
        dialog.setConfirmListener(listener);
        dialog.show();
    }

    /** A message with a single confirm button; the listener may be null. */
    public void showTipDialog(String title, String msg, ConfirmDialog.ConfirmListener listener) {
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setTitleText(title);
        dialog.setMessageText(msg);
        dialog.setCancelText(null);
        dialog.setConfirmListener(listener);
        dialog.show();
    }

    /**
     * Asks the user to buy VIP and opens PayVipActivity on confirm.
     *
     * @param zoomLimit true when a map was zoomed past the free level (and sprung back), false when
     *                  a VIP-only item was opened
     */
    public void showVipDialog(boolean zoomLimit) {
        // zoomLimit picks the zoom message; otherwise the VIP-only message is used.
        String msg = zoomLimit ? "免费版只能查看到当前缩放级别，开通会员后可继续放大查看更清晰的地图"
                : "该内容为会员专享，开通会员后即可查看";
        showConfirmDialog("开通会员", msg, "去开通", "暂不", new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                startActivity(new Intent(BaseActivity.this, PayVipActivity.class));
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * Uses the VIP-only message.
     */
    public void showVipDialog() {
        showVipDialog(false);
    }
}
