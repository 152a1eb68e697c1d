package ltd.scmyway.yzpt.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.igexin.push.core.c.l;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import ltd.scmyway.yzpt.AppTest;

public class YzptIntentServiceTest extends AppTest {
    private static long chatBroadcasts(Application app) {
        return shadowOf(app).getBroadcastIntents().stream().filter(i -> "ltd.scmyway.yzpt.chat".equals(i.getAction())).count();
    }

    /** A push message as the getui client hands it to the app's GTIntentService. */
    private static void push(Application app, String text) {
        Intent message = new Intent(app, YzptIntentService.class).putExtra("payload", text.getBytes(StandardCharsets.UTF_8));
        Robolectric.buildService(YzptIntentService.class, message).create().startCommand(0, 1);
    }

    /** The app starts the getui client with its push service; the session binds the alias; only a "message:" push is broadcast to the chat. */
    @Test
    public void pushStartsBindsAndBroadcastsChatMessages() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(YzptPushService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        savedSession("13800000001");
        launch();
        assertEquals("13800000001", new String(l.a().read(13), StandardCharsets.UTF_8));
        push(app, "hello");
        assertEquals(0, chatBroadcasts(app));
        push(app, "message:HJ1");
        assertEquals(1, chatBroadcasts(app));
        // the chat stays inside the app
        assertEquals(app.getPackageName(), shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> "ltd.scmyway.yzpt.chat".equals(i.getAction())).findFirst().get().getPackage());
    }
}
