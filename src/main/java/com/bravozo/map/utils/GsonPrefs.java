/*
 * Stores lists as JSON text in shared preferences and reads values back by key, decoding with the
 * given Type so generic lists keep their element type. A missing key reads as the empty-string
 * default.
 */
package com.bravozo.map.utils;

import com.google.gson.Gson;
import com.bravozo.net.net.util.SharePreferenceUtils;

import java.lang.reflect.Type;
import java.util.List;

public class GsonPrefs {

    public static <T> T getObject(String key, Type type) {
        String json = (String) SharePreferenceUtils.get(key, "");
        Gson gson = new Gson();
        return gson.fromJson(json, type);
    }

    public static void putList(String key, List objectList) {
        Gson gson = new Gson();
        String json = gson.toJson(objectList);
        SharePreferenceUtils.put(key, json);
    }

}
