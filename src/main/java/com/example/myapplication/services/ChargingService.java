package com.example.myapplication.services;

import android.content.Intent;

/**
 * Charger watcher: unplugging the charger raises the alarm.
 */
public class ChargingService extends BroadcastAlarmService {

    @Override
    protected String action() {
        return Intent.ACTION_POWER_DISCONNECTED;
    }

    @Override
    protected boolean fires(Intent intent) {
        return true;
    }
}
