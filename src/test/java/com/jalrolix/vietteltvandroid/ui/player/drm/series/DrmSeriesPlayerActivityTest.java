/*
 * Tests the series player with the film pack bought in setUp. Episodes are opened by id through
 * series, and playback is followed through mPrepared, mState and the title. The server's last-seen
 * record is read back with lastSeen to check what the player reported at the end of an episode or
 * when it was left. toTheEnd runs the current episode out with fast-forward keys.
 */
package com.jalrolix.vietteltvandroid.ui.player.drm.series;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v17.leanback.widget.ListRow;
import android.view.KeyEvent;
import android.widget.TextView;

import com.jalrolix.vietteltvandroid.R;
import com.jalrolix.vietteltvandroid.pojo.response.LastSeenEpisode;
import com.jalrolix.vietteltvandroid.ui.player.PlayerTestBase;
import com.jalrolix.vietteltvandroid.utils.AuthManager;
import com.jalrolix.vietteltvandroid.webservice.WebServiceBuilder;
import com.jalrolix.vietteltvandroid.widgets.ConfirmDialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class DrmSeriesPlayerActivityTest extends PlayerTestBase {

    @Before
    public void setUp() {
        grantPermissions();
        signIn(PHONE, PASSWORD);
        // The series of the film pack
        buyPack("pack-phim");
    }

    /**
     * Returns the controller right after setup without waiting, so each test waits for its own
     * episode.
     */
    private ActivityController<DrmSeriesPlayerActivity> series(String episodeId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DrmSeriesPlayerActivity.class);
        intent.putExtra("KEY_PROGRAM", program(episodeId));
        return open(Robolectric.buildActivity(DrmSeriesPlayerActivity.class, intent)).setup();
    }

    private static String title(DrmSeriesPlayerActivity player) {
        return ((TextView) player.findViewById(R.id.tv_title)).getText().toString();
    }

    /**
     * 100 fast-forward key-downs, each followed by an idle, then 20 s more to pass the end.
     */
    private static void toTheEnd(DrmSeriesPlayerActivity player) {
        for (int i = 0; i < 100; i++) {
            player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_FAST_FORWARD));
            idleFor(0);
        }
        idleFor(20_000);
    }

    /**
     * Blocking read of the series' last-seen episode for the signed-in account; "1" is passed as
     * it stands.
     */
    private static LastSeenEpisode lastSeen(String seriesId) {
        return WebServiceBuilder.getInstance().getContentService()
                .getLastSeenEpisode(AuthManager.getInstance().getAccesToken(), seriesId, "1").blockingGet();
    }

    @Test
    public void playsTheEpisodeListsTheOthersAndGoesOnToTheNext() {
        ActivityController<DrmSeriesPlayerActivity> controller = series("sr01-e05");
        DrmSeriesPlayerActivity player = controller.get();
        idleUntil("episode 5", () -> player.mPrepared && player.mState == 1);
        assertEquals("Tập 5", title(player));
        EpisodesFragment episodes = (EpisodesFragment) player.getSupportFragmentManager().findFragmentById(R.id.episodes_container);
        // The first row of the episodes fragment lists the six episodes of sr01.
        assertEquals(6, ((ListRow) episodes.getAdapter().get(0)).getAdapter().size());

        toTheEnd(player);
        idleUntil("episode 6", () -> player.mPrepared && title(player).equals("Tập 6"));
        // The end of episode 5 was reported: the server keeps it as the series' last seen.
        idleUntil("the last seen episode", () -> "sr01-e05".equals(lastSeen("sr01").programId));

        // The like and the end of episode 6 name episode 6, which plays now.
        player.findViewById(R.id.btn_like).performClick();
        // The like is checked by reading sr01-e06 again through program.
        idleUntil("the like", () -> program("sr01-e06").isLiked());
        toTheEnd(player);
        // At the end of the last episode the player finishes instead of moving on.
        assertTrue(player.isFinishing());
        idleUntil("the end of episode 6", () -> "sr01-e06".equals(lastSeen("sr01").programId));
    }

    @Test
    public void anEpisodeLeftHalfWayOffersToContinueFromThere() {
        // Opened on episode 1, left half way through episode 2, the next one.
        ActivityController<DrmSeriesPlayerActivity> first = series("sr02-e01");
        idleUntil("episode 1", () -> first.get().mPrepared && first.get().mState == 1);
        // btn_next goes from episode 1 to episode 2 of sr02.
        first.get().findViewById(R.id.btn_next).performClick();
        idleUntil("episode 2", () -> first.get().mPrepared && title(first.get()).equals("Tập 2"));
        // Two minutes are watched so the resume below can be checked against 119 s.
        idleFor(120_000);
        first.pause().stop().destroy();
        idleUntil("the pause report", () -> "sr02-e02".equals(lastSeen("sr02").programId));

        DrmSeriesPlayerActivity again = series("sr02-e02").get();
        idleUntil("the offer to continue", () -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog
                && ShadowDialog.getLatestDialog().isShowing());
        // The positive button accepts the offer to continue from the reported position.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnPositive).performClick();
        idleUntil("episode 2 again", () -> again.mPrepared && again.mState == 1);
        idleFor(1_000);
        assertTrue(position(again) >= 119_000);
    }
}
