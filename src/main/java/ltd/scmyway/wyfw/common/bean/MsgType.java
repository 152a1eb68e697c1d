/*
 * Six message kinds; ordinal() follows declaration order, so TEXT is 0 and LOCATION is 5.
 */
package ltd.scmyway.wyfw.common.bean;

public enum MsgType {
    TEXT,AUDIO,VIDEO,IMAGE,FILE,LOCATION
}
