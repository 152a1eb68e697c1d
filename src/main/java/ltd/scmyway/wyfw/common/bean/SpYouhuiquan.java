/*
 * A serializable holder that mixes Long, Double, Float, Integer, String and Boolean fields, each
 * reached through a direct getter and setter. Only ischeck has an initial value (false). Every
 * other wrapper-typed field starts null. Several fields share names with SpYouhuiquanplan, but no
 * code here copies between the two classes.
 */
package ltd.scmyway.wyfw.common.bean;

import java.io.Serializable;

public class SpYouhuiquan implements Serializable{

	/**
	 * The id is fixed so that compatible field additions keep older serialized instances readable.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 优惠券标识
	 */
	private String yhqbs;

	/**
	 * 小区标识 
	 */
	private String xqbs;

	private String pcbs;

	private String syspbm;

	private String masterId;

	private Long yxqksrq;

	private Long yxqjsrq;

	/**
	 * This is a nullable Integer, not a boolean, and nothing here restricts its values.
	 */
	private Integer sfsy;

	private Long syrq;

	private Double xfjexz;

	/**
	 * mjje is a Double but zkl below is a Float. In mixed arithmetic zkl is widened to double with
	 * its float error intact, so 0.85f becomes 0.8500000238418579.
	 */
	private Double mjje;

	/**
	 * A Float keeps only about seven significant digits, so values needing more precision lose it
	 * when stored here.
	 */
	private Float zkl;

	/**
	 * lqzs is a Long here but an Integer in SpYouhuiquanplan. Copying across needs intValue() or a
	 * widening, and intValue() silently truncates values above Integer.MAX_VALUE.
	 */
	private Long lqzs;

	/**
	 * 优惠券名称
	 */
	private String yhqmc;

	/**
	 * 适用商品标识
	 */
	private String syspbs;

	/**
	 * 优惠券类型 参数化配置
	 */
	private String yhqlx;

	/**
	 * 优惠券分发人标识
	 */
	private String ffrbs;

	/**
	 * 用户标识(存放用户的ID)
	 */
	private String userName;

	/**
	 * 分发人
	 */
	private String ffr;

	/**
	 * 领取日期
	 */
	private Long lqrq;
	//是否激活
	private Boolean ischeck = false;
	public String getYhqbs() {
		return yhqbs;
	}

	public void setYhqbs(String yhqbs) {
		this.yhqbs = yhqbs;
	}

	public String getXqbs() {
		return xqbs;
	}

	public void setXqbs(String xqbs) {
		this.xqbs = xqbs;
	}

	public String getPcbs() {
		return pcbs;
	}

	public void setPcbs(String pcbs) {
		this.pcbs = pcbs;
	}

	public String getSyspbm() {
		return syspbm;
	}

	public void setSyspbm(String syspbm) {
		this.syspbm = syspbm;
	}

	public String getMasterId() {
		return masterId;
	}

	public void setMasterId(String masterId) {
		this.masterId = masterId;
	}

	public Long getYxqksrq() {
		return yxqksrq;
	}

	public void setYxqksrq(Long yxqksrq) {
		this.yxqksrq = yxqksrq;
	}

	public Long getYxqjsrq() {
		return yxqjsrq;
	}

	public void setYxqjsrq(Long yxqjsrq) {
		this.yxqjsrq = yxqjsrq;
	}

	public Integer getSfsy() {
		return sfsy;
	}

	public void setSfsy(Integer sfsy) {
		this.sfsy = sfsy;
	}

	public Long getSyrq() {
		return syrq;
	}

	public void setSyrq(Long syrq) {
		this.syrq = syrq;
	}

	public Double getXfjexz() {
		return xfjexz;
	}

	public void setXfjexz(Double xfjexz) {
		this.xfjexz = xfjexz;
	}

	public Double getMjje() {
		return mjje;
	}

	public void setMjje(Double mjje) {
		this.mjje = mjje;
	}

	public Float getZkl() {
		return zkl;
	}

	public void setZkl(Float zkl) {
		this.zkl = zkl;
	}

	public Long getLqzs() {
		return lqzs;
	}

	public void setLqzs(Long lqzs) {
		this.lqzs = lqzs;
	}

	public String getYhqmc() {
		return yhqmc;
	}

	public void setYhqmc(String yhqmc) {
		this.yhqmc = yhqmc;
	}

	public String getSyspbs() {
		return syspbs;
	}

	public void setSyspbs(String syspbs) {
		this.syspbs = syspbs;
	}

	public String getYhqlx() {
		return yhqlx;
	}

	public void setYhqlx(String yhqlx) {
		this.yhqlx = yhqlx;
	}

	/**
	 * @return the ffrbs
	 */
	public String getFfrbs() {
		return ffrbs;
	}

	/**
	 * @param ffrbs the ffrbs to set
	 */
	public void setFfrbs(String ffrbs) {
		this.ffrbs = ffrbs;
	}

	/**
	 * @return the userName
	 */
	public String getUserName() {
		return userName;
	}

	/**
	 * @param userName the userName to set
	 */
	public void setUserName(String userName) {
		this.userName = userName;
	}

	/**
	 * @return the ffr
	 */
	public String getFfr() {
		return ffr;
	}

	/**
	 * @param ffr the ffr to set
	 */
	public void setFfr(String ffr) {
		this.ffr = ffr;
	}

	/**
	 * @return the lqrq
	 */
	public Long getLqrq() {
		return lqrq;
	}

	/**
	 * @param lqrq the lqrq to set
	 */
	public void setLqrq(Long lqrq) {
		this.lqrq = lqrq;
	}

	/**
	 * New instances return false, but a null passed to setIscheck makes this return null. A bare
	 * if (getIscheck()) would then throw NullPointerException.
	 */
	public Boolean getIscheck() {
		return ischeck;
	}

	/**
	 * Any Boolean is accepted, including null, which replaces the false default.
	 */
	public void setIscheck(Boolean ischeck) {
		this.ischeck = ischeck;
	}

}
