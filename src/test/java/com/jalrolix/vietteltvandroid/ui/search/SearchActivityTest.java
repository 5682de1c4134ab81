/*
 * Drives the search screen under Robolectric at a TV-sized landscape configuration. It types on
 * the screen's own keyboard, then waits with idleUntil until the suggestion grid, the result grid
 * or the tab views reach an expected state. The helpers form one path. open builds the activity.
 * type feeds key codes to the KeyboardFragment. items reads each Leanback grid's
 * ArrayObjectAdapter. pressItem and nextActivity click a laid-out row and collect the Intent it
 * started. Each test relies on the fixed answers of the server that AppTestBase provides, such as
 * the program id p106 for pho.
 */
package com.jalrolix.vietteltvandroid.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.inputmethodservice.Keyboard;
import android.support.v17.leanback.widget.ArrayObjectAdapter;
import android.view.View;
import android.widget.TextView;

import com.jalrolix.vietteltvandroid.AppTestBase;
import com.jalrolix.vietteltvandroid.R;
import com.jalrolix.vietteltvandroid.base.fragment.BaseNormalVerticalGridFragment;
import com.jalrolix.vietteltvandroid.pojo.dto.ChannelDTO;
import com.jalrolix.vietteltvandroid.pojo.dto.ProgramDTO;
import com.jalrolix.vietteltvandroid.pojo.dto.SearchSuggestionDTO;
import com.jalrolix.vietteltvandroid.ui.customkeyboard.KeyboardFragment;
import com.jalrolix.vietteltvandroid.ui.detail.MovieDetailActivity;
import com.jalrolix.vietteltvandroid.ui.login.LoginActivity;
import com.jalrolix.vietteltvandroid.ui.payment.packageselection.PackageSelectionFragment;
import com.jalrolix.vietteltvandroid.ui.player.drm.livestream.DrmLiveStreamPlayerActivity;

import com.jalrolix.vietteltvandroid.utils.AuthManager;
import com.jalrolix.vietteltvandroid.widgets.RequireLoginDialog;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Search, on a TV's screen: the keyboard's text brings suggestions and results; OK on a result opens it.
 */
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
public class SearchActivityTest extends AppTestBase {

    /**
     * Permissions are granted before setup(), which takes the activity through create, start and
     * resume, so the screen is visible and takes input as soon as it is returned.
     */
    private static SearchActivity open() {
        grantPermissions();
        return Robolectric.buildActivity(SearchActivity.class).setup().get();
    }

    /** Types lower-case letters on the on-screen keyboard (key codes as KeyEvent's: a is 29). */
    private static void type(SearchActivity search, String letters) {
        KeyboardFragment keyboard = (KeyboardFragment) search.getSupportFragmentManager().findFragmentById(R.id.keyboardContainer);
        // One real key from the search keyboard layout serves every letter; only its codes array
        // is replaced before each click.
        Keyboard.Key key = new Keyboard(search, R.xml.keyboard_search).getKeys().get(0);
        for (char c : letters.toCharArray()) {
            // The letter's key code is its offset from a: for 'p', 29 + ('p' - 'a') = 29 + 15 =
            // 44. Characters other than lower-case letters would get codes that do not match them.
            key.codes = new int[] {29 + c - 'a'};
            keyboard.onKeyClick(key);
        }
    }

    /**
     * The fragment in the given container is cast to this grid type, so either container passed in
     * must hold one, or the cast throws.
     */
    private static BaseNormalVerticalGridFragment grid(SearchActivity search, int container) {
        return (BaseNormalVerticalGridFragment) search.getSupportFragmentManager().findFragmentById(container);
    }

    /**
     * Reads the adapter directly, so its size and items show what was posted even before any row
     * is laid out.
     */
    private static ArrayObjectAdapter items(SearchActivity search, int container) {
        return (ArrayObjectAdapter) grid(search, container).getAdapter();
    }

    /** OK on an item of a list, once it is laid out. */
    private static void pressItem(SearchActivity search, int container, int position) {
        // getChildAt returns null for a position not yet laid out, so the loop waits for that many
        // children before clicking.
        idleUntil("items on screen", () -> grid(search, container).getVerticalGridView().getChildCount() > position);
        grid(search, container).getVerticalGridView().getChildAt(position).performClick();
    }

