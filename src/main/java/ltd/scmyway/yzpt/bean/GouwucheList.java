/*
 * Extends SpDanganList with per-entry data: an id, a gmsl count, a masterId, an Integer choice, a
 * Double jiageSum and two Boolean flags. Everything comes in through setters, and jiageSum is
 * stored as given rather than derived from gmsl.
 */
package ltd.scmyway.yzpt.bean;

public class GouwucheList extends SpDanganList {
    private String id;
    /**
     * Primitive long, so it cannot hold null and reads 0 until setGmsl runs.
     */
    private long gmsl;
    private String masterId;
    private Integer choice;
    private Double jiageSum;
    /**
     * Both flags start false rather than null, so unboxing them in a condition does not throw
     * unless a setter later stores null.
     */
    private Boolean shCheck=false;
    private Boolean ShShow=false;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getGmsl() {
        return gmsl;
    }

    public void setGmsl(long gmsl) {
        this.gmsl = gmsl;
    }

    public String getMasterId() {
        return masterId;
    }

    public void setMasterId(String masterId) {
        this.masterId = masterId;
    }

    public Integer getChoice() {
        return choice;
    }

    public void setChoice(Integer choice) {
        this.choice = choice;
    }

    public Double getJiageSum() {
        return jiageSum;
    }

    public void setJiageSum(Double jiageSum) {
        this.jiageSum = jiageSum;
    }

    public Boolean getShCheck() {
        return shCheck;
    }

    public void setShCheck(Boolean shCheck) {
        this.shCheck = shCheck;
    }

    public Boolean getShShow() {
        return ShShow;
    }

    public void setShShow(Boolean shShow) {
        ShShow = shShow;
    }
}
