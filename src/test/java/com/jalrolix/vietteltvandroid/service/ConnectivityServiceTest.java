/*
 * Checks that the started service turns each connectivity broadcast into an event on the default
 * EventBus. The test records events through its own subscriber method, changes the network twice
 * and compares what arrived, in order; unregistering in the finally keeps this instance from
 * getting later tests' events.
 */
package com.jalrolix.vietteltvandroid.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.jalrolix.vietteltvandroid.AppTestBase;
import com.jalrolix.vietteltvandroid.pojo.model.BusEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The connectivity watch: each change of the network posts BusEvent type 8 with whether it is up.
 */
public class ConnectivityServiceTest extends AppTestBase {
    /**
     * A fresh list per test, since JUnit makes a new instance for each test method.
     */
    private final List<Object> events = new ArrayList<>();

    @Subscribe
    public void onMessageEvent(BusEvent event) {
        // Kept as "type:content" so one list comparison checks the type, the payload and the
        // order.
        events.add(event.getType() + ":" + event.getContent());
    }

    private static void networkChanges(NetworkInfo network) {
        Context app = RuntimeEnvironment.getApplication();
        // The active network is set before the broadcast, so a receiver that reads it then sees
        // the new state.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(network);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Idling lets the queued delivery, and anything it posts, run before events is read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void networkChangesArePosted() {
        Robolectric.buildService(ConnectivityService.class).create().startCommand(0, 1);
        EventBus.getDefault().register(this);
        try {
            // A null active network is expected to post "8:false".
            networkChanges(null);
            networkChanges(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_ETHERNET, 0, true, NetworkInfo.State.CONNECTED));
            assertEquals(List.of("8:false", "8:true"), events);
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }
}