    private static Intent nextActivity(SearchActivity search) {
        // peekNextStartedActivity only looks, so polling does not use up the intent.
        // getNextStartedActivity then removes it, so a later call sees the next start.
        idleUntil("next screen", () -> shadowOf(search).peekNextStartedActivity() != null);
        return shadowOf(search).getNextStartedActivity();
    }

    @Test
    public void typingBringsSuggestionsAndResultsAndOkOpensTheFilm() {
        SearchActivity search = open();
        type(search, "pho");
        // Each grid gets its own wait, because one being filled says nothing about the other.
        idleUntil("suggestions", () -> items(search, R.id.searchSuggestionsContainer).size() > 0);
        assertEquals("Phố không ngủ", ((SearchSuggestionDTO) items(search, R.id.searchSuggestionsContainer).get(0)).getSuggestion());
        idleUntil("results", () -> items(search, R.id.searchResultContainer).size() > 0);
        assertEquals("p106", ((ProgramDTO) items(search, R.id.searchResultContainer).get(0)).getId());
        // The tabs follow the kinds of result that came back: here the movie and VOD tabs show and
        // the channel tab stays hidden.
        assertEquals(View.VISIBLE, search.findViewById(R.id.tabMovie).getVisibility());
        assertEquals(View.VISIBLE, search.findViewById(R.id.tabVod).getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.tabChannel).getVisibility());

        pressItem(search, R.id.searchResultContainer, 0);
        Intent detail = nextActivity(search);
        assertEquals(MovieDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The program id reaches the detail screen inside the bundle extra BUNDLE, not as a
        // top-level extra.
        assertEquals("p106", detail.getBundleExtra("BUNDLE").getString("PROGRAM_ID"));
    }

