/*
 * Holds the parameters the app hands to the WeChat Pay SDK to open a payment; it only stores
 * values and does no checking or signing of its own. The field is named packages rather than
 * package because package is a reserved word in Java, so mapping by field name uses the key
 * packages. Every field is boxed or a reference, so any value not yet set is null.
 */
package ltd.scmyway.wyfw.common.bean;

/**
 * 微信支付调起参数
 */
public class LaunchPay {
    private String appid;//应用ID
    private String partnerid;//商户号
    private String prepayid;//预支付交易会话ID
    private String packages;//扩展字段，固定 Sign=WXPay
    private String noncestr;//随机字符串
    /**
     * Seconds, not the milliseconds that System.currentTimeMillis returns; for example
     * 1700000000000 ms must be stored as 1700000000.
     */
    private Long timestamp;//时间戳（秒）
    private String sign;//签名

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public void setPrepayid(String prepayid) {
        this.prepayid = prepayid;
    }

    public String getPackages() {
        return packages;
    }

    public void setPackages(String packages) {
        this.packages = packages;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public void setNoncestr(String noncestr) {
        this.noncestr = noncestr;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
