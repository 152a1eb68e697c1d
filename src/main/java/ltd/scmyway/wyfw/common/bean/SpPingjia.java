/*
 * A plain holder whose fields are read and written only through direct getters and setters. It is
 * not Serializable, and its wrapper-typed fields are null until set.
 */
package ltd.scmyway.wyfw.common.bean;

public class SpPingjia {

	/**
	 * counter is a String, so sorting on it is lexicographic: "10" sorts before "9".
	 */
	private String counter;
	
	private String spbs;

	private Long orderNum;

	private String masterId;

	private Long cjrq;

	private Long pjsj;

	private String pjnr;

	/**
	 * This is a nullable Integer, and no range is enforced here, so 0, negatives or null pass
	 * through the setter unchanged.
	 */
	private Integer xj;

	private String shhf;

	private Long shhfrq;

	public String getCounter() {
		return counter;
	}

	public void setCounter(String counter) {
		this.counter = counter;
	}

	public String getSpbs() {
		return spbs;
	}

	public void setSpbs(String spbs) {
		this.spbs = spbs;
	}

	public Long getOrderNum() {
		return orderNum;
	}

	public void setOrderNum(Long orderNum) {
		this.orderNum = orderNum;
	}

	public String getMasterId() {
		return masterId;
	}

	public void setMasterId(String masterId) {
		this.masterId = masterId;
	}

	public Long getCjrq() {
		return cjrq;
	}

	public void setCjrq(Long cjrq) {
		this.cjrq = cjrq;
	}

	public Long getPjsj() {
		return pjsj;
	}

	public void setPjsj(Long pjsj) {
		this.pjsj = pjsj;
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

	public String getShhf() {
		return shhf;
	}

	public void setShhf(String shhf) {
		this.shhf = shhf;
	}

	public Long getShhfrq() {
		return shhfrq;
	}

	public void setShhfrq(Long shhfrq) {
		this.shhfrq = shhfrq;
	}
	

}
