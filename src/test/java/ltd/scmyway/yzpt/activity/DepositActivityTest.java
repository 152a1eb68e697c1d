/*
 * Tests the fee payment screen against the test server's data tables. Each test first edits the
 * fee ("fy") or "users" rows. It then opens the estate services tab as a given mobile number and
 * taps the pay button on one fee row. Finally it checks the month counter, the amount on the pay
 * button and what the server recorded in "payments", "fy" and "users". payRow keeps the text of
 * all fee rows in feeRows as it goes.
 */
package ltd.scmyway.yzpt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import ltd.scmyway.yzpt.AppTest;
import ltd.scmyway.yzpt.R;
import ltd.scmyway.yzpt.fragment.WyfwFragmentTest;

/** The fee rows of the estate services tab and paying them in DepositActivity. */
public class DepositActivityTest extends AppTest {
    /**
     * Joined text of every fee row, as read by the most recent payRow call; each call overwrites
     * it.
     */
    private String feeRows;

    /** Opens the app as mobile and taps 缴费 on the fee row named name (物业费 or 车位费). */
    private DepositActivity payRow(String mobile, String name) {
        savedSession(mobile);
        Activity main = launch();
        ViewGroup rows = WyfwFragmentTest.wyfw(main).findViewById(R.id.wyfw_fyxx);
        // The rows arrive after launch, so this waits for the first one; without it the loop sees
        // no rows and throws.
        waitFor(() -> rows.getChildCount() > 0);
        feeRows = texts(rows);
        for (int i = 0; i < rows.getChildCount(); i++) {
            // A row matches when its joined text starts with the fee name, as "物业费 | (1栋1单元5层502号)
            // | …" does for 物业费.
            if (texts(rows.getChildAt(i)).startsWith(name)) {
                rows.getChildAt(i).findViewById(R.id.wyfw_grxx_jf).performClick();
                return (DepositActivity) follow(main);
            }
        }
        // Reached only when no row's text starts with the name.
        throw new AssertionError("no row " + name);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The home's fee fell due 100 days ago: four months of arrears, whatever the month lengths. */
    private static void homeOverdue() {
        // Only the home's fee row is changed, so the parking space row keeps its own due date.
        server.db.find("fy", "roomno", "XQ01-1-1-0502").addProperty("fydqrq", System.currentTimeMillis() - 100 * DateUtils.DAY_IN_MILLIS);
    }

    private static List<JsonObject> payments() {
        return server.db.table("payments");
    }

    @Test
    public void monthsStartAtTheArrearsAndTheSteppersAndPresetsSetTheAmount() {
        homeOverdue();
        DepositActivity dep = payRow("13800000001", "物业费");
        // Only the home row carries the 欠费 label and amount; the parking row goes straight from
        // its due date to 缴费.
        assertTrue(feeRows, feeRows.matches("物业费 \\| \\(1栋1单元5层502号\\) \\| [-0-9]+到期 \\| 欠费： \\| 720.00 \\| 缴费 \\| "
                + "车位费 \\| \\(B1栋负一层001号\\) \\| 2027-01-3[01]到期 \\| 缴费 \\| "));
        assertEquals("1栋1单元5层502号", text(dep, R.id.add_wx_dz));
        assertEquals("720.00元", text(dep, R.id.wyfw_grxx_fy_qfje));
        // The counter opens at the arrears, four months, and the button shows 4 × 180 = 720.0.
        assertEquals("4", text(dep, R.id.shuliang));
        assertEquals("立即缴费:￥720.0", text(dep, R.id.save_btn));
        // Three taps take the counter from 4 down to 1, below the arrears.
        for (int i = 0; i < 3; i++) dep.findViewById(R.id.remove).performClick();
        assertEquals("1", text(dep, R.id.shuliang));
        // less than the arrears is marked red
        assertEquals(Color.RED, ((TextView) dep.findViewById(R.id.xdqqrq)).getCurrentTextColor());
        // At one month a further tap is refused with a toast and the counter stays at 1.
        dep.findViewById(R.id.remove).performClick();
        assertEquals("缴费月份不能为0", ShadowToast.getTextOfLatestToast());
        assertEquals("1", text(dep, R.id.shuliang));
        dep.findViewById(R.id.add).performClick();
        // Two months at 180 a month give 360.0.
        assertEquals("立即缴费:￥360.0", text(dep, R.id.save_btn));
        // This preset sets 12 months, so 12 × 180 = 2160.0.
        dep.findViewById(R.id.deposit_fy_1000).performClick();
        assertEquals("12", text(dep, R.id.shuliang));
        assertEquals("立即缴费:￥2160.0", text(dep, R.id.save_btn));
        // With 12 months the arrears are covered again and the colour returns to black.
        assertEquals(Color.BLACK, ((TextView) dep.findViewById(R.id.xdqqrq)).getCurrentTextColor());

        // a fee of nothing a month cannot be paid
        Intent free = new Intent(RuntimeEnvironment.getApplication(), DepositActivity.class)
                .putExtra("wylx", "车位").putExtra("roomdz", "B1栋负一层001号").putExtra("room", "XQ01-CW-B1-001")
                .putExtra("qf", 0.0).putExtra("fydqrq", System.currentTimeMillis());
        DepositActivity none = start(DepositActivity.class, free);
        none.findViewById(R.id.save_btn).performClick();
        // With zero arrears and no monthly fee in the extras, pressing pay only shows this toast
        // and the screen stays open.
        assertEquals("请输入缴费月份数", ShadowToast.getTextOfLatestToast());
        assertFalse(none.isFinishing());
        // a space no longer bound: the server creates no order
        DepositActivity gone = start(DepositActivity.class, free.putExtra("yfyhj", 100.0).putExtra("room", "XQ01-CW-B1-002"));
        gone.findViewById(R.id.check_weixin_layout).performClick();
        gone.findViewById(R.id.save_btn).performClick();
        // The server answers for a space that is not in its data, and the screen reports the
        // failure and stays open.
        waitFor(() -> "支付订单创建失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(gone.isFinishing());
    }

    @Test
    public void weChatAndAlipayLeaveTheFeeUnpaid() {
        homeOverdue();
        // The due date from before any payment, kept to show at the end that neither channel moved
        // it.
        long due = server.db.find("fy", "roomno", "XQ01-1-1-0502").get("fydqrq").getAsLong();
        DepositActivity dep = payRow("13800000001", "物业费");
        dep.findViewById(R.id.save_btn).performClick();
        // WeChat is the channel checked by default, and the screen closes once its order is made.
        waitFor(dep::isFinishing);
        JsonObject wx = payments().get(payments().size() - 1);
        assertEquals("wx", wx.get("channel").getAsString());
        assertEquals("XQ01-1-1-0502", wx.get("ref").getAsString());
        // The order is for the four months of arrears, 720.
        assertEquals(720.0, wx.get("amount").getAsDouble(), 0.001);

        DepositActivity again = payRow("13800000001", "物业费");
        again.findViewById(R.id.check_zhifubao_layout).performClick();
        // Tapping the Alipay row checks its box and unchecks WeChat's, so only one channel is
        // selected.
        assertTrue(((CheckBox) again.findViewById(R.id.check_zhifubao_pay)).isChecked());
        assertFalse(((CheckBox) again.findViewById(R.id.check_weixin_pay)).isChecked());
        int before = payments().size();
        again.findViewById(R.id.save_btn).performClick();
        waitFor(() -> payments().size() > before);
        JsonObject zfb = payments().get(payments().size() - 1);
        assertEquals("zfb", zfb.get("channel").getAsString());
        // The Alipay payment is recorded but stays PENDING, and the screen does not close.
        assertEquals("PENDING", zfb.get("status").getAsString());
        assertFalse(again.isFinishing());
        assertEquals(due, server.db.find("fy", "roomno", "XQ01-1-1-0502").get("fydqrq").getAsLong());
    }

    @Test
    public void pointsPayWhenTheyCoverTheAmountAndMoveThePaidThroughDate() {
        JsonObject fee = server.db.find("fy", "roomno", "XQ01-2-1-1203");
        long due = fee.get("fydqrq").getAsLong();
        DepositActivity dep = payRow("13800000002", "物业费");
        // This home has no arrears, so the arrears block is hidden and the counter starts at 1.
        assertEquals(View.GONE, dep.findViewById(R.id.qianfei_layout).getVisibility());
        assertEquals("1", text(dep, R.id.shuliang));
        dep.findViewById(R.id.check_jifen_layout).performClick();
        // 432 is more than the 300 points: back to WeChat
        dep.findViewById(R.id.add).performClick();
        // At two months the amount is over the balance, so the points option is hidden and the
        // choice falls back to WeChat.
        assertEquals(View.GONE, dep.findViewById(R.id.check_jifen_layout).getVisibility());
        assertTrue(((CheckBox) dep.findViewById(R.id.check_weixin_pay)).isChecked());
        dep.findViewById(R.id.remove).performClick();
        // At one month, 216 points, the balance covers it again, so the option returns and must be
        // chosen again.
        assertEquals(View.VISIBLE, dep.findViewById(R.id.check_jifen_layout).getVisibility());
        dep.findViewById(R.id.check_jifen_layout).performClick();
        // the points were spent elsewhere meanwhile: the server refuses
        JsonObject user = server.db.find("users", "masterId", "U1002");
        // The balance drops to 100 after the screen was shown, so the server refuses the 216-point
        // payment.
        user.addProperty("jifen", 100.0);
        dep.findViewById(R.id.save_btn).performClick();
        waitFor(() -> "支付失败！".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(dep.isFinishing());
        // A refused payment leaves the due date unchanged.
        assertEquals(due, fee.get("fydqrq").getAsLong());
        user.addProperty("jifen", 300.0);
        dep.findViewById(R.id.save_btn).performClick();
        waitFor(dep::isFinishing);
        assertEquals("支付成功！", ShadowToast.getTextOfLatestToast());

        // The expected date is the old due date plus one calendar month, worked out with Calendar
        // so the length of the month counts.
        Calendar next = Calendar.getInstance();
        next.setTimeInMillis(due);
        next.add(Calendar.MONTH, 1);
        assertEquals(next.getTimeInMillis(), fee.get("fydqrq").getAsLong());
        // The points balance goes from 300 to 300 − 216 = 84.
        assertEquals(84.0, server.db.find("users", "masterId", "U1002").get("jifen").getAsDouble(), 0.001);
    }
}
