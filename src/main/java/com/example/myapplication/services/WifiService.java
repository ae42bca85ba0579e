/*
 * Gives BroadcastAlarmService the Wi-Fi state-change broadcast and fires only once Wi-Fi is
 * disabled.
 */
package com.example.myapplication.services;

import android.content.Intent;
import android.net.wifi.WifiManager;

/**
 * Wi-Fi watcher: Wi-Fi being turned off raises the alarm.
 */
public class WifiService extends BroadcastAlarmService {

    @Override
    protected String action() {
        return WifiManager.WIFI_STATE_CHANGED_ACTION;
    }

    @Override
    protected boolean fires(Intent intent) {
        // A missing extra reads as UNKNOWN, and the in-between disabling state does not fire
        // either.
        return intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN)
                == WifiManager.WIFI_STATE_DISABLED;
    }
}
