/*
 * Holds a String counter, a String pjnr and an Integer xj. Each is null until set, and no checks
 * are made on range or content.
 */
package ltd.scmyway.yzpt.bean;

public class SpPingjiaData {
    private String counter;
    private String pjnr;
    private Integer xj;

    public String getCounter() {
        return counter;
    }

    public void setCounter(String counter) {
        this.counter = counter;
    }

    public String getPjnr() {
        return pjnr;
    }

    public void setPjnr(String pjnr) {
        this.pjnr = pjnr;
    }

    public Integer getXj() {
        return xj;
    }

    public void setXj(Integer xj) {
        this.xj = xj;
    }
}
