package com.jalrolix.vietteltvandroid.ui.player;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.SeekBar;

import com.jalrolix.vietteltvandroid.AppTestBase;
import com.jalrolix.vietteltvandroid.R;
import com.jalrolix.vietteltvandroid.pojo.dto.ChannelDTO;
import com.jalrolix.vietteltvandroid.pojo.dto.ProgramDTO;
import com.jalrolix.vietteltvandroid.pojo.response.ChannelWrapper;
import com.jalrolix.vietteltvandroid.utils.AuthManager;
import com.jalrolix.vietteltvandroid.utils.CacheHelper;
import com.jalrolix.vietteltvandroid.utils.managers.ChannelManager;
import com.jalrolix.vietteltvandroid.webservice.RemoteRepository;
import com.jalrolix.vietteltvandroid.webservice.WebServiceBuilder;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.robolectric.android.controller.ActivityController;

/**
 * What the player tests share: the catalogue as the app loads it, and the player's clock.
 */
public abstract class PlayerTestBase extends AppTestBase {
    private final List<ActivityController<? extends Activity>> mPlayers = new ArrayList<>();

    /**
     * Keeps the player to close it after the test: a player left open stays on the event bus, and
     * the next test's network events would reach it.
     */
    protected <T extends Activity> ActivityController<T> open(ActivityController<T> player) {
        mPlayers.add(player);
        return player;
    }

    @After
    public void closePlayers() {
        for (ActivityController<? extends Activity> player : mPlayers) {
            if (!player.get().isDestroyed()) {
                player.pause().stop().destroy();
            }
        }
    }

    protected static ProgramDTO program(String id) {
        return RemoteRepository.fetchProgramDetail(AuthManager.getInstance().getAccesToken(), id).blockingGet();
    }

    /**
     * The channels, and a signed-in account's favourite channels, that the start loads into ChannelManager.
     */
    protected static void loadChannels() {
        String token = AuthManager.getInstance().getAccesToken();
        List<ChannelDTO> channels = new ArrayList<>();
        for (ChannelWrapper wrapper : WebServiceBuilder.getInstance().getContentService()
                .getHomeTvChannels(token).blockingGet().getData()) {
            channels.add(ChannelDTO.convert(wrapper));
        }
        ChannelManager.getInstance().refreshChannels(channels);
        if (CacheHelper.getInstance().isLoggedIn()) {
            ChannelManager.getInstance().saveFavoriteChannels(
                    WebServiceBuilder.getInstance().getAccountService().getFavoriteChannels(token).blockingGet().getData());
        }
    }

    /**
     * Buys a pack for the signed-in account (billing paid for this purchase only).
     */
    protected static void buyPack(String packId) {
        server.setBillingPaid(true);
        try {
            WebServiceBuilder.getInstance().getPaymentService()
                    .upSelling(AuthManager.getInstance().getAccesToken(), "TEST", "", 30, packId, "D").blockingGet();
        } finally {
            server.setBillingPaid(false);
        }
    }

    /**
     * Moves the main looper's clock, which the player's position follows.
     */
    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * The playback position as the player's seek bar shows it, in milliseconds.
     */
    protected static int position(Activity player) {
        return ((SeekBar) player.findViewById(R.id.playback_progress)).getProgress();
    }
}
