/*
 * Shows a chat conversation through Presenter calls and keeps it in a RecyclerView. onCreate
 * builds the list and input UI, reads the stored hjbs, registers a broadcast receiver and loads
 * the first page. Pull-to-refresh loads further pages, using xh as the cursor, and puts them at
 * the top; each broadcast calls jsxx, which puts fetched items at the bottom. Outgoing text, image
 * and voice messages appear at once as SENDING and become SENT when the server answers. hjbs is
 * passed to every findMsgList and sendMessage call, and it is replaced and saved to SharedUtil
 * after loads that return items and after each successful send.
 */
package ltd.scmyway.yzpt.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smartrefresh.layout.SmartRefreshLayout

import java.io.File
import java.util.UUID

import ltd.scmyway.wyfw.common.bean.ImageMsgBody
import ltd.scmyway.wyfw.common.bean.Message
import ltd.scmyway.wyfw.common.bean.MsgSendStatus
import ltd.scmyway.wyfw.common.bean.MsgType
import ltd.scmyway.wyfw.common.bean.TextMsgBody
import ltd.scmyway.wyfw.common.bean.WyGjhujiao
import ltd.scmyway.yzpt.R
import ltd.scmyway.yzpt.adapter.ChatAdapter
import ltd.scmyway.yzpt.bean.AudioMsgBody
import ltd.scmyway.yzpt.consts.Consts
import ltd.scmyway.yzpt.net.BeanCallBack
import ltd.scmyway.yzpt.net.ErrorBeanCallBack
import ltd.scmyway.yzpt.net.Presenter
import ltd.scmyway.yzpt.net.exception.ApiException
import ltd.scmyway.yzpt.utils.ChatUiHelper
import ltd.scmyway.yzpt.utils.SharedUtil
import ltd.scmyway.yzpt.utils.shortToast
import ltd.scmyway.yzpt.view.MediaManager
import ltd.scmyway.yzpt.view.RecordButton
import ltd.scmyway.yzpt.view.StateButton

class ChatActivity : AppCompatActivity() {

    /**
     * Created in initContent, and most later uses dereference it with !!, so initContent must run
     * before any load, send or click.
     */
    var mAdapter: ChatAdapter? = null

    /**
     * Starts at 0, so the first onRefresh request passes 0 as the cursor; jsxx never reads or
     * changes it.
     */
    private var xh: Long = 0
    /**
     * Empty until onCreate reads the saved value; server results and send responses then overwrite
     * it.
     */
    var hjbs = ""
    /**
     * Counter for outgoing messages; getBaseSendMessage pre-increments it, so the first sent
     * message gets xh 1000000, the next 1000001, and so on.
     */
    private var fsxh: Long = 999999

    var presenter = Presenter()

    /**
     * The voice bubble's ImageView that is animating now, or null when nothing plays; the click
     * handler tests it to choose between stop and play.
     */
    var audio: ImageView? = null

    /**
     * Kept in a field so onDestroy can unregister the same instance that onCreate registered.
     */
    private val receiver = ChatReceiver(this)

