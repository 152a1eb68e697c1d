/*
 * A serializable holder of six fields, each with a direct getter and setter. No serialVersionUID
 * is declared, so the JVM computes one from the class structure. Adding, removing or retyping a
 * field therefore changes it, and previously serialized instances no longer deserialize.
 */
package ltd.scmyway.wyfw.common.bean;

import java.io.Serializable;

public class SpShjs implements Serializable{

	private Long jsbs;

	private String shId;

	private Long jsrq;

	/**
	 * This is a binary Double, so totals built by repeated addition can carry rounding error in
	 * the last digits.
	 */
	private Double xsje;

	private String xqbs;

	private String shMc;

	public Long getJsbs() {
		return jsbs;
	}

	public void setJsbs(Long jsbs) {
		this.jsbs = jsbs;
	}

	public String getShId() {
		return shId;
	}

	public void setShId(String shId) {
		this.shId = shId;
	}

	public Long getJsrq() {
		return jsrq;
	}

	public void setJsrq(Long jsrq) {
		this.jsrq = jsrq;
	}

	public Double getXsje() {
		return xsje;
	}

	public void setXsje(Double xsje) {
		this.xsje = xsje;
	}

	public String getXqbs() {
		return xqbs;
	}

	public void setXqbs(String xqbs) {
		this.xqbs = xqbs;
	}

	public String getShMc() {
		return shMc;
	}

	public void setShMc(String shMc) {
		this.shMc = shMc;
	}

}
