/*
 * Holds two nullable Integer counters, dzfCount and dshCount. They are set and read independently,
 * and no total is derived from them.
 */
package ltd.scmyway.yzpt.bean;

public class MyOrderCount {
    private Integer dzfCount;
    private Integer dshCount;

    public Integer getDzfCount() {
        return dzfCount;
    }

    public void setDzfCount(Integer dzfCount) {
        this.dzfCount = dzfCount;
    }

    public Integer getDshCount() {
        return dshCount;
    }

    public void setDshCount(Integer dshCount) {
        this.dshCount = dshCount;
    }
}
