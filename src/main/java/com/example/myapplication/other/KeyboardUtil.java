package com.example.myapplication.other;

import android.app.Activity;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Tells a listener when the soft keyboard of an activity's window shows or hides. The keyboard
 * counts as shown while it takes more than KEYBOARD_MIN_DP of the window's height.
 */
public class KeyboardUtil {
    private static final int KEYBOARD_MIN_DP = 148;

    public static void setKeyboardVisibilityListener(Activity activity, final KeyboardVisibilityListener listener) {
        final View root = activity.findViewById(android.R.id.content);
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private final Rect visible = new Rect();
            private boolean shown;

            @Override
            public void onGlobalLayout() {
                root.getWindowVisibleDisplayFrame(visible);
                int hidden = root.getRootView().getHeight() - visible.height();
                boolean nowShown = hidden >= TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        KEYBOARD_MIN_DP, root.getResources().getDisplayMetrics());
                // Only a change is reported, not every layout pass.
                if (nowShown != shown) {
                    shown = nowShown;
                    listener.onKeyboardVisibilityChanged(nowShown);
                }
            }
        });
    }
}
