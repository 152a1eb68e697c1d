package ltd.scmyway.yzpt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ltd.scmyway.yzpt.AppTest;
import ltd.scmyway.yzpt.R;
import ltd.scmyway.yzpt.fragment.JjshFragmentTest;
import ltd.scmyway.yzpt.utils.SharedUtil;

/** J23 search goods: by keyword from the shop tab, with history, and by coupon from the coupon screen. */
@Config(qualifiers = "w360dp-h1200dp")
public class SearchActivityTest extends AppTest {

    @Test
    public void searchWithPagesAndHistory() {
        for (int i = 1; i <= 11; i++) {
            JsonObject p = server.db.find("products", "spbs", "SP004").deepCopy();
            p.addProperty("spbs", "SPX" + i);
            server.db.table("products").add(p);
        }
        // ten earlier searches, one of them a longer word holding the next keyword
        SharedUtil.putString(RuntimeEnvironment.getApplication(), "ssnr", "苹果汁,a,b,c,d,e,f,g,h,i");
        MainActivity main = JjshFragmentTest.openTab("13800000001", R.id.main_tab_item_jjsh);
        JjshFragmentTest.fragment(main, ltd.scmyway.yzpt.fragment.JjshFragment.class)
                .requireView().findViewById(R.id.jjsh_search).performClick();
        SearchActivity search = (SearchActivity) follow(main);
        EditText box = search.findViewById(R.id.search);
        ViewGroup history = search.findViewById(R.id.layout_lsss);
        RecyclerView list = search.findViewById(R.id.sp_list);
        SmartRefreshLayout refresh = search.findViewById(R.id.mRefreshLayout);
        assertEquals(10, history.getChildCount());

        // a blank keyword is refused, by the button and by a pull
        box.setText("  ");
        search.findViewById(R.id.serach_btn).performClick();
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        box.setText("");
        ShadowToast.reset();
        refresh.autoRefresh();
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());

        box.setText("苹果");
        search.findViewById(R.id.serach_btn).performClick();
        waitFor(() -> list.getChildCount() == 1);
        assertTrue(texts(list).contains("红富士苹果 500g | 鲜果铺 | ￥7.90"));
        // the keyword goes first, the others keep their words, the eleventh drops out
        assertEquals("苹果,苹果汁,a,b,c,d,e,f,g,h",
                SharedUtil.getString(RuntimeEnvironment.getApplication(), "ssnr", ""));

        // pages of 10: 12 goods hold the word
        box.setText("洗洁精");
        search.findViewById(R.id.serach_btn).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        refresh.autoLoadMore();
        waitFor(() -> list.getAdapter().getItemCount() == 12 && !refresh.isLoading());
        refresh.autoRefresh();
        waitFor(() -> !refresh.isRefreshing());
        assertEquals(10, list.getAdapter().getItemCount());

        // emptying the box shows the history; a tap reruns an entry
        box.setText("");
        assertEquals(View.VISIBLE, search.findViewById(R.id.layout_lsss_w).getVisibility());
        assertTrue(texts(history).startsWith("洗洁精 | 苹果 | 苹果汁 | a | "));
        history.getChildAt(1).performClick();
        assertEquals("苹果", box.getText().toString());
        waitFor(() -> list.getAdapter().getItemCount() == 1);

        // 清空 asks first
        search.findViewById(R.id.delete).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(10, history.getChildCount());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> history.getChildCount() == 0);
        assertEquals("", SharedUtil.getString(RuntimeEnvironment.getApplication(), "ssnr", ""));
    }

    @Test
    public void searchByCouponFromTheCouponScreen() {
        MainActivity main = JjshFragmentTest.openTab("13800000001", R.id.main_tab_item_wyfw);
        MyYhqActivity coupons = start(MyYhqActivity.class, new android.content.Intent());
        RecyclerView rows = coupons.findViewById(R.id.list);
        waitFor(() -> rows.getChildCount() > 0 && texts(rows).contains("鲜果铺满20减3元"));
        View row = JjshFragmentTest.row(rows, "鲜果铺满20减3元");
        row.findViewById(R.id.yhj_qsy).performClick();
        SearchActivity search = (SearchActivity) follow(coupons);
        RecyclerView list = search.findViewById(R.id.sp_list);
        // the merchant's goods on sale, no keyword needed
        waitFor(() -> list.getChildCount() == 3);
        assertTrue(texts(list).contains("红富士苹果") && texts(list).contains("海南香蕉") && texts(list).contains("本地小白菜"));
        SmartRefreshLayout refresh = search.findViewById(R.id.mRefreshLayout);
        ShadowToast.reset();
        refresh.autoLoadMore();
        waitFor(() -> !refresh.isLoading());
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        assertEquals(3, list.getAdapter().getItemCount());
    }
}
