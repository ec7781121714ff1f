/*
 * Records microphone audio into one AMR file in the cache directory and drives a CareView tip
 * through each stage. init must run before startRecord, because it sets the file. startRecord
 * builds a recorder and starts a 200 ms volume poll on the main thread. willCancelRecord and
 * continueRecord only flip the cancel flag and the tip mode. stopRecord releases the recorder,
 * then either deletes the file or shows the finished tip for 500 ms. The recorder, the poll and
 * the flag are shared state, and release is the one place that stops the poll and frees the
 * recorder.
 */
package com.drarerix.chat.ui.weight.record;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;

/**
 * 用MediaRecorder录制语音，并把音量和状态交给CareView的提示显示
 */
public class CarePresenterImpl<V extends CareView> implements CarePresenter {
    public static final int MODE_NORMAL = 0;
    public static final int MODE_CANCEL = 1;

    private final Context context;
    private final V view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaRecorder recorder;
    private File file;
    private boolean cancel;

    private final Runnable volume = new Runnable() {
        @Override
        public void run() {
            if (recorder != null) {
                // getMaxAmplitude gives the peak since the previous call, scaled to 0..100 against
                // 32767; for example 16384 gives 16384*100/32767 = 50, and min caps anything above
                // the scale.
                view.updateTipProgress(Math.min(100, recorder.getMaxAmplitude() * 100 / 32767));
                // The poll reposts itself only while a recorder exists; release removes the
                // callback and nulls the recorder, so the loop ends.
                handler.postDelayed(this, 200);
            }
        }
    };

    public CarePresenterImpl(Context context, V view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void init() {
        file = new File(context.getCacheDir(), "care_voice.amr");
    }

    @Override
    public void startRecord() {
        cancel = false;
        view.showTipView();
        view.resetTip();
        try {
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.prepare();
            recorder.start();
            handler.post(volume);
        } catch (Exception e) {
            Log.e("CarePresenter", "startRecord: ", e);
            // On a failed setup the recorder is freed and nulled, so the volume loop and a later
            // stopRecord find nothing left to stop.
            release();
        }
    }

    @Override
    public void willCancelRecord() {
        cancel = true;
        view.setTipMode(MODE_CANCEL);
    }

    @Override
    public void continueRecord() {
        cancel = false;
        view.setTipMode(MODE_NORMAL);
    }

    @Override
    public void stopRecord() {
        view.showTipLoading();
        release();
        if (cancel) {
            file.delete();
            view.hideTipView();
        } else {
            view.finishTip();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    view.hideTipView();
                }
            }, 500);
        }
    }

    private void release() {
        handler.removeCallbacks(volume);
        if (recorder != null) {
            try {
                // stop throws when the recorder never started or captured nothing; the exception
                // is swallowed so release and nulling still happen.
                recorder.stop();
            } catch (Exception ignored) {
            }
            recorder.release();
            recorder = null;
        }
    }
}
