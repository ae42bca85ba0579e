/*
 * Runs the first-launch PIN setup: if a PIN is already saved it goes straight to MainActivity,
 * otherwise it collects a 4-digit PIN twice through an on-screen keypad and saves it when both
 * entries match. The keypad buttons and the backspace drawable only rewrite the EditText, and the
 * TextWatcher is the single place that copies the text into password or passwordConform and moves
 * between the entry and confirm stages. checkAndGo is the shared exit, called automatically when
 * the confirmation reaches four digits and from the start and done buttons. The saved language is
 * applied before the layout is inflated.
 */
package com.example.myapplication.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.example.myapplication.AdsHelper.AppOpenManager;
import com.example.myapplication.R;
import com.example.myapplication.model.SaveValue;
import com.example.myapplication.other.passwordtransformation;

import java.util.Locale;

public class PasswordActivity extends AppCompatActivity implements View.OnClickListener {
    TextView passwordtextveiw;
    EditText passwordedittext;
    /**
     * Set once the field has been cleared on the switch to the confirm stage, so the watcher
     * clears it only on that transition and not on every later keystroke.
     */
    boolean passwordeditextclear = false;
    /**
     * True once the first PIN is complete; from then on the watcher stores typed text in
     * passwordConform instead of password.
     */
    boolean passwordok = false;
    boolean confirmpasswordok = false;
    /**
     * True while the confirm stage is showing; chooses which string the keypad appends to and
     * which the backspace trims.
     */
    boolean isNextPinView = false;



