package com.example.myapplication.other;

/**
 * Keyboard visibility listener interface.
 */
public interface KeyboardVisibilityListener {
    void onKeyboardVisibilityChanged(boolean keyboardVisible);
}
