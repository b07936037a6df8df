package com.example.paidkyb;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start (README): the stub API server, then the launcher activity under Robolectric, as Android starts it.
 * -Dtaps="text,text" taps those views in turn (a text shown, or a view's id name), following the screens they open
 * and going back when a screen closes; "id=text" types text into the view with that id name. Toasts are printed.
 * "label@fx;fy" drags from the middle of that view to (fx, fy) of its size (e.g. "lrecyclerview@0.5;-1" scrolls down);
 * a screen that finishes hands its result back to the one below. A permission the app asks for is printed and answered
 * by the step "允许" (allow) or "拒绝" (refuse); "下载链接:URL" taps the shown page's download link ({base}: the stub
 * server) and "下载完成" finishes the last download; downloads handed to the download manager and intents that leave the
 * app are printed; a tap on a disabled view does nothing.
 * Prints the texts on screen and saves target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        System.out.println("Stub API server: " + Host.server().baseUrl());
        android.app.Application app = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(launch, 0);
        PackageInfo downloads = new PackageInfo(); // the phone's download manager, which the update hands its APK to
        downloads.packageName = "com.android.providers.downloads";
        downloads.applicationInfo = new ApplicationInfo();
        downloads.applicationInfo.packageName = downloads.packageName;
        shadowOf(app.getPackageManager()).installPackage(downloads);
        ShadowDownloadManager downloadManager = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        int downloadsShown = 0;
        ShadowActivity.PermissionsRequest asked = null, pending = null;
        ActivityController<?> screen = Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), launch).setup();
        Deque<ActivityController<?>> back = new ArrayDeque<>();
        Host.idle();
        for (String label : System.getProperty("taps", "").split(",")) {
            if (label.trim().isEmpty()) continue;
            String[] typed = label.trim().split("=", 2);
            String[] drag = label.trim().split("[@;]");
            if (label.trim().startsWith("下载链接:")) { // the shown page's download link: the WebView hands it to its listener
                String url = label.trim().substring("下载链接:".length()).replace("{base}", Host.server().baseUrl());
                WebView web = Host.first(screen.get().getWindow().getDecorView(), WebView.class);
                DownloadListener listener = web == null ? null : shadowOf(web).getDownloadListener();
                if (listener != null) {
                    listener.onDownloadStart(url, web.getSettings().getUserAgentString(), "",
                            url.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream", -1);
                }
                System.out.println("tap " + label.trim() + (listener == null ? ": no download link on screen" : ""));
            } else if (label.trim().equals("下载完成")) { // the download manager finishes the last download and tells the app
                long id = downloadManager.getRequestCount() - 1;
                if (id >= 0) {
                    shadowOf(downloadManager.getRequest(id)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
                    app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
                }
                System.out.println("下载完成" + (id >= 0 ? " " + shadowOf(downloadManager.getRequest(id)).getUri() : ": nothing downloading"));
            } else if (pending != null && (label.trim().equals("允许") || label.trim().equals("拒绝"))) {
                boolean allow = label.trim().equals("允许"); // the system's permission prompt answers the asking screen
                int[] results = new int[pending.requestedPermissions.length];
                Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
                if (allow) shadowOf(app).grantPermissions(pending.requestedPermissions);
                screen.get().onRequestPermissionsResult(pending.requestCode, pending.requestedPermissions, results);
                System.out.println(label.trim() + " " + String.join(", ", pending.requestedPermissions));
                pending = null;
            } else if (typed.length == 2) {
                View field = Host.find(screen.get().getWindow().getDecorView(), typed[0]);
                if (field instanceof TextView) ((TextView) field).setText(typed[1]);
                System.out.println("type " + label.trim() + (field instanceof TextView ? "" : ": not on screen"));
                Host.idle();
            } else if (drag.length == 3) {
                boolean ok = Host.drag(screen.get(), drag[0], Float.parseFloat(drag[1]), Float.parseFloat(drag[2]));
                System.out.println("drag " + label + (ok ? "" : ": not on screen"));
            } else {
                View tapped = Host.tap(screen.get(), label.trim());
                System.out.println("tap " + label + (tapped == null ? ": not on screen" : tapped.isEnabled() ? "" : ": disabled"));
            }
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // a user's pace: delayed work comes due
            Host.idle();
            if (ShadowToast.getLatestToast() != null) System.out.println("toast " + ShadowToast.getTextOfLatestToast());
            ShadowToast.reset();
            ShadowActivity.PermissionsRequest request = shadowOf(screen.get()).getLastRequestedPermission();
            if (request != null && request != asked) {
                asked = pending = request;
                System.out.println("permission request: " + String.join(", ", request.requestedPermissions) + " (允许 / 拒绝)");
            }
            for (; downloadsShown < downloadManager.getRequestCount(); downloadsShown++) {
                ShadowDownloadManager.ShadowRequest download = shadowOf(downloadManager.getRequest(downloadsShown));
                System.out.println("download " + download.getUri() + " \"" + download.getTitle() + "\"");
            }
            for (boolean moved = true; moved; ) {
                Intent next = shadowOf(app).getNextStartedActivity();
                moved = next != null;
                if (moved && "android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction())) {
                    continue; // the permission prompt, printed above
                } else if (moved && (next.getComponent() == null || !next.getComponent().getPackageName().equals(app.getPackageName()))) {
                    String action = String.valueOf(next.getAction());
                    System.out.println("leaves the app: ACTION_" + action.substring(action.lastIndexOf('.') + 1) + (next.getData() == null ? "" : " " + next.getData()));
                } else if (moved) {
                    if (screen.pause().stop().get().isFinishing()) screen.destroy(); else back.push(screen);
                    screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
                } else if (screen.get().isFinishing() && !back.isEmpty()) {
                    moved = true;
                    Activity done = screen.get();
                    screen.pause().stop().destroy();
                    screen = back.pop().restart().resume();
                    try {
                        shadowOf(screen.get()).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
                    } catch (NullPointerException startedWithoutResult) {
                        // nothing to hand back
                    }
                }
                Host.idle();
            }
        }
        Activity top = screen.get();
        System.out.println("== " + top.getClass().getSimpleName() + (top.isFinishing() ? " (closed)" : ""));
        List<View> windows = Host.windows(top);
        View decor = windows.get(0);
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        for (View window : windows) {
            StringBuilder texts = new StringBuilder();
            Host.texts(window, texts);
            System.out.print(texts);
            canvas.save();
            canvas.translate((decor.getWidth() - window.getWidth()) / 2f, (decor.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
            canvas.restore();
        }
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }
}
