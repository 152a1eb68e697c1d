package ltd.scmyway.yzpt.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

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

import ltd.scmyway.wyfw.common.bean.YzptUser;
import ltd.scmyway.yzpt.AppTest;
import ltd.scmyway.yzpt.R;
import ltd.scmyway.yzpt.activity.LoginActivity;
import ltd.scmyway.yzpt.consts.Consts;
import ltd.scmyway.yzpt.net.exception.ApiException;
import ltd.scmyway.yzpt.net.response.Response;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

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
        web.start(InetAddress.getByName(System.getProperty("stub.bind", "127.0.0.1")), 8701);
        Consts.token = "";
        NetWorkManager.getInstance().init();
        presenter.setPresenterCallBack(new Presenter.PresenterCallBack() {
            @Override
            public void onbegin() {
            }

            @Override
            public void getFail(ApiException e, String... tag) {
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
        web.enqueue(new MockResponse().setBody(body).setHeader("Content-Type", "application/json"));
    }

    private void awaitOne() {
        AppTest.waitFor(() -> results.size() + fails.size() > 0);
    }

    @Test
    public void codeTwoHundredHandsTheDataToTheCallback() {
        reply("{\"code\":200,\"msg\":\"success\",\"data\":\"0571-88886666\"}");
        presenter.findLxdh(results::add);
        awaitOne();
        assertEquals("0571-88886666", results.get(0));
    }

    @Test
    public void otherCodesAndMissingDataReachGetFailWithCodeAndMessage() {
        reply("{\"code\":400,\"msg\":\"没有此用户\",\"data\":null}");
        presenter.findLxdh(results::add);
        awaitOne();
        reply("{\"code\":200,\"msg\":\"success\",\"data\":null}");
        presenter.findLxdh(results::add);
        AppTest.waitFor(() -> fails.size() == 2);
        assertEquals(400, fails.get(0).getCode());
        assertEquals("没有此用户", fails.get(0).getDisplayMessage());
        assertEquals(200, fails.get(1).getCode());
        assertEquals(0, results.size());
    }

    @Test
    public void errorBeanCallBackGetsItsOwnFailure() {
        reply("{\"code\":401,\"msg\":\"登录已失效，请重新登录\",\"data\":null}");
        List<ApiException> own = new ArrayList<>();
        presenter.getSpYezhu("U1001", new ErrorBeanCallBack<YzptUser>() {
            @Override
            public void getSuccess(YzptUser user) {
                results.add(user);
            }

            @Override
            public void getFail(ApiException e) {
                own.add(e);
            }
        });
        AppTest.waitFor(() -> !own.isEmpty());
        assertEquals(401, own.get(0).getCode());
        assertEquals(0, fails.size());
    }

    @Test
    public void aServerOutOfReachIsToldToTheUser() throws Exception {
        web.shutdown();
        LoginActivity login = AppTest.start(LoginActivity.class, new Intent());
        ((TextView) login.findViewById(R.id.username)).setText("13800000001");
        login.findViewById(R.id.code_btn).performClick();
        AppTest.waitFor(() -> "网络连接失败，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void tokenTravelsOnEachRequestAfterLogin() throws Exception {
        reply("{\"code\":200,\"msg\":\"success\",\"data\":\"1\"}");
        presenter.findLxdh(results::add);
        awaitOne();
        assertNull(web.takeRequest().getHeader("Authorization"));
        Consts.token = "t0k3n";
        NetWorkManager.getInstance().init();
        reply("{\"code\":200,\"msg\":\"success\",\"data\":\"1\"}");
        presenter.findLxdh(results::add);
        AppTest.waitFor(() -> results.size() == 2);
        assertEquals("Bearer t0k3n", web.takeRequest().getHeader("Authorization"));
    }

    @Test
    public void modelTransformerHandsTheWholeResponseOnWhateverItsCode() {
        reply("{\"code\":500,\"msg\":\"发送太频繁\",\"data\":null}");
        presenter.getSMSCode("13800000001", results::add);
        awaitOne();
        Response response = (Response) results.get(0);
        assertEquals(500, response.getCode());
        assertEquals("发送太频繁", response.getMsg());
    }
}
