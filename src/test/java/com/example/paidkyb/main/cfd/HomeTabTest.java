/*
 * Exercises the home tab list of MainActivity on a fixed 360×640dp xhdpi screen with the stub
 * server's data: the category grid, loan slider, banner, hot product groups, credit cards,
 * strategy images, news rows, pull-to-refresh, and several adapters bound directly. open() starts
 * the server, sets "show_product_details", logs in a new user id, records each created fragment
 * and then idles so the list is filled. Rows further down are reached by dragging the list through
 * row(), and taps go through click. The "show_product_details" value, read when a tap happens,
 * decides whether a product opens ItemDetailsActivity or shows ToPartyDialogFragment.
 */
package com.example.paidkyb.main.cfd;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.example.paidkyb.Host;
import com.example.paidkyb.MainActivity;
import com.example.paidkyb.R;
import com.example.paidkyb.addfunction.WebViewActivity2;
import com.example.paidkyb.helper.ConfigHelper;
import com.example.paidkyb.main.ToPartyDialogFragment;
import com.example.paidkyb.main.cfd.activity.InfoActivity;
import com.example.paidkyb.main.cfd.adapter.HotFirstAdapter;
import com.example.paidkyb.main.cfd.adapter.WealthAdapter;
import com.example.paidkyb.main.cfd.bean.NewHomeBean;
import com.example.paidkyb.main.cfd.view.MySeekBar;
import com.example.paidkyb.main.information.activity.ItemDetailsActivitys;
import com.example.paidkyb.main.jk.fragment.LoanFragment;
import com.example.paidkyb.main.loan.activity.H5WebViewActivity;
import com.example.paidkyb.main.loan.activity.ItemDetailsActivity;
import com.example.paidkyb.main.my.fragment.MyFragment;
import com.example.paidkyb.util.config.SystemParams;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab (WealthFragment) as MainActivity shows it with the stub server's data: each section shows and acts. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeTabTest {
    private MainActivity main;
    private RecyclerView list;
    /**
     * Filled by the lifecycle callback registered in open(); assertDialog reads its last entry.
     */
    private final List<Fragment> created = new ArrayList<>();

    @Before
    public void open() {
        Host.server();
        details("7");
        // System.nanoTime gives each test a user id that was not used before.
        SystemParams.getInstance().setUserInfo(String.valueOf(System.nanoTime()), "13800000000");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The callback is registered before idling, so fragments created while data loads are
        // recorded; false limits it to this manager and leaves out child fragment managers.
        main.getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentCreated(FragmentManager fm, Fragment f, Bundle state) {
                created.add(f);
            }
        }, false);
        Host.idle();
        // lrecyclerview is the main home list that row() and the drags scroll.
        list = main.findViewById(R.id.lrecyclerview);
    }

    @Test
    public void categoryGridShowsNamesAndIconsAndOpensLoanAtTheNamedTab() {
        RecyclerView grid = main.findViewById(R.id.lrecyclerview_type);
        String[] names = {"极速贷", "信用贷", "大额贷", "最新产品"};
        int[] icons = {R.mipmap.types1, R.mipmap.types2, R.mipmap.types3, R.mipmap.types4};
        // The loan sub-tab each category opens, in grid order; for example the third cell, "大额贷",
        // opens sub-tab 3.
        int[] subs = {2, 4, 3, 1};
        for (int i = 0; i < 4; i++) {
            View cell = grid.getChildAt(i);
            assertEquals(names[i] + "\n", texts(cell));
            // getCreatedFromResId gives the resource the cell's drawable was loaded from, which
            // must be the matching mipmap.
            assertEquals(icons[i], shadowOf(((ImageView) cell.findViewById(R.id.img_product_type)).getDrawable()).getCreatedFromResId());
            click(cell);
            assertTab(1, subs[i]);
        }
    }

    @Test
    public void loanSliderShowsAmountsFollowsDragAndApplyOpensDetailsOrDialog() {
        // The slider row's visible texts, top to bottom: title, current amount 2900 with its unit,
        // then the minimum, middle and maximum marks and the button.
        assertEquals("极速借款 最快1小时到账\n2900\n元\n1000\n10500\n20000\n立即借款\n", texts(main.findViewById(R.id.ll_spinner)));
        View bar = main.findViewById(R.id.seekBar);
        // r is 8dp in pixels, so 16px at xhdpi's density of 2; the track is taken to run from r to
        // width − r.
        float r = 8 * bar.getResources().getDisplayMetrics().density;
        // The target x lies 25.5% of the way along that track, expressed as a fraction of the full
        // width as drag expects; the drag holds before release, so the value does not fling past
        // it.
        Host.drag(main, "seekBar", (r + 0.255f * (bar.getWidth() - 2 * r)) / bar.getWidth(), 0.5f);
        assertEquals("5750", ((TextView) main.findViewById(R.id.tv_money)).getText().toString());
        // The config is read when the tap happens, so changing it between two taps on the same row
        // switches what opens.
        details("1");
        click(main.findViewById(R.id.rl_loan));
        Intent intent = next(ItemDetailsActivity.class);
        // id, title and enterType are joined so that a single assertion checks all three extras.
        assertEquals("2 闪电花 recommend", intent.getStringExtra("id") + " " + intent.getStringExtra("title") + " " + intent.getStringExtra("enterType"));
        details("6");
        click(main.findViewById(R.id.rl_loan));
        // With "6" the same tap shows the dialog for product 1 with enterType "recommend" instead
        // of starting a screen.
        assertDialog("1", "recommend");
    }

    @Test
    public void bannerShowsItsImagesAndOpensDetailsDialogOrPage() {
        // The banner's first child is the ViewPager that holds its pages.
        ViewPager pager = (ViewPager) ((ViewGroup) main.findViewById(R.id.banner)).getChildAt(0);
        assertEquals(2, pager.getAdapter().getCount());
        // Pages can be laid out in either child order, so the page at left 0 is taken as the first
        // one shown.
        View first = pager.getChildAt(0).getLeft() == 0 ? pager.getChildAt(0) : pager.getChildAt(1);
        View second = first == pager.getChildAt(0) ? pager.getChildAt(1) : pager.getChildAt(0);
        assertLoaded(first);
        assertLoaded(second);
        details("2");
        click(first);
        Intent intent = next(ItemDetailsActivity.class);
        assertEquals("2 详情 banner", intent.getStringExtra("id") + " " + intent.getStringExtra("title") + " " + intent.getStringExtra("enterType"));
        details("5");
        click(first);
        assertDialog("2", "banner");
        // The second banner page opens H5WebViewActivity whatever the details value is; its URL
        // lies under the server's h5 base.
        click(second);
        intent = next(H5WebViewActivity.class);
        assertEquals("信用卡精选 " + Host.server().h5BaseUrl() + "cards/1.html", intent.getStringExtra("title") + " " + intent.getStringExtra("url"));
    }

    @Test
    public void hotGroupsShowRowsThatOpenDetailsOrDialogAndMoreOpensLoan() {
        // row(3) drags the list until adapter position 3, the hot groups, is laid out.
        RecyclerView groups = row(3).findViewById(R.id.lrecyclerview_hot);
        // For each group: its title and subtitle, then for each product its name, speed or amount
        // range, pass rate and rate label.
        assertEquals("极速贷\n老司机都在用\n速借宝\n1小时放款\n93%\n通过率\n闪电花\n10分钟放款\n95%\n通过率\n", texts(groups.getChildAt(0)));
        assertEquals("大额贷\n白户也可借\n金橙贷\n10000-200000元\n82%\n通过率\n安心分期\n5000-100000元\n85%\n通过率\n", texts(groups.getChildAt(1)));
        details("4");
        // With "4" the products open ItemDetailsActivity; with "3" (below) they show the dialog
        // with enterType "home_list".
        click(Host.find(groups, "速借宝"));
        assertEquals("1", next(ItemDetailsActivity.class).getStringExtra("id"));
        click(Host.find(groups, "金橙贷"));
        assertEquals("5", next(ItemDetailsActivity.class).getStringExtra("id"));
        details("3");
        click(Host.find(groups, "闪电花"));
        assertDialog("2", "home_list");
        click(Host.find(groups, "安心分期"));
        assertDialog("6", "home_list");
        // The more button inside the second group must open the loan tab at sub-tab 3.
        click(Host.find(groups.getChildAt(1), "rl_more"));
        assertTab(1, 3);
    }

    @Test
    public void creditCardsShowTagsAndCountsAndATapPostsApplyAndOpensTheLink() {
        View cards = row(4);
        String shown = texts(cards);
        // The applicant count is read before the tap; apply then returns the server's count, so
        // count + 2 means the tap itself posted one apply.
        int count = count(cards, "星光白金卡");
        // Passing the shown text as the message puts the whole card list into any failure.
        assertTrue(shown, shown.startsWith("信用卡推荐\n星光白金卡\n") && shown.contains("\n秒批\n积分兑换\n") && shown.contains("\n贵宾厅\n里程\n高额度\n"));
        click(Host.find(cards, "星光白金卡"));
        Intent intent = next(WebViewActivity2.class);
        assertEquals(Host.server().h5BaseUrl() + "cards/1.html", intent.getStringExtra("url"));
        assertEquals(count + 2, apply(1));
    }

    @Test
    public void strategiesShowImagesOpenTheirLinkAndMoreGoesToTab3() {
        View raiders = row(5);
        RecyclerView images = raiders.findViewById(R.id.lrecyclerview_raider);
        // The strategy row shows exactly two images, and each must finish loading.
        assertEquals(2, images.getChildCount());
        assertLoaded(images.getChildAt(0));
        assertLoaded(images.getChildAt(1));
        click(images.getChildAt(1));
        // The second image opens ItemDetailsActivitys with its article URL under the h5 base.
        assertEquals(Host.server().h5BaseUrl() + "news/4.html", next(ItemDetailsActivitys.class).getStringExtra("url"));
        click(Host.find(raiders, "rl_more"));
        assertTab(3, 0);
    }

    @Test
    public void newsShowsRowsOpensArticlesWithoutCopyButtonAndMoreLinks() {
        View news = row(6);
        assertEquals("最新资讯\n更多 >\n新手借款指南：三步完成申请\n阅读2341\n账单不合要求怎么办？\n阅读2201\n信用卡提额完全攻略\n阅读1501\n查看更多贷款产品 >\n", texts(news));
        click(Host.find(news, "账单不合要求怎么办？"));
        // Host.started builds the requested WebViewActivity2, so its own views can be checked; the
        // copy-phone button must not be visible for news.
        WebViewActivity2 page = (WebViewActivity2) Host.started();
        assertEquals(Host.server().h5BaseUrl() + "news/2.html", page.getIntent().getStringExtra("url"));
        assertTrue(page.findViewById(R.id.tv_copy_phonenum).getVisibility() != View.VISIBLE);
        click(Host.find(news, "rl_more"));
        next(InfoActivity.class);
        // more_info, below the news rows, opens the loan tab at sub-tab 0.
        click(Host.find(news, "more_info"));
        assertTab(1, 0);
    }

    @Test
    public void pullToRefreshAndResult4101ReloadAndTheHeaderFadesIn() {
        // The two taps use the "7" set in open(); next keeps the most recent request as the one
        // whose result is delivered later.
        click(main.findViewById(R.id.rl_loan));
        click(main.findViewById(R.id.rl_loan));
        Intent details = next(ItemDetailsActivity.class);
        View header = main.findViewById(R.id.ll_header);
        // A 10px scroll leaves the header partway through its fade, between 0 and 1.
        list.scrollBy(0, 10);
        assertTrue(header.getAlpha() > 0f && header.getAlpha() < 1f);
        // Dragging down to row 4 scrolls far enough for the header to become fully opaque.
        int count = count(row(4), "商旅金卡");
        assertEquals(1f, header.getAlpha(), 0f);
        while (list.canScrollVertically(-1)) Host.drag(main, "lrecyclerview", 0.5f, 1f);
        assertEquals(0f, header.getAlpha(), 0f);
        // The server's count for card 3 goes up by one, but the list only shows it after a reload.
        apply(3);
        // A further downward drag at the top is the pull-to-refresh, which reloads and shows count
        // + 1.
        Host.drag(main, "lrecyclerview", 0.5f, 1f);
        assertEquals(count + 1, count(row(4), "商旅金卡"));
        apply(3);
        // Result code 1 causes no reload, so the second apply stays unseen; code 4101 reloads and
        // shows count + 2.
        shadowOf(main).receiveResult(details, 1, null);
        Host.idle();
        assertEquals(count + 1, count(row(4), "商旅金卡"));
        shadowOf(main).receiveResult(details, 4101, null);
        Host.idle();
        assertEquals(count + 2, count(row(4), "商旅金卡"));
    }

    @Test
    public void theLoanRowTakesNoCategoriesAndDecimalAmounts() {
        List<NewHomeBean> home = new ArrayList<>();
        // A loan row with an empty category list and decimal amounts "1000.50" and "20000.00".
        home.add(new Gson().fromJson("{\"data\":{\"prod_class\":{\"is_start\":1,\"list\":[]},\"hotProduct\":{\"is_start\":1,\"id\":\"1\","
                + "\"title\":\"极速借款\",\"mixMoney\":\"1000.50\",\"maxMoney\":\"20000.00\"}}}", NewHomeBean.class));
        // The adapter is used outside the list, with the manager's first fragment as its host.
        WealthAdapter adapter = new WealthAdapter(home, main.getSupportFragmentManager().getFragments().get(0));
        // View type 1 is the loan row, bound directly at position 0.
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(list, 1);
        adapter.onBindViewHolder(row, 0);
        // (1000.50 + 20000.00) / 2 = 10500.25, and the middle mark must read "10500", the same as
        // for the whole amounts 1000 and 20000 shown earlier.
        assertEquals("10500", ((TextView) row.itemView.findViewById(R.id.midText)).getText().toString());
    }

    @Test
    public void aHotGroupShowsAfterAHiddenOneAndASubtitleWithoutColonShowsWhole() {
        // The first group has is_start 0 and the second 1, with a subtitle "82%" that has no
        // colon.
        RecyclerView.Adapter groups = new HotFirstAdapter(main, Arrays.asList(new Gson().fromJson("[{\"is_start\":0,\"list\":[]},"
                + "{\"is_start\":1,\"title\":\"大额贷\",\"list\":[{\"id\":\"5\",\"title\":\"金橙贷\",\"subTitle\":\"82%\"}]}]",
                NewHomeBean.DataBean.ClassListBean.ListBeanXXX[].class)));
        RecyclerView.ViewHolder group = groups.onCreateViewHolder(list, 0);
        groups.onBindViewHolder(group, 0);
        // The hidden group collapses to height 0; binding the same holder to the shown group must
        // set WRAP_CONTENT again, so reused holders do not stay collapsed.
        assertEquals(0, group.itemView.getLayoutParams().height);
        groups.onBindViewHolder(group, 1);
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, group.itemView.getLayoutParams().height);
        RecyclerView.Adapter rows = ((RecyclerView) group.itemView.findViewById(R.id.recyclerview_hot1)).getAdapter();
        RecyclerView.ViewHolder row = rows.onCreateViewHolder(list, 0);
        rows.onBindViewHolder(row, 0);
        // A subtitle without a colon shows whole as "82%".
        assertNotNull(Host.find(row.itemView, "82%"));
    }

    @Test
    public void theSliderThumbStaysWhereATouchPutIt() {
        // The seek bar is built on its own and laid out 400 by 40 pixels.
        MySeekBar bar = new MySeekBar(main);
        bar.layout(0, 0, 400, 40);
        float[] thumb = new float[1];
        // This canvas keeps only the cx of each drawCircle call, taken as the thumb's x.
        Canvas canvas = new Canvas() {
            @Override
            public void drawCircle(float cx, float cy, float radius, Paint paint) {
                thumb[0] = cx;
            }
        };
        // A release at x = 300 places the thumb there.
        bar.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 300, 20, 0));
        // Setting the progress to its own value must not move the thumb away from 300.
        bar.setProcess(bar.getProgress());
        bar.draw(canvas);
        assertEquals(300, thumb[0], 0.01f);
        // Laying it out again at height 48 must keep the thumb at x = 300.
        bar.layout(0, 0, 400, 48);
        bar.draw(canvas);
        assertEquals(300, thumb[0], 0.01f);
    }

    /**
     * Sets the details switch that decides, at tap time, between the product screen and the
     * dialog.
     */
    private static void details(String bits) {
        ConfigHelper.getInstance().putConfig("show_product_details", bits);
    }

    /** Drags the home list up until its row at this position is laid out. */
    private View row(int position) {
        // At most 20 drags; each one moves the finger from the middle to the top, which scrolls
        // the content up, and a row never reached fails.
        for (int i = 0; i < 20; i++) {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
            if (holder != null) return holder.itemView;
            Host.drag(main, "lrecyclerview", 0.5f, 0f);
        }
        throw new AssertionError("row " + position);
    }

    /** The image the app asked Glide for has arrived (these views have no placeholder). */
    private static void assertLoaded(View image) {
        // Up to 20 idles, and each idle runs at least 120 looper rounds with 5ms sleeps, so about
        // 0.6s or more each.
        for (int i = 0; i < 20 && ((ImageView) image).getDrawable() == null; i++) Host.idle();
        assertNotNull(((ImageView) image).getDrawable());
    }

    private static void click(View view) {
        while (!view.isClickable()) view = (View) view.getParent();
        view.performClick();
        Host.idle();
    }

    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        Host.texts(view, out);
        return out.toString();
    }

    private static int count(View cards, String card) {
        // (?s) lets the pattern span lines: it finds the card's name line, skips one line and
        // takes the digits before "人已申请"; for example "…\n星光白金卡\n秒批\n37人已申请\n…" gives 37.
        return Integer.parseInt(texts(cards).replaceAll("(?s).*\n" + card + "\n.*?\n(\\d+)人已申请\n.*", "$1"));
    }

    private static Intent next(Class<?> screen) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Fails unless the most recent request is for this screen, and the request is used up.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The dialog was shown (it then goes on to the product's page by itself). */
    private void assertDialog(String id, String type) {
        // The most recently created fragment must be the dialog, carrying the product id and
        // enterType in its arguments.
        Fragment dialog = created.get(created.size() - 1);
        assertTrue(dialog instanceof ToPartyDialogFragment);
        assertEquals(id + " " + type, dialog.getArguments().getString("id") + " " + dialog.getArguments().getString("enterType"));
        // The dialog goes on to the product page by itself, so the started requests are cleared to
        // keep later next() calls from seeing it.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    private void assertTab(int tab, int sub) {
        ViewGroup bar = main.findViewById(R.id.ll_tab);
        // The bar has four tabs, and only the given one may be selected.
        for (int i = 0; i < 4; i++) assertEquals(i == tab, bar.getChildAt(i).isSelected());
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Only a shown LoanFragment is checked for the sub-tab its pager is on.
            if (f instanceof LoanFragment && !f.isHidden()) assertEquals(sub, ((LoanFragment) f).view_pager.getCurrentItem());
            // The LoanFragment is shown only on tab 1 and the MyFragment only on tab 3; for tab 0
            // both must be hidden.
            if (f instanceof LoanFragment || f instanceof MyFragment) assertEquals(tab == (f instanceof LoanFragment ? 1 : 3), !f.isHidden());
        }
    }

    /** Another applicant for this card, posted to the stub server; returns the card's new count. */
    private static int apply(int card) {
        try {
            // POSTs the form body id=card to NewHome.Apply on the stub server.
            HttpURLConnection http = (HttpURLConnection) new URL(Host.server().baseUrl() + "NewHome.Apply").openConnection();
            http.setDoOutput(true);
            try (OutputStream out = http.getOutputStream()) {
                out.write(("id=" + card).getBytes("UTF-8"));
            }
            // The \A delimiter makes next() return the whole reply body at once.
            String reply = new Scanner(http.getInputStream(), "UTF-8").useDelimiter("\\A").next();
            // Takes the quoted digits after "data"; for example {"data":"12"} gives 12, and
            // because . does not match newlines the reply must fit on one line.
            return Integer.parseInt(reply.replaceAll(".*\"data\":\"(\\d+)\".*", "$1"));
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
