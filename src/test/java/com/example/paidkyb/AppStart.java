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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start (README): the stub API server, then the launcher activity under Robolectric, as Android starts it.
 * -Dtaps="text,text" taps those views in turn (a text shown, or a view's id name), following the screens they open;
 * a screen that finishes hands its result back to the one below;
 * "label@fx;fy" drags from the middle of that view to (fx, fy) of its size (e.g. "lrecyclerview@0.5;-1" scrolls down).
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
        Activity top = (Activity) Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), launch).setup().get();
        Host.idle();
        Deque<Activity> back = new ArrayDeque<>();
        for (String label : System.getProperty("taps", "").split(",")) {
            if (label.trim().isEmpty()) continue;
            String[] drag = label.trim().split("[@;]");
            boolean ok = drag.length == 3 ? Host.drag(top, drag[0], Float.parseFloat(drag[1]), Float.parseFloat(drag[2])) : Host.tap(top, label.trim());
            System.out.println((drag.length == 3 ? "drag " : "tap ") + label + (ok ? "" : ": not on screen"));
            for (Activity next = Host.started(); next != null; next = Host.started()) {
                back.push(top);
                top = next;
            }
            if (top.isFinishing() && !back.isEmpty()) {
                Activity done = top;
                top = back.pop();
                try {
                    shadowOf(top).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
                } catch (NullPointerException startedWithoutResult) {
                    // nothing to hand back
                }
                Host.idle();
                System.out.println("back to " + top.getClass().getSimpleName());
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
