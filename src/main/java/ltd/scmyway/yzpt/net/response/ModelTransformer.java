/*
 * Lets callers that handle code and msg themselves keep the whole envelope, while failures still
 * reach them only as ApiException.
 */
package ltd.scmyway.yzpt.net.response;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import ltd.scmyway.yzpt.net.exception.ApiException;

/**
 * 原样交出整个 Response，不论 code 是多少，由调用者自己判断 code 和 msg。
 * 只有网络、解析等错误转成 ApiException。
 */
public class ModelTransformer {

    public static <R extends Response> ObservableTransformer<R, R> handleResult() {
        // onErrorResumeNext replaces only the error; items pass through untouched, whatever their
        // code.
        return upstream -> upstream
                .onErrorResumeNext((Throwable throwable) -> Observable.error(ApiException.handleException(throwable)));
    }
}
