package ltd.scmyway.yzpt.view;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;

import java.io.File;

/**
 * 按住说话: records a voice message with MediaRecorder while the button is held. On release the
 * file path and the length in whole seconds go to the OnFinishedRecordListener. A recording shorter
 * than one second, or one released after sliding the finger up off the button, is discarded.
 */
public class RecordButton extends AppCompatButton {

    private static final long MIN_LENGTH_MS = 1000;

    public interface OnFinishedRecordListener {
        void onFinishedRecord(String audioPath, int time);
    }

    private OnFinishedRecordListener finishedListener;
    private MediaRecorder recorder;
    private String recordPath;
    private long startTime;
    private boolean canceling;
    private CharSequence idleText;

    public RecordButton(Context context) {
        super(context);
        init();
    }

    public RecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RecordButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The idle label comes from the layout when it sets one.
        idleText = getText().length() > 0 ? getText() : "按住 说话";
        setText(idleText);
    }

    public void setOnFinishedRecordListener(OnFinishedRecordListener listener) {
        this.finishedListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                canceling = false;
                setText("松开 结束");
                startRecording();
                break;
            case MotionEvent.ACTION_MOVE:
                // Sliding above the button marks the recording for cancelling.
                canceling = event.getY() < -getHeight() / 2f;
                setText(canceling ? "松开手指，取消发送" : "松开 结束");
                break;
            case MotionEvent.ACTION_UP:
                setText(idleText);
                finishRecording(canceling);
                break;
            case MotionEvent.ACTION_CANCEL:
                setText(idleText);
                finishRecording(true);
                break;
            default:
                break;
        }
        return true;
    }

    private void startRecording() {
        File dir = new File(getContext().getExternalCacheDir() != null
                ? getContext().getExternalCacheDir() : getContext().getCacheDir(), "voice");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        recordPath = new File(dir, System.currentTimeMillis() + ".amr").getAbsolutePath();
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(recordPath);
            recorder.prepare();
            recorder.start();
            startTime = SystemClock.elapsedRealtime();
        } catch (Exception e) {
            // E.g. no RECORD_AUDIO permission or the microphone is busy.
            e.printStackTrace();
            recorder.release();
            recorder = null;
            new File(recordPath).delete();
            Toast.makeText(getContext(), "录音失败", Toast.LENGTH_SHORT).show();
        }
    }

    private void finishRecording(boolean cancel) {
        if (recorder == null) {
            return;
        }
        long length = SystemClock.elapsedRealtime() - startTime;
        boolean stopped = true;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // stop() throws when no valid audio was captured (e.g. released at once).
            stopped = false;
        }
        recorder.release();
        recorder = null;

        if (cancel || !stopped || length < MIN_LENGTH_MS) {
            new File(recordPath).delete();
            if (!cancel) {
                Toast.makeText(getContext(), "录音时间太短", Toast.LENGTH_SHORT).show();
            }
            return;
        }
        if (finishedListener != null) {
            finishedListener.onFinishedRecord(recordPath, Math.round(length / 1000f));
        }
    }
}
