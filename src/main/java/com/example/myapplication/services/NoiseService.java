package com.example.myapplication.services;

import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.IBinder;

import java.io.IOException;

/**
 * Microphone watcher: a peak amplitude above 5000 within a polling window triggers reSet().
 */
public class NoiseService extends ServiceBase {
    private MediaRecorder mRecorder = null;

    @Override
    public void onCreate() {
        super.onCreate();
        // If prepare() throws, no polling is started and the service keeps only its notification.
        // The unstarted recorder is released, so stop() at destroy skips it.
        try {
            start();
        } catch (IOException ignored) {
            mRecorder.release();
            mRecorder = null;
        }
    }

    /**
     * starts MediaRecorder to fetch amplitude.
     *
     * @throws IOException if the recorder cannot be prepared
     */
    public void start() throws IOException {
        // The null guard makes repeated start() calls no-ops. MediaRecorder requires these setters
        // in this order before prepare().
        if (mRecorder == null) {
            mRecorder = new MediaRecorder();
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            // The audio is discarded; only getMaxAmplitude() is read.
            mRecorder.setOutputFile("/dev/null");
            mRecorder.prepare();
            mRecorder.start();
            handler.post(runnable);
        }
    }

    /**
     * releases MediaRecorder.
     */
    public void stop() {
        if (mRecorder != null) {
            mRecorder.stop();
            mRecorder.release();
            mRecorder = null;
        }
        handler.removeCallbacks(runnable);
    }

    /**
     * @return amplitude.
     */
    public double getAmplitude() {
        if (mRecorder != null)
            return (mRecorder.getMaxAmplitude());
        else
            return 0;
    }


    Handler handler = new Handler();

    Runnable runnable = new Runnable() {
        public void run() {
            // getMaxAmplitude() returns the peak since the previous call on a 0..32767 scale, so
            // each poll covers roughly the last 1500 ms.
            if (getAmplitude() > 5000) {
                reSet();
            }
            handler.postDelayed(runnable, 1500);
        }
    };


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // stop() also removes the pending runnable, which ends the polling loop.
        stop();
    }

}
