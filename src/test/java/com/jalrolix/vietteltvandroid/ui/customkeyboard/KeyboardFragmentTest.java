/*
 * Exercises KeyboardFragment's three layouts by clicking its key views, found by their integer
 * tags, and reading what lands in the target TextViews. open builds a host activity, gives the
 * fragment either one field or three boxes, commits it and waits for the keys. press clicks each
 * key and drains the main looper so each click's effect is in place before the next. The tests
 * check search typing and clearing, full-keyboard page switching, and one-digit-per-box OTP entry.
 */
package com.jalrolix.vietteltvandroid.ui.customkeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jalrolix.vietteltvandroid.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

public class KeyboardFragmentTest extends AppTestBase {

    private TextView mField;
    private TextView[] mBoxes;
    private KeyboardFragment mKeyboard;

    private void open(int type) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        mBoxes = new TextView[]{new TextView(activity), new TextView(activity), new TextView(activity)};
        mField = mBoxes[0];
        for (TextView box : mBoxes) {
            new FrameLayout(activity).addView(box); // the full keyboard marks the field's box as chosen
        }
        mKeyboard = new KeyboardFragment();
        mKeyboard.setKeyboardType(type);
        // Only the OTP layout gets all three boxes; the other layouts write into the first box
        // alone.
        mKeyboard.setArrEditText(type == KeyboardHelper.KB_OTP ? mBoxes : new TextView[]{mField});
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mKeyboard).commitNow();
        // Key -200, the one that clears (as the tests below show), being findable marks the layout
        // as built.
        idleUntil("the keys", () -> key(-200) != null);
    }

    private View key(int code) {
        return mKeyboard.getView().findViewWithTag(code);
    }

    private void press(int... codes) {
        for (int code : codes) {
            key(code).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void searchKeyboardTypesAQuery() {
        open(KeyboardHelper.KB_SEARCH);
        press(44, 36, 37, 41, 62, 9); // p h i m, space, 2
        assertEquals("phim 2", mField.getText().toString());
        press(67);
        assertEquals("phim ", mField.getText().toString());
        press(-200);
        assertEquals("", mField.getText().toString());
    }

    @Test
    public void fullKeyboardTurnsFromLowerToUpperCaseToSymbolsAndBack() {
        open(KeyboardHelper.KB_FULL);
        // Code 1030 switches page: 29 types a, switch, -29 types A, switch, 77 types @, switch
        // back, 29 types a and 7 types 0, giving aA@a0.
        press(29, 1030, -29, 1030, 77, 1030, 29, 7);
        assertEquals("aA@a0", mField.getText().toString());
        assertTrue("the page switch keeps the focus", key(1030).isFocused());
    }

    @Test
    public void otpKeyboardFillsOneBoxADigitAndClearsThemAll() {
        open(KeyboardHelper.KB_OTP);
        press(8, 9, 10);
        assertEquals("1|2|3", mBoxes[0].getText() + "|" + mBoxes[1].getText() + "|" + mBoxes[2].getText());
        press(-200);
        assertEquals("||", mBoxes[0].getText() + "|" + mBoxes[1].getText() + "|" + mBoxes[2].getText());
    }

    @Test
    public void otpBackspaceOnTheFullLastBoxLetsItBeTypedAgain() {
        open(KeyboardHelper.KB_OTP);
        press(8, 9, 10, 67, 11); // 1 2 3, backspace, 4
        assertEquals("1|2|4", mBoxes[0].getText() + "|" + mBoxes[1].getText() + "|" + mBoxes[2].getText());
    }
}
