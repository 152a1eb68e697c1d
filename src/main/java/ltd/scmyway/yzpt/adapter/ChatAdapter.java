/*
 * Binds chat Message objects to list rows through BaseQuickAdapter, with one layout for each pair
 * of message kind and direction. The constructor installs a MultiTypeDelegate that maps each
 * message to a view-type number and registers a layout for each of the ten numbers. convert then
 * fills the inflated row through three helpers in turn: content, send status and click wiring.
 * Direction comes from getHjfx(), where 0 marks an outgoing message; the same test appears in the
 * delegate and in setStatus, so the two must change together.
 */
package ltd.scmyway.yzpt.adapter;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.donkingliang.imageselector.utils.UriUtils;
import com.donkingliang.imageselector.utils.VersionUtils;

import java.util.List;

import ltd.scmyway.wyfw.common.bean.ImageMsgBody;
import ltd.scmyway.wyfw.common.bean.Message;
import ltd.scmyway.wyfw.common.bean.MsgSendStatus;
import ltd.scmyway.wyfw.common.bean.MsgType;
import ltd.scmyway.wyfw.common.bean.TextMsgBody;
import ltd.scmyway.yzpt.R;
import ltd.scmyway.yzpt.bean.AudioMsgBody;

public class ChatAdapter extends BaseQuickAdapter<Message, BaseViewHolder> {
    private Context context;
    private static final int TYPE_SEND_TEXT = 1;
    private static final int TYPE_RECEIVE_TEXT = 2;
    private static final int TYPE_SEND_IMAGE = 3;
    private static final int TYPE_RECEIVE_IMAGE = 4;
    private static final int TYPE_SEND_VIDEO = 5;
    private static final int TYPE_RECEIVE_VIDEO = 6;
    private static final int TYPE_SEND_FILE = 7;
    private static final int TYPE_RECEIVE_FILE = 8;
    private static final int SEND_TEXT = R.layout.item_text_send;
    private static final int RECEIVE_TEXT = R.layout.item_text_receive;
    private static final int SEND_IMAGE = R.layout.item_image_send;
    private static final int RECEIVE_IMAGE = R.layout.item_image_receive;
    private static final int SEND_VIDEO = R.layout.item_video_send;
    private static final int RECEIVE_VIDEO = R.layout.item_video_receive;
    private static final int SEND_FILE = R.layout.item_file_send;
    private static final int RECEIVE_FILE = R.layout.item_file_receive;
    private static final int TYPE_SEND_AUDIO = 9;
    private static final int TYPE_RECEIVE_AUDIO = 10;
    private static final int SEND_AUDIO = R.layout.item_audio_send;
    private static final int RECEIVE_AUDIO = R.layout.item_audio_receive;


    public ChatAdapter(Context context, List<Message> data) {
        super(data);
        this.context = context;
        setMultiTypeDelegate(new MultiTypeDelegate<Message>() {
            @Override
            protected int getItemType(Message message) {
                // Example: hjfx 0 with MsgType.IMAGE gives 3, which the registration below maps to
                // item_image_send; any non-zero hjfx takes the receive branch, so hjfx 1 with
                // AUDIO gives 10.
                boolean isSend = message.getHjfx() == 0;
                if (MsgType.TEXT == message.getMsgType()) {
                    return isSend ? TYPE_SEND_TEXT : TYPE_RECEIVE_TEXT;
                }
                if (MsgType.IMAGE == message.getMsgType()) {
                    return isSend ? TYPE_SEND_IMAGE : TYPE_RECEIVE_IMAGE;
                }
                if (MsgType.VIDEO == message.getMsgType()) {
                    return isSend ? TYPE_SEND_VIDEO : TYPE_RECEIVE_VIDEO;
                }
                if (MsgType.FILE == message.getMsgType()) {
                    return isSend ? TYPE_SEND_FILE : TYPE_RECEIVE_FILE;
                }
                if (MsgType.AUDIO == message.getMsgType()) {
                    return isSend ? TYPE_SEND_AUDIO : TYPE_RECEIVE_AUDIO;
                }
                return 0;
            }
        });
        // Each number returned by getItemType is paired here with its layout, so adding a message
        // kind means adding a number in both places.
        getMultiTypeDelegate()
                .registerItemType(TYPE_SEND_TEXT, SEND_TEXT)
                .registerItemType(TYPE_RECEIVE_TEXT, RECEIVE_TEXT)
                .registerItemType(TYPE_SEND_IMAGE, SEND_IMAGE)
                .registerItemType(TYPE_RECEIVE_IMAGE, RECEIVE_IMAGE)
                .registerItemType(TYPE_SEND_VIDEO, SEND_VIDEO)
                .registerItemType(TYPE_RECEIVE_VIDEO, RECEIVE_VIDEO)
                .registerItemType(TYPE_SEND_FILE, SEND_FILE)
                .registerItemType(TYPE_RECEIVE_FILE, RECEIVE_FILE)
                .registerItemType(TYPE_SEND_AUDIO, SEND_AUDIO)
                .registerItemType(TYPE_RECEIVE_AUDIO, RECEIVE_AUDIO);
    }

