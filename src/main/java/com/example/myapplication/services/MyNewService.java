/*
 * Plays a looping alarm sound as a foreground service and shows an ongoing notification that opens
 * the password confirmation screen. onCreate reads settings through SaveValue, starts playback,
 * and then posts the notification. onDestroy stops the player. It extends Service directly rather
 * than ServiceBase, but reuses that class's channel id and notification id.
 */
package com.example.myapplication.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.example.myapplication.R;
import com.example.myapplication.activities.ConformPassword;
import com.example.myapplication.model.SaveValue;

public class MyNewService extends Service {

    private SaveValue saveValue;
    MediaPlayer mPlayer;
    String tag = "mylog";

    public static final int ID = 100101;


    @Override
    public void onCreate() {
        saveValue = new SaveValue(this);
        Log.d(tag, "On start");
        PlaySound();
        // The notification text is the saved lock type's name followed by " alarm is active.".
        notification(saveValue.getLockType().toString() + " alarm is active.");
    }


    private void notification(String str) {

        Intent notificationIntent = new Intent(this, ConformPassword.class);

        // FLAG_CANCEL_CURRENT drops any earlier pending intent with the same request code before
        // the new one is created. FLAG_IMMUTABLE meets the mutability flag that recent Android
        // versions require.
        int flags = PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_CANCEL_CURRENT;
        final PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, flags);


        final NotificationCompat.Builder builder = new NotificationCompat.Builder(this, ServiceBase.NOTIFICATION_CHANNEL_ID)    // don't forget create a notification channel first
                .setContentTitle(getResources().getString(R.string.app_name))
                .setContentText("Notification description")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentText(str)
                .setAutoCancel(false)
                .setOngoing(true)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from API 26, so older versions skip creating one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(ServiceBase.NOTIFICATION_CHANNEL_ID, "Channel human readable title", NotificationManager.IMPORTANCE_HIGH));
        }

        // Uses ServiceBase.ID, so this notification takes the same id as the detector services'
        // notification.
        startForeground(ServiceBase.ID, builder.build());
    }

    @Override
    public void onDestroy() {

        // Stop and release run only while the player is still playing.
        if (mPlayer != null) {
            if (mPlayer.isPlaying()) {
                mPlayer.stop();
                mPlayer.release();
            }

        }
        super.onDestroy();
    }

    @Override
    public boolean stopService(Intent name) {

        return super.stopService(name);
    }

    private void PlaySound() {
        try {
            // A stored tone of 0 selects the bundled sound_1. Any other value is passed to
            // MediaPlayer.create as a raw resource id. Both branches set the music stream to the
            // saved volume.
            int tone = saveValue.gettone();
            if (tone == 0) {   //means it's the default alarm.
                mPlayer = MediaPlayer.create(this, R.raw.sound_1);
                AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, saveValue.getVolume(), 0);
            } else {
                mPlayer = MediaPlayer.create(this, tone);
                AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, saveValue.getVolume(), 0);
            }


            // MediaPlayer.create returns null when it cannot build a player, and in that case
            // playback is skipped.
            if (mPlayer != null) {
                mPlayer.setLooping(true);
                mPlayer.start();
            }

        } catch (RuntimeException e) {
            // A runtime failure during setup is only printed, so onCreate still goes on to post
            // the notification.
            e.printStackTrace();
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
