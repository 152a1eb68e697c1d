/*
 * Voice chat message body that extends the shared MsgBody, so Message.body can hold it. localPath
 * is either a file path or a download address, and duration is in whole seconds.
 */
package ltd.scmyway.yzpt.bean;

import ltd.scmyway.wyfw.common.bean.MsgBody;

/**
 * 语音消息
 */
public class AudioMsgBody extends MsgBody {
    private String localPath;//本地文件路径或下载地址
    private Integer duration;//时长（秒）

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public Integer getDuration() {
        return duration;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }
}
