/*
 * Four send states; ordinal() follows declaration order, so DEFAULT is 0 and SENT is 3.
 */
package ltd.scmyway.wyfw.common.bean;

public enum MsgSendStatus {
    DEFAULT,SENDING,FAILED,SENT
}
