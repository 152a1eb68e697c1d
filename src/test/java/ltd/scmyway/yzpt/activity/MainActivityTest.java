/*
 * Drives MainActivity under Robolectric against the test server. notice() finds the newest shown
 * dialog that has the agree button, main() starts the app with a saved session and returns once
 * the pager has tabs, and icon/page read a tab's image resource and the pager position. The tests
 * check the loaded user and the four tab fragments, then the notice's link, quit and agree paths.
 * They also cover the cart badge following the server's cart table, tab switching with the back
 * key, and logout clearing both stored and in-memory session values. Consts, saved preferences and
 * ShadowDialog's list outlive each launch, so later launches in a test see what earlier ones left.
 */
package ltd.scmyway.yzpt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.Scanner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import ltd.scmyway.yzpt.AppTest;
import ltd.scmyway.yzpt.R;
import ltd.scmyway.yzpt.consts.Consts;
import ltd.scmyway.yzpt.fragment.GwcFragment;
import ltd.scmyway.yzpt.fragment.JjshFragment;
import ltd.scmyway.yzpt.fragment.MyFragment;
import ltd.scmyway.yzpt.fragment.WyfwFragment;
import ltd.scmyway.yzpt.utils.SharedUtil;

public class MainActivityTest extends AppTest {
    /** The last privacy notice shown, or null. */
    private static Dialog notice() {
        // ShadowDialog keeps the dialogs shown so far in order, so walking from the end returns
        // the newest notice and a relaunch's notice wins over an older one still in the list.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            // The notice is told apart from other dialogs only by holding a queding view.
            if (shown.get(i).findViewById(R.id.queding) != null) {
                return shown.get(i);
            }
        }
        // Callers that go straight on to findViewById would throw NullPointerException if no
        // notice was ever shown.
        return null;
    }

    /** Starts the app with U1001's saved session and waits for the main screen's tabs. */
    private static MainActivity main() {
        // The tests expect this phone number's session to load master id U1001.
        savedSession("13800000001");
        MainActivity main = (MainActivity) launch();
        // The pager gets its adapter only once the tabs are built, so a non-null adapter marks the
        // screen ready for the tab and dialog checks that follow.
        waitFor(() -> ((ViewPager) main.findViewById(R.id.main_pager)).getAdapter() != null);
        return main;
    }

    private static int icon(Activity a, int tab) {
        // getCreatedFromResId gives the resource the drawable was made from, so a tab's checked
        // state is read as which mipmap it shows.
        return shadowOf(((ImageView) a.findViewById(tab).findViewById(R.id.main_tab_item_image)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Page indexes follow tab order: 0 wyfw, 1 jjsh, 2 gwc, 3 my.
     */
    private static int page(Activity a) {
        return ((ViewPager) a.findViewById(R.id.main_pager)).getCurrentItem();
    }

    /** The user is loaded, the four tabs built; the privacy notice: disagree closes, agree is remembered. */
    @Test
    public void userTabsAndPrivacyNotice() throws Exception {
        MainActivity main = main();
        assertEquals("U1001", Consts.getUser().getMasterId());
        FragmentStatePagerAdapter tabs = (FragmentStatePagerAdapter) ((ViewPager) main.findViewById(R.id.main_pager)).getAdapter();
        assertEquals(4, tabs.getCount());
        // The order matters, because the pager index of each tab is checked against it in the
        // other tests.
        assertTrue(tabs.getItem(0) instanceof WyfwFragment && tabs.getItem(1) instanceof JjshFragment
                && tabs.getItem(2) instanceof GwcFragment && tabs.getItem(3) instanceof MyFragment);

        // The first launch shows the notice; first is kept so the relaunch can be shown to get a
        // new dialog.
        Dialog first = notice();
        // The notice text carries a ClickableSpan, and clicking the first one starts the
        // WebActivity that follow picks up.
        TextView value = first.findViewById(R.id.value);
        ((Spanned) value.getText()).getSpans(0, value.length(), ClickableSpan.class)[0].onClick(value);
        WebActivity web = (WebActivity) follow(main);
        String url = shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl();
        assertEquals("http://app.portal.example:28080/yszc.html", url);
        // The page at the loaded URL is fetched and read whole, since the \\A delimiter makes
        // Scanner return the stream as one token.
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("隐私政策"));
        }
        // Disagreeing finishes the main screen, so nothing is stored and the next launch must ask
        // again.
        first.findViewById(R.id.quit).performClick();
        assertTrue(main.isFinishing());

        // A new launch after quitting shows a new notice, checked to be a different dialog that is
        // showing.
        MainActivity again = main();
        Dialog second = notice();
        assertTrue(second != first && second.isShowing());
        // Agreeing dismisses the notice and keeps the activity running.
        second.findViewById(R.id.queding).performClick();
        assertFalse(second.isShowing());
        assertFalse(again.isFinishing());

        // After agreeing, a third launch adds no notice, so notice() still returns the second
        // dialog.
        main();
        assertSame(second, notice());
    }

    /** The cart tab shows the server's item count and is hidden once the cart is empty. */
    @Test
    public void cartBadge() {
        savedSession("13800000001");
        // The main screen is built from the intent the splash screen starts and held in an
        // ActivityController, so the test can later pause and resume it.
        SplashActivity splash = start(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
        // peekNextStartedActivity leaves the intent queued for getNextStartedActivity below.
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(splash).getNextStartedActivity()).setup();
        TextView badge = main.get().findViewById(R.id.main_tab_item_gwc).findViewById(R.id.main_tab_item_tms);
        waitFor(() -> badge.getVisibility() == View.VISIBLE);
        // The seeded cart holds three items of U1001.
        assertEquals("3", badge.getText().toString());

        // Only the server's rows change; the badge keeps its old value until the screen asks
        // again.
        server.db.table("cart").removeIf(c -> "U1001".equals(c.get("masterId").getAsString()));
        // The badge is expected to reach GONE only after this resume, so the count is read again
        // when the screen comes back.
        main.pause().resume();
        waitFor(() -> badge.getVisibility() == View.GONE);
    }

    /** The tabs switch pages and icons, the back key steps back to the first tab, the middle button opens the chat. */
    @Test
    public void tabsBackKeyAndChat() {
        MainActivity main = main();
        // Agreeing first takes the notice out of the way before the tabs are used.
        notice().findViewById(R.id.queding).performClick();
        main.findViewById(R.id.main_tab_item_jjsh).performClick();
        assertEquals(1, page(main));
        assertEquals(R.mipmap.main_tab_item_wyfw_unchecked, icon(main, R.id.main_tab_item_wyfw));
        assertEquals(R.mipmap.main_tab_item_jjsh_checked, icon(main, R.id.main_tab_item_jjsh));
        main.findViewById(R.id.main_tab_item_my).performClick();
        assertEquals(3, page(main));
        assertEquals(R.mipmap.main_tab_item_jjsh_unchecked, icon(main, R.id.main_tab_item_jjsh));
        // Back from the my tab (page 3) goes straight to page 0, not to the tab seen before it.
        main.onBackPressed();
        assertEquals(0, page(main));
        assertEquals(R.mipmap.main_tab_item_wyfw_checked, icon(main, R.id.main_tab_item_wyfw));
        assertEquals(R.mipmap.main_tab_item_my_unchecked, icon(main, R.id.main_tab_item_my));
        main.findViewById(R.id.main_tab_item_gwc).performClick();
        assertEquals(2, page(main));
        // From page 2 back goes to 1 and then to 0, and only a back on page 0 finishes the screen,
        // as checked at the end.
        main.onBackPressed();
        assertEquals(1, page(main));
        main.onBackPressed();
        assertEquals(0, page(main));
        assertFalse(main.isFinishing());

        // The gjhj button starts ChatActivity and leaves the pager where it was.
        main.findViewById(R.id.main_tab_item_gjhj).performClick();
        assertEquals(ChatActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    /** Logging out from the 我的 tab clears the session and opens the login screen. */
    @Test
    public void logoutFromMyTab() {
        MainActivity main = main();
        notice().findViewById(R.id.queding).performClick();
        main.findViewById(R.id.main_tab_item_my).performClick();
        // The my tab's view can appear after the click, so the test waits for the logout button
        // before clicking it.
        waitFor(() -> main.findViewById(R.id.my_loginout_btn) != null);
        main.findViewById(R.id.my_loginout_btn).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
        // Token and username are left as empty strings in shared storage, and the checks read them
        // that way.
        assertEquals("", SharedUtil.getString(RuntimeEnvironment.getApplication(), "token"));
        assertEquals("", SharedUtil.getString(RuntimeEnvironment.getApplication(), "username"));
        assertEquals("", Consts.token);
        assertNull(Consts.getUser());
    }
}
