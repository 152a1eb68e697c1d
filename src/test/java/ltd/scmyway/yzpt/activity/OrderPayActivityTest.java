/*
 * Tests paying a shop order. unpaidOrder clones the paid seeded order as a just-placed unpaid one
 * for a given user, open starts OrderPayActivity and waits until it either closes or shows an
 * amount, and state reads an order's ddzt. One test walks an already paid order, the wx channel,
 * the zfb channel answering unpaid, and points. It ends with a user who has too few points, for
 * whom the points option is hidden.
 */
package ltd.scmyway.yzpt.activity;

import static ltd.scmyway.yzpt.fragment.JjshFragmentTest.openTab;
import static ltd.scmyway.yzpt.fragment.JjshFragmentTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ltd.scmyway.yzpt.AppTest;
import ltd.scmyway.yzpt.R;

/** Pay a shop order. */
public class OrderPayActivityTest extends AppTest {

    /** An order the user has just placed: 7.90 of apples and 5.00 delivery under the shop's 30.00. */
    static String unpaidOrder(long num, String masterId) {
        // Only the orders table is copied here, unlike MyOrderActivityTest.unpaidOrder, which also
        // copies subOrders and orderLines.
        JsonObject m = server.db.find("orders", "orderNum", 202612171000000001L).deepCopy();
        m.addProperty("orderNum", num);
        m.addProperty("xdsj", System.currentTimeMillis());
        m.addProperty("ddzt", "待支付");
        m.addProperty("masterId", masterId);
        for (String f : new String[]{"zfrq", "zffs", "jydh"}) m.remove(f);
        server.db.table("orders").add(m);
        return String.valueOf(num);
    }

    static OrderPayActivity open(String orderNum) {
        OrderPayActivity pay = start(OrderPayActivity.class, new Intent().putExtra("orderNum", orderNum));
        // "0.00" is the amount before loading, and an already paid order closes instead, so either
        // ends the wait.
        waitFor(() -> pay.isFinishing() || !text(pay, R.id.tv_zfje).equals("0.00"));
        return pay;
    }

    static String state(String orderNum) {
        return server.db.find("orders", "orderNum", Long.parseLong(orderNum)).get("ddzt").getAsString();
    }

    @Test
    public void payAnOrder() {
        openTab("13800000001", R.id.main_tab_item_wyfw);

        OrderPayActivity paid = open("202612171000000001");
        assertTrue(paid.isFinishing());
        assertEquals("当前订单已支付", ShadowToast.getTextOfLatestToast());

        String num = unpaidOrder(202612172300000001L, "U1001");
        OrderPayActivity wx = open(num);
        // 12.90 is 7.90 of goods plus the 5.00 fee, charged because 7.90 is under 30.00.
        assertEquals("12.90", text(wx, R.id.tv_zfje));
        assertEquals("金额不足30元，加收5元配送费", text(wx, R.id.jspsfts));
        assertEquals(View.VISIBLE, wx.findViewById(R.id.check_jifen_layout).getVisibility());
        // WeChat: the request goes to WeChat (not installed here) and the page closes, unpaid
        wx.findViewById(R.id.save_btn).performClick();
        waitFor(wx::isFinishing);
        // Starting wx payment records a payments row keyed by the order number, while the order
        // stays 待支付.
        assertEquals("wx", server.db.find("payments", "ref", num).get("channel").getAsString());
        assertEquals("待支付", state(num));

        // Alipay answers unpaid: the page stays
        OrderPayActivity zfb = open(num);
        zfb.findViewById(R.id.check_zhifubao_layout).performClick();
        zfb.findViewById(R.id.save_btn).performClick();
        // its request done (the progress dialog gone), then its PayTask thread ended and its answer handled
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing() && Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> t.getName().startsWith("RxNewThreadScheduler")));
        // Idling the main looper runs the answer handling posted after the thread ended, before
        // the checks.
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one zfb payments row exists, so the request was sent once.
        assertEquals(1, server.db.where("payments", "channel", "zfb").size());
        assertFalse(zfb.isFinishing());
        assertEquals("待支付", state(num));

        // points: 12.90 of the user's 5000
        OrderPayActivity jf = open(num);
        jf.findViewById(R.id.check_jifen_layout).performClick();
        jf.findViewById(R.id.save_btn).performClick();
        waitFor(jf::isFinishing);
        assertEquals("支付成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("已支付", state(num));
        // 5000 - 12.90 leaves 4987.10 points.
        assertEquals(4987.1, server.db.find("users", "masterId", "U1001").get("jifen").getAsDouble(), 0.001);

        // no points option for a user without enough points; WeChat is picked
        openTab("13800000003", R.id.main_tab_item_wyfw);
        String other = unpaidOrder(202612172310000001L, "U1003");
        OrderPayActivity none = open(other);
        // With the points option hidden, the wx channel is checked by default.
        assertEquals(View.GONE, none.findViewById(R.id.check_jifen_layout).getVisibility());
        assertTrue(((CheckBox) none.findViewById(R.id.check_weixin_pay)).isChecked());
    }
}
