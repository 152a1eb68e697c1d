/*
 * Carries thirteen properties through plain getters and setters, with no logic between them. qfje,
 * je and the Qflist list are each set on their own, so nothing here sums the list into qfje or
 * compares je with it. All values start null. getQflist returns the stored list itself rather than
 * a copy, so changes made through that list show up in this object.
 */
package ltd.scmyway.wyfw.common.bean;

import java.util.List;

public class QfItem {
    private String louceng;
    private String loudong;
    private String danyuan;
    private String fanghao;
    private Double qfje;
    private Integer nian;
    private Integer yue;
    private Double je;//缴费的金额
    /**
     * The field is named Qflist, but its accessors getQflist and setQflist give the property name
     * qflist.
     */
    private List<WyQianfeimx> Qflist;
    private String wylx;
    private String xqbs;
    /**
     * The Boolean fields isFy and isZk are reached through getFy/setFy and getZk/setZk, so under
     * JavaBeans naming their properties are fy and zk, not isFy and isZk.
     */
    private Boolean isFy;
    private Boolean isZk;

    public Boolean getFy() {
        return isFy;
    }

    public void setFy(Boolean fy) {
        isFy = fy;
    }

    public Boolean getZk() {
        return isZk;
    }

    public void setZk(Boolean zk) {
        isZk = zk;
    }

    public String getXqbs() {
        return xqbs;
    }

    public void setXqbs(String xqbs) {
        this.xqbs = xqbs;
    }

    public String getWylx() {
        return wylx;
    }

    public void setWylx(String wylx) {
        this.wylx = wylx;
    }

    public String getLoudong() {
        return loudong;
    }

    public void setLoudong(String loudong) {
        this.loudong = loudong;
    }

    public String getDanyuan() {
        return danyuan;
    }

    public void setDanyuan(String danyuan) {
        this.danyuan = danyuan;
    }

    public String getLouceng() {
        return louceng;
    }

    public void setLouceng(String louceng) {
        this.louceng = louceng;
    }

    public String getFanghao() {
        return fanghao;
    }

    public void setFanghao(String fanghao) {
        this.fanghao = fanghao;
    }

    public Double getQfje() {
        return qfje;
    }

    public void setQfje(Double qfje) {
        this.qfje = qfje;
    }

    public Integer getNian() {
        return nian;
    }

    public void setNian(Integer nian) {
        this.nian = nian;
    }

    public Integer getYue() {
        return yue;
    }

    public void setYue(Integer yue) {
        this.yue = yue;
    }

    public Double getJe() {
        return je;
    }

    public void setJe(Double je) {
        this.je = je;
    }

    public List<WyQianfeimx> getQflist() {
        return Qflist;
    }

    public void setQflist(List<WyQianfeimx> qflist) {
        Qflist = qflist;
    }
}
