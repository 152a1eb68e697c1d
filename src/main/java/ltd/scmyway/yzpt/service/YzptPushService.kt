package ltd.scmyway.yzpt.service

import android.annotation.SuppressLint
import com.igexin.sdk.PushService

/**
 * Desc   推送服务
 */
@SuppressLint("Registered")
class YzptPushService : PushService() {
}
