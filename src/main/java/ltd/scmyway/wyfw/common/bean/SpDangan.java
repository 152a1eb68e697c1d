/*
 * Holds one product record as a plain serializable data carrier. Each field is private and is read
 * or written only through its own getter and setter, with no checks, defaults or derived values,
 * so whatever a caller stores comes back unchanged. Numeric, date and flag fields use wrapper
 * types, so each one stays null until it is set.
 */
package ltd.scmyway.wyfw.common.bean;

import java.io.Serializable;

/**
 * Implements Serializable with a fixed serialVersionUID. Under default Java serialization, a
 * stream written before a field was added or removed can still be read, and fields absent from the
 * stream come back as null.
 */
public class SpDangan implements Serializable {

	/**
	 * 商品档案
	 */
	private static final long serialVersionUID = 1L;
	//商品柄
    private String spbs;
    
    //一级栏目
    private String lmbs1;
    
 

    //栏目柄
    private String lmbs;
    
    //小区编号
    private String xqbs;

    //商品名称
    private String spmc;
    
    //商品正式名称
    private String spzsmc;

    
  //商品条码
    private String sptm;
    

	//商品特安
    private String spta;
    
    
    //商品思维码
    private String sptaS;

    //商品盛威码
    private String sptasw;

    //商品描述
    private String spms;

    //商品产地
    private String sccj;

    //商品供货商
    private String gys;

    //商品其他信息
    private String spxxta;

    //特令备用字段1
    private String tlbs1;

    //特令备用字段2
    private String tlbs2;

    //特令备用字段3
    private String tlbs3;

    //品牌
    private String pp;

    //规格
    private String gg;

    //商品单位
    private String czlx;

    //商品送货日期
    private Long sjrq;

    //商品送货数量
    private Integer sjsl;

    //有效期
    private Long xjrq;

    //其他属性（礼品等）
    private String qtsx;

    //商品价格
    private Double jiage;

    //商圈编号
    private String shId;
      
    //是否推荐商品
    private Integer tjsp;

    //促销方式为1:折扣比例2:固定差额3:固定价格
    private String cxfs;

    //是否参与促销
    private Integer cxsp;

    //促销开始日期
    private Long cxksrq;

    //促销结束日期
    private Long cxjsrq;

    //优惠价格
    private Double yhjg;

    //展台
    private String candi;

    //是否喷晒重量
    private String zbwx;
    
    
    //是否支持退换货
    private Integer sfzcthh;


	//是否支持7天内退换货
    private Integer sfzcthhqx;

    //是否支持物流配送内退换货
    private Integer sfzcwlythh;

    //现在购买数量
    private Integer xzgmsl;
    
    //是否为无效商品
    private Integer sfwxsp;
    
    /**
     * When this reference is non-null, default serialization writes the SpOrderMx object along
     * with the product, so its type must be serializable at that point or writing fails with
     * NotSerializableException.
     */
    private SpOrderMx spOrderMx;
    
    private String sdsx;
    

	/**
	 * Returns the stored value as is. Like every getter here, it never computes or substitutes a
	 * default, so a field that was never set reads as null.
	 */
	public String getSpbs() {
		return spbs;
	}

	/**
	 * Stores the argument without trimming or validation, keeping null and empty strings as given;
	 * every setter in the class works the same way.
	 */
	public void setSpbs(String spbs) {
		this.spbs = spbs;
	}

	public String getLmbs1() {
		return lmbs1;
	}

	public void setLmbs1(String lmbs1) {
		this.lmbs1 = lmbs1;
	}

	public String getLmbs() {
		return lmbs;
	}

	public void setLmbs(String lmbs) {
		this.lmbs = lmbs;
	}

	public String getXqbs() {
		return xqbs;
	}

	public void setXqbs(String xqbs) {
		this.xqbs = xqbs;
	}

	public String getSpmc() {
		return spmc;
	}

	public void setSpmc(String spmc) {
		this.spmc = spmc;
	}

	public String getSpzsmc() {
		return spzsmc;
	}

	public void setSpzsmc(String spzsmc) {
		this.spzsmc = spzsmc;
	}

	public String getSpta() {
		return spta;
	}

	public void setSpta(String spta) {
		this.spta = spta;
	}

	
	public String getSptaS() {
		return sptaS;
	}

	public void setSptaS(String sptaS) {
		this.sptaS = sptaS;
	}

	public String getSptasw() {
		return sptasw;
	}

	public void setSptasw(String sptasw) {
		this.sptasw = sptasw;
	}

	public String getSpms() {
		return spms;
	}

	public void setSpms(String spms) {
		this.spms = spms;
	}

	public String getSccj() {
		return sccj;
	}

	public void setSccj(String sccj) {
		this.sccj = sccj;
	}

	public String getGys() {
		return gys;
	}

	public void setGys(String gys) {
		this.gys = gys;
	}

	public String getSpxxta() {
		return spxxta;
	}

	public void setSpxxta(String spxxta) {
		this.spxxta = spxxta;
	}

	public String getTlbs1() {
		return tlbs1;
	}

