/*
 * Polls the SIM state every 1.5 seconds and raises the alarm through reSet once the SIM is
 * reported absent. If the saved lock type is DEFAULT, polling ends and the service stops itself
 * without raising the alarm.
 */
package com.example.myapplication.services;

import android.content.Context;
import android.os.Handler;
import android.telephony.TelephonyManager;

import com.example.myapplication.model.LockType;

public class SimService extends ServiceBase {

    Handler handler = new Handler();

    Runnable runnable = new Runnable() {
        public void run() {
            // The lock type is read again on every run, so changing it to DEFAULT ends the polling
            // on the next run.
            if (saveValue.getLockType() == LockType.DEFAULT) {
                handler.removeCallbacks(runnable);
                stopSelf();
            } else {

                boolean simAbsent = checkSim();
                if (simAbsent) {
                    handler.removeCallbacks(runnable);
                    reSet();
                } else {
                    handler.postDelayed(runnable, 1500);
                }
            }
        }
    };


    @Override
    public void onCreate() {
        super.onCreate();
        handler.post(runnable);
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }

    private boolean checkSim() {
        int simState = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getSimState();
        // Only SIM_STATE_ABSENT counts as removal; states such as unknown or PIN-locked keep the
        // poll going.
        if (simState == TelephonyManager.SIM_STATE_ABSENT) {
            return true;
        } else
            return false;
    }
}
