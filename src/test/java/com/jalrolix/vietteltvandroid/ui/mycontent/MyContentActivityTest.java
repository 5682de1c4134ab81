/*
 * Robolectric tests of the account's playlist screen. Each test signs in and starts the app first,
 * then adds films to the "OTHERS" playlist through RemoteRepository with that account's token.
 * Only then does it launch MyContentActivity, through openWith, which waits until the list shows
 * the expected number of rows. The tests choose rows by clicking them and act on them with the
 * watch, delete and repeat buttons. They check the intent sent to the playlist player, the focus
 * after a removal, the empty state, and that leaving during a pending removal does not crash.
 */
package com.jalrolix.vietteltvandroid.ui.mycontent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.jalrolix.vietteltvandroid.BrowseTestBase;
import com.jalrolix.vietteltvandroid.R;
import com.jalrolix.vietteltvandroid.pojo.dto.ProgramDTO;
import com.jalrolix.vietteltvandroid.ui.player.drm.playlist.DrmPlaylistActivity;
import com.jalrolix.vietteltvandroid.utils.AuthManager;
import com.jalrolix.vietteltvandroid.webservice.RemoteRepository;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class MyContentActivityTest extends BrowseTestBase {

    /** Adds a film to the account's "OTHERS" playlist as the detail screen does. */
    private static void addToPlaylist(String programId, String title) {
        // blockingGet waits for the server's answer, so the films are in the playlist before the
        // screen opens and loads it.
        RemoteRepository.addToPlaylist(AuthManager.getInstance().getAccesToken(), programId, title, "program", 0,
                true, "OTHERS").blockingGet();
    }

    private static List<String> rows(RecyclerView list) {
        // Only attached rows are read, and each title carries its position prefix, such as "1. ".
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_content_title)).getText().toString());
        }
        return titles;
    }

    private MyContentActivity openWith(int count) {
        MyContentActivity activity = launch(MyContentActivity.class, new Intent());
        RecyclerView contents = activity.findViewById(R.id.rv_content);
        // openWith only returns once exactly count rows are attached.
        idleUntil("the playlist", () -> contents.getChildCount() == count);
        return activity;
    }

    @Test
    public void myContentListsThePlaylistAndPlaysTheChosenFilms() {
        signIn(PHONE, PASSWORD);
        startApp();
        addToPlaylist("p106", "Phố không ngủ");
        addToPlaylist("p104", "Chuyến tàu đêm");
        MyContentActivity activity = openWith(2);
        RecyclerView contents = activity.findViewById(R.id.rv_content);
        // The film added last, p104, comes first, numbered 1, and p106 follows as 2.
        assertEquals(List.of("1. Chuyến tàu đêm", "2. Phố không ngủ"), rows(contents));
        elapse(100);
        // The 100 ms passed before this check is needed for the watch-all button to have focus.
        assertTrue(activity.findViewById(R.id.btn_watch_all).isFocused());

        // Clicking row 1 chooses p106 alone, so the player gets a one-film list after the dialog's
        // positive button.
        contents.getChildAt(1).performClick();
        activity.findViewById(R.id.btn_watch).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnPositive).performClick();
        idleUntil("the playlist player", () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent player = started(activity);
        assertEquals(DrmPlaylistActivity.class.getName(), player.getComponent().getClassName());
        List<ProgramDTO> played = player.getParcelableArrayListExtra("PLAYLIST_EXTRA");
        assertEquals(1, played.size());
        assertEquals("p106", played.get(0).getId());
    }

    @Test
    public void removingAnEarlierFilmWhileOnTheLastRowLeavesLeftFromRepeatWorking() {
        signIn("0961234567", PASSWORD);
        startApp();
        addToPlaylist("p106", "Phố không ngủ");
        addToPlaylist("p104", "Chuyến tàu đêm");
        MyContentActivity activity = openWith(2);
        RecyclerView contents = activity.findViewById(R.id.rv_content);
        // Row 0 is clicked to choose it while focus then sits on row 1, the last row, so the
        // delete removes a film above the focused one.
        contents.getChildAt(0).requestFocus();
        contents.getChildAt(0).performClick();
        contents.getChildAt(1).requestFocus();
        activity.findViewById(R.id.btn_delete).performClick();
        idleUntil("the removal", () -> contents.getAdapter().getItemCount() == 1);
        activity.findViewById(R.id.btn_repeat).requestFocus();
        press(KeyEvent.KEYCODE_DPAD_LEFT);
        // LEFT from repeat must land on the one remaining row's item view.
        assertEquals(contents.getChildAt(0).findViewById(R.id.item_my_playlist), focused(activity));
    }

    @Test
    public void leavingBeforeTheRemovalAnswersIsQuiet() throws Exception {
        signIn("0398765432", PASSWORD);
        startApp();
        addToPlaylist("p105", "Tiếng gọi đại dương");
        MyContentActivity activity = openWith(1);
        elapse(100);
        ((RecyclerView) activity.findViewById(R.id.rv_content)).getChildAt(0).performClick();
        // The delete is sent and the screens are closed before the server answers;
        // crashesWhenAnsweredAfter must report no crashes.
        assertEquals(List.of(), crashesWhenAnsweredAfter(() -> {
            activity.findViewById(R.id.btn_delete).performClick();
            closeActivities();
        }));
    }

    @Test
    public void removingTheLastFilmLeavesAnEmptyPlaylist() {
        signIn(PHONE, PASSWORD);
        startApp();
        addToPlaylist("p105", "Tiếng gọi đại dương");
        MyContentActivity activity = openWith(1);
        RecyclerView contents = activity.findViewById(R.id.rv_content);

        contents.getChildAt(0).performClick();
        activity.findViewById(R.id.btn_delete).performClick();
        idleUntil("the removal", () -> contents.getAdapter().getItemCount() == 0);
        // With no films left, the no-content text shows and the button bar is gone.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_no_content).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.cstr_button_bar).getVisibility());
        // The server is asked directly with the same token, offset 0, up to 100 items, newest
        // first, to confirm the film is really removed.
        assertTrue(RemoteRepository.fetchMyContents(AuthManager.getInstance().getAccesToken(), 0, 100, "OTHERS",
                "newest").blockingGet().isEmpty());
    }
}
