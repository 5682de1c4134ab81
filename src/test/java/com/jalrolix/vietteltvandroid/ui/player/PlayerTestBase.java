package com.jalrolix.vietteltvandroid.ui.player;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Surface;
import android.widget.SeekBar;

import com.jalrolix.vietteltvandroid.AppTestBase;
import com.jalrolix.vietteltvandroid.R;
import com.jalrolix.vietteltvandroid.pojo.dto.ChannelDTO;
import com.jalrolix.vietteltvandroid.pojo.dto.ProgramDTO;
import com.jalrolix.vietteltvandroid.pojo.response.ChannelWrapper;
import com.jalrolix.vietteltvandroid.ui.player.drm.playback.VideoPlayback;
import com.jalrolix.vietteltvandroid.utils.AuthManager;
import com.jalrolix.vietteltvandroid.utils.managers.ChannelManager;
import com.jalrolix.vietteltvandroid.webservice.RemoteRepository;
import com.jalrolix.vietteltvandroid.webservice.WebServiceBuilder;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * What the player tests share: a surface for the video view (the host's SurfaceView never makes
 * one), the catalogue as the app loads it, and the player's clock.
 */
public abstract class PlayerTestBase extends AppTestBase {

    /**
     * Starts a player as setup() does, with a surface for its video view before the prepared
     * stream can arrive.
     */
    protected static <T extends Activity> T start(ActivityController<T> controller) {
        controller.create();
        giveSurface(controller.get());
        return controller.start().postCreate(null).resume().visible().get();
    }

    /**
     * Hands the player's video view the surface that a device creates once the view shows.
     */
    private static void giveSurface(Activity player) {
        VideoPlayback video = player.findViewById(R.id.video_playback);
        video.surfaceCreated(new ShadowSurfaceView.FakeSurfaceHolder() {
            private final Surface surface = new Surface();

            @Override
            public Surface getSurface() {
                return surface;
            }
        });
    }

    protected static ProgramDTO program(String id) {
        return RemoteRepository.fetchProgramDetail(AuthManager.getInstance().getAccesToken(), id).blockingGet();
    }

    /**
     * The channel list that the start loads into ChannelManager.
     */
    protected static void loadChannels() {
        List<ChannelDTO> channels = new ArrayList<>();
        for (ChannelWrapper wrapper : WebServiceBuilder.getInstance().getContentService()
                .getHomeTvChannels(AuthManager.getInstance().getAccesToken()).blockingGet().getData()) {
            channels.add(ChannelDTO.convert(wrapper));
        }
        ChannelManager.getInstance().refreshChannels(channels);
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
