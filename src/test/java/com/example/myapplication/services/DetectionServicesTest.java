/*
 * Tests each detection service: arming sets the alarm flag and posts a notification naming the
 * lock type. A quiet broadcast leaves the service running, and the trigger broadcast opens the PIN
 * screen once, stops the service and removes the notification. armAndTrigger runs those steps for
 * one service and its pair of broadcasts. Destroying a service must remove its broadcast receivers
 * and sensor listeners, whether or not the trigger came first.
 */
package com.example.myapplication.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Looper;

import com.example.myapplication.activities.ConformPassword;
import com.example.myapplication.model.LockType;
import com.example.myapplication.model.SaveValue;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

@RunWith(RobolectricTestRunner.class)
public class DetectionServicesTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SaveValue saveValue = new SaveValue(app);
    /**
     * A single shadow notification manager is shared by the checks, and each looks up the
     * notification by ServiceBase.ID.
     */
    private final ShadowNotificationManager notifications =
            shadowOf((NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE));

    /**
     * sendBroadcast is only queued on the main looper; idling delivers it to the receivers before
     * the assertions run.
     */
    private void send(Intent broadcast) {
        app.sendBroadcast(broadcast);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Arms the service for the lock type, checks that the quiet broadcast leaves it armed and that
     * the trigger opens the PIN screen once, stops the service and takes its notification away.
     */
    private void armAndTrigger(Class<? extends ServiceBase> service, LockType type, Intent quiet, Intent trigger) {
        saveValue.setLockType(type);
        ServiceController<? extends ServiceBase> controller = Robolectric.buildService(service).create();
        // Creating the service alone arms the alarm and posts the foreground notification.
        assertTrue(saveValue.isSetAlarm());
        assertEquals(type + " alarm is active.",
                shadowOf(notifications.getNotification(ServiceBase.ID)).getContentText());

        send(quiet);
        // The quiet broadcast must neither open the PIN screen nor stop the service.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(shadowOf(controller.get()).isStoppedBySelf());

        // The trigger is sent twice, but only one PIN screen may start; the null check after it
        // proves the second was ignored.
        send(trigger);
        send(trigger);
        assertEquals(ConformPassword.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedActivity());
        // After triggering, the service has called stopSelf, cleared the alarm flag and removed
        // its notification.
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
        assertFalse(saveValue.isSetAlarm());
        assertNull(notifications.getNotification(ServiceBase.ID));

        // Destroying the service must unregister every receiver it registered.
        controller.destroy();
        assertTrue(shadowOf(app).getRegisteredReceivers().isEmpty());
    }

    @Test
    public void stoppedBeforeTheTriggerItStopsListening() {
        // HandFreeService is destroyed before any trigger, so a later headset unplug must open
        // nothing.
        Robolectric.buildService(HandFreeService.class).create().destroy();
        assertTrue(shadowOf(app).getRegisteredReceivers().isEmpty());
        send(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
        assertNull(shadowOf(app).getNextStartedActivity());

        ShadowSensorManager sensors = shadowOf((SensorManager) app.getSystemService(Application.SENSOR_SERVICE));
        // Both sensors are added before the services are created, so each can register as a
        // listener.
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY));
        for (Class<? extends ServiceBase> sensorService : Arrays.asList(MotionService.class, PocketService.class)) {
            ServiceController<? extends ServiceBase> controller = Robolectric.buildService(sensorService).create();
            assertTrue(sensors.hasListener((SensorEventListener) controller.get()));
            controller.destroy();
            // The class's simple name is the failure message, so a failure shows which service
            // kept listening.
            assertFalse(sensorService.getSimpleName(), sensors.hasListener((SensorEventListener) controller.get()));
        }
    }

    @Test
    public void chargerUnplugged() {
        armAndTrigger(ChargingService.class, LockType.CHARGING,
                new Intent(Intent.ACTION_POWER_CONNECTED), new Intent(Intent.ACTION_POWER_DISCONNECTED));
    }

    @Test
    public void batteryFull() {
        // A charging status is quiet, and a full status triggers the alarm.
        armAndTrigger(FullBatteryService.class, LockType.FUll_BATERRY,
                new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING),
                new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_FULL));
    }

    @Test
    public void headsetUnplugged() {
        // Headset "state" 1 means plugged in and is quiet; 0 means unplugged and triggers the
        // alarm.
        armAndTrigger(HandFreeService.class, LockType.HAND_FREE,
                new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1),
                new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
    }

    @Test
    public void wifiTurnedOff() {
        // Wi-Fi enabled is quiet; disabled triggers the alarm.
        armAndTrigger(WifiService.class, LockType.WIFI,
                new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_ENABLED),
                new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED));
    }

    @Test
    public void bluetoothTurnedOff() {
        // Bluetooth on is quiet; off triggers the alarm.
        armAndTrigger(BlueToothService.class, LockType.BLUE_TOOTH,
                new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON),
                new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
    }
}
