package ltd.scmyway.yzpt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import ltd.scmyway.yzpt.AppTest;
import ltd.scmyway.yzpt.R;
import ltd.scmyway.yzpt.fragment.JjshFragmentTest;

/** J45 confirm an order: address, delivery or pickup and time, shop and platform coupons, points, submit. */
@Config(qualifiers = "w360dp-h1200dp")
public class PreCreateOrderActivityTest extends AppTest {

    static PreCreateOrderActivity confirm(String spbs, long gmsl) {
        JjshFragmentTest.openTab("13800000001", R.id.main_tab_item_wyfw);
        PreCreateOrderActivity pre = start(PreCreateOrderActivity.class,
                new Intent().putExtra("spbs", spbs).putExtra("gmsl", gmsl));
        waitFor(() -> text(pre, R.id.gwc_hjje_tv).startsWith("￥") && text(pre, R.id.order_shdz_tv_lxr).length() > 0);
        return pre;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The started screen answers; its result goes back to the order screen. */
    static void answer(Activity pre, Activity screen) {
        assertTrue(screen.isFinishing());
        shadowOf(pre).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    @Test
    public void confirmWithAddressPickupCouponsAndPay() {
        PreCreateOrderActivity pre = confirm("SP001", 3);
        assertEquals("张三 | 13800000001 | 阳光小区1栋1单元5层502号 | ", texts(pre.findViewById(R.id.order_layout_shdz)));
        View goods = pre.findViewById(R.id.sp_list);
        assertTrue(texts(goods), texts(goods).startsWith("鲜果铺> | 苹果 | ￥7.90 | x3 | "));
        // 23.70 of apples, 5.00 delivery under 30.00, the shop's 满20减3 coupon picked
        TextView shopCoupon = goods.findViewById(R.id.pre_sh_dpyhq);
        assertEquals("-￥3.00", shopCoupon.getText().toString());
        assertEquals("￥5.00", text(pre, R.id.pre_sh_psf));
        assertEquals("有优惠券可领取", text(pre, R.id.order_detail_ptyhq));
        assertEquals("￥25.70", text(pre, R.id.gwc_hjje_tv));

        // another address
        pre.findViewById(R.id.order_layout_shdz).performClick();
        ShdzActivity shdz = (ShdzActivity) follow(pre);
        RecyclerView addresses = shdz.findViewById(R.id.list_view);
        waitFor(() -> addresses.getChildCount() == 2);
        JjshFragmentTest.row(addresses, "高新区").findViewById(R.id.tv_shdz_layout).performClick();
        waitFor(shdz::isFinishing);
        answer(pre, shdz);
        assertEquals("高新区天府大道100号 A座1201", text(pre, R.id.order_shdz_tv_shdz));

        // the shop coupon: none, then picked again
        shopCoupon.performClick();
        SyyhqActivity coupons = (SyyhqActivity) follow(pre);
        RecyclerView list = coupons.findViewById(R.id.list_view);
        waitFor(() -> list.getChildCount() == 1);
        coupons.findViewById(R.id.no_user_yhq_text).performClick();
        answer(pre, coupons);
        assertEquals("￥28.70", text(pre, R.id.gwc_hjje_tv));
        shopCoupon.performClick();
        SyyhqActivity again = (SyyhqActivity) follow(pre);
        RecyclerView list2 = again.findViewById(R.id.list_view);
        waitFor(() -> list2.getChildCount() == 1);
        assertTrue(texts(list2).contains("鲜果铺满20减3元"));
        list2.getChildAt(0).findViewById(R.id.yhq_item_layout).performClick();
        again.findViewById(R.id.qd_btn).performClick();
        answer(pre, again);
        assertEquals("-￥3.00", shopCoupon.getText().toString());
        assertEquals("￥25.70", text(pre, R.id.gwc_hjje_tv));

        // a platform coupon claimed there (9折 from 50.00: not usable on this order)
        pre.findViewById(R.id.order_detail_ptyhq).performClick();
        SyyhqActivity platform = (SyyhqActivity) follow(pre);
        RecyclerView list3 = platform.findViewById(R.id.list_view);
        waitFor(() -> list3.getChildCount() == 1);
        assertTrue(texts(list3).contains("9折券（最高减20元） | "));
        list3.getChildAt(0).findViewById(R.id.yhq_item_check).performClick();
        waitFor(() -> server.db.where("yhq", "pcbs", "PC002").size() == 1);
        waitFor(() -> list3.getChildCount() == 1 && list3.getChildAt(0).findViewById(R.id.yhq_item_yhje) != null);
        platform.findViewById(R.id.qd_btn).performClick();
        answer(pre, platform);
        assertEquals("U1001", server.db.where("yhq", "pcbs", "PC002").get(0).get("masterId").getAsString());
        assertEquals("￥25.70", text(pre, R.id.gwc_hjje_tv));

        // pickup the day after next at the second slot: no delivery fee
        pre.findViewById(R.id.pre_sh_pssj).performClick();
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        pop.findViewById(R.id.rb_zt).performClick();
        assertEquals("请选择自提时间", ((TextView) pop.findViewById(R.id.tishi)).getText().toString());
        pop.findViewById(R.id.riqi_two).performClick();
        RecyclerView slots = pop.findViewById(R.id.time_list);
        waitFor(() -> slots.getChildCount() > 2);
        assertEquals("09:00-10:00 | ", texts(slots.getChildAt(0)));
        slots.getChildAt(1).performClick();
        pop.findViewById(R.id.zhixing).performClick();
        assertTrue(text(pre, R.id.pre_sh_pssj), text(pre, R.id.pre_sh_pssj).endsWith("日 10:00-11:00"));
        assertEquals("￥0", text(pre, R.id.pre_sh_psf));
        assertEquals("￥20.70", text(pre, R.id.gwc_hjje_tv));

        pre.findViewById(R.id.gwc_js_btn).performClick();
        waitFor(pre::isFinishing);
        Intent pay = shadowOf(pre).getNextStartedActivity();
        assertEquals(OrderPayActivity.class.getName(), pay.getComponent().getClassName());
        long num = Long.parseLong(pay.getStringExtra("orderNum"));
        JsonObject order = null;
        for (JsonObject o : server.db.table("orders")) if (o.get("orderNum").getAsLong() == num) order = o;
        assertEquals(20.7, order.get("pay").getAsDouble(), 0.001);
        JsonObject sub = null;
        for (JsonObject o : server.db.table("subOrders")) if (o.get("morderNum").getAsLong() == num) sub = o;
        assertEquals("自提", sub.get("psfs").getAsString());
        assertEquals("YHQ101", sub.get("yhqbs").getAsString());
        assertEquals("高新区天府大道100号 A座1201", sub.get("shdz").getAsString());
    }

    @Test
    public void pickupAtAShopWithoutCouponsThenPointsPayingItAll() {
        PreCreateOrderActivity pre = confirm("SP004", 1);
        // 12.80 of detergent and 3.00 delivery under the shop's 20.00; the shop has no coupons
        assertEquals("没有可用优惠券", text(pre, R.id.pre_sh_dpyhq));
        assertEquals("￥15.80", text(pre, R.id.gwc_hjje_tv));
        pre.findViewById(R.id.pre_sh_pssj).performClick();
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        pop.findViewById(R.id.rb_zt).performClick();
        pop.findViewById(R.id.zhixing).performClick();
        assertEquals("￥0", text(pre, R.id.pre_sh_psf));
        assertEquals("没有可用优惠券", text(pre, R.id.pre_sh_dpyhq));
        assertEquals("￥12.80", text(pre, R.id.gwc_hjje_tv));

        double before = server.db.find("users", "masterId", "U1001").get("jifen").getAsDouble();
        ((CheckBox) pre.findViewById(R.id.order_detail_jifen_check)).performClick();
        assertEquals("剩余积分" + (long) (before - 1280) + ",可减免：-￥12.8", text(pre, R.id.order_detail_jifen));
        assertEquals("￥0.00", text(pre, R.id.gwc_hjje_tv));
        pre.findViewById(R.id.gwc_js_btn).performClick();
        waitFor(pre::isFinishing);
        assertEquals("订单完成", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(pre).getNextStartedActivity());
        assertEquals(before - 1280, server.db.find("users", "masterId", "U1001").get("jifen").getAsDouble(), 0.001);
        JsonObject last = server.db.table("orders").get(server.db.table("orders").size() - 1);
        assertEquals("已支付", last.get("ddzt").getAsString());
        assertEquals("积分", last.get("zffs").getAsString());
    }
}
