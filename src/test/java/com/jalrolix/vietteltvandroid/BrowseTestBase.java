package com.jalrolix.vietteltvandroid;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewRootImpl;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.jalrolix.vietteltvandroid.pojo.dto.MenuDTO;
import com.jalrolix.vietteltvandroid.ui.detail.MovieDetailActivity;
import com.jalrolix.vietteltvandroid.ui.home.HomeActivity;
import com.jalrolix.vietteltvandroid.ui.menudetails.MenuDetailsActivity;
import com.jalrolix.vietteltvandroid.ui.splash.SplashActivity;
import com.jalrolix.vietteltvandroid.utils.managers.ChannelManager;
import com.jalrolix.vietteltvandroid.utils.managers.MenuManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The browse, detail, my-content and payment tests: the app started as a user starts it (the
 * splash loads menus, channels and home content), keys sent as the remote sends them.
 */
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
public abstract class BrowseTestBase extends AppTestBase {
    private final List<ActivityController<?>> opened = new ArrayList<>();

    /** Starts an activity with its window focused, as the TV's screen is, so that keys reach it. */
    protected <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup().windowFocusChanged(true);
        opened.add(controller);
        return controller.get();
    }

    /**
     * Closes what the test opened, so its screens stop listening for the next test's events, and
     * the windows left open on them.
     */
    @After
    public void closeActivities() {
        for (int i = opened.size() - 1; i >= 0; i--) {
            ActivityController<?> controller = opened.get(i);
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
                // A device stops drawing a closed activity, and so its view animations; the
                // test host runs them on, so they are stopped here.
                stopAnimations(controller.get().getWindow().getDecorView());
            }
        }
        opened.clear();
        // Dialogs still open on a closed activity would take the next test's keys.
        for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
            WindowManagerGlobal.getInstance().removeView(window, true);
        }
    }

    private static void stopAnimations(View view) {
        view.clearAnimation();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                stopAnimations(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** Runs the splash screen until it opens the home screen, then closes it. */
    protected static void startApp() {
        grantPermissions();
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = controller.get();
        idleUntil("home screen", () -> {
            Intent next = shadowOf(splash).peekNextStartedActivity();
            return next != null && next.getComponent().getClassName().equals(HomeActivity.class.getName());
        });
        shadowOf(splash).getNextStartedActivity();
        controller.pause().stop().destroy();
    }

    /** The intent MenuFragment makes when OK is pressed on the home menu entry with this path. */
    protected static Intent menuIntent(String pathId, String title) {
        ArrayList<MenuDTO> children = new ArrayList<>();
        for (MenuDTO menu : MenuManager.getInstance().getMenus()) {
            if (menu.getPathId().contains(pathId) && !menu.getPathId().equals(pathId) && !menu.isHidden()) {
                children.add(menu);
            }
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MenuDetailsActivity.class);
        intent.putExtra("KEY_TITLE", title);
        if (pathId.equals("/channel_menu")) {
            children.addAll(ChannelManager.getInstance().getChannelCategories());
            intent.putExtra("KEY_IS_CHANNEL", true);
        }
        intent.putParcelableArrayListExtra("KEY_MENU", children);
        return intent;
    }

    /** The intent the browse grid makes for OK on a film (or, with isSeries, on a series). */
    protected static Intent detailIntent(String programId, boolean isSeries) {
        Bundle data = new Bundle();
        data.putString("PROGRAM_ID", programId);
        data.putBoolean("IS_SERIES", isSeries);
        data.putBoolean("IS_SERIES_CATEGORY", isSeries);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MovieDetailActivity.class);
        intent.putExtra("BUNDLE", data);
        return intent;
    }

    /** Opens a film's (or series') detail and waits until it is shown and nothing is loading. */
    protected MovieDetailActivity openDetail(String programId, boolean isSeries) {
        MovieDetailActivity detail = launch(MovieDetailActivity.class, detailIntent(programId, isSeries));
        idleUntil("the detail of " + programId,
                () -> detail.findViewById(R.id.view_container).getVisibility() == View.VISIBLE && nothingOver(detail));
        return detail;
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * One press of a remote key, to the window on top (a dialog over its activity), which has the
     * focus as on a TV: down and up, then a fifth of a second for what they start (the grids
     * scroll to the new selection frame by frame before focus lands there).
     */
    protected static void press(int keyCode) {
        long now = SystemClock.uptimeMillis();
        ViewRootImpl top = null;
        for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (window.getVisibility() == View.VISIBLE) {
                top = window.getViewRootImpl();
            }
        }
        if (!top.getView().hasWindowFocus()) {
            top.windowFocusChanged(true);
            shadowOf(Looper.getMainLooper()).idle();
        }
        top.dispatchInputEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, keyCode, 0));
        top.dispatchInputEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, keyCode, 0));
        for (int i = 0; i < 12; i++) {
            elapse(16);
        }
    }

    /** Lets the clock run, for the screens' debounced posts. */
    protected static void elapse(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** True when no window (a loading dialog, say) is showing over the activity's. */
    protected static boolean nothingOver(Activity activity) {
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        for (int i = windows.size() - 1; i >= 0; i--) {
            if (windows.get(i).getVisibility() == View.VISIBLE) {
                return windows.get(i) == activity.getWindow().getDecorView();
            }
        }
        return false;
    }

    protected static View focused(Activity activity) {
        return activity.getWindow().getDecorView().findFocus();
    }

    /** The activity this one started last, as an intent, or null. */
    protected static Intent started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
