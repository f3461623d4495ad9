// Stand-in for the backend library's CacheUtils: configs, sign-in state and the payment state.
// Payment: isNeedPay() is always true and a feature is usable only when the preference
// "paid_<FEATURE>" (e.g. "paid_MAP_VR", file SharePreferenceUtils.FILE_NAME) is true; nothing in
// this library or the app writes that key, so accounts stay unpaid.
package com.bravozo.net.net;

import com.bravozo.net.net.constants.FeatureEnum;
import com.bravozo.net.net.constants.SysConfigEnum;
import com.bravozo.net.net.util.SharePreferenceUtils;

import java.util.Map;

public class CacheUtils {

    private static final String KEY_USER_NAME = "user_name";
    private static final String KEY_PASSWORD = "user_password";
    private static final String PAID_PREFIX = "paid_";

    private static Map<String, String> configs;
    private static volatile boolean login;

    /** Config value from the backend, loaded on first use. */
    public static synchronized String getConfig(String key, String defaultValue) {
        if (configs == null) {
            configs = Backend.load().configs;
        }
        String value = configs.get(key);
        return value == null ? defaultValue : value;
    }

    public static int getConfigInt(SysConfigEnum key) {
        return Integer.parseInt(getConfig(key.name(), "0"));
    }

    static synchronized void setConfigs(Map<String, String> newConfigs) {
        configs = newConfigs;
    }

    /** Config switch: when true, location starts after the app's own prompt, without the system request. */
    public static boolean isNeedLocPermission() {
        return Boolean.parseBoolean(getConfig("need_loc_permission", "false"));
    }

    /** The app charges for its VIP features. */
    public static boolean isNeedPay() {
        return true;
    }

    /** Whether the feature has been paid for. */
    public static boolean canUse(FeatureEnum feature) {
        return (Boolean) SharePreferenceUtils.get(PAID_PREFIX + feature.name(), false);
    }

    public static boolean isLogin() {
        return login;
    }

    static void login(String userName, String password) {
        SharePreferenceUtils.put(KEY_USER_NAME, userName);
        SharePreferenceUtils.put(KEY_PASSWORD, password);
        login = true;
    }

    /** Signs out and forgets the stored credentials, so no auto sign-in follows. */
    public static void exitLogin() {
        login = false;
        SharePreferenceUtils.put(KEY_USER_NAME, "");
        SharePreferenceUtils.put(KEY_PASSWORD, "");
    }

    public static LoginData getLoginData() {
        return new LoginData();
    }

    public static UserPassword getUserPassword() {
        return new UserPassword();
    }

    /** What the sign-in returned: the user and the configs. */
    public static class LoginData {
        public String getUserName() {
            return (String) SharePreferenceUtils.get(KEY_USER_NAME, "");
        }

        public String getConfig(String key, String defaultValue) {
            return CacheUtils.getConfig(key, defaultValue);
        }
    }

    /** The stored credentials ("" when none). */
    public static class UserPassword {
        public String getUserName() {
            return (String) SharePreferenceUtils.get(KEY_USER_NAME, "");
        }

        public String getPassword() {
            return (String) SharePreferenceUtils.get(KEY_PASSWORD, "");
        }
    }
}
