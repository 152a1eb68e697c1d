/*
 * Holds one product order as a serializable data carrier that gathers pricing, payment, points,
 * invoice, delivery and cancellation details in a single object. Every getter returns exactly what
 * its setter stored, with no validation, defaults or derived values, so amounts such as pay and
 * status fields such as ddzt change only when a caller sets them. Numeric, date and flag fields
 * use wrapper types and stay null until set.
 */
package ltd.scmyway.wyfw.common.bean;

import java.io.Serializable;

/**
 * Implements Serializable with a fixed serialVersionUID. Under default Java serialization, a
 * stream written before a field was added or removed still reads back, with fields absent from the
 * stream left null.
 */
public class SpOrderJs implements Serializable{
    /**
	 * 商品订单主表
	 */
	private static final long serialVersionUID = 1L;

	//订单编号(订单时间)
	private Long orderNum;
	
	//小区编号
    private String xqbs;
	
	//配送单号
	private Long morderNum;
	
    //关联编号
    private String masterId;
	
	//订单时间
    private Long xdsj;

    //金额合计（商品金额+配送费用配送费用+配送费用-平台优惠-送家优惠-积分抵现=实付金额）
    private Double spje;

    //配送费用
    private Double psfy;

    //平台优惠
    private Double ptyh;

    //送家优惠
    private Double sjyh;

    //积分抵现
    private Double jfdx;

    //实际支付（实际支付=商品金额+配送费用+配送费用-平台优惠-送家优惠-积分抵现）
    private Double pay;

    //订单标注
    private String ddbz;

    //收货地址
    private String shdz;

    //收货人名称
    private String shrmc;

    //收货人联系电话
    private String shrlxdh;

    //支付日期
    private Long zfrq;

    //支付方式
    private String zffs;

    //交易单号
    private String jydh;

    //减去积分（减去积分=商品金额-送家优惠-积分抵现）
    private Double jifen;

    //增加积分，本次订单所获取的积分=pay*积分比例/100
    private Double bcddjf;

    //商圈标识
    private String shId;
    
    //商圈名称
    private String shName;
    
    //商圈标识备注
    private String shMark;

    //订单状态(根据某电状态显示)
    private String ddzt;
    
    //申请退款
    private Double thje;

    //优惠券编柄
    private String yhqbs;

    //是否取消收货 0默认为有效，1无效
    private Integer qxshqr;

    //取消收货时间
    private Long qxshqrsj;

    //发票抬头
    private String fptt;

    //类型 1个人不需开发票、2个人已开发票（需要发票）3企业不需开发票4企业已开发票（需要发票）默认无效！ !!!!选配
    private Long kpflag;

    //发票税号
    private String kpsh;

    //配送方式（自提、派送）
    private String psfs;

    //其望配送时间
    private String qwpssj;

    //配货收货时间
    private Long psshsj;

    //配货受理日期
    private Long psaprq;

    //无收货原因
    private String wshyy;

    //是否免配送费用标记（0无效、1有效）
    private Integer sfmpsf;

    //是否催单
    private Integer sfcuidan;

    //配送送达时间
    private Long psddsj;

    //配送员标识
    private String rybs;

    //配送员姓名
    private String psrxm;

    //配送员联系电话
    private String psrlxdh;

    //配送是否送达
    private Integer pssdzt;

    //配送完成时间
    private Long pswcsj;

    //配送是否出单
    private Integer pssfcd;
    
    //成员标识
    private String jsbs;
    
    //配送结算标识
    private String psjsbs;

	public Long getOrderNum() {
		return orderNum;
	}

	public void setOrderNum(Long orderNum) {
		this.orderNum = orderNum;
	}

	/**
	 * The delivery number is a Long separate from orderNum, and nothing here ties the two
	 * together, so each must be set on its own.
	 */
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

	public Long getXdsj() {
		return xdsj;
	}

	public void setXdsj(Long xdsj) {
		this.xdsj = xdsj;
	}

	public Double getSpje() {
		return spje;
	}

	public void setSpje(Double spje) {
		this.spje = spje;
	}

	public Double getPsfy() {
		return psfy;
	}

	public void setPsfy(Double psfy) {
		this.psfy = psfy;
	}

	public Double getPtyh() {
		return ptyh;
	}

	public void setPtyh(Double ptyh) {
		this.ptyh = ptyh;
	}

	public Double getSjyh() {
		return sjyh;
	}

	public void setSjyh(Double sjyh) {
		this.sjyh = sjyh;
	}

	public Double getJfdx() {
		return jfdx;
	}

	public void setJfdx(Double jfdx) {
		this.jfdx = jfdx;
	}

	/**
	 * The actual payment is stored, not computed; updating spje, psfy or a discount leaves it
	 * unchanged until the caller sets it again.
	 */
	public Double getPay() {
		return pay;
	}

	public void setPay(Double pay) {
		this.pay = pay;
	}

	public String getDdbz() {
		return ddbz;
	}

