/*
 * The largest plain holder in this group. Each field is read and written directly through its
 * getter and setter, with no validation or derived values. It is not Serializable. Its orderNum is
 * a String while the order classes use Long, and its thsl is a Long, matching SpOrderMx.thsl.
 */
package ltd.scmyway.wyfw.common.bean;

public class SpTuihuo {

	private String thbs;
	
	private String spbs;

	/**
	 * danjia and the other Double amounts below are binary floating point. A value such as 19.99 *
	 * 3 yields 59.97000000000000 with trailing error, so round before comparing or displaying.
	 */
	private Double danjia;

	private Long thsl;

	private String masterId;

	/**
	 * Matching this against the Long orderNum of SpOrderMx needs Long.parseLong, which throws
	 * NumberFormatException for null or non-digit text.
	 */
	private String orderNum;

	private Long yhthrq;

	private Long sjthrq;

	private Long qhaprq;

	private Long qhsj;

	/**
	 * This is a nullable Integer, and no allowed values are checked here.
	 */
	private Integer qhzt;

	private String qhsm;

	private String rybs;

	private String qhr;

	private Long thsdrq;

	private Long thhksj;

	private Double yyhje;

	private Double thje;

	private Double sjthje;

	private String jydh;

	private Double kcjf;

	private String xqbs;

	private String thly;

	private String shId;

	private String lxr;

	private String lxdh;

	private Double ghjf;

	/**
	 * zt is a free-form String, while qhzt above is an Integer. Each carries its own value and
	 * nothing ties the two together.
	 */
	private String zt;

	private Long qxrq;

	private String thdz;

	/**
	 * This is an Integer, not a boolean, so it can be null, and callers must decide how to treat
	 * null.
	 */
	private Integer del;

	/**
	 * This is stored as given, with no format or length check.
	 */
	private String outTradeNo;
	
	public String getThbs() {
		return thbs;
	}

	public void setThbs(String thbs) {
		this.thbs = thbs;
	}

	public String getSpbs() {
		return spbs;
	}

	public void setSpbs(String spbs) {
		this.spbs = spbs;
	}

	public Double getDanjia() {
		return danjia;
	}

	public void setDanjia(Double danjia) {
		this.danjia = danjia;
	}

	public Long getThsl() {
		return thsl;
	}

	public void setThsl(Long thsl) {
		this.thsl = thsl;
	}

	public String getMasterId() {
		return masterId;
	}

	public void setMasterId(String masterId) {
		this.masterId = masterId;
	}

	public String getOrderNum() {
		return orderNum;
	}

	public void setOrderNum(String orderNum) {
		this.orderNum = orderNum;
	}

	public Long getYhthrq() {
		return yhthrq;
	}

	public void setYhthrq(Long yhthrq) {
		this.yhthrq = yhthrq;
	}

	public Long getSjthrq() {
		return sjthrq;
	}

	public void setSjthrq(Long sjthrq) {
		this.sjthrq = sjthrq;
	}

	public Long getQhaprq() {
		return qhaprq;
	}

	public void setQhaprq(Long qhaprq) {
		this.qhaprq = qhaprq;
	}

	public Long getQhsj() {
		return qhsj;
	}

	public void setQhsj(Long qhsj) {
		this.qhsj = qhsj;
	}

	public Integer getQhzt() {
		return qhzt;
	}

	public void setQhzt(Integer qhzt) {
		this.qhzt = qhzt;
	}

	public String getQhsm() {
		return qhsm;
	}

	public void setQhsm(String qhsm) {
		this.qhsm = qhsm;
	}

	public String getRybs() {
		return rybs;
	}

	public void setRybs(String rybs) {
		this.rybs = rybs;
	}

	public String getQhr() {
		return qhr;
	}

	public void setQhr(String qhr) {
		this.qhr = qhr;
	}

	public Long getThsdrq() {
		return thsdrq;
	}

	public void setThsdrq(Long thsdrq) {
		this.thsdrq = thsdrq;
	}

	public Long getThhksj() {
		return thhksj;
	}

	public void setThhksj(Long thhksj) {
		this.thhksj = thhksj;
	}

	public Double getYyhje() {
		return yyhje;
	}

	public void setYyhje(Double yyhje) {
		this.yyhje = yyhje;
	}

	public Double getThje() {
		return thje;
	}

	public void setThje(Double thje) {
		this.thje = thje;
	}

	public Double getSjthje() {
		return sjthje;
	}

	public void setSjthje(Double sjthje) {
		this.sjthje = sjthje;
	}

	public String getJydh() {
		return jydh;
	}

	public void setJydh(String jydh) {
		this.jydh = jydh;
	}

	public Double getKcjf() {
		return kcjf;
	}

	public void setKcjf(Double kcjf) {
		this.kcjf = kcjf;
	}

	public String getXqbs() {
		return xqbs;
	}

	public void setXqbs(String xqbs) {
		this.xqbs = xqbs;
	}

	public String getThly() {
		return thly;
	}

	public void setThly(String thly) {
		this.thly = thly;
	}

	public String getShId() {
		return shId;
	}

	public void setShId(String shId) {
		this.shId = shId;
	}

	public String getLxr() {
		return lxr;
	}

	public void setLxr(String lxr) {
		this.lxr = lxr;
	}

	public String getLxdh() {
		return lxdh;
	}

	public void setLxdh(String lxdh) {
		this.lxdh = lxdh;
	}

	public Double getGhjf() {
		return ghjf;
	}

	public void setGhjf(Double ghjf) {
		this.ghjf = ghjf;
	}

	public String getZt() {
		return zt;
	}

	public void setZt(String zt) {
		this.zt = zt;
	}

	public Long getQxrq() {
		return qxrq;
	}

	public void setQxrq(Long qxrq) {
		this.qxrq = qxrq;
	}

	public String getThdz() {
		return thdz;
	}

	public void setThdz(String thdz) {
		this.thdz = thdz;
	}

	public Integer getDel() {
		return del;
	}

	public void setDel(Integer del) {
		this.del = del;
	}

	public String getOutTradeNo() {
		return outTradeNo;
	}

	public void setOutTradeNo(String outTradeNo) {
		this.outTradeNo = outTradeNo;
	}

}