    @Override
    protected void convert(BaseViewHolder helper, Message item) {
        // Runs on each bind, including reuse of a recycled row of the same view type, so views
        // that a helper leaves untouched can keep values from an earlier message.
        setContent(helper, item);
        setStatus(helper, item);
        setOnClick(helper, item);
    }

    private void setContent(BaseViewHolder helper, Message item) {
        // Each branch casts getBody() to the class for that type, so a TEXT message must carry a
        // TextMsgBody, an IMAGE one an ImageMsgBody and an AUDIO one an AudioMsgBody, or the cast
        // throws ClassCastException. VIDEO and FILE rows get no content set here.
        if (item.getMsgType().equals(MsgType.TEXT)) {
            helper.setText(R.id.chat_item_content_text, ((TextMsgBody) item.getBody()).getMessage());
        } else if (item.getMsgType().equals(MsgType.IMAGE)) {
            ImageMsgBody imageBody = (ImageMsgBody) item.getBody();
            RequestOptions requestOptions = new RequestOptions()
                    .placeholder(R.mipmap.default_img_failed)
                    .error(R.mipmap.default_img_failed);
            // Only strings starting with "http:" or "https:" go to Glide unchanged. Every other
            // string is treated as a local path.
            if (imageBody.getImageUrl().startsWith("http:") || imageBody.getImageUrl().startsWith("https:")) {
                Glide.with(mContext).load(imageBody.getImageUrl()).apply(requestOptions).into((ImageView) helper.getView(R.id.bivPic));
            } else {
                // For local paths on Android Q and later, UriUtils turns the path into a content
                // Uri before loading; earlier versions load the path string directly.
                if (VersionUtils.isAndroidQ()) {
                    Uri uri = UriUtils.getImageContentUri(context, imageBody.getImageUrl());
                    Glide.with(mContext).load(uri).apply(requestOptions).into((ImageView) helper.getView(R.id.bivPic));
                } else {
                    Glide.with(mContext).load(imageBody.getImageUrl()).apply(requestOptions).into((ImageView) helper.getView(R.id.bivPic));
                }
            }
        } else if (item.getMsgType().equals(MsgType.AUDIO)) {
            AudioMsgBody audioBody = (AudioMsgBody) item.getBody();
            // The duration is followed by a double-quote character, so a duration of 12 displays
            // as 12 followed by a double quote.
            helper.setText(R.id.tvDuration, audioBody.getDuration() + "\"");
        }
    }

    private void setStatus(BaseViewHolder helper, Message item) {
        // 判断是否是自己发送的消息
        boolean isSend = (item.getHjfx() == 0);
        // Only outgoing rows touch the progress and failure views; received layouts are left as
        // inflated.
        if (isSend) {
            MsgSendStatus sendStatus = item.getSentStatus();
            // A null status matches none of the three checks and leaves both views as they were,
            // possibly as set for an earlier message on a recycled row.
            if (sendStatus == MsgSendStatus.SENDING) {
                helper.setVisible(R.id.chat_item_progress, true)
                        .setVisible(R.id.chat_item_fail, false);
            } else if (sendStatus == MsgSendStatus.FAILED) {
                helper.setVisible(R.id.chat_item_progress, false)
                        .setVisible(R.id.chat_item_fail, true);
            } else if (sendStatus == MsgSendStatus.SENT) {
                helper.setVisible(R.id.chat_item_progress, false)
                        .setVisible(R.id.chat_item_fail, false);
            }
        }
    }

    private void setOnClick(BaseViewHolder helper, Message item) {
        // item点击事件
        if (item.getBody() instanceof AudioMsgBody) {
            // Registers the audio area as a child-click target, so taps on it reach the adapter's
            // item-child-click listener rather than the row click; only rows whose body is an
            // AudioMsgBody get this.
            helper.addOnClickListener(R.id.rlAudio);
        }
    }
}
