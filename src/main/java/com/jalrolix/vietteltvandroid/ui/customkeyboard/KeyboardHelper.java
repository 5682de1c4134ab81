/*
 * Builds the on-screen keyboard: the constructor creates one CustomKeyboardView, and each
 * requestKeyboard call loads freshly inflated XML layouts into that same view and returns it.
 * Static helpers sort key labels into digits, layout switchers and symbols, and OnKeyClickListener
 * carries key presses from the view back to the caller.
 */
package com.jalrolix.vietteltvandroid.ui.customkeyboard;

import android.content.Context;
import android.inputmethodservice.Keyboard;

import com.jalrolix.vietteltvandroid.R;

public class KeyboardHelper {
    public final String TAG = KeyboardHelper.class.getSimpleName();
    public static final int KB_OTP = 1, KB_NUMERIC = 2, KB_FULL = 3, KB_SEARCH = 4;

    private CustomKeyboardView keyboardView;
    private Context mContext;

    public KeyboardHelper(Context context, OnKeyClickListener onKeyClickListener) {
        mContext = context;
        keyboardView = new CustomKeyboardView(context, onKeyClickListener);
        keyboardView.setHasFixedSize(true);
    }

    /**
     * OTP and numeric requests share the numeric layout and are both loaded as KB_NUMERIC. A type
     * outside the four constants returns null, so callers must check the result.
     */
    public CustomKeyboardView requestKeyboard(int keyboardType) {
        switch (keyboardType) {
            case KB_OTP:
            case KB_NUMERIC:
                return keyboardView.loadKeyboard(KB_NUMERIC, new Keyboard(mContext, R.xml.keyboard_numeric));
            case KB_FULL:
                // lower case, upper case and symbol layouts, in that order
                Keyboard[] arr = new Keyboard[]{
                        new Keyboard(mContext, R.xml.keyboard_full_lower_case),
                        new Keyboard(mContext, R.xml.keyboard_full_upper_case),
                        new Keyboard(mContext, R.xml.keyboard_full_symbol)};
                return keyboardView.loadKeyboard(KB_FULL, arr);
            case KB_SEARCH:
                return keyboardView.loadKeyboard(KB_SEARCH, new Keyboard(mContext, R.xml.keyboard_search));
        }
        return null;
    }

    public static boolean isNumberKey(String label) {
        // Needs at least one character, all digits, so "7" and "42" match while "4a" does not.
        return label.matches("[0-9]+");
    }

    public static boolean isSwitcherKey(String value) {
        return "abc".equalsIgnoreCase(value) || "sym".equalsIgnoreCase(value);
    }

    public static boolean isSymbolKey(String value) {
        return ",.`#-/@&'\"_!$%^()+*\\|:;?<>~{}[]§¿£¥".contains(value);
    }

    public interface OnKeyClickListener {
        void onKeyClick(Keyboard.Key key);
    }
}
