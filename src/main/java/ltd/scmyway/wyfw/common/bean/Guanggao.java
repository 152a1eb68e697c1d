/*
 * Holds fourteen properties in private fields, each with a plain getter and setter. No method
 * validates, defaults or copies, so every property starts null and a getter hands back the
 * reference last set. Numeric properties are boxed Integer or Long values, so unboxing an unset
 * one throws NullPointerException; for example, reading getDjcs() into an int does so.
 */
package ltd.scmyway.wyfw.common.bean;

/**
 * 小区广告
 */
public class Guanggao {
    private Integer counter;
    private String xqbs;
    private String spmc;
    private String spzsmc;
    /**
     * No check relates cxksrq to cxjsrq: either may be null, and cxjsrq may be set lower than
     * cxksrq.
     */
    private Long cxksrq;
    private Long cxjsrq;
    private String quyu;
    /**
     * linkType and link are independent strings; setting one leaves the other untouched, so
     * callers must keep the two consistent themselves.
     */
    private String linkType;
    private String link;
    private String sptp;
    /**
     * shId and shName are stored separately, and neither is ever derived from the other.
     */
    private String shId;
    private Integer djcs;
    private Integer sfwx;
    private String shName;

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

    public Long getCxksrq() {
        return cxksrq;
    }

    public void setCxksrq(Long cxksrq) {
        this.cxksrq = cxksrq;
    }

    public Long getCxjsrq() {
        return cxjsrq;
    }

    public void setCxjsrq(Long cxjsrq) {
        this.cxjsrq = cxjsrq;
    }

    public String getQuyu() {
        return quyu;
    }

    public void setQuyu(String quyu) {
        this.quyu = quyu;
    }

    public String getLinkType() {
        return linkType;
    }

    public void setLinkType(String linkType) {
        this.linkType = linkType;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getSptp() {
        return sptp;
    }

    public void setSptp(String sptp) {
        this.sptp = sptp;
    }

    public String getShId() {
        return shId;
    }

    public void setShId(String shId) {
        this.shId = shId;
    }

    public Integer getDjcs() {
        return djcs;
    }

    public void setDjcs(Integer djcs) {
        this.djcs = djcs;
    }

    public Integer getSfwx() {
        return sfwx;
    }

    public void setSfwx(Integer sfwx) {
        this.sfwx = sfwx;
    }

    public String getShName() {
        return shName;
    }

    public void setShName(String shName) {
        this.shName = shName;
    }
}
