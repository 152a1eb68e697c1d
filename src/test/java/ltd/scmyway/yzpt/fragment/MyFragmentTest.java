package ltd.scmyway.yzpt.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import ltd.scmyway.yzpt.AppTest;
import ltd.scmyway.yzpt.R;
import ltd.scmyway.yzpt.activity.MainActivity;
import ltd.scmyway.yzpt.view.TabItem;
import stubserver.EstateServer;

/** The personal summary and the 优惠券 corner; helpers for the tests of the 我的 tab. */
public class MyFragmentTest extends AppTest {
    /** U1001 logged in, the app on its 我的 tab once the summary has arrived. */
    public static MainActivity openMy() {
        savedSession("13800000001");
        MainActivity main = (MainActivity) launch();
        waitFor(() -> main.findViewById(R.id.my_name) != null);
        click(main, R.id.main_tab_item_my);
        waitFor(() -> text(main, R.id.my_name).length() > 0);
        return main;
    }

    /** A server in its seed state, for a class whose tests change what it holds. */
    public static void freshServer() throws Exception {
        server.stop();
        server = EstateServer.start(EstateServer.PORT);
    }

    public static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void click(Activity a, int id) {
        click(a.findViewById(id));
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    public static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Asserts that the visible texts under v include each part. */
    public static void shows(View v, String... parts) {
        for (String p : parts) {
            assertTrue(texts(v), texts(v).contains(p));
        }
    }

    /** Page i of the activity's view pager. */
    public static View page(Activity a, int i) {
        ViewPager vp = a.findViewById(R.id.viewpager);
        return ((FragmentStatePagerAdapter) vp.getAdapter()).getItem(i).getView();
    }

    /** Taps tab i and returns its page. */
    public static View show(Activity a, int i) {
        ((TabLayout) a.findViewById(R.id.tablayout)).getTabAt(i).select();
        shadowOf(Looper.getMainLooper()).idle();
        return page(a, i);
    }

    public static int count(View root) {
        return ((RecyclerView) root.findViewById(R.id.list)).getAdapter().getItemCount();
    }

    /** Row i of the list under root, laid out. */
    public static View row(View root, int i) {
        RecyclerView rv = root.findViewById(R.id.list);
        rv.scrollToPosition(i);
        shadowOf(Looper.getMainLooper()).idle();
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    /**
     * Loads more at the end of the list under root while the server refuses it, sees its 10 rows
     * stay, then loads more again and waits until it holds the given number of rows.
     */
    public static void loadMoreAfterAFailure(View root, int rows) {
        SmartRefreshLayout refresh = root.findViewById(R.id.mRefreshLayout);
        row(root, 9);
        refused(() -> pull(refresh, false));
        waitFor(() -> !spinning(refresh));
        assertEquals(10, count(root));
        pull(refresh, false);
        waitFor(() -> count(root) == rows && !spinning(refresh));
    }

    /** The payment intent the server recorded for this kind and channel, or null. */
    public static JsonObject payment(String kind, String channel) {
        for (JsonObject p : server.db.where("payments", "channel", channel)) {
            if (kind.equals(p.get("kind").getAsString())) {
                return p;
            }
        }
        return null;
    }

    /** Whether the Alipay SDK still runs on some thread. */
    public static boolean alipayRunning() {
        for (StackTraceElement[] st : Thread.getAllStackTraces().values()) {
            for (StackTraceElement e : st) {
                if (e.getClassName().startsWith("com.alipay")) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void summaryShowsTheUserAndTheServersCounts() {
        MainActivity main = openMy();
        assertEquals("张三", text(main, R.id.my_name));
        assertEquals("1栋1单元5-502", text(main, R.id.my_xqmc));
        assertEquals("5000.0", text(main, R.id.my_jifen_text));
        assertEquals("3", text(main, R.id.my_yhj_text));
        int[] badges = {R.id.my_wyfw_bs, 3, R.id.my_dd_dzf, 0, R.id.my_dd_dsh, 2, R.id.my_dd_th, 1};
        for (int i = 0; i < badges.length; i += 2) {
            assertEquals(badges[i + 1], (int) ((TabItem) main.findViewById(badges[i])).getTms());
        }
        assertEquals(View.GONE, main.findViewById(R.id.my_no_login).getVisibility());
    }

    @Test
    public void qrCornerSharesTheImageToWeChat() {
        MainActivity main = openMy();
        ShadowLog.clear();
        click(main, R.id.my_top_yhq);
        // the request reaches the SDK's sendReq, which no installed WeChat app takes
        boolean sent = false;
        for (ShadowLog.LogItem l : ShadowLog.getLogs()) {
            sent |= l.tag.startsWith("MicroMsg.SDK") && l.msg.startsWith("sendReq failed");
        }
        assertTrue(sent);
    }
}
