/*
 * Tests the start-up path of SplashActivity. With no saved token, or one the server refuses, it
 * goes to login. When the server's version row is newer, it offers an update, downloads the
 * package behind a progress dialog, asks for the install permission, and hands the file to the
 * installer. If that download fails, it goes on to login instead. The version tests raise
 * versionCode to 50 and put 49 back in a finally block; the failing one also changes filename so
 * the download fails.
 */
package ltd.scmyway.yzpt.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import ltd.scmyway.yzpt.AppTest;
import ltd.scmyway.yzpt.R;
import ltd.scmyway.yzpt.consts.Consts;
import ltd.scmyway.yzpt.utils.FileUtil;
import ltd.scmyway.yzpt.utils.SharedUtil;

public class SplashActivityTest extends AppTest {
    @Test
    public void withoutSavedTokenStartGoesToLogin() {
        assertEquals(LoginActivity.class, launch().getClass());
    }

    /** A saved token the server no longer accepts is cleared and the login screen opens. */
    @Test
    public void refusedSavedTokenIsClearedAndLoginOpens() {
        savedSession("13800000001");
        // Clearing the server's token set makes the saved token unknown to it; start-up then
        // empties both the stored token and Consts.token.
        server.tokens.clear();
        assertEquals(LoginActivity.class, launch().getClass());
        assertEquals("", SharedUtil.getString(RuntimeEnvironment.getApplication(), "token"));
        assertEquals("", Consts.token);
    }

    /** A newer version on the server: update dialog, download with progress, then the installer. */
    @Test
    public void newerVersionIsDownloadedAndHandedToTheInstaller() throws Exception {
        // The first version row is edited in place, so the finally block must restore it, or any
        // later test on the same server data would also be offered an update.
        JsonObject row = server.db.table("version").get(0);
        row.addProperty("versionCode", 50);
        try {
            // buildActivity with setup() keeps the controller, which is needed later to pause,
            // stop and restart the same activity.
            ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class,
                    new Intent(Intent.ACTION_MAIN)).setup();
            SplashActivity splash = controller.get();
            // The update dialog appears only after the version reply, so it is polled for.
            waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("检测到有新版本", shadowOf(update).getTitle().toString());
            assertEquals(row.get("appDes").getAsString(), shadowOf(update).getMessage().toString());
            // The positive button starts the download.
            update.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // the download runs behind a progress dialog; without the install permission the user
            // is then asked to allow it in the settings
            waitFor(() -> "需要打开允许来自此来源，请去设置中开启此权限".equals(
                    String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
            AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
            // The progress dialog is found among all shown dialogs by its tv_update view; after a
            // full download it reads 100.00%.
            TextView percent = ShadowDialog.getShownDialogs().stream().map(d -> (TextView) d.findViewById(R.id.tv_update))
                    .filter(v -> v != null).findFirst().get();
            assertEquals("100.00%", percent.getText().toString());
            // The file saved under the downfile directory must match the server's yzpt.apk byte
            // for byte.
            File apk = new File(FileUtil.getSaveFilePath(splash, "downfile"), "yzpt.apk");
            assertArrayEquals(server.loadFile("yzpt.apk"), Files.readAllBytes(apk.toPath()));

            // The permission dialog's positive button opens the unknown-sources settings for a
            // result with request code 121.
            ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            waitFor(() -> shadowOf(splash).peekNextStartedActivityForResult() != null);
            ShadowActivity.IntentForResult setting = shadowOf(splash).getNextStartedActivityForResult();
            assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, setting.intent.getAction());
            assertEquals(121, setting.requestCode);
            // the user allows it and comes back: the checks and the update dialog do not run again,
            // and the settings screen's cancelled result still leads to the installer
            controller.pause().stop();
            shadowOf(splash.getPackageManager()).setCanRequestPackageInstalls(true);
            controller.restart();
            // Once pending work drains, the latest dialog is still the same permission dialog,
            // which shows that restart neither reran the checks nor showed the update dialog
            // again.
            waitFor(PENDING::isEmpty);
            assertSame(ask, ShadowAlertDialog.getLatestAlertDialog());
            // The settings screen reports RESULT_CANCELED, and with the permission now granted
            // this still starts the installer.
            shadowOf(splash).receiveResult(setting.intent, Activity.RESULT_CANCELED, null);

            Intent install = shadowOf(splash).getNextStartedActivity();
            // The install intent is a VIEW of the package-archive type with a content URI from the
            // app's file provider, and the splash screen finishes.
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            assertEquals("ltd.scmyway.yzpt.fileprovider", install.getData().getAuthority());
            assertTrue(splash.isFinishing());
        } finally {
            row.addProperty("versionCode", 49);
        }
    }

    /** A download that fails closes its progress dialog and the app goes on to sign-in. */
    @Test
    public void failedDownloadGoesOnToLogin() {
        JsonObject row = server.db.table("version").get(0);
        row.addProperty("versionCode", 50);
        row.addProperty("filename", "yzpt-1.5.0.apk");
        try {
            SplashActivity splash = start(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
            waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // After the failed download the next started activity is login, and no dialog holding
            // tv_update is still showing.
            waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
            assertEquals(LoginActivity.class, follow(splash).getClass());
            assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.findViewById(R.id.tv_update) != null && d.isShowing()));
        } finally {
            row.addProperty("versionCode", 49);
            row.addProperty("filename", "yzpt.apk");
        }
    }
}
