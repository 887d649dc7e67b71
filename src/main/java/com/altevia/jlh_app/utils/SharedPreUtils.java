/*
 * Wraps one private SharedPreferences file in a lazily created singleton. Reads and writes go
 * through that single file, and writes use commit, so they are stored when the call returns.
 */
package com.altevia.jlh_app.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.altevia.jlh_app.global.App;

/**
 * 功能：本地键值存储(SharedPreferences)
 */
public class SharedPreUtils {

    private static final String PREFS_NAME = "jlh_app_prefs";
    private static SharedPreUtils instance = null;

    private final Context context;
    private final SharedPreferences preferences;

    private SharedPreUtils(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Bound to the running App (a new App, as after a restart, gets a new instance).
     */
    public static synchronized SharedPreUtils getInstance() {
        // A new App object leaves the cached instance with an old context, so the instance is
        // built again.
        if (instance == null || instance.context != App.getInstance()) {
            instance = new SharedPreUtils(App.getInstance());
        }
        return instance;
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void putString(String key, String value) {
        // commit writes synchronously on the calling thread.
        preferences.edit().putString(key, value).commit();
    }

    public void clear() {
        // Removes every key in this file, including the saved device id.
        preferences.edit().clear().commit();
    }
}
