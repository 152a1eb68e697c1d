/*
 * Tests property binding. WyxxAddActivity checks each field in order and then the server's
 * property and owner records before saving. WyxxListActivity lists the bound home and parking
 * spaces with edit, delete and add entries. pick() fills the pickers by waiting for a new
 * AlertDialog and tapping a row by its label, and save() returns the toast of one tap. The tests
 * change users and fy rows in the server tables and read them back to check what was stored;
 * owner() adds extra users for the list's row limits.
 */
package ltd.scmyway.yzpt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import ltd.scmyway.yzpt.AppTest;
import ltd.scmyway.yzpt.R;

/** My property info, WyxxListActivity and WyxxAddActivity. */
public class WyxxAddActivityTest extends AppTest {
    /** Taps the picker field and then the row label in the picker the server's code table fills. */
    private static void pick(Activity a, int field, String label) {
        // The latest dialog is noted before the tap so the wait ends only when a different one is
        // showing; a dialog left from the previous pick would otherwise pass at once.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        a.findViewById(field).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // Items are matched by their String.valueOf text; after the click the field must show the
        // label, which checks that the picker wrote it back.
        for (int i = 0; i < d.getListView().getAdapter().getCount(); i++) {
            if (label.equals(String.valueOf(d.getListView().getAdapter().getItem(i)))) {
                shadowOf(d).clickOnItem(i);
                assertEquals(label, ((TextView) a.findViewById(field)).getText().toString());
                return;
            }
        }
        // A label missing from the list the server filled fails the test.
        throw new AssertionError("no " + label + " in the picker");
    }

