/*
 * Tests the order detail screen, opened from the order list or started with an orderNum extra. The
 * paid order's blocks, buying again, calling the shop and switching to self pickup are checked
 * against the server tables. For an unpaid order the test checks the pay button's hand-off, and
 * for a delivered one the delete button. inCart sums the quantity of one product in U1001's cart
 * so a buy-again can be measured as a change.
 */
package ltd.scmyway.yzpt.activity;

import static ltd.scmyway.yzpt.fragment.MyFragmentTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ltd.scmyway.yzpt.AppTest;
import ltd.scmyway.yzpt.R;

/** Order details. */
public class OrderDetailsActivityTest extends AppTest {
    @Before
    public void seedState() throws Exception {
        freshServer();
    }

    static long inCart(String spbs) {
        // Several cart rows of the same product are added together, and none gives 0.
        return server.db.where("cart", "spbs", spbs).stream().filter(c -> "U1001".equals(c.get("masterId").getAsString()))
                .mapToLong(c -> c.get("gmsl").getAsLong()).sum();
    }

    @Test
    public void paidOrderCartAgainCallTheShopAndSelfPickup() {
        Activity orders = MyOrderActivityTest.orders(R.id.my_dd_all);
        waitFor(() -> count(page(orders, 0)) == 6);
        click(row(page(orders, 0), 0));
        Activity details = follow(orders);
        assertEquals(OrderDetailsActivity.class, details.getClass());
        ViewGroup blocks = details.findViewById(R.id.sp_list);
        // The three blocks are the shop header, the one order line and the delivery block.
        waitFor(() -> blocks.getChildCount() == 3);
        shows(blocks.getChildAt(0), "鲜果铺>", "已支付");
        shows(blocks.getChildAt(1), "红富士苹果 500g", "数量:1");
        shows(blocks.getChildAt(2), "商家派送", "阳光小区南门商铺3号");
        assertEquals("202612171000000001", text(details, R.id.order_detail_ddh));
        assertEquals("积分", text(details, R.id.order_detail_zffs));
        assertEquals(View.GONE, details.findViewById(R.id.caozuo_layout).getVisibility());

        long before = inCart("SP001");
        // Buying again adds one to whatever quantity the cart already had.
        click(blocks.getChildAt(1).findViewById(R.id.spxx_addcar_layout));
        waitFor(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before + 1, inCart("SP001"));

        click(blocks.getChildAt(2).findViewById(R.id.order_sh_lxsj));
        Intent dial = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The call button dials the shop's number and does not place the call.
        assertEquals("tel:028-85551001", dial.getDataString());

        View pickup = blocks.getChildAt(2).findViewById(R.id.order_sh_xgpsfs);
        click(pickup);
        // Switching to pickup asks for confirmation, and only the positive button goes ahead.
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("自提", text(blocks.getChildAt(2), R.id.order_sh_psfs));
        assertEquals(View.GONE, pickup.getVisibility());
        assertEquals("自提", server.db.find("subOrders", "orderNum", 202612171000000002L).get("psfs").getAsString());
        // Dropping delivery lowers the order's pay from 12.90 to 7.90, the 5.00 delivery fee taken
        // off.
        assertEquals(7.9, server.db.find("orders", "orderNum", 202612171000000001L).get("pay").getAsDouble(), 0.001);
        // paid in points: the delivery fee comes back as points
        assertEquals(5005.0, server.db.find("users", "masterId", "U1001").get("jifen").getAsDouble(), 0.001);
    }

    @Test
    public void unpaidOrderIsPaidAndDeliveredOrderDeleted() {
        savedSession("13800000001");
        // The launch loads the saved session before the details screen is started directly.
        launch();
        long num = MyOrderActivityTest.unpaidOrder(202612170000300001L, System.currentTimeMillis());
        Activity unpaid = start(OrderDetailsActivity.class, new Intent().putExtra("orderNum", String.valueOf(num)));
        waitFor(() -> text(unpaid, R.id.order_detail_ddh).length() > 0);
        // An unpaid order hides the payment-method row.
        assertEquals(View.GONE, unpaid.findViewById(R.id.order_detail_zffs_layout).getVisibility());
        click(unpaid, R.id.pay_order);
        Intent pay = shadowOf(unpaid).getNextStartedActivity();
        assertEquals(OrderPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(String.valueOf(num), pay.getStringExtra("orderNum"));

        Activity delivered = start(OrderDetailsActivity.class, new Intent().putExtra("orderNum", "202612080815300001"));
        // The delete button shows only once the delivered order has loaded.
        waitFor(() -> delivered.findViewById(R.id.delete_order).getVisibility() == View.VISIBLE);
        click(delivered, R.id.delete_order);
        waitFor(delivered::isFinishing);
        assertEquals("删除成功！", ShadowToast.getTextOfLatestToast());
        // Deleting sets del to 1 rather than removing the order.
        assertEquals(1, server.db.find("orders", "orderNum", 202612080815300001L).get("del").getAsInt());
    }
}
