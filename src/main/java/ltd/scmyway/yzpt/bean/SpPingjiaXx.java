/*
 * Extends SpPingjia with five string fields: spzsmc, spmc, sptaS, shId and shMc. The first three
 * also appear on OrderSpXx and TuihuiXx, so the three types carry the same string trio over
 * different base classes. Every field is null until its setter runs.
 */
package ltd.scmyway.yzpt.bean;

import ltd.scmyway.wyfw.common.bean.SpPingjia;

public class SpPingjiaXx extends SpPingjia {
    private String spzsmc;
    private String spmc;
    private String sptaS;
    private String shId;
    private String shMc;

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

    public String getShId() {
        return shId;
    }

    public void setShId(String shId) {
        this.shId = shId;
    }

    public String getShMc() {
        return shMc;
    }

    public void setShMc(String shMc) {
        this.shMc = shMc;
    }
}
