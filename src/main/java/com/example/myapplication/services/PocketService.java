/*
 * Uses the proximity sensor to detect the phone being taken out of a pocket, then raises the alarm
 * through the base class's reSet. Readings within plus or minus 4 count as covered and are
 * ignored. The first uncovered reading only clears firstTime, so the alarm fires on the second
 * uncovered reading.
 */
package com.example.myapplication.services;

import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.IBinder;

public class PocketService extends ServiceBase implements SensorEventListener {

    /**
     * Readings from -4 to 4 inclusive count as covered; for example, 0 is covered and 5 is not.
     */
    private static final int SENSOR_SENSITIVITY = 4;
    protected  boolean firstTime = true;
    private SensorManager mSensorManager;


    @Override
    public void onCreate() {
        super.onCreate();
        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        Sensor s = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        mSensorManager.registerListener(this, s, SensorManager.SENSOR_DELAY_NORMAL);
    }


    @Override
    public void onSensorChanged(SensorEvent se) {
        if (se.sensor.getType() == Sensor.TYPE_PROXIMITY) {
            if (!(se.values[0] >= -SENSOR_SENSITIVITY && se.values[0] <= SENSOR_SENSITIVITY)) {
                if (!firstTime) {
                    // Unregistering before reSet keeps later events from entering reSet again.
                    mSensorManager.unregisterListener(this);
                    reSet();
                }
                firstTime = false;
            }
        }
    }

    @Override
    public void onDestroy() {
        mSensorManager.unregisterListener(this);
        super.onDestroy();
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
    public void onAccuracyChanged(Sensor sensor, int i) {

    }
}
