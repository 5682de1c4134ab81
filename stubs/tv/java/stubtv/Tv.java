package stubtv;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import androidx.test.platform.app.InstrumentationRegistry;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * Stand-in for the TV that the app runs on: the start command. It starts the stub server, runs
 * the app under Robolectric from SplashActivity and plays the system's part: it follows the
 * activities the app starts and finishes (telling each its caller, handing results back), runs
 * the services it starts, fires its alarms when due, shows its notifications and reports the
 * network. It reads remote keys from standard input, one a line: UP DOWN LEFT RIGHT OK BACK, or
 * "TEXT words" to type into the focused field; "WAIT seconds" lets the app's time run on,
 * "NET OFF" / "NET ON" take the network away and give it back, and "CARD n" opens the n-th
 * recommendation card shown, as the launcher's row does. A key comes about a second of the
 * app's time after the one before, once loading has finished. After each line it prints the
 * current screen (activity, dialog, focused view, texts shown, new toasts, notifications) and
 * saves it as target/tv/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Tv {
    private final Deque<ActivityController<? extends Activity>> mStack = new ArrayDeque<>();
    /** How each activity above the first was started, to hand its result back when it finishes. */
    private final Deque<ShadowActivity.IntentForResult> mRequests = new ArrayDeque<>();
    private final Map<String, ServiceController<? extends Service>> mServices = new HashMap<>();
    private int mStartId;
    private NetworkInfo mNetwork;
    private String mNotifications = "";
    /** The app's threads that ran on and on: no loading, so the clock no longer waits for them. */
    private final Set<Thread> mStuck = new HashSet<>();
    /** Tasks handed to Rx's io and new-thread schedulers that their thread has not yet begun. */
    private final AtomicInteger mHanded = new AtomicInteger();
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
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO);
        // A TV has no touch screen: the D-pad moves a focus that every focusable view can take.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        ShadowAlarmManager.setAutoSchedule(true);
        // One clock, as on a TV: Rx's timers (the search's wait after typing) keep the app's time.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> AndroidSchedulers.mainThread());
        // A request handed to a thread that has not woken yet is loading too, though no thread runs.
        Function<Scheduler, Scheduler> counted = scheduler -> Schedulers.from(task -> {
            mHanded.incrementAndGet();
            scheduler.scheduleDirect(() -> {
                mHanded.decrementAndGet();
                task.run();
            });
        });
        RxJavaPlugins.setIoSchedulerHandler(counted);
        RxJavaPlugins.setNewThreadSchedulerHandler(counted);
        mNetwork = connectivity().getActiveNetworkInfo();
        mStack.push(Robolectric.buildActivity(SplashActivity.class).setup());
        settle(1000);
        show("START");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty()) {
                continue;
            }
            String[] wait = line.split(" +");
            if (wait[0].equalsIgnoreCase("WAIT") && wait.length == 2 && wait[1].matches("\\d+")) {
                settle(Long.parseLong(wait[1]) * 1000);
            } else if (press(line)) {
                settle(1000);
            } else {
                System.out.println("? keys: UP DOWN LEFT RIGHT OK BACK, TEXT <words>, WAIT <seconds>, NET OFF, NET ON, CARD <n>");
                continue;
            }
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
            case "NET": return parts.length > 1 && network(parts[1].trim().toUpperCase());
            case "CARD": return parts.length > 1 && openCard(parts[1].trim());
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
        Window window = topWindow();
        boolean handled = window.getCallback().dispatchKeyEvent(down);
        handled |= window.getCallback().dispatchKeyEvent(up);
        if (!handled && direction != 0) {
            View root = window.getDecorView();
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
        Window window = topWindow();
        View root = window.getDecorView();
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
                window.getCallback().dispatchKeyEvent(event);
            }
        }
        return true;
    }

    /**
     * The on-screen key around a shown text that is exactly the given label, if any: a clickable
     * view tagged with its key code, as the app's keyboard tags its keys (a field showing the same
     * text is no key).
     */
    private static View findKey(View view, String label) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && label.contentEquals(((TextView) view).getText())) {
            for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                if (v.isClickable() && v.getTag() instanceof Integer) {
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
     * Takes the network away or gives it back as the system reports it: the connectivity state,
     * then its broadcast.
     */
    private boolean network(String state) {
        if (!state.equals("ON") && !state.equals("OFF")) {
            return false;
        }
        shadowOf(connectivity()).setActiveNetworkInfo(state.equals("ON") ? mNetwork : null);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, state.equals("OFF")));
        return true;
    }

    /** Opens the n-th card shown (1 for the first) as the launcher does: sends its content intent. */
    private boolean openCard(String n) {
        List<Notification> cards = shadowOf(notifications()).getAllNotifications();
        int index = n.matches("\\d{1,9}") ? Integer.parseInt(n) - 1 : -1;
        if (index < 0 || index >= cards.size()) {
            return false;
        }
        try {
            cards.get(index).contentIntent.send();
        } catch (PendingIntent.CanceledException e) {
            System.out.println("the card's intent was cancelled");
        }
        return true;
    }

    private static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static ConnectivityManager connectivity() {
        return (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * Lets the given time of the app's clock pass, as it does on a TV while the user waits. The
     * clock stands still while the app works (a thread of its own runs or has yet to begin what it
     * was handed: a request to the stub server; or its main loop has work due), so loading takes
     * none of it; else it moves on to the app's next timed task. Past the time, it waits until the
     * app has finished its work. A thread that runs on for 20 s with nothing else happening is no
     * longer waited for.
     */
    private void settle(long millis) throws InterruptedException {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long end = SystemClock.uptimeMillis() + millis;
        long progress = System.currentTimeMillis();
        while (!mStack.isEmpty()) {
            main.idle();
            // Threads first: one that posts to the main loop and goes idle leaves its post behind.
            Thread busy = busyThread();
            boolean changed = follow() | runServices() || !main.isIdle();
            if (changed) {
                progress = System.currentTimeMillis();
            } else if (busy != null && System.currentTimeMillis() - progress > 20_000) {
                System.out.println("(the app's thread " + busy.getName() + " runs on; the clock no longer waits for it)");
                mStuck.add(busy);
            }
            if (changed || busy != null || mHanded.get() > 0) {
                Thread.sleep(5);
                continue;
            }
            long now = SystemClock.uptimeMillis();
            if (now >= end) {
                return;
            }
            long next = main.getNextScheduledTaskTime().toMillis();
            main.idleFor(Duration.ofMillis((next > now ? Math.min(next, end) : end) - now));
            progress = System.currentTimeMillis();
            Thread.sleep(1); // for the threads that the app's tasks have just woken
        }
    }

    /** A thread that the app started (it has the app's class loader) and that is running, if any. */
    private Thread busyThread() {
        Thread[] threads = new Thread[Thread.activeCount() + 16];
        for (int i = Thread.enumerate(threads) - 1; i >= 0; i--) {
            Thread.State state = threads[i].getState();
            if (threads[i] != Thread.currentThread() && threads[i].getContextClassLoader() == getClass().getClassLoader()
                    && (state == Thread.State.RUNNABLE || state == Thread.State.BLOCKED) && !mStuck.contains(threads[i])) {
                return threads[i];
            }
        }
        return null;
    }

    /**
     * Brings up the activities that the app started (each over the current one, or in place of the
     * task for FLAG_ACTIVITY_CLEAR_TASK) and takes away the ones that finished, handing back their
     * results. Returns whether one came or went.
     */
    private boolean follow() {
        boolean changed = false;
        // Robolectric hands back the latest start first; Android brings them up in the order started.
        Deque<ShadowActivity.IntentForResult> starts = new ArrayDeque<>();
        for (ShadowActivity.IntentForResult started; (started = shadowOf(activity()).getNextStartedActivityForResult()) != null; ) {
            starts.push(started);
        }
        for (ShadowActivity.IntentForResult started : starts) {
            Intent next = started.intent;
            try {
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, next);
                if (started.requestCode >= 0) {
                    shadowOf(controller.get()).setCallingActivity(activity().getComponentName());
                    shadowOf(controller.get()).setCallingPackage(activity().getPackageName());
                }
                mStack.peek().pause().stop();
                if ((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                    // As on Android, the cleared activities finish, then go.
                    while (!mStack.isEmpty()) {
                        mStack.peek().get().finish();
                        mStack.pop().destroy();
                    }
                    mRequests.clear();
                }
                mRequests.push(started);
                mStack.push(controller.setup());
            } catch (ClassNotFoundException e) {
                System.out.println("cannot start " + next);
            }
            changed = true;
        }
        while (!mStack.isEmpty() && activity().isFinishing()) {
            Activity finished = mStack.pop().pause().stop().destroy().get();
            ShadowActivity.IntentForResult request = mRequests.isEmpty() ? null : mRequests.pop();
            if (!mStack.isEmpty()) {
                // As on Android, the result comes after onStart and before onResume.
                mStack.peek().restart();
                if (request != null && request.requestCode >= 0) {
                    shadowOf(activity()).receiveResult(request.intent, shadowOf(finished).getResultCode(),
                            shadowOf(finished).getResultIntent());
                }
                mStack.peek().resume();
            }
            changed = true;
        }
        return changed;
    }

    /**
     * Runs the services that the app starts and stops, as the system does: created once, then
     * given each start; one that stopped itself goes away. Returns whether one started or went.
     */
    private boolean runServices() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        boolean changed = mServices.values().removeIf(service -> shadowOf(service.get()).isStoppedBySelf()
                && service.destroy() != null);
        for (Intent intent; (intent = app.getNextStoppedService()) != null; changed = true) {
            ServiceController<? extends Service> service = mServices.remove(intent.getComponent().getClassName());
            if (service != null) {
                service.destroy();
            }
        }
        for (Intent intent; (intent = app.getNextStartedService()) != null; changed = true) {
            String name = intent.getComponent().getClassName();
            try {
                if (!mServices.containsKey(name)) {
                    mServices.put(name, Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create());
                }
                mServices.get(name).withIntent(intent).startCommand(0, ++mStartId);
            } catch (ClassNotFoundException e) {
                System.out.println("cannot start " + intent);
            }
        }
        return changed;
    }

    private Activity activity() {
        return mStack.peek().get();
    }

    /** The current activity's topmost dialog that is showing: the window that takes the keys. */
    private Dialog topDialog() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Context context = dialogs.get(i).getContext();
            while (context instanceof ContextWrapper && !(context instanceof Activity)) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            if (dialogs.get(i).isShowing() && context == activity()) {
                return dialogs.get(i);
            }
        }
        return null;
    }

    /** The window that takes the keys: the topmost dialog's, else the current activity's. */
    private Window topWindow() {
        Dialog dialog = topDialog();
        return dialog != null ? dialog.getWindow() : activity().getWindow();
    }

    private void show(String key) throws Exception {
        mStep++;
        Dialog dialog = topDialog();
        View root = topWindow().getDecorView();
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
        StringBuilder cards = new StringBuilder();
        for (Notification card : shadowOf(notifications()).getAllNotifications()) {
            Intent[] opens = card.contentIntent != null ? shadowOf(card.contentIntent).getSavedIntents() : new Intent[0];
            cards.append("notification: ").append(card.extras.getCharSequence(Notification.EXTRA_TITLE)).append(" | ")
                    .append(card.extras.getCharSequence(Notification.EXTRA_TEXT)).append(opens.length == 0 ? "" : " -> opens "
                    + opens[opens.length - 1].getComponent().getShortClassName() + " " + opens[opens.length - 1].getExtras()).append('\n');
        }
        if (!cards.toString().equals(mNotifications)) {
            System.out.print(cards);
        }
        mNotifications = cards.toString();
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
