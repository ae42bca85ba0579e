/*
 * Gives BroadcastAlarmService the Bluetooth state-change broadcast and fires only on the off
 * state.
 */
package com.example.myapplication.services;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;

/**
 * Bluetooth watcher: Bluetooth being turned off raises the alarm.
 */
public class BlueToothService extends BroadcastAlarmService {

    @Override
    protected String action() {
        return BluetoothAdapter.ACTION_STATE_CHANGED;
    }

    @Override
    protected boolean fires(Intent intent) {
        // A missing extra reads as ERROR and the turning-off state differs too, so neither fires.
        return intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR) == BluetoothAdapter.STATE_OFF;
    }
}
