package com.example.myapplication.activities;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.myapplication.R;

/**
 * Asks the user to connect what the chosen mode needs: "selectKey" 2 is the charger, 1 the wired
 * headset. Closing it returns to the alarm screen.
 */
public class ConntectChargerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conntect_charger);
        boolean charger = getIntent().getIntExtra("selectKey", 2) == 2;
        ((ImageView) findViewById(R.id.connect_image))
                .setImageResource(charger ? R.drawable.charger_icon : R.drawable.handsfree_icon);
        ((TextView) findViewById(R.id.connect_text))
                .setText(charger ? R.string.connect_the_charger : R.string.connect_the_handsfree);
        findViewById(R.id.connect_close).setOnClickListener(v -> finish());
    }
}
