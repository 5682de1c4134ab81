/*
 * Drives the live-channel player under Robolectric with remote-control key events and view clicks,
 * then idles the scheduler until the stream, a list or a toast has settled. Each test runs after
 * setUp has granted permissions, signed in and loaded channels. It then opens the player through
 * live, or builds it by hand when it must stay only created, and waits with waitPlaying before
 * asserting. The helpers share only the application and the statics inherited from PlayerTestBase,
 * and every test opens its own activity. Favourites are checked against the account service itself
 * as well as the button's selected state.
 */
package com.jalrolix.vietteltvandroid.ui.player.drm.livestream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.belretra.media.AltiPlayer;
import com.jalrolix.vietteltvandroid.R;
import com.jalrolix.vietteltvandroid.pojo.dto.ProductDTO;
import com.jalrolix.vietteltvandroid.pojo.message.PurchaseStateMessage;
import com.jalrolix.vietteltvandroid.pojo.response.MyFavoriteChannel;
import com.jalrolix.vietteltvandroid.ui.payment.packageselection.PackageSelectionFragment;
import com.jalrolix.vietteltvandroid.ui.player.PlayerTestBase;
import com.jalrolix.vietteltvandroid.utils.AuthManager;
import com.jalrolix.vietteltvandroid.webservice.WebServiceBuilder;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class DrmLiveStreamPlayerActivityTest extends PlayerTestBase {

    /**
     * Application context used both to build the player intents and to resolve the strings that
     * toasts are compared with.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs before every test: permissions, then sign-in with the shared test account, then channel
     * loading, so live can open a channel id straight away.
     */
    @Before
    public void setUp() {
        grantPermissions();
        signIn(PHONE, PASSWORD);
        loadChannels();
    }

    /**
     * Opens the player on a channel as the home, grid and search screens do, or with no channel as
     * the menu's broadcast schedule does.
     */
    private DrmLiveStreamPlayerActivity live(String channelId) {
        Intent intent = new Intent(app, DrmLiveStreamPlayerActivity.class);
        if (channelId != null) {
            intent.putExtra("CHANNEL", channelId);
        }
        // setup() drives the activity through create, start and resume before it is returned, so
        // the player is visible and running when the test gets it.
        return open(Robolectric.buildActivity(DrmLiveStreamPlayerActivity.class, intent)).setup().get();
    }

    /**
     * Waits until the activity is prepared and the player library's current stream info names this
     * path. After a channel change mPrepared can still be true from the previous stream, and the
     * path check tells the two streams apart.
     */
    private static void waitPlaying(DrmLiveStreamPlayerActivity player, String stream) {
        idleUntil(stream, () -> player.mPrepared && AltiPlayer.getCurrentAsInfo().contains(stream));
    }

    /**
     * Sends a full down-then-up pair, as a remote does, then idleFor(0) runs what the handlers
     * posted, so the screen reflects the key before the next assertion.
     */
    private static void press(DrmLiveStreamPlayerActivity player, int keyCode) {
        player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        idleFor(0);
    }

    private static String text(DrmLiveStreamPlayerActivity player, int id) {
        // Casts the view to TextView, so an id naming another kind of view throws
        // ClassCastException.
        return ((TextView) player.findViewById(id)).getText().toString();
    }

    private static RecyclerView list(DrmLiveStreamPlayerActivity player, int id) {
        return player.findViewById(id);
    }

    /**
     * Shows the schedule day (0 today, 1 yesterday) and waits for its programmes.
     */
    public static RecyclerView scheduleOf(DrmLiveStreamPlayerActivity player, int day) {
        RecyclerView schedule = list(player, R.id.rvSchedule);
        // Needs at least one programme and more than day date rows laid out before getChildAt(day)
        // below can be used; for example, day 1 needs two rows.
        idleUntil("the schedule", () -> schedule.getAdapter().getItemCount() > 0 && list(player, R.id.rvDates).getChildCount() > day);
        // The day is chosen by focusing its row rather than clicking it; the idle lets that focus
        // change reach the schedule before it is returned.
        list(player, R.id.rvDates).getChildAt(day).requestFocus();
        idleFor(0);
        return schedule;
    }

    @Test
    public void playsTheChannelWithItsLiveTokenAndChangesChannel() {
        DrmLiveStreamPlayerActivity player = live("ch01");
        waitPlaying(player, "/live/vtv1_hd.m3u8");
        assertEquals("001", text(player, R.id.tvChannelNumber));
        // liveTvCurrentTime advances while watching: after a 10 s idle it must have grown by at
        // least 9 s, leaving 1 s of slack.
        long watched = player.liveTvCurrentTime;
        idleFor(10_000);
        assertTrue(player.liveTvCurrentTime >= watched + 9_000);

        // Up changes channel once the channel info has hidden; down comes back.
        press(player, KeyEvent.KEYCODE_DPAD_UP);
        // The number label is checked right after the press, before the 1.5 s idle that comes
        // ahead of waiting for the new stream.
        assertEquals("003", text(player, R.id.tvChannelNumber));
        idleFor(1_500);
        waitPlaying(player, "/live/vtv3_hd.m3u8");
        idleFor(6_000);
        press(player, KeyEvent.KEYCODE_DPAD_DOWN);
        idleFor(1_500);
        waitPlaying(player, "/live/vtv1_hd.m3u8");

        // Digits choose a channel by its number, 2 s after the last one.
        press(player, KeyEvent.KEYCODE_7);
        // A single digit shows at once in tvPressedNumbers, and after the 2 s idle it picks
        // channel 7 without a second digit.
        assertEquals("7", text(player, R.id.tvPressedNumbers));
        idleFor(2_000);
        waitPlaying(player, "/live/htv7_hd.m3u8");
    }

    @Test
    public void favouriteButtonAddsAndRemovesTheChannel() {
        DrmLiveStreamPlayerActivity player = live("ch02");
        waitPlaying(player, "/live/vtv3_hd.m3u8");
        View favourite = player.findViewById(R.id.btn_add_to_favorite);
        assertFalse(favourite.isSelected());

        favourite.performClick();
        // The click returns before the server answers, so the selected state and the account's
        // list are checked only after the matching toast has appeared.
        idleUntil("added", () -> app.getString(R.string.added_to_favorite).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(favourite.isSelected());
        assertTrue(favouriteIds().contains("ch02"));

        favourite.performClick();
        idleUntil("removed", () -> app.getString(R.string.removed_from_favorite).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(favourite.isSelected());
        assertFalse(favouriteIds().contains("ch02"));
    }

    @Test
    public void leavingBeforeTheFavouriteAnswersIsQuiet() throws Exception {
        DrmLiveStreamPlayerActivity player = live("ch02");
        waitPlaying(player, "/live/vtv3_hd.m3u8");
        // crashesWhenAnsweredAfter runs the block and returns what failed when the pending answer
        // arrived; the empty list asserts that closing the players right after the click leaves
        // nothing thrown.
        assertEquals(List.of(), crashesWhenAnsweredAfter(() -> {
            player.findViewById(R.id.btn_add_to_favorite).performClick();
            closePlayers();
        }));
    }

    /**
     * Fetches the account's favourites straight from the service with a blocking call and joins
     * their ids, each followed by a space, so callers test membership with contains.
     */
    private static String favouriteIds() {
        StringBuilder ids = new StringBuilder();
        for (MyFavoriteChannel channel : WebServiceBuilder.getInstance().getAccountService()
                .getFavoriteChannels(AuthManager.getInstance().getAccesToken()).blockingGet().getData()) {
            ids.append(channel.id).append(' ');
        }
        return ids.toString();
    }

    @Test
    public void broadcastScheduleShowsTheDaysAndPlaysAPastProgrammeAsCatchUp() {
        // No channel extra: the menu's schedule entry point.
        DrmLiveStreamPlayerActivity player = live(null);
        // Even without a channel the player starts on the same stream that ch01 opens.
        waitPlaying(player, "/live/vtv1_hd.m3u8");
        assertEquals(View.VISIBLE, player.findViewById(R.id.leftMenuContainer).getVisibility());
        // The date list offers seven days.
        assertEquals(7, list(player, R.id.rvDates).getAdapter().getItemCount());

        RecyclerView yesterday = scheduleOf(player, 1);
        // Clicking yesterday's first programme switches to a catch-up stream; the catch-up badge
        // shows and the menu closes.
        yesterday.getChildAt(0).performClick();
        waitPlaying(player, "/catchup/");
        assertEquals(View.VISIBLE, player.findViewById(R.id.ivCatchup).getVisibility());
        assertEquals(View.GONE, player.findViewById(R.id.leftMenuContainer).getVisibility());
    }

    @Test
    public void channelListPlaysTheChosenChannel() {
        DrmLiveStreamPlayerActivity player = live("ch01");
        waitPlaying(player, "/live/vtv1_hd.m3u8");
        // Same 6 s wait used before the down press in the first test, then left opens the menu
        // with the channel list.
        idleFor(6_000);
        press(player, KeyEvent.KEYCODE_DPAD_LEFT);
        RecyclerView channels = list(player, R.id.rvChannels);
        idleUntil("the channels", () -> channels.getChildCount() > 1);
        // Child 1 of the channel list plays the stream that ch02 opens on in the favourite test,
        // and choosing it closes the menu.
        channels.getChildAt(1).performClick();
        waitPlaying(player, "/live/vtv3_hd.m3u8");
        assertEquals(View.GONE, player.findViewById(R.id.leftMenuContainer).getVisibility());
    }

    @Test
    public void scheduleRefusesProgrammesOutsideTheCatchUpWindow() {
        DrmLiveStreamPlayerActivity player = live("ch03");
        waitPlaying(player, "/live/htv7_hd.m3u8");
        // The 6 s wait before the left press matches the one in channelListPlaysTheChosenChannel.
        idleFor(6_000);
        press(player, KeyEvent.KEYCODE_DPAD_LEFT);

        // HTV7 keeps no catch-up.
        scheduleOf(player, 1).getChildAt(0).performClick();
        assertEquals(app.getString(R.string.error_program_not_catchupable), ShadowToast.getTextOfLatestToast());

        // Today's last programme has not aired yet.
        RecyclerView today = scheduleOf(player, 0);
        // Scrolls to the last programme so it is laid out, then clicks the last visible row.
        today.scrollToPosition(today.getAdapter().getItemCount() - 1);
        idleFor(0);
        today.getChildAt(today.getChildCount() - 1).performClick();
        assertEquals(app.getString(R.string.error_program_not_broadcasted_yet), ShadowToast.getTextOfLatestToast());
        // After both refusals the live stream is still the one playing.
        assertTrue(AltiPlayer.getCurrentAsInfo().contains("/live/htv7_hd.m3u8"));
    }

    @Test
    public void aChannelNotBoughtOffersItsPacksAndNothingPlays() {
        // K+1 is in no pack of the seeded account, only in the full package. The player is left
        // created (so never on the event bus), where the pack screen it adds waits: only this
        // screen is tried.
        Intent intent = new Intent(app, DrmLiveStreamPlayerActivity.class).putExtra("CHANNEL", "ch04");
        DrmLiveStreamPlayerActivity player = Robolectric.buildActivity(DrmLiveStreamPlayerActivity.class, intent).create().get();
        // The pack screen is added asynchronously, so the test polls for it by tag; its PACKS
        // argument holds the offered products.
        idleUntil("the packs", () -> player.getSupportFragmentManager().findFragmentByTag(PackageSelectionFragment.TAG) != null);
        ArrayList<ProductDTO> packs = player.getSupportFragmentManager().findFragmentByTag(PackageSelectionFragment.TAG)
                .getArguments().getParcelableArrayList("PACKS");
        assertEquals("pack-vip", packs.get(0).getId());
        // Nothing was prepared for the unbought channel.
        assertFalse(player.mPrepared);

        // Refusing to buy the first channel asked for leaves nothing to watch.
        player.onPurchaseStateChanged(purchase(PurchaseStateMessage.STATE_CANCEL));
        assertTrue(player.isFinishing());
    }

    /**
     * Builds a purchase message that carries only the given state; every other field keeps its
     * default.
     */
    private static PurchaseStateMessage purchase(int state) {
        PurchaseStateMessage message = new PurchaseStateMessage();
        message.state = state;
        return message;
    }

    @Test
    public void infoButtonShowsTheStreamingInfo() {
        DrmLiveStreamPlayerActivity player = live("ch01");
        waitPlaying(player, "/live/vtv1_hd.m3u8");
        player.findViewById(R.id.btn_info).performClick();
        idleFor(0);
        View info = player.findViewById(R.id.info_view);
        assertEquals(View.VISIBLE, info.getVisibility());
        RecyclerView rows = info.findViewById(R.id.rv_stream_info);
        assertNotNull(rows.getAdapter());
        // The info panel must have an adapter with at least two rows.
        assertTrue(rows.getAdapter().getItemCount() >= 2);
    }
}
