/*
 * Starts the arrears payment screen directly with a room, its address, a property type and the
 * amount owed, after restoring a login. One test shows a zero amount is refused with no payment
 * recorded. The other pays with the default WeChat choice, which finishes the screen, and then
 * with Alipay, which leaves a PENDING payment and the screen open.
 */
package ltd.scmyway.yzpt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import ltd.scmyway.yzpt.AppTest;
import ltd.scmyway.yzpt.R;

/** Paying a room's arrears; the screen has no entry in the app, so it starts from its extras. */
public class ArrearsActivityTest extends AppTest {
    private ArrearsActivity arrears(double qf) {
        savedSession("13800000001");
        launch();
        return start(ArrearsActivity.class, new Intent(RuntimeEnvironment.getApplication(), ArrearsActivity.class)
                .putExtra("room", "XQ01-1-1-0502").putExtra("roomdz", "1栋1单元5层502号")
                .putExtra("wylx", "住宅").putExtra("qf", qf));
    }

    /**
     * Returns the server's live table, so each call sees the rows added since.
     */
    private static List<JsonObject> payments() {
        return server.db.table("payments");
    }

    @Test
    public void noArrearsIsRefused() {
        ArrearsActivity a = arrears(0.0);
        // The amount is shown with two decimals.
        assertEquals("0.00", ((TextView) a.findViewById(R.id.tv_qfje)).getText().toString());
        // The server keeps its data for the whole class, so payments are counted first and
        // compared rather than assumed empty.
        int before = payments().size();
        a.findViewById(R.id.save_btn).performClick();
        assertEquals("您没有欠费", ShadowToast.getTextOfLatestToast());
        assertEquals(before, payments().size());
    }

    @Test
    public void weChatAndAlipayLeaveTheArrearsUnpaid() {
        ArrearsActivity a = arrears(720.0);
        assertEquals("720.00", ((TextView) a.findViewById(R.id.tv_qfje)).getText().toString());
        assertEquals("1栋1单元5层502号", ((TextView) a.findViewById(R.id.add_wx_dz)).getText().toString());
        // No channel is clicked, so the screen's default is used, which the server records as wx.
        a.findViewById(R.id.save_btn).performClick();
        waitFor(a::isFinishing);
        JsonObject wx = payments().get(payments().size() - 1);
        assertEquals("wx", wx.get("channel").getAsString());
        assertEquals("fee_arrears", wx.get("kind").getAsString());
        assertEquals(720.0, wx.get("amount").getAsDouble(), 0.001);

        ArrearsActivity b = arrears(720.0);
        b.findViewById(R.id.check_zhifubao_layout).performClick();
        int before = payments().size();
        b.findViewById(R.id.save_btn).performClick();
        waitFor(() -> payments().size() > before);
        JsonObject zfb = payments().get(payments().size() - 1);
        assertEquals("zfb", zfb.get("channel").getAsString());
        assertEquals("PENDING", zfb.get("status").getAsString());
        assertFalse(b.isFinishing());
        // No arrears row of this room has gained a bjrq field, so neither payment marked the
        // arrears as settled.
        for (JsonObject q : server.db.where("qfmx", "roomno", "XQ01-1-1-0502")) assertFalse(q.has("bjrq"));
    }
}
