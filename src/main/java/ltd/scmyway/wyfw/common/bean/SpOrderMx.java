/*
 * A serializable data holder for one row of order data. Each private field has a getter and setter
 * pair that reads or writes it directly, with no checks, defaults or derived values. Every numeric
 * field uses a wrapper type, so any of them is null until set. Unboxing an unset getter result
 * into a primitive throws NullPointerException.
 */
package ltd.scmyway.wyfw.common.bean;

import java.io.Serializable;

public class SpOrderMx implements Serializable{
	/**
	 * 版本控制
	 */
	private static final long serialVersionUID = 1L;

	private String spbs;

	/**
	 * Both orderNum and morderNum are Long here, but SpTuihuo stores orderNum as a String, so
	 * matching the two needs a conversion.
	 */
	private Long orderNum;

	private Integer gmsl;

	/**
	 * These price fields are binary Doubles, so sums can drift: 0.1 + 0.2 gives
	 * 0.30000000000000004, not 0.3.
	 */
	private Double jiage;

	private Double yhjiage;

	private Double yhje;

	private Double yfje;

	private Double hysfyh;

	private String masterId;
	
	private String shId;

	private Long thqx;

	private String thbs;

	private Long jsbs;

	private String xqbs;

	private Long morderNum;

	private Long thsl;

	/**
	 * This is an Integer rather than a boolean, so it may hold null or any int, and nothing here
	 * limits it to two values.
	 */
	private Integer sfzcthhqx;

	/**
	 * SpOrderPs also carries psNum and holds a SpOrderMx reference, and nothing in either class
	 * keeps the two copies equal.
	 */
	private String psNum;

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

	public Integer getGmsl() {
		return gmsl;
	}

	public void setGmsl(Integer gmsl) {
		this.gmsl = gmsl;
	}

	public Double getJiage() {
		return jiage;
	}

	public void setJiage(Double jiage) {
		this.jiage = jiage;
	}

	public Double getYhjiage() {
		return yhjiage;
	}

	public void setYhjiage(Double yhjiage) {
		this.yhjiage = yhjiage;
	}

	public Double getYhje() {
		return yhje;
	}

	public void setYhje(Double yhje) {
		this.yhje = yhje;
	}

	public Double getYfje() {
		return yfje;
	}

	public void setYfje(Double yfje) {
		this.yfje = yfje;
	}

	public Double getHysfyh() {
		return hysfyh;
	}

	public void setHysfyh(Double hysfyh) {
		this.hysfyh = hysfyh;
	}

	public String getMasterId() {
		return masterId;
	}

	public void setMasterId(String masterId) {
		this.masterId = masterId;
	}

	public String getShId() {
		return shId;
	}

	public void setShId(String shId) {
		this.shId = shId;
	}
	
	public Long getThqx() {
		return thqx;
	}

	public void setThqx(Long thqx) {
		this.thqx = thqx;
	}

	public String getThbs() {
		return thbs;
	}

	public void setThbs(String thbs) {
		this.thbs = thbs;
	}

	public Long getJsbs() {
		return jsbs;
	}

	public void setJsbs(Long jsbs) {
		this.jsbs = jsbs;
	}

	public String getXqbs() {
		return xqbs;
	}

	public void setXqbs(String xqbs) {
		this.xqbs = xqbs;
	}

	public Long getMorderNum() {
		return morderNum;
	}

	public void setMorderNum(Long morderNum) {
		this.morderNum = morderNum;
	}

	public Long getThsl() {
		return thsl;
	}

	public void setThsl(Long thsl) {
		this.thsl = thsl;
	}

	public Integer getSfzcthhqx() {
		return sfzcthhqx;
	}

	public void setSfzcthhqx(Integer sfzcthhqx) {
		this.sfzcthhqx = sfzcthhqx;
	}

	public String getPsNum() {
		return psNum;
	}

	public void setPsNum(String psNum) {
		this.psNum = psNum;
	}

}