	public void setTlbs1(String tlbs1) {
		this.tlbs1 = tlbs1;
	}

	public String getTlbs2() {
		return tlbs2;
	}

	public void setTlbs2(String tlbs2) {
		this.tlbs2 = tlbs2;
	}

	public String getTlbs3() {
		return tlbs3;
	}

	public void setTlbs3(String tlbs3) {
		this.tlbs3 = tlbs3;
	}

	public String getPp() {
		return pp;
	}

	public void setPp(String pp) {
		this.pp = pp;
	}

	public String getGg() {
		return gg;
	}

	public void setGg(String gg) {
		this.gg = gg;
	}

	public String getCzlx() {
		return czlx;
	}

	public void setCzlx(String czlx) {
		this.czlx = czlx;
	}

	/**
	 * Returns a Long that is null until set, so unboxing it into a primitive long throws
	 * NullPointerException; the same holds for every Long, Integer and Double getter here.
	 */
	public Long getSjrq() {
		return sjrq;
	}

	public void setSjrq(Long sjrq) {
		this.sjrq = sjrq;
	}

	public Integer getSjsl() {
		return sjsl;
	}

	public void setSjsl(Integer sjsl) {
		this.sjsl = sjsl;
	}

	public Long getXjrq() {
		return xjrq;
	}

	public void setXjrq(Long xjrq) {
		this.xjrq = xjrq;
	}

	public String getQtsx() {
		return qtsx;
	}

	public void setQtsx(String qtsx) {
		this.qtsx = qtsx;
	}

	public Double getJiage() {
		return jiage;
	}

	public void setJiage(Double jiage) {
		this.jiage = jiage;
	}

	public String getShId() {
		return shId;
	}

	public void setShId(String shId) {
		this.shId = shId;
	}

	public Integer getTjsp() {
		return tjsp;
	}

	public void setTjsp(Integer tjsp) {
		this.tjsp = tjsp;
	}

	/**
	 * Returns the stored mode as a String, so comparisons against the codes listed on the field
	 * must be made on text such as "1", not on numbers.
	 */
	public String getCxfs() {
		return cxfs;
	}

	public void setCxfs(String cxfs) {
		this.cxfs = cxfs;
	}

	public Integer getCxsp() {
		return cxsp;
	}

	public void setCxsp(Integer cxsp) {
		this.cxsp = cxsp;
	}

	/**
	 * The promotion start and end dates are stored independently; nothing here checks that the
	 * start precedes the end, or that either is set when the participation flag is.
	 */
	public Long getCxksrq() {
		return cxksrq;
	}

	public void setCxksrq(Long cxksrq) {
		this.cxksrq = cxksrq;
	}

	public Long getCxjsrq() {
		return cxjsrq;
	}

	public void setCxjsrq(Long cxjsrq) {
		this.cxjsrq = cxjsrq;
	}

	/**
	 * The discounted price is kept apart from jiage, and neither getter derives one from the
	 * other.
	 */
	public Double getYhjg() {
		return yhjg;
	}

	public void setYhjg(Double yhjg) {
		this.yhjg = yhjg;
	}

	public String getCandi() {
		return candi;
	}

	public void setCandi(String candi) {
		this.candi = candi;
	}

	

	public String getZbwx() {
		return zbwx;
	}

	public void setZbwx(String zbwx) {
		this.zbwx = zbwx;
	}

	public String getSptm() {
		return sptm;
	}

	public void setSptm(String sptm) {
		this.sptm = sptm;
	}

	/**
	 * The return-policy flags are Integer, so null, 0 and any other value are distinct states that
	 * callers have to handle.
	 */
	public Integer getSfzcthh() {
		return sfzcthh;
	}

	public void setSfzcthh(Integer sfzcthh) {
		this.sfzcthh = sfzcthh;
	}

	public Integer getSfzcthhqx() {
		return sfzcthhqx;
	}

	public void setSfzcthhqx(Integer sfzcthhqx) {
		this.sfzcthhqx = sfzcthhqx;
	}

	public Integer getSfzcwlythh() {
		return sfzcwlythh;
	}

	public void setSfzcwlythh(Integer sfzcwlythh) {
		this.sfzcwlythh = sfzcwlythh;
	}

	public Integer getXzgmsl() {
		return xzgmsl;
	}

	public void setXzgmsl(Integer xzgmsl) {
		this.xzgmsl = xzgmsl;
	}

	public Integer getSfwxsp() {
		return sfwxsp;
	}

	public void setSfwxsp(Integer sfwxsp) {
		this.sfwxsp = sfwxsp;
	}

	public SpOrderMx getSpOrderMx() {
		return spOrderMx;
	}

	/**
	 * Stores the caller's reference itself, not a copy, so later changes to that SpOrderMx object
	 * show through getSpOrderMx().
	 */
	public void setSpOrderMx(SpOrderMx spOrderMx) {
		this.spOrderMx = spOrderMx;
	}

	public String getSdsx() {
		return sdsx;
	}

	public void setSdsx(String sdsx) {
		this.sdsx = sdsx;
	}

	
	
	
}
