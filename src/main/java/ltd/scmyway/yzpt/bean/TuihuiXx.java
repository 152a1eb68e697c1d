/*
 * Extends SpTuihuo with the spzsmc, spmc and sptaS strings also found on OrderSpXx and
 * SpPingjiaXx. All three are null until set.
 */
package ltd.scmyway.yzpt.bean;

import ltd.scmyway.wyfw.common.bean.SpTuihuo;

public class TuihuiXx extends SpTuihuo {
    private String spzsmc;
    private String spmc;
    private String sptaS;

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
}
