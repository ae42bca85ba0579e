/*
 * Holds app-wide helpers: the purchase flag, the list of alarm types for the main screen, and a
 * network check.
 */
package com.example.myapplication.other;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.example.myapplication.R;
import com.example.myapplication.activities.MainActivity;
import com.example.myapplication.model.AlarmTypeDetail;
import com.example.myapplication.model.LockType;

import java.util.ArrayList;
import java.util.List;

public class Utils {

    /**
     * Set in BillingUtilsIAP's constructor and read by MainAdapter to hide ads; it stays false
     * until then.
     */
    public static Boolean is_purchase = false;

    public static List<AlarmTypeDetail> getAlarm(MainActivity activity) {
        // Six entries in a fixed order, POCKET at 0 through FUll_BATERRY at 5, with no BLUE_TOOTH
        // entry. MainAdapter maps taps to lock types by these positions, so reordering the list
        // here needs a matching change there.
        List<AlarmTypeDetail> list = new ArrayList<>();
        list.add(new AlarmTypeDetail(LockType.POCKET, activity.getResources().getString(R.string.proximity_detection), R.drawable.proximity_icon, activity.getResources().getString(R.string.detect_remove_pocket)));
        list.add(new AlarmTypeDetail(LockType.MOTION, activity.getResources().getString(R.string.motion_detection), R.drawable.motion_icon, activity.getResources().getString(R.string.detect_device_moved)));
        list.add(new AlarmTypeDetail(LockType.CHARGING, activity.getResources().getString(R.string.charger_detection),R.drawable.charger_icon, activity.getResources().getString(R.string.detect_charger_disconnected)));
        list.add(new AlarmTypeDetail(LockType.HAND_FREE, activity.getResources().getString(R.string.handsfree_detection),R.drawable.handsfree_icon, activity.getResources().getString(R.string.alarms_handsfree_disconnected)));
        list.add(new AlarmTypeDetail(LockType.WIFI, activity.getResources().getString(R.string.wifi_detection),R.drawable.wifi_icon, activity.getResources().getString(R.string.alarms_wifi_changed)));
        list.add(new AlarmTypeDetail(LockType.FUll_BATERRY, activity.getResources().getString(R.string.full_battery_detection),R.drawable.battery_full_icon, activity.getResources().getString(R.string.alarms_battery_full)));
        return list;

    }

    public static boolean isconnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // With no active network the result is false, and a network that is still connecting
        // already counts as connected.
        return activeNetwork != null &&
                activeNetwork.isConnectedOrConnecting();
    }
}
