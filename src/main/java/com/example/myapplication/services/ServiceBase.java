/*
 * Shared base for the detector services. It loads saved settings, marks the alarm as armed, and
 * runs the service in the foreground with an ongoing notification that opens the password
 * confirmation screen. Subclasses call super.onCreate before their own setup, so saveValue is
 * ready when they use it. When their check fires they call reSet, which opens the confirmation
 * screen only while the alarm flag is set. reSet then clears the flag, stops the service and
 * removes the notification.
 */
package com.example.myapplication.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.example.myapplication.R;
import com.example.myapplication.activities.ConformPassword;
import com.example.myapplication.model.SaveValue;

public abstract class ServiceBase extends Service {
    /**
     * Package-visible so subclasses can read the lock type; it is null until onCreate runs.
     */
    SaveValue saveValue;
    private NotificationManager mNotificationManager;
    private NotificationCompat.Builder mBuilder;
    /**
     * MyNewService also uses this channel id.
     */
    public static final String NOTIFICATION_CHANNEL_ID = "102301";
    private Context mContext;
    public static final int ID = 100101;

    @Override
    public void onCreate() {
        super.onCreate();
        saveValue = new SaveValue(this);
        Toast.makeText(this, "Start", Toast.LENGTH_SHORT).show();
        // Arming the flag here is what lets a later reSet open the confirmation screen.
        saveValue.setAlarm(true);
        notification(saveValue.getLockType().toString() + " alarm is active.");
    }

    private void notification(String str) {

        Intent notificationIntent = new Intent(this, ConformPassword.class);

        int flags = PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_CANCEL_CURRENT;
        final PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, flags);


        final NotificationCompat.Builder builder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)    // don't forget create a notification channel first
                .setContentTitle(getResources().getString(R.string.app_name))
                .setContentText("Notification description")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentText(str)
                .setAutoCancel(false)
                .setOngoing(true)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(NOTIFICATION_CHANNEL_ID, "Channel human readable title", NotificationManager.IMPORTANCE_HIGH));
        }

        startForeground(ID, builder.build());
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed, and onCreate
        // then runs again and re-arms the alarm.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        Log.i("service", "BASE service destroyed");
        super.onDestroy();

    }

    protected void reSet() {
        // The flag is cleared right after this check, so a second reSet call does not open the
        // screen again.
        if (saveValue.isSetAlarm()) {
            // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a service
            // context rather than an activity.
            startActivity(new Intent(this, ConformPassword.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
        saveValue.setAlarm(false);
        stopSelf();
        NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(
                Context.NOTIFICATION_SERVICE);
        // Cancelling by ID removes the ongoing notification that onCreate posted.
        notificationManager.cancel(ID);
    }
}