    /**
     * Ignores the Intent's contents: any broadcast with the registered action makes the activity
     * fetch through jsxx.
     */
    class ChatReceiver(val activity: ChatActivity) : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            activity.jsxx()
        }
    }

    /**
     * Requests with -1 and 0 in place of onRefresh's xh and page size, then appends each item to
     * the end of the adapter in the order it arrives. Items whose mtlx is not text, image or voice
     * are skipped. An empty or null result changes nothing.
     */
    private fun jsxx() {
        Log.e("hyh", "hjbs:$hjbs")

        presenter.findMsgList(hjbs, Consts.getUser().masterId, -1, 0, object : ErrorBeanCallBack<ArrayList<WyGjhujiao>>() {
            override fun getSuccess(data: ArrayList<WyGjhujiao>?) {
                Log.e("hyh", "size:${data?.size}")
                data?.run {
                    if (this.size > 0) {
                        data.forEach {
                            Log.e("hyh", "nrYsp:${it.nrYsp}")
                            // hjbs is overwritten on every item, so only the last item's value
                            // survives the loop. xh stays the paging cursor of onRefresh.
                            hjbs = it.hjbs
                            if (it.mtlx == "text") {
                                val message = getBaseMessage(MsgType.TEXT, it)
                                val body = TextMsgBody().apply {
                                    this.message = it.nrYsp
                                }
                                message.body = body
                                mAdapter?.addData(message)
                            } else if (it.mtlx == "image") {
                                val message = getBaseMessage(MsgType.IMAGE, it)
                                val body = ImageMsgBody().apply {
                                    this.imageUrl = "http://files.example:8701/file/downfile/${it.nrYsp}"
                                }
                                message.body = body
                                mAdapter?.addData(message)
                            } else if (it.mtlx == "voice") {
                                val message = getBaseMessage(MsgType.AUDIO, it)
                                val body = AudioMsgBody().apply {
                                    this.localPath = "http://files.example:8701/file/downfile/${it.nrYsp}"
                                    this.duration = it.time
                                }
                                message.body = body
                                mAdapter?.addData(message)
                            }
                        }
                        // Saved so that the next launch reads the same hjbs in onCreate.
                        SharedUtil.putString(this@ChatActivity, "hjbs", hjbs)
                        val listview = findViewById<RecyclerView>(R.id.rv_chat_list)
                        // Jumps to the newest item; the adapter is non-empty here because at least
                        // one item arrived, unless every mtlx was unrecognised.
                        listview.scrollToPosition(mAdapter!!.itemCount - 1)
                    }
                }
            }

            override fun getFail(e: ApiException) {
                // A failure with code 200 is silent; any other code shows its displayMessage as a
                // toast.
                if (e.code != 200) shortToast(this@ChatActivity, e.displayMessage)
            }

        })
    }


    /**
     * Order matters: initContent creates mAdapter before any callback can use it, and hjbs is read
     * before onRefresh so the first request already carries the stored value.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chat)

        findViewById<TextView>(R.id.common_title_text).apply {
            text = "管家呼叫"
        }
        findViewById<Button>(R.id.common_back).apply {
            setOnClickListener {
                finish()
            }
        }


        initContent()

        hjbs = SharedUtil.getString(this, "hjbs", "")
        val intentFilter = IntentFilter()
        // Only broadcasts with exactly this action string reach ChatReceiver.
        intentFilter.addAction("ltd.scmyway.yzpt.chat")
        registerReceiver(receiver, intentFilter)
        onRefresh(true)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Balances registerReceiver in onCreate so broadcasts stop reaching this activity once it
        // is destroyed.
        unregisterReceiver(receiver)
    }

    protected fun initContent() {
        mAdapter = ChatAdapter(this, ArrayList())

        val linearLayoutManager = LinearLayoutManager(this)

        findViewById<RecyclerView>(R.id.rv_chat_list).layoutManager = linearLayoutManager

        findViewById<RecyclerView>(R.id.rv_chat_list).adapter = mAdapter

        // Passes false so loading earlier history does not jump the list to the bottom.
        findViewById<SmartRefreshLayout>(R.id.swipe_chat).setOnRefreshListener {
            onRefresh(false)
        }

        initChatUi()

        // Locals captured by the click lambda, so they persist across taps for the activity's
        // lifetime; bfxh holds the xh of the last bubble started, -1 before any.
        var bfxh = -1L
        var animationDrawable: AnimationDrawable? = null
        // Treats hjfx 0 as the sender's own side, which picks the right-hand animation, and any
        // other value as the left. The AudioMsgBody cast below means only voice bubbles are
        // expected to fire child clicks.
        mAdapter!!.setOnItemChildClickListener { _, view, position ->
            val isSend = mAdapter!!.getItem(position)!!.hjfx == 0
            val msgXh = mAdapter!!.getItem(position)!!.xh

            // Tapping the message that is currently playing stops it
            if (audio != null && msgXh != null && bfxh == msgXh) {
                animationDrawable?.stop()
                animationDrawable = null
                if (isSend) {
                    audio?.setBackgroundResource(R.mipmap.audio_animation_list_right_3)
                } else {
                    audio?.setBackgroundResource(R.mipmap.audio_animation_list_left_3)
                }
                audio = null
                MediaManager.reset()
            } else {
                // Starting a new clip: the previous animation is stopped, the tapped bubble
                // becomes audio and its xh is recorded before playback is reset and restarted.
                animationDrawable?.stop()
                bfxh = msgXh!!
                audio = view.findViewById(R.id.voice)
                MediaManager.reset()
                if (isSend) {
                    audio?.setBackgroundResource(R.drawable.audio_animation_right_list)
                } else {
                    audio?.setBackgroundResource(R.drawable.audio_animation_left_list)
                }
                // The cast holds only while the two drawable resources set just above are
                // animation lists.
                animationDrawable = audio?.background as AnimationDrawable
                animationDrawable?.start()
                // For received messages localPath is a download URL built from nrYsp; for messages
                // sent here it is the recorded file's path. The callback puts back the static last
                // frame when playback finishes.
                MediaManager.playSound(this@ChatActivity, (mAdapter!!.data[position].body as AudioMsgBody).localPath) {
                    animationDrawable?.stop()
                    if (isSend) {
                        audio?.setBackgroundResource(R.mipmap.audio_animation_list_right_3)
                    } else {
                        audio?.setBackgroundResource(R.mipmap.audio_animation_list_left_3)
                    }
                    // Nothing plays any more, so the next tap on this bubble plays it again.
                    audio = null
                    MediaManager.release()
                }
            }
        }

    }

    /**
     * Connects the input-area views to ChatUiHelper, which switches between the keyboard, the
     * emoji panel, the add panel and the voice button.
     */
    private fun initChatUi() {
        val mChatUiHelper = ChatUiHelper.with(this).apply {
            bindContentLayout(findViewById(R.id.llContent))
            bindttToSendButton(findViewById(R.id.btn_send))
            bindEditText(findViewById(R.id.et_content))
            bindBottomLayout(findViewById(R.id.bottom_layout))
            bindEmojiLayout(findViewById<View>(R.id.rlEmotion) as LinearLayout)
            bindAddLayout(findViewById<View>(R.id.llAdd) as LinearLayout)
            bindToAddButton(findViewById(R.id.ivAdd))
            bindToEmojiButton(findViewById(R.id.ivEmo))
            bindAudioBtn(findViewById(R.id.btnAudio))
            bindAudioIv(findViewById(R.id.ivAudio))
            bindEmojiData()
        }

        findViewById<StateButton>(R.id.btn_send).setOnClickListener {
            // The text is read before the box is cleared, so the message carries what was typed.
            sendTextMsg(findViewById<EditText>(R.id.et_content).text.toString())
            findViewById<EditText>(R.id.et_content).setText("")
        }

        // Keep the newest message visible when the list shrinks (e.g. keyboard shown)
        findViewById<RecyclerView>(R.id.rv_chat_list).addOnLayoutChangeListener { _, _, _, _, bottom, _, _, _, oldBottom ->
            if (bottom < oldBottom) {
                // Posting waits until the new layout is done, and the itemCount check keeps an
                // empty list from scrolling to position -1.
                findViewById<RecyclerView>(R.id.rv_chat_list).post {
                    if (mAdapter!!.itemCount > 0) {
                        findViewById<RecyclerView>(R.id.rv_chat_list).smoothScrollToPosition(mAdapter!!.itemCount - 1)
                    }
                }
            }
        }

        // Returning false lets the RecyclerView handle the touch too, so scrolling still works
        // while the panels and keyboard close.
        findViewById<RecyclerView>(R.id.rv_chat_list).setOnTouchListener { _, _ ->
            mChatUiHelper.hideBottomLayout(false)
            mChatUiHelper.hideSoftInput()
            findViewById<EditText>(R.id.et_content).clearFocus()
            findViewById<ImageView>(R.id.ivEmo).setImageResource(R.mipmap.ic_emoji)
            false
        }

        findViewById<RecordButton>(R.id.btnAudio).setOnFinishedRecordListener { audioPath, time ->
            val voiceFile = File(audioPath)
            // A voice message is sent only if the recorder left a file at the given path.
            if (voiceFile.exists()) {
                sendAudioMessage(audioPath, time)
            }
        }
    }


    /**
     * sfsx is true only for the first load from onCreate, which scrolls to the bottom. Each item
     * is inserted at index 0 of a temporary list, reversing the order: items returned as A, B, C
     * become C, B, A, and that block is put above the existing rows.
     */
    private fun onRefresh(sfsx: Boolean) {
        presenter.findMsgList(hjbs, Consts.getUser().masterId, xh, Consts.pageSize, object : ErrorBeanCallBack<ArrayList<WyGjhujiao>>() {
            override fun getSuccess(data: ArrayList<WyGjhujiao>?) {
                data?.run {
                    if (this.size > 0) {
                        val list = ArrayList<Message>()
                        data.forEach {
                            hjbs = it.hjbs
                            // After the loop, xh holds the last returned item's xh. The next
                            // pull-to-refresh passes it as the cursor.
                            xh = it.xh

                            if (it.mtlx == "text") {
                                val message = getBaseMessage(MsgType.TEXT, it)
                                val body = TextMsgBody().apply {
                                    this.message = it.nrYsp
                                }
                                message.body = body
                                list.add(0, message)
                            } else if (it.mtlx == "image") {
                                val message = getBaseMessage(MsgType.IMAGE, it)
                                val body = ImageMsgBody().apply {
                                    this.imageUrl = "http://files.example:8701/file/downfile/${it.nrYsp}"
                                }
                                message.body = body
                                list.add(0, message)
                            } else if (it.mtlx == "voice") {
                                val message = getBaseMessage(MsgType.AUDIO, it)
                                val body = AudioMsgBody().apply {
                                    this.localPath = "http://files.example:8701/file/downfile/${it.nrYsp}"
                                    this.duration = it.time
                                }
                                message.body = body
                                list.add(0, message)
                            }

                        }

                        SharedUtil.putString(this@ChatActivity, "hjbs", hjbs)
                        mAdapter?.addData(0, list)
                        if (sfsx) {
                            val listview = findViewById<RecyclerView>(R.id.rv_chat_list)
                            listview.scrollToPosition(mAdapter!!.itemCount - 1)
                        }
                    }
                }
                // Runs after empty or null results too, so the refresh indicator always stops on
                // success.
                findViewById<SmartRefreshLayout>(R.id.swipe_chat).finishRefresh()
            }

            override fun getFail(e: ApiException) {
                // Stops the indicator on failure as well, with no message to the user.
                findViewById<SmartRefreshLayout>(R.id.swipe_chat).finishRefresh()
            }

        })
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when {
            // Reads the "select_result" path list from the returned Intent and sends only its
            // first entry.
            requestCode == 1001 -> {
                data?.run {
                    val selectResult = data.getStringArrayListExtra("select_result")!!
                    if (selectResult.size > 0) {
                        val filepath = selectResult[0]
                        sendImageMsg(filepath)
                    }

                }
            }
        }
    }

    /**
     * Shows the local image at once, then uploads the file and passes the returned "filename" to
     * sendMessage with 0 as its last argument. The send response becomes the new hjbs and the
     * bubble is marked SENT.
     */
    private fun sendImageMsg(path: String) {
        val message = getBaseSendMessage(MsgType.IMAGE).apply {
            body = ImageMsgBody().apply {
                this.imageUrl = path
            }
        }

        mAdapter?.addData(message)
        Log.e("hyh", path)
        findViewById<RecyclerView>(R.id.rv_chat_list).scrollToPosition(mAdapter!!.itemCount - 1)
        presenter.upfile(path, object : BeanCallBack<Map<String, String>> {
            override fun getSuccess(data: Map<String, String>) {
                val filename = data["filename"]!!
                Log.e("hyh", filename)
                presenter.sendMessage(hjbs, Consts.getUser().masterId, "image", filename, 0, object : BeanCallBack<String> {
                    override fun getSuccess(data: String) {
                        hjbs = data
                        SharedUtil.putString(this@ChatActivity, "hjbs", hjbs)
                        message.sentStatus = MsgSendStatus.SENT
                        mAdapter!!.run {
                            // Finds the row by uuid, not by a kept index, because onRefresh may
                            // have inserted rows above it meanwhile. If no uuid matches, position
                            // stays 0 and row 0 is redrawn.
                            var position = 0
                            this.data.forEachIndexed { index, _ ->
                                if (this.data[index].uuid == message.uuid) {
                                    position = index
                                    return@forEachIndexed
                                }
                            }
                            notifyItemChanged(position)
                        }

                    }
                })
            }
        })

    }


    /**
     * Same flow as the image case without the upload step: the typed text itself goes to
     * sendMessage.
     */
    private fun sendTextMsg(text: String) {
        val message = getBaseSendMessage(MsgType.TEXT).apply {
            body = TextMsgBody().apply {
                this.message = text
            }
        }
        mAdapter?.addData(message)
        findViewById<RecyclerView>(R.id.rv_chat_list).scrollToPosition(mAdapter!!.itemCount - 1)

        presenter.sendMessage(hjbs, Consts.getUser().masterId, "text", text, 0, object : BeanCallBack<String> {
            override fun getSuccess(data: String) {
                hjbs = data
                SharedUtil.putString(this@ChatActivity, "hjbs", hjbs)
                message.sentStatus = MsgSendStatus.SENT
                mAdapter!!.run {
                    var position = 0
                    this.data.forEachIndexed { index, _ ->
                        if (this.data[index].uuid == message.uuid) {
                            position = index
                            return@forEachIndexed
                        }
                    }
                    notifyItemChanged(position)
                }
            }
        })
    }

    /**
     * Upload first, then sendMessage with the returned filename and the recorded duration as its
     * last argument; until then the bubble plays from the local file.
     */
    private fun sendAudioMessage(path: String, time: Int) {
        val message = getBaseSendMessage(MsgType.AUDIO).apply {
            body = AudioMsgBody().apply {
                localPath = path
                duration = time
            }
        }

        mAdapter?.addData(message)
        findViewById<RecyclerView>(R.id.rv_chat_list).scrollToPosition(mAdapter!!.itemCount - 1)

        presenter.upfile(path, object : BeanCallBack<Map<String, String>> {
            override fun getSuccess(data: Map<String, String>) {
                val filename = data["filename"]
                presenter.sendMessage(hjbs, Consts.getUser().masterId, "voice", filename, time, object : BeanCallBack<String> {
                    override fun getSuccess(data: String) {
                        hjbs = data
                        SharedUtil.putString(this@ChatActivity, "hjbs", hjbs)
                        message.sentStatus = MsgSendStatus.SENT
                        mAdapter!!.run {
                            var position = 0
                            this.data.forEachIndexed { index, _ ->
                                if (this.data[index].uuid == message.uuid) {
                                    position = index
                                    return@forEachIndexed
                                }
                            }
                            notifyItemChanged(position)
                        }
                    }
                })
            }
        })

    }

    /**
     * Builds an outgoing message from the current user with hjfx 0, the current time, SENDING
     * status, a fresh uuid and the next fsxh value as xh.
     */
    private fun getBaseSendMessage(type: MsgType): Message {
        return Message().apply {
            this.uuid = UUID.randomUUID().toString()
            this.userid = Consts.getUser().masterId
            this.username = Consts.getUser().name
            this.hjfx = 0
            this.hjrq = System.currentTimeMillis()
            this.msgType = type
            this.xh = ++fsxh
            this.sentStatus = MsgSendStatus.SENDING
        }
    }

    /**
     * Copies sender, side, time and xh from the server item and marks it SENT. A new random uuid
     * is made on each call, so an item fetched twice becomes two adapter entries with different
     * uuids.
     */
    private fun getBaseMessage(type: MsgType, item: WyGjhujiao): Message {
        return Message().apply {
            this.uuid = UUID.randomUUID().toString()
            this.userid = item.yzId
            this.username = item.hjr
            this.hjfx = item.hjfx
            this.hjrq = item.hjrq
            this.msgType = type
            this.xh = item.xh
            this.sentStatus = MsgSendStatus.SENT
        }
    }

}
