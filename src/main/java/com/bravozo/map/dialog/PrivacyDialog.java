package com.bravozo.map.dialog;

import android.content.Context;

import com.bravozo.map.act.ProtocolActivity;
import com.xiweijiaoyu.worldpano.R;

/**
 * Asks for consent to the user agreement and privacy policy; tapping the message opens them. It
 * cannot be dismissed without a choice.
 */
public class PrivacyDialog extends ConfirmDialog {

    public interface OnPrivacyListener {
        void onAgree();

        void onDisagree();
    }

    private OnPrivacyListener onPrivacyListener;

    public PrivacyDialog(Context context) {
        super(context);
        // Blocks the back key and outside taps, so only the two buttons close it.
        setCancelable(false);
        setTitleText("用户协议和隐私政策");
        setMessageText("请您在使用前仔细阅读《用户协议和隐私政策》（点击此处查看）。同意后我们才会初始化定位、统计等服务。");
        setConfirmText("同意");
        setCancelText("不同意");
        // Type 3 shows the combined agreement and privacy page.
        findViewById(R.id.tvMessage).setOnClickListener(v -> ProtocolActivity.start(context, 3));
        // Both buttons dismiss first through ConfirmDialog, then report the choice; with no
        // listener set the choice is dropped.
        setConfirmListener(new ConfirmListener() {
            @Override
            public void onConfirm() {
                if (onPrivacyListener != null) onPrivacyListener.onAgree();
            }

            @Override
            public void onCancel() {
                if (onPrivacyListener != null) onPrivacyListener.onDisagree();
            }
        });
    }

    public void setOnPrivacyListener(OnPrivacyListener onPrivacyListener) {
        this.onPrivacyListener = onPrivacyListener;
    }
}
