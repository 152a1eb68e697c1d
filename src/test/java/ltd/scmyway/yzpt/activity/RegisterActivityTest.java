/*
 * Registers a new user from the login screen, meeting each form message in the order the form
 * checks them. It then returns the result to login, signs in with the filled form and checks that
 * the shop tab lists the chosen community's goods.
 */
package ltd.scmyway.yzpt.activity;

import static ltd.scmyway.yzpt.activity.LoginActivityTest.smsCode;
import static ltd.scmyway.yzpt.activity.LoginActivityTest.toastOf;
import static ltd.scmyway.yzpt.activity.LoginActivityTest.type;
import static ltd.scmyway.yzpt.fragment.JjshFragmentTest.fragment;
import static ltd.scmyway.yzpt.fragment.JjshFragmentTest.row;
import static ltd.scmyway.yzpt.fragment.JjshFragmentTest.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import ltd.scmyway.yzpt.AppTest;
import ltd.scmyway.yzpt.R;
import ltd.scmyway.yzpt.fragment.JjshFragment;

public class RegisterActivityTest extends AppTest {
    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Register from the login screen; the form's checks; success fills the login form; the shop tab shows the community's goods. */
    @Test
    public void registerReturnsToLoginWithTheFormFilled() {
        LoginActivity login = (LoginActivity) launch();
        login.findViewById(R.id.register).performClick();
        ShadowActivity.IntentForResult request = shadowOf(login).peekNextStartedActivityForResult();
        // Registration is started for a result with request code 21; the same request intent is
        // replayed to login at the end.
        assertEquals(21, request.requestCode);
        RegisterActivity reg = (RegisterActivity) follow(login);

        type(reg, R.id.username, "13900000009");
        // The community is checked first: with only a username typed, the button still reports
        // 请选择小区 and the username is kept.
        assertEquals("请选择小区", toastOf(reg, R.id.register));
        assertEquals("13900000009", text(reg, R.id.username));
        reg.findViewById(R.id.ssxq).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("阳光小区", picker.getListView().getAdapter().getItem(0).toString());
        // Item 1 is 翠湖花园, which the server stores as xqbs XQ02.
        shadowOf(picker).clickOnItem(1);
        assertEquals("翠湖花园", text(reg, R.id.ssxq));

        // Clearing the username shows the checks that follow the community: username, password,
        // repeat, match, then code.
        type(reg, R.id.username, "");
        assertEquals("请输入用户名", toastOf(reg, R.id.register));
        // smsCode is given the number, and from here the username check passes; the code it
        // returns is typed just before the final submit.
        String code = smsCode(reg, "13900000009");
        assertEquals("请输入密码", toastOf(reg, R.id.register));
        type(reg, R.id.password, "abc123");
        assertEquals("请再次输入密码", toastOf(reg, R.id.register));
        type(reg, R.id.new_password, "abc124");
        assertEquals("2次输入密码不一致", toastOf(reg, R.id.register));
        type(reg, R.id.new_password, "abc123");
        assertEquals("请输入验证码", toastOf(reg, R.id.register));
        type(reg, R.id.code, code);
        reg.findViewById(R.id.register).performClick();
        waitFor(reg::isFinishing);
        assertEquals("注册成功！", ShadowToast.getTextOfLatestToast());
        JsonObject user = server.db.find("users", "mobile", "13900000009");
        assertEquals("XQ02", user.get("xqbs").getAsString());
        // The password is stored exactly as typed.
        assertEquals("abc123", user.get("password").getAsString());

        // The result goes back with the original request intent. Login then shows its password
        // field and fills both fields from it.
        shadowOf(login).receiveResult(request.intent, shadowOf(reg).getResultCode(), shadowOf(reg).getResultIntent());
        assertEquals(View.VISIBLE, login.findViewById(R.id.password).getVisibility());
        assertEquals("13900000009", text(login, R.id.username));
        assertEquals("abc123", text(login, R.id.password));
        login.findViewById(R.id.login).performClick();
        waitFor(login::isFinishing);
        MainActivity main = (MainActivity) follow(login);
        // The shop fragment must exist before its tab is tapped. The list then holds 2 rows, one
        // of them 赣南脐橙 1kg from 翠湖便利店.
        waitFor(() -> fragment(main, JjshFragment.class) != null);
        main.findViewById(R.id.main_tab_item_jjsh).performClick();
        RecyclerView goods = fragment(main, JjshFragment.class).requireView().findViewById(R.id.jjsh_sp_list);
        until(() -> goods.getChildCount() == 2);
        row(goods, "赣南脐橙 1kg | 翠湖便利店");
    }
}
