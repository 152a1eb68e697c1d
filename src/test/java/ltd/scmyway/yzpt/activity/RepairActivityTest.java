/*
 * Reports a repair from the estate services tab. It covers the form's required fields, an indoor
 * location, six photos handed back by the image picker and the deletion of one. After saving, it
 * checks the stored record, the uploaded files and the report's entry in the reports list.
 */
package ltd.scmyway.yzpt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.donkingliang.imageselector.ImageSelectorActivity;
import com.donkingliang.imageselector.utils.ImageSelector;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import ltd.scmyway.yzpt.AppTest;
import ltd.scmyway.yzpt.R;
import ltd.scmyway.yzpt.fragment.WyfwFragmentTest;

/** Reporting a repair from the estate services tab, with photos, then seen in 我的报事. */
public class RepairActivityTest extends AppTest {
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Photo files as the picker hands them over: copies in the app's cache. */
    private static ArrayList<String> photos(int n) throws Exception {
        // Writes n copies of one bundled PNG into the app cache as photo1.png to photoN.png and
        // returns their absolute paths. The files have to exist on disk because saving uploads
        // them.
        ArrayList<String> paths = new ArrayList<>();
        for (int i = 1; i <= n; i++) {
            File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo" + i + ".png");
            try (InputStream in = RepairActivityTest.class.getResourceAsStream("/stubserver/files/repair1.png");
                 FileOutputStream out = new FileOutputStream(f)) {
                byte[] b = new byte[8192];
                // Copies in 8192-byte chunks until read returns no more bytes.
                for (int k; (k = in.read(b)) > 0; ) out.write(b, 0, k);
            }
            paths.add(f.getAbsolutePath());
        }
        return paths;
    }

    @Test
    public void reportWithPhotosIsSavedAndListedInMyReports() throws Exception {
        // The form is prefilled from the saved session's user: name, phone and address.
        savedSession("13800000001");
        Activity main = launch();
        WyfwFragmentTest.wyfw(main).findViewById(R.id.wyfw_center_wxfw).performClick();
        RepairActivity repair = (RepairActivity) follow(main);
        assertEquals("张三", text(repair, R.id.add_wx_djr));
        assertEquals("13800000001", text(repair, R.id.add_wx_lxdh));
        assertEquals("1栋1单元5层502号", text(repair, R.id.add_wx_dz));

        repair.findViewById(R.id.save_btn).performClick();
        // The location text is checked before the description, so each empty field gives its own
        // message in turn.
        assertEquals("请描述待报事位置", ShadowToast.getTextOfLatestToast());
        ((EditText) repair.findViewById(R.id.repair_bsdz)).setText("2栋电梯厅");
        repair.findViewById(R.id.save_btn).performClick();
        assertEquals("请输入问题描述", ShadowToast.getTextOfLatestToast());
        // an indoor report needs no common-area location
        repair.findViewById(R.id.add_wx_bswz).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("户内", String.valueOf(picker.getListView().getAdapter().getItem(1)));
        shadowOf(picker).clickOnItem(1);
        // Choosing item 1, 户内, hides add_wx_gqwz, and the saved record's sxlx becomes 户内报事.
        assertEquals(View.GONE, repair.findViewById(R.id.add_wx_gqwz).getVisibility());
        ((EditText) repair.findViewById(R.id.repair_wtms_edit)).setText("阳台推拉门卡住");

        ViewGroup tiles = repair.findViewById(R.id.tu_layout);
        // Only the add tile exists before any photo is chosen; tapping it opens
        // ImageSelectorActivity with request code 1001.
        assertEquals(1, tiles.getChildCount());
        tiles.getChildAt(0).findViewById(R.id.image).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(repair).getNextStartedActivityForResult();
        assertEquals(ImageSelectorActivity.class.getName(), pick.intent.getComponent().getClassName());
        assertEquals(1001, pick.requestCode);
        // The picker's answer is faked with six cached paths under ImageSelector.SELECT_RESULT.
        shadowOf(repair).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(ImageSelector.SELECT_RESULT, photos(6)));
        // six photos: no tile to add more
        assertEquals(6, tiles.getChildCount());
        tiles.getChildAt(5).findViewById(R.id.del_image).performClick();
        // Deleting the sixth photo still leaves six tiles: five photos plus the add tile back at
        // index 5, which still holds an image view.
        assertEquals(6, tiles.getChildCount());
        assertNotNull(tiles.getChildAt(5).findViewById(R.id.image));

        // The server's file count is taken before saving, so exactly five new uploads can be
        // checked.
        int files = server.files.size();
        repair.findViewById(R.id.save_btn).performClick();
        waitFor(repair::isFinishing);
        assertEquals("登记成功", ShadowToast.getTextOfLatestToast());
        List<JsonObject> fuwu = server.db.table("fuwu");
        JsonObject saved = fuwu.get(fuwu.size() - 1);
        assertEquals("阳台推拉门卡住", saved.get("nrYsp").getAsString());
        assertEquals("户内报事", saved.get("sxlx").getAsString());
        assertEquals("1栋1单元5层502号", saved.get("bsdd").getAsString());
        assertEquals("U1001", saved.get("masterId").getAsString());
        // fjTp holds the uploaded names joined by commas: five names, each a key in server.files.
        String[] names = saved.get("fjTp").getAsString().split(",");
        assertEquals(5, names.length);
        assertEquals(files + 5, server.files.size());
        for (String n : names) assertTrue(server.files.containsKey(n));

        // The new report is the last row of fuwu and appears in MyReportActivity once its list
        // loads.
        Activity mine = start(MyReportActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyReportActivity.class));
        waitFor(() -> texts(mine.getWindow().getDecorView()).contains("阳台推拉门卡住"));
    }
}
