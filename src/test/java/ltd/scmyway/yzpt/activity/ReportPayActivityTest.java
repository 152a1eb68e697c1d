/*
 * Pays for a service from its details screen. WeChat and Alipay each create a payment on the
 * server, but neither marks the service paid. A service already paid is refused and gets no
 * payment at all.
 */
package ltd.scmyway.yzpt.activity;

import static ltd.scmyway.yzpt.fragment.MyFragmentTest.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import ltd.scmyway.yzpt.AppTest;
import ltd.scmyway.yzpt.R;

/** Pay for a service. */
public class ReportPayActivityTest extends AppTest {
    @Test
    public void weChatAndAlipayBothEndUnpaid() {
        savedSession("13800000001");
        launch();
        Activity details = start(ReportDetailsActivity.class, new Intent().putExtra("sxbs", "FW3"));
        // FW3 costs 50, and the pay screen shows it as 50.00.
        waitFor(() -> text(details, R.id.pay_je_text).equals("￥50"));
        click(details, R.id.pay_je_text);
        Activity pay = follow(details);
        assertEquals(ReportPayActivity.class, pay.getClass());
        waitFor(() -> text(pay, R.id.tv_zfje).equals("50.00"));
        // WeChat, the default: the server hands out the launch parameters, no WeChat app takes them
        click(pay, R.id.save_btn);
        waitFor(pay::isFinishing);
        // WeChat leaves a payment record referencing FW3, and the screen closes.
        assertEquals("FW3", payment("service", "wx").get("ref").getAsString());

        Activity alipay = start(ReportPayActivity.class, new Intent().putExtra("sxbs", "FW3"));
        click(alipay, R.id.check_zhifubao_layout);
        click(alipay, R.id.save_btn);
        waitFor(() -> payment("service", "zfb") != null);
        // Once Alipay stops, its payment is 50.0 and still PENDING, the screen stays open and the
        // service has no ffrq.
        waitFor(() -> !alipayRunning());
        assertEquals(50.0, payment("service", "zfb").get("amount").getAsDouble(), 0);
        assertFalse(alipay.isFinishing());
        assertEquals("PENDING", payment("service", "zfb").get("status").getAsString());
        assertNull(server.db.find("fuwu", "sxbs", "FW3").get("ffrq"));
    }

    @Test
    public void aPaidServiceIsRefused() {
        savedSession("13800000001");
        launch();
        Activity pay = start(ReportPayActivity.class, new Intent().putExtra("sxbs", "FW5"));
        click(pay, R.id.save_btn);
        // FW5 is already paid: creation fails with a message, the screen stays open and no payment
        // references FW5.
        waitFor(() -> "支付订单创建失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(pay.isFinishing());
        assertTrue(server.db.where("payments", "ref", "FW5").isEmpty());
    }
}
