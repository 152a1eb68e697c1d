/*
 * One chat message as the chat screens hold it: the owner, the sender's name, direction, time,
 * sequence number, kind, send state and body. body is typed as the abstract MsgBody, so it can
 * hold the text, image or audio subclasses. Nothing here keeps msgType and the body's subclass in
 * step, so code that sets one must set the matching other. Every field is boxed or a reference, so
 * any value that is never set reads as null.
 */
package ltd.scmyway.wyfw.common.bean;

/**
 * 聊天消息
 */
public class Message {
    private String uuid;//本地消息标识
    private String userid;//业主标识
    private String username;//发送人
    /**
     * Integer, so it can be null; only 0 has a stated meaning (sent by this user), and any other
     * value counts as received.
     */
    private Integer hjfx;//方向：0 自己发送
    private Long hjrq;//时间
    private MsgType msgType;//消息类型
    private Long xh;//序号
    private MsgSendStatus sentStatus;//发送状态
    private MsgBody body;//消息内容

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public Integer getHjfx() {
        return hjfx;
    }

    public void setHjfx(Integer hjfx) {
        this.hjfx = hjfx;
    }

    public Long getHjrq() {
        return hjrq;
    }

    public void setHjrq(Long hjrq) {
        this.hjrq = hjrq;
    }

    public MsgType getMsgType() {
        return msgType;
    }

    public void setMsgType(MsgType msgType) {
        this.msgType = msgType;
    }

    public Long getXh() {
        return xh;
    }

    public void setXh(Long xh) {
        this.xh = xh;
    }

    public MsgSendStatus getSentStatus() {
        return sentStatus;
    }

    public void setSentStatus(MsgSendStatus sentStatus) {
        this.sentStatus = sentStatus;
    }

    public MsgBody getBody() {
        return body;
    }

    public void setBody(MsgBody body) {
        this.body = body;
    }
}
