/*
 * Groups one YzptUser with six nullable Integer counters. Nothing here ties the counters together:
 * orderAllCount is not computed from the others, and none are checked against each other.
 */
package ltd.scmyway.yzpt.bean;

import ltd.scmyway.wyfw.common.bean.YzptUser;

public class UserCenter {
    /**
     * Stored by reference, so getYezhu returns the same YzptUser object that was passed to
     * setYezhu.
     */
    private YzptUser yezhu;
    /**
     * Integer wrappers, so an unset counter reads null rather than 0, and unboxing it throws
     * NullPointerException.
     */
    private Integer orderAllCount;
    private Integer orderDzfCount;
    private Integer orderDshCount;
    private Integer thCount;
    private Integer fuwujdCount;
    private Integer yhjCount;

    public Integer getYhjCount() {
        return yhjCount;
    }

    public void setYhjCount(Integer yhjCount) {
        this.yhjCount = yhjCount;
    }

    public Integer getFuwujdCount() {
        return fuwujdCount;
    }

    public void setFuwujdCount(Integer fuwujdCount) {
        this.fuwujdCount = fuwujdCount;
    }

    public Integer getOrderAllCount() {
        return orderAllCount;
    }

    public void setOrderAllCount(Integer orderAllCount) {
        this.orderAllCount = orderAllCount;
    }

    public Integer getOrderDzfCount() {
        return orderDzfCount;
    }

    public void setOrderDzfCount(Integer orderDzfCount) {
        this.orderDzfCount = orderDzfCount;
    }

    public Integer getOrderDshCount() {
        return orderDshCount;
    }

    public void setOrderDshCount(Integer orderDshCount) {
        this.orderDshCount = orderDshCount;
    }

    public Integer getThCount() {
        return thCount;
    }

    public void setThCount(Integer thCount) {
        this.thCount = thCount;
    }

    public YzptUser getYezhu() {
        return yezhu;
    }

    public void setYezhu(YzptUser yezhu) {
        this.yezhu = yezhu;
    }
}
