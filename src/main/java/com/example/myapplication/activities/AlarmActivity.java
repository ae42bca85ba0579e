/*
 * Arms a device-watching alarm of the kind stored in SaveValue's lock type (Wi-Fi, charger, full
 * battery, motion, headset, pocket or Bluetooth) after a visible countdown. A tap on start checks
 * the mode's precondition in startClick, registers a broadcast receiver for that mode, and
 * schedules the Handler runnable that counts saveValue.getTime() seconds down once per second.
 * When the count reaches zero the runnable checks the condition again: if it holds, setHeading
 * starts the matching service; otherwise the screen returns to its idle state. The click handlers,
 * the runnable and the receivers share the time counter, the alram_trigger field and SaveValue's
 * on/off and set-alarm flags, and every cancel path repeats the same reset steps. Interstitial and
 * banner ads are also loaded, and the ad units depend on the lock type.
 */
package com.example.myapplication.activities;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.example.myapplication.AdsHelper.InterstitialHelper;
import com.example.myapplication.R;
import com.example.myapplication.model.LockType;
import com.example.myapplication.model.SaveValue;
import com.example.myapplication.other.Utils;
import com.example.myapplication.services.BlueToothService;
import com.example.myapplication.services.ChargingService;
import com.example.myapplication.services.FullBatteryService;
import com.example.myapplication.services.HandFreeService;
import com.example.myapplication.services.MotionService;
import com.example.myapplication.services.PocketService;
import com.example.myapplication.services.ServiceBase;
import com.example.myapplication.services.WifiService;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * Also acts as the click listener for the start button, the stop button and the startText label,
 * and onClick tells them apart by view id.
 */
