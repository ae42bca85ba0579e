/*
 * Shows the settings screen. The sound row expands or collapses an animated volume seek bar whose
 * value is saved as it moves. The tone, timer and password rows open their own activities and
 * collapse that panel. A language dialog stores the chosen tag under "My_Lang" and its list
 * position under "checkedIndex" in the "Settings" preferences, which PasswordActivity.loadLocale
 * reads, and then starts MainActivity. The activity also registers as a keyboard-visibility
 * listener and hides the sound and timer rows while the keyboard is shown.
 */
package com.example.myapplication.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.example.myapplication.R;
import com.example.myapplication.model.SaveValue;
import com.example.myapplication.other.KeyboardUtil;
import com.example.myapplication.other.KeyboardVisibilityListener;
import com.github.florent37.viewanimator.ViewAnimator;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

public class SettingActivity extends AppCompatActivity implements View.OnClickListener, KeyboardVisibilityListener  {
    private SaveValue saveValue;
    private ConstraintLayout mainview;
    private IndicatorSeekBar volumeseekbarsetting;
    private View line_view;
    private ImageView soundarrow;
    RelativeLayout soundl;
    CardView timerl;
    CardView passwordl;
    private FrameLayout admobView;
    /**
     * Highest STREAM_MUSIC level reported by the device; used as the seek bar's maximum and as the
     * default volume.
     */
    private int maxVolume;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);


        // Registers this activity so onKeyboardVisibilityChanged receives keyboard show and hide
        // events.
        KeyboardUtil.setKeyboardVisibilityListener(this, this);
        saveValue = new SaveValue(this);

        volumeseekbarsetting = findViewById(R.id.voulmeseekbar);
        line_view = findViewById(R.id.volume_line_view);
        soundarrow = findViewById(R.id.soundArrow);
        timerl = findViewById(R.id.timer);
        soundl = findViewById(R.id.sound);
        passwordl = findViewById(R.id.password);




        RelativeLayout languageButton = findViewById(R.id.lang_btn) ;
        languageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showChangeLanguageDialogue();
            }
        });



        findViewById(R.id.soundArrow).setOnClickListener(this);
        findViewById(R.id.timerArrow).setOnClickListener(this);
        findViewById(R.id.tone).setOnClickListener(this);
        findViewById(R.id.toneArrow).setOnClickListener(this);
        findViewById(R.id.passwordArrow).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);

        soundl.setOnClickListener(this);
        passwordl.setOnClickListener(this);
        timerl.setOnClickListener(this);


        volumeseekbarsetting.setProgress(saveValue.getVolume());
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Matching the seek bar range to the device's music-stream steps makes each saved progress
        // value a direct stream volume index.
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        volumeseekbarsetting.setMax(maxVolume);
        // A stored volume of 0 is treated as unset and replaced with the maximum, both in storage
        // and on the bar.
        if (saveValue.getVolume() == 0) {
            saveValue.setVolume(maxVolume);
            volumeseekbarsetting.setProgress(maxVolume);
        }
        volumeseekbarsetting.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {
                // Saves on every move during the drag, so the last position reached is stored even
                // without a stop event.
                saveValue.setVolume(seekParams.progress);

            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
            }
        });
        saveValue.isShowAd();


    }

    public void showChangeLanguageDialogue() {
        SharedPreferences preference = getSharedPreferences("Settings", MODE_PRIVATE);
        // The previously chosen list position, or -1 when nothing was chosen yet, in which case no
        // item is preselected.
        int checkedItem = preference.getInt("checkedIndex", -1);

        // The order of these names must match the index-to-code chain in the click handler below;
        // adding or moving a name without updating both selects the wrong language.
        String[] listItems = {"English", "Arabic", "Chinese Simplified","Chinese Traditional", "Croatian", "Czech","Danish", "Dutch", "Filipino","Finnish", "French","German","Hebrew","Hindi", "Indonesian","Italian", "Japanese", "Korean", "Malay","Persian", "Polish", "Portuguese","Romanian", "Russian", "Spanish","Thai", "Turkish", "Ukrainian"};

        AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);

        mBuilder.setSingleChoiceItems(listItems, checkedItem, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Maps the tapped position to a language tag, e.g. index 3 ("Chinese Traditional")
                // gives "zh-HK", which loadLocale splits into language "zh" and country "HK". The
                // tags "iw" and "in" are Java's older codes for Hebrew and Indonesian.
                if (i == 0) {
                    setLocaleStart(i, "en");
                } else if (i == 1) {
                    setLocaleStart(i, "ar");
                } else if (i == 2) {
                    setLocaleStart(i, "zh");
                } else if (i == 3) {
                    setLocaleStart(i, "zh-HK");
                } else if (i == 4) {
                    setLocaleStart(i, "hr");
                } else if (i == 5) {
                    setLocaleStart(i, "cs");
                } else if (i == 6) {
                    setLocaleStart(i, "da");
                } else if (i == 7) {
                    setLocaleStart(i, "nl");
                } else if (i == 8) {
                    setLocaleStart(i, "fil");
                } else if (i == 9) {
                    setLocaleStart(i, "fi");
                } else if (i == 10) {
                    setLocaleStart(i, "fr");
                } else if (i == 11) {
                    setLocaleStart(i, "de");
                }else if (i == 12) {
                    setLocaleStart(i, "iw");
                }else if (i == 13) {
                    setLocaleStart(i, "hi");
                }else if (i == 14) {
                    setLocaleStart(i, "in");
                }else if (i == 15) {
                    setLocaleStart(i, "it");
                }else if (i == 16) {
                    setLocaleStart(i, "ja");
                }else if (i == 17) {
                    setLocaleStart(i, "ko");
                }else if (i == 18) {
                    setLocaleStart(i, "ms");
                }else if (i == 19) {
                    setLocaleStart(i, "fa");
                }else if (i == 20) {
                    setLocaleStart(i, "pl");
                }else if (i == 21) {
                    setLocaleStart(i, "pt");
                }else if (i == 22) {
                    setLocaleStart(i, "ro");
                }else if (i == 23) {
                    setLocaleStart(i, "ru");
                }else if (i == 24) {
                    setLocaleStart(i, "es");
                }else if (i == 25) {
                    setLocaleStart(i, "th");
                }else if (i == 26) {
                    setLocaleStart(i, "tr");
                }else if (i == 27) {
                    setLocaleStart(i, "uk");
                }

                dialogInterface.dismiss();
            }
        });
        AlertDialog mDialog = mBuilder.create();
        mDialog.show();
    }

    /**
     * Saves the tag and its list position together, so the dialog preselects the same entry next
     * time, then starts MainActivity.
     */
    private void setLocaleStart(int i, String lang) {

        SharedPreferences preferences = getSharedPreferences("Settings", MODE_PRIVATE);
        String language = preferences.getString("My_Lang", "");
        if (!lang.equals("ar") || language.equals("ar")) {
        }

        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("My_Lang", lang);
        editor.putInt("checkedIndex", i);
        // apply writes asynchronously, but the in-memory preferences already hold the new values
        // when MainActivity reads them.
        editor.apply();

        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        // With CLEAR_TOP, an existing MainActivity in the task is brought to the front and the
        // activities above it are closed.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);


    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.sound:
            case R.id.soundArrow: {
                // The panel counts as expanded only when both the seek bar and its divider are
                // visible; in any other state the tap expands it.
                if (volumeseekbarsetting.getVisibility() == View.VISIBLE && line_view.getVisibility() == View.VISIBLE) {
                    // An arrow rotation of 270 degrees marks the panel as collapsed and 90 degrees
                    // marks it as expanded, the same values used in the other branches.
                    soundarrow.setRotation(270f);
                    volumeseekbarsetting.setVisibility(View.GONE);
                    line_view.setVisibility(View.GONE);
                } else {
                    soundarrow.setRotation(90f);
                    volumeseekbarsetting.setVisibility(View.VISIBLE);
                    line_view.setVisibility(View.VISIBLE);
                    // The divider and seek bar slide down from -70 and -90 pixels and fade in over
                    // 500 and 600 ms, so the bar settles just after the line.
                    ViewAnimator.animate(line_view)
                            .translationY(-70, 0)
                            .alpha(0, 1)
                            .duration(500)
                            .start();
                    ViewAnimator.animate(volumeseekbarsetting)
                            .translationY(-90, 0)
                            .alpha(0, 1)
                            .duration(600)
                            .start();



                }
            }
            break;
            case R.id.toneArrow:
            case R.id.tone: {
                // Opening a sub-screen also collapses the volume panel, so it is closed when the
                // user comes back.
                startActivity(new Intent(this, AlarmTone_Activity.class));
                soundarrow.setRotation(270f);
                volumeseekbarsetting.setVisibility(View.GONE);
                line_view.setVisibility(View.GONE);

            }
            break;


            case R.id.timer:
            case R.id.timerArrow: {
                startActivity(new Intent(this, Time_selection_Activity.class));
                soundarrow.setRotation(270f);
                volumeseekbarsetting.setVisibility(View.GONE);
                line_view.setVisibility(View.GONE);

            }
            break;
            case R.id.password:
            case R.id.passwordArrow: {
                startActivity(new Intent(this, update_passwordActivity.class));
                soundarrow.setRotation(270f);
                volumeseekbarsetting.setVisibility(View.GONE);
                line_view.setVisibility(View.GONE);

            }
            break;
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    public void onKeyboardVisibilityChanged(boolean visible) {
        // Exceptions from changing visibility are only logged, so a failure here does not end the
        // activity.
        try {

            if (visible) {
                soundl.setVisibility(View.GONE);
                timerl.setVisibility(View.GONE);
            } else {
                soundl.setVisibility(View.VISIBLE);
                timerl.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Keeps the default behaviour, which finishes this activity like the back view does.
        super.onBackPressed();
    }
}
