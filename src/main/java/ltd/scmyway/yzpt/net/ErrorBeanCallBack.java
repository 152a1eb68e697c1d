/*
 * An abstract callback whose subclasses must supply both the success handler and the failure
 * handler.
 */
package ltd.scmyway.yzpt.net;

import ltd.scmyway.yzpt.net.exception.ApiException;

/**
 * 自己接收失败的回调：请求失败时调用 getFail，而不是 PresenterCallBack.getFail。
 */
public abstract class ErrorBeanCallBack<T> {
    public abstract void getSuccess(T t);

    public abstract void getFail(ApiException e);
}
