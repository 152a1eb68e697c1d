/*
 * One entry of a code table: the display name mc, paired with the value that is stored or sent.
 */
package ltd.scmyway.wyfw.common.bean;

/**
 * 代码表
 */
public class WyCode {
    private String mc;//名称
    private String value;//值

    public String getMc() {
        return mc;
    }

    public void setMc(String mc) {
        this.mc = mc;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
