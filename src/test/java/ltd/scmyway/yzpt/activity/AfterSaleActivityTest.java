/*
 * Drives the return request screen, which loads one ordered item from its spbs and orderNum
 * extras. The first test edits the quantity, contact number and reason, submits, then reads back
 * the server's returns row and the detail screen. It then shows that a second request for the same
 * item is turned down. The second test submits while the item never loaded.
 */
package ltd.scmyway.yzpt.activity;

import static ltd.scmyway.yzpt.fragment.MyFragmentTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import ltd.scmyway.yzpt.AppTest;
import ltd.scmyway.yzpt.R;

/** Ask for a return. */
public class AfterSaleActivityTest extends AppTest {
    static Activity open() {
        Activity a = start(AfterSaleActivity.class,
                new Intent().putExtra("spbs", "SP001").putExtra("orderNum", "202612010930150002"));
        // The item name is filled only when the server's answer arrives, so waiting on it means
        // the screen has its data before any click.
        waitFor(() -> text(a, R.id.tuihuo_name).length() > 0);
        return a;
    }

    @Test
    public void returnRequestIsCheckedSentAndRefusedTheSecondTime() {
        savedSession("13800000001");
        launch();
        Activity a = open();
        assertEquals("红富士苹果 500g", text(a, R.id.tuihuo_name));
        assertEquals("数量：2", text(a, R.id.tuihuo_shuliang));
        assertEquals("张三", text(a, R.id.username));
        assertEquals("13800000001", text(a, R.id.userlxdh));
        assertEquals("2", text(a, R.id.item_shuliang));
        // The quantity starts at the ordered count of 2 and cannot go above it; two removals stop
        // at 1, the lowest value.
        click(a, R.id.item_add);
        assertEquals("2", text(a, R.id.item_shuliang));
        click(a, R.id.item_remove);
        click(a, R.id.item_remove);
        assertEquals("1", text(a, R.id.item_shuliang));

        click(a, R.id.save_btn);
        // An empty reason is turned away with this toast; the contact number is then changed so
        // the stored row can prove the edited value was sent.
        assertEquals("请输入退货原因", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.userlxdh)).setText("13900000099");
        ((EditText) a.findViewById(R.id.repair_wtms_edit)).setText("有一个坏了");
        click(a, R.id.save_btn);
        waitFor(a::isFinishing);
        assertEquals("退货申请提交成功", ShadowToast.getTextOfLatestToast());
        // The screen finishes with result code 1001 both here, on success, and below, on refusal.
        assertEquals(1001, shadowOf(a).getResultCode());
        List<JsonObject> asked = server.db.where("returns", "spbs", "SP001");
        assertEquals(1, asked.size());
        assertEquals(1, asked.get(0).get("thsl").getAsInt());
        assertEquals("有一个坏了", asked.get(0).get("thly").getAsString());
        assertEquals("13900000099", asked.get(0).get("lxdh").getAsString());
        Activity details = start(ThDetailActivity.class, new Intent().putExtra("thbs", asked.get(0).get("thbs").getAsString()));
        waitFor(() -> text(details, R.id.th_detail_fwdh).length() > 0);
        assertEquals("阳光小区1栋1单元5层502号", text(details, R.id.th_detail_qhdz));

        // A second request for the same item ends with the refusal toast and leaves the returns
        // count at one.
        Activity again = open();
        ((EditText) again.findViewById(R.id.repair_wtms_edit)).setText("再申请");
        click(again, R.id.save_btn);
        waitFor(again::isFinishing);
        assertEquals("当前商品已申请退货，请到退货管理中查看", ShadowToast.getTextOfLatestToast());
        assertEquals(1001, shadowOf(again).getResultCode());
        assertEquals(1, server.db.where("returns", "spbs", "SP001").size());
    }

    @Test
    public void submittingBeforeTheItemArrivesSendsNothing() {
        savedSession("13800000001");
        launch();
        // The server runs once for the whole test class, so rows from the other test may already
        // exist; only the change is compared.
        int before = server.db.where("returns", "spbs", "SP001").size();
        Activity[] a = new Activity[1];
        // refused runs the start while the server rejects every session, so the item request fails
        // and the screen holds no item when save is clicked.
        refused(() -> a[0] = start(AfterSaleActivity.class,
                new Intent().putExtra("spbs", "SP001").putExtra("orderNum", "202612010930150002")));
        ((EditText) a[0].findViewById(R.id.repair_wtms_edit)).setText("有一个坏了");
        click(a[0], R.id.save_btn);
        assertFalse(a[0].isFinishing());
        assertEquals(before, server.db.where("returns", "spbs", "SP001").size());
    }
}
