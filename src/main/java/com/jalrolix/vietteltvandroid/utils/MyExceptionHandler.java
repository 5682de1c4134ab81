package com.jalrolix.vietteltvandroid.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Process;

import com.jalrolix.vietteltvandroid.ui.home.HomeActivity;

/**
 * Handler for uncaught exceptions: logs the crash, ends the process and starts the home screen
 * again with the "crash" extra, which it reports.
 */
public class MyExceptionHandler implements Thread.UncaughtExceptionHandler {
    private final Activity mActivity;

    public MyExceptionHandler(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        Logger.logException(throwable);
        Intent intent = new Intent(mActivity, HomeActivity.class);
        intent.putExtra("crash", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        mActivity.startActivity(intent);
        mActivity.finish();
        Process.killProcess(Process.myPid());
    }
}
