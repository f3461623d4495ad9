/*
 * Sets the shared confirm dialog to fixed delete-account texts. Confirming calls
 * CacheUtils.exitLogin and then the delete listener; cancelling only dismisses the dialog.
 */
package com.bravozo.map.dialog;

import android.content.Context;

import com.bravozo.net.net.CacheUtils;

/**
 * Last step of deleting the account: on confirm the session is cleared and the listener told.
 */
public class DeleteAccountDialog extends ConfirmDialog {

    public interface OnDeleteListener {
        void onDeleted();
    }

    private OnDeleteListener onDeleteListener;

    public DeleteAccountDialog(Context context) {
        super(context);
        setTitleText("注销账号");
        setMessageText("账号注销后无法恢复，确定继续吗？");
        setConfirmText("确定注销");
        setConfirmListener(new ConfirmListener() {
            @Override
            public void onConfirm() {
                // exitLogin runs before the listener, so any work the listener does comes after
                // it.
                CacheUtils.exitLogin();
                if (onDeleteListener != null) onDeleteListener.onDeleted();
            }

            // Cancel needs no work here, because the base dialog has already dismissed itself.
            @Override
            public void onCancel() {
            }
        });
    }

    public void setOnDeleteListener(OnDeleteListener onDeleteListener) {
        this.onDeleteListener = onDeleteListener;
    }
}