public class AlarmActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Holds the banner that loadBanner or loadBanner2 creates. A new AdView replaces it each time
     * one of them runs.
     */
    private AdView adView;
    /**
     * Only one of these two buttons is visible at a time. While a countdown runs, stop is shown;
     * otherwise start is shown.
     */
    View start, stop;
    private FrameLayout adContainerView;
    private TextView heading, startText;
    /**
     * Set true when startClick begins a countdown and set false when the countdown reaches zero
     * and arms. A tap on startText cancels only while this is true.
     */
    boolean alram_trigger = false;
    /**
     * Shows the countdown digits at text size 50 while counting, and a status text at size 18
     * otherwise.
     */
    private TextView animation_textview;

    /**
     * Persistent store read on every decision here: lock type, countdown length, counter, and the
     * two flags isAlarmonoff and isSetAlarm. This class only ever clears isSetAlarm.
     */
    private SaveValue saveValue;
    SharedPreferences prefs;
    private ConstraintLayout mainview;
    private FrameLayout admobView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm);
        saveValue = new SaveValue(AlarmActivity.this);
        Log.i("hhh activity start","alaramonofff"+saveValue.isAlarmonoff());
        prefs = PreferenceManager.getDefaultSharedPreferences(AlarmActivity.this);
        // Interstitials load only for users who have not purchased and who are online. The ad unit
        // is picked per lock type, and BLUE_TOOTH has no case, so it loads none.
        if (!Utils.is_purchase && Utils.isconnected(this)) {
            switch (saveValue.getLockType()) {
                case WIFI:
                    InterstitialHelper.INSTANCE.loadInterstitialAd(this, getResources().getString(R.string.interstitial_wifi));
                    Log.i("ads",": load with wifi");

                    break;
                case CHARGING:
                    InterstitialHelper.INSTANCE.loadInterstitialAd(this, getResources().getString(R.string.interstitial_charger));
                    Log.i("ads",": load with charger");
                    break;
                case FUll_BATERRY:
                    InterstitialHelper.INSTANCE.loadInterstitialAd(this, getResources().getString(R.string.interstitial_fullbattery));
                    Log.i("ads",": load with full baterry");
                    break;
                case POCKET:
                    InterstitialHelper.INSTANCE.loadInterstitialAd(this, getResources().getString(R.string.interstitial_proximity));
                    Log.i("ads",": load with proximity");
                    break;
                case HAND_FREE:
                    InterstitialHelper.INSTANCE.loadInterstitialAd(this, getResources().getString(R.string.interstitial_handfree));
                    Log.i("ads",": load with handfree");
                    break;
                case MOTION:
                    InterstitialHelper.INSTANCE.loadInterstitialAd(this, getResources().getString(R.string.interstitial_motion));
                    Log.i("ads",": load with motion");
                    break;
            }
        }
        // Banner placement is split into two groups, each with its own ad unit. BLUE_TOOTH matches
        // neither group, so adContainerView stays unassigned and no banner is posted.
        switch (saveValue.getLockType()) {
            case WIFI:
            case FUll_BATERRY:
            case HAND_FREE:
                adContainerView = findViewById(R.id.ad_view_container);
                // Since we're loading the banner based on the adContainerView size, we need to wait until this
                // view is laid out before we can get the width.
                adContainerView.post(new Runnable() {
                    @Override
                    public void run() {
                        loadBanner();
                    }
                });
                break;
            case POCKET:
            case MOTION:
            case CHARGING:
                adContainerView = findViewById(R.id.ad_view_container);;
                // Since we're loading the banner based on the adContainerView size, we need to wait until this
                // view is laid out before we can get the width.
                adContainerView.post(new Runnable() {
                    @Override
                    public void run() {
                        loadBanner2();
                    }
                });
                break;
        }
        // These views are bound after the banner Runnables are posted, which is fine because those
        // Runnables run only after layout. The text views must be bound before
        // setHeadingOnActivityStart below uses them.
        heading = findViewById(R.id.heading);
        startText = findViewById(R.id.startText);
        animation_textview = findViewById(R.id.animation_text);
        start = findViewById(R.id.start);
        stop = findViewById(R.id.stop);

        // Repeats the steps in onBackPressed, so the on-screen back button and the system back key
        // close the screen the same way.
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back_key_pressed = true;
                try {
                    // Drops the pending countdown tick. Without this, the runnable could fire once
                    // more after the activity starts finishing.
                    handler.removeCallbacks(runnable);
                    // The on flag is cleared only when no alarm has been set, so an armed alarm
                    // stays on after the screen closes and only an unfinished countdown is
                    // discarded.
                    if (!saveValue.isSetAlarm()) {
                        saveValue.setAlarm_on_off(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                finishActivity();
            }
        });
        findViewById(R.id.setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), SettingActivity.class));
                // Opening settings halts the countdown and, as back does, clears the on flag of an
                // alarm not yet set, so onResume's start button begins a new countdown on return.
                handler.removeCallbacks(runnable);
                if (!saveValue.isSetAlarm()) {
                    saveValue.setAlarm_on_off(false);
                }
                // Restores the small status text size, since the countdown digits were drawn at
                // size 50.
                animation_textview.setTextSize(18);
            }
        });
        start.setOnClickListener(this);
        stop.setOnClickListener(this);
        startText.setOnClickListener(this);

        // Starts in the deactivated look without touching any service. onResume then replaces the
        // texts from the stored set-alarm flag.
        setHeadingOnActivityStart(getResources().getString(R.string.deactivated));
    }

    /**
     * Runs on first show and on every return, for example from SettingActivity or
     * ConntectChargerActivity. It rebuilds the labels from isSetAlarm. The start button is visible
     * in both branches, and onClick uses isAlarmonoff to decide whether a tap arms or disarms.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!saveValue.isSetAlarm()) {
            startText.setText(getResources().getString(R.string.tap_to_activate));
            animation_textview.setText(getResources().getString(R.string.activate));
            start.setVisibility(View.VISIBLE);
            stop.setVisibility(View.GONE);
        } else {
            start.setVisibility(View.VISIBLE);
            stop.setVisibility(View.GONE);
            startText.setText(getResources().getString(R.string.tap_to_deactivate));
            animation_textview.setText(getResources().getString(R.string.alarm_activated));
        }

        Log.i("hhh on reume","alaramonofff "+saveValue.isAlarmonoff());
    }

    /**
     * Updates startText and the heading for the current lock type, and also starts or stops that
     * mode's service. It is called with the activated string when a countdown ends successfully
     * and with the deactivated string on every cancel. The argument is compared with the localized
     * resource text, so callers must pass exactly those resources. For example, WIFI with
     * activated starts WifiService if the radio is on, and otherwise only shows a toast.
     */
    private void setHeading(String isOnoff) {
        if (isOnoff.equals(getResources().getString(R.string.activated))) {
            startText.setText(getResources().getString(R.string.tap_to_deactivate));
        } else {
            startText.setText(getResources().getString(R.string.tap_to_activate));
        }
        try {
            switch (saveValue.getLockType()) {
                case WIFI:
                    heading.setText(getResources().getString(R.string.wifi_detection));
                    if (isOnoff.equals(getResources().getString(R.string.activated))) {
                        // isWifiConnect reports only whether the Wi-Fi radio is enabled, so a
                        // service can start while no network is joined.
                        if (isWifiConnect()) {
                            startService(new Intent(this, WifiService.class));
                        } else {
                            Toast.makeText(this, getResources().getString(R.string.connect_to_wifi), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // Stopping is wrapped on its own so that an IllegalStateException here
                        // does not skip the rest. The outer catch also covers every other branch.
                        try {
                            stopService(new Intent(this, WifiService.class));
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case CHARGING:
                    heading.setText(getResources().getString(R.string.charger_detection));
                    if (isOnoff.equals(getResources().getString(R.string.activated))) {
                        // When no AC or USB power is present, the service is not started. Instead
                        // the user is sent to ConntectChargerActivity with selectKey 2.
                        if (isConnected()) {
                            startService(new Intent(this, ChargingService.class));
                        } else {
                            startActivity(new Intent(this, ConntectChargerActivity.class).putExtra("selectKey", 2));
                        }
                    } else {
                        stopService(new Intent(this, ChargingService.class));
                    }
                    break;
                case FUll_BATERRY:
                    heading.setText(getResources().getString(R.string.battery_full_alarm));
                    if (isOnoff.equals(getResources().getString(R.string.activated))) {
                        if (isConnected()) {
                            startService(new Intent(this, FullBatteryService.class));
                        } else {
                            // Full-battery mode has the same charger requirement and the same
                            // redirect as charging mode.
                            startActivity(new Intent(this, ConntectChargerActivity.class).putExtra("selectKey", 2));
                        }
                    } else {
                        stopService(new Intent(this, FullBatteryService.class));
                    }
                    break;
                case MOTION:
                    if (isOnoff.equals(getResources().getString(R.string.activated))) {
                        startService(new Intent(this, MotionService.class));
                    } else {
                        stopService(new Intent(this, MotionService.class));
                    }
                    heading.setText(getResources().getString(R.string.motion_detection));
                    break;
                case HAND_FREE:
                    heading.setText(getResources().getString(R.string.handsfree_detection));
                    if (isOnoff.equals(getResources().getString(R.string.activated))) {
                        startService(new Intent(this, HandFreeService.class));
                    } else {
                        stopService(new Intent(this, HandFreeService.class));
                    }
                    break;
                case POCKET:
                    heading.setText(getResources().getString(R.string.proximity_detection));
                    if (isOnoff.equals(getResources().getString(R.string.activated))) {
                        startService(new Intent(this, PocketService.class));
                    } else {
                        stopService(new Intent(this, PocketService.class));
                    }
                    break;
                case BLUE_TOOTH:
                    heading.setText(getResources().getString(R.string.blue_tooth_alarm));
                    if (isOnoff.equals(getResources().getString(R.string.activated))) {
                        startService(new Intent(this, BlueToothService.class));
                    } else {
                        stopService(new Intent(this, BlueToothService.class));
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the same labels as setHeading but starts or stops no service. That makes it safe to
     * call while the screen is being created.
     */
    private void setHeadingOnActivityStart(String isOnoff) {
        if (isOnoff.equals(getResources().getString(R.string.activated))) {
            startText.setText(getResources().getString(R.string.tap_to_deactivate));
        } else {
            startText.setText(getResources().getString(R.string.tap_to_activate));
        }
        switch (saveValue.getLockType()) {
            case WIFI:
                heading.setText(getResources().getString(R.string.wifi_detection));
                break;
            case CHARGING:
                heading.setText(getResources().getString(R.string.charger_detection));
                break;
            case FUll_BATERRY:
                heading.setText(getResources().getString(R.string.battery_full_alarm));
                break;
            case MOTION:
                heading.setText(getResources().getString(R.string.motion_detection));
                break;
            case HAND_FREE:
                heading.setText(getResources().getString(R.string.handsfree_detection));
                break;
            case POCKET:
                heading.setText(getResources().getString(R.string.proximity_detection));
                break;
            case BLUE_TOOTH:
                heading.setText(getResources().getString(R.string.blue_tooth_alarm));
                break;
        }
    }


    /**
     * Passing a null receiver with ACTION_BATTERY_CHANGED returns the last sticky battery
     * broadcast without registering anything. EXTRA_PLUGGED defaults to -1, and only AC or USB
     * count as connected, so wireless charging or unplugged (0) returns false.
     */
    public boolean isConnected() {
        Intent intent = AlarmActivity.this.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
        if (plugged == BatteryManager.BATTERY_PLUGGED_AC || plugged == BatteryManager.BATTERY_PLUGGED_USB)
            return true;
        else return false;
    }

    /**
     * Checks only for a wired headset, so Bluetooth audio counts as not connected.
     */
    public boolean isHandFreeConnect() {
        AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        return mAudioManager.isWiredHeadsetOn();
    }

    /**
     * Returns true whenever the Wi-Fi radio is switched on, whether or not it is joined to a
     * network.
     */
    public boolean isWifiConnect() {
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifiManager.isWifiEnabled();
    }

    /**
     * getExternalFilesDirs returns one entry per shared-storage volume. Two or more entries means
     * at least one secondary volume besides the primary one.
     */
    public static boolean hasRealRemovableSdCard(Context context) {
        return ContextCompat.getExternalFilesDirs(context, null).length >= 2;
    }

    /**
     * Returns true when no SIM card is present. A SIM that is inserted but locked or not ready
     * gives false.
     */
    private boolean checkSim() {
        TelephonyManager telM = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

        return telM.getSimState() == TelephonyManager.SIM_STATE_ABSENT;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Does not call super. Closing goes through finishActivity, after the countdown tick is
     * removed and the on flag of an unset alarm is cleared.
     */
    @Override
    public void onBackPressed() {
        back_key_pressed = true;
        try {
            handler.removeCallbacks(runnable);
            if (!saveValue.isSetAlarm()) {
                saveValue.setAlarm_on_off(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        finishActivity();
    }

    private int time;

    public static Boolean wasClosed = false;

    /**
     * wasClosed is static and stays true after this activity is gone, so other classes can see
     * that it was closed through here.
     */
    void finishActivity() {
        wasClosed = true;
        // finish() only schedules the teardown, so the lines after it still run on this call.
        finish();
        handler.removeCallbacks(runnable);
        if (!saveValue.isSetAlarm()) {
            saveValue.setAlarm_on_off(false);
        }
    }

    /**
     * Handles the three click targets. The start button toggles between arming and disarming based
     * on isAlarmonoff, stop cancels a running countdown, and startText cancels only during a
     * countdown.
     */
    @Override
    public void onClick(View v) {
        Log.i("hhh onclick start","alaramonofff"+saveValue.isAlarmonoff());
        switch (v.getId()) {
            case R.id.start:
                // The on flag is true both while counting and after arming. A start tap in either
                // state resets the UI, clears both flags, stops the service through setHeading and
                // removes the notification posted under ServiceBase.ID.
                if (saveValue.isAlarmonoff()) {
                    start.setVisibility(View.VISIBLE);
                    stop.setVisibility(View.GONE);
                    animation_textview.setText(getResources().getString(R.string.activate));
                    setHeading(getResources().getString(R.string.deactivated));
                    animation_textview.setTextSize(18);
                    saveValue.setAlarm_on_off(false);
                    saveValue.setAlarm(false);
                    ((NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE)).cancel(ServiceBase.ID);
                } else {
                    startCountdown();
                    // The counter rises by one for every tap that reaches this branch, including
                    // taps where startClick returned early because a precondition failed.
                    saveValue.setCounter(saveValue.getCounter() + 1);
                }
                break;
            case R.id.stop:
                // Removing the tick first ensures that no further second is counted while the
                // reset below runs.
                handler.removeCallbacks(runnable);
                start.setVisibility(View.VISIBLE);
                stop.setVisibility(View.GONE);
                saveValue.setAlarm_on_off(false);
                animation_textview.setTextSize(18);
                animation_textview.setText(getResources().getString(R.string.activate));
                setHeading(getResources().getString(R.string.deactivated));
                saveValue.setAlarm(false);
                ((NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE)).cancel(ServiceBase.ID);
                break;

            case R.id.startText:
                // Taps on the label do nothing unless a countdown is in progress. After arming,
                // disarming goes through the start button.
                if (alram_trigger) {
                    handler.removeCallbacks(runnable);
                    start.setVisibility(View.VISIBLE);
                    stop.setVisibility(View.GONE);
                    saveValue.setAlarm_on_off(false);
                    animation_textview.setTextSize(18);
                    animation_textview.setText(getResources().getString(R.string.activate));
                    setHeading(getResources().getString(R.string.deactivated));
                    saveValue.setAlarm(false);
                    ((NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE)).cancel(ServiceBase.ID);
                }
                break;
        }
        Log.i("hhh onclick","alaramonofff"+saveValue.isAlarmonoff());

    }

    /**
     * Only forwards to startClick. The logs read the counter before onClick increments it.
     */
    private void startCountdown() {
        Log.d("addload", "add not shown and timer start ");
        startClick();
        Log.d("mydet3", "11 c: " + saveValue.getCounter() + " sa: " + saveValue.isShowAd());
    }

    /**
     * Checks the precondition for the current mode and returns early on failure, leaving every
     * flag and receiver untouched. On success it registers the mode's watcher, sets the on flag,
     * and starts counting from saveValue.getTime(). Motion, pocket and Bluetooth modes have no
     * precondition and no watcher.
     */
    private void startClick() {
        Log.i("hhh","Strat click");
        switch (saveValue.getLockType()) {
            case WIFI:
                if (!isWifiConnect()) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.connect_to_wifi), Toast.LENGTH_SHORT).show();
                    return;
                }
                break;

            case CHARGING:
            case FUll_BATERRY:
                if (!isConnected()) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.connect_the_charger), Toast.LENGTH_SHORT).show();
                    // After the toast, the user is sent to the connect-charger screen with
                    // selectKey 2. The headset case below uses selectKey 1.
                    startActivity(new Intent(this, ConntectChargerActivity.class).putExtra("selectKey", 2));
                    return;
                }
                break;

            case HAND_FREE:
                if (!isHandFreeConnect()) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.connect_the_handsfree), Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(this, ConntectChargerActivity.class).putExtra("selectKey", 1));
                    return;
                }
                break;

        }
        // Receivers are registered only after the checks pass, so an early return never leaves one
        // registered. They watch for the connection dropping during the countdown.
        if (saveValue.getLockType() == LockType.WIFI) {
            IntentFilter wifiFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(WifiStateReceiver, wifiFilter);
        }
        if (saveValue.getLockType() == LockType.HAND_FREE) {
            IntentFilter filter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
            registerReceiver(handFreeReceiver, filter);
        }
        if (saveValue.getLockType() == LockType.CHARGING || saveValue.getLockType() == LockType.FUll_BATERRY) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
            registerReceiver(chargerStateReceiver, filter);
        }
        // The flag must be true before the first tick, because each receiver reacts only while
        // isAlarmonoff is set.
        saveValue.setAlarm_on_off(true);
        // Example: a stored time of 5 shows 5 now. Ticks one second apart show 4, 3, 2 and 1, and
        // the fifth tick takes time to 0 and resolves the alarm.
        time = saveValue.getTime();
        setTime(time);
        animation_textview.setTextSize(50);
        handler.postDelayed(runnable, 1000);
        startText.setText(getResources().getString(R.string.tap_to_cancel));
        alram_trigger = true;
        stop.setVisibility(View.VISIBLE);
        start.setVisibility(View.GONE);
    }


    /**
     * Created with the no-argument constructor during construction, so it posts to the main
     * thread's looper. The runnable and all cancel paths share this handler.
     */
    Handler handler = new Handler();
    /**
     * Each tick decrements time and reposts itself for one second later. At zero it checks the
     * mode's condition again: a lost connection leads to the same reset as stop, while success
     * arms the alarm and starts the service. Every branch at zero calls removeCallbacks, which
     * cancels the repost made just before the check.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Pre-decrement means the value passed is already the new count. At zero
                    // setTime leaves the previous digit in place until a branch below overwrites
                    // the text.
                    setTime(--time);

                    handler.postDelayed(runnable, 1000);
                    if (time == 0) {
                        // Each failure branch below checks both the live connection and the lock
                        // type. It unregisters its receiver and nulls the field so that later
                        // paths skip the unregister.
                        if (!isWifiConnect() && saveValue.getLockType() == LockType.WIFI) {
                            Toast.makeText(AlarmActivity.this, getResources().getString(R.string.wifi_diconnected), Toast.LENGTH_SHORT).show();
                            handler.removeCallbacks(runnable);
                            start.setVisibility(View.VISIBLE);
                            stop.setVisibility(View.GONE);
                            saveValue.setAlarm_on_off(false);
                            animation_textview.setTextSize(18);
                            animation_textview.setText(getResources().getString(R.string.activate));
                            setHeading(getResources().getString(R.string.deactivated));
                            saveValue.setAlarm(false);
                            ((NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE)).cancel(ServiceBase.ID);
                            if (WifiStateReceiver != null) {
                                unregisterReceiver(WifiStateReceiver);
                                WifiStateReceiver = null;
                            }
                        } else if (!isHandFreeConnect() && saveValue.getLockType() == LockType.HAND_FREE) {
                            Toast.makeText(AlarmActivity.this, getResources().getString(R.string.handsfree_disconnected), Toast.LENGTH_SHORT).show();
                            handler.removeCallbacks(runnable);
                            start.setVisibility(View.VISIBLE);
                            stop.setVisibility(View.GONE);
                            saveValue.setAlarm_on_off(false);
                            animation_textview.setTextSize(18);
                            animation_textview.setText(getResources().getString(R.string.activate));
                            setHeading(getResources().getString(R.string.deactivated));
                            saveValue.setAlarm(false);
                            ((NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE)).cancel(ServiceBase.ID);
                            if (handFreeReceiver != null) {
                                unregisterReceiver(handFreeReceiver);
                                handFreeReceiver = null;
                            }
                        } else if (!isConnected() && saveValue.getLockType() == LockType.CHARGING) {
                            Toast.makeText(AlarmActivity.this, getResources().getString(R.string.charger_disconnected), Toast.LENGTH_SHORT).show();
                            handler.removeCallbacks(runnable);
                            start.setVisibility(View.VISIBLE);
                            stop.setVisibility(View.GONE);
                            saveValue.setAlarm_on_off(false);
                            animation_textview.setTextSize(18);
                            animation_textview.setText(getResources().getString(R.string.activate));
                            setHeading(getResources().getString(R.string.deactivated));
                            saveValue.setAlarm(false);
                            ((NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE)).cancel(ServiceBase.ID);
                            if (chargerStateReceiver != null) {
                                unregisterReceiver(chargerStateReceiver);
                                chargerStateReceiver = null;
                            }


                        } else if (!isConnected() && saveValue.getLockType() == LockType.FUll_BATERRY) {
                            Toast.makeText(AlarmActivity.this, getResources().getString(R.string.charger_disconnected), Toast.LENGTH_SHORT).show();
                            handler.removeCallbacks(runnable);
                            start.setVisibility(View.VISIBLE);
                            stop.setVisibility(View.GONE);
                            saveValue.setAlarm_on_off(false);
                            animation_textview.setTextSize(18);
                            animation_textview.setText(getResources().getString(R.string.activate));
                            setHeading(getResources().getString(R.string.deactivated));
                            saveValue.setAlarm(false);
                            ((NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE)).cancel(ServiceBase.ID);
                            if (chargerStateReceiver != null) {
                                unregisterReceiver(chargerStateReceiver);
                                chargerStateReceiver = null;
                            }
                        } else {
                            handler.removeCallbacks(runnable);
                            Toast.makeText(AlarmActivity.this, getResources().getString(R.string.start), Toast.LENGTH_SHORT).show();
                            animation_textview.setTextSize(18);
                            animation_textview.setText(getResources().getString(R.string.alarm_activated));
                            stop.setVisibility(View.GONE);
                            start.setVisibility(View.VISIBLE);
                            saveValue.setAlarm_on_off(true);
                            alram_trigger = false;
                            if (saveValue.getLockType() == LockType.WIFI && WifiStateReceiver != null) {
                                    unregisterReceiver(WifiStateReceiver);
                                WifiStateReceiver = null;
                            }
                            if (saveValue.getLockType() == LockType.HAND_FREE && handFreeReceiver != null) {
                                unregisterReceiver(handFreeReceiver);
                                handFreeReceiver = null;
                            }
                            if ((saveValue.getLockType() == LockType.CHARGING || saveValue.getLockType() == LockType.FUll_BATERRY) && chargerStateReceiver != null) {
                                unregisterReceiver(chargerStateReceiver);
                                chargerStateReceiver = null;
                            }
                            setHeading(getResources().getString(R.string.activated));


                        }
                    }
                }
            });
        }
    };

    boolean back_key_pressed = false;

    /**
     * Only positive values are drawn, so 0 or a negative count leaves the text as it was.
     */
    private void setTime(int i) {
        if (i > 0) {
            animation_textview.setText(String.valueOf(i));
        }
    }


    /**
     * Registered for CONNECTIVITY_ACTION during a Wi-Fi countdown. The broadcast's
     * EXTRA_NETWORK_INFO tells whether the network is still connected. A disconnect while the on
     * flag is set runs the same reset as the stop button and unregisters this receiver.
     */
    public BroadcastReceiver WifiStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            NetworkInfo networkinfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);

            if (!networkinfo.isConnected() && saveValue.isAlarmonoff()) {
                Toast.makeText(context, getResources().getString(R.string.wifi_diconnected), Toast.LENGTH_SHORT).show();
                handler.removeCallbacks(runnable);
                start.setVisibility(View.VISIBLE);
                stop.setVisibility(View.GONE);
                saveValue.setAlarm_on_off(false);
                animation_textview.setTextSize(18);
                animation_textview.setText(getResources().getString(R.string.activate));
                setHeading(getResources().getString(R.string.deactivated));
                saveValue.setAlarm(false);
                ((NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE)).cancel(ServiceBase.ID);
                if (WifiStateReceiver != null) {
                    unregisterReceiver(WifiStateReceiver);
                }
            }

        }
    };

    /**
     * Registered for ACTION_HEADSET_PLUG during a headset countdown. The state extra is 0 when
     * unplugged and 1 when plugged, and it defaults to -1 here, so only an explicit unplug while
     * the on flag is set cancels the alarm.
     */
    public BroadcastReceiver handFreeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_HEADSET_PLUG)) {
                int state = intent.getIntExtra("state", -1);
                if (state == 0 && saveValue.isAlarmonoff()) {
                    Toast.makeText(context, getResources().getString(R.string.handsfree_disconnected), Toast.LENGTH_SHORT).show();
                    handler.removeCallbacks(runnable);
                    start.setVisibility(View.VISIBLE);
                    stop.setVisibility(View.GONE);
                    saveValue.setAlarm_on_off(false);
                    animation_textview.setTextSize(18);
                    animation_textview.setText(getResources().getString(R.string.activate));
                    setHeading(getResources().getString(R.string.deactivated));
                    saveValue.setAlarm(false);
                    ((NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE)).cancel(ServiceBase.ID);
                    if (handFreeReceiver != null) {
                        unregisterReceiver(handFreeReceiver);
                        handFreeReceiver = null;
                    }
                }
            }

        }
    };

    /**
     * Registered for ACTION_POWER_DISCONNECTED in charging and full-battery modes. Any unplug
     * while the on flag is set cancels the countdown or the armed alarm, then unregisters this
     * receiver and nulls the field.
     */
    public BroadcastReceiver chargerStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_POWER_DISCONNECTED)) {
                if (saveValue.isAlarmonoff()) {
                    Toast.makeText(context, getResources().getString(R.string.charger_disconnected), Toast.LENGTH_SHORT).show();
                    handler.removeCallbacks(runnable);
                    start.setVisibility(View.VISIBLE);
                    stop.setVisibility(View.GONE);
                    saveValue.setAlarm_on_off(false);
                    animation_textview.setTextSize(18);
                    animation_textview.setText(getResources().getString(R.string.activate));
                    setHeading(getResources().getString(R.string.deactivated));
                    saveValue.setAlarm(false);
                    ((NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE)).cancel(ServiceBase.ID);
                    if (chargerStateReceiver != null) {
                        unregisterReceiver(chargerStateReceiver);
                        chargerStateReceiver = null;
                    }
                }
            }
        }
    };

    /**
     * Builds the banner for the Wi-Fi, full-battery and headset group. Clearing the container
     * first means that running it again replaces the old banner instead of stacking a second one.
     */
    private void loadBanner() {
        // Create the ad view.
        adView = new AdView(this);
        adView.setAdUnitId(getResources().getString(R.string.banner_handfree_wifi_battery));
        adContainerView.removeAllViews();
        adContainerView.addView(adView);

        AdSize adSize = getAdSize();
        // Set the adaptive ad size on the ad view.
        adView.setAdSize(adSize);
        // Start loading the ad in the background.
        AdRequest adRequest = new AdRequest.Builder().build();

        adView.loadAd(adRequest);
    }

    /**
     * Converts the container width from pixels to dp for the adaptive banner. Example: a
     * 1080-pixel width at density 2.75 gives 392.7, truncated to 392 dp. A width of zero, meaning
     * the container is not yet laid out, falls back to the full screen width.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;
        float adWidthPixels = adContainerView.getWidth();

        // If the ad hasn't been laid out, default to the full screen width.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        int adWidth = (int) (adWidthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Same steps as loadBanner, but uses the ad unit for the motion, pocket and charging group.
     */
    private void loadBanner2() {
        // Create the ad view.
        adView = new AdView(this);
        adView.setAdUnitId(getResources().getString(R.string.banner_motion_proximity_charger));
        adContainerView.removeAllViews();
        adContainerView.addView(adView);

        AdSize adSize = getAdSize2();
        // Set the adaptive ad size on the ad view.
        adView.setAdSize(adSize);
        // Start loading the ad in the background.
        AdRequest adRequest = new AdRequest.Builder().build();

        adView.loadAd(adRequest);
    }

    /**
     * Same width calculation as getAdSize, based on the same adContainerView.
     */
    private AdSize getAdSize2() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;
        float adWidthPixels = adContainerView.getWidth();

        // If the ad hasn't been laid out, default to the full screen width.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        int adWidth = (int) (adWidthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }


}
