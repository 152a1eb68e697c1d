/*
 * Tests ShdzActivity listing, adding and editing addresses, and picking one from an order
 * confirmation. The list and the editor EditShdzActivity are separate activities. The editor's
 * result reaches the list only through back(), which replays what the framework would deliver, and
 * the list then reloads. Because of that reload, each later step waits on the RecyclerView's child
 * count or text. field() reads the stored address rows directly to check flags the screen does not
 * show.
 */
package ltd.scmyway.yzpt.activity;

import static ltd.scmyway.yzpt.fragment.JjshFragmentTest.openTab;
import static ltd.scmyway.yzpt.fragment.JjshFragmentTest.row;
import static ltd.scmyway.yzpt.fragment.JjshFragmentTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import ltd.scmyway.yzpt.AppTest;
import ltd.scmyway.yzpt.R;

/** Delivery addresses: list, add, edit, pick one for an order. */
public class ShdzActivityTest extends AppTest {

    /** Finishes the editor and hands its result to the list, as Android would. */
    static void back(Activity list, Activity editor) {
        // A result is passed on only after the editor has finished, so a save the screen refused
        // stops the test here instead of feeding the list a result.
        assertTrue(editor.isFinishing());
        // receiveResult calls the list's onActivityResult with the editor's launching intent,
        // result code and result data; a Robolectric test does not get this delivery on its own.
        shadowOf(list).receiveResult(editor.getIntent(), shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
    }

    static String field(long id, String name) {
        // Looks up the addresses row whose id column equals id and returns column name as a
        // string; for example field(1, "mrdz") gives "1" while address 1 is the default.
        return server.db.find("addresses", "id", String.valueOf(id)).get(name).getAsString();
    }

    @Test
    public void listAddAndEdit() {
        openTab("13800000001", R.id.main_tab_item_wyfw);
        // Opened with an empty "id" extra after openTab has signed in the seeded user, who starts
        // with two saved addresses.
        ShdzActivity shdz = start(ShdzActivity.class, new Intent().putExtra("id", ""));
        RecyclerView list = shdz.findViewById(R.id.list_view);
        waitFor(() -> list.getChildCount() == 2);
        assertEquals("张三 | 13800000001 | 默认 | 阳光小区1栋1单元5层502号 | 编辑 | ", texts(list.getChildAt(0)));

        shdz.findViewById(R.id.add_shdz_layout).performClick();
        EditShdzActivity add = (EditShdzActivity) follow(shdz);
        assertEquals("保存", text(add, R.id.save));
        add.findViewById(R.id.save).performClick();
        // Each save with a field still empty is refused with a toast naming that field, in the
        // order receiver name, mobile number, detailed address; filling one field moves the
        // refusal on to the next.
        assertEquals("请填写收货人姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.et_shr)).setText("李华");
        add.findViewById(R.id.save).performClick();
        assertEquals("请填写收货人手机号码", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.et_sjhm)).setText("13900000009");
        add.findViewById(R.id.save).performClick();
        assertEquals("请填写收货人详细地址，具体到门牌号", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.et_address)).setText("阳光小区3栋2单元101号");
        add.findViewById(R.id.save).performClick();
        // The save goes through the server, so the toast is read only after the editor has
        // finished.
        waitFor(add::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        back(shdz, add);
        // Only the result handed over by back() makes the list reload, going from two rows to
        // three.
        waitFor(() -> list.getChildCount() == 3);
        assertTrue(texts(list).contains("李华 | 13900000009 | 阳光小区3栋2单元101号"));

        // editing the default address keeps it the default
        list.getChildAt(0).findViewById(R.id.tv_edit).performClick();
        // The edit link on row 0 opens the same editor, titled for changing and prefilled with the
        // stored address.
        EditShdzActivity edit = (EditShdzActivity) follow(shdz);
        assertEquals("修改收货地址", text(edit, R.id.common_title_text));
        EditText address = edit.findViewById(R.id.et_address);
        assertEquals("阳光小区1栋1单元5层502号", address.getText().toString());
        address.setText("阳光小区1栋1单元5层503号");
        edit.findViewById(R.id.save).performClick();
        waitFor(edit::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        back(shdz, edit);
        // The row is polled until the reload shows the new house number; the stored mrdz flag is
        // then read to confirm the server kept the default too.
        waitFor(() -> texts(list.getChildAt(0)).contains("503号"));
        assertEquals("张三 | 13800000001 | 默认 | 阳光小区1栋1单元5层503号 | 编辑 | ", texts(list.getChildAt(0)));
        assertEquals("1", field(1, "mrdz"));
    }

    @Test
    public void pickAnAddressForAnOrder() {
        // the order confirmation opens the list with its current address
        PreCreateOrderActivity pre = PreCreateOrderActivityTest.confirm("SP001", 1);
        // confirm() opens the order confirmation for one unit of SP001; tapping its address block
        // opens ShdzActivity for a choice.
        pre.findViewById(R.id.order_layout_shdz).performClick();
        ShdzActivity shdz = (ShdzActivity) follow(pre);
        RecyclerView list = shdz.findViewById(R.id.list_view);
        waitFor(() -> list.getChildCount() >= 2);
        // Opened from an order, each row shows its tv_check view.
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.tv_check).getVisibility());
        // Tapping the address part of a row picks it and finishes the list with that choice as its
        // result.
        row(list, "高新区天府大道100号").findViewById(R.id.tv_shdz_layout).performClick();
        waitFor(shdz::isFinishing);
        // back() passes the pick to the confirmation, whose address block then shows the chosen
        // row.
        back(pre, shdz);
        assertEquals("张三 | 13800000001 | 高新区天府大道100号 A座1201 | ", texts(pre.findViewById(R.id.order_layout_shdz)));
        // Picking moves the scxz flag: the chosen address 2 becomes "1" and address 1 drops to
        // "0".
        assertEquals("1", field(2, "scxz"));
        assertEquals("0", field(1, "scxz"));
    }
}
