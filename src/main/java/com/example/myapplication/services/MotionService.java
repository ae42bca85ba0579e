/*
 * Watches the accelerometer and treats a sudden change in the X or Y reading as movement, then
 * hands off to the base class's reSet to raise the alarm. onCreate registers the listener after
 * the base class has loaded settings and posted the notification, and the first reading only seeds
 * the stored values.
 */
package com.example.myapplication.services;

import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.IBinder;
import android.util.Log;

public class MotionService extends ServiceBase implements SensorEventListener {

    private float xLast, yLast;
     SensorManager sm;
    private boolean start = true;

    @Override
    public void onDestroy() {
        Log.i("service", "Motion Service Destroyed");
        sm.unregisterListener(this);
        super.onDestroy();
    }


    @Override
    public void onCreate() {
        super.onCreate();
        sm = (SensorManager) getSystemService(SENSOR_SERVICE);
        sm.registerListener(this,
                sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        Log.i("s-run", "motion service runing");
        float x = event.values[0];
        float y = event.values[1];

        // The first event has nothing to compare against, so it only records the baseline.
        if (start) {
            xLast = x;
            yLast = y;
            start = false;
        } else {
            // Each difference works out to |delta| / sqrt(2); X moving from 0.0 to 1.0 gives about
            // 0.707, which is above 0.50, so a change over roughly 0.71 on either axis trips the
            // alarm.
            double difX = Math.sqrt((xLast - x) * (xLast - x) / 2);
            double difY = Math.sqrt((yLast - y) * (yLast - y) / 2);

            if (difX > .50 || difY > .50) {
                // Unregistering before reSet stops further events from reaching reSet while the
                // service shuts down.
                sm.unregisterListener(this);
                reSet();
            }
            xLast = x;
            yLast = y;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }
}
