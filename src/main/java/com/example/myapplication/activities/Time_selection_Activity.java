/*
 * Lets the user pick a timer length of 5, 10, 15, 20, 30 or 60 seconds from a radio group and
 * stores it through SaveValue. The stored value preselects a button, and the radio listener keeps
 * selectedtime in step with the checked button. OK saves the value and closes, while back closes
 * without saving. A native ad is loaded only for non-purchasers who are online; otherwise both ad
 * containers are hidden.
 */
package com.example.myapplication.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.example.myapplication.AdsHelper.NativeHelper;
import com.example.myapplication.R;
import com.example.myapplication.model.SaveValue;
import com.example.myapplication.other.Utils;

public class Time_selection_Activity extends AppCompatActivity
{

    ImageView ok,back;
    RadioGroup rg;
    private SaveValue saveValue;
    /**
     * Seconds to save on OK; it starts as the stored value, so pressing OK without a new choice
     * keeps that value.
     */
    private int selectedtime=0;
    private FrameLayout admobView;
    private ConstraintLayout mainview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_selection_);
        saveValue=new SaveValue(this);
        rg=findViewById(R.id.time_radiogroup);
        ok=findViewById(R.id.timeselection_save);
        back=findViewById(R.id.timeselection_back);
        admobView = findViewById(R.id.admob_native_container_timeselection);
        mainview = findViewById(R.id.parent_native_container_timeselection);

        // Purchased or offline users get both ad containers set to GONE, so the layout keeps no
        // empty ad space.
        if (!Utils.is_purchase)
        {
            if (Utils.isconnected(this))
            {
                NativeHelper nativeHelper=new NativeHelper(this);
                nativeHelper.loadAdsWithConfiguration(mainview, admobView, 290, getResources().getString(R.string.admob_Native_setting), "", 1);

            }
            else
            {
                mainview.setVisibility(View.GONE);
                admobView.setVisibility(View.GONE);
            }
        }
        else
        {
            mainview.setVisibility(View.GONE);
            admobView.setVisibility(View.GONE);
        }
        // A stored value outside the six listed ones checks no button, but selectedtime still
        // holds it, so OK writes it back unchanged.
        int time = saveValue.getTime();
        selectedtime = time;
        switch (time) {
            case 5:
                rg.check(R.id.five_second_radiobutton);
                break;
            case 10:
                rg.check(R.id.ten_second_radiobutton);
                break;
            case 15:
                rg.check(R.id.fiften_second_radiobutton);
                break;
            case 20:
                rg.check(R.id.twenty_second_radiobutton);
                break;
            case 30:
                rg.check(R.id.thirty_second_radiobutton);
                break;
            case 60:
                rg.check(R.id.sixty_second_radiobutton);
                break;
        }


        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Maps the checked button id to seconds; an unlisted id leaves selectedtime as it
                // was.
                switch (i)
                {
                    case R.id.five_second_radiobutton:
                        selectedtime=5;
                        break;
                    case R.id.ten_second_radiobutton:
                        selectedtime=10;
                        break;
                    case R.id.fiften_second_radiobutton:
                        selectedtime=15;
                        break;
                    case R.id.twenty_second_radiobutton:
                        selectedtime=20;
                        break;
                    case R.id.thirty_second_radiobutton:
                        selectedtime=30;
                        break;
                    case R.id.sixty_second_radiobutton:
                        selectedtime=60;
                        break;

                }
            }
        });

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only this path writes the timer; the back button finishes without touching the
                // stored value.
                saveValue.setTime(selectedtime);
                Toast.makeText(Time_selection_Activity.this, Time_selection_Activity.this.getResources().getString(R.string.timer_updated), Toast.LENGTH_SHORT).show();
                finish();
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        saveValue.isShowAd();

    }
}
