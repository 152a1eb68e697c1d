/*
 * Holds one billing log entry as a mutable bean with a getter and setter per field and no
 * computation; it is not Serializable.
 */
package ltd.scmyway.wyfw.common.bean;

public class WyJflog {
	/**
	 * A Long here, whereas the fee, arrears and payment beans keep counter as a String.
	 */
	private Long counter;//计费表counter
	private String xqbs;//小区标识
	private String roomno;//房号
	private String jfr;//计费人
	private Double je;//金额
	private Long jfrq;//计费日期
	/**
	 * Codes are a String, so compare with "1".equals(getJffs()); no method checks that the value
	 * is one of the documented three.
	 */
	private String jffs;//计费方式1欠费，2预付，3补录（首次）
	/**
	 * bcfydqrq and fydqrq are two separate stored dates; setting one never changes the other.
	 */
	private Long bcfydqrq;//本次费用到期日期
	/**
	 * A Double amount here, unlike the Integer yue in WyQianfeimx and WyYfeiyong, so the shared
	 * name does not mean a shared type.
	 */
	private Double yue;//最后月末余额
	private String dkqj;//抵扣区间
	/**
	 * je and wyj are kept apart and no method adds them, so a total must be computed by the
	 * caller.
	 */
	private Double wyj;//违约金
	private Integer dycs;//打印次数
	private String jydh;//交易单号

	private String rybs;
	private String wylx;//物业类型
	private Long fydqrq;//费用到期日
	private Integer yfs;
	private Double qfje;

	public String getRybs() {
		return rybs;
	}

	public void setRybs(String rybs) {
		this.rybs = rybs;
	}

	public String getWylx() {
		return wylx;
	}

	public void setWylx(String wylx) {
		this.wylx = wylx;
	}

	public Long getFydqrq() {
		return fydqrq;
	}

	public void setFydqrq(Long fydqrq) {
		this.fydqrq = fydqrq;
	}

	public Integer getYfs() {
		return yfs;
	}

	public void setYfs(Integer yfs) {
		this.yfs = yfs;
	}

	public Double getQfje() {
		return qfje;
	}

	public void setQfje(Double qfje) {
		this.qfje = qfje;
	}

	public Long getCounter() {
		return counter;
	}
	public void setCounter(Long counter) {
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
	public String getJfr() {
		return jfr;
	}
	public void setJfr(String jfr) {
		this.jfr = jfr;
	}
	public Double getJe() {
		return je;
	}
	public void setJe(Double je) {
		this.je = je;
	}
	public Long getJfrq() {
		return jfrq;
	}
	public void setJfrq(Long jfrq) {
		this.jfrq = jfrq;
	}
	public String getJffs() {
		return jffs;
	}
	public void setJffs(String jffs) {
		this.jffs = jffs;
	}
	public Long getBcfydqrq() {
		return bcfydqrq;
	}
	public void setBcfydqrq(Long bcfydqrq) {
		this.bcfydqrq = bcfydqrq;
	}
	public Double getYue() {
		return yue;
	}
	public void setYue(Double yue) {
		this.yue = yue;
	}
	public String getDkqj() {
		return dkqj;
	}
	public void setDkqj(String dkqj) {
		this.dkqj = dkqj;
	}
	public Double getWyj() {
		return wyj;
	}
	public void setWyj(Double wyj) {
		this.wyj = wyj;
	}
	public Integer getDycs() {
		return dycs;
	}
	public void setDycs(Integer dycs) {
		this.dycs = dycs;
	}
	public String getJydh() {
		return jydh;
	}
	public void setJydh(String jydh) {
		this.jydh = jydh;
	}
	
}
