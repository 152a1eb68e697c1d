/*
 * Opens the About screen from the My tab with MyFragmentTest's helpers and checks the version
 * label. It then follows each of the two links to a WebActivity, checking its title and the
 * address it loaded.
 */
package ltd.scmyway.yzpt.activity;

import static ltd.scmyway.yzpt.fragment.MyFragmentTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import org.junit.Test;

import ltd.scmyway.yzpt.AppTest;
import ltd.scmyway.yzpt.R;

/** About. */
public class AboutActivityTest extends AppTest {
    @Test
    public void versionAndTheTwoPages() {
        MainActivity main = openMy();
        click(main, R.id.tv_xtgl_about_layout);
        Activity about = follow(main);
        assertEquals(AboutActivity.class, about.getClass());
        assertEquals("Version 1.0.0", text(about, R.id.tv_banben));
        page(about, R.id.yhxy, "用户协议");
        page(about, R.id.yszc, "隐私政策");
    }

    /**
     * follow starts the intent that the About screen recorded, so the title and URL checks run on
     * a real WebActivity.
     */
    static void page(Activity about, int link, String title) {
        click(about, link);
        Activity web = follow(about);
        assertEquals(WebActivity.class, web.getClass());
        assertEquals(title, text(web, R.id.common_title_text));
        String url = shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl();
        assertTrue(url, url.endsWith("/yszc.html"));
    }
}
