/*
 * Downloads a file from the server's file/downfile/ path to a local path on a new plain thread and
 * reports progress through DownloadCallback. Every callback is posted to the main looper through
 * one shared Handler, so they arrive in the order onStart, onTotal, some onNext calls, then
 * onComplete. A failed request, a failed read or a failed write ends with onError instead of
 * onComplete.
 */
package ltd.scmyway.yzpt.net;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import ltd.scmyway.yzpt.consts.Consts;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 下载新版本安装包：从文件服务 file/downfile/<fileName> 下载到 savePath。
 * 在后台线程下载，回调都切回主线程。
 */
public class DownLoadApk {
    /**
     * Bound to the main looper, so each posted callback runs on the UI thread in the order it was
     * posted.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void Download(final String savePath, final String fileName, final DownloadCallback callback) {
        // fileName is appended as it is, without URL encoding, so it must already be a valid path
        // segment.
        final String url = Consts.BASE_URL + "file/downfile/" + fileName;
        new Thread(() -> {
            // Posted rather than called, so onStart runs on the main thread and may run after the
            // request has already begun.
            handler.post(callback::onStart);
            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder().url(url).build();
            try (Response response = client.newCall(request).execute()) {
                ResponseBody body = response.body();
                // A non-2xx status or a missing body becomes an IOException, so the single catch
                // below reports it through onError.
                if (!response.isSuccessful() || body == null) {
                    throw new IOException("下载失败(" + response.code() + ")");
                }
                // contentLength is -1 when the server sends no length, so onTotal can receive -1.
                final int total = (int) body.contentLength();
                handler.post(() -> callback.onTotal(total));
                File file = new File(savePath);
                File parent = file.getParentFile();
                // The result of mkdirs is not checked; if it fails, the FileOutputStream below
                // throws and the catch reports that.
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                // try-with-resources closes both streams before onComplete is posted, so the file
                // is fully written by the time that callback runs.
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buf = new byte[8192];
                    int len;
                    int sum = 0;
                    // Starts at 0, so the first chunk always reports progress.
                    long lastPost = 0;
                    while ((len = in.read(buf)) != -1) {
                        out.write(buf, 0, len);
                        sum += len;
                        // 每 100ms 报告一次进度，避免主线程消息过多
                        long now = System.currentTimeMillis();
                        // With chunks arriving every 10 ms, only about one chunk in ten posts an
                        // onNext.
                        if (now - lastPost >= 100) {
                            lastPost = now;
                            // Copied into a final local because the lambda runs later on the main
                            // thread while sum keeps growing.
                            final int value = sum;
                            handler.post(() -> callback.onNext(value));
                        }
                    }
                    final int value = sum;
                    // Reported once more after the loop, so the last onNext equals the full byte
                    // count even when the throttle skipped the final chunks.
                    handler.post(() -> callback.onNext(value));
                }
                handler.post(callback::onComplete);
            } catch (final Exception e) {
                // Catches network and file errors alike; the partly written file is left on disk.
                handler.post(() -> callback.onError(e));
            }
        }).start();
    }
}
