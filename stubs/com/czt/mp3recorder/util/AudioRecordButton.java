// Stand-in for the mp3recorder chat library's com.czt.mp3recorder.util.AudioRecordButton (not served
// by a registry). Hold to record through Android's MediaRecorder (AMR), release to finish: the
// listener gets the length in seconds and the file; a slide off the button or a cancel throws the
// recording away.
package com.czt.mp3recorder.util;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

import java.io.File;
import java.util.UUID;

public class AudioRecordButton extends Button {

    public interface AudioFinishRecorderListener {
        void onFinished(float seconds, File file);
    }

    private static final String TEXT_NORMAL = "\u6309\u4f4f \u8bf4\u8bdd";
    private static final String TEXT_RECORDING = "\u677e\u5f00 \u7ed3\u675f";

    private AudioFinishRecorderListener listener;
    private MediaRecorder recorder;
    private File currentFile;
    private long startTime;

    public AudioRecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText(TEXT_NORMAL);
    }

    public void setAudioFinishRecorderListener(AudioFinishRecorderListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startRecording();
                return true;
            case MotionEvent.ACTION_UP:
                boolean inside = event.getX() >= 0 && event.getY() >= 0
                        && event.getX() <= getWidth() && event.getY() <= getHeight();
                finishRecording(inside);
                return true;
            case MotionEvent.ACTION_CANCEL:
                finishRecording(false);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void startRecording() {
        File dir = new File(Environment.getExternalStorageDirectory(), "AppOrientsecAdviser/voice");
        dir.mkdirs();
        currentFile = new File(dir, UUID.randomUUID().toString() + ".amr");
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(currentFile.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            recorder.release();
            recorder = null;
            currentFile = null;
            return;
        }
        startTime = SystemClock.elapsedRealtime();
        setText(TEXT_RECORDING);
    }

    private void finishRecording(boolean keep) {
        setText(TEXT_NORMAL);
        if (recorder == null) {
            return;
        }
        float seconds = (SystemClock.elapsedRealtime() - startTime) / 1000f;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            keep = false;
        }
        recorder.release();
        recorder = null;
        File file = currentFile;
        currentFile = null;
        if (keep && listener != null) {
            listener.onFinished(seconds, file);
        } else {
            file.delete();
        }
    }
}
