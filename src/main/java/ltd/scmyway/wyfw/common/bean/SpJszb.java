/*
 * Holds one order settlement summary as a plain data carrier, grouping the amount breakdown,
 * payment details and points figures for an order. Each getter returns exactly what its setter
 * stored. The formulas written beside the fields are not computed anywhere in this class, so the
 * caller filling the object must set pay, jifen and bcddjf itself and keep them in step with the
 * other amounts.
 */
package ltd.scmyway.wyfw.common.bean;

public class SpJszb {


    //订单编号(订单时间)
	private Long orderNum;
	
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

    //支付时间
    private Long zfrq;

    //支付方式
    private String zffs;

    //交易单号
    private String jydh;

    //减去积分（减去积分=商品金额-送家优惠-积分抵现）
    private Double jifen;

    //增加积分，本次订单所获取的积分=pay*积分比例/100
    private Double bcddjf;

    //小区编号
    private String xqbs;

    //订单状态
    private String ddzt;

    //优惠券编号
    private String yhqbs;

    //购买商品数量
    private Integer gmspsl;
    
    //是否删除
    private Integer del;

    //用于退款原单号
    private String outRefundNo;

    //满减金额
    private Double mpsje;
    
	/**
	 * The order number is a Long that stays null until set, so unboxing it for comparison or
	 * arithmetic throws NullPointerException.
	 */
	public Long getOrderNum() {
		return orderNum;
	}

	public void setOrderNum(Long orderNum) {
		this.orderNum = orderNum;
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
	 * Returns the stored pay value untouched; changing spje, psfy or any discount afterwards does
	 * not update it.
	 */
	public Double getPay() {
		return pay;
	}

	public void setPay(Double pay) {
		this.pay = pay;
	}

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

	/**
	 * The earned points are stored as given. If they are meant to follow pay, they must be
	 * recomputed and set again whenever pay changes.
	 */
	public Double getBcddjf() {
		return bcddjf;
	}

	public void setBcddjf(Double bcddjf) {
		this.bcddjf = bcddjf;
	}

	public String getXqbs() {
		return xqbs;
	}

	public void setXqbs(String xqbs) {
		this.xqbs = xqbs;
	}

	public String getDdzt() {
		return ddzt;
	}

	public void setDdzt(String ddzt) {
		this.ddzt = ddzt;
	}

	public String getYhqbs() {
		return yhqbs;
	}

	public void setYhqbs(String yhqbs) {
		this.yhqbs = yhqbs;
	}

	public Integer getGmspsl() {
		return gmspsl;
	}

	public void setGmspsl(Integer gmspsl) {
		this.gmspsl = gmspsl;
	}

	/**
	 * The deletion marker is an Integer, so null is a state separate from 0 that callers must
	 * handle.
	 */
	public Integer getDel() {
		return del;
	}

	public void setDel(Integer del) {
		this.del = del;
	}

	public String getOutRefundNo() {
		return outRefundNo;
	}

	public void setOutRefundNo(String outRefundNo) {
		this.outRefundNo = outRefundNo;
	}

	/**
	 * Returns the stored amount without rounding, since every amount here is a plain Double.
	 */
	public Double getMpsje() {
		return mpsje;
	}

	public void setMpsje(Double mpsje) {
		this.mpsje = mpsje;
	}
    
    
}
