/*
 * Carries one call entry as a mutable Serializable bean, with a getter and setter per field and no
 * logic, so codes stored as numbers or text are kept exactly as set and callers must interpret
 * them.
 */
package ltd.scmyway.wyfw.common.bean;

import java.io.Serializable;

/**
 * 呼叫信息
 */
public class WyGjhujiao  implements Serializable{
	private static final long serialVersionUID = 1L;
	private String hjbs;//呼叫标识
	private Long xh;//序号
	private String yzId;//业主标识
	private Integer hjfx;//报 수方向：0大屏-》呼叫中心，1呼叫中心-》保 수
	private String hjr;//呼 叫人
	private Long hjrq;//呼 叫日期
	/**
	 * Unlike hjfx and clbs, the media codes are held as a String, so a caller checks
	 * "1".equals(getMtlx()) for an image entry; comparing with the number 1 never matches.
	 */
	private String mtlx;//媒体类型 0文字、1图片、2语音、3视频
	private String nrYsp;//内容（一事一派）
	private Integer clbs;//处理标识：1首次接单、2正在服务、3暂时搁置、4完成服务、5取消服务
	private Integer hjjs;
	/*是否已读通知 WYGJ_XXGL_SDTZ.PD*/
	private Integer isread;
	/**
	 * An Integer kept apart from the Long hjrq; the bean never updates it when other fields
	 * change.
	 */
	private Integer time;//呼 叫次数
	public String getHjbs() {
		return hjbs;
	}

	public void setHjbs(String hjbs) {
		this.hjbs = hjbs;
	}

	public Long getXh() {
		return xh;
	}

	public void setXh(Long xh) {
		this.xh = xh;
	}

	public String getYzId() {
		return yzId;
	}

	public void setYzId(String yzId) {
		this.yzId = yzId;
	}


	public Integer getHjfx() {
		return hjfx;
	}

	public void setHjfx(Integer hjfx) {
		this.hjfx = hjfx;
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

	public String getMtlx() {
		return mtlx;
	}

	public void setMtlx(String mtlx) {
		this.mtlx = mtlx;
	}

	public String getNrYsp() {
		return nrYsp;
	}

	public void setNrYsp(String nrYsp) {
		this.nrYsp = nrYsp;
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

	public Integer getTime() {
		return time;
	}

	public void setTime(Integer time) {
		this.time = time;
	}

	public Integer getIsread() {
		return isread;
	}

	public void setIsread(Integer isread) {
		this.isread = isread;
	}
}
