/*
 * downloadApk enqueues the request, then registers a receiver for download-complete broadcasts on
 * the same context. Only the broadcast that carries this request's id unregisters the receiver and
 * posts the event.
 */
package com.example.paidkyb.util.download;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;

import com.blankj.rxbus.RxBus;
import com.example.paidkyb.bean.Constant;

/**
 * Downloads an apk through the system download manager and posts Constant.DOWN_LOAD_COMPLETE on
 * RxBus when that download completes.
 */
public class DownloadApk {

    public static void downloadApk(Context context, String url, String title, String desc) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(title);
        request.setDescription(desc);
        request.setMimeType("application/vnd.android.package-archive");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // The file lands in the app's external Download directory, named after the title: title
        // "update" gives update.apk.
        request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, title + ".apk");
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        long id = manager.enqueue(request);
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                // Completion broadcasts arrive for every download, so the id is compared; a
                // missing extra reads as -1 and is ignored.
                if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) == id) {
                    // Unregistering here makes the event fire once per download and keeps the
                    // receiver from outliving it.
                    context.unregisterReceiver(this);
                    RxBus.getDefault().post(Constant.DOWN_LOAD_COMPLETE);
                }
            }
        }, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }
}
