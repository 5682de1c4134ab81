package com.jalrolix.vietteltvandroid.ui.player.drm.playlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import com.jalrolix.vietteltvandroid.R;
import com.jalrolix.vietteltvandroid.pojo.dto.ProductDTO;
import com.jalrolix.vietteltvandroid.pojo.dto.ProgramDTO;
import com.jalrolix.vietteltvandroid.pojo.message.PurchaseStateMessage;
import com.jalrolix.vietteltvandroid.ui.payment.packageselection.PackageSelectionFragment;
import com.jalrolix.vietteltvandroid.ui.player.PlayerTestBase;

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
    public void aProgramNotBoughtOffersThePacksAndRefusingMovesOn() {
        // p101 needs the film pack. The player is left created (never on the event bus), where
        // the pack screen it adds waits: only this screen is tried.
        DrmPlaylistActivity player = Robolectric.buildActivity(DrmPlaylistActivity.class, playlist("p101", "p301")).create().get();
        idleUntil("the packs", () -> player.getSupportFragmentManager().findFragmentByTag(PackageSelectionFragment.TAG) != null);
        ArrayList<ProductDTO> packs = player.getSupportFragmentManager().findFragmentByTag(PackageSelectionFragment.TAG)
                .getArguments().getParcelableArrayList("PACKS");
        assertTrue(Arrays.toString(packs.stream().map(ProductDTO::getId).toArray()).contains("pack-phim"));

        PurchaseStateMessage refused = new PurchaseStateMessage();
        refused.state = PurchaseStateMessage.STATE_CANCEL;
        player.onPurchaseStateChanged(refused);
        String next = program("p301").getTitle();
        idleUntil("the next program", () -> title(player).equals(next));
        assertEquals(next, title(player));
    }
}
