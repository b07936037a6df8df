package com.example.paidkyb;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.example.paidkyb.stubserver.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** The host's part for the start command and the tests: the stub API server, the looper, started screens, taps. */
public class Host {
    private static StubServer server;

    public static StubServer server() {
        if (server == null) {
            server = StubServer.start(0);
            System.setProperty("paidkyb.baseUrl", server.baseUrl());
            System.setProperty("paidkyb.h5BaseUrl", server.h5BaseUrl());
        }
        return server;
    }

    /** Runs the main looper until the server's replies, delivered through it, have arrived (a slow one waited for). */
    public static void idle() {
        int quiet = 0;
        for (int i = 0; i < 2000 && (i < 120 || quiet < 20); i++) {
            quiet = server != null && server.busy() ? 0 : quiet + 1;
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** Starts, as Android would, the screen that the app asked for last; returns it, or null. */
    public static Activity started() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null || intent.getComponent() == null) return null;
        try {
            Activity next = (Activity) Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            idle();
            return next;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The windows on screen from the bottom up: the activity, then its shown dialogs. */
    public static List<View> windows(Activity activity) {
        List<View> roots = new ArrayList<>();
        roots.add(activity.getWindow().getDecorView());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) roots.add(dialog.getWindow().getDecorView());
        }
        return roots;
    }

    /** Taps the view of the top window showing this text (or with this id name), as a user would; returns it, or null. */
    public static View tap(Activity activity, String label) {
        List<View> roots = windows(activity);
        for (int i = roots.size() - 1; i >= 0; i--) {
            View view = find(roots.get(i), label);
            while (view != null && !view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
            if (view != null) {
                if (view.isEnabled()) view.performClick(); // a disabled view takes no tap, as on a phone
                idle();
                return view;
            }
        }
        return null;
    }

    /** Presses the middle of the view (as tap finds it), moves to (fx, fy) of its size in ten steps, holds, releases. */
    public static boolean drag(Activity activity, String label, float fx, float fy) {
        List<View> roots = windows(activity);
        for (int i = roots.size() - 1; i >= 0; i--) {
            View view = find(roots.get(i), label);
            if (view == null) continue;
            int[] at = new int[2];
            view.getLocationInWindow(at);
            float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
            float dx = at[0] + fx * view.getWidth() - x, dy = at[1] + fy * view.getHeight() - y;
            long t = SystemClock.uptimeMillis();
            for (int s = 0; s <= 12; s++) {
                int action = s == 0 ? MotionEvent.ACTION_DOWN : s == 12 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
                int at10 = Math.min(s, 10); // held still for a while before the release: no fling
                MotionEvent e = MotionEvent.obtain(t, t + at10 * 10 + (s > 10 ? 500 : 0), action, x + dx * at10 / 10, y + dy * at10 / 10, 0);
                roots.get(i).dispatchTouchEvent(e);
                e.recycle();
            }
            idle();
            return true;
        }
        return false;
    }

    /** The view showing this text (or with this id name or content description); "label#n": the n-th such view. */
    public static View find(View view, String label) {
        String[] nth = label.split("#(?=\\d+$)");
        return find(view, nth[0], new int[]{nth.length > 1 ? Integer.parseInt(nth[1]) : 1});
    }

    private static View find(View view, String label, int[] left) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if ((view instanceof TextView && label.contentEquals(((TextView) view).getText()) || view.getId() > 0 && label.equals(idName(view))
                || label.contentEquals(String.valueOf(view.getContentDescription()))) && --left[0] == 0) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), label, left);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static String idName(View view) {
        try {
            Resources resources = view.getResources(); // the app's own ids, not Android's (android:id/content)
            return "android".equals(resources.getResourcePackageName(view.getId())) ? null : resources.getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The first view of this kind in the window, depth first, or null. */
    public static <T extends View> T first(View view, Class<T> kind) {
        if (kind.isInstance(view)) return kind.cast(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = first(((ViewGroup) view).getChildAt(i), kind);
            if (found != null) return found;
        }
        return null;
    }

    /** The texts a user sees in a window, one per line. */
    public static void texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
