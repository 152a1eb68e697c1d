/*
 * A mutable holder that pairs one record's own scalar fields with one nested SpOrderMx and a list
 * of SpDangan. Setters store whatever reference they are given, so the nested object and the list
 * stay shared with the caller. Unlike SpOrderMx, this class is not Serializable, so Java
 * serialization of an instance fails with NotSerializableException. All wrapper-typed fields start
 * null.
 */
package ltd.scmyway.wyfw.common.bean;

import java.util.List;

public class SpOrderPs {

	private String psNum;

	/**
	 * orderNum, morderNum, masterId, shId, xqbs and psNum also appear in the nested SpOrderMx.
	 * Setting one copy does not update the other.
	 */
	private Long orderNum;

	private Long morderNum;

	private String masterId;

	private Long zfrq;

	private String shdz;

	private String shrmc;

	private String shrlxdh;

	private Long psaprq;

	private Long psshsj;

	private String rybs;

	private String psrxm;

	private String psrlxdh;

	/**
	 * This is a nullable Integer, and no allowed set of values is enforced by this class.
	 */
	private Integer pssdzt;

	private Long pswcsj;

	private String xqbs;

	private String wshyy;

	private String shId;

	/**
	 * ddzt is a free String with no validation, unlike pssdzt, which is an Integer.
	 */
	private String ddzt;

	private String spbss;
	
	private String shName;
	
	/**
	 * Only a single SpOrderMx is held, not a list, and it stays null until setSpOrderMx is called.
	 */
	private SpOrderMx spOrderMx;
	
	/**
	 * This is null until set. A caller that iterates getSpDangans() without a null check throws
	 * NullPointerException.
	 */
	private List<SpDangan> spDangans;
	
	
	public String getPsNum() {
		return psNum;
	}

	public void setPsNum(String psNum) {
		this.psNum = psNum;
	}

	public Long getOrderNum() {
		return orderNum;
	}

	public void setOrderNum(Long orderNum) {
		this.orderNum = orderNum;
	}

	public Long getMorderNum() {
		return morderNum;
	}

	public void setMorderNum(Long morderNum) {
		this.morderNum = morderNum;
	}

	public String getMasterId() {
		return masterId;
	}

	public void setMasterId(String masterId) {
		this.masterId = masterId;
	}

	public Long getZfrq() {
		return zfrq;
	}

	public void setZfrq(Long zfrq) {
		this.zfrq = zfrq;
	}

	public String getShdz() {
		return shdz;
	}

	public void setShdz(String shdz) {
		this.shdz = shdz;
	}

	public String getShrmc() {
		return shrmc;
	}

	public void setShrmc(String shrmc) {
		this.shrmc = shrmc;
	}

	public String getShrlxdh() {
		return shrlxdh;
	}

	public void setShrlxdh(String shrlxdh) {
		this.shrlxdh = shrlxdh;
	}

	public Long getPsaprq() {
		return psaprq;
	}

	public void setPsaprq(Long psaprq) {
		this.psaprq = psaprq;
	}

	public Long getPsshsj() {
		return psshsj;
	}

	public void setPsshsj(Long psshsj) {
		this.psshsj = psshsj;
	}

	public String getRybs() {
		return rybs;
	}

	public void setRybs(String rybs) {
		this.rybs = rybs;
	}

	public String getPsrxm() {
		return psrxm;
	}

	public void setPsrxm(String psrxm) {
		this.psrxm = psrxm;
	}

	public String getPsrlxdh() {
		return psrlxdh;
	}

	public void setPsrlxdh(String psrlxdh) {
		this.psrlxdh = psrlxdh;
	}

	public Integer getPssdzt() {
		return pssdzt;
	}

	public void setPssdzt(Integer pssdzt) {
		this.pssdzt = pssdzt;
	}

	public Long getPswcsj() {
		return pswcsj;
	}

	public void setPswcsj(Long pswcsj) {
		this.pswcsj = pswcsj;
	}

	public String getXqbs() {
		return xqbs;
	}

	public void setXqbs(String xqbs) {
		this.xqbs = xqbs;
	}

	public String getWshyy() {
		return wshyy;
	}

	public void setWshyy(String wshyy) {
		this.wshyy = wshyy;
	}
	
	public String getShId() {
		return shId;
	}

	public void setShId(String shId) {
		this.shId = shId;
	}

	public String getDdzt() {
		return ddzt;
	}

	public void setDdzt(String ddzt) {
		this.ddzt = ddzt;
	}

	public String getSpbss() {
		return spbss;
	}

	public void setSpbss(String spbss) {
		this.spbss = spbss;
	}

	public String getShName() {
		return shName;
	}

	public void setShName(String shName) {
		this.shName = shName;
	}

	public SpOrderMx getSpOrderMx() {
		return spOrderMx;
	}

	public void setSpOrderMx(SpOrderMx spOrderMx) {
		// The caller's object is kept as is, so later changes made through either reference are
		// seen by both.
		this.spOrderMx = spOrderMx;
	}

	public List<SpDangan> getSpDangans() {
		return spDangans;
	}

	public void setSpDangans(List<SpDangan> spDangans) {
		// The list reference is stored without a copy, so adding to or clearing the caller's list
		// changes this object's contents too.
		this.spDangans = spDangans;
	}

	
}
