package com.example.paidkyb;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.example.paidkyb.util.config.SystemParams;
import com.umeng.analytics.MobclickAgent;

import org.xutils.x;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class MyApplication extends Application {

    /** This app's id and channel on the API server, as the report and privacy page also send them. */
    private static final String APP_ID = "896";
    private static final String CHANNEL_ID = "6";

    private static MyApplication instance;
    private static final Set<Activity> activitySet = new HashSet<>();
    private static boolean isStop;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        x.Ext.init(this);
        SystemParams.init(this);
    }

    public static String getAppPackageID() {
        return APP_ID;
    }

    public static String getChannelID() {
        return CHANNEL_ID;
    }

    /** An id made once per install and kept in SystemParams. */
    public static String getDeviceToken() {
        String token = SystemParams.getInstance().getString("deviceToken");
        if (TextUtils.isEmpty(token)) {
            token = UUID.randomUUID().toString().replace("-", "");
            SystemParams.getInstance().setString("deviceToken", token);
        }
        return token;
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static int getVersionCode() {
        try {
            return instance.getPackageManager().getPackageInfo(instance.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static void addActivitySet(Activity activity) {
        activitySet.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activitySet.remove(activity);
    }

    /** True while an activity that reports it is started. */
    public static void setIsStop(boolean stop) {
        isStop = stop;
    }

    /** Counts one ad visit (type "start" or "home") for the ad id. */
    public void sendStatistics(String type, String id) {
        MobclickAgent.onEvent(this, type, id);
    }
}
