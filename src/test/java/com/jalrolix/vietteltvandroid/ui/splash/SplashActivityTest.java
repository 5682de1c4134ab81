/*
 * Starts SplashActivity under Robolectric against AppTestBase's server and checks that it ends by
 * starting HomeActivity. It also checks the session, home rows and error handling it leaves
 * behind. startUntilHome runs the splash up to its intent for home. homeRows builds a HomeActivity
 * from that intent and polls its nested HomeContentFragment for the Leanback row titles.
 * CacheHelper is the shared state. Tests read tokens and home content from it, and one test writes
 * home content into it before home is built.
 */
package com.jalrolix.vietteltvandroid.ui.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v17.leanback.widget.ListRow;
import android.support.v17.leanback.widget.ObjectAdapter;

import com.jalrolix.vietteltvandroid.AppTestBase;
import com.jalrolix.vietteltvandroid.R;
import com.jalrolix.vietteltvandroid.pojo.model.Box;
import com.jalrolix.vietteltvandroid.pojo.model.HomeContent;
import com.jalrolix.vietteltvandroid.ui.home.HomeActivity;
import com.jalrolix.vietteltvandroid.ui.home.homecontent.HomeContentFragment;
import com.jalrolix.vietteltvandroid.utils.CacheHelper;
import com.jalrolix.vietteltvandroid.webservice.WebServiceBuilder;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: SplashActivity checks the session, loads menus and home content, then opens home.
 */
public class SplashActivityTest extends AppTestBase {

    /**
     * Fails unless the first activity started is HomeActivity. The intent is returned so a
     * HomeActivity can be built with the same extras.
     */
    private static Intent startUntilHome() {
        grantPermissions();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idleUntil("home screen", () -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    /** The home screen's row titles, once they include the given one. */
    private static List<String> homeRows(HomeActivity home, String until) {
        List<String> rows = new ArrayList<>();
        idleUntil("home rows", () -> {
            // The content fragment sits inside the fragment in content_frame, so it is found
            // through that fragment's child manager; it may still be null while the screen builds.
            HomeContentFragment content = (HomeContentFragment) home.getSupportFragmentManager()
                    .findFragmentById(R.id.content_frame).getChildFragmentManager().findFragmentById(R.id.rowViews);
            ObjectAdapter adapter = content == null ? null : content.getAdapter();
            // The list is refilled on every poll, so when the wait ends it holds only the last
            // snapshot of titles.
            rows.clear();
            for (int i = 0; adapter != null && i < adapter.size(); i++) {
                // Every adapter item is cast to ListRow, so a row of any other type would throw.
                rows.add(((ListRow) adapter.get(i)).getHeaderItem().getName());
            }
            return rows.contains(until);
        });
        return rows;
    }

    @Test
    public void startOpensHomeWithTheServersRows() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, startUntilHome()).setup().get();
        List<String> rows = homeRows(home, "Thiếu nhi");
        assertTrue(rows.toString(), rows.contains("Phim lẻ hay") && rows.contains("Kênh xem nhiều nhất"));
    }

    @Test
    public void validSessionIsKept() {
        signIn(PHONE, PASSWORD);
        String token = CacheHelper.getInstance().getAuthInfo().getAccessToken();
        startUntilHome();
        // A still-valid session comes through the splash with the very same access token.
        assertEquals(token, CacheHelper.getInstance().getAuthInfo().getAccessToken());
    }

    @Test
    public void expiredTokenIsRefreshed() {
        signIn(PHONE, PASSWORD);
        String token = CacheHelper.getInstance().getAuthInfo().getAccessToken();
        // With its token expired, the splash must refresh the session: the app stays logged in,
        // but with a different token.
        server.expireToken(token);
        startUntilHome();
        assertTrue(CacheHelper.getInstance().isLoggedIn());
        assertNotEquals(token, CacheHelper.getInstance().getAuthInfo().getAccessToken());
    }

    @Test
    public void otherErrorIsShownAndTriedAgainAfterAPause() throws Exception {
        System.setProperty("vietteltv.baseUrl", "http://127.0.0.1:9/");
        // Rebuilding the services after changing the base URL property sends every splash request
        // to that address; the finally block restores the server's URL and rebuilds again, so
        // later tests are unaffected.
        WebServiceBuilder.getInstance().initServices();
        try {
            grantPermissions();
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            idleUntil("error toast", () -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals(splash.getString(R.string.default_error), ShadowToast.getTextOfLatestToast());
            // About a second of real time (50 × 20 ms) of idling brings no second toast, so the
            // retry waits on the looper's clock with a delay, not on wall time.
            for (int i = 0; i < 50; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            assertEquals(1, ShadowToast.shownToastCount());
            // Moving the looper clock three seconds ahead runs the delayed retry, which fails
            // again and shows the second toast.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            idleUntil("the second try's toast", () -> ShadowToast.shownToastCount() == 2);
        } finally {
            System.setProperty("vietteltv.baseUrl", server.baseUrl());
            WebServiceBuilder.getInstance().initServices();
        }
    }

    @Test
    public void aHomeBoxWithNoProgramsShowsTheOtherRows() throws Exception {
        Intent start = startUntilHome();
        // Adds a box with an empty program list to the cached content, so the home screen built
        // from the same intent must bind a row with no programs.
        HomeContent content = CacheHelper.getInstance().getHomeContent();
        Box empty = new Box();
        empty.setName("Trống");
        empty.setPrograms(new ArrayList<>());
        content.getBoxes().add(empty);
        CacheHelper.getInstance().saveHomeContent(content);
        List<String> rows = new ArrayList<>();
        // An error thrown while the rows are bound ends the app on a device (Rx's default handler).
        List<Throwable> errors = crashesDuring(() -> rows.addAll(
                homeRows(Robolectric.buildActivity(HomeActivity.class, start).setup().get(), "Trống")));
        // No error may be collected, and the rows from the other boxes must still appear.
        assertTrue(errors.toString(), errors.isEmpty());
        assertTrue(rows.toString(), rows.contains("Phim lẻ hay") && rows.contains("Thiếu nhi"));
    }
}
