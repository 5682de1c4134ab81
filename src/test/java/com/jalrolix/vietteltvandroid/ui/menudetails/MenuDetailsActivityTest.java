/*
 * Robolectric tests of the browse screen for a home menu entry. The screen has a left menu of
 * sub-categories and a ProgramGridFragment grid, and the tests drive it with D-pad keys. open()
 * launches the screen and stores the activity and grid fields that item, leftMenu and
 * shadowStarted then read, so each test calls startApp and then open before using them. The tests
 * check the grid's contents as sub-categories change and pages load, the details area for the
 * focused film, and the intent started by OK. What that intent is depends on the item type (film,
 * series or channel) and on whether an account is signed in.
 */
package com.jalrolix.vietteltvandroid.ui.menudetails;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.support.v17.leanback.widget.VerticalGridView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.jalrolix.vietteltvandroid.BrowseTestBase;
import com.jalrolix.vietteltvandroid.R;
import com.jalrolix.vietteltvandroid.pojo.dto.ChannelDTO;
import com.jalrolix.vietteltvandroid.pojo.dto.MenuSeriesDTO;
import com.jalrolix.vietteltvandroid.pojo.dto.ProgramDTO;
import com.jalrolix.vietteltvandroid.ui.detail.MovieDetailActivity;
import com.jalrolix.vietteltvandroid.ui.login.LoginActivity;
import com.jalrolix.vietteltvandroid.ui.player.drm.livestream.DrmLiveStreamPlayerActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class MenuDetailsActivityTest extends BrowseTestBase {

    /**
     * Set by open(); null until then, so the helpers below must not run before it.
     */
    private MenuDetailsActivity activity;
    private ProgramGridFragment grid;

    /**
     * Opens the browse screen of a home menu entry and waits out the menu's first selection (which
     * loads the first sub-category again) and its loading dialog.
     */
    private void open(String pathId, String title) {
        activity = launch(MenuDetailsActivity.class, menuIntent(pathId, title));
        grid = (ProgramGridFragment) activity.getCurrentFragment();
        // Time is moved on 600 ms before waiting, the same step the tests take after each D-pad
        // move in the left menu.
        elapse(600);
        idleUntil("the first sub-category", () -> grid.getSize() > 0 && nothingOver(activity));
    }

    private Object item(int position) {
        // Entries are ProgramDTO, MenuSeriesDTO or ChannelDTO depending on the sub-category, so
        // callers cast to the type they expect.
        return grid.getAdapter().get(position);
    }

    private List<String> leftMenu() {
        List<String> titles = new ArrayList<>();
        VerticalGridView menu = activity.mLeftMenuFragment.getVerticalGridView();
        // Only attached child views are read, so a left menu longer than the screen would yield
        // just the visible titles.
        for (int i = 0; i < menu.getChildCount(); i++) {
            titles.add(((TextView) menu.getChildAt(i).findViewById(R.id.tv_item_title)).getText().toString());
        }
        return titles;
    }

    @Test
    public void browseListsSubCategoriesAndTheFirstOnesFilmsAndOkOpensAFilm() {
        startApp();
        open("/web_fee_phim", "Phim");

        // The first sub-category's first page holds 24 films.
        assertEquals(List.of("Phim lẻ", "Phim bộ", "Thể thao"), leftMenu());
        assertEquals(24, grid.getSize());
        assertEquals("Mùa hè ở Đà Lạt", ((ProgramDTO) item(0)).getTitle());
        View info = activity.findViewById(R.id.moreInfoArea);
        // The details area stays invisible until a grid item takes focus, and RIGHT from the left
        // menu moves focus into the grid.
        assertEquals(View.INVISIBLE, info.getVisibility());

        press(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(grid.getVerticalGridView().hasFocus());
        idleUntil("the focused film's details", () -> "Mùa hè ở Đà Lạt".equals(
                ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString()));
        assertEquals(View.VISIBLE, info.getVisibility());

        press(KeyEvent.KEYCODE_DPAD_CENTER);
        Intent next = started(activity);
        assertEquals(MovieDetailActivity.class.getName(), next.getComponent().getClassName());
        // The film is passed in the "BUNDLE" extra under PROGRAM_ID.
        assertEquals("p101", next.getBundleExtra("BUNDLE").getString("PROGRAM_ID"));
    }

    @Test
    public void choosingAnotherSubCategoryShowsItsSeriesAndAnEmptyOneShowsNothing() {
        startApp();
        open("/web_fee_phim", "Phim");

        press(KeyEvent.KEYCODE_DPAD_DOWN);
        elapse(600);
        // Checking that item 0 is a MenuSeriesDTO tells the new content apart from the films still
        // left in the grid from the first sub-category.
        idleUntil("the series of Phim bộ", () -> grid.getSize() > 0 && item(0) instanceof MenuSeriesDTO);
        assertEquals(2, grid.getSize());
        press(KeyEvent.KEYCODE_DPAD_RIGHT);
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        Bundle series = started(activity).getBundleExtra("BUNDLE");
        assertEquals("sr01", series.getString("PROGRAM_ID"));
        assertTrue(series.getBoolean("IS_SERIES") && series.getBoolean("IS_SERIES_CATEGORY"));

        press(KeyEvent.KEYCODE_BACK);
        // After BACK, DOWN reaches the third entry, Thể thao, whose grid the test waits to see
        // empty.
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        elapse(600);
        idleUntil("the empty category", () -> grid.getSize() == 0);
        press(KeyEvent.KEYCODE_DPAD_RIGHT);
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        // With nothing in the grid, OK starts no activity.
        assertEquals(null, started(activity));
    }

    @Test
    public void movingDownTheGridLoadsTheNextPage() {
        startApp();
        open("/web_fee_phim", "Phim");
        assertEquals(24, grid.getSize());

        press(KeyEvent.KEYCODE_DPAD_RIGHT);
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        // Moving down from the first page loads page two, which adds two films, p125 and p126, for
        // 26 in all.
        idleUntil("the second page", () -> grid.getSize() > 24);
        assertEquals(26, grid.getSize());
        assertEquals("p125", ((ProgramDTO) item(24)).getId());
        assertEquals("p126", ((ProgramDTO) item(25)).getId());

        press(KeyEvent.KEYCODE_DPAD_DOWN);
        press(KeyEvent.KEYCODE_DPAD_RIGHT);
        press(KeyEvent.KEYCODE_DPAD_RIGHT);
        press(KeyEvent.KEYCODE_DPAD_RIGHT);
        // The positions fit eight columns: from 0, two rows down is 16 and three right is 19. A
        // row below would be 27, past the last index 25, so DOWN stops on 25.
        assertEquals(19, grid.getVerticalGridView().getSelectedPosition());
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(25, grid.getVerticalGridView().getSelectedPosition());
    }

    @Test
    public void scrollingBeforeANewSubCategoryArrivesShowsOnlyItsFilms() {
        startApp();
        open("/web_fee_phim", "Phim");
        assertEquals(24, grid.getSize());
        // Another sub-category is chosen, and the grid scrolls down before its first page comes.
        MenuDetailsPresenter presenter = (MenuDetailsPresenter) grid.getPresenter();
        // The presenter is driven directly to make the race happen: the category changes and a
        // next page is asked for before the new first page arrives.
        presenter.setCategoryId("cat-thieu-nhi", false);
        presenter.fetchData();
        presenter.loadMore();
        idleUntil("the new sub-category", () -> grid.getSize() != 24);
        // Only the new sub-category's five films may remain, starting with p201. Neither the old
        // 24 nor an old page may be kept.
        assertEquals(5, grid.getSize());
        assertEquals("p201", ((ProgramDTO) item(0)).getId());
    }

    @Test
    public void okOnAChannelOpensTheLivePlayer() {
        // Signing in before startApp means the start runs as a signed-in account.
        signIn(PHONE, PASSWORD);
        startApp();
        open("/channel_menu", "Truyền hình");
        assertEquals("ch01", ((ChannelDTO) item(0)).getId());
        press(KeyEvent.KEYCODE_DPAD_RIGHT);
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        // Opening the live player is waited on here, while in the signed-out case the sign-in
        // screen is already started when OK returns.
        idleUntil("the live player", () -> shadowStarted() != null);
        Intent live = started(activity);
        assertEquals(DrmLiveStreamPlayerActivity.class.getName(), live.getComponent().getClassName());
        // The channel id travels as a plain string extra.
        assertEquals("ch01", live.getStringExtra("CHANNEL"));
    }

    @Test
    public void signedOutOkOnAChannelAsksToSignIn() {
        startApp();
        open("/channel_menu", "Truyền hình");
        press(KeyEvent.KEYCODE_DPAD_RIGHT);
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        Intent next = started(activity);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    private Intent shadowStarted() {
        // A peek leaves the intent queued, so started(activity) still finds it afterwards.
        return org.robolectric.Shadows.shadowOf(activity).peekNextStartedActivity();
    }
}
