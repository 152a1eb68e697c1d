/*
 * Tests the returns screens. SpthActivity lists returns in a processing tab and a finished tab and
 * can cancel one from the list. ThDetailActivity shows a return's steps and offers cancel or
 * delete according to its state. freshServer runs before each test because both tests change
 * return rows: cancel sets zt and delete sets del. The second test also needs PICKUP still in
 * progress.
 */
package ltd.scmyway.yzpt.activity;

import static ltd.scmyway.yzpt.fragment.MyFragmentTest.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import ltd.scmyway.yzpt.AppTest;
import ltd.scmyway.yzpt.R;
import ltd.scmyway.yzpt.view.StepView;

/** Returns: the two tabs, cancel and delete. */
public class SpthActivityTest extends AppTest {
    /**
     * Return ids in the seeded data: PICKUP is still being picked up and DONE is finished.
     */
    static final String PICKUP = "TH202612110930000001", DONE = "TH202611220900000001";

    @Before
    public void seedState() throws Exception {
        freshServer();
    }

    static String state(String thbs) {
        // Reads the zt state column of the return with this id.
        return server.db.find("returns", "thbs", thbs).get("zt").getAsString();
    }

    @Test
    public void returnsInTwoTabsAndOneInProgressCancelledFromTheList() {
        MainActivity main = openMy();
        click(main, R.id.my_dd_th);
        Activity th = follow(main);
        assertEquals(SpthActivity.class, th.getClass());
        TabLayout tabs = th.findViewById(R.id.tablayout);
        // The processing tab title carries its count, "(1)" here, and is awaited together with its
        // single row.
        waitFor(() -> "处理中(1)".equals(tabs.getTabAt(0).getText().toString()) && count(page(th, 0)) == 1);
        assertEquals("已完成", tabs.getTabAt(1).getText().toString());
        View donePage = show(th, 1);
        waitFor(() -> count(donePage) == 1);
        View done = row(donePage, 0);
        shows(done, "退货单号：" + DONE, "已完成", "柠檬洗洁精 1.5kg", "退款金额：12.8元");
        // A finished return has no cancel button.
        assertEquals(View.GONE, done.findViewById(R.id.cancel_th).getVisibility());
        View pickup = row(show(th, 0), 0);
        shows(pickup, "取货中", "海南香蕉 1kg", "退货数量：1");
        click(pickup.findViewById(R.id.cancel_th));
        // Cancelling removes the row from the processing page and stores the cancelled state.
        waitFor(() -> count(page(th, 0)) == 0);
        assertEquals("取消成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("已取消", state(PICKUP));
    }

    @Test
    public void detailsShowTheStepsCancelThenDelete() {
        savedSession("13800000001");
        launch();
        Activity d = start(ThDetailActivity.class, new Intent().putExtra("thbs", PICKUP));
        StepView steps = d.findViewById(R.id.stepView);
        waitFor(() -> text(d, R.id.th_detail_fwdh).length() > 0);
        assertEquals("香蕉有磕碰", text(d, R.id.th_detail_sqly));
        // A return still being picked up sits at step 2 and offers no delete yet.
        assertEquals(2, steps.getCurrentStep());
        assertEquals(View.GONE, d.findViewById(R.id.delete_order).getVisibility());
        click(d, R.id.cancel_order);
        // After cancelling, delete appears, cancel hides and the step view moves to 3.
        waitFor(() -> d.findViewById(R.id.delete_order).getVisibility() == View.VISIBLE);
        assertEquals("取消成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(3, steps.getCurrentStep());
        assertEquals(View.GONE, d.findViewById(R.id.cancel_order).getVisibility());
        assertEquals("已取消", state(PICKUP));

        Activity done = start(ThDetailActivity.class, new Intent().putExtra("thbs", DONE));
        waitFor(() -> done.findViewById(R.id.delete_order).getVisibility() == View.VISIBLE);
        // A finished return shows step 5 and can be deleted, which closes the page and sets del to
        // 1 while the row stays in the table.
        assertEquals(5, ((StepView) done.findViewById(R.id.stepView)).getCurrentStep());
        click(done, R.id.delete_order);
        waitFor(done::isFinishing);
        assertEquals("删除成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.db.find("returns", "thbs", DONE).get("del").getAsInt());
    }
}
