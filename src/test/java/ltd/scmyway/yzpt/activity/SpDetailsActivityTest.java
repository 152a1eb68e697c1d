/*
 * Tests SpDetailsActivity: its price labels, the cart buttons and badge, buy now, the cart icon,
 * and the notices for goods that are off the shelf or invalid. The page is opened from the
 * JjshFragment goods list in MainActivity. Each way out sets a result code that the test replays
 * into MainActivity with receiveResult, then checks the list row or the pager position. Stored
 * product rows are changed in place while a page is open to drive the refusal paths. The @Config
 * qualifier gives every test here a 360 by 1200 dp screen.
 */
package ltd.scmyway.yzpt.activity;

import static ltd.scmyway.yzpt.fragment.JjshFragmentTest.fragment;
import static ltd.scmyway.yzpt.fragment.JjshFragmentTest.openTab;
import static ltd.scmyway.yzpt.fragment.JjshFragmentTest.row;
import static ltd.scmyway.yzpt.fragment.JjshFragmentTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import ltd.scmyway.yzpt.AppTest;
import ltd.scmyway.yzpt.R;
import ltd.scmyway.yzpt.fragment.JjshFragment;

/** Product details: price, cart buttons with the badge, buy now, the cart icon, notices, recommended goods. */
@Config(qualifiers = "w360dp-h1200dp")
public class SpDetailsActivityTest extends AppTest {

    /** Taps a cart button of the page, waits for the badge and gives the quantity shown. */
    static String tap(Activity page, int button, String badge) {
        // The badge text is the wait condition because the cart change goes through the server.
        // The quantity is read only once the badge shows the expected total; for example add_gwc
        // from a badge of 3 waits for "4" and then reads "1".
        page.findViewById(button).performClick();
        waitFor(() -> text(page, R.id.gwc_num).equals(badge));
        return text(page, R.id.xq_item_shuliang);
    }

    @Test
    public void detailsCartButtonsBuyNowAndRecommended() {
        MainActivity main = openTab("13800000001", R.id.main_tab_item_jjsh);
        RecyclerView goods = fragment(main, JjshFragment.class).requireView().findViewById(R.id.jjsh_sp_list);
        // The seeded user sees three products in the goods list.
        waitFor(() -> goods.getChildCount() == 3);
        row(goods, "红富士苹果").performClick();
        SpDetailsActivity details = (SpDetailsActivity) follow(main);
        // Waits until both the product name and a badge of 3 have loaded before reading the
        // prices.
        waitFor(() -> text(details, R.id.spzsmc).equals("红富士苹果 500g") && text(details, R.id.gwc_num).equals("3"));
        assertEquals("7.90", text(details, R.id.jiage));
        assertEquals("￥9.90", text(details, R.id.yhqjg));
        ViewGroup wntj = details.findViewById(R.id.wntj);
        waitFor(() -> wntj.getChildCount() == 2);

        // add_gwc and + each add one (badge 3 to 4 to 5, quantity 1 to 2), and − takes one away
        // (badge 4, quantity 1).
        assertEquals("1", tap(details, R.id.add_gwc, "4"));
        assertEquals("2", tap(details, R.id.xq_item_add, "5"));
        assertEquals("1", tap(details, R.id.xq_item_remove, "4"));

        // back: the list shows the new quantity
        details.findViewById(R.id.common_back).performClick();
        // Back finishes with result code 99; replaying it into main makes the goods row refresh to
        // show quantity 1 at its end.
        assertEquals(99, shadowOf(details).getResultCode());
        shadowOf(main).receiveResult(details.getIntent(), 99, null);
        waitFor(() -> texts(row(goods, "红富士苹果")).endsWith("| 1 | "));

        // buy now puts one more in the cart and opens the cart tab
        row(goods, "红富士苹果").performClick();
        SpDetailsActivity again = (SpDetailsActivity) follow(main);
        waitFor(() -> text(again, R.id.xq_item_shuliang).equals("1"));
        again.findViewById(R.id.ljgm).performClick();
        waitFor(again::isFinishing);
        // Buy now finishes with code 10001 and raises the stored gmsl of SP001 from 1 to 2.
        assertEquals(10001, shadowOf(again).getResultCode());
        assertEquals(2, server.db.find("cart", "spbs", "SP001").get("gmsl").getAsLong());
        // Code 10001 makes MainActivity switch the pager to item 2, the cart tab.
        shadowOf(main).receiveResult(again.getIntent(), 10001, null);
        ViewPager pager = main.findViewById(R.id.main_pager);
        assertEquals(2, pager.getCurrentItem());

        // the cart icon opens the cart tab as well
        main.findViewById(R.id.main_tab_item_jjsh).performClick();
        row(goods, "红富士苹果").performClick();
        SpDetailsActivity last = (SpDetailsActivity) follow(main);
        last.findViewById(R.id.gwc_layout).performClick();
        // The cart icon's result code is read from the page rather than fixed, and replaying it
        // also lands on item 2.
        shadowOf(main).receiveResult(last.getIntent(), shadowOf(last).getResultCode(), null);
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void offShelfAndInvalidNotices() {
        openTab("13800000002", R.id.main_tab_item_wyfw);
        // Started directly with spbs SP006, which the seeded data holds as off the shelf, so the
        // notice shows and the cart controls are gone.
        SpDetailsActivity off = start(SpDetailsActivity.class, new Intent().putExtra("spbs", "SP006"));
        waitFor(() -> off.findViewById(R.id.ts_layout).getVisibility() == View.VISIBLE);
        assertEquals("此商品已下架", text(off, R.id.ts_sxts));
        assertEquals(View.GONE, off.findViewById(R.id.caozuo_layout).getVisibility());
        assertEquals(View.GONE, off.findViewById(R.id.xq_item_add).getVisibility());

        // the merchant withdraws the goods while the page is open: + says so and changes nothing
        SpDetailsActivity open = start(SpDetailsActivity.class, new Intent().putExtra("spbs", "SP004"));
        // SP004 is opened while still on sale, and its stored product row is then edited under the
        // open page.
        waitFor(() -> text(open, R.id.spzsmc).equals("柠檬洗洁精 1.5kg"));
        JsonObject p = server.db.find("products", "spbs", "SP004");
        // With sfwxsp at 1, the next + answers with the invalid-goods toast.
        p.addProperty("sfwxsp", 1);
        open.findViewById(R.id.xq_item_add).performClick();
        waitFor(() -> "此商品已失效".equals(ShadowToast.getTextOfLatestToast()));
        // With sfwxsp back at 0 but czlx set to the off-shelf value, + gives the off-shelf toast
        // instead.
        p.addProperty("sfwxsp", 0);
        p.addProperty("czlx", "下架");
        open.findViewById(R.id.xq_item_add).performClick();
        waitFor(() -> "此商品已下架".equals(ShadowToast.getTextOfLatestToast()));
        // Neither refused tap added a cart row for U1002, and the quantity stays hidden.
        assertTrue(server.db.where("cart", "masterId", "U1002").isEmpty());
        assertEquals(View.GONE, open.findViewById(R.id.xq_item_shuliang).getVisibility());
    }
}
