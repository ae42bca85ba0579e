package com.example.myapplication.services;

import android.content.Intent;

/**
 * Wired headset watcher: unplugging the headset ("state" 0) raises the alarm.
 */
public class HandFreeService extends BroadcastAlarmService {

    @Override
    protected String action() {
        return Intent.ACTION_HEADSET_PLUG;
    }

    @Override
    protected boolean fires(Intent intent) {
        return intent.getIntExtra("state", -1) == 0;
    }
}
