/*
 * Keeps one loading dialog in a static field, so any screen can show it and a later call from
 * anywhere can take it down.
 */
package com.example.myapplication.other;

import android.app.Activity;
import android.app.Dialog;

import androidx.appcompat.app.AlertDialog;

import com.example.myapplication.R;

/**
 * The small "loading ad" dialog shown while an interstitial is about to appear.
 */
public class LoadingDialog {
    private static Dialog dialog;

    public static void showLoadingDialog(Activity activity) {
        // Dismissing the previous dialog first means a repeated show never leaves an earlier one
        // on screen with no reference to close it.
        hideLoadingDialog();
        dialog = new AlertDialog.Builder(activity)
                .setMessage(R.string.loading_ad)
                .setCancelable(false)
                .show();
    }

    public static void hideLoadingDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
