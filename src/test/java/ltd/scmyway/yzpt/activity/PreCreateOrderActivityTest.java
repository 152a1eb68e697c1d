/*
 * Drives the order-confirmation screen for one product and quantity, with helpers that open the
 * coupon screen and the delivery-time popup. A separate helper hands a finished screen's result
 * back to the order screen. The tests follow the total through shop and platform coupons, pickup
 * and points, submit the order and read the rows the server stored. They also cover a submit the
 * server refuses and the slot taken when a day is listed again.
 */
package ltd.scmyway.yzpt.activity;

import static ltd.scmyway.yzpt.fragment.JjshFragmentTest.openTab;
import static ltd.scmyway.yzpt.fragment.JjshFragmentTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import ltd.scmyway.yzpt.AppTest;
import ltd.scmyway.yzpt.R;

/** Confirm an order: address, delivery or pickup and time, shop and platform coupons, points, submit. */
@Config(qualifiers = "w360dp-h1200dp")
public class PreCreateOrderActivityTest extends AppTest {

    /**
     * Signs in as the seeded user through the estate services tab, then opens the screen for
     * product spbs and quantity gmsl. It waits until the total carries its ￥ prefix and the
     * contact name is filled, because both arrive from the server after start and callers read
     * them at once.
     */
    public static PreCreateOrderActivity confirm(String spbs, long gmsl) {
        openTab("13800000001", R.id.main_tab_item_wyfw);
        PreCreateOrderActivity pre = start(PreCreateOrderActivity.class,
                new Intent().putExtra("spbs", spbs).putExtra("gmsl", gmsl));
        waitFor(() -> text(pre, R.id.gwc_hjje_tv).startsWith("￥") && text(pre, R.id.order_shdz_tv_lxr).length() > 0);
        return pre;
    }

