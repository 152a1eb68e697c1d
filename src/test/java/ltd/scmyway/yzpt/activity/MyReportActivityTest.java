/*
 * Tests the service report list reached from the 我的 tab and a report's detail screen. tab() reads
 * a TabLayout title, where the first two states carry their counts in brackets and 已评价 carries
 * none. The first test checks the counts, the rows of each state and which detail blocks show for
 * an unpaid report and for a paid and rated one. The second adds reports so the first tab pages
 * and retries a failed load more.
 */
package ltd.scmyway.yzpt.activity;

import static ltd.scmyway.yzpt.fragment.MyFragmentTest.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.text.format.DateUtils;
import android.view.View;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Test;

import ltd.scmyway.yzpt.AppTest;
import ltd.scmyway.yzpt.R;

/** My service reports and a report's details. */
public class MyReportActivityTest extends AppTest {
    static String tab(Activity a, int i) {
        return ((TabLayout) a.findViewById(R.id.tablayout)).getTabAt(i).getText().toString();
    }

    @Test
    public void reportsByStateWithCountsAndTheirDetails() {
        MainActivity main = openMy();
        click(main, R.id.my_wyfw_bs);
        Activity reports = follow(main);
        assertEquals(MyReportActivity.class, reports.getClass());
        // The 待评价 title gaining its count marks the counts as loaded, and the first page must show
        // three rows at the same time.
        waitFor(() -> tab(reports, 1).equals("待评价(1)") && count(page(reports, 0)) == 3);
        assertEquals("受理中(3)", tab(reports, 0));
        assertEquals("已评价", tab(reports, 2));
        // show switches to tab 1, whose rows can arrive later, hence the wait.
        View toRate = show(reports, 1);
        waitFor(() -> count(toRate) == 1);
        shows(row(toRate, 0), "车库入口地面积水", "评价");
        View rated = show(reports, 2);
        waitFor(() -> count(rated) == 1);
        shows(row(rated, 0), "客厅插座无电");

        // the oldest report in progress: done, 50 yuan to pay
        View fw3 = row(page(reports, 0), 2);
        shows(fw3, "厨房下水道堵塞");
        // A report still in progress offers no pingjia button.
        assertEquals(View.GONE, fw3.findViewById(R.id.pingjia_order).getVisibility());
        click(fw3);
        Activity details = follow(reports);
        assertEquals(ReportDetailsActivity.class, details.getClass());
        waitFor(() -> text(details, R.id.repair_nr).length() > 0);
        assertEquals("厨房下水道堵塞", text(details, R.id.repair_nr));
        assertEquals("已疏通下水道并更换存水弯", text(details, R.id.report_fwjg));
        assertEquals("李师傅", text(details, R.id.report_fwry));
        assertEquals("￥50", text(details, R.id.report_fwje));
        // The action block shows while the pay and rating blocks stay hidden, because this report
        // is neither paid nor rated.
        assertEquals(View.VISIBLE, details.findViewById(R.id.caozuo_layout).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.report_pay_layout).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.report_pingjia_layout).getVisibility());

        // a paid and rated one shows its payment and rating, and no pay button
        click(row(rated, 0));
        Activity fw5 = follow(reports);
        waitFor(() -> text(fw5, R.id.report_pjnr).length() > 0);
        assertEquals("师傅很专业，处理及时", text(fw5, R.id.report_pjnr));
        assertEquals("积分", text(fw5, R.id.report_zffs));
        // Once paid and rated, the action block is hidden.
        assertEquals(View.GONE, fw5.findViewById(R.id.caozuo_layout).getVisibility());
    }

    @Test
    public void aFailedLoadMoreLeavesThePageToAskForAgain() {
        // ten earlier reports in progress, so the first tab fills more than one page of 10
        List<JsonObject> added = addCopies("fuwu", server.db.find("fuwu", "sxbs", "FW1"), 10, (f, i) -> {
            f.addProperty("id", 100 + i);
            f.addProperty("sxbs", "FWX" + i);
            f.addProperty("djrq", 1790000000000L - i * DateUtils.DAY_IN_MILLIS);
        });
        // This class has no @Before reset, so the finally removes the ten copies from fuwu even
        // when an assertion fails.
        try {
            MainActivity main = openMy();
            click(main, R.id.my_wyfw_bs);
            Activity reports = follow(main);
            waitFor(() -> count(page(reports, 0)) == 10);
            // 13 is the three reports in progress plus the ten copies.
            loadMoreAfterAFailure(page(reports, 0), 13);
        } finally {
            server.db.table("fuwu").removeAll(added);
        }
    }
}
