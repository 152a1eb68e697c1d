/*
 * Tests for tab 0 of MainActivity: the property card, notices, banner ads, the hotline, home
 * services, pull-to-refresh and parking payment, each run against the stub server. tab() launches
 * the app with a saved session, stores the activity in main and waits for the notice flipper to
 * fill. Each test then reads its started intents through main. A test that calls tab() twice
 * checks the second launch, because the second call replaces main. The public helpers wyfw and
 * view find a fragment's view in any FragmentActivity, waiting in wyfw's case until that view
 * exists. A test that changes server data puts it back in a finally block.
 */
package ltd.scmyway.yzpt.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import ltd.scmyway.yzpt.AppTest;
import ltd.scmyway.yzpt.R;
import ltd.scmyway.yzpt.activity.GongGaoActivity;
import ltd.scmyway.yzpt.activity.NewActivity;
import ltd.scmyway.yzpt.activity.SpDetailsActivity;
import ltd.scmyway.yzpt.activity.WebActivity;
import ltd.scmyway.yzpt.activity.WyxxAddActivity;

/** The estate services tab (tab 0 of MainActivity): property card, notices, ads, hotline, home services, parking. */
public class WyfwFragmentTest extends AppTest {
    /**
     * Null until tab() runs; every test calls tab() first.
     */
    private Activity main;

    /** Starts the app with the saved session of mobile and returns tab 0 once its fee rows and notices are in. */
    private View tab(String mobile) {
        savedSession(mobile);
        main = launch();
        View v = wyfw(main);
        // Only the notice flipper is waited for; other parts of the tab are waited for where a
        // test needs them.
        waitFor(() -> ((ViewGroup) v.findViewById(R.id.layout_zx_new)).getChildCount() > 0);
        return v;
    }

    /** The view of tab 0 of MainActivity, once it is there. */
    public static View wyfw(Activity main) {
        waitFor(() -> view(main, WyfwFragment.class) != null);
        // The lookup runs again after the wait, since waitFor gives back no value.
        return view(main, WyfwFragment.class);
    }

