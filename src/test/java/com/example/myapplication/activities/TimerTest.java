/*
 * Tests the countdown time picker: a picked time is saved only by the save button and is then
 * where the alarm countdown starts. The back button leaves the saved time as it was. The toggle
 * table, built by hand, keeps one radio button checked across its rows and saves that button's
 * time.
 */
package com.example.myapplication.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TableRow;
import android.widget.TextView;

import com.example.myapplication.R;
import com.example.myapplication.model.LockType;
import com.example.myapplication.model.SaveValue;
import com.example.myapplication.other.ToggleButtonGroupTableLayout;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TimerTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final SaveValue saveValue = new SaveValue(app);

    @Test
    public void pickedTimeIsSavedAndCountedDown() {
        Time_selection_Activity screen = Robolectric.buildActivity(Time_selection_Activity.class).setup().get();
        RadioGroup times = screen.findViewById(R.id.time_radiogroup);
        // With no saved time, the five-second button is checked.
        assertEquals(R.id.five_second_radiobutton, times.getCheckedRadioButtonId());

        screen.findViewById(R.id.thirty_second_radiobutton).performClick();
        screen.findViewById(R.id.timeselection_save).performClick();
        // Thirty is saved only after the save button, which also shows a toast and closes the
        // screen.
        assertEquals(30, saveValue.getTime());
        assertEquals("Timer updated", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());

        saveValue.setLockType(LockType.MOTION);
        AlarmActivity alarm = Robolectric.buildActivity(AlarmActivity.class).setup().get();
        TextView countdown = alarm.findViewById(R.id.animation_text);
        alarm.findViewById(R.id.start).performClick();
        // The countdown shows the saved 30 as soon as start is tapped and reads 29 after one
        // second of looper time.
        assertEquals("30", countdown.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("29", countdown.getText().toString());
    }

    @Test
    public void backLeavesTheTimeUnchanged() {
        saveValue.setTime(20);
        Time_selection_Activity screen = Robolectric.buildActivity(Time_selection_Activity.class).setup().get();
        // A saved 20 checks the twenty-second button when the screen opens.
        assertEquals(R.id.twenty_second_radiobutton, ((RadioGroup) screen.findViewById(R.id.time_radiogroup)).getCheckedRadioButtonId());

        screen.findViewById(R.id.sixty_second_radiobutton).performClick();
        // Back discards the sixty-second pick, so the saved time stays 20.
        screen.findViewById(R.id.timeselection_back).performClick();

        assertEquals(20, saveValue.getTime());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void toggleTableChecksOneButtonAndSavesItsTime() {
        // The table is filled by hand with one row of two radio buttons, so no layout file is
        // needed.
        ToggleButtonGroupTableLayout table = new ToggleButtonGroupTableLayout(app);
        TableRow row = new TableRow(app);
        RadioButton five = new RadioButton(app);
        five.setText("5 sec");
        RadioButton ten = new RadioButton(app);
        ten.setText("10 sec");
        row.addView(five);
        row.addView(ten);
        table.addView(row);

        five.performClick();
        ten.performClick();

        // Checking ten unchecks five, and 10 is saved for the button labelled "10 sec".
        assertTrue(ten.isChecked());
        assertFalse(five.isChecked());
        assertEquals(10, saveValue.getTime());
    }
}
