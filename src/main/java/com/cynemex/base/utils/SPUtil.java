/*
 * Stores strings in one private SharedPreferences file through a lazily made singleton; the token
 * and the JSON beans are ordinary string keys in that same file.
 */
package com.cynemex.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.cynemex.base.BaseApplication;

/** The app's key-value store on SharedPreferences; beans are kept as JSON text. */
public class SPUtil {
    private static final String KEY_TOKEN = "token";
    private static SPUtil sInstance;
    private final SharedPreferences sp;

    private SPUtil() {
        sp = BaseApplication.getApp().getSharedPreferences("base_sp", Context.MODE_PRIVATE);
    }

    public static synchronized SPUtil getInstance() {
        if (sInstance == null) {
            sInstance = new SPUtil();
        }
        return sInstance;
    }

    /** The stored text, "" when absent. */
    public String getData(String key) {
        // An absent key and a stored empty string read the same.
        return sp.getString(key, "");
    }

    /** A null value removes the key. */
    public void setData(String key, String value) {
        if (value == null) {
            // apply updates the in-memory values at once and writes to disk in the background, so
            // a read right after sees the new value.
            sp.edit().remove(key).apply();
        } else {
            sp.edit().putString(key, value).apply();
        }
    }

    public String getToken() {
        return getData(KEY_TOKEN);
    }

    public void setToken(String token) {
        setData(KEY_TOKEN, token);
    }

    public void setBean(String key, String json) {
        // The text is stored as given; it is parsed only when getBean reads it.
        setData(key, json);
    }

    /** The bean parsed from the stored JSON, or null when absent or invalid. */
    public <T> T getBean(String key, Class<T> clz) {
        try {
            // An absent key passes null to the parser, and any exception from parsing becomes
            // null.
            return JSON.parseObject(sp.getString(key, null), clz);
        } catch (Exception e) {
            return null;
        }
    }
}
