/*
 * Holds one amount keyed by room, year and month as a mutable bean with paired getters and setters
 * and no logic. WyYfeiyong has the same fields, except that its Long date is named jfrq instead of
 * bjrq.
 */
package ltd.scmyway.wyfw.common.bean;

public class WyQianfeimx {

	private String counter;
	private String xqbs;
	private String roomno;
	/**
	 * Year and month are separate Integers and no range is enforced, so yue could hold 0 or 13.
	 */
	private Integer nian;
	private Integer yue;
	private Double je;
	private Long bjrq;
	private String jydh;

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

	public Long getBjrq() {
		return bjrq;
	}

	public void setBjrq(Long bjrq) {
		this.bjrq = bjrq;
	}

	public String getJydh() {
		return jydh;
	}

	public void setJydh(String jydh) {
		this.jydh = jydh;
	}
}
