/*
 * Registers a connectivity receiver when the service is created and removes it when the service is
 * destroyed, so connectivity changes reach EventBus only while the service is alive.
 */
package com.jalrolix.vietteltvandroid.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.IBinder;

import com.jalrolix.vietteltvandroid.pojo.model.BusEvent;
import com.jalrolix.vietteltvandroid.utils.NetworkUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * Watches the network while the app runs: each connectivity change posts a type-8 BusEvent with
 * whether a network is up, which the players pause and resume on.
 */
public class ConnectivityService extends Service {
    private final BroadcastReceiver mConnectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any network type other than DISCONNECT counts as connected.
            boolean connected = NetworkUtil.checkNetwork(context) != NetworkUtil.NetworkType.DISCONNECT;
            EventBus.getDefault().post(new BusEvent(8, connected));
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        registerReceiver(mConnectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed, and onCreate
        // then registers the receiver again.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate; without it the receiver would stay registered
        // after the service stops.
        unregisterReceiver(mConnectivityReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is started and not bound, so it offers no binder.
        return null;
    }
}
