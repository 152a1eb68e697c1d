/*
 * Covers the goods-rating list opened from the 我的 tab. The second tab holds goods already rated
 * and the first holds those waiting. The first test rates a waiting item on its own screen, then
 * checks the stored evaluation and both tabs after a refresh. The second test pads the rated tab
 * past one page so a failed load-more can be retried.
 */
package ltd.scmyway.yzpt.activity;

import static ltd.scmyway.yzpt.fragment.MyFragmentTest.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import ltd.scmyway.yzpt.AppTest;
import ltd.scmyway.yzpt.R;

/** Rate goods. */
public class OrderPjListActivityTest extends AppTest {
    @Test
    public void goodsToRateAreRatedWithStarsAndText() {
        MainActivity main = openMy();
        click(main, R.id.my_dd_pj);
        Activity list = follow(main);
        assertEquals(OrderPjListActivity.class, list.getClass());
        // Index 1 is the rated tab. Its two seeded rows are read before anything is rated: the
        // first has text and five stars, and the second has no text, so it shows the empty-content
        // placeholder.
        View ratedPage = show(list, 1);
        waitFor(() -> count(ratedPage) == 2);
        View rated = row(ratedPage, 0);
        shows(rated, "鲜果铺", "红富士苹果 500g", "苹果很甜，送货快。");
        assertEquals(5f, ((RatingBar) rated.findViewById(R.id.ypj_ratingbar)).getRating(), 0f);
        shows(row(ratedPage, 1), "柠檬洗洁精 1.5kg", "您没有填写评价内容");

        View toRatePage = show(list, 0);
        waitFor(() -> count(toRatePage) == 1);
        View toRate = row(toRatePage, 0);
        shows(toRate, "海南香蕉 1kg");
        click(toRate.findViewById(R.id.pingjia_order_sp));
        Activity pj = follow(list);
        assertEquals(SpPjActivity.class, pj.getClass());
        waitFor(() -> text(pj, R.id.one_spxx_spmc).length() > 0);
        assertEquals("鲜果铺", text(pj, R.id.order_top_shmc));
        assertEquals("海南香蕉 1kg", text(pj, R.id.one_spxx_spmc));
        RatingBar stars = pj.findViewById(R.id.sp_pjfz);
        // Setting zero stars reads back as one, so the bar never goes below one star; four is then
        // the value the save sends.
        stars.setRating(0f);
        assertEquals(1f, stars.getRating(), 0f);
        stars.setRating(4f);
        ((EditText) pj.findViewById(R.id.sp_pjnr)).setText("很新鲜");
        click(pj, R.id.save_btn);
        waitFor(pj::isFinishing);
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        // The waiting item is stored under counter PJ2, with its stars in xj and its text in pjnr.
        JsonObject pj2 = server.db.find("evaluations", "counter", "PJ2");
        assertEquals(4, pj2.get("xj").getAsInt());
        assertEquals("很新鲜", pj2.get("pjnr").getAsString());

        row(page(list, 1), 0);
        // Each tab is reloaded by a pull-to-refresh. Rated then shows 3 rows (2 seeded plus the
        // new one) and waiting shows 0.
        pull(page(list, 1).findViewById(R.id.mRefreshLayout), true);
        waitFor(() -> count(page(list, 1)) == 3);
        pull(page(list, 0).findViewById(R.id.mRefreshLayout), true);
        waitFor(() -> count(page(list, 0)) == 0);
    }

    @Test
    public void aFailedLoadMoreOfRatedGoodsLeavesThePageToAskForAgain() throws Exception {
        freshServer();
        // ten goods rated earlier, so the rated tab fills more than one page of 10
        JsonObject pj1 = server.db.find("evaluations", "counter", "PJ1");
        // Each copy gets its own counter and a rating time i days before PJ1's. With the two
        // seeded rows the tab holds 12: a first page of 10 and 2 left for load-more, the count
        // loadMoreAfterAFailure is given.
        List<JsonObject> added = addCopies("evaluations", pj1, 10, (e, i) -> {
            e.addProperty("counter", "PJX" + i);
            e.addProperty("pjsj", pj1.get("pjsj").getAsLong() - i * DateUtils.DAY_IN_MILLIS);
        });
        try {
            MainActivity main = openMy();
            click(main, R.id.my_dd_pj);
            Activity list = follow(main);
            View rated = show(list, 1);
            waitFor(() -> count(rated) == 10);
            loadMoreAfterAFailure(rated, 12);
        } finally {
            // Removing the copies in finally leaves the evaluations table with only its seeded
            // rows, even if an assertion fails.
            server.db.table("evaluations").removeAll(added);
        }
    }
}
