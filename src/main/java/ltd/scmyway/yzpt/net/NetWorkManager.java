/*
 * Builds the single Retrofit service that all API calls use and keeps it in static fields. init
 * reads Consts.token once and builds it into an interceptor. A later token change therefore has no
 * effect until init runs again. getRequest builds the service on first use.
 */
package ltd.scmyway.yzpt.net;

import ltd.scmyway.yzpt.consts.Consts;
import ltd.scmyway.yzpt.net.request.Request;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 网络请求管理（单例）。init() 按当前的 Consts.token 建立 OkHttp 和 Retrofit，
 * token 不为空时每个请求带上 "Authorization: Bearer <token>"。
 * 登录后 token 变化，需要再调用一次 init()。
 */
public class NetWorkManager {
    private static NetWorkManager mInstance;
    /**
     * volatile, so a service that init builds on one thread is seen by getRequest on other
     * threads.
     */
    private static volatile Request request;
    private static Retrofit retrofit;

    /**
     * Creates the instance at most once under the class lock; the instance holds no state of its
     * own, because everything lives in the static fields.
     */
    public static NetWorkManager getInstance() {
        if (mInstance == null) {
            synchronized (NetWorkManager.class) {
                if (mInstance == null) {
                    mInstance = new NetWorkManager();
                }
            }
        }
        return mInstance;
    }

    public void init() {
        // Captured once, so the interceptor keeps this token even if Consts.token changes later.
        final String token = Consts.token;
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // A null or empty token means logged out, so requests go out with no Authorization header.
        if (token != null && !token.isEmpty()) {
            // header() replaces any Authorization header the call already set rather than adding a
            // second one.
            builder.addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                    .header("Authorization", "Bearer " + token)
                    .build()));
        }
        OkHttpClient client = builder.build();
        retrofit = new Retrofit.Builder()
                .client(client)
                .baseUrl(Consts.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        // Replaces the service, but any Request reference fetched earlier still sends the old
        // token.
        request = retrofit.create(Request.class);
    }

    public static Request getRequest() {
        // Builds only when no service exists yet; it never rebuilds after a login, which needs an
        // explicit init().
        if (request == null) {
            getInstance().init();
        }
        return request;
    }
}
