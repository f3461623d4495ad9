/*
 * Inflates dialog_confirm and wires its two buttons so that a tap first dismisses the dialog, then
 * calls the matching listener method if a listener is set. Each setter writes straight to its
 * view, so callers can set texts in any order. The subclasses set their texts and a listener in
 * their own constructors.
 */
package com.bravozo.map.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.xiweijiaoyu.worldpano.R;

/**
 * Title, message and two buttons (确定 / 取消 by default). Either button dismisses the dialog and
 * tells the listener.
 */
public class ConfirmDialog extends AppCompatDialog {

    public interface ConfirmListener {
        void onConfirm();

        void onCancel();
    }

    private final TextView tvTitle;
    private final TextView tvMessage;
    private final TextView btnConfirm;
    private final TextView btnCancel;
    /**
     * Holds a single listener; setting another replaces it, and with null the buttons only dismiss
     * the dialog.
     */
    private ConfirmListener confirmListener;

    public ConfirmDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_confirm);
        tvTitle = findViewById(R.id.tvTitle);
        tvMessage = findViewById(R.id.tvMessage);
        btnConfirm = findViewById(R.id.btnConfirm);
        btnCancel = findViewById(R.id.btnCancel);
        // The title starts hidden and appears only once setTitleText gets a non-empty string.
        tvTitle.setVisibility(View.GONE);
        btnConfirm.setOnClickListener(v -> {
            // dismiss runs before the callback, so a listener that opens another dialog or screen
            // does so while this one is already closing.
            dismiss();
            if (confirmListener != null) confirmListener.onConfirm();
        });
        btnCancel.setOnClickListener(v -> {
            dismiss();
            if (confirmListener != null) confirmListener.onCancel();
        });
    }

    /** An empty title hides the title line. */
    public void setTitleText(String title) {
        tvTitle.setText(title);
        tvTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    public void setMessageText(String message) {
        tvMessage.setText(message);
    }

    public void setMessage(String message) {
        setMessageText(message);
    }

    public void setConfirmText(String text) {
        btnConfirm.setText(text);
    }

    /** An empty text hides the cancel button, leaving a one-button tip. */
    public void setCancelText(String text) {
        btnCancel.setText(text);
        btnCancel.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    public void setConfirmListener(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }
}
