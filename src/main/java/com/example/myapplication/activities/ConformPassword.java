package com.example.myapplication.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.example.myapplication.R;
import com.example.myapplication.model.SaveValue;
import com.example.myapplication.other.passwordtransformation;
import com.example.myapplication.services.MyNewService;

/**
 * The ringing alarm: opening it starts MyNewService, and only the saved PIN, typed on its keypad,
 * stops the sound and turns the alarm off.
 */
public class ConformPassword extends AppCompatActivity implements View.OnClickListener {
    /** The keypad's digit keys; a key's index is its digit. */
    private static final int[] DIGIT_KEYS = {R.id.zero, R.id.one, R.id.two, R.id.three, R.id.four,
            R.id.five, R.id.six, R.id.seven, R.id.eight, R.id.nine};

    private SaveValue saveValue;
    private EditText pinField;
    private String pin = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conform_password);
        saveValue = new SaveValue(this);
        startService(new Intent(this, MyNewService.class));

        pinField = findViewById(R.id.conformpasswordedittext);
        pinField.setTransformationMethod(new passwordtransformation());
        for (int key : DIGIT_KEYS) {
            findViewById(key).setOnClickListener(this);
        }
        findViewById(R.id.backspace).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.backspace) {
            if (pin.length() > 0) {
                pin = pin.substring(0, pin.length() - 1);
            }
        } else {
            for (int digit = 0; digit < DIGIT_KEYS.length; digit++) {
                if (DIGIT_KEYS[digit] == v.getId()) {
                    pin += digit;
                }
            }
        }
        pinField.setText(pin);
        // The PIN is checked once as many digits as the saved one has are typed.
        if (pin.length() >= saveValue.getPassword().length()) {
            checkPin();
        }
    }

    private void checkPin() {
        if (pin.equals(saveValue.getPassword())) {
            stopService(new Intent(this, MyNewService.class));
            saveValue.setAlarm(false);
            saveValue.setAlarm_on_off(false);
            finish();
        } else {
            Toast.makeText(this, getResources().getString(R.string.pin_does_not_match), Toast.LENGTH_SHORT).show();
            pin = "";
            pinField.setText(pin);
        }
    }
}
