/*
 * Before each test, a MockWebServer is started on EstateServer.PORT, the token is cleared,
 * NetWorkManager is re-initialised and a callback is registered that collects every ApiException
 * from getFail. Each test queues JSON replies, calls Presenter the way the app does, then polls
 * with AppTest.waitFor until the expected number of failures has arrived. Results go into results,
 * so a test can also show that nothing reached the success side.
 */
package ltd.scmyway.yzpt.net;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import ltd.scmyway.yzpt.AppTest;
import ltd.scmyway.yzpt.R;
import ltd.scmyway.yzpt.activity.LoginActivity;
import ltd.scmyway.yzpt.consts.Consts;
import ltd.scmyway.yzpt.net.exception.ApiException;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import stubserver.EstateServer;

/** The rules of the network layer, through Presenter as the app calls it, against a local HTTP server. */
@RunWith(RobolectricTestRunner.class)
public class PresenterTest {
    private MockWebServer web;
    private final Presenter presenter = new Presenter();
    private final List<ApiException> fails = new ArrayList<>();
    private final List<Object> results = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        web = new MockWebServer();
        web.start(InetAddress.getByName(System.getProperty("stub.bind", "127.0.0.1")), EstateServer.PORT);
        // An empty token means no session from an earlier test carries into this one.
        Consts.token = "";
        NetWorkManager.getInstance().init();
        presenter.setPresenterCallBack(new Presenter.PresenterCallBack() {
            @Override
            public void onbegin() {
            }

            @Override
            public void getFail(ApiException e, String... tag) {
                // Only failures are recorded; onbegin and onFinish do nothing, so tests count
                // fails rather than finish events.
                fails.add(e);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    @After
    public void stopServer() throws Exception {
        web.shutdown();
    }

    private void reply(String body) {
        // Each queued reply answers the next request in order, so the two findLxdh calls below get
        // 400 first and then 200.
        web.enqueue(new MockResponse().setBody(body).setHeader("Content-Type", "application/json"));
    }

    @Test
    public void otherCodesAndMissingDataReachGetFailWithCodeAndMessage() {
        reply("{\"code\":400,\"msg\":\"没有此用户\",\"data\":null}");
        presenter.findLxdh(results::add);
        // Waiting for the first failure before queuing the second reply keeps fails.get(0) tied to
        // the 400 reply.
        AppTest.waitFor(() -> fails.size() == 1);
        // A 200 code with null data still goes to getFail, with code 200, and results stays empty.
        reply("{\"code\":200,\"msg\":\"success\",\"data\":null}");
        presenter.findLxdh(results::add);
        AppTest.waitFor(() -> fails.size() == 2);
        assertEquals(400, fails.get(0).getCode());
        assertEquals("没有此用户", fails.get(0).getDisplayMessage());
        assertEquals(200, fails.get(1).getCode());
        assertEquals(0, results.size());
    }

    @Test
    public void aServerOutOfReachIsToldToTheUser() throws Exception {
        // Shutting the server down before the code request means the call cannot connect, and the
        // user sees the network-failure toast instead of a server message.
        web.shutdown();
        LoginActivity login = AppTest.start(LoginActivity.class, new Intent());
        ((TextView) login.findViewById(R.id.username)).setText("13800000001");
        login.findViewById(R.id.code_btn).performClick();
        AppTest.waitFor(() -> "网络连接失败，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
    }
}
