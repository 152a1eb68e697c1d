/*
 * Opens the chat screen from the main screen and checks it against the server's hj table. It
 * covers the seed thread's rendering, sending text, paging older messages with a pull-down,
 * sending a picked image, recording and playing voice, and appending a pushed reply. Helpers read
 * the adapter's Message list directly and lay the RecyclerView out by hand, so every row is bound
 * before its views are inspected. The server keeps its data for the whole class, so tests count
 * rows before acting.
 */
package ltd.scmyway.yzpt.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaRecorder;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.donkingliang.imageselector.ImageSelectorActivity;
import com.donkingliang.imageselector.utils.ImageSelector;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import ltd.scmyway.wyfw.common.bean.Message;
import ltd.scmyway.wyfw.common.bean.MsgSendStatus;
import ltd.scmyway.yzpt.AppTest;
import ltd.scmyway.yzpt.R;
import ltd.scmyway.yzpt.service.YzptIntentService;
import ltd.scmyway.yzpt.utils.SharedUtil;
import ltd.scmyway.yzpt.view.RecordButton;

/** Chat with the estate's staff (管家呼叫), reached from the main screen's middle button. */
public class ChatActivityTest extends AppTest {

    private static ChatActivity openChat(String mobile) {
        savedSession(mobile);
        // The cast relies on the launch with a saved login reaching MainActivity.
        return openChat((MainActivity) launch());
    }

    private static ChatActivity openChat(MainActivity main) {
        main.findViewById(R.id.main_tab_item_gjhj).performClick();
        return (ChatActivity) follow(main);
    }

    /** Lays the list out tall enough for every row and returns its visible texts. */
    private static String shown(ChatActivity chat) {
        RecyclerView rv = list(chat);
        // An exact 30000 px height makes the list bind a view for every row, not only those that
        // fit a screen, so texts sees the whole thread.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(30000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 30000);
        return texts(rv);
    }

    private static RecyclerView list(ChatActivity chat) {
        return chat.findViewById(R.id.rv_chat_list);
    }

    private static View row(ChatActivity chat, int position) {
        shown(chat);
        // findViewHolderForAdapterPosition returns null for an unbound position, which the layout
        // done by shown prevents.
        return list(chat).findViewHolderForAdapterPosition(position).itemView;
    }

    private static List<Message> messages(ChatActivity chat) {
        return chat.getMAdapter().getData();
    }

    private static List<Long> xhs(ChatActivity chat) {
        return messages(chat).stream().map(Message::getXh).collect(Collectors.toList());
    }

    /** The server's messages of a thread, oldest first. */
    private static List<JsonObject> thread(String hjbs) {
        List<JsonObject> rows = new ArrayList<>(server.db.where("hj", "hjbs", hjbs));
        // Sorting by xh gives the order the chat list is compared against.
        rows.sort((a, b) -> Long.compare(a.get("xh").getAsLong(), b.get("xh").getAsLong()));
        return rows;
    }

    private static JsonObject sendText(ChatActivity chat, String text) {
        int before = server.db.table("hj").size();
        ((EditText) chat.findViewById(R.id.et_content)).setText(text);
        chat.findViewById(R.id.btn_send).performClick();
        // Right after the click the new message is the adapter's last entry, checked while it
        // still shows its progress and before the server answers.
        Message sent = messages(chat).get(messages(chat).size() - 1);
        assertTrue(sending(chat, messages(chat).size() - 1));
        waitFor(() -> sent.getSentStatus() == MsgSendStatus.SENT);
        assertEquals(before + 1, server.db.table("hj").size());
        // The new row is appended, so it sits at the old table size as index.
        return server.db.table("hj").get(before);
    }

    /** The bubble shows the loaded picture, cropped to its 120dp, not the 60dp placeholder/failure mark. */
    private static boolean pictureShown(ChatActivity chat, int position) {
        ImageView pic = row(chat, position).findViewById(R.id.bivPic);
        // The loaded picture's drawable width equals the view's layout width, while the
        // placeholder and the failure mark are narrower, so equality means the real image is
        // shown.
        return pic.getDrawable() != null && pic.getDrawable().getIntrinsicWidth() == pic.getLayoutParams().width;
    }

