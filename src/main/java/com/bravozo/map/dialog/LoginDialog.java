/*
 * Checks that the name and password are not empty, then starts a sign-in through InterfaceManager
 * and waits for an AutoLoginEvent on the EventBus. The dialog registers in onStart and unregisters
 * in onStop, so only a showing dialog receives the event. On success it dismisses and calls the
 * listener; on failure it shows a toast and stays open for another try.
 */
package com.bravozo.map.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDialog;

import com.bravozo.net.net.InterfaceManager;
import com.bravozo.net.net.event.AutoLoginEvent;
import com.xiweijiaoyu.worldpano.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * User name and password sign-in. The result arrives as an AutoLoginEvent, which this dialog
 * listens for while it is showing; on success it closes and tells its listener.
 */
public class LoginDialog extends AppCompatDialog {

    public interface OnLoginListener {
        void onLoginSuccess();
    }

    private final EditText etUserName;
    private final EditText etPassword;
    private OnLoginListener onLoginListener;

    public LoginDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_login);
        etUserName = findViewById(R.id.etUserName);
        etPassword = findViewById(R.id.etPassword);
        findViewById(R.id.btnCancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.btnLogin).setOnClickListener(v -> login());
    }

    public void setOnLoginListener(OnLoginListener onLoginListener) {
        this.onLoginListener = onLoginListener;
    }

    private void login() {
        // The name is trimmed but the password is not, so spaces in a password count.
        String userName = etUserName.getText().toString().trim();
        String password = etPassword.getText().toString();
        if (TextUtils.isEmpty(userName)) {
            Toast.makeText(getContext(), "请输入用户名", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(password)) {
            Toast.makeText(getContext(), "请输入密码", Toast.LENGTH_SHORT).show();
        } else {
            // Nothing comes back from this call; the result arrives later through onLoginEvent.
            InterfaceManager.LoginInterface.Login(userName, password);
        }
    }

    /**
     * Runs on the main thread so it can touch views and show toasts. Any AutoLoginEvent posted
     * while the dialog is registered triggers it, not only one answering this dialog's request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(AutoLoginEvent event) {
        if (event.isSuccess()) {
            dismiss();
            if (onLoginListener != null) onLoginListener.onLoginSuccess();
        } else {
            Toast.makeText(getContext(), "登录失败，请检查用户名和密码", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The isRegistered check avoids the exception EventBus throws on a second register of the
        // same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        // Unregisters before super.onStop, so no event reaches a stopped dialog.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }
}