	public void setDdbz(String ddbz) {
		this.ddbz = ddbz;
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

	

	/**
	 * Payment date, method and transaction number are independent fields, and none of them is
	 * filled when pay is set.
	 */
	public Long getZfrq() {
		return zfrq;
	}

	public void setZfrq(Long zfrq) {
		this.zfrq = zfrq;
	}

	public String getZffs() {
		return zffs;
	}

	public void setZffs(String zffs) {
		this.zffs = zffs;
	}

	public String getJydh() {
		return jydh;
	}

	public void setJydh(String jydh) {
		this.jydh = jydh;
	}

	public Double getJifen() {
		return jifen;
	}

	public void setJifen(Double jifen) {
		this.jifen = jifen;
	}

	public Double getBcddjf() {
		return bcddjf;
	}

	public void setBcddjf(Double bcddjf) {
		this.bcddjf = bcddjf;
	}

	public String getShMark() {
		return shMark;
	}

	public void setShMark(String shMark) {
		this.shMark = shMark;
	}

	public String getPsfs() {
		return psfs;
	}

	public void setPsfs(String psfs) {
		this.psfs = psfs;
	}

	public String getQwpssj() {
		return qwpssj;
	}

	public void setQwpssj(String qwpssj) {
		this.qwpssj = qwpssj;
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

	/**
	 * The delivery person's id, name and phone are separate fields; nothing here looks them up
	 * from rybs, so each must be set.
	 */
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

	/**
	 * The invoice type is a Long, so it must be compared against codes as Long values, with equals
	 * or after unboxing, and it reads null when never set.
	 */
	public Long getKpflag() {
		return kpflag;
	}

	public void setKpflag(Long kpflag) {
		this.kpflag = kpflag;
	}

	public String getKpsh() {
		return kpsh;
	}

	public void setKpsh(String kpsh) {
		this.kpsh = kpsh;
	}

	public String getFptt() {
		return fptt;
	}

	public void setFptt(String fptt) {
		this.fptt = fptt;
	}

	/**
	 * This flag and the other Integer markers, such as sfcuidan, pssdzt and pssfcd, hold null
	 * until set, so null must be treated apart from 0 and 1.
	 */
	public Integer getSfmpsf() {
		return sfmpsf;
	}

	public void setSfmpsf(Integer sfmpsf) {
		this.sfmpsf = sfmpsf;
	}

	public Integer getSfcuidan() {
		return sfcuidan;
	}

	public void setSfcuidan(Integer sfcuidan) {
		this.sfcuidan = sfcuidan;
	}

	public Long getPsddsj() {
		return psddsj;
	}

	public void setPsddsj(Long psddsj) {
		this.psddsj = psddsj;
	}

	public String getWshyy() {
		return wshyy;
	}

	public void setWshyy(String wshyy) {
		this.wshyy = wshyy;
	}

	public String getJsbs() {
		return jsbs;
	}

	public void setJsbs(String jsbs) {
		this.jsbs = jsbs;
	}

	public String getPsjsbs() {
		return psjsbs;
	}

	public void setPsjsbs(String psjsbs) {
		this.psjsbs = psjsbs;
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

	/**
	 * The refund amount is a plain Double kept apart from pay; nothing here checks it against the
	 * paid amount.
	 */
	public Double getThje() {
		return thje;
	}

	public void setThje(Double thje) {
		this.thje = thje;
	}

	public String getYhqbs() {
		return yhqbs;
	}

	public void setYhqbs(String yhqbs) {
		this.yhqbs = yhqbs;
	}

	/**
	 * The cancellation flag and its time are set independently; setting qxshqr does not stamp
	 * qxshqrsj.
	 */
	public Integer getQxshqr() {
		return qxshqr;
	}

	public void setQxshqr(Integer qxshqr) {
		this.qxshqr = qxshqr;
	}

	public Long getQxshqrsj() {
		return qxshqrsj;
	}

	public void setQxshqrsj(Long qxshqrsj) {
		this.qxshqrsj = qxshqrsj;
	}

	/**
	 * Reads the cdcs field, which is declared after these accessors at the end of the class. Java
	 * allows that order, and the field is serialized with the rest.
	 */
	public Integer getCdcs() {
		return cdcs;
	}

	public void setCdcs(Integer cdcs) {
		this.cdcs = cdcs;
	}

	

	public Integer getPssfcd() {
		return pssfcd;
	}

	public void setPssfcd(Integer pssfcd) {
		this.pssfcd = pssfcd;
	}

	/**
	 * The business-area identifier, name and remark are three independent fields; setting shId
	 * does not fill shName or shMark.
	 */
	public String getShName() {
		return shName;
	}

	public void setShName(String shName) {
		this.shName = shName;
	}

	/**
	 * Like the other Integer fields, this starts as null, so unboxing the result of getCdcs()
	 * before a value is set throws NullPointerException.
	 */
	private Integer cdcs;
    
    
    	
	

}
