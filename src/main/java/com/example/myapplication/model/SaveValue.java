/*
 * Keeps the app's settings in the private SharedPreferences file "MyPref": volume, tone, alarm
 * delay, pattern password, chosen lock type, several on/off flags, a counter and product data.
 * Each setter writes through one shared Editor with apply(), which updates memory at once and
 * writes to disk in the background. Each getter reads the value back with a fixed default.
 */
package com.example.myapplication.model;

import android.content.Context;
import android.content.SharedPreferences;

public class SaveValue {

    private static final String KEY_CURRENT_VOLUME = "currentVolume";
    private static final String KEY_TIME = "time";
    private static final String KEY_PASSWORD = "patterString";
    private static final String KEY_LOCK_TYPE = "lockType";
    private static final String ALARM_SET = "alarmSet";
    private static final String KEY_PRIVACY = "privacyCheck";
    private static final String ALARM_TONE = "alarmtone";
    private static final String COUNTER = "COUNTER";
    private static final String ALARM_ON_OFF = "alarmonoff";
    private static final String PRODUCT_ID = "productId";
    private static final String PRODUCT_DETAIL = "productDetail";

    private SharedPreferences pref;

    private SharedPreferences.Editor editor;

    public SaveValue(Context context) {
        pref = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        editor = pref.edit();
    }

    public void setVolume(int volume) {
        editor.putInt(KEY_CURRENT_VOLUME, volume).apply();
    }

    /**
     * Defaults when nothing is stored: volume 5, tone 0, time 5 and counter 3; strings default to
     * empty and booleans to false.
     */
    public int getVolume() {
        return pref.getInt(KEY_CURRENT_VOLUME, 5);
    }

    public void settone(int tone) {
        editor.putInt(ALARM_TONE, tone).apply();
    }

    public int gettone() {
        return pref.getInt(ALARM_TONE, 0);
    }

    public void setTime(int time) {
        editor.putInt(KEY_TIME, time).apply();

    }

    public int getTime() {
        return pref.getInt(KEY_TIME, 5);
    }

    public void setPassword(String pattern) {
        editor.putString(KEY_PASSWORD, pattern).apply();

    }

    public String getPassword() {
        return pref.getString(KEY_PASSWORD, "");
    }

    public void setLockType(LockType lockType) {
        // Saved as the constant's name, for example "WIFI", which getLockType turns back into the
        // constant with valueOf.
        editor.putString(KEY_LOCK_TYPE, lockType.toString()).apply();
    }

    public LockType getLockType() {
        // Nothing stored yields DEFAULT. valueOf throws IllegalArgumentException for text that
        // matches no constant, so renaming a LockType constant breaks values already saved under
        // the old name.
        return LockType.valueOf(pref.getString(KEY_LOCK_TYPE, LockType.DEFAULT.toString()));
    }

    public void setCheck(boolean check) {
        editor.putBoolean(KEY_PRIVACY, check).apply();
    }

    public boolean isCheck() {
        return pref.getBoolean(KEY_PRIVACY, false);
    }

    public void setAlarm(boolean check) {
        editor.putBoolean(ALARM_SET, check).apply();
    }

    public boolean isSetAlarm() {
        return pref.getBoolean(ALARM_SET, false);
    }

    public void setAlarm_on_off(boolean check) {
        editor.putBoolean(ALARM_ON_OFF, check).apply();
    }

    public boolean isAlarmonoff() {
        return pref.getBoolean(ALARM_ON_OFF, false);
    }

    public void setCounter(int value) {
        editor.putInt(COUNTER, value).apply();
    }

    public int getCounter() {
        return pref.getInt(COUNTER, 3);
    }

    public void setProductId(String id) {
        editor.putString(PRODUCT_ID, id).apply();
    }

    public String getProductId() {
        return pref.getString(PRODUCT_ID, "");
    }

    public void setProductDetail(String id) {
        editor.putString(PRODUCT_DETAIL, id).apply();
    }

    public String getProductDetail() {
        return pref.getString(PRODUCT_DETAIL, "");
    }


    /**
     * True, meaning ads should show, when either the product id or the product detail is still
     * empty; only when both are set does it turn ads off.
     */
    public boolean isShowAd() {
        if (getProductId().equals("") || getProductDetail().equals("")) {
            return true;
        } else {
            return false;
        }
    }

}