    private static boolean sending(ChatActivity chat, int position) {
        return row(chat, position).findViewById(R.id.chat_item_progress).getVisibility() == View.VISIBLE;
    }

    @Test
    public void chatShowsTheThreadSendsTextAndPullDownLoadsOlder() {
        savedSession("13800000001");
        MainActivity main = (MainActivity) launch();
        ChatActivity chat = openChat(main);
        waitFor(() -> messages(chat).size() > 0);
        assertEquals("管家呼叫", ((TextView) chat.findViewById(R.id.common_title_text)).getText());
        // The seed thread HJ1: the user's messages on the right (我), staff replies on the left (客服).
        assertTrue(shown(chat), shown(chat).startsWith("你好，请问快递可以放物业前台吗？ | 我 | 客服 | 您好，可以的，前台24小时有人值守，"
                + "取件时请出示取件码。 | 楼下这个位置的灯坏了 | 我 | 我 | 客服 | 收到，已安排维修师傅今天下午处理。 | "));
        // Row 3 of the seed thread is a picture, loaded asynchronously.
        waitFor(() -> pictureShown(chat, 3));
        assertEquals("HJ1", SharedUtil.getString(chat, "hjbs", ""));

        // Send a text: shown at once as sending, SENT when the server answers with the thread id,
        // which is kept.
        SharedUtil.putString(chat, "hjbs", "");
        // The stored thread id was cleared just before, so reading HJ1 afterwards proves the
        // server's answer restored it.
        JsonObject row = sendText(chat, "门禁卡坏了");
        assertEquals("HJ1", row.get("hjbs").getAsString());
        assertEquals("text", row.get("mtlx").getAsString());
        assertEquals("门禁卡坏了", row.get("nrYsp").getAsString());
        assertEquals("HJ1", SharedUtil.getString(chat, "hjbs", ""));
        assertFalse(sending(chat, messages(chat).size() - 1));
        assertTrue(shown(chat).endsWith("门禁卡坏了 | 我 | "));
        assertEquals("", ((EditText) chat.findViewById(R.id.et_content)).getText().toString());

        // More than a page of messages: the next opening shows the newest page, pulling down the rest.
        while (thread("HJ1").size() <= 10) {
            // Each text is numbered by the thread's size at that moment; sending stops once the
            // thread has more than 10 messages, one page.
            sendText(chat, "第" + thread("HJ1").size() + "条");
        }
        chat.findViewById(R.id.common_back).performClick();
        assertTrue(chat.isFinishing());
        ChatActivity again = openChat(main);
        waitFor(() -> messages(again).size() > 0);
        List<JsonObject> all = thread("HJ1");
        List<Long> allXh = all.stream().map(m -> m.get("xh").getAsLong()).collect(Collectors.toList());
        // The reopened screen loads only the newest page: the last 10 xh values of the thread, in
        // order.
        assertEquals(allXh.subList(all.size() - 10, all.size()), xhs(again));
        SmartRefreshLayout swipe = again.findViewById(R.id.swipe_chat);
        // The list must be at its top for a downward pull to refresh instead of scrolling.
        list(again).scrollToPosition(0);
        pull(swipe, true);
        waitFor(() -> !spinning(swipe));
        // After loading, the adapter holds every message of the thread, oldest first.
        assertEquals(allXh, xhs(again));
        assertTrue(shown(again).startsWith("你好，请问快递可以放物业前台吗？ | 我 | 客服 | "));
    }

    @Test
    public void imageIsPickedUploadedAndSentAsImageMessage() throws Exception {
        // This account has no messages, so the picked image becomes row 0.
        ChatActivity chat = openChat("13800000002");
        assertEquals(0, messages(chat).size());
        chat.findViewById(R.id.ivAdd).performClick();
        assertEquals(View.VISIBLE, chat.findViewById(R.id.llAdd).getVisibility());
        TextView entry = (TextView) ((ViewGroup) chat.findViewById(R.id.llAdd)).getChildAt(0);
        assertEquals("图片", entry.getText().toString());
        entry.performClick();
        ShadowActivity.IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(ImageSelectorActivity.class.getName(), pick.intent.getComponent().getClassName());
        // The picker is started for a result with request code 1001, which receiveResult below
        // answers.
        assertEquals(1001, pick.requestCode);

        File image = new File(chat.getCacheDir(), "door.png");
        byte[] png = java.util.Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==");
        // The picker's answer must name a real file for the upload, so these bytes are written to
        // the cache and their path is passed as the single selection.
        Files.write(image.toPath(), png);
        ArrayList<String> picked = new ArrayList<>();
        picked.add(image.getAbsolutePath());
        shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(ImageSelector.SELECT_RESULT, picked));

