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
    private KeyboardFragment mKeyboard;

    private void open(int type) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        mField = new TextView(activity);
        new FrameLayout(activity).addView(mField); // the full keyboard marks the field's box as chosen
        mKeyboard = new KeyboardFragment();
        mKeyboard.setKeyboardType(type);
        mKeyboard.setArrEditText(new TextView[]{mField});
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mKeyboard).commitNow();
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
        press(29, 1030, -29, 1030, 77, 1030, 29, 7);
        assertEquals("aA@a0", mField.getText().toString());
        assertTrue("the page switch keeps the focus", key(1030).isFocused());
    }
}
