/*
 * Rates a finished service listed in 我的报事. It picks photos, deletes one, sets stars and text, and
 * saves. It then checks the server record and the details screen, which shows what was stored.
 */
package ltd.scmyway.yzpt.activity;

import static ltd.scmyway.yzpt.fragment.MyFragmentTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;

import com.donkingliang.imageselector.utils.ImageSelector;
import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import ltd.scmyway.yzpt.AppTest;
import ltd.scmyway.yzpt.R;

/** Rate a finished service. */
public class ReportPjActivityTest extends AppTest {
    @Test
    public void ratingWithPhotosIsSavedAndShownInTheDetails() throws Exception {
        savedSession("13800000001");
        launch();
        Activity reports = start(MyReportActivity.class, new Intent());
        // Tab 1 of the reports screen lists one service to rate, FW4.
        View toRate = show(reports, 1);
        waitFor(() -> count(toRate) == 1);
        click(row(toRate, 0).findViewById(R.id.pingjia_order));
        Activity pj = follow(reports);
        assertEquals(ReportPjActivity.class, pj.getClass());
        assertEquals("FW4", text(pj, R.id.report_sxbs));

        // six photos picked fill the grid: no add tile left
        ViewGroup grid = pj.findViewById(R.id.tu_layout);
        click(grid.getChildAt(0).findViewById(R.id.image));
        Intent picker = shadowOf(pj).getNextStartedActivityForResult().intent;
        ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pj" + i + ".png");
            // Each file's last byte is its index, so the six contents differ.
            Files.write(f.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', (byte) i});
            paths.add(f.getPath());
        }
        shadowOf(pj).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(ImageSelector.SELECT_RESULT, paths));
        assertEquals(6, grid.getChildCount());
        // Six photos leave no add tile, so the sixth tile carries a delete button.
        assertNotNull(grid.getChildAt(5).findViewById(R.id.del_image));
        // removing one brings the add tile back
        click(grid.getChildAt(5).findViewById(R.id.del_image));
        assertEquals(6, grid.getChildCount());
        // After the delete, index 5 is the add tile again, which has no delete button.
        assertNull(grid.getChildAt(5).findViewById(R.id.del_image));

        RatingBar stars = pj.findViewById(R.id.report_pjfz);
        // Zero stars reads back as one, so the bar never drops below one star.
        stars.setRating(0f);
        assertEquals(1f, stars.getRating(), 0f);
        stars.setRating(4f);
        ((EditText) pj.findViewById(R.id.report_pjnr)).setText("处理及时，很干净");
        click(pj, R.id.save_btn);
        waitFor(pj::isFinishing);
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        JsonObject fw4 = server.db.find("fuwu", "sxbs", "FW4");
        // pjfz holds the stars, and pjfj holds the five remaining photo names joined by commas.
        assertEquals(4, fw4.get("pjfz").getAsInt());
        assertEquals(5, fw4.get("pjfj").getAsString().split(",").length);

        Activity details = start(ReportDetailsActivity.class, new Intent().putExtra("sxbs", "FW4"));
        waitFor(() -> text(details, R.id.report_pjnr).length() > 0);
        assertEquals("处理及时，很干净", text(details, R.id.report_pjnr));
        assertEquals(4f, ((RatingBar) details.findViewById(R.id.report_pjfz)).getRating(), 0f);
        // The details screen shows the text, four stars and five photos.
        assertEquals(5, ((ViewGroup) details.findViewById(R.id.pingjia_tu_layout)).getChildCount());
    }
}
