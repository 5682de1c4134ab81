/*
 * Hosts the home and menu fragments in one container and swaps them with slide animations. On
 * creation it sets up app-wide behaviour: a repeating alarm that starts
 * RecommendationUpdateService, a default uncaught-exception handler, and a toast when the launch
 * intent carries the "crash" extra. Pressing back asks for confirmation before the activity
 * finishes.
 */
package com.jalrolix.vietteltvandroid.ui.home;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.Toast;

import com.jalrolix.vietteltvandroid.R;
import com.jalrolix.vietteltvandroid.base.activity.BaseFragmentActivity;
import com.jalrolix.vietteltvandroid.ui.menu.MenuPresenter;
import com.jalrolix.vietteltvandroid.ui.recommendationcard.RecommendationUpdateService;
import com.jalrolix.vietteltvandroid.utils.MyExceptionHandler;
import com.jalrolix.vietteltvandroid.widgets.ConfirmDialog;

public class HomeActivity extends BaseFragmentActivity {
    /**
     * Milliseconds between onCreate and the first alarm.
     */
    private static final long INITIAL_DELAY = 5000;// run in 5 seconds
    /**
     * Created along with the activity, so posted runnables run on that thread's looper.
     */
    private Handler handler = new Handler();

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_home;
    }

    @Override
    protected Fragment getFirstFragment() {
        return new HomePresenter().getFragment();
    }

    @Override
    protected int getFragmentContainerId() {
        return R.id.content_frame;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs on every onCreate, recreation included. The identical PendingIntent, with
        // request code 0 and the same intent, lets AlarmManager replace the earlier alarm instead
        // of adding a second one.
        scheduleRecommendationUpdate(this);
        // Replaces the handler for every thread in the process, not just this activity.
        Thread.setDefaultUncaughtExceptionHandler(new MyExceptionHandler(this));
        if (getIntent().getBooleanExtra("crash", false)) {
            Toast.makeText(this, "Có lỗi xảy ra. Ứng dụng vừa được khởi động lại", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    public void showMenuFragment() {
        // The 10 ms post runs the transaction after the current call returns; replace removes
        // whatever fragment the container holds.
        handler.postDelayed(() -> {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.setCustomAnimations(R.anim.slide_in_down, R.anim.slide_out_down);
            fragmentTransaction.replace(R.id.content_frame, new MenuPresenter().getFragment());
            fragmentTransaction.commit();
        }, 10);
    }

    public void showHomeFragment() {
        handler.postDelayed(() -> {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.setCustomAnimations(R.anim.slide_in_up, R.anim.slide_out_up);
            // Each call builds a new HomePresenter and fragment, so the home screen starts fresh
            // every time.
            fragmentTransaction.replace(R.id.content_frame, new HomePresenter().getFragment());
            fragmentTransaction.commit();
        }, 10);
    }

    @Override
    public void onBackPressed() {
        // A new dialog is built on each back press; only the confirm button is wired, and it
        // finishes the activity.
        ConfirmDialog confirmDialog = new ConfirmDialog(this);
        confirmDialog.setTexts(getString(R.string.quit_app), getString(R.string.quit_app_message),
                getString(R.string.agree), getString(R.string.back));
        confirmDialog.setOnConfirmDialogButtonClickedListener(HomeActivity.this::finish);
        confirmDialog.show();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private void scheduleRecommendationUpdate(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent alarmReceiver = new Intent(context, RecommendationUpdateService.class);
        PendingIntent recommendationUpdateIntent = PendingIntent.getService(context, 0, alarmReceiver, 0);
        // Inexact and wakeup-capable: it first fires about 5 s after the call, then about every 30
        // minutes of elapsed time.
        alarmManager.setInexactRepeating(
                AlarmManager.ELAPSED_REALTIME_WAKEUP,
                SystemClock.elapsedRealtime() + INITIAL_DELAY,
                AlarmManager.INTERVAL_HALF_HOUR,
                recommendationUpdateIntent);
    }
}
