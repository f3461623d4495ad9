// Stand-in for the backend library's InterfaceManager: a plain sign-in service and a billing
// service that never charges, so purchases always fail and accounts stay unpaid.
package com.bravozo.net.net;

import android.text.TextUtils;

import com.bravozo.net.net.common.vo.ProductVO;
import com.bravozo.net.net.event.AutoLoginEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class InterfaceManager {

    /** Results arrive as an AutoLoginEvent on EventBus.getDefault(). */
    public static class LoginInterface {

        /** Loads the configs without signing in. */
        public static void loadConfigs() {
            CacheUtils.setConfigs(Backend.load().configs);
            EventBus.getDefault().post(new AutoLoginEvent(true));
        }

        /** Accepts any non-empty user name and password and keeps them for the next start. */
        public static void Login(String userName, String password) {
            boolean success = !TextUtils.isEmpty(userName) && !TextUtils.isEmpty(password);
            if (success) {
                CacheUtils.setConfigs(Backend.load().configs);
                CacheUtils.login(userName, password);
            }
            EventBus.getDefault().post(new AutoLoginEvent(success));
        }
    }

    public static class PayInterface {

        public static List<ProductVO> getProducts() {
            return Backend.load().products;
        }

        /** Billing is not available: always answers false (not paid). */
        public static boolean pay(ProductVO product) {
            return false;
        }
    }
}
