/*
 * Base for data-bound fragments that keeps one inflated view and binding across view recreations
 * and runs a fixed setup order. onCreateView inflates the subclass's layout only once, binds it
 * and, when needsAd returns true, creates an ADControl; later calls detach the kept view from its
 * old parent and return it again. After each view creation, onViewCreated calls initData,
 * initViews and initLogic in that order. onDestroy releases the progress dialog, the subscription
 * and the ad object.
 */
package com.bravozo.map.frag;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;

import io.reactivex.disposables.CompositeDisposable;

import com.bravozo.map.dialog.ConfirmDialog;

public abstract class BaseFragment<V extends ViewDataBinding> extends Fragment {

    public V binding;
    /**
     * Kept past onDestroyView, so the same view and binding are handed back whenever the
     * fragment's view is recreated.
     */
    public View rootView;

    public Context context;
    // 订阅管理
    public CompositeDisposable subscription;
    private ProgressDialog     progressDialog;
    public com.yingyongduoduo.ad.ADControl       adManager;


    /*******************************
     * @description  释放进度条
     * @param:
     * @return: void
     *******************************/
    protected void releaseProgressDialog() {
        // Dismisses before clearing the reference; once the field is null, later dismiss calls do
        // nothing.
        dismissProgressDialog();
        progressDialog = null;
    }
    /*******************************
     * @description 隐藏进度条
     * @param:
     * @return: void
     *******************************/
    protected void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
    
    /*******************************
     * @description 显示确认对话框
     * @param: title
    * @param: message
    * @param: confirmText
    * @param: cancelText
    * @param: confirmListener
     * @return: void
     *******************************/
    protected void showMessageDialog(String title, String message, String confirmText, String cancelText, ConfirmDialog.ConfirmListener confirmListener) {
        ConfirmDialog confirmDialog = new ConfirmDialog(context);
        // Null or empty button texts are skipped, which leaves those buttons' text as
        // ConfirmDialog sets it.
        if (!TextUtils.isEmpty(confirmText)) confirmDialog.setConfirmText(confirmText);
        if (!TextUtils.isEmpty(cancelText)) confirmDialog.setCancelText(cancelText);
        confirmDialog.setTitleText(title);
        confirmDialog.setMessageText(message);
        confirmDialog.setConfirmListener(confirmListener);
        confirmDialog.show();
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //重复利用复用视图
        if (rootView != null) {
            // A reused view can still be attached to the container of the previous view; removing
            // it first lets the fragment manager add it again instead of failing because the child
            // already has a parent.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            rootView = inflater.inflate(getLayoutId(inflater, container, savedInstanceState), container, false);
            binding = DataBindingUtil.bind(rootView);
            if (needsAd()) {
                adManager = new com.yingyongduoduo.ad.ADControl();
            }
        }
        // Refreshed on every call, including when the kept view is reused.
        context = getActivity();
        return binding.getRoot();
    }

    /*******************************
     * @description 获取layout布局的id
     * @param: inflater
     * @param: container
     * @param: savedInstanceState
     * @return: int
     *******************************/
    public abstract int getLayoutId(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState);


    /*******************************
     * @description 是否需要广告
     * @param:
     * @return: boolean
     *******************************/
    public boolean needsAd() {
        // Defaults to no ad, so adManager stays null unless a subclass overrides this.
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseProgressDialog();

        // 解除订阅
        if (subscription != null) {
            subscription.dispose();
            subscription = null;
        }
        //释放广告
        if (adManager != null) {
            adManager.destroy();
            adManager = null;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after every view creation, including when the kept view was reused, so subclass
        // setup in these hooks runs again each time the view is recreated.
        initData(savedInstanceState);
        initViews();
        initLogic();
    }

    /**
     * 初始化业务数据
     */
    protected void initData(Bundle savedInstanceState) {

    }

    /**
     * 初始化界面控件
     */
    protected void initViews() {

    }

    /**
     * 初始化业务逻辑
     */
    protected void initLogic() {

    }

}
