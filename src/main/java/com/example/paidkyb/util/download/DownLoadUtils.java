/*
 * A lazily created singleton around the first context it is given. canDownload checks the enabled
 * state of the system download provider, and skipToDownloadManager opens that provider's app
 * settings page so the user can turn it back on.
 */
package com.example.paidkyb.util.download;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

/**
 * Whether the system download manager can be used, and its settings page when it is turned off.
 */
public class DownLoadUtils {

    private static final String DOWNLOAD_PACKAGE = "com.android.providers.downloads";
    private static DownLoadUtils instance;
    private final Context context;

    private DownLoadUtils(Context context) {
        this.context = context;
    }

    public static DownLoadUtils getInstance(Context context) {
        // Later calls return this first instance and ignore their context.
        if (instance == null) {
            instance = new DownLoadUtils(context);
        }
        return instance;
    }

    public boolean canDownload() {
        try {
            int state = context.getPackageManager().getApplicationEnabledSetting(DOWNLOAD_PACKAGE);
            // The default state and the explicitly enabled state both count as usable; only the
            // three disabled states return false.
            return state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                    && state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER
                    && state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED;
        } catch (IllegalArgumentException e) {
            // the download manager is not installed
            return false;
        }
    }

    public void skipToDownloadManager() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + DOWNLOAD_PACKAGE));
        // NEW_TASK lets the settings page start from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
