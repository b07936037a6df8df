/*
 * Wraps one private SharedPreferences file in a process-wide singleton. init keeps the application
 * context of whatever context it gets, and getInstance returns null until init runs. Typed getters
 * and setters each read or write a single key. The user helpers group userID, phoneNum and role,
 * and login counts as a non-empty userID. Writes use apply, so later reads in the process see them
 * at once while the disk write happens in the background.
 */
package com.example.paidkyb.util.config;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.example.paidkyb.bean.Constant;
import com.example.paidkyb.bean.UserInfo;

import java.util.HashSet;
import java.util.Set;

/**
 * App settings kept in SharedPreferences; MyApplication calls init before anything reads them.
 */
public class SystemParams {

    private static SystemParams instance;
    private final SharedPreferences sp;

    private SystemParams(Context context) {
        sp = context.getSharedPreferences("system_params", Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        // Keeping the application context means the static instance holds no activity.
        instance = new SystemParams(context.getApplicationContext());
    }

    public static SystemParams getInstance() {
        return instance;
    }

    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public void setString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public void setBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public void setInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public Set<String> getSetString(String key) {
        return sp.getStringSet(key, new HashSet<>());
    }

    public boolean isLoginiIn() {
        return !TextUtils.isEmpty(getString("userID"));
    }

    public UserInfo getUserInfo() {
        return new UserInfo(getString("userID"), getString("phoneNum"),
                UserInfo.Role.valueOf(getString("role", UserInfo.Role.NORMAL.name())));
    }

    public void setUserInfo(String userID, String phoneNum) {
        sp.edit().putString("userID", userID).putString("phoneNum", phoneNum).apply();
    }

    public void clearUserInfo() {
        sp.edit().remove("userID").remove("phoneNum").remove("role").apply();
    }

    /** Counts the starts of the activity's page. */
    public void countPageStartUp(Activity activity) {
        // The key joins the START_UP_COUNT prefix with the activity's full class name, so each
        // activity class has its own counter.
        String key = Constant.START_UP_COUNT + activity.getClass().getName();
        setInt(key, getInt(key, 0) + 1);
    }

    /** True while the page has been started only once. */
    public boolean isPageFirstStartUp(Activity activity) {
        // True only after exactly one countPageStartUp call for that class: the count is 0 before
        // any call and 2 after the second start.
        return getInt(Constant.START_UP_COUNT + activity.getClass().getName(), 0) == 1;
    }
}
