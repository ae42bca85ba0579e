/*
 * Drives the alarm screen through Robolectric from arming to ringing to being silenced by the
 * saved PIN. The mode's service is then checked, and so is the connect prompt that appears when a
 * required charger or headset is missing. Before each test, the PIN is set to "1234", every media
 * source gets playable info, and an unplugged battery state is posted. armedAfterCountdown taps
 * start and runs the main looper past the countdown. player reads the sound service's private
 * MediaPlayer and is also used by SettingsTest; press comes from PinScreensTest.
 */
package com.example.myapplication.activities;

import static com.example.myapplication.activities.PinScreensTest.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.example.myapplication.R;
import com.example.myapplication.model.LockType;
import com.example.myapplication.model.SaveValue;
import com.example.myapplication.services.ChargingService;
import com.example.myapplication.services.MotionService;
import com.example.myapplication.services.MyNewService;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class AlarmFlowTest {
    /**
     * Robolectric gives each test a fresh application, so values saved through saveValue do not
     * carry over between tests.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final SaveValue saveValue = new SaveValue(app);

    @Before
    public void pinAndPlayableTones() {
        saveValue.setPassword("1234");
        // ShadowMediaPlayer can only prepare sources it has info for; here every source gets a
        // 1000 ms duration and no preparation delay, so the alarm tone can start playing.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // An unplugged state is the baseline, so charger checks fail unless a test posts another
        // plug value first.
        battery(0);
    }

    /** What a phone always has: the last battery state, with the charger as given. */
    private void battery(int plugged) {
        // The broadcast is sent as sticky, as on a device, so code that reads the last battery
        // state gets this EXTRA_PLUGGED value, where 0 means no charger.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_PLUGGED, plugged));
    }

    /**
     * Saves the lock type, builds the alarm screen and taps start, then runs six seconds of
     * main-looper time. The default countdown is five seconds (see TimerTest), so the countdown
     * has finished and the screen should read "Alarm activated".
     */
    private AlarmActivity armedAfterCountdown(LockType type) {
        saveValue.setLockType(type);
        AlarmActivity alarm = Robolectric.buildActivity(AlarmActivity.class).setup().get();
        alarm.findViewById(R.id.start).performClick();
        // Six seconds only covers a saved time of at most six; with a longer saved time the
        // assertion below fails.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals("Alarm activated", ((TextView) alarm.findViewById(R.id.animation_text)).getText().toString());
        return alarm;
    }

    /**
     * Reads the private field mPlayer by reflection; renaming that field makes this throw
     * NoSuchFieldException.
     */
    static MediaPlayer player(MyNewService service) throws ReflectiveOperationException {
        Field field = MyNewService.class.getDeclaredField("mPlayer");
        field.setAccessible(true);
        return (MediaPlayer) field.get(service);
    }

    @Test
    public void motionAlarmRingsUntilTheSavedPinIsTyped() throws Exception {
        AlarmActivity alarm = armedAfterCountdown(LockType.MOTION);
        // The shadow only records started services and does not run them, so the test builds
        // MotionService itself below.
        assertEquals(MotionService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // the phone is moved
        ShadowSensorManager sensors = shadowOf((SensorManager) app.getSystemService(Application.SENSOR_SERVICE));
        // The accelerometer must be registered with the shadow before the service is created, or
        // the service finds no sensor to listen to.
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        sensors.addSensor(accelerometer);
        Robolectric.buildService(MotionService.class).create();
        // Two readings that differ by 2 on the x axis; the ConformPassword start asserted next
        // shows that this change counts as movement.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] {0, 0, 9.8f}).build());
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] {2, 0, 9.8f}).build());
        Intent ringing = shadowOf(app).getNextStartedActivity();
        assertEquals(ConformPassword.class.getName(), ringing.getComponent().getClassName());

        // Setting up the PIN screen from the ringing intent is what starts the sound service,
        // recorded as the next started service.
        ConformPassword pinScreen = Robolectric.buildActivity(ConformPassword.class, ringing).setup().get();
        Intent sound = shadowOf(app).getNextStartedService();
        assertEquals(MyNewService.class.getName(), sound.getComponent().getClassName());
        ServiceController<MyNewService> soundService = Robolectric.buildService(MyNewService.class, sound).create();
        MediaPlayer player = player(soundService.get());
        // The tone must be both playing and looping, so it keeps ringing until the right PIN is
        // typed.
        assertTrue(player.isPlaying() && player.isLooping());
        // No tone has been picked in this test, so the service plays the first raw tone, sound_1.
        assertEquals(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + R.raw.sound_1),
                shadowOf(player).getDataSource());
        // The foreground notification text is the lock type's name followed by " alarm is
        // active.".
        assertEquals("MOTION alarm is active.", shadowOf(shadowOf(soundService.get()).getLastForegroundNotification()).getContentText());

        // A wrong PIN only shows a toast: no service is stopped and the PIN screen stays open.
        press(pinScreen, "1111");
        assertEquals("PIN does not match", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStoppedService());
        assertFalse(pinScreen.isFinishing());

        press(pinScreen, "1234");
        // stopService is only recorded by the shadow, so destroy is called by hand to run the
        // service's teardown that stops the player and clears its notification.
        assertEquals(MyNewService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        soundService.destroy();
        assertFalse(player.isPlaying());
        assertTrue(shadowOf((NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE)).getAllNotifications().isEmpty());
        assertFalse(saveValue.isSetAlarm() || saveValue.isAlarmonoff());
        assertTrue(pinScreen.isFinishing());

        // The alarm screen is still alive after disarming, and tapping start again begins a new
        // countdown that can be cancelled.
        alarm.findViewById(R.id.start).performClick();
        assertEquals(View.VISIBLE, alarm.findViewById(R.id.stop).getVisibility());
        assertEquals("Tap to cancel", ((TextView) alarm.findViewById(R.id.startText)).getText().toString());
    }

    @Test
    public void pluggedChargerArmsChargingDetection() {
        // The charger is reported as plugged before arming, so the charging check passes and
        // ChargingService is started.
        battery(BatteryManager.BATTERY_PLUGGED_AC);
        armedAfterCountdown(LockType.CHARGING);
        assertEquals(ChargingService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void missingChargerOrHeadsetOpensTheConnectPrompt() {
        // The battery is unplugged from the setup, so arming CHARGING shows a toast and opens the
        // connect prompt instead of counting down.
        saveValue.setLockType(LockType.CHARGING);
        AlarmActivity alarm = Robolectric.buildActivity(AlarmActivity.class).setup().get();
        alarm.findViewById(R.id.start).performClick();
        assertEquals("Please connect the charger", ShadowToast.getTextOfLatestToast());
        Intent prompt = shadowOf(alarm).getNextStartedActivity();
        // selectKey picks the prompt's text: 2 for the charger and 1 for the headset (asserted
        // below).
        assertEquals(2, prompt.getIntExtra("selectKey", 0));
        ConntectChargerActivity charger = Robolectric.buildActivity(ConntectChargerActivity.class, prompt).setup().get();
        assertEquals("Please connect the charger", ((TextView) charger.findViewById(R.id.connect_text)).getText().toString());
        // Closing the prompt leaves the alarm unarmed, with the start text back to "Tap to
        // activate".
        charger.findViewById(R.id.connect_close).performClick();
        assertTrue(charger.isFinishing());
        assertEquals("Tap to activate", ((TextView) alarm.findViewById(R.id.startText)).getText().toString());
        assertFalse(saveValue.isAlarmonoff());

        // Robolectric reports no wired headset, so HAND_FREE also falls back to the prompt.
        saveValue.setLockType(LockType.HAND_FREE);
        AlarmActivity handsfree = Robolectric.buildActivity(AlarmActivity.class).setup().get();
        handsfree.findViewById(R.id.start).performClick();
        Intent headsetPrompt = shadowOf(handsfree).getNextStartedActivity();
        assertEquals(1, headsetPrompt.getIntExtra("selectKey", 0));
        ConntectChargerActivity headset = Robolectric.buildActivity(ConntectChargerActivity.class, headsetPrompt).setup().get();
        assertEquals("Please connect the handsfree", ((TextView) headset.findViewById(R.id.connect_text)).getText().toString());
    }
}