    /**
     * Gives the view of the first fragment of cls, or null when none is added or its view is not
     * made yet; the cast requires a FragmentActivity.
     */
    public static View view(Activity a, Class<? extends Fragment> cls) {
        for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) return f.getView();
        }
        return null;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        // Searching from the decor view covers the whole window of the activity.
        return text(a.getWindow().getDecorView(), id);
    }

    @Test
    public void propertyCardShowsTheBoundRoomOrOpensBinding() {
        View v = tab("13800000001");
        waitFor(() -> text(v, R.id.wyfw_grxx_dz).equals("1栋1单元5-502"));
        assertEquals("张三", text(v, R.id.wyfw_grxx_useranme));
        v.findViewById(R.id.user_wyxx_layout).performClick();
        // With a room already bound, the card starts nothing.
        assertNull(shadowOf(main).getNextStartedActivity());

        // A second launch for the account without a bound property; main now refers to this
        // launch.
        View u = tab("13800000003");
        assertEquals("请绑定物业信息", text(u, R.id.wyfw_grxx_dz));
        // With no room bound, no fee rows show.
        assertEquals(0, ((ViewGroup) u.findViewById(R.id.wyfw_fyxx)).getChildCount());
        u.findViewById(R.id.user_wyxx_layout).performClick();
        assertEquals(WyxxAddActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void noticesOpenFromTheFlipperAndTheMoreList() {
        View v = tab("13800000001");
        ViewGroup flipper = v.findViewById(R.id.layout_zx_new);
        // the expired notice and the other estate's are left out
        assertEquals(3, flipper.getChildCount());
        assertTrue(texts(flipper).startsWith("头条 | 停水通知 | "));
        flipper.getChildAt(0).performClick();
        // follow starts the notice screen that the tap requested.
        Activity notice = follow(main);
        assertEquals(GongGaoActivity.class, notice.getClass());
        assertEquals("通知公告", text(notice, R.id.common_title_text));
        assertEquals("停水通知", text(notice, R.id.biaoti));
        assertEquals("2026年12月10日", text(notice, R.id.ztrq));
        ViewGroup fujian = notice.findViewById(R.id.fujian);
        assertEquals(1, fujian.getChildCount());
        // The attachment image arrives later, so the test waits for its drawable.
        waitFor(() -> ((ImageView) fujian.getChildAt(0)).getDrawable() != null);

        v.findViewById(R.id.home_zxzx_more_tv).performClick();
        Activity more = follow(main);
        assertEquals(NewActivity.class, more.getClass());
        ViewGroup list = more.findViewById(R.id.layout_zx_new);
        waitFor(() -> list.getChildCount() == 3);
        assertTrue(texts(list).contains("冬季消防安全提示"));
        // The third row of the more list opens its own notice screen.
        list.getChildAt(2).findViewById(R.id.new_layout).performClick();
        Activity third = follow(more);
        assertEquals("电梯年检安排", text(third, R.id.biaoti));
        assertEquals("2026年11月15日", text(third, R.id.ztrq));
        assertEquals(1, ((ViewGroup) third.findViewById(R.id.fujian)).getChildCount());
        // a notice without attachments shows no image
        list.getChildAt(1).findViewById(R.id.new_layout).performClick();
        assertEquals(0, ((ViewGroup) follow(more).findViewById(R.id.fujian)).getChildCount());
    }

    @Test
    public void bannerAdsOpenTheLinkOrTheProduct() {
        View v = tab("13800000001");
        // The banner's first child is its pager; the wait makes sure both ad pages are laid out
        // before they are tapped.
        ViewPager pager = (ViewPager) ((ViewGroup) v.findViewById(R.id.banner)).getChildAt(0);
        waitFor(() -> pager.getAdapter() != null && pager.getChildCount() == 2);
        pager.getChildAt(0).performClick();
        Activity web = follow(main);
        assertEquals(WebActivity.class, web.getClass());
        assertEquals("物业服务指南", text(web, R.id.common_title_text));
        assertEquals("http://app.example:8701/yszc.html",
                shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());

        // A product ad only starts the details screen with its product code, so the intent alone
        // is checked.
        pager.getChildAt(1).performClick();
        Intent product = shadowOf(main).getNextStartedActivity();
        assertEquals(SpDetailsActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("SP001", product.getStringExtra("spbs"));
    }

    @Test
    public void hotlineOpensTheDialerWithTheServersNumber() {
        View v = tab("13800000001");
        v.findViewById(R.id.wyfw_center_wyrx).performClick();
        // The number comes from the server, so the dial intent starts only after that answer.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:028-85550001", dial.getDataString());
    }

    @Test
    public void homeServicesOpensTheShopOnItsCategory() {
        View v = tab("13800000001");
        View shop = view(main, JjshFragment.class);
        // the shop's categories: its two own and the server's three
        waitFor(() -> ((RecyclerView) shop.findViewById(R.id.jjsh_sort_list)).getChildCount() == 5);
        v.findViewById(R.id.wyfw_center_jzfw).performClick();
        assertEquals(1, ((ViewPager) main.findViewById(R.id.main_pager)).getCurrentItem());
        // JjshFragment clicks the category row 50 ms after it resumes
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        waitFor(() -> texts(shop.findViewById(R.id.jjsh_sp_list)).contains("家庭日常保洁 2小时"));
        // Only goods of the home services category are listed, so fruit does not show.
        assertFalse(texts(shop.findViewById(R.id.jjsh_sp_list)).contains("红富士苹果"));
    }

    @Test
    public void pullToRefreshReloadsNoticesFeesAndAds() {
        View v = tab("13800000001");
        ViewPager pager = (ViewPager) ((ViewGroup) v.findViewById(R.id.banner)).getChildAt(0);
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        // what the estate's staff change on the server meanwhile
        JsonObject notice = server.db.table("gonggao").get(0).deepCopy();
        notice.addProperty("biaoti", "停电通知");
        notice.addProperty("ztrq", System.currentTimeMillis());
        server.db.table("gonggao").add(notice);
        JsonObject ad = server.db.find("guanggao", "counter", 3);
        // With sfwx set to 0 this ad is listed too, which is why the wait below expects 3 pages.
        ad.addProperty("sfwx", 0);
        JsonObject fee = server.db.find("fy", "roomno", "XQ01-CW-B1-001");
        long due = fee.get("fydqrq").getAsLong();
        // Moving this fee's due date 40 days into the past makes it show, and it is the row with
        // 200.00.
        fee.addProperty("fydqrq", System.currentTimeMillis() - 40 * DateUtils.DAY_IN_MILLIS);
        try {
            SmartRefreshLayout refresh = v.findViewById(R.id.mRefreshLayout);
            pull(refresh, true);
            waitFor(() -> texts(v.findViewById(R.id.layout_zx_new)).contains("停电通知")
                    && pager.getAdapter().getCount() == 3
                    && texts(v.findViewById(R.id.wyfw_fyxx)).contains("200.00"));
            assertFalse(spinning(refresh));
            // The fee list now holds two rows: the one shown before and this overdue fee.
            assertEquals(2, ((ViewGroup) v.findViewById(R.id.wyfw_fyxx)).getChildCount());
        } finally {
            // server is a static field whose data outlives this test, so the changes are undone
            // here.
            server.db.table("gonggao").remove(notice);
            ad.addProperty("sfwx", 1);
            fee.addProperty("fydqrq", due);
        }
    }

    @Test
    public void parkingPaymentNeedsMorePointsThanTheCodeTablesMinimum() {
        View u = tab("13800000003");
        u.findViewById(R.id.wyfw_center_wyjf).performClick();
        // This account has fewer points than the minimum the code table sets, so a toast answers
        // the tap and no screen opens.
        waitFor(() -> "当前积分不足，不可抵扣停车费".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
