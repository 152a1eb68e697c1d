package ltd.scmyway.yzpt.net;

/**
 * 下载进度回调，全部在主线程调用。
 */
public interface DownloadCallback {
    /** 开始下载 */
    void onStart();

    /** 文件总字节数 */
    void onTotal(int total);

    /** 已下载的字节数 */
    void onNext(int value);

    /** 下载完成 */
    void onComplete();

    /** 下载失败 */
    void onError(Throwable e);
}
