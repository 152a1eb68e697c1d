/*
 * A serializable holder whose fields are read and written directly through getters and setters.
 * Many of its field names also appear in SpYouhuiquan. No serialVersionUID is declared, so any
 * structural change alters the computed id and breaks reading older serialized forms.
 */
package ltd.scmyway.wyfw.common.bean;

import java.io.Serializable;

public class SpYouhuiquanplan implements Serializable{

	private String pcbs;

	private String ffr;

	private String ffrbs;

	private String yhqmc;

	private Long ffrq;

	private String yhqlx;

	private Long yxqksrq;

	private Long yxqjsrq;

	/**
	 * ffzs, lqzs and ylqzs are independent nullable Integers. Nothing in this class bounds them or
	 * keeps one within another.
	 */
	private Integer ffzs;

	private String syspbm;

	private String xqbs;

	private Double xfjexz;

	private Double mjje;

	/**
	 * This is a Float like the same-named field in SpYouhuiquan, with about seven significant
	 * digits of precision.
	 */
	private Float zkl;

	/**
	 * This is an Integer here but a Long in SpYouhuiquan, so moving values between the two needs a
	 * conversion.
	 */
	private Integer lqzs;

	private Integer ylqzs;

	private String syspbs;

	/**
	 * sfwx and sflq are Integers rather than booleans, so each may be null or any int value.
	 */
	private Integer sfwx;

	private Integer sflq;

	public String getPcbs() {
		return pcbs;
	}

	public void setPcbs(String pcbs) {
		this.pcbs = pcbs;
	}

	public String getFfr() {
		return ffr;
	}

	public void setFfr(String ffr) {
		this.ffr = ffr;
	}

	public String getFfrbs() {
		return ffrbs;
	}

	public void setFfrbs(String ffrbs) {
		this.ffrbs = ffrbs;
	}

	public String getYhqmc() {
		return yhqmc;
	}

	public void setYhqmc(String yhqmc) {
		this.yhqmc = yhqmc;
	}

	public Long getFfrq() {
		return ffrq;
	}

	public void setFfrq(Long ffrq) {
		this.ffrq = ffrq;
	}

	public String getYhqlx() {
		return yhqlx;
	}

	public void setYhqlx(String yhqlx) {
		this.yhqlx = yhqlx;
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

	public Integer getFfzs() {
		return ffzs;
	}

	public void setFfzs(Integer ffzs) {
		this.ffzs = ffzs;
	}

	public String getSyspbm() {
		return syspbm;
	}

	public void setSyspbm(String syspbm) {
		this.syspbm = syspbm;
	}

	public String getXqbs() {
		return xqbs;
	}

	public void setXqbs(String xqbs) {
		this.xqbs = xqbs;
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

	public Integer getLqzs() {
		return lqzs;
	}

	public void setLqzs(Integer lqzs) {
		this.lqzs = lqzs;
	}

	public Integer getYlqzs() {
		return ylqzs;
	}

	public void setYlqzs(Integer ylqzs) {
		this.ylqzs = ylqzs;
	}

	public String getSyspbs() {
		return syspbs;
	}

	public void setSyspbs(String syspbs) {
		this.syspbs = syspbs;
	}

	public Integer getSfwx() {
		return sfwx;
	}

	public void setSfwx(Integer sfwx) {
		this.sfwx = sfwx;
	}
	
	public Integer getSflq() {
		return sflq;
	}
	
	public void setSflq(Integer sflq) {
		this.sflq = sflq;
	}

}
