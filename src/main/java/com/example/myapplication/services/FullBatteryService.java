package com.example.myapplication.services;

import android.content.Intent;
import android.os.BatteryManager;

/**
 * Battery watcher: the battery reaching full while charging raises the alarm.
 */
public class FullBatteryService extends BroadcastAlarmService {

    @Override
    protected String action() {
        return Intent.ACTION_BATTERY_CHANGED;
    }

    @Override
    protected boolean fires(Intent intent) {
        return intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1) == BatteryManager.BATTERY_STATUS_FULL;
    }
}
