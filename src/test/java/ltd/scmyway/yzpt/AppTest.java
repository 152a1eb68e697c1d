package ltd.scmyway.yzpt;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;
import java.util.function.ObjIntConsumer;

import io.reactivex.plugins.RxJavaPlugins;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ltd.scmyway.yzpt.activity.SplashActivity;
import ltd.scmyway.yzpt.consts.Consts;
import ltd.scmyway.yzpt.net.NetWorkManager;
import ltd.scmyway.yzpt.utils.SharedUtil;
import stubserver.EstateServer;

/**
 * Base of the app's tests: the stand-in server from stubs/server runs on port 8701 of this machine
 * (the build's hosts file points the app's hosts at it) and the app runs under Robolectric.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static EstateServer server;

    /** The app's RxJava tasks not yet run to their end: requests in flight and their answers. */
    public static final Set<Runnable> PENDING = ConcurrentHashMap.newKeySet();

    static {
        RxJavaPlugins.setScheduleHandler(task -> {
            Runnable[] counted = new Runnable[1];
            counted[0] = () -> { try { task.run(); } finally { PENDING.remove(counted[0]); } };
            PENDING.add(counted[0]);
            return counted[0];
        });
    }

    @BeforeClass
    public static void startServer() throws Exception {
        server = EstateServer.start(EstateServer.PORT);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.RECORD_AUDIO");
    }

    /** Lets the answers still in flight arrive within this test, so none lands in the next one. */
    @After
    public void settle() {
        long end = System.currentTimeMillis() + 3000;
        while (!PENDING.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        PENDING.clear();
    }

    /**
     * Leaves the session a former login of this seed account saved (token and username), as the
     * app reads it at start-up.
     */
    public static void savedSession(String mobile) {
        String token = server.issueToken(server.db.find("users", "mobile", mobile).get("masterId").getAsString());
        SharedUtil.putString(RuntimeEnvironment.getApplication(), "token", token);
        SharedUtil.putString(RuntimeEnvironment.getApplication(), "username", mobile);
        Consts.token = token;
        NetWorkManager.getInstance().init();
    }

    /**
     * Runs the action while the server refuses every session, so that the app's requests fail, and
     * waits for their answers; then lets the sessions in again.
     */
    public static void refused(Runnable action) {
        Map<String, String> saved = new HashMap<>(server.tokens);
        server.tokens.clear();
        try {
            action.run();
            waitFor(PENDING::isEmpty);
        } finally {
            server.tokens.putAll(saved);
        }
    }

    /**
     * Adds n copies of the seed row to the table, the i-th (1 to n) changed by vary, so that a list
     * fills more than one page. Returns the copies.
     */
    public static List<JsonObject> addCopies(String table, JsonObject seed, int n, ObjIntConsumer<JsonObject> vary) {
        List<JsonObject> copies = new ArrayList<>();
        for (int i = 1; i <= n; i++) {
            JsonObject copy = seed.deepCopy();
            vary.accept(copy, i);
            copies.add(copy);
        }
        server.db.table(table).addAll(copies);
        return copies;
    }

    /** Starts the app from its launcher activity and returns the activity it brings to the front next. */
    public static Activity launch() {
        SplashActivity splash = start(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return follow(splash);
    }

    /** Runs the main looper until the condition holds (replies arrive on other threads). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Drags the refresh layout with a finger as the user would, once the pending layout is done:
     * down (with its list at the top) to refresh, up (with its list at the end) to load more, well
     * past its 40dp trigger (the layout follows half the drag).
     */
    public static void pull(SmartRefreshLayout layout, boolean down) {
        shadowOf(Looper.getMainLooper()).idle();
        float step = (down ? 50 : -50) * layout.getResources().getDisplayMetrics().density;
        float x = layout.getWidth() / 2f;
        float y = layout.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        for (int i = 0; i <= 6; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i < 6 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP;
            MotionEvent event = MotionEvent.obtain(time, time + 10 * i, action, x, y + Math.min(i, 5) * step, 0);
            layout.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    /** Whether the refresh layout shows its refresh or load-more spinner. */
    public static boolean spinning(SmartRefreshLayout layout) {
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (layout.getChildAt(i) instanceof ProgressBar && layout.getChildAt(i).getVisibility() == View.VISIBLE) {
                return true;
            }
        }
        return false;
    }

    /** Starts an activity as Android would and brings it to the front. */
    public static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Follows the activity that the given one started, as Android would bring it to the front. */
    public static Activity follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            throw new AssertionError("no activity started from " + from.getClass().getSimpleName());
        }
        try {
            Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            return start(cls, next);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The visible texts of a view tree, in order. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append(" | ");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
