/*
 * Shopping cart line for one owner and one product, used both as a request and as a reply. gmsl
 * changes meaning with direction: in a request 1 adds one item and 0 removes one; in a reply it is
 * the new count, or -1 or -99 as a status.
 */
package ltd.scmyway.wyfw.common.bean;

/**
 * 购物车
 */
public class SpGouwuche {
    private String id;//购物车标识
    private String masterId;//业主标识
    private String spbs;//商品标识
    /**
     * Check for negatives before using a reply value as a quantity, because -1 and -99 are
     * statuses, not counts.
     */
    private Long gmsl;//购买数量：请求时 1 加一件、0 减一件；返回时为新数量，-1 已下架，-99 无效
    private Integer choice;//1 选中

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMasterId() {
        return masterId;
    }

    public void setMasterId(String masterId) {
        this.masterId = masterId;
    }

    public String getSpbs() {
        return spbs;
    }

    public void setSpbs(String spbs) {
        this.spbs = spbs;
    }

    public Long getGmsl() {
        return gmsl;
    }

    public void setGmsl(Long gmsl) {
        this.gmsl = gmsl;
    }

    public Integer getChoice() {
        return choice;
    }

    public void setChoice(Integer choice) {
        this.choice = choice;
    }
}
