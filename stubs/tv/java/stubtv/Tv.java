package stubtv;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.jalrolix.vietteltvandroid.ui.splash.SplashActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * Stand-in for the TV that the app runs on: the start command. It starts the stub server, runs
 * the app under Robolectric from SplashActivity, follows the activities it starts and finishes
 * (handing results back as the system does), and reads remote keys from standard input, one a
 * line: UP DOWN LEFT RIGHT OK BACK, or "TEXT words" to type into the focused field. After each it
 * prints the current screen (activity, dialog, focused view, texts shown, new toasts) and saves it
 * as target/tv/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Tv {
    private final Deque<ActivityController<? extends Activity>> mStack = new ArrayDeque<>();
    /** How each activity above the first was started, to hand its result back when it finishes. */
    private final Deque<ShadowActivity.IntentForResult> mRequests = new ArrayDeque<>();
    private CharSequence mLastToast;
    private int mStep;

    public static void main(String[] args) throws Exception {
        StubServer server = StubServer.start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.setProperty("vietteltv.baseUrl", server.baseUrl());
        Result result = new JUnitCore().run(Tv.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        server.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void watch() throws Exception {
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO);
        // A TV has no touch screen: the D-pad moves a focus that every focusable view can take.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        mStack.push(Robolectric.buildActivity(SplashActivity.class).setup());
        settle();
        show("START");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty()) {
                continue;
            }
            if (!press(line)) {
                System.out.println("? keys: UP DOWN LEFT RIGHT OK BACK, TEXT <words>");
                continue;
            }
            settle();
            if (mStack.isEmpty()) {
                System.out.println("== the app has closed");
                return;
            }
            show(line);
        }
    }

    private boolean press(String line) {
        String[] parts = line.split(" ", 2);
        switch (parts[0].toUpperCase()) {
            case "UP": return key(KeyEvent.KEYCODE_DPAD_UP, View.FOCUS_UP);
            case "DOWN": return key(KeyEvent.KEYCODE_DPAD_DOWN, View.FOCUS_DOWN);
            case "LEFT": return key(KeyEvent.KEYCODE_DPAD_LEFT, View.FOCUS_LEFT);
            case "RIGHT": return key(KeyEvent.KEYCODE_DPAD_RIGHT, View.FOCUS_RIGHT);
            case "OK": return key(KeyEvent.KEYCODE_DPAD_CENTER, 0);
            case "BACK": return key(KeyEvent.KEYCODE_BACK, 0);
            case "TEXT": return parts.length > 1 && type(parts[1]);
            default: return false;
        }
    }

    /**
     * Sends the key to the top window, as the system does; an arrow the window leaves unhandled
     * moves the focus to the next view in its direction.
     */
    private boolean key(int keyCode, int direction) {
        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, keyCode);
        KeyEvent up = new KeyEvent(KeyEvent.ACTION_UP, keyCode);
        Dialog dialog = topDialog();
        boolean handled = dialog != null ? dialog.dispatchKeyEvent(down) : activity().dispatchKeyEvent(down);
        handled |= dialog != null ? dialog.dispatchKeyEvent(up) : activity().dispatchKeyEvent(up);
        if (!handled && direction != 0) {
            View root = dialog != null ? dialog.getWindow().getDecorView() : activity().getWindow().getDecorView();
            View focused = root.findFocus();
            View next = focused != null ? focused.focusSearch(direction) : null;
            if (next != null) {
                next.requestFocus(direction);
            } else if (focused == null) {
                root.requestFocus(direction);
            }
        }
        return true;
    }

    /**
     * Types into the focused field; where the app types with its own on-screen keyboard, presses
     * the key that shows each character (as a user does with the remote), else sends the
     * character's key events.
     */
    private boolean type(String text) {
        Dialog dialog = topDialog();
        View root = dialog != null ? dialog.getWindow().getDecorView() : activity().getWindow().getDecorView();
        View focused = root.findFocus();
        if (focused instanceof EditText) {
            ((EditText) focused).append(text);
            return true;
        }
        for (char c : text.toCharArray()) {
            View key = findKey(root, c == ' ' ? "Cách" : String.valueOf(c));
            if (key != null) {
                key.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                continue;
            }
            for (KeyEvent event : KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents(new char[] {c})) {
                if (dialog != null) {
                    dialog.dispatchKeyEvent(event);
                } else {
                    activity().dispatchKeyEvent(event);
                }
            }
        }
        return true;
    }

    /**
     * The clickable view around a shown text that is exactly the given label, if any.
     */
    private static View findKey(View view, String label) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && label.contentEquals(((TextView) view).getText())) {
            for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                if (v.isClickable()) {
                    return v;
                }
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View key = findKey(((ViewGroup) view).getChildAt(i), label);
                if (key != null) {
                    return key;
                }
            }
        }
        return null;
    }

    /**
     * Runs the main looper until the app is quiet: requests to the stub server answer, started
     * activities come up and finished ones go away.
     */
    private void settle() throws InterruptedException {
        // Quiet is 1.5 s without a change, longer than the app's own delays (a search waits 1 s
        // after typing stops).
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() - quietSince < 1500 && !mStack.isEmpty()) {
            boolean changed = false;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            ShadowActivity.IntentForResult started = shadowOf(activity()).getNextStartedActivityForResult();
            Intent next = started != null ? started.intent : null;
            if (next != null) {
                mRequests.push(started);
                try {
                    Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                    mStack.peek().pause().stop();
                    mStack.push(Robolectric.buildActivity(type, next).setup());
                } catch (ClassNotFoundException e) {
                    System.out.println("cannot start " + next);
                }
                changed = true;
            }
            while (!mStack.isEmpty() && activity().isFinishing()) {
                Activity finished = mStack.pop().pause().stop().destroy().get();
                ShadowActivity.IntentForResult request = mRequests.isEmpty() ? null : mRequests.pop();
                if (!mStack.isEmpty()) {
                    if (request != null && request.requestCode >= 0) {
                        shadowOf(activity()).receiveResult(request.intent, shadowOf(finished).getResultCode(),
                                shadowOf(finished).getResultIntent());
                    }
                    mStack.peek().restart().resume();
                }
                changed = true;
            }
            if (changed) {
                quietSince = System.currentTimeMillis();
            }
            Thread.sleep(25);
        }
    }

    private Activity activity() {
        return mStack.peek().get();
    }

    private Dialog topDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private void show(String key) throws Exception {
        mStep++;
        Dialog dialog = topDialog();
        View root = dialog != null ? dialog.getWindow().getDecorView() : activity().getWindow().getDecorView();
        System.out.println("== " + mStep + ". after " + key + ": " + activity().getClass().getSimpleName()
                + (dialog != null ? " + dialog " + dialog.getClass().getSimpleName() : ""));
        View focused = root.findFocus();
        System.out.println("focus: " + (focused == null ? "none" : describe(focused)));
        StringBuilder texts = new StringBuilder();
        collectTexts(activity().getWindow().getDecorView(), texts);
        if (dialog != null) {
            texts.append(" || ");
            collectTexts(root, texts);
        }
        System.out.println("texts: " + texts);
        CharSequence toast = ShadowToast.getTextOfLatestToast();
        if (toast != null && !toast.equals(mLastToast)) {
            System.out.println("toast: " + toast);
        }
        mLastToast = toast;
        save(dialog);
    }

    private static String describe(View view) {
        String id = "";
        if (view.getId() != View.NO_ID) {
            try {
                id = "#" + view.getResources().getResourceEntryName(view.getId());
            } catch (Resources.NotFoundException e) {
                id = "#" + view.getId(); // set by number in the code (the sign-in tabs, the keyboard's keys)
            }
        }
        StringBuilder texts = new StringBuilder();
        collectTexts(view, texts);
        return view.getClass().getSimpleName() + id + (texts.length() > 0 ? " [" + texts.toString().trim() + "]" : "");
    }

    private static void collectTexts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(out.length() > 0 ? " | " : "").append(((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private void save(Dialog dialog) throws Exception {
        View decor = activity().getWindow().getDecorView();
        if (decor.getWidth() == 0 || decor.getHeight() == 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        if (dialog != null) {
            View dialogDecor = dialog.getWindow().getDecorView();
            canvas.translate((decor.getWidth() - dialogDecor.getWidth()) / 2f, (decor.getHeight() - dialogDecor.getHeight()) / 2f);
            dialogDecor.draw(canvas);
        }
        File png = new File("target/tv/screen.png");
        png.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
