package ltd.scmyway.wyfw.common.bean;

/**
 * 聊天消息内容的基类
 */
public abstract class MsgBody {
}
