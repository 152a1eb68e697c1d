/*
 * Holds one amount keyed by room, year and month together with a transaction number and a Long
 * date. It is a mutable bean with paired getters and setters and no logic, and it is not
 * Serializable.
 */
package ltd.scmyway.wyfw.common.bean;

public class WyYfeiyong {
	/**
	 * counter is a String, matching WyQianfeimx but not the Long counter in WyJflog.
	 */
	private String  counter;//计费表counter
	private String xqbs;//小区标识
	private String roomno;//房号
	private Integer nian;//年
	private Integer yue;//月
	/**
	 * A Double, so summing monthly amounts rounds in binary; 0.1 + 0.2 yields 0.30000000000000004.
	 */
	private Double je;//金额
	private String jydh;//交易流水号
	private Long jfrq;//交费日期
	
	public String getCounter() {
		return counter;
	}
	public void setCounter(String counter) {
		this.counter = counter;
	}
	public String getXqbs() {
		return xqbs;
	}
	public void setXqbs(String xqbs) {
		this.xqbs = xqbs;
	}
	public String getRoomno() {
		return roomno;
	}
	public void setRoomno(String roomno) {
		this.roomno = roomno;
	}
	public Integer getNian() {
		return nian;
	}
	public void setNian(Integer nian) {
		this.nian = nian;
	}
	public Integer getYue() {
		return yue;
	}
	public void setYue(Integer yue) {
		this.yue = yue;
	}
	public Double getJe() {
		return je;
	}
	public void setJe(Double je) {
		this.je = je;
	}
	public String getJydh() {
		return jydh;
	}
	public void setJydh(String jydh) {
		this.jydh = jydh;
	}
	/**
	 * @return jfrq : return the property jfrq.
	 */
	public Long getJfrq() {
		return jfrq;
	}
	/**
	 * @param jfrq the jfrq to set
	 */
	public void setJfrq(Long jfrq) {
		this.jfrq = jfrq;
	}

	
}
