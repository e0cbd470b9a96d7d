/*
 * Lazily created singleton for string settings kept in the application's private system_params
 * preference file. Each call looks the file up again through MyApplication, so the class only
 * works once the application's onCreate has run.
 */
package com.example.dessd.util.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.example.dessd.MyApplication;

/**
 * App-wide settings kept in SharedPreferences; "userID" holds the logged-in member's id.
 */
public class SystemParams {

    private static SystemParams instance;

    public static synchronized SystemParams getInstance() {
        if (instance == null) {
            instance = new SystemParams();
        }
        return instance;
    }

    public String getString(String key, String defValue) {
        return preferences().getString(key, defValue);
    }

    public void setString(String key, String value) {
        // apply writes to disk in the background, but the in-memory value changes at once, so a
        // getString that follows sees it.
        preferences().edit().putString(key, value).apply();
    }

    private SharedPreferences preferences() {
        return MyApplication.getInstance().getSharedPreferences("system_params", Context.MODE_PRIVATE);
    }

    public boolean isLoggedIn() {
        return !TextUtils.isEmpty(getString("userID", ""));
    }
}
