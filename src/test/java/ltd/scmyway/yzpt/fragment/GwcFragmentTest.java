/*
 * Tests for the cart tab, driven through the real MainActivity against the stub server whose data
 * the tests seed and read back through server.db. Helpers from JjshFragmentTest open the tab and
 * then wait until no server answer is outstanding before each check, so that a late answer cannot
 * overwrite a newer one. The first test walks one account through checks, quantities and payment,
 * and ends with that account's cart empty on the server. The second test seeds two lines for
 * another account and rebinds a row by hand to check that a recycled row holds no leftover state.
 */
package ltd.scmyway.yzpt.fragment;

import static ltd.scmyway.yzpt.fragment.JjshFragmentTest.badge;
import static ltd.scmyway.yzpt.fragment.JjshFragmentTest.fragment;
import static ltd.scmyway.yzpt.fragment.JjshFragmentTest.openTab;
import static ltd.scmyway.yzpt.fragment.JjshFragmentTest.until;
import static ltd.scmyway.yzpt.fragment.JjshFragmentTest.row;
import static ltd.scmyway.yzpt.fragment.JjshFragmentTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.annotation.Config;

import ltd.scmyway.yzpt.AppTest;
import ltd.scmyway.yzpt.R;
import ltd.scmyway.yzpt.activity.MainActivity;
import ltd.scmyway.yzpt.activity.OrderPayActivity;

/** The cart tab: checks, quantities, pay, the empty cart. */
@Config(qualifiers = "w360dp-h1200dp")
public class GwcFragmentTest extends AppTest {

    /** A tap on a check box (its listener only answers presses). */
    static void tap(View box) {
        box.setPressed(true);
        box.performClick();
        // Pressed is reset so that a later setChecked from binding is not taken for a user's tap.
        box.setPressed(false);
    }

    static boolean total(View cart, String amount) {
        // The comparison is exact, including the currency sign and two decimals, and sits inside
        // until so a test waits for the server's answer instead of checking once.
        return text(cart, R.id.gwc_hjje_tv).equals(amount);
    }

    static long choice(String spbs) {
        // Reads the checked flag the server stored for this product's cart line; the asserts treat
        // 1 as checked and 0 as unchecked.
        return server.db.find("cart", "spbs", spbs).get("choice").getAsLong();
    }

    @Test
    public void checkChangeQuantitiesAndPayTheCart() {
        MainActivity main = openTab("13800000001", R.id.main_tab_item_gwc);
        View cart = fragment(main, GwcFragment.class).requireView();
        RecyclerView list = cart.findViewById(R.id.gwc_list);
        // Each shop with its item shows as one row, so this account's two cart lines give two
        // rows.
        until(() -> list.getChildCount() == 2);
        assertTrue(texts(list), texts(list).startsWith("鲜果铺> | 海南香蕉 1kg | ￥6.50 | 2 | 便民超市> | 柠檬洗洁精 1.5kg | ￥12.80 | 1 | "));
        // only the checked bananas count
        assertTrue(total(cart, "￥13.00"));

        // an item
        tap(row(list, "柠檬洗洁精").findViewById(R.id.gwc_item_cb));
        // 13.00 + 12.80 for the one detergent = 25.80.
        until(() -> total(cart, "￥25.80"));
        assertEquals(1, choice("SP004"));
        // a shop: checked, then unchecked
        View shopBox = row(list, "鲜果铺").findViewById(R.id.gwc_item_top_check);
        tap(shopBox);
        // The wait keeps the first answer from landing after the second tap.
        waitFor(JjshFragmentTest::quiet);
        tap(shopBox);
        // With the shop unchecked its bananas drop out: 25.80 − 13.00 = 12.80.
        until(() -> total(cart, "￥12.80"));
        assertEquals(0, choice("SP002"));
        // all
        tap(cart.findViewById(R.id.gwc_item_cb));
        // The select-all box checks the bananas again, on screen and on the server.
        until(() -> total(cart, "￥25.80") && choice("SP002") == 1);

        row(list, "柠檬洗洁精").findViewById(R.id.gwc_item_add).performClick();
        // One more detergent: 25.80 + 12.80 = 38.60, and the badge counts 2 bananas + 2 detergents
        // = 4.
        until(() -> total(cart, "￥38.60") && badge(main) == 4);
        row(list, "海南香蕉").findViewById(R.id.gwc_item_remove).performClick();
        // One banana fewer: 38.60 − 6.50 = 32.10.
        until(() -> total(cart, "￥32.10"));
        row(list, "海南香蕉").findViewById(R.id.gwc_item_remove).performClick();
        // the line goes at zero
        until(() -> list.getChildCount() == 1 && badge(main) == 2);
        // Only the 2 detergents are left: 2 × 12.80 = 25.60.
        assertTrue(total(cart, "￥25.60"));
        assertTrue(texts(list).startsWith("便民超市> | 柠檬洗洁精 1.5kg | ￥12.80 | 2 | "));

        cart.findViewById(R.id.gwc_js_btn).performClick();
        until(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent pay = shadowOf(main).peekNextStartedActivity();
        JsonObject order = server.db.find("orders", "orderNum", Long.parseLong(pay.getStringExtra("orderNum")));
        assertEquals(25.6, order.get("pay").getAsDouble(), 0.001);
        // follow starts the peeked activity so its screen can be read.
        OrderPayActivity screen = (OrderPayActivity) follow(main);
        until(() -> text(screen, R.id.tv_zfje).equals("25.60"));

        // the cart is empty now: 去购物 goes to the shop tab
        pull(cart.findViewById(R.id.mRefreshLayout), true);
        until(() -> cart.findViewById(R.id.no_sp_layout).getVisibility() == View.VISIBLE);
        cart.findViewById(R.id.go_to_gw).performClick();
        assertEquals(1, ((ViewPager) main.findViewById(R.id.main_pager)).getCurrentItem());
    }

    @Test
    public void aRowReboundToAnOffShelfItemKeepsNothingOfTheItemBefore() {
        // Seeds a checked banana line and an unchecked line for the off-shelf item for this
        // account.
        server.db.table("cart").add(JsonParser.parseString("{id:'91',spbs:'SP002',masterId:'U1002',gmsl:1,choice:1}").getAsJsonObject());
        server.db.table("cart").add(JsonParser.parseString("{id:'92',spbs:'SP006',masterId:'U1002',gmsl:1,choice:0}").getAsJsonObject());
        MainActivity main = openTab("13800000002", R.id.main_tab_item_gwc);
        RecyclerView list = fragment(main, GwcFragment.class).requireView().findViewById(R.id.gwc_list);
        until(() -> list.getChildCount() == 2);
        // the checked bananas' row bound to the off-shelf item, as the list does with a row it reuses
        View row = row(list, "海南香蕉");
        // Binding the banana row's holder to position 1 does what the list does when it reuses a
        // row for another line.
        list.getAdapter().onBindViewHolder(list.getChildViewHolder(row), 1);
        assertTrue(texts(row).contains("挂机空调深度清洗"));
        row.findViewById(R.id.gwc_item_spta).performClick();
        // The off-shelf item opens no details screen.
        assertNull(shadowOf(main).peekNextStartedActivity());
        // The check box takes the new line's unchecked state instead of keeping the banana's.
        assertFalse(((CheckBox) row.findViewById(R.id.gwc_item_cb)).isChecked());
    }
}
