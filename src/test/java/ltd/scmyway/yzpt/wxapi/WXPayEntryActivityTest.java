/*
 * Builds the Intent that WeChat sends back after a payment, with a PayResp in the extras and the
 * SDK's message extras and checksum. It then starts WXPayEntryActivity with that Intent after a
 * saved session and a launch. Codes -2 and -1 must finish with their own toast. Code 0 must finish
 * with no toast, once an orderquery POST shows up in the server log.
 */
package ltd.scmyway.yzpt.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import ltd.scmyway.yzpt.AppTest;
import ltd.scmyway.yzpt.activity.LoginActivityTest;

public class WXPayEntryActivityTest extends AppTest {
    /** The Intent WeChat sends back after a payment, built as the WeChat SDK reads it. */
    private static Intent payResult(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle extras = new Bundle();
        // toBundle writes errCode into the extras that the activity reads back.
        resp.toBundle(extras);
        String content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        // The checksum is computed from the same content, SDK version and package that go into the
        // extras, so the three values must stay in step.
        return new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class).putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", 0x28000000)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, 0x28000000, "com.tencent.mm"));
    }

    /** Cancel and error close with their message; any other code asks the server through OrderQuery, then closes. */
    @Test
    public void payResultClosesAsTheCodeSays() {
        savedSession("13800000001");
        launch();
        WXPayEntryActivity cancelled = start(WXPayEntryActivity.class, payResult(-2));
        assertTrue(cancelled.isFinishing());
        assertEquals("您已取消支付", ShadowToast.getTextOfLatestToast());
        WXPayEntryActivity failed = start(WXPayEntryActivity.class, payResult(-1));
        assertTrue(failed.isFinishing());
        assertEquals("支付发生错误，请重试", ShadowToast.getTextOfLatestToast());

        // Clears the earlier toasts, so the null check at the end only sees what the paid case
        // raised.
        ShadowToast.reset();
        // The mark is taken before the activity starts, so log(mark) holds only the requests made
        // after that point.
        int mark = LoginActivityTest.mark();
        WXPayEntryActivity paid = start(WXPayEntryActivity.class, payResult(0));
        waitFor(() -> paid.isFinishing() && LoginActivityTest.log(mark).contains("POST /pay//wxpay/orderquery 200"));
        assertEquals(null, ShadowToast.getTextOfLatestToast());
    }
}
