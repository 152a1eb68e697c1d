/*
 * Checks the payment history reached from the 我的 tab. Ten copies of the first jflog row fill a
 * first page of 10 rows, and a load more that fails once then brings the list to 12.
 */
package ltd.scmyway.yzpt.activity;

import static ltd.scmyway.yzpt.fragment.MyFragmentTest.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.text.format.DateUtils;
import android.view.View;

import com.google.gson.JsonObject;

import org.junit.Test;

import ltd.scmyway.yzpt.AppTest;
import ltd.scmyway.yzpt.R;

/** Payment history. */
public class MyPayActivityTest extends AppTest {
    @Test
    public void historyShowsTheBoundRoomsPaymentsPageByPage() {
        // ten earlier payments of the home, so the history fills more than one page of 10
        JsonObject first = server.db.find("jflog", "id", 1);
        // Each copy gets its own id and a jfrq i days before the original's, so copy i = 1 is one
        // day older than it.
        addCopies("jflog", first, 10, (l, i) -> {
            l.addProperty("id", 100 + i);
            l.addProperty("jfrq", first.get("jfrq").getAsLong() - i * DateUtils.DAY_IN_MILLIS);
        });
        MainActivity main = openMy();
        click(main, R.id.my_wyfw_fy);
        Activity pay = follow(main);
        assertEquals(MyPayActivity.class, pay.getClass());
        View root = pay.getWindow().getDecorView();
        waitFor(() -> count(root) == 10);
        shows(row(root, 0), "2026年03月01日", "￥1080", "住宅", "XQ01-1-1-0502");
        // 12 is the full history with the ten copies added.
        loadMoreAfterAFailure(root, 12);
        shows(row(root, 11), "2026年01月20日", "￥1200", "车位", "XQ01-CW-B1-001");
    }
}
