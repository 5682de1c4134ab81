/*
 * Checks TV recommendations end to end. The first test goes from splash to home with the system
 * clock advanced, takes the alarm that home scheduled and runs its intent through the service by
 * hand. It then inspects the three posted notifications and the intents behind the first one. The
 * second test runs the service with a bare intent and no cached content.
 */
package com.jalrolix.vietteltvandroid.ui.recommendationcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.jalrolix.vietteltvandroid.AppTestBase;
import com.jalrolix.vietteltvandroid.pojo.dto.ProgramDTO;
import com.jalrolix.vietteltvandroid.ui.detail.MovieDetailActivity;
import com.jalrolix.vietteltvandroid.ui.home.HomeActivity;
import com.jalrolix.vietteltvandroid.ui.splash.SplashActivity;
import com.jalrolix.vietteltvandroid.utils.CacheHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/**
 * TV recommendations: home schedules the update service, which posts cards from the cached home
 * content.
 */
public class RecommendationUpdateServiceTest extends AppTestBase {

    /**
     * Notification manager of the test application, whose shadow lists what the service posted.
     */
    private static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void homeSchedulesTheUpdateWhoseCardsOpenTheirFilms() {
        grantPermissions();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash finishes by starting another activity, and that intent is used below to build
        // home.
        idleUntil("home screen", () -> shadowOf(splash).peekNextStartedActivity() != null);
        // A TV has been up for a while when home opens.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(10));
        long homeOpenedAt = SystemClock.elapsedRealtime();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();

        AlarmManager alarms = (AlarmManager) home.getSystemService(Context.ALARM_SERVICE);
        // The first update comes five seconds after home opens, not at once.
        assertTrue(shadowOf(alarms).peekNextScheduledAlarm().getTriggerAtMs() >= homeOpenedAt + 5000);
        // Takes the intent saved in the alarm's PendingIntent, which is the one the alarm would
        // fire.
        Intent update = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(RecommendationUpdateService.class.getName(), update.getComponent().getClassName());
        // handleIntent runs the service's work synchronously on this intent.
        Robolectric.buildIntentService(RecommendationUpdateService.class, update).handleIntent();
        idleUntil("three cards", () -> shadowOf(notifications()).getAllNotifications().size() == 3);

        // card 0 is a banner, priority 3
        Notification card = shadowOf(notifications()).getNotification(0);
        assertEquals(Notification.CATEGORY_RECOMMENDATION, card.category);
        // The content intent carries a stack of intents; the last opens the film's detail.
        Intent[] opened = shadowOf(card.contentIntent).getSavedIntents();
        Intent detail = opened[opened.length - 1];
        assertEquals(MovieDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Back from the film's detail leads home, not out of the app
        assertEquals(2, opened.length);
        assertEquals(HomeActivity.class.getName(), opened[0].getComponent().getClassName());
        // The program id travels in the BUNDLE extra, and it must belong to a cached banner whose
        // title the card shows.
        String programId = detail.getBundleExtra("BUNDLE").getString("PROGRAM_ID");
        boolean isBanner = false;
        for (ProgramDTO banner : CacheHelper.getInstance().getBanners()) {
            if (banner.getId().equals(programId)) {
                isBanner = true;
                assertEquals(banner.getTitle(), card.extras.getString(Notification.EXTRA_TITLE));
            }
        }
        assertTrue(programId, isBanner);
    }

    @Test
    public void withNothingCachedTheUpdateFailsAndPostsNoCard() {
        // With an empty intent and nothing cached the service throws NullPointerException, and no
        // notification is posted.
        assertThrows(NullPointerException.class,
                () -> Robolectric.buildIntentService(RecommendationUpdateService.class, new Intent()).handleIntent());
        assertEquals(0, shadowOf(notifications()).getAllNotifications().size());
    }
}
