package com.example.myapplication.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Base of the detection services that watch one system broadcast: the first one that fires()
 * accepts calls reSet() once. A sticky broadcast is delivered at once with the current state.
 */
abstract class BroadcastAlarmService extends ServiceBase {

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (receiver != null && fires(intent)) {
                // Unregistering first stops later broadcasts from calling reSet() again.
                unregisterReceiver(receiver);
                receiver = null;
                reSet();
            }
        }
    };

    /** The broadcast this service watches. */
    protected abstract String action();

    /** Whether this broadcast is the one that raises the alarm. */
    protected abstract boolean fires(Intent intent);

    @Override
    public void onCreate() {
        super.onCreate();
        registerReceiver(receiver, new IntentFilter(action()));
    }

    @Override
    public void onDestroy() {
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
        super.onDestroy();
    }
}
