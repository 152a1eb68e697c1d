package ltd.scmyway.yzpt.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import io.reactivex.plugins.RxJavaPlugins;


import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import ltd.scmyway.yzpt.AppTest;
import ltd.scmyway.yzpt.R;
import ltd.scmyway.yzpt.activity.MainActivity;
import ltd.scmyway.yzpt.activity.OrderPayActivity;
import ltd.scmyway.yzpt.activity.WyxxAddActivity;
import ltd.scmyway.yzpt.view.TabItem;

/** Browse goods, change cart quantities from the list, pay the cart from the shop bar. */
@Config(qualifiers = "w360dp-h1200dp")
public class JjshFragmentTest extends AppTest {

    /** No answer of the app outstanding. */
    public static boolean quiet() {
        return PENDING.isEmpty();
    }

    /** Waits until the app has no answer outstanding and the condition holds. */
    public static void until(BooleanSupplier condition) {
        waitFor(() -> quiet() && condition.getAsBoolean());
    }

    /**
     * Starts the app with the saved login of this account, opens this tab and waits until every
     * answer has come (the tabs load several times over; a late answer would overwrite a newer one).
     */
    public static MainActivity openTab(String mobile, int tab) {
        savedSession(mobile);
        MainActivity main = (MainActivity) launch();
        waitFor(() -> fragment(main, GwcFragment.class) != null);
        main.findViewById(tab).performClick();
        waitFor(JjshFragmentTest::quiet);
        return main;
    }

    public static <T extends Fragment> T fragment(MainActivity main, Class<T> cls) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (cls.isInstance(f)) return cls.cast(f);
        return null;
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** 11 more goods like the detergent: 12 in 日用百货 and 12 named 洗洁精. */
    public static void addGoods() {
        addCopies("products", server.db.find("products", "spbs", "SP004"), 11, (p, i) -> p.addProperty("spbs", "SPX" + i));
    }

