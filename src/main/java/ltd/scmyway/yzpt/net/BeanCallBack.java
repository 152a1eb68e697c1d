package ltd.scmyway.yzpt.net;

/**
 * 请求成功的回调。失败由 Presenter 交给共享的 PresenterCallBack。
 * 只有一个方法，所以 Kotlin 可以写成 BeanCallBack<T> { ... }。
 */
public interface BeanCallBack<T> {
    void getSuccess(T t);
}
