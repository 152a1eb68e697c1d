package ltd.scmyway.yzpt.activity;

import static org.junit.Assert.assertEquals;
import org.junit.Test;

import ltd.scmyway.yzpt.AppTest;
import ltd.scmyway.yzpt.consts.Consts;

public class SplashActivityTest extends AppTest {
    @Test
    public void withoutSavedTokenStartGoesToLogin() {
        assertEquals(LoginActivity.class, launch().getClass());
    }

    @Test
    public void savedSessionOpensMainWithTheUserLoaded() {
        savedSession("13800000001");
        assertEquals(MainActivity.class, launch().getClass());
        assertEquals("U1001", Consts.getUser().getMasterId());
    }
}
