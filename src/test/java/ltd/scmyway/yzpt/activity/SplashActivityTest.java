package ltd.scmyway.yzpt.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;

import ltd.scmyway.yzpt.AppTest;

public class SplashActivityTest extends AppTest {
    @Test
    public void withoutSavedTokenStartGoesToLogin() {
        SplashActivity splash = start(SplashActivity.class, null);
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Activity next = follow(splash);
        assertEquals(LoginActivity.class, next.getClass());
    }
}
