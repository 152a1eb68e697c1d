/*
 * Unwraps the envelope for callers that want only data, and turns every other outcome into an
 * error, so subscribers have a single success path.
 */
package ltd.scmyway.yzpt.net.response;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import ltd.scmyway.yzpt.net.exception.ApiException;

/**
 * 取出 data：code 200 且 data 不为空时发出 data；
 * 其余情况（code 不是 200，或 code 200 但没有 data）都发出 ApiException(code, msg)。
 * 网络、解析等错误也转成 ApiException。
 */
public class ResponseTransformer {

    public static <T> ObservableTransformer<Response<T>, T> handleResult() {
        return upstream -> upstream
                .onErrorResumeNext((Throwable throwable) -> Observable.error(ApiException.handleException(throwable)))
                .flatMap(response -> {
                    // RxJava 2 does not allow null items, so a 200 with null data becomes an
                    // ApiException with code 200.
                    if (response.getCode() == 200 && response.getData() != null) {
                        return Observable.just(response.getData());
                    }
                    return Observable.error(new ApiException(response.getCode(), response.getMsg()));
                });
    }
}
