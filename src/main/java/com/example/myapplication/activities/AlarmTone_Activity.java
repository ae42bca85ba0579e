package com.example.myapplication.activities;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.myapplication.R;
import com.example.myapplication.model.SaveValue;

/**
 * Lists the alarm tones and saves the picked one as MyNewService reads it: 0 for the default
 * tone, else the tone's raw resource id.
 */
public class AlarmTone_Activity extends AppCompatActivity {
    /** The tones of res/raw; the first is the default. */
    private static final int[] TONES = {R.raw.sound_1, R.raw.sound_2};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_tone);
        SaveValue saveValue = new SaveValue(this);

        String[] names = new String[TONES.length];
        for (int i = 0; i < TONES.length; i++) {
            names[i] = getResources().getString(R.string.tone_name, i + 1);
        }
        ListView list = findViewById(R.id.tone_list);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, names));
        for (int i = 0; i < TONES.length; i++) {
            if (saveValue.gettone() == toneValue(i)) {
                list.setItemChecked(i, true);
            }
        }
        list.setOnItemClickListener((parent, view, position, id) -> saveValue.settone(toneValue(position)));
        findViewById(R.id.tone_back).setOnClickListener(v -> finish());
    }

    private static int toneValue(int position) {
        return position == 0 ? 0 : TONES[position];
    }
}
