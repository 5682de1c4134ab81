/*
 * Runs MovieDetailActivity against the test server, signed in or not. It checks what the detail
 * screen shows, where remote keys move focus, which activity or fragment OK opens, and playlist
 * add and remove as seen by the server. It also checks that leaving mid-request, or after an
 * expired session, ends without crashes. playlist reads a group of saved content straight from
 * RemoteRepository, so assertions compare server state rather than screen text. The last two tests
 * build model objects directly: a product conversion from JSON and the episode grid's last-row
 * rule.
 */
package com.jalrolix.vietteltvandroid.ui.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;

import com.google.gson.Gson;
import com.jalrolix.vietteltvandroid.BrowseTestBase;
import com.jalrolix.vietteltvandroid.R;
import com.jalrolix.vietteltvandroid.pojo.dto.MyContentDTO;
import com.jalrolix.vietteltvandroid.pojo.dto.ProgramDTO;
import com.jalrolix.vietteltvandroid.pojo.response.ProgramWrapper;
import com.jalrolix.vietteltvandroid.ui.adapter.EpisodeAdapter;
import com.jalrolix.vietteltvandroid.ui.login.LoginActivity;
import com.jalrolix.vietteltvandroid.ui.payment.packageselection.PackageSelectionFragment;
import com.jalrolix.vietteltvandroid.ui.player.drm.movie.DrmMoviePlayerActivity;
import com.jalrolix.vietteltvandroid.utils.AuthManager;
import com.jalrolix.vietteltvandroid.utils.CacheHelper;
import com.jalrolix.vietteltvandroid.webservice.RemoteRepository;
import com.jalrolix.vietteltvandroid.widgets.PlaylistDialog;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class MovieDetailActivityTest extends BrowseTestBase {

    /**
     * Fetches up to 100 items of one group, newest first, with the current access token;
     * blockingGet makes the call synchronous on the test thread.
     */
    private List<MyContentDTO> playlist(String group) {
        return RemoteRepository.fetchMyContents(AuthManager.getInstance().getAccesToken(), 0, 100, group, "newest")
                .blockingGet();
    }

    @Test
    public void detailShowsTheFilmAndItsRelatedFilmsAndBuyOpensThePackSelection() {
        signIn(PHONE, PASSWORD);
        startApp();
        MovieDetailActivity detail = openDetail("p101", false);

        assertEquals("Mùa hè ở Đà Lạt", text(detail, R.id.tvMainTitle));
        assertEquals("Trần Minh Khoa", text(detail, R.id.tvDirector));
        assertEquals("133", text(detail, R.id.tvLikes));
        assertEquals("Mua ngay", text(detail, R.id.tvWatchNow));
        // On entry the Buy/Watch button holds focus, so the DPAD_CENTER pressed later presses it.
        assertTrue(detail.findViewById(R.id.btnWatchNow).hasFocus());
        RelatedFilmsFragment related = (RelatedFilmsFragment) detail.getCurrentFragment();
        assertTrue(related.getPresenter().getSize() > 0);

        // Down moves focus into the related-films grid, and the header switches to the focused
        // film, item 0.
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        ProgramDTO second = related.getPresenter().getItem(0);
        assertTrue(related.getVerticalGridView().hasFocus());
        assertEquals(second.getTitle(), text(detail, R.id.tvMainTitle));

        // Up returns focus to the button and the header back to the opened film.
        press(KeyEvent.KEYCODE_DPAD_UP);
        assertTrue(detail.findViewById(R.id.btnWatchNow).hasFocus());
        assertEquals("Mùa hè ở Đà Lạt", text(detail, R.id.tvMainTitle));
        // This film is not free ("Mua ngay"), so OK opens the pack selection fragment instead of a
        // player.
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        idleUntil("the pack selection", () -> detail.getSupportFragmentManager()
                .findFragmentByTag(PackageSelectionFragment.TAG) != null);
    }

    @Test
    public void okOnAFreeFilmOpensTheFilmPlayer() {
        signIn(PHONE, PASSWORD);
        startApp();
        MovieDetailActivity detail = openDetail("p301", false);
        assertEquals("Xem ngay", text(detail, R.id.tvWatchNow));
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        idleUntil("the film player", () -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent player = started(detail);
        assertEquals(DrmMoviePlayerActivity.class.getName(), player.getComponent().getClassName());
        // The player receives the film as a Parcelable under KEY_PROGRAM, with the id of the
        // opened detail.
        assertEquals("p301", ((ProgramDTO) player.getParcelableExtra("KEY_PROGRAM")).getId());
    }

    @Test
    public void aFilmIsAddedToAPlaylistAndRemovedAgain() {
        signIn(PHONE, PASSWORD);
        startApp();
        MovieDetailActivity detail = openDetail("p102", false);
        assertEquals("Thêm vào danh sách", text(detail, R.id.tv_add_to_playlist));

        detail.findViewById(R.id.tv_add_to_playlist).performClick();
        PlaylistDialog dialog = (PlaylistDialog) ShadowDialog.getLatestDialog();
        RecyclerView groups = dialog.findViewById(R.id.rv_playlists);
        // Four group rows are expected; the second one (index 1) is chosen, and the server check
        // below shows that it is the MUSIC group.
        idleUntil("the playlist groups", () -> groups.getChildCount() == 4);
        groups.getChildAt(1).performClick();
        // The label flipping to its remove text marks the add as done, and by then the dialog is
        // closed.
        idleUntil("the film in the playlist", () -> "Xóa khỏi danh sách".equals(text(detail, R.id.tv_add_to_playlist)));
        assertFalse(dialog.isShowing());
        List<MyContentDTO> music = playlist("MUSIC");
        assertEquals(1, music.size());
        assertEquals("p102", music.get(0).getId());

        // Clicking the label again, now in remove mode, takes the film out, and the server list
        // goes empty.
        detail.findViewById(R.id.tv_add_to_playlist).performClick();
        idleUntil("the film out of the playlist", () -> "Thêm vào danh sách".equals(text(detail, R.id.tv_add_to_playlist)));
        assertTrue(playlist("MUSIC").isEmpty());
        // Down then Up must bring focus back to the button without the label reverting.
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        press(KeyEvent.KEYCODE_DPAD_UP);
        assertTrue(detail.findViewById(R.id.btnWatchNow).hasFocus());
        assertEquals("Thêm vào danh sách", text(detail, R.id.tv_add_to_playlist));
    }

    @Test
    public void signedOutThePlaylistIsHiddenAndWatchAsksToSignIn() {
        startApp();
        MovieDetailActivity detail = openDetail("p101", false);
        // Signed out, the playlist label is GONE, and OK leads to LoginActivity.
        assertEquals(View.GONE, detail.findViewById(R.id.tv_add_to_playlist).getVisibility());
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        Intent next = started(detail);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void anExpiredSessionAsksToSignInAgain() {
        signIn(PHONE, PASSWORD);
        startApp();
        // Expires the session on the server side only; the cache still holds the token, so the
        // detail's own request is what meets the expiry.
        server.expireToken(CacheHelper.getInstance().getAuthInfo().getAccessToken());
        MovieDetailActivity detail = launch(MovieDetailActivity.class, detailIntent("p101", false));
        idleUntil("the sign-in prompt", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.btnLogin) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnLogin).performClick();
        Intent next = started(detail);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Taking the sign-in path also clears the cached session.
        assertFalse(CacheHelper.getInstance().isLoggedIn());
    }

    @Test
    public void aRelatedFilmWithoutSynopsisShowsNoOldSynopsis() {
        signIn(PHONE, PASSWORD);
        startApp();
        MovieDetailActivity detail = openDetail("p101", false);
        assertFalse(text(detail, R.id.tvDescription).isEmpty());
        RelatedFilmsFragment related = (RelatedFilmsFragment) detail.getCurrentFragment();
        // Nulls the synopsis and image of the first related film, so the header update must clear
        // the opened film's synopsis rather than keep it.
        related.getPresenter().getItem(0).setSynopsis(null);
        related.getPresenter().getItem(0).setImage(null);
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(related.getPresenter().getItem(0).getTitle(), text(detail, R.id.tvMainTitle));
        assertEquals("", text(detail, R.id.tvDescription));
    }

    @Test
    public void leavingTheDetailBeforeItsResultsArriveDoesNotCrash() throws Exception {
        signIn(PHONE, PASSWORD);
        startApp();
        ActivityController<MovieDetailActivity> controller =
                Robolectric.buildActivity(MovieDetailActivity.class, detailIntent("p101", false)).create().start();
        // The collected result printing as [] means crashesDuring recorded nothing.
        assertEquals("[]", crashesDuring(() -> {
            // Destroys the activity while its requests are in flight, sleeps so their answers come
            // back, then idles to deliver them into the destroyed screen.
            controller.stop().destroy();
            Thread.sleep(1500);
            shadowOf(Looper.getMainLooper()).idle();
        }).toString());
    }

    @Test
    public void leavingTheDetailBeforeThePlaylistAnswersDoesNotCrash() throws Exception {
        signIn(PHONE, PASSWORD);
        startApp();
        MovieDetailActivity detail = openDetail("p103", false);
        detail.findViewById(R.id.tv_add_to_playlist).performClick();
        PlaylistDialog dialog = (PlaylistDialog) ShadowDialog.getLatestDialog();
        RecyclerView groups = dialog.findViewById(R.id.rv_playlists);
        idleUntil("the playlist groups", () -> groups.getChildCount() == 4);
        assertEquals("[]", crashesDuring(() -> {
            // Picks the third group (KIDS, as the server poll shows) and leaves before the add is
            // answered; the poll confirms the server did add it, so its answer was sent.
            groups.getChildAt(2).performClick();
            closeActivities(); // BACK before the answer
            idleUntil("the film in the playlist", () -> playlist("KIDS").size() == 1);
            Thread.sleep(500);
            shadowOf(Looper.getMainLooper()).idle();
        }).toString());
    }

    @Test
    public void signingInAgainAfterAPlayRefreshesTheDetailWithoutPlaying() {
        signIn(PHONE, PASSWORD);
        startApp();
        MovieDetailActivity detail = openDetail("p301", false);
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        idleUntil("the film player", () -> shadowOf(detail).peekNextStartedActivity() != null);
        started(detail);
        // Drops the cached session so the next OK goes to sign-in.
        CacheHelper.getInstance().clearAccountInfo();
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        Intent login = started(detail);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        signIn(PHONE, PASSWORD);
        // Hands LoginActivity's OK result back to the detail, which must reload without starting a
        // player; no further intent is queued afterwards.
        shadowOf(detail).receiveResult(login, Activity.RESULT_OK, null);
        idleUntil("the refreshed detail", () -> nothingOver(detail));
        assertEquals(null, shadowOf(detail).peekNextStartedActivity());
        assertEquals("Xem ngay", text(detail, R.id.tvWatchNow));
    }

    @Test
    public void aFilmSoldOnlyInPacksConverts() {
        // The only product is a package, so convert must mark the film as not playable.
        ProgramWrapper wrapper = new Gson().fromJson(
                "{\"id\":\"p9\",\"program\":{\"id\":\"p9\",\"title\":[{\"text\":\"A\"}]},\"product\":[{\"id\":\"pack-phim\",\"type\":\"package\","
                + "\"purchasable\":\"true\",\"cclass\":[\"TV_SMART\"],\"price\":[{\"currency\":\"VND\",\"value\":80000}]}]}",
                ProgramWrapper.class);
        ProgramDTO film = ProgramDTO.convert(wrapper);
        assertFalse(film.isPlayable());
    }

    @Test
    public void theSecondRowOfFifteenEpisodesIsTheLast() {
        List<ProgramDTO> episodes = new ArrayList<>();
        for (int i = 1; i <= 15; i++) {
            ProgramDTO episode = new ProgramDTO();
            episode.setCurrentEpisode(i);
            episodes.add(episode);
        }
        EpisodeAdapter adapter = new EpisodeAdapter(
                Robolectric.buildActivity(Activity.class).setup().get(), episodes);
        // Down from episode 1 must lead on to episodes 11 to 15; down from episode 11 stays.
        assertFalse(adapter.isLastRow(0));
        // Ten episodes to a row: index 0 is in the first row, and index 10 (episode 11) opens the
        // second and last.
        assertTrue(adapter.isLastRow(10));
    }
}
