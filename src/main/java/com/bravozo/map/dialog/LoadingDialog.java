package com.bravozo.map.dialog;

import android.content.Context;

import androidx.appcompat.app.AppCompatDialog;

import com.xiweijiaoyu.worldpano.R;

/**
 * A spinner with "加载中…"; a tap outside does not close it, the back key does.
 */
public class LoadingDialog extends AppCompatDialog {

    public LoadingDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_loading);
        // The back key still closes it, since cancelable is left at its default.
        setCanceledOnTouchOutside(false);
    }
}
