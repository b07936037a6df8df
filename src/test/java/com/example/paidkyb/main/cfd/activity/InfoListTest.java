/*
 * Drives the news list screen under Robolectric against the test server that Host.server()
 * prepares before each test. One test loads the screen, checks one row's texts and thumbnail, and
 * opens that row into WebViewActivity2. It then scrolls to the end and reads LRecyclerView's
 * private noMore flag by reflection. A second test starts with an unreachable base URL so the
 * first load fails, then pulls to refresh twice, and a third binds InformationAdapter directly to
 * one row parsed by Gson. The pull and webView helpers simulate a drag gesture and search a view
 * tree.
 */
package com.example.paidkyb.main.cfd.activity;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.paidkyb.Host;
import com.example.paidkyb.R;
import com.example.paidkyb.addfunction.WebViewActivity2;
import com.example.paidkyb.main.information.adapter.InformationAdapter;
import com.example.paidkyb.main.information.bean.ItemsBean;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InfoListTest {

    @Before
    public void server() {
        Host.server();
    }

    @Test
    public void showsTheNewsOpensARowAndLoadMoreMarksNoMore() throws Exception {
        InfoActivity a = Robolectric.buildActivity(InfoActivity.class).setup().get();
        Host.idle();
        RecyclerView list = a.findViewById(R.id.lrecyclerview);
        // The first load gives ten items; the scroll further down checks that this count does not
        // grow.
        assertEquals(10, list.getAdapter().getItemCount());
        // Child 1 is the row whose title is tapped below and which opens news/2.html.
        View row = list.getChildAt(1);
        assertNotNull(Host.find(row, "账单不合要求怎么办？"));
        assertNotNull(Host.find(row, "2201"));
        assertNotNull(Host.find(row, "2024-05-08"));
        ImageView thumb = row.findViewById(R.id.img_info);
        // The thumbnail can still be empty after one idle, so up to 20 more rounds run until a
        // drawable is set; the assert fails only if none ever arrived.
        for (int i = 0; i < 20 && thumb.getDrawable() == null; i++) Host.idle();
        assertNotNull(thumb.getDrawable());

        Host.tap(a, "账单不合要求怎么办？");
        Activity page = Host.started();
        assertTrue(page instanceof WebViewActivity2);
        assertNotNull(Host.find(page.getWindow().getDecorView(), "内容详情"));
        // The page's WebView is found by walking the decor view, and its shadow records the last
        // URL loaded, here the server's H5 base plus news/2.html.
        assertEquals(Host.server().h5BaseUrl() + "news/2.html", shadowOf(webView(page.getWindow().getDecorView())).getLastLoadedUrl());

        // 100000 pixels overshoots any length this list can have, so the list reaches its bottom;
        // with nothing further to load, noMore turns true and the count stays at 10.
        list.scrollBy(0, 100000);
        Host.idle();
        // noMore is private to LRecyclerView, so the test can read it only through reflection with
        // setAccessible.
        Field noMore = LRecyclerView.class.getDeclaredField("noMore");
        noMore.setAccessible(true);
        assertTrue(noMore.getBoolean(list));
        assertEquals(10, list.getAdapter().getItemCount());
    }

    @Test
    public void aFailedLoadLeavesTheListEmptyAndPullToRefreshReloadsPageOne() {
        String base = System.getProperty("paidkyb.baseUrl");
        // The loopback address on port 1 is given as the base URL so the first load cannot connect
        // and the list stays empty.
        System.setProperty("paidkyb.baseUrl", "http://127.0.0.1:1/");
        InfoActivity a;
        try {
            a = Robolectric.buildActivity(InfoActivity.class).setup().get();
            Host.idle();
        } finally {
            System.setProperty("paidkyb.baseUrl", base);
        }
        RecyclerView list = a.findViewById(R.id.lrecyclerview);
        assertEquals(0, list.getAdapter().getItemCount());
        pull(list);
        assertEquals(10, list.getAdapter().getItemCount());
        // A second pull still shows 10 items, so a refresh replaces page one instead of appending
        // to it, and the first row holds the first news title again.
        pull(list);
        assertEquals(10, list.getAdapter().getItemCount());
        assertNotNull(Host.find(list.getChildAt(0), "新手借款指南：三步完成申请"));
    }

    @Test
    public void aSubtitleWithoutItsMarkShowsWhole() {
        InfoActivity a = Robolectric.buildActivity(InfoActivity.class).setup().get();
        // The row comes from JSON rather than the server so its subtitle is exactly 1200, and the
        // bound row must show that text whole.
        ItemsBean.DataBean.ListBean row = new Gson().fromJson("{\"title\":\"提额攻略\",\"subtitle\":\"1200\",\"time\":\"2024-05-08 10:00\"}", ItemsBean.DataBean.ListBean.class);
        RecyclerView.Adapter adapter = new InformationAdapter(a, Collections.singletonList(row));
        // The list view serves only as the parent for inflating the row, with view type 0.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(a.findViewById(R.id.lrecyclerview), 0);
        adapter.onBindViewHolder(holder, 0);
        assertNotNull(Host.find(holder.itemView, "1200"));
    }

    /**
     * Sends one drag as five touch events sharing one down time: DOWN at s 0, MOVE at 1 to 3, UP
     * at 4, each 20 ms apart. Each step moves y by 50dp in pixels, so at density 2 the finger goes
     * from y 10 to 410.
     */
    private static void pull(View list) {
        long t = SystemClock.uptimeMillis();
        float step = 50 * list.getResources().getDisplayMetrics().density;
        for (int s = 0; s <= 4; s++) {
            int action = s == 0 ? MotionEvent.ACTION_DOWN : s == 4 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent e = MotionEvent.obtain(t, t + s * 20, action, 20, 10 + s * step, 0);
            list.dispatchTouchEvent(e);
            e.recycle();
        }
        Host.idle();
    }

    /**
     * Depth-first search returning the first WebView met, or null; the loop condition ends at once
     * for views that are not ViewGroups.
     */
    private static WebView webView(View v) {
        if (v instanceof WebView) return (WebView) v;
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            WebView found = webView(((android.view.ViewGroup) v).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }
}
