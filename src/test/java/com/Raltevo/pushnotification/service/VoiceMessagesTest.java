/*
 * Robolectric tests of the VoiceMessages push service: each builds a data message, hands it to
 * onMessageReceived, runs the main looper and then reads what the shadow notification manager
 * holds. One test checks that a complete promotion posts a notification on a channel named after
 * its title, with the message's texts in its custom view and an immutable pending intent to the
 * app URL. Another checks that a missing title, a URL pointing at this app itself, or a URL
 * outside the store prefix posts nothing. The last checks that a new token leads Firebase to queue
 * a topic subscription.
 */
package com.Raltevo.pushnotification.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.Raltevo.pushnotification.R;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class VoiceMessagesTest {
    private static final String STORE = "https://play.google.com/store/apps/details?id=";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Shadows the notification manager, so posted notifications are counted and read back instead
     * of being shown.
     */
    private final ShadowNotificationManager notifications =
            shadowOf((NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE));
    /**
     * JUnit makes a fresh instance for each test, so every test gets its own created service and
     * an empty notification list.
     */
    private final VoiceMessages service = Robolectric.buildService(VoiceMessages.class).create().get();

    /** Hands the service a data message as the push service would; null values are left out. */
    private void receive(String title, String longDesc, String appUrl) {
        // The other keys are always set; only title and long description vary between the cases
        // below.
        RemoteMessage.Builder message = new RemoteMessage.Builder("phone_finder@fcm.googleapis.com")
                .addData("icon", "file:///nowhere/icon.png")
                .addData("short_desc", "Find your phone")
                .addData("feature", "file:///nowhere/feature.png")
                .addData("app_url", appUrl);
        if (title != null) message.addData("title", title);
        if (longDesc != null) message.addData("_long_desc", longDesc);
        service.onMessageReceived(message.build());
        // Idling runs whatever the service posted to the main thread, so the checks that follow
        // see its result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View shown(Notification notification) {
        // Inflates the notification's RemoteViews into a throwaway parent so the text views can be
        // looked up and read.
        return notification.contentView.apply(app, new FrameLayout(app));
    }

    @Test
    public void promotionOfAnAppNotInstalledIsPosted() {
        receive("Phone Finder", "Whistle to find it", STORE + "com.example.notinstalled");

        assertEquals(1, notifications.size());
        Notification notification = notifications.getAllNotifications().get(0);
        // The title doubles as the channel id, and the next line checks that the channel itself
        // was created.
        assertEquals("Phone Finder", notification.getChannelId());
        assertNotNull(((NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE)).getNotificationChannel("Phone Finder"));
        View view = shown(notification);
        assertEquals("Phone Finder", ((TextView) view.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("Find your phone", ((TextView) view.findViewById(R.id.tv_short_desc)).getText().toString());
        assertEquals("Whistle to find it", ((TextView) view.findViewById(R.id.tv_long_desc)).getText().toString());
        // Tapping the notification opens the app URL: the saved intent carries it as data.
        assertEquals(Uri.parse(STORE + "com.example.notinstalled"),
                shadowOf(notification.contentIntent).getSavedIntent().getData());
        assertTrue("Android 12 refuses a pending intent without a mutability flag",
                shadowOf(notification.contentIntent).isImmutable());

        // A second message without a long description is posted as a second notification, not in
        // place of the first, and its long-description view is hidden.
        receive("Phone Finder", null, STORE + "com.example.notinstalled");
        assertEquals(2, notifications.size());
        View withoutLong = shown(notifications.getAllNotifications().get(1));
        assertEquals(View.GONE, withoutLong.findViewById(R.id.tv_long_desc).getVisibility());
    }

    @Test
    public void incompleteOrUselessMessagesPostNothing() {
        // No title, the app's own package in the URL, and a URL not starting with the store
        // prefix: each is dropped, so none of the three posts.
        receive(null, "long", STORE + "com.example.notinstalled");
        receive("Phone Finder", "long", STORE + app.getPackageName());
        receive("Phone Finder", "long", "https://short.example/x");
        assertEquals(0, notifications.size());
    }

    @Test
    public void newTokenQueuesTheSubscriptionToPhoneFinder() throws InterruptedException {
        service.onNewToken("token");
        shadowOf(Looper.getMainLooper()).idle();

        // Firebase writes its topic queue on a thread of its own, so wait for it. FirebaseApp is
        // static and keeps the context of the first test that started it; MODE_MULTI_PROCESS
        // rereads the file, which Firebase writes through its own instance of these preferences.
        String queue;
        // Polls the queue up to 50 times, 100 ms apart, so about five seconds, until it holds the
        // subscribe entry for the topic.
        for (int tries = 0; !(queue = FirebaseApp.getInstance().getApplicationContext()
                .getSharedPreferences("com.google.android.gms.appid", Context.MODE_MULTI_PROCESS)
                .getString("topic_operation_queue", "")).contains("S!phone_finder,") && tries < 50; tries++) {
            Thread.sleep(100);
        }
        // The last queue read is the failure message, showing what Firebase had queued instead.
        assertTrue(queue, queue.contains("S!phone_finder,"));
    }
}