    /** The visible texts of each row of a list, one row a line. */
    public static String rows(RecyclerView list) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) out.append(texts(list.getChildAt(i))).append("\n");
        return out.toString();
    }

    public static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) if (texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        throw new AssertionError("no row " + text + " in\n" + rows(list));
    }

    public static int badge(MainActivity main) {
        return ((TabItem) main.findViewById(R.id.main_tab_item_gwc)).getTms();
    }

    /** Runs the drawer's slide to its end, frame by frame (no frames are drawn here). */
    static void settle(DrawerLayout drawer) {
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            drawer.computeScroll();
        }
    }

    @Test
    public void browseByCategorySubCategorySortAndPages() {
        View shop = fragment(openTab("13800000001", R.id.main_tab_item_jjsh), JjshFragment.class).requireView();
        RecyclerView sorts = shop.findViewById(R.id.jjsh_sort_list);
        RecyclerView goods = shop.findViewById(R.id.jjsh_sp_list);
        until(() -> sorts.getChildCount() == 5 && goods.getChildCount() == 3);
        // the two fixed categories, then the server's with 家政维修 first
        assertEquals("推荐商品 | \n限时优惠 | \n家政维修 | \n生鲜水果 | \n日用百货 | \n", rows(sorts));
        assertTrue(rows(goods).contains("红富士苹果 500g | 鲜果铺 | 已减2元 | ￥7.90 | ￥9.90"));
        View filters = shop.findViewById(R.id.jjsh_sort_list_top);
        assertEquals(View.GONE, filters.getVisibility());

        // 限时优惠: running promotions only (小白菜's has ended), with their end date
        sorts.getChildAt(1).performClick();
        until(() -> goods.getChildCount() == 2);
        assertTrue(texts(row(goods, "红富士苹果")).contains("前 | 已减2元"));

        // 生鲜水果: its sub-categories fill the drawer
        sorts.getChildAt(3).performClick();
        ViewGroup subs = shop.findViewById(R.id.shaixuan_ejfl_layout);
        until(() -> goods.getChildCount() == 3 && subs.getChildCount() == 2);
        assertEquals(View.VISIBLE, filters.getVisibility());
        DrawerLayout drawer = shop.findViewById(R.id.drawer_layout);
        shop.findViewById(R.id.shaixuan).performClick();
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(Gravity.RIGHT));
        assertEquals("水果 | 蔬菜 | ", texts(subs));
        subs.getChildAt(1).performClick();
        until(() -> goods.getChildCount() == 1);
        assertTrue(rows(goods).contains("本地小白菜"));
        shop.findViewById(R.id.shaixuan_determine_btn).performClick();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.RIGHT));
        // 清除 drops the sub-category
        shop.findViewById(R.id.shaixuan_clear_btn).performClick();
        until(() -> goods.getChildCount() == 3);

        // price from low to high (小白菜's promotion has ended: 3.00, then 6.50, then 7.90)
        ((Spinner) shop.findViewById(R.id.jjsh_sort_px)).setSelection(1);
        until(() -> texts(goods.getChildAt(0)).contains("本地小白菜"));
        assertTrue(texts(goods.getChildAt(2)).contains("红富士苹果"));

        // pages: 日用百货 holds 12 goods on sale, pages of 10
        addGoods();
        RecyclerView.Adapter<?> list = goods.getAdapter();
        SmartRefreshLayout refresh = shop.findViewById(R.id.mRefreshLayout);
        sorts.getChildAt(4).performClick();
        until(() -> list.getItemCount() == 10);
        goods.scrollToPosition(9);
        pull(refresh, false);
        assertTrue(spinning(refresh));
        until(() -> list.getItemCount() == 12 && !spinning(refresh));
        goods.scrollToPosition(0);
        pull(refresh, true);
        assertTrue(spinning(refresh));
        until(() -> !spinning(refresh));
        assertEquals(10, list.getItemCount());
    }

    @Test
    public void plusAndMinusOnTheListMoveTheBadgeAndTotal() {
        MainActivity main = openTab("13800000001", R.id.main_tab_item_jjsh);
        View shop = fragment(main, JjshFragment.class).requireView();
        RecyclerView goods = shop.findViewById(R.id.jjsh_sp_list);
        // the cart: 2 bananas checked, 1 detergent not checked
        until(() -> goods.getChildCount() == 3 && badge(main) == 3 && text(shop, R.id.jjsh_hjje_tv).equals("￥13.00"));
        assertEquals(View.VISIBLE, shop.findViewById(R.id.go_to_js_layout).getVisibility());

        row(goods, "红富士苹果").findViewById(R.id.sp_item_add).performClick();
        until(() -> badge(main) == 4 && text(shop, R.id.jjsh_hjje_tv).equals("￥20.90"));
        assertEquals("1", text(row(goods, "红富士苹果"), R.id.sp_item_shuliang));

        row(goods, "海南香蕉").findViewById(R.id.sp_item_remove).performClick();
        until(() -> badge(main) == 3 && text(shop, R.id.jjsh_hjje_tv).equals("￥14.40"));
        assertEquals("1", text(row(goods, "海南香蕉"), R.id.sp_item_shuliang));
        assertEquals(1, server.db.find("cart", "spbs", "SP002").get("gmsl").getAsLong());
    }

    /** Opens the shop, puts a banana in the empty cart and taps the bar's 去结算. */
    static MainActivity bananaInTheCart(String mobile) {
        MainActivity main = openTab(mobile, R.id.main_tab_item_jjsh);
        View shop = fragment(main, JjshFragment.class).requireView();
        RecyclerView goods = shop.findViewById(R.id.jjsh_sp_list);
        until(() -> goods.getChildCount() == 3);
        row(goods, "海南香蕉").findViewById(R.id.sp_item_add).performClick();
        until(() -> text(shop, R.id.jjsh_hjje_tv).equals("￥6.50"));
        shop.findViewById(R.id.jjsh_js_btn).performClick();
        return main;
    }

    @Test
    public void payTheCartFromTheShopBar() {
        // U1003 has no bound property: the prompt and the property form
        MainActivity main = bananaInTheCart("13800000003");
        assertEquals("请先绑定物业信息", ShadowToast.getTextOfLatestToast());
        assertEquals(WyxxAddActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // U1002 has one: the order is made on the server and its payment opens
        MainActivity main2 = bananaInTheCart("13800000002");
        until(() -> shadowOf(main2).peekNextStartedActivity() != null);
        Intent pay = shadowOf(main2).peekNextStartedActivity();
        assertEquals(OrderPayActivity.class.getName(), pay.getComponent().getClassName());
        JsonObject order = server.db.find("orders", "masterId", "U1002");
        assertEquals(order.get("orderNum").getAsLong(), Long.parseLong(pay.getStringExtra("orderNum")));
        assertEquals("待支付", order.get("ddzt").getAsString());
        // 6.50 and 5.00 delivery (under the shop's 30.00)
        View screen = follow(main2).findViewById(android.R.id.content);
        until(() -> text(screen, R.id.tv_zfje).equals("11.50"));
        assertTrue(server.db.where("cart", "masterId", "U1002").isEmpty());
    }

    @Test
    public void aCommunityWithoutCategoriesShowsTheFixedOnes() {
        List<JsonObject> cats = new ArrayList<>(server.db.table("categories"));
        server.db.table("categories").clear();
        List<Throwable> crashes = new ArrayList<>();
        RxJavaPlugins.setErrorHandler(crashes::add);
        try {
            View shop = fragment(openTab("13800000001", R.id.main_tab_item_jjsh), JjshFragment.class).requireView();
            RecyclerView sorts = shop.findViewById(R.id.jjsh_sort_list);
            until(() -> sorts.getChildCount() == 2);
            assertEquals("推荐商品 | \n限时优惠 | \n", rows(sorts));
            assertEquals("[]", crashes.toString());
        } finally {
            RxJavaPlugins.setErrorHandler(null);
            server.db.table("categories").addAll(cats);
        }
    }
}
