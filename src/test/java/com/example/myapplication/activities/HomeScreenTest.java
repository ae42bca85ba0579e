/*
 * Checks that the home screen lists six detection modes with a name and an icon each. Tapping a
 * row saves its lock type and opens the alarm screen, unless another mode is already armed.
 */
package com.example.myapplication.activities;

import static com.example.myapplication.activities.PinScreensTest.startedActivity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.myapplication.R;
import com.example.myapplication.model.LockType;
import com.example.myapplication.model.SaveValue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class HomeScreenTest {
    private final SaveValue saveValue = new SaveValue(RuntimeEnvironment.getApplication());

    /**
     * Returns the bound view holder at the adapter position, or null if that row is not laid out.
     */
    private static RecyclerView.ViewHolder row(MainActivity home, int position) {
        RecyclerView list = home.findViewById(R.id.recyclerview);
        return list.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void listsSixModesAndOpensTheAlarmScreenForMotion() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        String[] names = {"Proximity detection", "Motion detection", "Charger detection",
                "Handsfree detection", "Wi-Fi detection", "Full battery detection"};
        assertEquals(6, ((RecyclerView) home.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
        for (int i = 0; i < names.length; i++) {
            RecyclerView.ViewHolder holder = row(home, i);
            assertEquals(names[i], ((TextView) holder.itemView.findViewById(R.id.name)).getText().toString());
            assertNotNull(((ImageView) holder.itemView.findViewById(R.id.image)).getDrawable());
        }
        // Position 1 is motion detection, matching the names array above.
        assertEquals("Rings when the phone is moved",
                ((TextView) row(home, 1).itemView.findViewById(R.id.descripton)).getText().toString());

        row(home, 1).itemView.performClick();

        assertEquals(LockType.MOTION, saveValue.getLockType());
        assertEquals(AlarmActivity.class.getName(), startedActivity(home));
        // The started intent is only recorded, so the alarm screen is built here to check that it
        // picked up the saved MOTION type.
        AlarmActivity alarm = Robolectric.buildActivity(AlarmActivity.class).setup().get();
        assertEquals("Motion detection", ((TextView) alarm.findViewById(R.id.heading)).getText().toString());
    }

    @Test
    public void armedPocketAlarmBlocksOtherModes() {
        // POCKET is saved as armed, so every other row should be refused.
        saveValue.setLockType(LockType.POCKET);
        saveValue.setAlarm(true);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();

        row(home, 1).itemView.performClick();

        // The refusal keeps the saved lock type and starts no activity.
        assertEquals("Pocket detection is already activated", ShadowToast.getTextOfLatestToast());
        assertEquals(LockType.POCKET, saveValue.getLockType());
        assertNull(startedActivity(home));
    }
}