    private SaveValue saveValue;
    private View.OnTouchListener otl = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return true;
        }
    };
    private String password = "";
    private String passwordConform = "";

    @Override
    @SuppressLint("ClickableViewAccessibility")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView so the layout's strings are inflated in the saved
        // language.
        loadLocale();
        setContentView(R.layout.activity_password);
        saveValue = new SaveValue(this);
        AppOpenManager.dontshow = false;
        String pass = saveValue.getPassword();
        // A non-empty stored PIN means setup is already done, so this screen finishes without
        // showing its views.
        if (!pass.equals("")) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        } else {
            passwordtextveiw = findViewById(R.id.passwordtextview);
            passwordedittext = findViewById(R.id.passwordedittext);
            passwordedittext.setTransformationMethod(new passwordtransformation());


            // a tap on the right drawable acts as backspace
            passwordedittext.setOnTouchListener((v, event) -> {
                // Only the finger-up event at or right of the field's right padding edge (where
                // the drawable sits) counts as a backspace; any other touch returns false and gets
                // the EditText's normal handling.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (event.getRawX() >= (passwordedittext.getRight() - passwordedittext.getTotalPaddingRight())) {
                        Log.i("passs", isNextPinView + "" + passwordok + confirmpasswordok);

                        // In the confirm stage, an empty field means backspace leaves the confirm
                        // stage: all flags reset and the first PIN loses its last digit, e.g.
                        // "1234" becomes "123". That setText reaches the watcher with passwordok
                        // false, so password becomes "123" and isNextPinView stays false because
                        // the length is under 4.
                        if (isNextPinView) {
                            if (passwordedittext.getText().length() == 0) {
                                isNextPinView = false;
                                confirmpasswordok = false;
                                passwordok = false;
                                passwordeditextclear = false;
                                if (password.length() != 0) {
                                    passwordedittext.setText(password.substring(0, password.length() - 1));
                                    passwordtextveiw.setText(getResources().getString(R.string.enter_4_digit_pin));
                                    passwordedittext.setHint(getResources().getString(R.string.enter_4_digit_pin_hint));
                                }
                            } else {
                                passwordedittext.setText(passwordConform.substring(0, passwordConform.length() - 1));
                            }
                        } else {
                            if (password.length() != 0) {
                                passwordedittext.setText(password.substring(0, password.length() - 1));
                            }
                        }


                        // Consuming the event keeps the tap from also moving the cursor or opening
                        // the keyboard.
                        return true;
                    }
                }
                return false;
            });


            passwordedittext.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    // A larger size for digits and a smaller size for the empty field with its
                    // hint.
                    if (s.length() != 0) {
                        passwordedittext.setTextSize(30);
                    } else {
                        passwordedittext.setTextSize(12);
                    }
                    if (!passwordok) {
                        passwordedittext.setHint(getResources().getString(R.string.enter_4_digit_pin_hint));
                        passwordtextveiw.setText(getResources().getString(R.string.enter_4_digit_pin));
                        password = s.toString();
                        // Reaching four digits, e.g. "123" plus "4" giving "1234", flips to the
                        // confirm stage in the block below during this same callback.
                        isNextPinView = s.length() >= 4;
                        Log.i("pasassword", String.valueOf(s.length()));
                    } else {
                        passwordConform = s.toString();
                        // A confirmation of four digits triggers checkAndGo below without a tap on
                        // start or done.
                        confirmpasswordok = s.length() >= 4;
                        Log.i("pasassword con", String.valueOf(s.length()));
                    }
                    if (isNextPinView) {

                        passwordedittext.setHint(getResources().getString(R.string.confirm_pin));
                        passwordtextveiw.setText(getResources().getString(R.string.confirm_pin));
                        passwordok = true;
                        if (!passwordeditextclear) {
                            // Clearing re-enters this watcher with empty text; because passwordok
                            // is already true, that empty text lands in passwordConform instead of
                            // erasing password.
                            passwordedittext.getText().clear();
                            passwordeditextclear = true;
                        }
                    }

                    if (confirmpasswordok)
                        checkAndGo();
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            findViewById(R.id.start).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkAndGo();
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
            findViewById(R.id.back).setOnClickListener(this);

            findViewById(R.id.done).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkAndGo();
                }
            });

        }
    }

    /**
     * Fails with a toast while the first PIN has fewer than 4 digits. On a match it saves the PIN
     * and opens MainActivity. On a mismatch it resets both strings and all four flags, so entry
     * restarts at the first stage.
     */
    private void checkAndGo() {

        if (password.length() < 4) {
            Toast.makeText(PasswordActivity.this, getResources().getString(R.string.pin_length), Toast.LENGTH_SHORT).show();
            return;
        }
        if (password.equals(passwordConform)) {
            saveValue.setPassword(password);
            startActivity(new Intent(PasswordActivity.this, MainActivity.class));
            finish();
        } else {
            Toast.makeText(PasswordActivity.this, getResources().getString(R.string.pin_does_not_match), Toast.LENGTH_SHORT).show();
            // This clear runs while passwordok is still true, so the watcher writes the empty text
            // to passwordConform; password and the flags are reset just after.
            passwordedittext.getText().clear();
            passwordedittext.setHint(getResources().getString(R.string.enter_4_digit_pin_hint));
            passwordtextveiw.setText(getResources().getString(R.string.enter_4_digit_pin));
            passwordConform = "";
            password = "";
            isNextPinView = false;
            confirmpasswordok = false;
            passwordok = false;
            passwordeditextclear = false;
        }

    }


    @Override
    public void onClick(View v) {
        // Each digit case appends to the string of the current stage and calls setText; the
        // watcher then stores the new text, so password and passwordConform always match what the
        // field shows.
        switch (v.getId()) {
            case R.id.one:
                if (isNextPinView)
                    passwordedittext.setText(passwordConform + "1");

                else
                    passwordedittext.setText(password + "1");
                break;
            case R.id.two:
                if (isNextPinView)
                    passwordedittext.setText(passwordConform + "2");
                else
                    passwordedittext.setText(password + "2");
                break;
            case R.id.three:
                if (isNextPinView)
                    passwordedittext.setText(passwordConform + "3");
                else
                    passwordedittext.setText(password + "3");
                break;
            case R.id.four:
                if (isNextPinView)
                    passwordedittext.setText(passwordConform + "4");
                else
                    passwordedittext.setText(password + "4");
                break;
            case R.id.five:
                if (isNextPinView)
                    passwordedittext.setText(passwordConform + "5");
                else
                    passwordedittext.setText(password + "5");
                break;
            case R.id.six:
                if (isNextPinView)
                    passwordedittext.setText(passwordConform + "6");
                else
                    passwordedittext.setText(password + "6");
                break;
            case R.id.seven:
                if (isNextPinView)
                    passwordedittext.setText(passwordConform + "7");
                else
                    passwordedittext.setText(password + "7");
                break;
            case R.id.eight:
                if (isNextPinView)
                    passwordedittext.setText(passwordConform + "8");
                else
                    passwordedittext.setText(password + "8");
                break;
            case R.id.nine:
                if (isNextPinView)
                    passwordedittext.setText(passwordConform + "9");
                else
                    passwordedittext.setText(password + "9");
                break;
            case R.id.zero:
                if (isNextPinView)
                    passwordedittext.setText(passwordConform + "0");
                else
                    passwordedittext.setText(password + "0");
                break;

            case R.id.back:
                super.onBackPressed();
                break;
        }
    }

    //load language saved in shared preferences
    public  void loadLocale() {
        // Reads the language tag that SettingActivity writes under "My_Lang" in the same
        // "Settings" preferences; an empty value leaves the system locale in place.
        SharedPreferences prefs = getSharedPreferences("Settings", MODE_PRIVATE);
        String language = prefs.getString("My_Lang", "");
        if (!language.equals("")){
            Locale locale;
            // A tag such as "zh-HK" is split into language "zh" and country "HK"; a tag without a
            // dash sets the language only.
            if (language.contains("-")){
                String array[] = language.split("-");
                language = array[0];
                String country = array[1];
                locale = new Locale(language, country);
            }else{
                locale = new Locale(language);
            }
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;

            // Updates the base context's resources so later getString calls use the chosen locale.
            getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // For request code 100 with RESULT_OK, it applies the stored language again and recreates
        // the activity so every view is inflated again in that language.
        if (requestCode == 100){
            if (resultCode == RESULT_OK){

                SharedPreferences prefs = getSharedPreferences("Settings", MODE_PRIVATE);
                String language = prefs.getString("My_Lang", "");
                Locale locale;
                if (language.contains("-")){
                    String array[] = language.split("-");
                    language = array[0];
                    String country = array[1];
                    locale = new Locale(language, country);
                }else{
                    locale = new Locale(language);
                }
                Locale.setDefault(locale);
                Configuration config = new Configuration();
                config.locale = locale;

                getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());

                recreate();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
