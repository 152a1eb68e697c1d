/*
 * Chat message body that holds plain text, as a subclass of the abstract MsgBody.
 */
package ltd.scmyway.wyfw.common.bean;

/**
 * 文字消息
 */
public class TextMsgBody extends MsgBody {
    private String message;//文字内容

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