    @Test
    public void aQueryWithNoMatchShowsNoResultAndNoSuggestion() {
        SearchActivity search = open();
        type(search, "vtv");
        // Exactly two suggestions for vtv prove the list is not empty, so the later wait for zero
        // shows that the new query really emptied it.
        idleUntil("suggestions", () -> items(search, R.id.searchSuggestionsContainer).size() == 2);
        search.getWindow().getDecorView().findViewWithTag(-200).performClick();
        type(search, "qqq");
        TextView noData = search.findViewById(R.id.tvNoData);
        idleUntil("no result", () -> noData.getVisibility() == View.VISIBLE);
        // Both are polled, since the no-data text and the emptied suggestion list may update at
        // different moments.
        idleUntil("no suggestion", () -> items(search, R.id.searchSuggestionsContainer).size() == 0);
        assertEquals("Không tìm thấy kết quả", noData.getText().toString());
        assertEquals(View.GONE, search.findViewById(R.id.tabMovie).getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.tabChannel).getVisibility());
        // The results grid is hidden, not just left empty.
        assertTrue(grid(search, R.id.searchResultContainer).isHidden());
    }

    @Test
    public void aChosenSuggestionIsSearched() {
        SearchActivity search = open();
        type(search, "pho");
        // Waiting on the VOD tab proves the first query's results landed, so the tab's later
        // disappearance can only come from the chosen suggestion.
        idleUntil("results", () -> search.findViewById(R.id.tabVod).getVisibility() == View.VISIBLE);
        pressItem(search, R.id.searchSuggestionsContainer, 0);
        // Choosing a suggestion puts its text into the search field and searches for it.
        assertEquals("Phố không ngủ", ((TextView) search.findViewById(R.id.tvSearch)).getText().toString());
        idleUntil("the film's results", () -> search.findViewById(R.id.tabVod).getVisibility() == View.GONE);
        // The film tab's label carries the number of films found, here one.
        assertEquals("Phim (1)", ((TextView) search.findViewById(R.id.tabMovie).findViewById(R.id.tvTabName)).getText().toString());
        assertEquals("p106", ((ProgramDTO) items(search, R.id.searchResultContainer).get(0)).getId());
    }

    @Test
    public void aLockedChannelAsksForSignInThenAPackAndAFreeOnePlays() {
        SearchActivity search = open();
        type(search, "sport");
        // sport must give channel results; a guest's press on the first one leads to sign-in.
        idleUntil("channels", () -> search.findViewById(R.id.tabChannel).getVisibility() == View.VISIBLE);
        pressItem(search, R.id.searchResultContainer, 0);
        assertEquals(LoginActivity.class.getName(), nextActivity(search).getComponent().getClassName());

        signIn(PHONE, PASSWORD);
        // Hands a successful sign-in result back, so the search screen goes on with the pressed
        // channel by offering its packs.
        shadowOf(search).receiveResult(new Intent(search, LoginActivity.class), Activity.RESULT_OK, null);
        idleUntil("packs", () -> search.getSupportFragmentManager().findFragmentByTag(PackageSelectionFragment.TAG) != null);
        ArrayList<Parcelable> packs = search.getSupportFragmentManager().findFragmentByTag(PackageSelectionFragment.TAG)
                .getArguments().getParcelableArrayList("PACKS");
        assertEquals(1, packs.size());

        // A second search screen, now signed in, checks that the first vtv channel goes straight
        // to the player.
        SearchActivity other = open();
        type(other, "vtv");
        idleUntil("channels", () -> other.findViewById(R.id.tabChannel).getVisibility() == View.VISIBLE);
        pressItem(other, R.id.searchResultContainer, 0);
        Intent player = nextActivity(other);
        assertEquals(DrmLiveStreamPlayerActivity.class.getName(), player.getComponent().getClassName());
        // The player gets the same id as the first result item, under the CHANNEL extra.
        assertEquals(((ChannelDTO) items(other, R.id.searchResultContainer).get(0)).getId(), player.getStringExtra("CHANNEL"));
    }

    @Test
    public void aLaterSearchLeavesOnlyItsFirstTabSelected() {
        SearchActivity search = open();
        type(search, "biet");
        // biet gives only VOD results, so the VOD tab is selected and the film tab is gone.
        idleUntil("the VOD tab", () -> search.findViewById(R.id.tabVod).isSelected()
                && search.findViewById(R.id.tabMovie).getVisibility() == View.GONE);
        search.getWindow().getDecorView().findViewWithTag(-200).performClick();
        type(search, "pho");
        idleUntil("the film tab", () -> search.findViewById(R.id.tabMovie).getVisibility() == View.VISIBLE);
        // After the new query the first visible tab, films, is selected and the VOD tab loses its
        // selection while staying visible.
        assertTrue(search.findViewById(R.id.tabMovie).isSelected());
        assertEquals(View.VISIBLE, search.findViewById(R.id.tabVod).getVisibility());
        assertFalse(search.findViewById(R.id.tabVod).isSelected());
    }

    @Test
    public void aFailedLoadMoreIsAskedAgainFromTheSamePage() {
        // Signed in before opening, so the expiry below hits an authenticated load-more request.
        signIn(PHONE, PASSWORD);
        SearchActivity search = open();
        type(search, "n");
        // n returns a first page of twenty results.
        idleUntil("the first page", () -> items(search, R.id.searchResultContainer).size() == 20);
        // Expiring the current token on the server makes the next load-more request fail with the
        // sign-in dialog.
        server.expireToken(AuthManager.getInstance().getAccesToken());
        search.loadMore();
        idleUntil("the refusal", () -> ShadowDialog.getLatestDialog()
                instanceof RequireLoginDialog);
        signIn(PHONE, PASSWORD);
        // After signing in again, the same call fetches the second page instead of skipping it,
        // bringing the total to 31 (20 + 11).
        search.loadMore();
        idleUntil("the second page", () -> items(search, R.id.searchResultContainer).size() == 31);
    }

    @Test
    public void loadingMoreTwiceBeforeThePageArrivesShowsEachFilmOnce() {
        SearchActivity search = open();
        type(search, "n");
        idleUntil("the first page", () -> items(search, R.id.searchResultContainer).size() == 20);
        // Two calls before the first answer lands must not append the second page twice.
        search.loadMore();
        search.loadMore();
        idleUntil("the second page", () -> items(search, R.id.searchResultContainer).size() >= 31);
        // Idles one more second of real time after the page arrives, so that a duplicate answer
        // would have landed before the count is checked.
        long until = System.currentTimeMillis() + 1000;
        idleUntil("both answers", () -> System.currentTimeMillis() > until);
        assertEquals(31, items(search, R.id.searchResultContainer).size());
    }
}
