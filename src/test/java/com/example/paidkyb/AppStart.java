package com.example.paidkyb;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;

/**
 * The app's start (README): the stub API server, then the launcher activity under Robolectric, as Android starts it.
 * -Dtaps="text,text" taps those views in turn (a text shown, or a view's id name), following the screens they open;
 * "id=text" types text into that field; a screen that closes returns to the one below it. Toasts are printed.
 * Prints the texts on screen and saves target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        System.out.println("Stub API server: " + Host.server().baseUrl());
        android.content.Context app = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(launch, 0);
        ActivityController<? extends Activity> launcher = Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), launch).setup();
        Host.controllers.put(launcher.get(), launcher);
        Activity top = launcher.get();
        Deque<Activity> back = new ArrayDeque<>();
        Host.idle();
        for (String label : System.getProperty("taps", "").split(",")) {
            if (label.trim().isEmpty()) continue;
            int eq = label.indexOf('=');
            if (eq > 0) {
                System.out.println("type " + label);
                ((android.widget.TextView) top.findViewById(top.getResources().getIdentifier(label.substring(0, eq).trim(), "id", top.getPackageName()))).setText(label.substring(eq + 1));
                Host.idle();
            } else {
                System.out.println("tap " + label + (Host.tap(top, label.trim()) ? "" : ": not on screen"));
            }
            if (org.robolectric.shadows.ShadowToast.getLatestToast() != null) System.out.println("toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
            org.robolectric.shadows.ShadowToast.reset();
            for (Activity next = Host.started(); next != null; next = Host.started()) {
                if (!top.isFinishing()) back.push(Host.controllers.get(top).pause().get());
                top = next;
            }
            while (top.isFinishing() && !back.isEmpty()) {
                Host.controllers.get(top).pause().stop().destroy();
                top = Host.controllers.get(back.pop()).resume().get();
                Host.idle();
            }
        }
        System.out.println("== " + top.getClass().getSimpleName());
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
