/*
 * Holds one user's account, contact, resident, housing and parking fields as a mutable bean with
 * no behaviour beyond paired getters and setters. Each setter stores its argument as given, with
 * no checks or conversion, and each getter returns the field as stored, so a field reads null
 * until its setter is called. Numeric fields use the boxed types Long and Double, so null is a
 * possible value, and unboxing one that was never set throws a NullPointerException. The nested
 * WyXqmc is held by reference.
 */
package ltd.scmyway.wyfw.common.bean;

public class YzptUser {

    // 用户主表id
    private String masterId;
    /**
     * Kept as the String passed to setPwd and returned unchanged by getPwd; nothing in this class
     * transforms it.
     */
    private String pwd;
    // 用户微信昵称
    private String name;
    /**
     * A Long rather than a long, so it stays null until setZcrq is called.
     */
    private Long zcrq;
    // 电话
    private String lxdh;
    // 用户微信头像
    private String tx;


    // 小区住户信息 - 用户微信地址
    private String shdz;
    // 小区住户信息 - 电子消费额度
    private Long xfed;
    // 小区住户信息 - vip类型
    private String viplx;
    // 小区住户信息 - 二维码
    private String ewm;
    // 小区住户信息 - 积分
    private Double jifen;
    // 小区住户信息 - 已兑换积分
    private Long ydhjf;
    // 小区住户信息 - 有效期
    private Long yxrq;

    // 物业小区信息
    private String xqbs;

    // 住房信息
    // 楼栋
    private String loudong;
    // 单元
    private String danyuan;
    // 楼层
    private String louceng;
    // 房号
    private String fanghao;
    // 房号
    private String roomno;

    // 停车可用积分
    private Double bkyjf;
    // 停车位1
    private String cw1;
    // 停车位2
    private String cw2;
    // 停车位3
    private String cw3;
    // 停车位4
    private String cw4;
    // 停车位5
    private String cw5;

    /**
     * Holds whatever WyXqmc instance is passed to setWyXqmc, and the getter returns that same
     * reference, so changes made through it are seen by every holder of that reference.
     */
    private WyXqmc wyXqmc;

    public String getMasterId() {
        return masterId;
    }

    public void setMasterId(String masterId) {
        this.masterId = masterId;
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

    public String getTx() {
        return tx;
    }

    public void setTx(String tx) {
        this.tx = tx;
    }

    public String getShdz() {
        return shdz;
    }

    public void setShdz(String shdz) {
        this.shdz = shdz;
    }

    public Long getXfed() {
        return xfed;
    }

    public void setXfed(Long xfed) {
        this.xfed = xfed;
    }

    public String getViplx() {
        return viplx;
    }

    public void setViplx(String viplx) {
        this.viplx = viplx;
    }

    public String getEwm() {
        return ewm;
    }

    public void setEwm(String ewm) {
        this.ewm = ewm;
    }

    /**
     * Returns the Double as stored, as getBkyjf does too, so callers doing arithmetic must check
     * for null before unboxing.
     */
    public Double getJifen() {
        return jifen;
    }

    public void setJifen(Double jifen) {
        this.jifen = jifen;
    }

    public Long getYdhjf() {
        return ydhjf;
    }

    public void setYdhjf(Long ydhjf) {
        this.ydhjf = ydhjf;
    }

    public Long getYxrq() {
        return yxrq;
    }

    public void setYxrq(Long yxrq) {
        this.yxrq = yxrq;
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

    public String getRoomno() {
        return roomno;
    }

    public void setRoomno(String roomno) {
        this.roomno = roomno;
    }

    public Double getBkyjf() {
        return bkyjf;
    }

    public void setBkyjf(Double bkyjf) {
        this.bkyjf = bkyjf;
    }

    /**
     * The five parking-space fields are independent slots; nothing here fills them in order or
     * keeps their values distinct.
     */
    public String getCw1() {
        return cw1;
    }

    public void setCw1(String cw1) {
        this.cw1 = cw1;
    }

    public String getCw2() {
        return cw2;
    }

    public void setCw2(String cw2) {
        this.cw2 = cw2;
    }

    public String getCw3() {
        return cw3;
    }

    public void setCw3(String cw3) {
        this.cw3 = cw3;
    }

    public String getCw4() {
        return cw4;
    }

    public void setCw4(String cw4) {
        this.cw4 = cw4;
    }

    public String getCw5() {
        return cw5;
    }

    public void setCw5(String cw5) {
        this.cw5 = cw5;
    }

    public WyXqmc getWyXqmc() {
        return wyXqmc;
    }

    /**
     * Replaces the reference outright; passing null clears it.
     */
    public void setWyXqmc(WyXqmc wyXqmc) {
        this.wyXqmc = wyXqmc;
    }
}
