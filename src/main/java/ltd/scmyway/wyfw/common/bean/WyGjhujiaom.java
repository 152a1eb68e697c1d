package ltd.scmyway.wyfw.common.bean;

import java.io.Serializable;

/**
 * This class is Serializable and holds a WyGjhujiao and a YzptUser by reference, so serializing it
 * also writes those nested objects.
 */
public class WyGjhujiaom implements Serializable{
	
	private static final long serialVersionUID = 1L;
	private String hjbs;//呼叫标识
	/**
	 * These codes differ from WyGjhujiao.clbs. Because -1 sorts below 1, an ascending sort gives
	 * -1, 1, 5, which does not follow the order 1, -1, 5 described here.
	 */
	private Integer clbs;//处理标识：1 未处理、-1 处理中、5 已完成
	private Integer hjjs;//呼叫次数，大于1：表示重复呼叫
	private String hjr;//呼叫人
	private Long hjrq;//呼叫日期
	private String xqbs;//小区标识
	private String yzId;//业主标识
	private Long gxrq;//更新日期
	/**
	 * Both references stay null until set. Nothing here fills them from hjbs or yzId.
	 */
	private YzptUser spYezhu;
	private WyGjhujiao wyGjhujiao;
	private Integer sumzt;
	
	
	public String getHjbs() {
		return hjbs;
	}
	public void setHjbs(String hjbs) {
		this.hjbs = hjbs;
	}
	public Integer getClbs() {
		return clbs;
	}
	public void setClbs(Integer clbs) {
		this.clbs = clbs;
	}
	public Integer getHjjs() {
		return hjjs;
	}
	public void setHjjs(Integer hjjs) {
		this.hjjs = hjjs;
	}
	public String getHjr() {
		return hjr;
	}
	public void setHjr(String hjr) {
		this.hjr = hjr;
	}
	public Long getHjrq() {
		return hjrq;
	}
	public void setHjrq(Long hjrq) {
		this.hjrq = hjrq;
	}
	

	/**
	 * @return xqbs : return the property xqbs.
	 */
	public String getXqbs() {
		return xqbs;
	}
	/**
	 * @param xqbs the xqbs to set
	 */
	public void setXqbs(String xqbs) {
		this.xqbs = xqbs;
	}
	/**
	 * @return yzId : return the property yzId.
	 */
	public String getYzId() {
		return yzId;
	}
	/**
	 * @param yzId the yzId to set
	 */
	public void setYzId(String yzId) {
		this.yzId = yzId;
	}
	/**
	 * @return gxrq : return the property gxrq.
	 */
	public Long getGxrq() {
		return gxrq;
	}
	/**
	 * @param gxrq the gxrq to set
	 */
	public void setGxrq(Long gxrq) {
		this.gxrq = gxrq;
	}
	public YzptUser getSpYezhu() {
		return spYezhu;
	}
	public void setSpYezhu(YzptUser spYezhu) {
		this.spYezhu = spYezhu;
	}
	public WyGjhujiao getWyGjhujiao() {
		return wyGjhujiao;
	}
	public void setWyGjhujiao(WyGjhujiao wyGjhujiao) {
		this.wyGjhujiao = wyGjhujiao;
	}
	public Integer getSumzt() {
		return sumzt;
	}
	public void setSumzt(Integer sumzt) {
		this.sumzt = sumzt;
	}
}
