/*
 * Login reply that holds only the access token; the underscored name matches the JSON key
 * access_token.
 */
package ltd.scmyway.wyfw.common.bean;

/**
 * 登录令牌
 */
public class Token {
    private String access_token;//访问令牌

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }
}
