/*
 * Tests the first-start PIN setup screen and the PIN change screen by tapping their keypads. A PIN
 * is entered twice and saved only when both entries match; a short entry is refused, and a masked
 * field's right drawable deletes a digit. press and startedActivity are shared with the other
 * screen tests.
 */
package com.example.myapplication.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.example.myapplication.R;
import com.example.myapplication.model.SaveValue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PinScreensTest {
    /**
     * Indexed by digit value, so KEYS[7] is the id of the seven key.
     */
    private static final int[] KEYS = {R.id.zero, R.id.one, R.id.two, R.id.three, R.id.four,
            R.id.five, R.id.six, R.id.seven, R.id.eight, R.id.nine};
    private final SaveValue saveValue = new SaveValue(RuntimeEnvironment.getApplication());

    /** Taps the keypad keys of the digits. */
    static void press(Activity activity, String digits) {
        for (char digit : digits.toCharArray()) {
            // digit - '0' turns '7' into 7; any non-digit character would index outside KEYS.
            activity.findViewById(KEYS[digit - '0']).performClick();
        }
    }

    /**
     * Takes the next recorded started activity off the shadow's queue, so repeated calls see each
     * start in turn; returns null when none is left.
     */
    static String startedActivity(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void firstStartSetsPinAndOpensHomeScreen() {
        PasswordActivity screen = Robolectric.buildActivity(PasswordActivity.class).setup().get();
        TextView prompt = screen.findViewById(R.id.passwordtextview);

        press(screen, "1234");
        // After the first four digits, the prompt switches to confirmation.
        assertEquals("Confirm PIN", prompt.getText().toString());
        press(screen, "1234");

        assertEquals("1234", saveValue.getPassword());
        assertEquals(MainActivity.class.getName(), startedActivity(screen));
        assertTrue(screen.isFinishing());

        // With a PIN saved, a new setup screen goes straight to the home screen and finishes.
        PasswordActivity later = Robolectric.buildActivity(PasswordActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), startedActivity(later));
        assertTrue(later.isFinishing());
    }

    @Test
    public void mismatchStartsOverAndShortPinIsRefused() {
        PasswordActivity screen = Robolectric.buildActivity(PasswordActivity.class).setup().get();
        press(screen, "1234");
        // "1243" does not match "1234", so nothing is saved and entry starts over.
        press(screen, "1243");
        assertEquals("PIN does not match", ShadowToast.getTextOfLatestToast());
        assertEquals("", saveValue.getPassword());

        // Three digits and done are refused with a toast, but the digits stay in the field.
        press(screen, "123");
        screen.findViewById(R.id.done).performClick();
        assertEquals("PIN must have 4 digits", ShadowToast.getTextOfLatestToast());

        // The kept "123" plus "4" form a complete first entry "1234", and the next "1234" confirms
        // it.
        press(screen, "4");
        press(screen, "1234");
        assertEquals("1234", saveValue.getPassword());
    }

    @Test
    public void backArrowLeavesThePinSetup() {
        PasswordActivity screen = Robolectric.buildActivity(PasswordActivity.class).setup().get();
        screen.findViewById(R.id.back).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void maskedFieldsRightDrawableRemovesLastDigit() {
        PasswordActivity screen = Robolectric.buildActivity(PasswordActivity.class).setup().get();
        EditText field = screen.findViewById(R.id.passwordedittext);
        press(screen, "123");
        shadowOf(Looper.getMainLooper()).idle();
        // Each typed digit is shown as a bullet, so three digits read as three bullets.
        assertEquals("\u2022\u2022\u2022", field.getLayout().getText().toString());

        // An ACTION_UP one pixel inside the right edge lands on the right compound drawable, which
        // deletes the last digit.
        field.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, field.getRight() - 1, 10, 0));
        // Idling lets the field update, so the layout shows the current masked text.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("12", field.getText().toString());
        assertEquals("\u2022\u2022", field.getLayout().getText().toString());
    }

    @Test
    public void pinChangeSavesOnlyAMatchingPin() {
        saveValue.setPassword("1234");
        update_passwordActivity screen = Robolectric.buildActivity(update_passwordActivity.class).setup().get();

        // Changing the PIN also takes two matching entries; "5687" fails and the old "1234" stays
        // saved.
        press(screen, "5678");
        press(screen, "5687");
        assertEquals("PIN does not match", ShadowToast.getTextOfLatestToast());
        assertEquals("1234", saveValue.getPassword());

        press(screen, "5678");
        press(screen, "5678");
        assertEquals("PIN updated", ShadowToast.getTextOfLatestToast());
        assertEquals("5678", saveValue.getPassword());
        assertTrue(screen.isFinishing());
    }
}