    /** The started screen answers; its result goes back to the order screen, parcelled as Android passes it. */
    public static void answer(Activity pre, Activity screen) {
        assertTrue(screen.isFinishing());
        // The result intent is written to a Parcel and read back, so the order screen gets a copy
        // made the way Android delivers results, and extras that cannot cross a parcel fail here
        // too. setDataPosition(0) rewinds the parcel before reading; otherwise the read would
        // start after the written data.
        Parcel parcel = Parcel.obtain();
        shadowOf(screen).getResultIntent().writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        shadowOf(pre).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), Intent.CREATOR.createFromParcel(parcel));
    }

    /** Taps the view and follows the coupon screen it opens, its one row shown. */
    static SyyhqActivity coupons(Activity pre, View tap) {
        tap.performClick();
        SyyhqActivity screen = (SyyhqActivity) follow(pre);
        // Waits for exactly one row, the count both coupon flows here expect.
        waitFor(() -> ((RecyclerView) screen.findViewById(R.id.list_view)).getChildCount() == 1);
        return screen;
    }

    /** Opens the delivery time popup of the (only) shop and picks pickup. */
    static View pickup(Activity pre) {
        pre.findViewById(R.id.pre_sh_pssj).performClick();
        // The popup is not part of the activity's views, so it is reached through the latest popup
        // window recorded on the application's shadow.
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        pop.findViewById(R.id.rb_zt).performClick();
        return pop;
    }

    static String total(Activity pre) {
        return text(pre, R.id.gwc_hjje_tv);
    }

    @Test
    public void confirmWithPickupCouponsAndPay() {
        PreCreateOrderActivity pre = confirm("SP001", 3);
        assertEquals("张三 | 13800000001 | 阳光小区1栋1单元5层502号 | ", texts(pre.findViewById(R.id.order_layout_shdz)));
        assertTrue(texts(pre.findViewById(R.id.sp_list)).startsWith("鲜果铺> | 苹果 | ￥7.90 | x3 | "));
        // 23.70 of apples, 5.00 delivery under 30.00, the shop's 满20减3 coupon picked
        View shopCoupon = pre.findViewById(R.id.pre_sh_dpyhq);
        assertEquals("-￥3.00", text(pre, R.id.pre_sh_dpyhq));
        assertEquals("￥5.00", text(pre, R.id.pre_sh_psf));
        assertEquals("有优惠券可领取", text(pre, R.id.order_detail_ptyhq));
        // 25.70 = 23.70 + 5.00 delivery - 3.00 coupon.
        assertEquals("￥25.70", total(pre));

        // the shop coupon: none, then picked again
        SyyhqActivity none = coupons(pre, shopCoupon);
        // Picking no coupon drops the 3.00 discount: 23.70 + 5.00 = 28.70.
        none.findViewById(R.id.no_user_yhq_text).performClick();
        answer(pre, none);
        assertEquals("￥28.70", total(pre));
        SyyhqActivity again = coupons(pre, shopCoupon);
        assertTrue(texts(again.findViewById(R.id.list_view)).contains("鲜果铺满20减3元"));
        // The row is selected first and then confirmed with qd_btn. The choice reaches the order
        // screen only through answer.
        again.findViewById(R.id.yhq_item_layout).performClick();
        again.findViewById(R.id.qd_btn).performClick();
        answer(pre, again);
        assertEquals("-￥3.00", text(pre, R.id.pre_sh_dpyhq));
        assertEquals("￥25.70", total(pre));

        // a platform coupon claimed there (9折 from 50.00: not usable on this order)
        SyyhqActivity platform = coupons(pre, pre.findViewById(R.id.order_detail_ptyhq));
        assertTrue(texts(platform.findViewById(R.id.list_view)).contains("9折券（最高减20元） | "));
        // Tapping the check claims the coupon on the server, which then lists U1001 as the
        // masterId of batch PC002.
        platform.findViewById(R.id.yhq_item_check).performClick();
        // claimed, the row shows what it would take off
        waitFor(() -> platform.findViewById(R.id.yhq_item_yhje) != null);
        assertEquals("U1001", server.db.find("yhq", "pcbs", "PC002").get("masterId").getAsString());
        platform.findViewById(R.id.qd_btn).performClick();
        answer(pre, platform);
        // This coupon starts from 50.00 and the order's goods come to 23.70, so confirming it
        // leaves the total at 25.70.
        assertEquals("￥25.70", total(pre));

        // pickup the day after next at the second slot: no delivery fee
        View pop = pickup(pre);
        pop.findViewById(R.id.riqi_two).performClick();
        RecyclerView slots = pop.findViewById(R.id.time_list);
        // More than two slot rows must exist before the second is tapped. The first is
        // 09:00-10:00, so the picked one is 10:00-11:00.
        waitFor(() -> slots.getChildCount() > 2);
        assertEquals("09:00-10:00 | ", texts(slots.getChildAt(0)));
        slots.getChildAt(1).performClick();
        pop.findViewById(R.id.zhixing).performClick();
        // Only the end of the label is checked, because the date before 日 depends on the day the
        // test runs.
        assertTrue(text(pre, R.id.pre_sh_pssj).endsWith("日 10:00-11:00"));
        assertEquals("￥0", text(pre, R.id.pre_sh_psf));
        // Pickup removes the 5.00 fee: 23.70 - 3.00 = 20.70.
        assertEquals("￥20.70", total(pre));

        pre.findViewById(R.id.gwc_js_btn).performClick();
        waitFor(pre::isFinishing);
        Intent pay = shadowOf(pre).getNextStartedActivity();
        assertEquals(OrderPayActivity.class.getName(), pay.getComponent().getClassName());
        JsonObject sub = null;
        // The pay screen gets the order number; the sub-order is found by its morderNum, and the
        // loop keeps the last match.
        for (JsonObject o : server.db.table("subOrders")) if (pay.getStringExtra("orderNum").equals(o.get("morderNum").getAsString())) sub = o;
        assertEquals(20.7, sub.get("pay").getAsDouble(), 0.001);
        assertEquals("自提 YHQ101 阳光小区1栋1单元5层502号", sub.get("psfs").getAsString() + " "
                + sub.get("yhqbs").getAsString() + " " + sub.get("shdz").getAsString());
    }

    @Test
    public void pickupAtAShopWithoutCouponsThenPointsPayingItAll() {
        PreCreateOrderActivity pre = confirm("SP004", 1);
        // 12.80 of detergent and 3.00 delivery under the shop's 20.00; the shop has no coupons
        assertEquals("没有可用优惠券", text(pre, R.id.pre_sh_dpyhq));
        assertEquals("￥15.80", total(pre));
        pickup(pre).findViewById(R.id.zhixing).performClick();
        assertEquals("￥0", text(pre, R.id.pre_sh_psf));
        assertEquals("没有可用优惠券", text(pre, R.id.pre_sh_dpyhq));
        // Pickup drops the 3.00 fee, leaving 12.80, and there is still no shop coupon.
        assertEquals("￥12.80", total(pre));

        JsonObject user = server.db.find("users", "masterId", "U1001");
        double before = user.get("jifen").getAsDouble();
        pre.findViewById(R.id.order_detail_jifen_check).performClick();
        // Points cover the whole 12.80 at 100 points per yuan, so 1280 are taken, the remainder is
        // shown and the total falls to 0.00.
        assertEquals("剩余积分" + (long) (before - 1280) + ",可减免：-￥12.8", text(pre, R.id.order_detail_jifen));
        assertEquals("￥0.00", total(pre));
        pre.findViewById(R.id.gwc_js_btn).performClick();
        waitFor(pre::isFinishing);
        // With nothing left to pay, the order completes at once. No pay screen is started, the
        // points are deducted on the server and the last order is stored as paid by points.
        assertEquals("订单完成", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(pre).getNextStartedActivity());
        assertEquals(before - 1280, user.get("jifen").getAsDouble(), 0.001);
        JsonObject last = server.db.table("orders").get(server.db.table("orders").size() - 1);
        assertEquals("已支付 积分", last.get("ddzt").getAsString() + " " + last.get("zffs").getAsString());
    }

    @Test
    public void anOrderTheServerRefusesCanBeSubmittedAgain() {
        PreCreateOrderActivity pre = confirm("SP006", 1);
        View submit = pre.findViewById(R.id.gwc_js_btn);
        submit.performClick();
        // The server refuses SP006 with a message naming the product. The screen stays open with
        // its button enabled, so the order can be sent again.
        waitFor(() -> "商品【挂机空调深度清洗】已下架".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!pre.isFinishing() && submit.isEnabled());

        // opened while the server refuses: no goods arrive, and a tap has nothing to send
        Activity[] empty = new Activity[1];
        // The screen is started inside refused, so it loads no goods. The one-element array
        // carries the activity out of the lambda, which can only assign to an element of an
        // effectively final local.
        refused(() -> empty[0] = start(PreCreateOrderActivity.class, pre.getIntent()));
        empty[0].findViewById(R.id.gwc_js_btn).performClick();
        assertTrue(empty[0].findViewById(R.id.gwc_js_btn).isEnabled());
    }

    @Test
    public void aDayListedAgainTakesNoSlotPickedBefore() {
        PreCreateOrderActivity pre = confirm("SP004", 1);
        View pop = pickup(pre);
        pop.findViewById(R.id.riqi_two).performClick();
        RecyclerView slots = pop.findViewById(R.id.time_list);
        waitFor(() -> slots.getChildCount() > 3);
        // Slot index 3 is picked on day two. Listing day two again clears that choice, so
        // confirming takes 09:00-10:00, the first slot, not the fourth.
        slots.getChildAt(3).performClick();
        // the day's list again: none of its slots picked, so its first one is taken
        pop.findViewById(R.id.riqi_two).performClick();
        pop.findViewById(R.id.zhixing).performClick();
        assertTrue(text(pre, R.id.pre_sh_pssj).endsWith("日 09:00-10:00"));
    }
}
