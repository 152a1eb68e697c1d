/*
 * Holds two nullable Integer counters, slzCount and dpjCount. They are set and read independently,
 * and no total is derived from them.
 */
package ltd.scmyway.yzpt.bean;

public class MyFuwuCount {
    private Integer slzCount;
    private Integer dpjCount;

    public Integer getSlzCount() {
        return slzCount;
    }

    public void setSlzCount(Integer slzCount) {
        this.slzCount = slzCount;
    }

    public Integer getDpjCount() {
        return dpjCount;
    }

    public void setDpjCount(Integer dpjCount) {
        this.dpjCount = dpjCount;
    }
}
