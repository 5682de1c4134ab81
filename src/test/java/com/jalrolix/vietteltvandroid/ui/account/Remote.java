package com.jalrolix.vietteltvandroid.ui.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewRootImpl;

import java.time.Duration;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowViewRootImpl;

/**
 * The TV remote in the account and top-up tests: keys go through the window as the device sends
 * them (focus moves, then the activity's onKeyDown), and the clock runs past the screens' slides.
 */
public final class Remote {
    private Remote() {
    }

    public static void press(Activity activity, int... keyCodes) {
        ViewRootImpl root = activity.getWindow().getDecorView().getViewRootImpl();
        if (!activity.getWindow().getDecorView().hasWindowFocus()) {
            Shadow.<ShadowViewRootImpl>extract(root).callWindowFocusChanged(true);
        }
        for (int keyCode : keyCodes) {
            root.dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
            root.dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        }
    }

    /** Digits typed on the remote's number keys. */
    public static void type(Activity activity, String digits) {
        for (char c : digits.toCharArray()) press(activity, KeyEvent.KEYCODE_0 + (c - '0'));
    }

    public static View focused(Activity activity) {
        return activity.getWindow().getDecorView().findFocus();
    }
}
