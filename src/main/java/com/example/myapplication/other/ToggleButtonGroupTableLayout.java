/*
 * Makes RadioButtons spread across several TableRows behave as one single-choice group and saves
 * the chosen alarm delay. Each row added to the layout registers this layout as the click listener
 * of its RadioButtons. A click unchecks the last active button, checks the clicked one and maps
 * its label to a number of seconds in SaveValue.
 */
package com.example.myapplication.other;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.Toast;

import com.example.myapplication.model.SaveValue;

public class ToggleButtonGroupTableLayout extends TableLayout implements View.OnClickListener {

    private SaveValue saveValue;
    private static final String TAG = "ToggleButtonGroupTableLayout";
    /**
     * The last clicked button, null until a click or setActiveRadioButton. Setting it does not
     * check the button; it only marks which button the next click unchecks.
     */
    private RadioButton activeRadioButton;

    public ToggleButtonGroupTableLayout(Context context) {
        super(context);
        saveValue=new SaveValue(context);

    }

    public ToggleButtonGroupTableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        saveValue=new SaveValue(context);
    }

    public void setActiveRadioButton(RadioButton activeRadioButton) {
        this.activeRadioButton = activeRadioButton;
    }

    @Override
    public void onClick(View clickedView) {
        RadioButton clickedRadioButton = (RadioButton)clickedView;

        if (activeRadioButton != null)
            activeRadioButton.setChecked(false);


        clickedRadioButton.setChecked(true);
        activeRadioButton = clickedRadioButton;

        Toast.makeText(getContext(),"" + clickedRadioButton.getText(), Toast.LENGTH_SHORT).show();
        String text=clickedRadioButton.getText().toString();
        // Labels are matched exactly, so "15 sec" stores 15; any other text, such as a translated
        // label, leaves the stored time unchanged.
        switch (text) {

            case "5 sec":
                saveValue.setTime(5);
                break;

            case "10 sec":
                saveValue.setTime(10);

                break;
            case "15 sec":
                saveValue.setTime(15);
                break;
            case "20 sec":
                saveValue.setTime(20);
                break;
            case "30 sec":
                saveValue.setTime(30);
                break;
            case "60 sec":
                saveValue.setTime(60);
                break;

        }


    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        // Every child must be a TableRow or the cast throws ClassCastException. Buttons get the
        // listener when their row is added, so buttons put into a row afterwards get none.
        setChildrenOnClickListener((TableRow)child);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        super.addView(child, params);
        setChildrenOnClickListener((TableRow)child);
    }

    private void setChildrenOnClickListener(TableRow tableRow) {
        int c = tableRow.getChildCount();
        for (int i=0; i<c; i++) {
            View view = tableRow.getChildAt(i);
            if (view instanceof RadioButton) {
                view.setOnClickListener(this);
            }
        }
    }

    /**
     * Returns the view id of the currently checked RadioButton
     * @return -1 if none is checked
     */
    public int getCheckedRadioButtonId() {
        if (activeRadioButton != null)
            return activeRadioButton.getId();
        else
            return -1;
    }
}
