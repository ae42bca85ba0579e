/*
 * Sets a new 4-digit PIN in two phases, entry and confirmation, which share one EditText driven by
 * an on-screen keypad. Keypad taps rebuild the whole field from the current phase's string plus a
 * digit. The TextWatcher is the single place that copies the field into password or
 * confirmpassword and switches phases. A tap on the field's right drawable area acts as backspace
 * and can step back from confirmation to entry. When the confirmation reaches four digits,
 * checkAndGo saves the PIN if both match, or otherwise resets to the entry phase.
 */
package com.example.myapplication.activities;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.example.myapplication.R;
import com.example.myapplication.model.SaveValue;
import com.example.myapplication.other.passwordtransformation;

public class update_passwordActivity extends AppCompatActivity implements View.OnClickListener {
    private SaveValue saveValue;
    TextView passwordtextview;
    EditText updatepasswordedittext;
    /**
     * Digits typed in the entry phase; written only by the TextWatcher while passwordok is false.
     */
    private String password="";
    private String confirmpassword="";
    /**
     * Once set, keeps the watcher from clearing the field again, since isNextPinView stays true
     * for every later confirmation digit.
     */
    boolean passwordeditextclear=false;
    /**
     * True once the entry phase is done; from then on the watcher writes to confirmpassword
     * instead of password.
     */
    boolean passwordok=false;
    boolean confirmpasswordok=false;
    /**
     * Set when the entry PIN reaches four digits; it selects which string the keypad and the
     * backspace build on.
     */
    boolean isNextPinView = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_password);


        saveValue=new SaveValue(this);
        updatepasswordedittext=findViewById(R.id.updatepasswordedittext);
        updatepasswordedittext.setTransformationMethod(new passwordtransformation());

        passwordtextview = findViewById(R.id.updatepasswordtextview);
        updatepasswordedittext.setOnTouchListener(new View.OnTouchListener() {

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // The tap counts only if it lands in the right-hand padding area, where the
                    // compound drawable sits; other events return false and reach the EditText
                    // normally.
                    if (event.getRawX() >= (updatepasswordedittext.getRight() - updatepasswordedittext.getTotalPaddingRight())) {
                        Log.i("passs", isNextPinView+""+passwordok+""+confirmpasswordok);
                        if (isNextPinView) {
                            // Backspace on an empty confirmation field goes back to entry, and the
                            // flags are reset first so the watcher treats the next setText as
                            // entry text. E.g. password "1234" becomes "123", the watcher stores
                            // it, and isNextPinView stays false because the length is 3.
                            if (updatepasswordedittext.getText().length() == 0) {
                                isNextPinView = false;
                                confirmpasswordok = false;
                                passwordok = false;
                                passwordeditextclear = false;

                                if (password.length() != 0) {
                                    updatepasswordedittext.setText(password.substring(0, password.length() - 1));
                                    passwordtextview.setText(getResources().getString(R.string.enter_4_digit_pin));
                                    updatepasswordedittext.setHint(getResources().getString(R.string.enter_4_digit_pin_hint));


                                }
                            } else {
                                // Drops the last confirmation digit, e.g. "12" becomes "1"; the
                                // watcher then stores it in confirmpassword.
                                updatepasswordedittext.setText(confirmpassword.substring(0, confirmpassword.length() - 1));
                            }
                        }
                        else {
                            if (password.length() != 0) {
                                updatepasswordedittext.setText(password.substring(0, password.length() - 1));
                            }
                        }
                        return true;
                    }
                }
                return false;
            }
        });

        updatepasswordedittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typed digits show at size 30, and the empty field drops to 12 so the hint fits.
                if (s.length() != 0) {
                    updatepasswordedittext.setTextSize(30);
                } else {
                    updatepasswordedittext.setTextSize(12);
                }
                if (!passwordok) {
                    updatepasswordedittext.setHint(getResources().getString(R.string.enter_4_digit_pin_hint));
                    passwordtextview.setText(getResources().getString(R.string.enter_4_digit_pin));
                    password = s.toString();
                    // The fourth digit ends the entry phase; the block below then switches the
                    // labels and clears the field.
                    isNextPinView = s.length() >= 4;
                    Log.i("pasassword", "length " + s.length());
                } else {
                    confirmpassword = s.toString();
                    confirmpasswordok = s.length() >= 4;
                    Log.i("pasassword con", "length " + s.length());
                }
                if (isNextPinView) {
                    updatepasswordedittext.setHint("Confirm PIN");
                    passwordtextview.setText("Confirm PIN");
                    passwordok = true;

                    // Clearing fires onTextChanged again with an empty string; passwordok is
                    // already true, so that call stores an empty confirmpassword and sets
                    // confirmpasswordok to false.
                    if (!passwordeditextclear) {
                        updatepasswordedittext.getText().clear();
                        passwordeditextclear = true;
                    }

                }
                // Checked after every confirmation change, so the fourth confirmation digit
                // triggers the comparison at once.
                if (confirmpasswordok) {
                    checkAndGo();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        findViewById(R.id.one).setOnClickListener(this);
        findViewById(R.id.two).setOnClickListener(this);
        findViewById(R.id.three).setOnClickListener(this);
        findViewById(R.id.four).setOnClickListener(this);
        findViewById(R.id.five).setOnClickListener(this);
        findViewById(R.id.six).setOnClickListener(this);
        findViewById(R.id.seven).setOnClickListener(this);
        findViewById(R.id.eight).setOnClickListener(this);
        findViewById(R.id.nine).setOnClickListener(this);
        findViewById(R.id.zero).setOnClickListener(this);
        findViewById(R.id.updatepassword_back).setOnClickListener(this);

    }

    private void checkAndGo()
    {
        // Stops a finished confirmation from being saved while the entry PIN has fewer than four
        // digits.
        if(password.length()<4)
        {
            Toast.makeText(this, getResources().getString(R.string.pin_length), Toast.LENGTH_SHORT).show();
            return;
        }
        if(password.equals(confirmpassword))
        {
            saveValue.setPassword(confirmpassword);
            Toast.makeText(this, getResources().getString(R.string.pin_updated), Toast.LENGTH_SHORT).show();
            // Returns to the previous screen once the matching PIN is saved.
            super.onBackPressed();
        }
        else
        {
            Toast.makeText(this, getResources().getString(R.string.pin_does_not_match), Toast.LENGTH_SHORT).show();
            // Clearing runs the watcher while the old flags are still set; the resets below come
            // afterwards and overwrite its changes, so the next digit starts a fresh entry PIN.
            // E.g. entry "1234" with confirmation "1235" lands here.
            updatepasswordedittext.getText().clear();
            updatepasswordedittext.setHint(getResources().getString(R.string.enter_4_digit_pin_hint));
            confirmpassword="";
            password="";
            isNextPinView = false;
            confirmpasswordok = false;
            passwordok = false;
            passwordeditextclear = false;
        }
    }

    @Override
    public void onClick(View v) {
        // Each digit key appends to the current phase's string and replaces the whole text; the
        // watcher then records the result, so this method never updates password or
        // confirmpassword itself.
        switch (v.getId()) {
            case R.id.one:
                if (isNextPinView) {
                    updatepasswordedittext.setText(confirmpassword + "1");
                } else {
                    updatepasswordedittext.setText(password + "1");
                }
                break;
            case R.id.two:
                if (isNextPinView) {
                    updatepasswordedittext.setText(confirmpassword + "2");
                } else {
                    updatepasswordedittext.setText(password + "2");
                }
                break;
            case R.id.three:
                if (isNextPinView) {
                    updatepasswordedittext.setText(confirmpassword + "3");
                } else {
                    updatepasswordedittext.setText(password + "3");
                }
                break;
            case R.id.four:
                if (isNextPinView) {
                    updatepasswordedittext.setText(confirmpassword + "4");
                } else {
                    updatepasswordedittext.setText(password + "4");
                }
                break;
            case R.id.five:
                if (isNextPinView) {
                    updatepasswordedittext.setText(confirmpassword + "5");
                } else {
                    updatepasswordedittext.setText(password + "5");
                }
                break;
            case R.id.six:
                if (isNextPinView) {
                    updatepasswordedittext.setText(confirmpassword + "6");
                } else {
                    updatepasswordedittext.setText(password + "6");
                }
                break;
            case R.id.seven:
                if (isNextPinView) {
                    updatepasswordedittext.setText(confirmpassword + "7");
                } else {
                    updatepasswordedittext.setText(password + "7");
                }
                break;
            case R.id.eight:
                if (isNextPinView) {
                    updatepasswordedittext.setText(confirmpassword + "8");
                } else {
                    updatepasswordedittext.setText(password + "8");
                }
                break;
            case R.id.nine:
                if (isNextPinView) {
                    updatepasswordedittext.setText(confirmpassword + "9");
                } else {
                    updatepasswordedittext.setText(password + "9");
                }
                break;
            case R.id.zero:
                if (isNextPinView) {
                    updatepasswordedittext.setText(confirmpassword + "0");
                } else {
                    updatepasswordedittext.setText(password + "0");
                }

                break;
            // The back key leaves without saving; as the last case it needs no break.
            case R.id.updatepassword_back:
                super.onBackPressed();
        }

    }
}
