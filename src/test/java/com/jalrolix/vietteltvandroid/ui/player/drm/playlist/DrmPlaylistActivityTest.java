/*
 * Tests the playlist player, which receives its programs as a parcelable list and plays them in
 * order. Each test builds that intent with playlist, then follows progress through the tv_title
 * text and mPrepared. Unbought programs go through the purchase warning and the pack fragment,
 * both found by tag in the support fragment manager. One test calls onActivityResult directly with
 * the request code that a new login returns.
 */
package com.jalrolix.vietteltvandroid.ui.player.drm.playlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.widget.TextView;

import com.jalrolix.vietteltvandroid.R;
import com.jalrolix.vietteltvandroid.pojo.dto.ProductDTO;
import com.jalrolix.vietteltvandroid.pojo.dto.ProgramDTO;
import com.jalrolix.vietteltvandroid.ui.payment.packageselection.PackageSelectionFragment;
import com.jalrolix.vietteltvandroid.ui.player.PlayerTestBase;
import com.jalrolix.vietteltvandroid.widgets.PurchaseWarningDialog;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class DrmPlaylistActivityTest extends PlayerTestBase {

    @Before
    public void setUp() {
        grantPermissions();
        signIn(PHONE, PASSWORD);
    }

    /**
     * The intent that MyPlaylistFragment's "watch" starts.
     */
    private static Intent playlist(String... programIds) {
        // Ids become ProgramDTOs through PlayerTestBase.program, in the order given, which is the
        // play order.
        ArrayList<ProgramDTO> programs = new ArrayList<>();
        for (String id : programIds) {
            programs.add(program(id));
        }
        return new Intent(RuntimeEnvironment.getApplication(), DrmPlaylistActivity.class)
                .putParcelableArrayListExtra("PLAYLIST_EXTRA", programs);
    }

    private static String title(DrmPlaylistActivity player) {
        return ((TextView) player.findViewById(R.id.tv_title)).getText().toString();
    }

    @Test
    public void playsTheProgramsInTurnAndClosesAfterTheLast() {
        DrmPlaylistActivity player = open(Robolectric.buildActivity(DrmPlaylistActivity.class, playlist("p302", "p303"))).setup().get();
        String second = program("p303").getTitle();
        idleUntil("the first program", () -> player.mPrepared && title(player).equals(program("p302").getTitle()));

        // Each program is run out with 200 fast-forward key-downs (no key-ups), each followed by
        // an idle, then 20 s more. After the first program the title must change to the second,
        // and after the second the activity finishes.
        for (int program = 0; program < 2; program++) {
            for (int i = 0; i < 200; i++) {
                player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_FAST_FORWARD));
                idleFor(0);
            }
            idleFor(20_000);
            if (program == 0) {
                idleUntil("the second program", () -> player.mPrepared && title(player).equals(second));
            }
        }
        assertTrue(player.isFinishing());
    }

    @Test
    public void aProgramNotBoughtWarnsOffersThePacksAndBackMovesOn() {
        // p101 needs the film pack: a warning comes first, Agree shows the packs, closing them
        // shows the warning again, and its Back moves on to the next program.
        DrmPlaylistActivity player = open(Robolectric.buildActivity(DrmPlaylistActivity.class, playlist("p101", "p301"))).setup().get();
        FragmentManager fragments = player.getSupportFragmentManager();
        // Waits until the warning both exists and is visible, since it is added asynchronously.
        idleUntil("the warning", () -> fragments.findFragmentByTag(PurchaseWarningDialog.TAG) != null
                && fragments.findFragmentByTag(PurchaseWarningDialog.TAG).isVisible());
        Fragment warning = fragments.findFragmentByTag(PurchaseWarningDialog.TAG);
        warning.getView().findViewById(R.id.btnAgree).performClick();
        // Agree hides the warning rather than removing it, so the same fragment object is used
        // again below.
        idleUntil("the packs", () -> fragments.findFragmentByTag(PackageSelectionFragment.TAG) != null && warning.isHidden());
        Fragment packs = fragments.findFragmentByTag(PackageSelectionFragment.TAG);
        ArrayList<ProductDTO> offered = packs.getArguments().getParcelableArrayList("PACKS");
        // The offered ids are joined into one string, and the test checks that it contains the
        // film pack.
        assertTrue(Arrays.toString(offered.stream().map(ProductDTO::getId).toArray()).contains("pack-phim"));

        packs.getView().findViewById(R.id.btnClose).performClick();
        // Closing the packs removes their fragment and shows the hidden warning again.
        idleUntil("the warning again", () -> warning.isVisible() && fragments.findFragmentByTag(PackageSelectionFragment.TAG) == null);
        warning.getView().findViewById(R.id.btnBack).performClick();
        String next = program("p301").getTitle();
        idleUntil("the next program", () -> title(player).equals(next));
        assertEquals(next, title(player));
    }

    @Test
    public void signingInAgainReplaysTheProgramThatWasPlaying() {
        // The login that the expired session asked for comes back with 214: the program replays.
        DrmPlaylistActivity player = open(Robolectric.buildActivity(DrmPlaylistActivity.class, playlist("p302", "p303"))).setup().get();
        String first = program("p302").getTitle();
        idleUntil("the first program", () -> player.mPrepared && title(player).equals(first));
        // Clearing mPrepared first makes the wait below prove that the replay prepared the program
        // again.
        player.mPrepared = false;
        player.onActivityResult(214, android.app.Activity.RESULT_OK, null);
        idleUntil("the program again", () -> player.mPrepared);
        assertEquals(first, title(player));
    }
}
