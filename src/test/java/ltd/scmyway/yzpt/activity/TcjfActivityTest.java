/*
 * Tests TcjfActivity, which pays temporary parking with points. A plate is either typed on the
 * screen's own keyboard or picked from the stored history, and paying it lowers the server's point
 * balance; a balance below the fee is refused. key() reaches the plate keyboard through the view
 * tree, and points() reads the balance straight from the users table to check each payment. A
 * second test opens the coupon-use records from the same screen and checks its two YhjSyFragment
 * tabs.
 */
package ltd.scmyway.yzpt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import ltd.scmyway.yzpt.AppTest;
import ltd.scmyway.yzpt.R;
import ltd.scmyway.yzpt.fragment.WyfwFragmentTest;
import ltd.scmyway.yzpt.fragment.YhjSyFragment;
import ltd.scmyway.yzpt.utils.SharedUtil;

/** Paying temporary parking with points, the plate history and the coupon-use records. */
public class TcjfActivityTest extends AppTest {
    /** Taps the key labelled key on the plate keyboard (the last view of the container). */
    private static void key(Activity a, String key) {
        ViewGroup container = a.findViewById(R.id.main_rl_container);
        // Any view added to the container after the keyboard would become the last child, and
        // key() would then search the wrong view.
        ViewGroup keyboard = (ViewGroup) container.getChildAt(container.getChildCount() - 1);
        // Rows are scanned in order and the first view whose text matches is clicked; every child
        // is cast to TextView, and a label found nowhere fails the test.
        for (int r = 0; r < keyboard.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) keyboard.getChildAt(r);
            for (int k = 0; k < row.getChildCount(); k++) {
                if (key.equals(((TextView) row.getChildAt(k)).getText().toString())) {
                    row.getChildAt(k).performClick();
                    return;
                }
            }
        }
        throw new AssertionError("no key " + key);
    }

    private static double points() {
        // Reads the stored jifen of user U1001 as a double.
        return server.db.find("users", "masterId", "U1001").get("jifen").getAsDouble();
    }

    @Test
    public void plateTypedOrPickedFromHistoryIsPaidWithPoints() {
        savedSession("13800000001");
        Activity main = launch();
        WyfwFragmentTest.wyfw(main).findViewById(R.id.wyfw_center_wyjf).performClick();
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Activity tcjf = follow(main);
        assertEquals(TcjfActivity.class, tcjf.getClass());
        // The screen shows the total and the usable points with one decimal place.
        assertEquals("5000.0", ((TextView) tcjf.findViewById(R.id.my_jifen_text)).getText().toString());
        assertEquals("200.0", ((TextView) tcjf.findViewById(R.id.my_bkyjf_text)).getText().toString());
        View confirm = tcjf.findViewById(R.id.qrdk_btn);
        // Seven keys make a full plate and show the confirm button; deleting one hides it again,
        // and the sixth digit brings it back.
        for (String k : new String[]{"川", "A", "1", "2", "3", "4", "5"}) key(tcjf, k);
        assertEquals(View.VISIBLE, confirm.getVisibility());
        key(tcjf, "删除");
        assertEquals(View.GONE, confirm.getVisibility());
        key(tcjf, "6");
        // Confirming pays 50 points (5000.0 to 4950.0), finishes the screen and saves the plate
        // under cph.
        confirm.performClick();
        waitFor(tcjf::isFinishing);
        assertEquals("抵扣成功", ShadowToast.getTextOfLatestToast());
        assertEquals(4950.0, points(), 0.001);
        assertEquals("川A12346", SharedUtil.getString(tcjf, "cph", ""));

        Activity again = start(TcjfActivity.class, new Intent(RuntimeEnvironment.getApplication(), TcjfActivity.class));
        ViewGroup history = again.findViewById(R.id.layout_lscp);
        // The saved plate is the single history entry; tapping it fills the plate, so confirm
        // works without typing.
        waitFor(() -> history.getChildCount() == 1);
        assertEquals("川A12346 | ", texts(history));
        history.getChildAt(0).performClick();
        again.findViewById(R.id.qrdk_btn).performClick();
        waitFor(again::isFinishing);
        // The second payment takes the balance to 4900.0, and jfdh then holds two records with the
        // parking reason for this plate.
        assertEquals(4900.0, points(), 0.001);
        assertEquals("川A12346", SharedUtil.getString(again, "cph", ""));
        assertTrue(server.db.where("jfdh", "masterId", "U1001").stream()
                .filter(j -> "临停车缴费 川A12346".equals(j.get("jfbgyy").getAsString())).count() == 2);

        // fewer points on the server than the fee: refused, the screen stays
        server.db.find("users", "masterId", "U1001").addProperty("jifen", 40.0);
        // With the balance set to 40, below the 50-point fee, the same history pick is tried
        // again.
        Activity short_ = start(TcjfActivity.class, new Intent(RuntimeEnvironment.getApplication(), TcjfActivity.class));
        ViewGroup h = short_.findViewById(R.id.layout_lscp);
        waitFor(() -> h.getChildCount() == 1);
        h.getChildAt(0).performClick();
        short_.findViewById(R.id.qrdk_btn).performClick();
        // The payment is refused with a failure toast, the screen stays open and the balance is
        // unchanged.
        waitFor(() -> "抵扣失败".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!short_.isFinishing());
        assertEquals(40.0, points(), 0.001);
    }

    @Test
    public void couponUseRecordsShowUsedAndExpiredCoupons() {
        savedSession("13800000001");
        launch();
        Activity tcjf = start(TcjfActivity.class, new Intent(RuntimeEnvironment.getApplication(), TcjfActivity.class));
        tcjf.findViewById(R.id.common_search).performClick();
        Activity records = follow(tcjf);
        assertEquals(LtcPayListActivity.class, records.getClass());
        assertEquals("优惠券使用记录", ((TextView) records.findViewById(R.id.common_title_text)).getText().toString());
        // The two record tabs are separate YhjSyFragment instances. The poll copies each one's
        // list text in fragment order and ends when both are non-empty; shown has room for two, so
        // a third such fragment with a view would overflow it.
        String[] shown = new String[2];
        waitFor(() -> {
            int i = 0;
            for (Fragment f : ((FragmentActivity) records).getSupportFragmentManager().getFragments()) {
                if (f instanceof YhjSyFragment && f.getView() != null) shown[i++] = texts(f.getView().findViewById(R.id.list));
            }
            return shown[1] != null && !shown[0].isEmpty() && !shown[1].isEmpty();
        });
        // The first tab lists the used parking coupon with its plate, and the second the expired
        // coupon without the used one.
        assertTrue(shown[0], shown[0].contains("临停2小时券") && shown[0].contains("抵扣车牌号：川A12345"));
        assertTrue(shown[1], shown[1].contains("满50减5元（国庆）") && !shown[1].contains("临停2小时券"));
        assertTrue(texts(records.findViewById(R.id.tablayout)).contains("已使用 | 已失效"));
    }
}
