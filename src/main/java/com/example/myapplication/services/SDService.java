/*
 * Polls every 1.5 seconds for a removable storage volume and raises the alarm through reSet when
 * one appears. On each run the runnable checks the lock type. If it is DEFAULT, the runnable stops
 * itself and the service. Otherwise it either triggers the alarm or posts itself again.
 */
package com.example.myapplication.services;

import android.content.Context;
import android.os.Handler;

import androidx.core.content.ContextCompat;

import com.example.myapplication.model.LockType;

public class SDService extends ServiceBase {

    Handler handler = new Handler();

    Runnable runnable = new Runnable() {
        public void run() {
            if (saveValue.getLockType() == LockType.DEFAULT) {
                handler.removeCallbacks(runnable);
                stopSelf();
            } else {
                boolean removable = hasRealRemovableSdCard(SDService.this);
                if (removable) {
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
        // Removing pending callbacks keeps the poll from running after the service is gone.
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }

    public static boolean hasRealRemovableSdCard(Context context) {
        // getExternalFilesDirs returns one entry per storage volume, with primary storage first,
        // so two or more entries are taken to mean a card is present.
        return ContextCompat.getExternalFilesDirs(context, null).length >= 2;
    }
}