        assertEquals(1, messages(chat).size());
        // The message shows as sending before the upload finishes.
        assertTrue(sending(chat, 0));
        waitFor(() -> messages(chat).get(0).getSentStatus() == MsgSendStatus.SENT);
        JsonObject sent = server.db.table("hj").get(server.db.table("hj").size() - 1);
        assertEquals("image", sent.get("mtlx").getAsString());
        // The server stored exactly the written bytes, under the name saved in nrYsp.
        assertArrayEquals(png, server.loadFile(sent.get("nrYsp").getAsString()));
        assertEquals(sent.get("hjbs").getAsString(), SharedUtil.getString(chat, "hjbs", ""));
        // No thread existed for this user, so the send opened one whose hjm row belongs to U1002,
        // and its id was saved locally.
        assertEquals("U1002", server.db.find("hjm", "hjbs", sent.get("hjbs").getAsString()).get("yzId").getAsString());
        assertFalse(sending(chat, 0));
        waitFor(() -> pictureShown(chat, 0));
    }

    private static MediaRecorder recorder(RecordButton button) throws Exception {
        // The button creates the recorder itself and keeps it only in a private field, so it is
        // read by reflection to reach its shadow.
        java.lang.reflect.Field f = RecordButton.class.getDeclaredField("recorder");
        f.setAccessible(true);
        return (MediaRecorder) f.get(button);
    }

    private static MotionEvent touch(int action, float y) {
        // x stays at 10; y decides whether the finger has slid above the button.
        return MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 10, y, 0);
    }

    /** Holds the button for the given time; the test puts the "recorded" audio where the recorder writes. */
    private static String record(RecordButton button, Duration held, boolean slideAway) throws Exception {
        button.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10));
        assertEquals("松开 结束", button.getText().toString());
        ShadowMediaRecorder recorder = shadowOf(recorder(button));
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());
        assertEquals(MediaRecorder.AudioSource.MIC, recorder.getAudioSource());
        String path = recorder.getOutputPath();
        // The content starts with the AMR header text and contains the path, so each recording's
        // bytes differ and the upload can be compared with its own file.
        Files.write(new File(path).toPath(), ("#!AMR\n" + path).getBytes("UTF-8"));
        // idleFor advances the clock the button reads with elapsedRealtime, so this sets the
        // recorded length.
        shadowOf(Looper.getMainLooper()).idleFor(held);
        if (slideAway) {
            // A y of -500 lies above minus half the button's height, so the button switches to
            // cancelling.
            button.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, -500));
            assertEquals("松开手指，取消发送", button.getText().toString());
        }
        button.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, slideAway ? -500 : 10));
        assertEquals("按住 说话", button.getText().toString());
        return path;
    }

    @Test
    public void voiceIsRecordedUploadedSentWithItsLengthAndPlayed() throws Exception {
        ChatActivity chat = openChat("13800000003");
        chat.findViewById(R.id.ivAudio).performClick();
        RecordButton button = chat.findViewById(R.id.btnAudio);
        assertEquals(View.VISIBLE, button.getVisibility());
        int before = server.db.table("hj").size();

        // Too short, or slid away: the file is dropped and nothing is sent.
        String shortPath = record(button, Duration.ofMillis(400), false);
        // 400 ms is under the 1000 ms minimum, so the file is deleted with the too-short toast.
        assertEquals("录音时间太短", ShadowToast.getTextOfLatestToast());
        // Held 2 s but released after sliding away: the file is deleted without a toast and
        // nothing is sent.
        String cancelled = record(button, Duration.ofSeconds(2), true);
        assertFalse(new File(shortPath).exists() || new File(cancelled).exists());
        assertEquals(0, messages(chat).size());

        String path = record(button, Duration.ofSeconds(3), false);
        assertEquals(1, messages(chat).size());
        waitFor(() -> messages(chat).get(0).getSentStatus() == MsgSendStatus.SENT);
        assertEquals(before + 1, server.db.table("hj").size());
        JsonObject sent = server.db.table("hj").get(before);
        assertEquals("voice", sent.get("mtlx").getAsString());
        // Holding for 3000 ms gives Math.round(3000 / 1000f) = 3 seconds, also shown as 3" in the
        // bubble.
        assertEquals(3, sent.get("time").getAsInt());
        assertArrayEquals(Files.readAllBytes(new File(path).toPath()), server.loadFile(sent.get("nrYsp").getAsString()));
        assertEquals("3\" | 我 | ", shown(chat));

        // Tapping the bubble plays the file with the bubble's animation until playback ends; a
        // later tap plays it again.
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Every media source reports a 2000 ms duration, so idling 3 s below runs playback to its
        // end.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        // Each tap creates a new player; collecting their shadows lets the loop check the i-th
        // one.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        for (int i = 1; i <= 2; i++) {
            row(chat, 0).findViewById(R.id.rlAudio).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(i, players.size());
            ShadowMediaPlayer player = players.get(i - 1);
            assertEquals(DataSource.toDataSource(path), player.getDataSource());
            assertTrue(player.isReallyPlaying());
            ImageView voice = row(chat, 0).findViewById(R.id.voice);
            assertTrue(voice.getBackground() instanceof AnimationDrawable);
            assertTrue(((AnimationDrawable) voice.getBackground()).isRunning());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            // Completion takes the animation off the voice icon, and the player ends in the END
            // state.
            assertFalse(voice.getBackground() instanceof AnimationDrawable);
            assertEquals(ShadowMediaPlayer.State.END, player.getState());
        }
    }

    @Test
    public void pushedStaffReplyIsAppendedAndPullDownAddsNoDuplicates() {
        ChatActivity chat = openChat("13800000001");
        waitFor(() -> messages(chat).size() > 0);
        int shownBefore = messages(chat).size();

        // Staff answer in the thread (the stand-in server has no staff route) and the push arrives.
        JsonObject reply = new JsonObject();
        // The table's next id serves as both id and xh of the reply.
        long xh = server.db.nextId("hj");
        reply.addProperty("id", xh);
        reply.addProperty("hjbs", "HJ1");
        reply.addProperty("xh", xh);
        reply.addProperty("yzId", "U1001");
        reply.addProperty("hjfx", 1);
        reply.addProperty("hjr", "物业客服");
        reply.addProperty("hjrq", System.currentTimeMillis());
        reply.addProperty("mtlx", "text");
        reply.addProperty("nrYsp", "师傅已到楼下，请开门。");
        reply.addProperty("time", 0);
        reply.addProperty("isread", 0);
        server.db.table("hj").add(reply);
        // Starting the push service with this payload delivers the message notice to the app,
        // after which the open chat gains the reply.
        Robolectric.buildService(YzptIntentService.class,
                new Intent().putExtra("payload", "message:您有新的消息".getBytes(java.nio.charset.StandardCharsets.UTF_8)))
                .create().startCommand(0, 1);

        waitFor(() -> messages(chat).size() == shownBefore + 1);
        assertTrue(shown(chat).endsWith("客服 | 师傅已到楼下，请开门。 | "));
        // The same JsonObject sits in the server table, so the server marking it read shows here.
        assertEquals(1, reply.get("isread").getAsInt());

        // Pulling down then loads only what is older than the first page: each message once, in order.
        SmartRefreshLayout swipe = chat.findViewById(R.id.swipe_chat);
        list(chat).scrollToPosition(0);
        pull(swipe, true);
        // The spinner is visible right after the pull, before the older page arrives.
        assertTrue(spinning(swipe));
        waitFor(() -> !spinning(swipe));
        List<Long> all = thread("HJ1").stream().map(m -> m.get("xh").getAsLong()).collect(Collectors.toList());
        // The pull loads only messages older than the first one shown, so the adapter ends with
        // every xh exactly once, in order, including the pushed reply.
        assertEquals(all, xhs(chat));
    }
}
