/*
 * The one error type that reaches callers of the network layer. handleException turns any
 * Throwable from Retrofit, Gson or OkHttp into an ApiException with a number code and a message
 * the user can read, and both transformers call it on every error. For an HTTP error the code is
 * the HTTP status and only the message comes from the body's envelope. Parse failures, I/O
 * failures and anything else get the three local codes.
 */
package ltd.scmyway.yzpt.net.exception;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.stream.MalformedJsonException;

import java.io.IOException;

import ltd.scmyway.yzpt.net.response.Response;
import okhttp3.ResponseBody;
import retrofit2.HttpException;

/**
 * 请求失败。code 为服务器返回的 code，或下面的本地错误码、HTTP 状态码；
 * displayMessage 是可以直接提示给用户的文字。
 * code 200 表示服务器成功但没有数据，界面不提示。
 */
public class ApiException extends Exception {
    /** 未知错误 */
    public static final int UNKNOWN = 1000;
    /** 解析错误 */
    public static final int PARSE_ERROR = 1001;
    /** 网络错误 */
    public static final int NETWORK_ERROR = 1002;

    private int code;
    private String displayMessage;

    /**
     * Used by ResponseTransformer for failures the server reports in the envelope, where there is
     * no cause to attach.
     */
    public ApiException(int code, String displayMessage) {
        super(displayMessage);
        this.code = code;
        this.displayMessage = displayMessage;
    }

    /**
     * Keeps the original throwable as the cause, so its stack trace survives the conversion.
     */
    public ApiException(int code, String displayMessage, Throwable cause) {
        super(displayMessage, cause);
        this.code = code;
        this.displayMessage = displayMessage;
    }

    public int getCode() {
        return code;
    }

    public String getDisplayMessage() {
        return displayMessage;
    }

    /**
     * 把任意异常转换成 ApiException。HTTP 错误的响应体如果是 {code,msg} 格式，就用它的 code 和 msg。
     */
    public static ApiException handleException(Throwable e) {
        // Errors that are already converted pass through unchanged, so a second conversion keeps
        // the first code and message.
        if (e instanceof ApiException) {
            return (ApiException) e;
        }
        if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;
            int status = httpException.code();
            String msg = null;
            retrofit2.Response<?> response = httpException.response();
            ResponseBody body = response == null ? null : response.errorBody();
            if (body != null) {
                try {
                    // Parsed as the raw Response type and only msg is used; body.string() consumes
                    // the error body, so it cannot be read a second time.
                    Response<?> envelope = new Gson().fromJson(body.string(), Response.class);
                    if (envelope != null) {
                        msg = envelope.getMsg();
                    }
                } catch (Exception ignored) {
                    // 响应体不是 JSON，使用默认提示
                }
            }
            // Fallback when the body gave no usable msg; for example a 503 with an HTML body
            // yields 网络错误(503), and a 401 yields the re-login text.
            if (msg == null || msg.isEmpty()) {
                msg = status == 401 ? "登录已失效，请重新登录" : "网络错误(" + status + ")";
            }
            return new ApiException(status, msg, e);
        }
        // Checked before IOException because MalformedJsonException is itself an IOException and
        // would otherwise be reported as a network failure.
        if (e instanceof JsonParseException || e instanceof MalformedJsonException) {
            return new ApiException(PARSE_ERROR, "数据解析错误", e);
        }
        // Covers timeouts, unreachable hosts and the other I/O failures from OkHttp.
        if (e instanceof IOException) {
            return new ApiException(NETWORK_ERROR, "网络连接失败，请检查网络", e);
        }
        return new ApiException(UNKNOWN, "未知错误", e);
    }
}
