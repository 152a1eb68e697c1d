/*
 * Extends SpOrderMx with six string fields, spzsmc, spmc, sptaS, shmc, lxr and lxdh, all null
 * until set. ItemOrder.OrderShxx and UserOrder both hold lists of this type, so the same row shape
 * appears under either order.
 */
package ltd.scmyway.yzpt.bean;

import ltd.scmyway.wyfw.common.bean.SpOrderMx;

public class OrderSpXx extends SpOrderMx {
    private String spzsmc;
    private String spmc;
    private String sptaS;
    private String shmc;
    private String lxr;
    private String lxdh;

    public String getSpmc() {
        return spmc;
    }

    public void setSpmc(String spmc) {
        this.spmc = spmc;
    }

    public String getSpzsmc() {
        return spzsmc;
    }

    public void setSpzsmc(String spzsmc) {
        this.spzsmc = spzsmc;
    }

    public String getSptaS() {
        return sptaS;
    }

    public void setSptaS(String sptaS) {
        this.sptaS = sptaS;
    }

    public String getShmc() {
        return shmc;
    }

    public void setShmc(String shmc) {
        this.shmc = shmc;
    }

    public String getLxr() {
        return lxr;
    }

    public void setLxr(String lxr) {
        this.lxr = lxr;
    }

    public String getLxdh() {
        return lxdh;
    }

    public void setLxdh(String lxdh) {
        this.lxdh = lxdh;
    }
}
