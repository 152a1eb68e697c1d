/*
 * Residential compound given as its identifier xqbs together with its display name xqmc.
 */
package ltd.scmyway.wyfw.common.bean;

/**
 * 小区
 */
public class WyXqmc {
    private String xqbs;//小区标识
    private String xqmc;//小区名称

    public String getXqbs() {
        return xqbs;
    }

    public void setXqbs(String xqbs) {
        this.xqbs = xqbs;
    }

    public String getXqmc() {
        return xqmc;
    }

    public void setXqmc(String xqmc) {
        this.xqmc = xqmc;
    }
}
