/*
 * Tests the coupon screens: the user's coupons, claiming more, usage records and spending a
 * parking coupon on a plate. Before each test the server is reset and the app is launched with a
 * saved session, so screens started directly find a user. key walks the view tree for a clickable
 * TextView labelled with one character, and deduct types a plate with it on the parking screen and
 * confirms. rebind calls the adapter's onBindViewHolder on an existing row, as RecyclerView does
 * when it reuses one, to check that a row shows only its newly bound item.
 */
package ltd.scmyway.yzpt.activity;

import static ltd.scmyway.yzpt.fragment.MyFragmentTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import ltd.scmyway.yzpt.AppTest;
import ltd.scmyway.yzpt.R;

/** Coupons: mine, claim more, usage records, a parking coupon used on a plate. */
public class MyYhqActivityTest extends AppTest {
    @Before
    public void seedState() throws Exception {
        freshServer();
        savedSession("13800000001");
        // The launch loads the session before any test starts a coupon screen on its own.
        launch();
    }

    static Activity mine() {
        Activity a = start(MyYhqActivity.class, new Intent());
        // Any row showing marks the first load as done.
        waitFor(() -> count(a.getWindow().getDecorView()) > 0);
        return a;
    }

    /** Taps the key labelled k of the plate keyboard under v. */
    static boolean key(View v, String k) {
        // A match needs a click listener as well as the exact text, so plain labels with the same
        // text are skipped.
        if (v instanceof TextView && v.hasOnClickListeners() && k.equals(((TextView) v).getText().toString())) {
            click(v);
            return true;
        }
        // Children are searched depth first in order and the first hit ends the search; a view
        // that is not a ViewGroup skips the loop and returns false.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (key(((ViewGroup) v).getChildAt(i), k)) {
                return true;
            }
        }
        return false;
    }

    /** Follows 去使用 to the parking screen, types the plate and confirms. */
    static Activity deduct(Activity from, String plate) {
        Activity tc = follow(from);
        assertEquals(TcyhjSyActivity.class, tc.getClass());
        assertEquals("临停2小时券", text(tc, R.id.yhq_item_yhjmc));
        // Each character, the leading Chinese one included, must be a key, or assertTrue fails.
        for (char c : plate.toCharArray()) {
            assertTrue(key(tc.findViewById(R.id.main_rl_container), String.valueOf(c)));
        }
        click(tc, R.id.qrdk_btn);
        return tc;
    }

    /** Binds the list's row to the coupon at position, as the list does with a row it reuses. */
    @SuppressWarnings("unchecked")
    static void rebind(View row, int position) {
        // The row must be a direct child of the RecyclerView, or the cast fails.
        RecyclerView list = (RecyclerView) row.getParent();
        // getAdapter returns a raw Adapter, which is why the unchecked warning is suppressed.
        list.getAdapter().onBindViewHolder(list.getChildViewHolder(row), position);
    }

    @Test
    public void myCouponsLeadToTheSearchOrToAParkingDeduction() {
        Activity a = mine();
        View root = a.getWindow().getDecorView();
        // The user has three seeded coupons: a shop coupon in row 0 and the parking coupon in row
        // 2.
        assertEquals(3, count(root));
        View shop = row(root, 0);
        shows(shop, "鲜果铺满20减3元", "满20元可用", "最多减3元");
        // 去使用 on a shop coupon opens the search screen with the coupon's yhqbs, here YHQ101.
        click(shop.findViewById(R.id.yhj_qsy));
        Intent search = shadowOf(a).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("YHQ101", search.getStringExtra("yhqbs"));

        View parking = row(root, 2);
        shows(parking, "临停2小时券", "可抵扣2小时停车费");
        click(parking.findViewById(R.id.yhj_qsy));
        Activity tc = deduct(a, "川A12345");
        waitFor(tc::isFinishing);
        assertEquals("抵扣成功", ShadowToast.getTextOfLatestToast());
        JsonObject yhq1 = server.db.find("yhq", "yhqbs", "YHQ1");
        // A successful deduction sets sfsy to 1 and stores the plate in syspbm.
        assertEquals(1, yhq1.get("sfsy").getAsInt());
        assertEquals("川A12345", yhq1.get("syspbm").getAsString());

        // a coupon used once is refused
        click(parking.findViewById(R.id.yhj_qsy));
        Activity again = deduct(a, "川A54321");
        waitFor(() -> "抵扣失败".equals(ShadowToast.getTextOfLatestToast()));
        // A refused deduction keeps the parking screen open.
        assertFalse(again.isFinishing());
    }

    @Test
    public void aClaimedCouponShowsClaimedAndJoinsMyList() {
        Activity a = mine();
        click(a, R.id.find_more_yhq);
        Activity more = follow(a);
        assertEquals(MoreYhjActivity.class, more.getClass());
        View moreRoot = more.getWindow().getDecorView();
        // Four plans are listed, and row 0 is already claimed.
        waitFor(() -> count(moreRoot) == 4);
        assertEquals("已领取", text(row(moreRoot, 0), R.id.yhq_item_check));
        View plan = row(moreRoot, 1);
        shows(plan, "9折券（最高减20元）", "9折", "领取");
        click(plan.findViewById(R.id.yhq_item_check));
        // The button turns to 已领取 at once, before the server has stored the claim, so the check
        // below waits for the new row.
        assertEquals("已领取", text(plan, R.id.yhq_item_check));
        waitFor(() -> server.db.find("yhq", "pcbs", "PC002") != null);
        assertEquals("U1001", server.db.find("yhq", "pcbs", "PC002").get("masterId").getAsString());
        SmartRefreshLayout moreRefresh = more.findViewById(R.id.mRefreshLayout);
        // The list is seen spinning right after the pull and is waited on until the reload ends;
        // row 1 still shows 已领取, so the claimed state comes from the server.
        pull(moreRefresh, true);
        assertTrue(spinning(moreRefresh));
        waitFor(() -> !spinning(moreRefresh));
        assertEquals("已领取", text(row(moreRoot, 1), R.id.yhq_item_check));

        // After a pull, my list holds the three seeded coupons plus the one just claimed.
        pull(a.findViewById(R.id.mRefreshLayout), true);
        waitFor(() -> count(a.getWindow().getDecorView()) == 4);
        shows(a.getWindow().getDecorView(), "9折券（最高减20元）");
    }

    @Test
    public void aFailedLoadMoreLeavesThePageToAskForAgain() {
        // nine more coupons, so the list fills more than one page of 10
        JsonObject first = server.db.find("yhq", "yhqbs", "YHQ1");
        // With nine copies the list holds 12. Each copy's lqrq is i days before YHQ1's, so 临停券9,
        // nine days older, ends up in row 11.
        addCopies("yhq", first, 9, (q, i) -> {
            q.addProperty("id", 900 + i);
            q.addProperty("yhqbs", "YHQ90" + i);
            q.addProperty("yhqmc", "临停券" + i);
            q.addProperty("lqrq", first.get("lqrq").getAsLong() - i * DateUtils.DAY_IN_MILLIS);
        });
        Activity a = start(MyYhqActivity.class, new Intent());
        View root = a.getWindow().getDecorView();
        waitFor(() -> count(root) == 10);
        loadMoreAfterAFailure(root, 12);
        shows(row(root, 11), "临停券9");
    }

    @Test
    public void usageRecordsInTwoTabs() {
        Activity a = mine();
        click(a, R.id.yhq_use_jilu);
        Activity sy = follow(a);
        assertEquals(MyYhjSyActivity.class, sy.getClass());
        waitFor(() -> count(page(sy, 0)) == 1 && count(page(sy, 1)) == 1);
        shows(row(page(sy, 0), 0), "临停2小时券");
        shows(row(page(sy, 1), 0), "满50减5元（国庆）");
    }

    @Test
    public void aFailedLoadMoreOfUsageRecordsLeavesThePageToAskForAgain() {
        // ten more used coupons, so the first tab fills more than one page of 10
        JsonObject yhq2 = server.db.find("yhq", "yhqbs", "YHQ2");
        // The ten copies keep YHQ2's used state and are dated i days before it, giving 11 rows on
        // the first tab.
        addCopies("yhq", yhq2, 10, (q, i) -> {
            q.addProperty("id", 100 + i);
            q.addProperty("yhqbs", "YHQX" + i);
            q.addProperty("lqrq", yhq2.get("lqrq").getAsLong() - i * DateUtils.DAY_IN_MILLIS);
        });
        Activity a = mine();
        click(a, R.id.yhq_use_jilu);
        Activity sy = follow(a);
        waitFor(() -> count(page(sy, 0)) == 10);
        loadMoreAfterAFailure(page(sy, 0), 11);
    }

    @Test
    public void aCouponWithoutThresholdOrEndDateShowsAndOpensAsItself() {
        // YHQ4 loses xfjexz and YHQ1 loses yxqjsrq, testing a coupon with no threshold and one
        // with no end date.
        server.db.find("yhq", "yhqbs", "YHQ4").remove("xfjexz");
        server.db.find("yhq", "yhqbs", "YHQ1").remove("yxqjsrq");
        Activity a = mine();
        View root = a.getWindow().getDecorView();
        View first = row(root, 0);
        // Row 0 is rebound to position 1, the coupon without a threshold, and must show an empty
        // restriction text rather than the text it held before.
        rebind(first, 1);
        shows(first, "满100减10元");
        assertEquals("", text(first, R.id.yhq_item_yhjxzsm));
        // Row 2 is the parking coupon YHQ1, whose validity on the parking screen then ends in -长期.
        click(row(root, 2).findViewById(R.id.yhj_qsy));
        assertTrue(text(follow(a), R.id.yhq_item_yxq).endsWith("-长期"));
    }

    @Test
    public void aReboundPlanRowClaimsAndShowsOnlyItsOwnPlan() {
        // PC009 is a copy of plan PC002 without xfjexz, so the list grows to five plans.
        JsonObject free = server.db.find("yhqplan", "pcbs", "PC002").deepCopy();
        free.addProperty("pcbs", "PC009");
        free.addProperty("yhqmc", "9折券（无门槛）");
        free.remove("xfjexz");
        server.db.table("yhqplan").add(free);
        Activity a = mine();
        click(a, R.id.find_more_yhq);
        View moreRoot = follow(a).getWindow().getDecorView();
        waitFor(() -> count(moreRoot) == 5);
        View plan = row(moreRoot, 1);
        click(plan.findViewById(R.id.yhq_item_check));
        // After claiming PC002 in this row, binding it to PC009 must enable the button again and
        // clear the restriction text.
        rebind(plan, 4);
        shows(plan, "9折券（无门槛）");
        assertTrue(plan.findViewById(R.id.yhq_item_check).isEnabled());
        assertEquals("", text(plan, R.id.yhq_item_yhjxzsm));
        // bound to a claimed plan, its button claims nothing
        rebind(plan, 0);
        click(plan.findViewById(R.id.yhq_item_check));
        waitFor(PENDING::isEmpty);
        assertNull(server.db.find("yhq", "pcbs", "PC009"));
    }

    @Test
    public void aUsedCouponWithoutThresholdShowsNone() {
        JsonObject used = server.db.find("yhq", "yhqbs", "YHQ2").deepCopy();
        used.addProperty("yhqbs", "YHQ9");
        // lqrq of 1 makes the copy the oldest used coupon, so it lands at position 1 behind YHQ2.
        used.addProperty("lqrq", 1L);
        used.remove("xfjexz");
        server.db.table("yhq").add(used);
        Activity a = mine();
        click(a, R.id.yhq_use_jilu);
        Activity sy = follow(a);
        waitFor(() -> count(page(sy, 0)) == 2);
        View first = row(page(sy, 0), 0);
        // Row 0, bound to YHQ2, is rebound to the copy without a threshold and must show an empty
        // restriction text.
        rebind(first, 1);
        assertEquals("", text(first, R.id.yhq_item_yhjxzsm));
    }
}