    /** Taps save and returns the toast it leads to. */
    private static String save(Activity a) {
        // reset() empties the toast record, so the wait ends only on a toast from this save, even
        // one repeating the previous text.
        ShadowToast.reset();
        a.findViewById(R.id.save).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    private static WyxxListActivity list(String mobile) {
        // Signs the user in by mobile and opens the list with an explicit Intent.
        savedSession(mobile);
        launch();
        return start(WyxxListActivity.class, new Intent(RuntimeEnvironment.getApplication(), WyxxListActivity.class));
    }

    private static ViewGroup rows(Activity a, int count) {
        ViewGroup rows = a.findViewById(R.id.list);
        // The list fills from the server, so the group is returned only once it holds exactly
        // count children; rows(list, 0) thus waits for an empty list.
        waitFor(() -> rows.getChildCount() == count);
        return rows;
    }

    @Test
    public void bindingAHomeChecksTheFormAndTheOwner() {
        savedSession("13800000003");
        launch();
        WyxxAddActivity add = start(WyxxAddActivity.class, new Intent(RuntimeEnvironment.getApplication(), WyxxAddActivity.class));
        // A user with no home starts on the home form, with the parking-space number row hidden.
        assertEquals("住宅", ((TextView) add.findViewById(R.id.wyxx_wylx)).getText().toString());
        assertEquals(View.GONE, add.findViewById(R.id.wyxx_cwh_layout).getVisibility());
        // Save names the first missing field each time: building, floor, room, then owner name.
        assertEquals("请选择楼栋", save(add));
        pick(add, R.id.wyxx_loudong, "2");
        assertEquals("请选择楼层", save(add));
        pick(add, R.id.wyxx_louceng, "12");
        assertEquals("请输入房号", save(add));
        pick(add, R.id.wyxx_fanghao, "501");
        assertEquals("请输入权属人姓名", save(add));
        ((EditText) add.findViewById(R.id.wyxx_quanshuren)).setText("王五");
        // Room 501 on floor 12 of building 2 has no property record, so save is refused before the
        // owner is checked.
        assertEquals("找不到对应的房产信息", save(add));
        pick(add, R.id.wyxx_fanghao, "1204");
        ((EditText) add.findViewById(R.id.wyxx_quanshuren)).setText("李四");
        // For a room that exists, a wrong owner name is refused; the right one saves, finishes the
        // page and stores roomno XQ01-2-1-1204 for U1003.
        assertEquals("请输入正确的权属人姓名", save(add));
        ((EditText) add.findViewById(R.id.wyxx_quanshuren)).setText("王五");
        assertEquals("保存成功", save(add));
        assertTrue(add.isFinishing());
        JsonObject u = server.db.find("users", "masterId", "U1003");
        assertEquals("XQ01-2-1-1204", u.get("roomno").getAsString());

        WyxxListActivity list = start(WyxxListActivity.class, new Intent(RuntimeEnvironment.getApplication(), WyxxListActivity.class));
        // The new row shows type, code, area and the shared area 21.6 m².
        assertEquals("住宅 | (XQ01-2-1-1204) | 面积120.0㎡ | 公摊21.6㎡ | ", texts(rows(list, 1).getChildAt(0)));
    }

    @Test
    public void homeEditIsRefusedWithinTenDaysAndAParkingSpaceIsBoundAndDeleted() {
        WyxxListActivity list = list("13800000001");
        ViewGroup rows = rows(list, 2);
        // The seeded user has a home in row 0 and a parking space in row 1.
        assertEquals("车位 | (XQ01-CW-B1-001) | ", texts(rows.getChildAt(1)));
        // On the home row the wyxx_delete view opens the edit form titled for binding a home,
        // rather than deleting.
        rows.getChildAt(0).findViewById(R.id.wyxx_delete).performClick();
        Activity edit = follow(list);
        assertEquals("绑定住宅信息", ((TextView) edit.findViewById(R.id.common_title_text)).getText().toString());
        pick(edit, R.id.wyxx_loudong, "1");
        pick(edit, R.id.wyxx_louceng, "5");
        pick(edit, R.id.wyxx_fanghao, "502");
        ((EditText) edit.findViewById(R.id.wyxx_quanshuren)).setText("张三");
        assertEquals("保存成功", save(edit));
        // A successful edit finishes with result code 99.
        assertEquals(99, shadowOf(edit).getResultCode());
        // edited just now: a second edit is refused
        rows.getChildAt(0).findViewById(R.id.wyxx_delete).performClick();
        // Tapping edit again right after that save is refused with a toast and starts no activity.
        assertEquals("不允许频繁修改住宅信息", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(list).getNextStartedActivity());

        // with a home bound, adding offers only a parking space
        list.findViewById(R.id.add_wyxx).performClick();
        // The start intent is kept because receiveResult needs it later to deliver the add page's
        // result.
        Intent addIntent = shadowOf(list).peekNextStartedActivityForResult().intent;
        WyxxAddActivity add = (WyxxAddActivity) follow(list);
        // With a home already bound, the form opens on parking space and hides the home form's
        // building row.
        assertEquals("车位", ((TextView) add.findViewById(R.id.wyxx_wylx)).getText().toString());
        assertEquals(View.GONE, add.findViewById(R.id.wyxx_loudong_layout).getVisibility());
        assertEquals("请选择楼栋", save(add));
        // Parking fields are checked in the order building, floor, space number, and space 009 has
        // no property record.
        pick(add, R.id.wyxx_cwloudong, "B1");
        assertEquals("请选择楼层", save(add));
        pick(add, R.id.wyxx_cwlouceng, "负一");
        assertEquals("请输入车位号", save(add));
        ((EditText) add.findViewById(R.id.wyxx_cwh)).setText("009");
        assertEquals("找不到对应的房产信息", save(add));
        ((EditText) add.findViewById(R.id.wyxx_cwh)).setText("002");
        assertEquals("保存成功", save(add));
        assertTrue(add.isFinishing());
        assertEquals(99, shadowOf(add).getResultCode());
        // Space 002 is stored in the user's cw2 field.
        assertEquals("XQ01-CW-B1-002", server.db.find("users", "masterId", "U1001").get("cw2").getAsString());

        // Replaying result 99 reloads the list to three rows, with the new space last.
        shadowOf(list).receiveResult(addIntent, 99, null);
        rows = rows(list, 3);
        assertEquals("车位 | (XQ01-CW-B1-002) | ", texts(rows.getChildAt(2)));
        // Deleting that space removes its row and the cw2 field itself.
        rows.getChildAt(2).findViewById(R.id.wyxx_delete).performClick();
        waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        rows(list, 2);
        assertFalse(server.db.find("users", "masterId", "U1001").has("cw2"));
    }

    /** A user of U1003's estate with the given mobile, home and parking spaces. */
    private static void owner(String mobile, String home, String... spaces) {
        // Copies U1003 so the new user shares its estate. The masterId is "U1" plus the mobile
        // from index 8 on, so 13800000108 gives U1108; a mobile shorter than eight characters
        // would throw. roomno is dropped unless home is given, and each space is stored as cw1,
        // cw2 and so on.
        JsonObject u = server.db.find("users", "masterId", "U1003").deepCopy();
        u.addProperty("masterId", "U1" + mobile.substring(8));
        u.addProperty("mobile", mobile);
        u.remove("roomno");
        if (home != null) u.addProperty("roomno", home);
        for (int i = 0; i < spaces.length; i++) u.addProperty("cw" + (i + 1), spaces[i]);
        server.db.table("users").add(u);
    }

    @Test
    public void deletingSpacesShowsTheAddEntryBelowSixAndEmptiesTheList() {
        // A copy of space B1-003 under the code B1-004 adds a property record for one of the new
        // owner's spaces.
        JsonObject space = server.db.find("fy", "roomno", "XQ01-CW-B1-003").deepCopy();
        space.addProperty("roomno", "XQ01-CW-B1-004");
        server.db.table("fy").add(space);
        // The owner has a home and five spaces, six rows in all, including XQ02-CW-B2-101.
        owner("13800000108", "XQ01-2-1-1203", "XQ01-CW-B1-001", "XQ01-CW-B1-002", "XQ01-CW-B1-003", "XQ01-CW-B1-004", "XQ02-CW-B2-101");
        WyxxListActivity list = list("13800000108");
        RecyclerView rv = list.findViewById(R.id.list);
        // At six items the add entry is hidden.
        waitFor(() -> rv.getAdapter().getItemCount() == 6);
        assertEquals(View.GONE, list.findViewById(R.id.add_wyxx_layout).getVisibility());
        // Deleting row 1 leaves five items and shows the add entry again.
        rv.getChildAt(1).findViewById(R.id.wyxx_delete).performClick();
        waitFor(() -> rv.getAdapter().getItemCount() == 5);
        assertEquals(View.VISIBLE, list.findViewById(R.id.add_wyxx_layout).getVisibility());

        // A user with one space and no home can delete it, which leaves an empty list.
        owner("13800000109", null, "XQ01-CW-B1-003");
        list = list("13800000109");
        rows(list, 1).getChildAt(0).findViewById(R.id.wyxx_delete).performClick();
        rows(list, 0);
    }

    @Test
    public void theHomeRowReboundToAParkingSpaceShowsTheDeleteIcon() {
        WyxxListActivity list = list("13800000001");
        RecyclerView rows = (RecyclerView) rows(list, 2);
        View home = rows.getChildAt(0);
        // Rebinding the home row's view holder at position 1 reuses that view for the parking
        // space.
        rows.getAdapter().onBindViewHolder(rows.getChildViewHolder(home), 1);
        assertEquals("车位 | (XQ01-CW-B1-001) | ", texts(home));
        // After the rebinding the view carries the platform's delete drawable, so the home row's
        // icon does not stay on the reused view.
        assertEquals(android.R.drawable.ic_menu_delete, shadowOf(home.findViewById(R.id.wyxx_delete).getBackground()).getCreatedFromResId());
    }
}
