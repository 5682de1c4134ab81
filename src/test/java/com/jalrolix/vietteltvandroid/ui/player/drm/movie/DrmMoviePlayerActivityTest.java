/*
 * Tests the on-demand film player under Robolectric. Each test opens a program by id through
 * movie, which waits until it is prepared and mState is 1, then drives it with key events, a bus
 * event, player error callbacks and connectivity broadcasts. Positions are read with position()
 * from PlayerTestBase and compared with a tolerance, because seeks and resumes land within a
 * second or two. Effects on the server, such as the stored pause offset and the watched list, are
 * checked by polling RemoteRepository with blocking calls.
 */
package com.jalrolix.vietteltvandroid.ui.player.drm.movie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalrolix.vietteltvandroid.R;
import com.jalrolix.vietteltvandroid.pojo.dto.ProgramDTO;
import com.jalrolix.vietteltvandroid.pojo.model.BusEvent;
import com.jalrolix.vietteltvandroid.pojo.response.WatchedContent;
import com.jalrolix.vietteltvandroid.service.ConnectivityService;
import com.jalrolix.vietteltvandroid.ui.player.PlayerTestBase;
import com.jalrolix.vietteltvandroid.ui.player.drm.playback.VideoPlayback;
import com.jalrolix.vietteltvandroid.utils.AuthManager;
import com.jalrolix.vietteltvandroid.webservice.RemoteRepository;
import com.jalrolix.vietteltvandroid.widgets.NotifyDialog;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class DrmMoviePlayerActivityTest extends PlayerTestBase {

    @Before
    public void setUp() {
        // Unlike the series tests, no pack is bought here; aBoughtFilmResumesWhereItWasPaused buys
        // its own.
        grantPermissions();
        signIn(PHONE, PASSWORD);
    }

    /**
     * Returns the controller rather than the activity, so a test can drive pause, stop and destroy
     * itself.
     */
    private ActivityController<DrmMoviePlayerActivity> movie(String programId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DrmMoviePlayerActivity.class);
        intent.putExtra("KEY_PROGRAM", program(programId));
        ActivityController<DrmMoviePlayerActivity> controller = open(Robolectric.buildActivity(DrmMoviePlayerActivity.class, intent));
        DrmMoviePlayerActivity player = controller.setup().get();
        // mState 1 is the value the play/pause key returns to below, so this waits for playback
        // and not just preparation.
        idleUntil("the film to play", () -> player.mPrepared && player.mState == 1);
        return controller;
    }

    private static void press(DrmMoviePlayerActivity player, int keyCode) {
        player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        idleFor(0);
    }

    @Test
    public void playsPausesSeeksAndReportsTheEnd() {
        // p302: a free film of 48 minutes, prepared through fvod/prepare
        DrmMoviePlayerActivity player = movie("p302").get();
        idleFor(10_000);
        // A 10 s idle must give at least 9 s of position.
        assertTrue(position(player) >= 9_000);

        press(player, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        // Play/pause moves mState from 1 to 2, and while it is 2 five idle seconds leave the
        // position unchanged.
        assertEquals(2, player.mState);
        int paused = position(player);
        idleFor(5_000);
        assertEquals(paused, position(player));
        press(player, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        assertEquals(1, player.mState);

        // OK shows the controls on the seek bar row, where right and left skip 30 s while the film
        // plays; the seek runs 1 s after the last press and the film plays on from there.
        press(player, KeyEvent.KEYCODE_DPAD_CENTER);
        int before = position(player);
        press(player, KeyEvent.KEYCODE_DPAD_RIGHT);
        press(player, KeyEvent.KEYCODE_DPAD_RIGHT);
        idleFor(3_000);
        assertEquals(1, player.mState);
        // Two right presses of 30 s each make 60 s, plus about 2 s of playback in the 3 s idle
        // after the delayed seek, giving before + 62 000 ms within 2.5 s either way.
        assertEquals(before + 62_000, position(player), 2_500);
        press(player, KeyEvent.KEYCODE_DPAD_CENTER);
        before = position(player);
        press(player, KeyEvent.KEYCODE_DPAD_LEFT);
        idleFor(3_000);
        // One left press: minus 30 s plus about 2 s played, so before − 28 000 ms within 2.5 s.
        assertEquals(before - 28_000, position(player), 2_500);

        // Fast-forward stops short of the end; the end finishes the player and is reported.
        for (int i = 0; i < 100; i++) {
            // Each press is a down, an up and an idle; 100 of them push the film toward its end
            // before the 20 s idle.
            press(player, KeyEvent.KEYCODE_MEDIA_FAST_FORWARD);
        }
        idleFor(20_000);
        assertTrue(player.isFinishing());
        // Polls the watched list until it holds p302, since the report is sent asynchronously
        // after the player finishes.
        idleUntil("the finish report", () -> RemoteRepository.fetchWatchedContents(AuthManager.getInstance().getAccesToken())
                .blockingGet().stream().map(WatchedContent::getProgramId).anyMatch("p302"::equals));
    }

    @Test
    public void showingTheControlsAgainRestartsTheirAutoHide() {
        DrmMoviePlayerActivity player = movie("p302").get();
        press(player, KeyEvent.KEYCODE_DPAD_CENTER);
        // The controls are shown by OK.
        assertTrue(player.mControllerShowing);
        idleFor(6_000);
        // shown again (a dialog over the film closes): the controls stay 10 s from here
        EventBus.getDefault().post(new BusEvent(7, false));
        // 12 s after OK, which is past 10 s, they are still shown because the event at 6 s
        // restarted the timer.
        idleFor(6_000);
        assertTrue(player.mControllerShowing);
        idleFor(5_000);
        // 11 s after the event, past 10 s, the controls have hidden.
        assertFalse(player.mControllerShowing);
    }

    @Test
    public void aBoughtFilmResumesWhereItWasPaused() {
        // p101 is a paid film, so its pack is bought before it is opened.
        buyPack("pack-phim");
        ActivityController<DrmMoviePlayerActivity> first = movie("p101");
        idleFor(60_000);
        // Leaving the player reports the position (watches/vod/pause).
        first.pause().stop().destroy();
        ProgramDTO film = program("p101");
        // Polls the prepare endpoint until the stored time offset reaches 59 000 ms of the 60 s
        // watched; the fixed "1" and false are passed as they stand.
        idleUntil("the pause report", () -> RemoteRepository.fetchPrepareProgramResource(AuthManager.getInstance().getAccesToken(),
                film.getInformation().getProductId(), "1", film.getId(), false).blockingGet().getTimeOffset() >= 59_000);

        DrmMoviePlayerActivity again = movie("p101").get();
        idleFor(1_000);
        // Reopening the same film starts from the stored offset rather than from zero.
        assertTrue(position(again) >= 59_000);
    }

    @Test
    public void playerErrorsReopenAtThePositionAndTheFourthShowsTheErrorDialog() {
        DrmMoviePlayerActivity player = movie("p301").get();
        idleFor(20_000);
        VideoPlayback video = player.findViewById(R.id.video_playback);
        for (int error = 1; error <= 4; error++) {
            // Calls the playback view's error callback directly. Each call clears mPrepared, the
            // film reopens, and after it plays 1 s the position is still past the 20 s reached
            // before.
            video.onError(0, -1);
            assertFalse(player.mPrepared);
            idleUntil("the film to reopen", () -> player.mPrepared && player.mState == 1);
            idleFor(1_000);
            assertTrue(position(player) >= 20_000);
            // The first three errors reopen quietly; only the fourth brings up the error dialog.
            if (error < 4) {
                assertFalse(ShadowDialog.getLatestDialog() instanceof NotifyDialog);
            }
        }
        assertTrue(ShadowDialog.getLatestDialog() instanceof NotifyDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Past the dialog's error, errors are no longer retried.
        video.onError(0, -1);
        // mPrepared staying true shows that this fifth error started no reopen.
        assertTrue(player.mPrepared);
    }

    @Test
    public void backRightAfterASkipLeavesWithoutACrash() {
        DrmMoviePlayerActivity player = movie("p302").get();
        idleFor(5_000);
        press(player, KeyEvent.KEYCODE_MEDIA_FAST_FORWARD);
        player.onBackPressed();
        idleFor(0);
        // If the first back leaves the activity running, a second one is sent; either way it must
        // be finishing 2 s later without throwing.
        if (!player.isFinishing()) {
            player.onBackPressed();
        }
        idleFor(2_000);
        assertTrue(player.isFinishing());
    }

    @Test
    public void networkLossShowsTheSpinnerAndItsReturnReopensTheFilm() {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Keeps the current network info so it can be restored after the loss.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // The connectivity service is created before the film opens, and the toasts asserted below
        // follow the broadcasts it receives.
        Robolectric.buildService(ConnectivityService.class).create();
        DrmMoviePlayerActivity player = movie("p301").get();
        idleFor(15_000);

        // A null active network plus the connectivity broadcast makes the device look offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idleFor(0);
        assertEquals(app.getString(R.string.network_lost), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, player.findViewById(R.id.loading_progress).getVisibility());

        // Restoring the saved network info and broadcasting again reports the connection back.
        shadowOf(connectivity).setActiveNetworkInfo(network);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idleFor(0);
        assertEquals(app.getString(R.string.network_connected), ShadowToast.getTextOfLatestToast());
        idleUntil("the film to reopen", () -> player.mPrepared && player.mState == 1);
        idleFor(1_000);
        assertEquals(View.GONE, player.findViewById(R.id.loading_progress).getVisibility());
        // The reopened film resumes at or past the 15 s reached before the loss.
        assertTrue(position(player) >= 15_000);
    }

    @Test
    public void aFilmWhoseLocationGivesNoBitrateShowsNoBitrateRow() {
        ProgramDTO film = program("p302");
        // What ProgramInfoDTO.convert leaves for a location without a bitrate.
        film.getInformation().setBitrate(null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DrmMoviePlayerActivity.class).putExtra("KEY_PROGRAM", film);
        DrmMoviePlayerActivity player = open(Robolectric.buildActivity(DrmMoviePlayerActivity.class, intent)).setup().get();
        idleUntil("the film to play", () -> player.mPrepared && player.mState == 1);
        player.findViewById(R.id.btn_info).performClick();
        idleFor(0);
        StringBuilder shown = new StringBuilder();
        texts(player.findViewById(R.id.info_view), shown);
        // A null bitrate joined with the unit would show as "nullkbps"; the full text collected is
        // the failure message, so a failure shows what was displayed.
        assertFalse(shown.toString(), shown.toString().contains("nullkbps"));
    }

    /**
     * Walks the view tree depth first and appends each TextView's text followed by '|'. A view
     * that is both a TextView and a ViewGroup gets both steps.
     */
    private static void texts(View view, StringBuilder out) {
        if (view instanceof TextView) out.append(((TextView) view).getText()).append('|');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
