/*
 * Holds one room's fee record, meaning location, area, pricing inputs, amounts owed, due dates and
 * contacts, as a plain mutable bean with a getter and setter per field. Nothing is computed:
 * totals, prices and dates are stored values that callers must keep consistent. Unlike several
 * beans beside it, this class does not implement Serializable, and WyGlfeiyongAndXqmc extends it
 * to add one more field.
 */
package ltd.scmyway.wyfw.common.bean;

public class WyGlfeiyong {
	private String xqbs;//小区标识
	private String loudong;//楼栋
	private String danyuan;//单元
	private String louceng;//楼层
	/**
	 * fanghao and roomno are separate fields; setting one leaves the other unchanged, so code that
	 * fills one must not read the other expecting the same value.
	 */
	private String fanghao;//房号
	private String roomno;//房号
	private String wylx;//物业类型
	private Double mianji;//面积
	private Double gongtan;//公摊
	/**
	 * The pricing codes are kept as a String, so match them with "0".equals(getJjfs()) rather than
	 * a number; the bean itself never applies the chosen method to mianji, gongtan or wgdanjia.
	 */
	private String jjfs;//计价方式：0按使用面积、1按建筑面积、2按住户数量
	private String sfbz;//是否包月
	private Double wgdanjia;//物管单价
	private Double yfy;//应付物业费
	private Double qtf;//其他费
	/**
	 * Stored, not summed: after setYfy(100.0) and setQtf(20.0), getYfyhj() still returns null
	 * until setYfyhj(120.0) is called, so callers update the total themselves whenever a part
	 * changes.
	 */
	private Double yfyhj;//应付费用合计
	/**
	 * This due date and the two charge dates below are Long values whose unit this class does not
	 * fix; null means not set.
	 */
	private Long fydqrq;//费用到期日
	private String fwsyr;//服务使用人
	private String fwsyrlxdh;//服务使用人联系电话
	private String syqr;//适用权人1
	private String syqrlxdh;//适用权人1联系电话
	private String sfzhm;//身份证号码
	private String syqr2;//适用权人2
	private String syqrlxdh2;//适用权人2联系电话
	private String sfzhm2;//身份证号码
	private String htbh;//合同编号
	private String cph1;//车牌号1
	private String cph2;//车牌号2
	private Long kssfrq;//开始收费日期
	private Long sfrq;//收费日期

	
	/**
	 * counter is a String here while WyJflog holds its counter as a Long, so moving a value
	 * between the two needs a conversion such as Long.valueOf, which throws NumberFormatException
	 * on non-numeric text.
	 */
	private String counter;
	/**
	 * These three Doubles are independent stored values; none is derived from the others or from
	 * the dates.
	 */
	private Double syje;//适用期数
	private Double qfje;//欠费期數
	private Double dqsyje;//到期适用期数

	public String getRoomno() {
		return roomno;
	}

	public void setRoomno(String roomno) {
		this.roomno = roomno;
	}

	public String getCounter() {
		return counter;
	}

	public void setCounter(String counter) {
		this.counter = counter;
	}

	public String getXqbs() {
		return xqbs;
	}
	public void setXqbs(String xqbs) {
		this.xqbs = xqbs;
	}
	public String getLoudong() {
		return loudong;
	}
	public void setLoudong(String loudong) {
		this.loudong = loudong;
	}
	public String getDanyuan() {
		return danyuan;
	}
	public void setDanyuan(String danyuan) {
		this.danyuan = danyuan;
	}
	public String getLouceng() {
		return louceng;
	}
	public void setLouceng(String louceng) {
		this.louceng = louceng;
	}
	public String getFanghao() {
		return fanghao;
	}
	public void setFanghao(String fanghao) {
		this.fanghao = fanghao;
	}
	public String getWylx() {
		return wylx;
	}
	public void setWylx(String wylx) {
		this.wylx = wylx;
	}
	public Double getMianji() {
		return mianji;
	}
	public void setMianji(Double mianji) {
		this.mianji = mianji;
	}
	public Double getGongtan() {
		return gongtan;
	}
	public void setGongtan(Double gongtan) {
		this.gongtan = gongtan;
	}
	public String getJjfs() {
		return jjfs;
	}
	public void setJjfs(String jjfs) {
		this.jjfs = jjfs;
	}
	
	public String getSfbz() {
		return sfbz;
	}

	public void setSfbz(String sfbz) {
		this.sfbz = sfbz;
	}

	public Double getWgdanjia() {
		return wgdanjia;
	}

	public void setWgdanjia(Double wgdanjia) {
		this.wgdanjia = wgdanjia;
	}

	public Double getYfy() {
		return yfy;
	}

	public void setYfy(Double yfy) {
		this.yfy = yfy;
	}

	public Double getQtf() {
		return qtf;
	}
	public void setQtf(Double qtf) {
		this.qtf = qtf;
	}
	public Double getYfyhj() {
		return yfyhj;
	}
	public void setYfyhj(Double yfyhj) {
		this.yfyhj = yfyhj;
	}
	public Long getFydqrq() {
		return fydqrq;
	}
	public void setFydqrq(Long fydqrq) {
		this.fydqrq = fydqrq;
	}
	public String getFwsyr() {
		return fwsyr;
	}

	public void setFwsyr(String fwsyr) {
		this.fwsyr = fwsyr;
	}

	public String getFwsyrlxdh() {
		return fwsyrlxdh;
	}

	public void setFwsyrlxdh(String fwsyrlxdh) {
		this.fwsyrlxdh = fwsyrlxdh;
	}

	public String getSyqr() {
		return syqr;
	}
	public void setSyqr(String syqr) {
		this.syqr = syqr;
	}
	public String getSyqrlxdh() {
		return syqrlxdh;
	}
	public void setSyqrlxdh(String syqrlxdh) {
		this.syqrlxdh = syqrlxdh;
	}
	public String getSfzhm() {
		return sfzhm;
	}
	public void setSfzhm(String sfzhm) {
		this.sfzhm = sfzhm;
	}
	public String getSyqr2() {
		return syqr2;
	}
	public void setSyqr2(String syqr2) {
		this.syqr2 = syqr2;
	}
	public String getSyqrlxdh2() {
		return syqrlxdh2;
	}
	public void setSyqrlxdh2(String syqrlxdh2) {
		this.syqrlxdh2 = syqrlxdh2;
	}
	public String getSfzhm2() {
		return sfzhm2;
	}
	public void setSfzhm2(String sfzhm2) {
		this.sfzhm2 = sfzhm2;
	}
	public Double getSyje() {
		return syje;
	}
	public void setSyje(Double syje) {
		this.syje = syje;
	}
	public Double getQfje() {
		return qfje;
	}
	public void setQfje(Double qfje) {
		this.qfje = qfje;
	}
	public Double getDqsyje() {
		return dqsyje;
	}
	public void setDqsyje(Double dqsyje) {
		this.dqsyje = dqsyje;
	}
	public String getHtbh() {
		return htbh;
	}
	public void setHtbh(String htbh) {
		this.htbh = htbh;
	}
	public String getCph1() {
		return cph1;
	}
	public void setCph1(String cph1) {
		this.cph1 = cph1;
	}
	public String getCph2() {
		return cph2;
	}
	public void setCph2(String cph2) {
		this.cph2 = cph2;
	}

	public Long getSfrq() {
		return sfrq;
	}

	public void setSfrq(Long sfrq) {
		this.sfrq = sfrq;
	}

	public Long getKssfrq() {
		return kssfrq;
	}

	public void setKssfrq(Long kssfrq) {
		this.kssfrq = kssfrq;
	}
}
