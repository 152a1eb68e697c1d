package ltd.scmyway.yzpt.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.igexin.push.core.c.l;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import ltd.scmyway.yzpt.AppTest;
import ltd.scmyway.yzpt.R;
import ltd.scmyway.yzpt.activity.ChatActivity;

public class YzptIntentServiceTest extends AppTest {
    private static long chatBroadcasts(Application app) {
        return shadowOf(app).getBroadcastIntents().stream().filter(i -> "ltd.scmyway.yzpt.chat".equals(i.getAction())).count();
    }

    /** A push message as the getui client hands it to the app's GTIntentService. */
    private static void push(Application app, String text) {
        Intent message = new Intent(app, YzptIntentService.class).putExtra("payload", text.getBytes(StandardCharsets.UTF_8));
        Robolectric.buildService(YzptIntentService.class, message).create().startCommand(0, 1);
    }

    /** The app starts the getui client with its push service; the session binds the alias; a "message:" push reloads the open chat. */
    @Test
    public void pushStartsBindsAndReloadsTheOpenChat() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(YzptPushService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        savedSession("13800000001");
        Activity main = launch();
        assertEquals("13800000001", new String(l.a().read(13), StandardCharsets.UTF_8));
        main.findViewById(R.id.main_tab_item_gjhj).performClick();
        ChatActivity chat = (ChatActivity) follow(main);
        View list = chat.findViewById(R.id.rv_chat_list);
        waitFor(() -> texts(list).contains("收到，已安排维修师傅今天下午处理。"));

        JsonObject reply = server.db.find("hj", "xh", 5).deepCopy();
        reply.addProperty("id", 6);
        reply.addProperty("xh", 6);
        reply.addProperty("isread", 0);
        reply.addProperty("nrYsp", "师傅已到楼下，请开门。");
        server.db.table("hj").add(reply);
        push(app, "hello");
        assertEquals(0, chatBroadcasts(app));
        push(app, "message:HJ1");
        assertEquals(1, chatBroadcasts(app));
        waitFor(() -> texts(list).contains("师傅已到楼下，请开门。"));
    }
}
