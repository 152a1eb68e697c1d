/*
 * Tests the order list reached from the 我的 tab. orders() clicks an entry on MainActivity and
 * returns the MyOrderActivity it starts, while unpaidOrder clones a seeded paid order as unpaid.
 * The tests check per-tab row counts for the seeded data, the five-minute limit for paying,
 * deletion of cancelled and finished orders, and paging after a failed load more. freshServer runs
 * before each test, and the list helpers come statically from MyFragmentTest.
 */
package ltd.scmyway.yzpt.activity;

import static ltd.scmyway.yzpt.fragment.MyFragmentTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.format.DateUtils;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import ltd.scmyway.yzpt.AppTest;
import ltd.scmyway.yzpt.R;

/** My orders: the five tabs and the row actions. */
public class MyOrderActivityTest extends AppTest {
    @Before
    public void seedState() throws Exception {
        freshServer();
    }

    /**
     * Adds an unpaid order of U1001 placed at xdsj, a copy of the paid 202612171000000001. Numbers
     * are 18 digits: Db.find tells them apart only when they differ by more than 32.
     */
    public static long unpaidOrder(long num, long xdsj) {
        // The three tables are copied in step: t 0 is the main order and t 1 and 2 hang off it.
        String[] tables = {"orders", "subOrders", "orderLines"};
        for (int t = 0; t < 3; t++) {
            // Math.min(t, 1) picks the main number for orders and the number plus one for
            // subOrders and orderLines. For num 202612170000100001 that gives 202612170000100001
            // and 202612170000100002. deepCopy keeps the seeded paid order unchanged.
            JsonObject o = server.db.find(tables[t], "orderNum", 202612171000000001L + Math.min(t, 1)).deepCopy();
            o.addProperty("orderNum", num + Math.min(t, 1));
            // Only the child rows get morderNum, which ties them to the new main order.
            if (t > 0) {
                o.addProperty("morderNum", num);
            }
            o.addProperty("ddzt", "待支付");
            o.addProperty("xdsj", xdsj);
            // zfrq, zffs and jydh are dropped so the unpaid copy keeps none of these fields from
            // the paid order.
            o.remove("zfrq");
            o.remove("zffs");
            o.remove("jydh");
            server.db.table(tables[t]).add(o);
        }
        return num;
    }

    static String state(long num) {
        return server.db.find("orders", "orderNum", num).get("ddzt").getAsString();
    }

    static Activity orders(int entry) {
        return orders(openMy(), entry);
    }

    static Activity orders(MainActivity main, int entry) {
        click(main, entry);
        // The assertion makes sure the entry opened the order list and not some other screen.
        Activity orders = follow(main);
        assertEquals(MyOrderActivity.class, orders.getClass());
        return orders;
    }

    @Test
    public void fiveTabsListTheOrdersByState() {
        Activity orders = orders(R.id.my_dd_all);
        // The four counts must hold in one check, since the tabs fill separately: 6 in all, 2 on
        // page 2, 3 on page 3 and 1 on page 4.
        waitFor(() -> count(page(orders, 0)) == 6 && count(page(orders, 2)) == 2 && count(page(orders, 3)) == 3
                && count(page(orders, 4)) == 1);
        // Page 1 holds no seeded orders, so it is checked only after the others have loaded.
        assertEquals(0, count(page(orders, 1)));
        shows(row(page(orders, 0), 0), "鲜果铺", "已支付(积分)", "红富士苹果 500g", "￥12.90");
        shows(row(page(orders, 3), 0), "已送达", "邻里家政");
        // an order in delivery offers neither pay nor delete
        View delivering = row(page(orders, 2), 1);
        shows(delivering, "配送中", "共2件");
        assertEquals(View.GONE, delivering.findViewById(R.id.order_pay).getVisibility());
        assertEquals(View.GONE, delivering.findViewById(R.id.order_delete).getVisibility());
    }

    @Test
    public void anUnpaidOrderIsPaidWithinFiveMinutesElseCancelled() {
        MainActivity main = openMy();
        // fresh was placed one minute ago, and old 295000 ms ago, five seconds short of the 300000
        // ms limit.
        long fresh = unpaidOrder(202612170000100001L, System.currentTimeMillis() - DateUtils.MINUTE_IN_MILLIS);
        long old = unpaidOrder(202612170000200001L, System.currentTimeMillis() - 300000 + 5000);
        Activity orders = orders(main, R.id.my_dd_dzf);
        // The 待支付 entry opens the list on page 1.
        assertEquals(1, ((ViewPager) orders.findViewById(R.id.viewpager)).getCurrentItem());
        waitFor(() -> count(page(orders, 1)) == 2);

        // Row 0 is fresh, as the orderNum extra checked below shows, and paying it is allowed.
        click(row(page(orders, 1), 0).findViewById(R.id.order_pay));
        Intent next = shadowOf(orders).getNextStartedActivity();
        assertEquals(OrderPayActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(String.valueOf(fresh), next.getStringExtra("orderNum"));

        // The test waits in real time, about five seconds, until old is at least 300000 ms past
        // its xdsj.
        waitFor(() -> System.currentTimeMillis() - 300000 >= server.db.find("orders", "orderNum", old).get("xdsj").getAsLong());
        // Paying the now expired order shows the 订单已失效！ toast and marks it 已取消, so it leaves page
        // 1 and fresh stays 待支付.
        click(row(page(orders, 1), 1).findViewById(R.id.order_pay));
        waitFor(() -> "订单已失效！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("已取消", state(old));
        assertEquals("待支付", state(fresh));
        waitFor(() -> count(page(orders, 1)) == 1);
    }

    @Test
    public void aCancelledOrFinishedOrderIsDeleted() {
        Activity orders = orders(R.id.my_dd_all);
        waitFor(() -> count(page(orders, 4)) == 1 && count(page(orders, 3)) == 3);
        // Deleting does not drop the row from the table: it sets del to 1, as checked below.
        click(row(page(orders, 4), 0).findViewById(R.id.order_delete));
        waitFor(() -> count(page(orders, 4)) == 0);
        assertEquals("删除成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.db.find("orders", "orderNum", 202612150800000001L).get("del").getAsInt());
        View finished = row(page(orders, 3), 2);
        shows(finished, "已完成");
        click(finished.findViewById(R.id.order_delete));
        waitFor(() -> count(page(orders, 3)) == 2);
    }

    @Test
    public void aFailedLoadMoreLeavesThePageToAskForAgain() {
        // five older orders, so the first tab fills more than one page of 10
        for (int i = 1; i <= 5; i++) {
            // The numbers are spaced 1000 apart, well over Db.find's margin of 32. Their xdsj
            // values sit just under 1700000000000 ms and are meant to be older than the seeded
            // orders.
            unpaidOrder(202612170000300001L + i * 1000, 1700000000000L - i);
        }
        Activity orders = orders(R.id.my_dd_all);
        waitFor(() -> count(page(orders, 0)) == 10);
        // 11 is the 6 seeded orders plus the 5 added ones.
        loadMoreAfterAFailure(page(orders, 0), 11);
    }
}
