/*
 * Generic envelope that Gson fills from each reply, where T is the payload type. code is an int,
 * so a reply with no code reads as 0, not 200.
 */
package ltd.scmyway.yzpt.net.response;

/**
 * 服务器每个回复的外层：{"code":200,"msg":"...","data":...}，code 200 表示成功。
 */
public class Response<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
