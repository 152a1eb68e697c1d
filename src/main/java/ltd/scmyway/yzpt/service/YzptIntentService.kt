/*
 * Receives push transmit messages and rebroadcasts those whose text begins with "message:" as an
 * in-app chat broadcast. Messages without that prefix are dropped after being logged. Every other
 * callback of the push service is empty, so client IDs, online state, command results,
 * notification events and the service process ID are all ignored.
 */
package ltd.scmyway.yzpt.service

import android.content.Context
import android.content.Intent
import android.util.Log
import com.igexin.sdk.GTIntentService
import com.igexin.sdk.message.GTCmdMessage
import com.igexin.sdk.message.GTNotificationMessage
import com.igexin.sdk.message.GTTransmitMessage

/**
 * Desc 接收个推透传消息，以 "message:" 开头的消息转发为聊天广播
 */
class YzptIntentService : GTIntentService() {

    override fun onReceiveMessageData(context: Context, msg: GTTransmitMessage) {
        Log.e("hyh", String(msg.payload))
        // The payload bytes are decoded with the platform default charset, and the whole text,
        // prefix included, goes into the "number" extra.
        val content = String(msg.payload)
        if (content.startsWith("message:")) {
            // The package keeps it inside the app, so only the app's own receivers get it.
            val intent = Intent()
            intent.setPackage(context.packageName)
            intent.putExtra("number", content)
            intent.action = "ltd.scmyway.yzpt.chat"
            context.sendBroadcast(intent)
        }

    }


    override fun onReceiveClientId(context: Context?, clientid: String?) {

    }

    override fun onReceiveOnlineState(context: Context?, online: Boolean) {

    }

    override fun onReceiveCommandResult(context: Context?, msg: GTCmdMessage?) {

    }

    override fun onNotificationMessageArrived(context: Context?, msg: GTNotificationMessage?) {

    }

    override fun onNotificationMessageClicked(context: Context?, msg: GTNotificationMessage?) {

    }

    override fun onReceiveServicePid(context: Context?, pid: Int) {

    }
}
