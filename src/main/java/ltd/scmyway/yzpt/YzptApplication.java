/*
 * Runs once per process start: it stores the application in a static field and restores the saved
 * token into Consts.token, using an empty string if none is saved. It then initialises
 * NetWorkManager, creates and registers the WeChat API, and initialises the push SDK. The static
 * fields mApplication and api are set only here, so any code that reads them depends on onCreate
 * having run first.
 */
package ltd.scmyway.yzpt;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.igexin.sdk.PushManager;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import ltd.scmyway.yzpt.consts.Consts;
import ltd.scmyway.yzpt.net.NetWorkManager;
import ltd.scmyway.yzpt.utils.SharedUtil;

public class YzptApplication extends Application {
    public static Application mApplication;
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";
    public static IWXAPI api;

    @Override
    public void onCreate() {
        super.onCreate();
        mApplication = this;
        Consts.token = SharedUtil.getString(this, "token", "");
        NetWorkManager.getInstance().init();
        api = WXAPIFactory.createWXAPI(this, APP_ID, true);
        api.registerApp(APP_ID);
        IntentFilter intentFilter = new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP");
        // Registers the app with WeChat again whenever the refresh broadcast arrives.
        registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                api.registerApp(APP_ID);
            }
        }, intentFilter);
        PushManager.getInstance().initialize(this);
    }
}
