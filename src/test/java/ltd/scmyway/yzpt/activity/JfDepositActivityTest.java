/*
 * Tests the points top-up screen, opened from the My tab with the helpers of MyFragmentTest. A
 * preset or a typed amount drives the pay button's label. WeChat closes the screen once its order
 * is recorded. Alipay records its order but leaves the screen open and the points balance
 * unchanged.
 */
package ltd.scmyway.yzpt.activity;

import static ltd.scmyway.yzpt.fragment.MyFragmentTest.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import ltd.scmyway.yzpt.AppTest;
import ltd.scmyway.yzpt.R;

/** Top up points. */
public class JfDepositActivityTest extends AppTest {
    @Test
    public void amountIsCheckedAndWeChatAndAlipayEndUnpaid() {
        MainActivity main = openMy();
        click(main, R.id.my_wyfw_bs_tip);
        Activity dep = follow(main);
        assertEquals(JfDepositActivity.class, dep.getClass());
        click(dep, R.id.save_btn);
        // Paying with no amount chosen only shows this toast.
        assertEquals("请输入充值金额", ShadowToast.getTextOfLatestToast());
        click(dep, R.id.deposit_fy_500);
        assertEquals("立即充值：￥500.0", text(dep, R.id.save_btn));
        click(dep, R.id.deposit_fy_zdy);
        // Choosing the custom field drops the preset, so the label shows no amount.
        assertEquals("立即充值", text(dep, R.id.save_btn));
        ((EditText) dep.findViewById(R.id.deposit_fy_zdy)).setText(".");
        // A lone "." is not read as an amount, so the label stays bare.
        assertEquals("立即充值", text(dep, R.id.save_btn));
        ((EditText) dep.findViewById(R.id.deposit_fy_zdy)).setText("88");
        assertEquals("立即充值：￥88.0", text(dep, R.id.save_btn));
        click(dep, R.id.save_btn);
        waitFor(dep::isFinishing);
        // The WeChat order is recorded as a points_topup of the typed 88.
        assertEquals(88.0, payment("points_topup", "wx").get("amount").getAsDouble(), 0);

        Activity ali = start(JfDepositActivity.class, new Intent());
        click(ali, R.id.check_zhifubao_layout);
        click(ali, R.id.deposit_fy_100);
        click(ali, R.id.save_btn);
        waitFor(() -> payment("points_topup", "zfb") != null);
        // The check waits until the Alipay flow is over, so the screen's state is read after it
        // has returned.
        waitFor(() -> !alipayRunning());
        assertEquals(100.0, payment("points_topup", "zfb").get("amount").getAsDouble(), 0);
        assertFalse(ali.isFinishing());
        // The Alipay top-up adds nothing, and user U1001 still has 5000 points.
        assertEquals(5000.0, server.db.find("users", "masterId", "U1001").get("jifen").getAsDouble(), 0);
    }
}
