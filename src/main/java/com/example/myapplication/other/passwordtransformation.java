package com.example.myapplication.other;

import android.text.method.PasswordTransformationMethod;
import android.view.View;

/**
 * Masks every digit of a PIN field. Unlike the plain PasswordTransformationMethod it never shows
 * the last digit, which the keypad screens would otherwise reveal each time they set the text.
 */
public class passwordtransformation extends PasswordTransformationMethod {

    @Override
    public CharSequence getTransformation(CharSequence source, View view) {
        return new Masked(source);
    }

    /** Follows the field's text, so a later edit or clear() is masked too. */
    private static class Masked implements CharSequence {
        private final CharSequence source;

        Masked(CharSequence source) {
            this.source = source;
        }

        @Override
        public int length() {
            return source.length();
        }

        @Override
        public char charAt(int index) {
            return '\u2022';
        }

        @Override
        public CharSequence subSequence(int start, int end) {
            return new Masked(source.subSequence(start, end));
        }

        @Override
        public String toString() {
            char[] dots = new char[length()];
            java.util.Arrays.fill(dots, '\u2022');
            return new String(dots);
        }
    }
}
