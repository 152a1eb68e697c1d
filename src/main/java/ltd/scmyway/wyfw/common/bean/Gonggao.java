/*
 * Holds thirteen properties in private fields, each read and written only through its own getter
 * and setter, with no validation, defaults or copying. Every property starts null, and a getter
 * returns exactly the reference last set. All properties are boxed Integer, Long or String values,
 * so unboxing an unset one throws NullPointerException; for example, assigning getYdcs() to a long
 * does so. Callers must check for null first.
 */
package ltd.scmyway.wyfw.common.bean;

/**
 * 小区公告
 */
public class Gonggao {
    private Integer counter;
    private String xqbs;
    private String tjr;
    /**
     * ztrq, yxrq and lqrq are independent Long values; nothing here orders them or checks one
     * against another.
     */
    private Long ztrq;
    private String biaoti;
    private String nrms;
    private String fujian;
    private Long yxrq;
    private Long ydcs;
    private String lx;
    private String lqr;
    private Long lqrq;
    private String mstp;

    public Integer getCounter() {
        return counter;
    }

    public void setCounter(Integer counter) {
        this.counter = counter;
    }

    public String getXqbs() {
        return xqbs;
    }

    public void setXqbs(String xqbs) {
        this.xqbs = xqbs;
    }

    public String getTjr() {
        return tjr;
    }

    public void setTjr(String tjr) {
        this.tjr = tjr;
    }

    public Long getZtrq() {
        return ztrq;
    }

    public void setZtrq(Long ztrq) {
        this.ztrq = ztrq;
    }

    public String getBiaoti() {
        return biaoti;
    }

    public void setBiaoti(String biaoti) {
        this.biaoti = biaoti;
    }

    public String getNrms() {
        return nrms;
    }

    public void setNrms(String nrms) {
        this.nrms = nrms;
    }

    public String getFujian() {
        return fujian;
    }

    public void setFujian(String fujian) {
        this.fujian = fujian;
    }

    public Long getYxrq() {
        return yxrq;
    }

    public void setYxrq(Long yxrq) {
        this.yxrq = yxrq;
    }

    public Long getYdcs() {
        return ydcs;
    }

    public void setYdcs(Long ydcs) {
        this.ydcs = ydcs;
    }

    public String getLx() {
        return lx;
    }

    public void setLx(String lx) {
        this.lx = lx;
    }


    public String getLqr() {
        return lqr;
    }

    public void setLqr(String lqr) {
        this.lqr = lqr;
    }

    public Long getLqrq() {
        return lqrq;
    }

    public void setLqrq(Long lqrq) {
        this.lqrq = lqrq;
    }

    public String getMstp() {
        return mstp;
    }

    public void setMstp(String mstp) {
        this.mstp = mstp;
    }
}
