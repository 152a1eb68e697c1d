/*
 * Holds one user account, staff or resident, as a mutable Serializable bean with a getter and
 * setter per field and no logic. Flags and levels are stored as raw String or Integer codes
 * exactly as set, so callers interpret and compare them.
 */
package ltd.scmyway.wyfw.common.bean;

import java.io.Serializable;

/**
 * 保存所有的用户
 */
public class WyUser  implements Serializable{
	/**
	 * Fixed at 1L; changing it makes earlier serialized users unreadable, while new fields added
	 * under the same value come back null from older streams.
	 */
	private static final long serialVersionUID = 1L;
	private  /*USER*/ String rybs;
	private  /*USERPSW*/ String pwd;
	private /*USERNAME*/ String name;
	/**
	 * The flag fields below mix types: whcd, yhlx and sfcygjhj are Strings while sfzps is an
	 * Integer, so check whcd with "5".equals(getWhcd()) but sfzps with
	 * Integer.valueOf(1).equals(getSfzps()).
	 */
	private /*DEPT*/ String dept;
	 /**
	  * 呼叫部门拼音首字母
	  */
	private String cyps;
	/**
	 * 职务 
	 */
	private String zw;
	/**
	 * 注册日期
	 */
	private Long zcrq;
	/**
	 * 联系电话
	 */
	private String lxdh;
	/**
	 * 维护等（0:停用；5：管理员；7：一般用户）
	 */
	private String whcd;
	/**
	 * 功能集
	 */
	private String gnjs;
	/**
	 * 模块 
	 */
	private String mokuai;
	/**
	 * 小区标识
	 */
	private String xqbs;
	/*
	 * 抄表收费金额
	 */
	private Double mpsfje;
	
	/**
	 * 上传的附件
	 */
	private String fujian;
	
	/**
	 *用户类型   0：住户 1：员工
	 */
	private String yhlx;
	
	private String psrybs;
	/*
	 * 配送收费金额
	 */
	private Double psfje;
	/*
	是否参与公共呼叫（0不参与；1参与）
	 */
	private String sfcygjhj;

	/*
	是否紧急维修是否接单（0不接单，1接单）
	 */
	private Integer sfzps;

	public String getRybs() {
		return rybs;
	}
	public void setRybs(String rybs) {
		this.rybs = rybs;
	}
	public String getPwd() {
		return pwd;
	}


	public void setPwd(String pwd) {
		this.pwd = pwd;
	}


	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDept() {
		return dept;
	}

	public void setDept(String dept) {
		this.dept = dept;
	}
	public String getCyps() {
		return cyps;
	}
	public void setCyps(String cyps) {
		this.cyps = cyps;
	}
	public String getZw() {
		return zw;
	}
	public void setZw(String zw) {
		this.zw = zw;
	}
	public Long getZcrq() {
		return zcrq;
	}
	public void setZcrq(Long zcrq) {
		this.zcrq = zcrq;
	}
	public String getLxdh() {
		return lxdh;
	}
	public void setLxdh(String lxdh) {
		this.lxdh = lxdh;
	}
	public String getWhcd() {
		return whcd;
	}
	public void setWhcd(String whcd) {
		this.whcd = whcd;
	}
	public String getGnjs() {
		return gnjs;
	}
	public void setGnjs(String gnjs) {
		this.gnjs = gnjs;
	}
	public String getMokuai() {
		return mokuai;
	}
	public void setMokuai(String mokuai) {
		this.mokuai = mokuai;
	}
	public String getXqbs() {
		return xqbs;
	}
	public void setXqbs(String xqbs) {
		this.xqbs = xqbs;
	}
	public Double getMpsfje() {
		return mpsfje;
	}
	/**
	 * mpsfje and psfje are independent Double amounts; the bean never updates either from the
	 * other.
	 */
	public void setMpsfje(Double mpsfje) {
		this.mpsfje = mpsfje;
	}
	public String getFujian() {
		return fujian;
	}
	public void setFujian(String fujian) {
		this.fujian = fujian;
	}
	public String getYhlx() {
		return yhlx;
	}
	public void setYhlx(String yhlx) {
		this.yhlx = yhlx;
	}

	public String getPsrybs() {
		return psrybs;
	}

	/**
	 * @return psfje : return the property psfje.
	 */
	public Double getPsfje() {
		return psfje;
	}
	/**
	 * @param psfje the psfje to set
	 */
	public void setPsfje(Double psfje) {
		this.psfje = psfje;
	}
	public void setPsrybs(String psrybs) {
		this.psrybs = psrybs;
	}

	public String getSfcygjhj() {
		return sfcygjhj;
	}

	public void setSfcygjhj(String sfcygjhj) {
		this.sfcygjhj = sfcygjhj;
	}

	/**
	 * Returns null when never set, so a check like if (getSfzps() == 1) throws
	 * NullPointerException for such a user.
	 */
	public Integer getSfzps() {
		return sfzps;
	}

	public void setSfzps(Integer sfzps) {
		this.sfzps = sfzps;
	}
}
