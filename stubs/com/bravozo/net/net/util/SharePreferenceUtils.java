// Stand-in for the backend library's SharePreferenceUtils: key/value storage over one
// SharedPreferences file ("bravozo_net"). Call init(Context) once from the Application.
package com.bravozo.net.net.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePreferenceUtils {

    public static final String FILE_NAME = "bravozo_net";
    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    private static SharedPreferences prefs() {
        if (appContext == null) {
            // Not initialised yet: fall back to the running Application.
            try {
                init((Context) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null));
            } catch (Exception e) {
                throw new IllegalStateException("SharePreferenceUtils.init(Context) was not called", e);
            }
        }
        return appContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /** Stores a Boolean as a boolean, anything else as its string form. */
    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = prefs().edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }

    /** Reads with the default's type: a boolean for a Boolean default, else a string. */
    public static Object get(String key, Object defaultValue) {
        SharedPreferences sp = prefs();
        if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        }
        return sp.getString(key, defaultValue == null ? null : String.valueOf(defaultValue));
    }
}
