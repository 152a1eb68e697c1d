/*
 * Checks what the settings screen does for a signed-in user: it shows the profile labels, opens
 * the address list, and logs out. A saved session and a launch come first so the screen has a user
 * to show. The log-out checks then read back the stored token, the stored username and the user
 * held in Consts to confirm the session is gone.
 */
package ltd.scmyway.yzpt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import ltd.scmyway.yzpt.AppTest;
import ltd.scmyway.yzpt.R;
import ltd.scmyway.yzpt.consts.Consts;
import ltd.scmyway.yzpt.utils.SharedUtil;

public class SettingActivityTest extends AppTest {
    /** Name and community of the signed-in user, the address list entry, log out. */
    @Test
    public void settingsShowUserOpenAddressesAndLogOut() {
        savedSession("13800000001");
        launch();
        // Started with an explicit Intent only after launch(), so it runs on the session that
        // launch set up.
        SettingActivity setting = start(SettingActivity.class, new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class));
        assertEquals("张三", ((TextView) setting.findViewById(R.id.my_name)).getText().toString());
        assertEquals("阳光小区", ((TextView) setting.findViewById(R.id.my_xqmc)).getText().toString());

        setting.findViewById(R.id.shdz_layout).performClick();
        Activity addresses = follow(setting);
        assertEquals(ShdzActivity.class, addresses.getClass());
        // The address list fills after a server reply, so its rendered text is polled instead of
        // asserted once.
        waitFor(() -> texts(addresses.getWindow().getDecorView()).contains("高新区天府大道100号 A座1201"));

        setting.findViewById(R.id.login_out_layout).performClick();
        // Log-out is checked in three parts: the login screen is started next, settings is
        // finishing, and the stored credentials and Consts.getUser() are empty afterwards.
        assertEquals(LoginActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
        assertTrue(setting.isFinishing());
        assertEquals("", SharedUtil.getString(setting, "token"));
        assertEquals("", SharedUtil.getString(setting, "username"));
        assertNull(Consts.getUser());
    }
}
