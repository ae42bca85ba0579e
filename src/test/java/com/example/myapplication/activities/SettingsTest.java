/*
 * Checks the settings screen: the volume bar saved on each step, the sound row toggling its panel,
 * and the language picker saving French and restarting the home screen. It also checks that the
 * rows open their sub-screens and that a picked tone is saved and later played by the sound
 * service. restoreLocale undoes the default-locale change the language test can make.
 */
package com.example.myapplication.activities;

import static com.example.myapplication.activities.AlarmFlowTest.player;
import static com.example.myapplication.activities.PinScreensTest.startedActivity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.example.myapplication.R;
import com.example.myapplication.model.SaveValue;
import com.example.myapplication.services.MyNewService;
import com.warkiz.widget.IndicatorSeekBar;

import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SaveValue saveValue = new SaveValue(app);
    /**
     * The default locale is recorded at construction, so it can be put back after each test.
     */
    private final Locale locale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    @Test
    public void volumeBarStartsAtSavedVolumeAndSavesEachStep() {
        saveValue.setVolume(7);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        IndicatorSeekBar volume = settings.findViewById(R.id.voulmeseekbar);
        // The bar starts at the saved volume 7, and moving it to 3 saves 3 straight away.
        assertEquals(7, volume.getProgress());

        volume.setProgress(3);
        assertEquals(3, saveValue.getVolume());
    }

    @Test
    public void soundRowOpensAndClosesTheVolumePanel() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        View arrow = settings.findViewById(R.id.soundArrow);

        settings.findViewById(R.id.sound).performClick();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.voulmeseekbar).getVisibility());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.volume_line_view).getVisibility());
        // Opening the panel turns the arrow to 90 degrees; closing it turns it to 270 and hides
        // the bar.
        assertEquals(90f, arrow.getRotation(), 0f);

        settings.findViewById(R.id.sound).performClick();
        assertEquals(View.GONE, settings.findViewById(R.id.voulmeseekbar).getVisibility());
        assertEquals(270f, arrow.getRotation(), 0f);
    }

    @Test
    public void frenchIsSavedAndTheHomeScreenComesForwardInIt() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.lang_btn).performClick();
        ListView languages = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The language dialog lists 28 entries, and position 10 is French.
        assertEquals(28, languages.getAdapter().getCount());

        // Clicks position 10 with id 10; no item view is needed for the list's click handling.
        languages.performItemClick(null, 10, 10);

        SharedPreferences prefs = app.getSharedPreferences("Settings", Application.MODE_PRIVATE);
        // The choice is stored in the "Settings" preferences as the language code plus the checked
        // index, so the picker can reopen on it.
        assertEquals("fr", prefs.getString("My_Lang", ""));
        assertEquals(10, prefs.getInt("checkedIndex", -1));
        Intent home = shadowOf(settings).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TOP brings the existing home screen forward, and a home screen built
        // from that intent uses the French locale.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        assertEquals("fr", main.getResources().getConfiguration().locale.getLanguage());
    }

    @Test
    public void rowsOpenTheirScreensAndBackCloses() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.tone).performClick();
        // startedActivity removes each start from the queue, so each row's screen is checked on
        // its own.
        assertEquals(AlarmTone_Activity.class.getName(), startedActivity(settings));
        settings.findViewById(R.id.timer).performClick();
        assertEquals(Time_selection_Activity.class.getName(), startedActivity(settings));
        settings.findViewById(R.id.password).performClick();
        assertEquals(update_passwordActivity.class.getName(), startedActivity(settings));
        settings.findViewById(R.id.back).performClick();
        assertTrue(settings.isFinishing());
    }

    @Test
    public void pickedToneIsSavedAndPlayedByTheAlarm() throws Exception {
        AlarmTone_Activity tones = Robolectric.buildActivity(AlarmTone_Activity.class).setup().get();
        ListView list = tones.findViewById(R.id.tone_list);
        // With no saved tone, the first row is checked.
        assertEquals(0, list.getCheckedItemPosition());

        list.performItemClick(null, 1, 1);
        // Picking row 1 saves the raw id sound_2, and a reopened list checks row 1 again.
        assertEquals(R.raw.sound_2, saveValue.gettone());
        tones.findViewById(R.id.tone_back).performClick();
        assertTrue(tones.isFinishing());

        AlarmTone_Activity again = Robolectric.buildActivity(AlarmTone_Activity.class).setup().get();
        assertEquals(1, ((ListView) again.findViewById(R.id.tone_list)).getCheckedItemPosition());

        // This class has no setup method, so the media info provider is set here before the sound
        // service prepares its tone.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        MyNewService alarm = Robolectric.buildService(MyNewService.class).create().get();
        // A sound service created without an intent still reads the saved tone and plays sound_2.
        assertEquals(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + R.raw.sound_2),
                shadowOf(player(alarm)).getDataSource());
    }
}
