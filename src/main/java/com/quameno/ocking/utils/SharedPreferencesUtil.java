package com.quameno.ocking.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one key/value store for strings (user, tokens, device ids, flags).
 */
public class SharedPreferencesUtil {

    private static final String FILE_NAME = "ocking_config";
    private static SharedPreferencesUtil instance;
    private final SharedPreferences preferences;

    private SharedPreferencesUtil(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized SharedPreferencesUtil getInstance(Context context) {
        if (instance == null) {
            instance = new SharedPreferencesUtil(context);
        }
        return instance;
    }

    public void setSharedPreferences(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    /**
     * The stored value, or defValue when the key was never set.
     */
    public String getSharePreferences(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    /**
     * The stored value, or "" when the key was never set.
     */
    public String getStringValues(String key) {
        return preferences.getString(key, "");
    }
}
