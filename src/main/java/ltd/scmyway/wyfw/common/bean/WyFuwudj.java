/*
 * Holds a single service registration record as a mutable, Serializable bean. Each private field
 * has a matching getter and setter, and no method validates, converts or derives anything, so
 * whatever a caller sets is exactly what it reads back. Times are kept as Long and amounts as
 * Double, all as wrapper types, so an unset value is null rather than zero.
 */
package ltd.scmyway.wyfw.common.bean;

import java.io.Serializable;

/**
 * 服务登记
 */
public class WyFuwudj implements Serializable{
	/**
	 * Kept at 1L so a serialized instance still reads back after fields are added; changing the
	 * value makes Java reject streams written with the old one, and fields missing from an old
	 * stream come back null.
	 */
	private static final long serialVersionUID = 1L;
	private String xh;//流水号
	private String sxbs;//事项标识
	private String xqbs;//小区标识
	private String djr;//登记人
	private String bsr;//保수人
	private String bsrlxdh;//保수人联系电话
	/**
	 * This date, like yysj, fwaprq, fwwcrq, ffrq and pjrq, is a plain Long whose unit this class
	 * does not fix; unboxing any of them while null, as in long t = getDjrq(), throws
	 * NullPointerException.
	 */
	private Long djrq;//登记日期
	private Long yysj;//预约时间
	private String sxlx;//事项类型
	private String nrYsp;//内容（一事一派）
	private String fjTp;//附件图片
	private String fwaprbs;//服务安排人标识
	private String fwapr;//服务安排人
	private Long fwaprq;//服务安排日期
	private String fwjg;//服务结果
	private Long fwwcrq;//服务完成日期
	private String fwrybs;//服务人员标识
	/**
	 * Double arithmetic on this amount rounds in binary, so 0.1 + 0.2 gives 0.30000000000000004
	 * rather than 0.3.
	 */
	private Double fwje;//服务金额
	private String fwfj;//服务附件
	private String fwry;//服务人员
	private String fwryLxdh;//服务人员联系电话
	private String zffs;//支付方式
	private String ffbs;//发放标识
	private Long ffrq;//发放日期
	private String jydh;//交易单号
	/**
	 * Integer, not int, so a record with no score yet returns null from getPjfz.
	 */
	private Integer pjfz;//评价分值
	private Long pjrq;//评价日期
	private String pjnr;//评价内容
	private String pjfj;//评价附件
	private String hjbs;//呼叫标识
	private String sxly;//事项来源
	private String bsdd;//报수地点


	public String getSxbs() {
		return sxbs;
	}
	public void setSxbs(String sxbs) {
		this.sxbs = sxbs;
	}
	public String getXqbs() {
		return xqbs;
	}
	public void setXqbs(String xqbs) {
		this.xqbs = xqbs;
	}

	public String getDjr() {
		return djr;
	}

	public void setDjr(String djr) {
		this.djr = djr;
	}
	public String getBsr() {
		return bsr;
	}

	/**
	 * The parameter is named lxr but the value goes into bsr; likewise setBsrlxdh stores its lxdh
	 * argument in bsrlxdh.
	 */
	public void setBsr(String lxr) {
		this.bsr = lxr;
	}
	public String getBsrlxdh() {
		return bsrlxdh;
	}

	public void setBsrlxdh(String lxdh) {
		this.bsrlxdh = lxdh;
	}
	public Long getDjrq() {
		return djrq;
	}
	public void setDjrq(Long djrq) {
		this.djrq = djrq;
	}
	public Long getYysj() {
		return yysj;
	}
	public void setYysj(Long yysj) {
		this.yysj = yysj;
	}
	public String getSxlx() {
		return sxlx;
	}
	public void setSxlx(String sxlx) {
		this.sxlx = sxlx;
	}
	public String getNrYsp() {
		return nrYsp;
	}
	/**
	 * Underscore-style parameter names here and in setFjTp and setFwryLxdh map onto the camel-case
	 * fields nrYsp, fjTp and fwryLxdh.
	 */
	public void setNrYsp(String nr_ysp) {
		this.nrYsp = nr_ysp;
	}
	public String getFjTp() {
		return fjTp;
	}
	public void setFjTp(String fj_tp) {
		this.fjTp = fj_tp;
	}
	public String getFwaprbs() {
		return fwaprbs;
	}
	public void setFwaprbs(String fwaprbs) {
		this.fwaprbs = fwaprbs;
	}
	public String getFwapr() {
		return fwapr;
	}
	public void setFwapr(String fwapr) {
		this.fwapr = fwapr;
	}

	public Long getFwaprq() {
		return fwaprq;
	}
	public void setFwaprq(Long fwaprq) {
		this.fwaprq = fwaprq;
	}
	public String getFwjg() {
		return fwjg;
	}
	public void setFwjg(String fwjg) {
		this.fwjg = fwjg;
	}
	public Long getFwwcrq() {
		return fwwcrq;
	}
	public void setFwwcrq(Long fwwcrq) {
		this.fwwcrq = fwwcrq;
	}
	public String getFwrybs() {
		return fwrybs;
	}
	public void setFwrybs(String fwrybs) {
		this.fwrybs = fwrybs;
	}
	public Double getFwje() {
		return fwje;
	}
	public void setFwje(Double fwje) {
		this.fwje = fwje;
	}
	public String getFwfj() {
		return fwfj;
	}
	public void setFwfj(String fwfj) {
		this.fwfj = fwfj;
	}

	public String getFwry() {
		return fwry;
	}

	public void setFwry(String fwry) {
		this.fwry = fwry;
	}

	public String getFwryLxdh() {
		return fwryLxdh;
	}

	public void setFwryLxdh(String fwry_lxdh) {
		this.fwryLxdh = fwry_lxdh;
	}

	public String getZffs() {
		return zffs;
	}
	public void setZffs(String zffs) {
		this.zffs = zffs;
	}
	public String getFfbs() {
		return ffbs;
	}
	public void setFfbs(String ffbs) {
		this.ffbs = ffbs;
	}
	public Long getFfrq() {
		return ffrq;
	}
	public void setFfrq(Long ffrq) {
		this.ffrq = ffrq;
	}
	
	public String getJydh() {
		return jydh;
	}
	public void setJydh(String jydh) {
		this.jydh = jydh;
	}
	public Integer getPjfz() {
		return pjfz;
	}

	public void setPjfz(Integer pjfz) {
		this.pjfz = pjfz;
	}

	public Long getPjrq() {
		return pjrq;
	}

	public void setPjrq(Long pjrq) {
		this.pjrq = pjrq;
	}

	public String getPjnr() {
		return pjnr;
	}

	public void setPjnr(String pjnr) {
		this.pjnr = pjnr;
	}

	public String getPjfj() {
		return pjfj;
	}

	public void setPjfj(String pjfj) {
		this.pjfj = pjfj;
	}
	public String getHjbs() {
		return hjbs;
	}
	public void setHjbs(String hjbs) {
		this.hjbs = hjbs;
	}
	public String getXh() {
		return xh;
	}
	public void setXh(String xh) {
		this.xh = xh;
	}
	public String getSxly() {
		return sxly;
	}
	public void setSxly(String sxly) {
		this.sxly = sxly;
	}
	public String getBsdd() {
		return bsdd;
	}
	public void setBsdd(String bsdd) {
		this.bsdd = bsdd;
	}
	
}
