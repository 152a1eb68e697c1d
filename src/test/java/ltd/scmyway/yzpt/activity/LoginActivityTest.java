package ltd.scmyway.yzpt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.igexin.push.core.c.l;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import ltd.scmyway.yzpt.AppTest;
import ltd.scmyway.yzpt.R;
import ltd.scmyway.yzpt.utils.SharedUtil;

public class LoginActivityTest extends AppTest {
    /** What the server prints (its request log and the SMS it "sends"), kept for the tests to read. */
    static final ByteArrayOutputStream LOG = new ByteArrayOutputStream();

    static {
        PrintStream out = System.out;
        try {
            System.setOut(new PrintStream(new OutputStream() {
                @Override
                public void write(int b) {
                    out.write(b);
                    synchronized (LOG) {
                        LOG.write(b);
                    }
                }
            }, true, "UTF-8"));
        } catch (java.io.UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }

    public static int mark() {
        synchronized (LOG) {
            return LOG.size();
        }
    }

    /** The server's printout from the given mark on. */
    public static String log(int mark) {
        synchronized (LOG) {
            byte[] b = LOG.toByteArray();
            return new String(b, mark, b.length - mark, StandardCharsets.UTF_8);
        }
    }

    /** Asks for an SMS code on this screen and reads it from the server's log, as the user reads the SMS. */
    static String smsCode(Activity screen, String mobile) {
        type(screen, R.id.username, mobile);
        int mark = mark();
        screen.findViewById(R.id.code_btn).performClick();
        Matcher m = Pattern.compile("SMS to " + mobile + ": 验证码 (\\d+)").matcher("");
        waitFor(() -> m.reset(log(mark)).find());
        return m.group(1);
    }

    static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /** Taps the view and returns the toast it brings up. */
    static String toastOf(Activity screen, int id) {
        ShadowToast.reset();
        screen.findViewById(id).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    static String alias() {
        return new String(l.a().read(13), StandardCharsets.UTF_8);
    }

    /** Log in with an SMS code; blank phone or code and a wrong code are refused. */
    @Test
    public void smsCodeLogin() {
        LoginActivity login = (LoginActivity) launch();
        assertEquals("请输入用户名", toastOf(login, R.id.login));
        type(login, R.id.username, "13800000002");
        assertEquals("请输入验证码", toastOf(login, R.id.login));
        String code = smsCode(login, "13800000002");
        type(login, R.id.code, "x");
        assertEquals("验证码错误或已过期", toastOf(login, R.id.login));

        type(login, R.id.code, code);
        login.findViewById(R.id.login).performClick();
        waitFor(login::isFinishing);
        assertEquals(MainActivity.class, follow(login).getClass());
        String token = SharedUtil.getString(login, "token");
        assertEquals("U1002", server.tokens.get(token));
        assertEquals("13800000002", SharedUtil.getString(login, "username"));
        assertEquals("13800000002", alias());
    }

    /** Asking for a code starts the 90-second countdown; blank or refused numbers do not. */
    @Test
    public void askForCodeCountsDown() {
        LoginActivity login = (LoginActivity) launch();
        TextView button = login.findViewById(R.id.code_btn);
        assertEquals("请输入用户名", toastOf(login, R.id.code_btn));
        type(login, R.id.username, "1380000");
        assertEquals("请输入正确的手机号", toastOf(login, R.id.code_btn));
        assertTrue(button.isEnabled());

        smsCode(login, "13800000003");
        waitFor(() -> button.getText().toString().endsWith("秒"));
        assertFalse(button.isEnabled());
        assertTrue(button.getText().toString().matches("(90|89)秒"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(45));
        assertTrue(button.getText().toString().matches("4[45]秒"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(46));
        assertEquals("获取验证码", button.getText().toString());
        assertTrue(button.isEnabled());
    }

    /** Log in with a password after switching the form; blank fields and a wrong password are refused. */
    @Test
    public void passwordLogin() {
        LoginActivity login = (LoginActivity) launch();
        login.findViewById(R.id.login_fs).performClick();
        assertEquals(View.VISIBLE, login.findViewById(R.id.password).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.code_layout).getVisibility());
        assertEquals("验证码登录", ((TextView) login.findViewById(R.id.login_fs)).getText().toString());
        assertEquals("请输入用户名", toastOf(login, R.id.login));
        type(login, R.id.username, "13800000001");
        assertEquals("请输入密码", toastOf(login, R.id.login));
        type(login, R.id.password, "654321");
        assertEquals("用户名或密码错误", toastOf(login, R.id.login));

        type(login, R.id.password, "123456");
        login.findViewById(R.id.login).performClick();
        waitFor(login::isFinishing);
        assertEquals(MainActivity.class, follow(login).getClass());
        assertEquals("U1001", server.tokens.get(SharedUtil.getString(login, "token")));
        assertEquals("13800000001", alias());
    }

    /** Back to home without a session opens the main screen, which sends the user back to login. */
    @Test
    public void backHomeWithoutSessionReturnsToLogin() {
        LoginActivity login = (LoginActivity) launch();
        login.findViewById(R.id.back_home).performClick();
        Activity main = follow(login);
        assertEquals(MainActivity.class, main.getClass());
        assertEquals(View.GONE, main.findViewById(R.id.main_tab_item_gjhj).getVisibility());
        assertTrue(main.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
