/*
 * Drives the goods search screen in two ways. Keyword search opened from the shop tab covers saved
 * history, paging, refresh and clearing the history. Search by coupon opened from the coupon list
 * needs no keyword.
 */
package ltd.scmyway.yzpt.activity;

import static ltd.scmyway.yzpt.fragment.JjshFragmentTest.addGoods;
import static ltd.scmyway.yzpt.fragment.JjshFragmentTest.openTab;
import static ltd.scmyway.yzpt.fragment.JjshFragmentTest.until;
import static ltd.scmyway.yzpt.fragment.JjshFragmentTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ltd.scmyway.yzpt.AppTest;
import ltd.scmyway.yzpt.R;
import ltd.scmyway.yzpt.utils.SharedUtil;

/** Search goods: by keyword from the shop tab, with history, and by coupon from the coupon screen. */
@Config(qualifiers = "w360dp-h1200dp")
public class SearchActivityTest extends AppTest {

    @Test
    public void searchWithPagesAndHistory() {
        addGoods();
        // ten earlier searches, one of them a longer word holding the next keyword
        Context app = RuntimeEnvironment.getApplication();
        // History is one comma-joined string in ssnr, newest first, and ten entries fill it.
        SharedUtil.putString(app, "ssnr", "苹果汁,a,b,c,d,e,f,g,h,i");
        MainActivity main = openTab("13800000001", R.id.main_tab_item_jjsh);
        main.findViewById(R.id.jjsh_search).performClick();
        SearchActivity search = (SearchActivity) follow(main);
        EditText box = search.findViewById(R.id.search);
        View go = search.findViewById(R.id.serach_btn);
        ViewGroup history = search.findViewById(R.id.layout_lsss);
        RecyclerView list = search.findViewById(R.id.sp_list);
        SmartRefreshLayout refresh = search.findViewById(R.id.mRefreshLayout);
        assertEquals(10, history.getChildCount());

        // a blank keyword is refused, by the button and by a pull
        box.setText("  ");
        go.performClick();
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        box.setText("");
        // Clearing the first message lets the next assertion prove that the pull raised its own.
        ShadowToast.reset();
        pull(refresh, true);
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());

        box.setText("苹果");
        go.performClick();
        until(() -> list.getChildCount() == 1);
        assertTrue(texts(list).contains("红富士苹果 500g | 鲜果铺 | ￥7.90"));
        // the keyword goes first, the others keep their words, the eleventh drops out
        assertEquals("苹果,苹果汁,a,b,c,d,e,f,g,h", SharedUtil.getString(app, "ssnr", ""));

        // pages of 10: 12 goods hold the word
        box.setText("洗洁精");
        go.performClick();
        until(() -> list.getAdapter().getItemCount() == 10);
        // Scrolling to the last of the ten rows lets the load-more pull fire, bringing the 2 left
        // (12 in all). A refresh pull from the top then goes back to the first page of 10.
        list.scrollToPosition(9);
        pull(refresh, false);
        until(() -> list.getAdapter().getItemCount() == 12 && !spinning(refresh));
        list.scrollToPosition(0);
        pull(refresh, true);
        until(() -> !spinning(refresh));
        assertEquals(10, list.getAdapter().getItemCount());

        // emptying the box shows the history; a tap reruns an entry
        box.setText("");
        // Emptying the box brings the history back with 洗洁精 first. Index 1 is 苹果, which reruns and
        // finds its single match.
        assertTrue(texts(history).startsWith("洗洁精 | 苹果 | 苹果汁 | a | "));
        history.getChildAt(1).performClick();
        assertEquals("苹果", box.getText().toString());
        until(() -> list.getAdapter().getItemCount() == 1);

        // 清空 asks first
        search.findViewById(R.id.delete).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming the dialog empties both the shown history and the stored ssnr string.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        until(() -> history.getChildCount() == 0);
        assertEquals("", SharedUtil.getString(app, "ssnr", ""));
    }

    @Test
    public void searchByCouponFromTheCouponScreen() {
        openTab("13800000001", R.id.main_tab_item_wyfw);
        MyYhqActivity coupons = start(MyYhqActivity.class, new Intent());
        RecyclerView rows = coupons.findViewById(R.id.list);
        until(() -> texts(rows).contains("鲜果铺满20减3元"));
        // yhj_qsy on the 鲜果铺 coupon row opens SearchActivity for that coupon.
        row(rows, "鲜果铺满20减3元").findViewById(R.id.yhj_qsy).performClick();
        SearchActivity search = (SearchActivity) follow(coupons);
        RecyclerView list = search.findViewById(R.id.sp_list);
        // the merchant's goods on sale, no keyword needed
        until(() -> list.getChildCount() == 3);
        // The merchant's three goods appear in this order.
        assertTrue(texts(list).matches("红富士苹果.*海南香蕉.*本地小白菜.*"));
        SmartRefreshLayout refresh = search.findViewById(R.id.mRefreshLayout);
        ShadowToast.reset();
        // A load-more pull spins, then stops with no message, and the list stays at three rows.
        pull(refresh, false);
        assertTrue(spinning(refresh));
        until(() -> !spinning(refresh));
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        assertEquals(3, list.getAdapter().getItemCount());
    }
}
