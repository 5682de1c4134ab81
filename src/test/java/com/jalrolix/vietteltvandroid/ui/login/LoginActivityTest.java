/*
 * Tests digit-by-digit sign-in on LoginActivity and provides helpers that other screen tests
 * import. openLogin waits for the keyboard, type presses the on-screen number keys, click runs the
 * main loop around a click, and makeRoomForTheTv frees a device slot through the account service.
 * The tests cover sign-in reaching home, and a wrong password shown with the server's message.
 * They also cover leaving mid-sequence, with network work held on a TestScheduler so each reply is
 * released by hand.
 */
package com.jalrolix.vietteltvandroid.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.belretra.viettelottcommons.WindmillConfiguration;
import com.jalrolix.vietteltvandroid.AppTestBase;
import com.jalrolix.vietteltvandroid.R;
import com.jalrolix.vietteltvandroid.pojo.request.LoginRequest;
import com.jalrolix.vietteltvandroid.pojo.request.SwitchDeviceRequest;
import com.jalrolix.vietteltvandroid.ui.home.HomeActivity;
import com.jalrolix.vietteltvandroid.utils.AsSHA1;
import com.jalrolix.vietteltvandroid.utils.CacheHelper;
import com.jalrolix.vietteltvandroid.utils.DeviceUtils;
import com.jalrolix.vietteltvandroid.webservice.AccountService;
import com.jalrolix.vietteltvandroid.webservice.WebServiceBuilder;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends AppTestBase {

    /** Opens the sign-in screen and waits for its keyboard's keys. */
    public static LoginActivity openLogin() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Key tag 8 is digit 1; once it exists, the keyboard fragment is up.
        idleUntil("keyboard", () -> activity.findViewById(R.id.keyboard_frame).findViewWithTag(8) != null);
        return activity;
    }

    /** Presses the on-screen keyboard's keys for these digits (key codes 7 for 0, 8 to 16 for 1 to 9). */
    public static void type(Activity activity, String digits) {
        for (char c : digits.toCharArray()) {
            // For example, '0' maps to tag 7, '5' to '5'-'1'+8 = 12, and '9' to 16.
            View key = activity.getWindow().getDecorView().findViewWithTag(c == '0' ? 7 : c - '1' + 8);
            key.performClick();
        }
    }

    public static void click(Activity activity, int id) {
        // Butter Knife's click listeners take one click a main-loop pass, and turn themselves on
        // again (for the next test too) only when the loop runs.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The seeded account holds its two devices: the TV signs in once and one phone is switched out. */
    public static void makeRoomForTheTv() {
        AccountService service = WebServiceBuilder.getInstance().getAccountService();
        // The password is sent as an HMAC-SHA1 of phone plus password, keyed by the password; the
        // returned access token authorizes the switch.
        String token = service.login(new LoginRequest(PHONE, AsSHA1.getInstance().encryptHmacSHA1(PHONE + PASSWORD, PASSWORD),
                WindmillConfiguration.clientId, DeviceUtils.getDeviceObject())).blockingGet().getAccessToken();
        SwitchDeviceRequest request = new SwitchDeviceRequest();
        // Switches out one phone by its device id, leaving a slot for the next sign-in.
        request.addDevice("dev-phone-01");
        // blockingGet waits for the switch to finish before the test opens any screen.
        service.switchDevice(token, request).blockingGet();
    }

    @Test
    public void signInWithTheKeyboardOpensHomeSignedIn() {
        // Without the freed slot, this sign-in would show the device list instead of home.
        makeRoomForTheTv();
        LoginActivity activity = openLogin();
        type(activity, PHONE);
        click(activity, R.id.tvNext);
        type(activity, PASSWORD);
        click(activity, R.id.tvNext);
        idleUntil("home", () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(CacheHelper.getInstance().isLoggedIn());
        assertEquals(PHONE, CacheHelper.getInstance().getAccountInfo().getCellphone());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        LoginActivity activity = openLogin();
        type(activity, PHONE);
        click(activity, R.id.tvNext);
        // A six-digit password other than the seeded one.
        type(activity, "654321");
        click(activity, R.id.tvNext);
        idleUntil("a message", () -> ShadowToast.getLatestToast() != null);
        assertEquals("Mật khẩu không đúng.", ShadowToast.getTextOfLatestToast());
        assertFalse(CacheHelper.getInstance().isLoggedIn());
    }

    @Test
    public void leavingWhileThePacksLoadDoesNotSignIn() {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity activity = controller.get();
        idleUntil("keyboard", () -> activity.findViewById(R.id.keyboard_frame).findViewWithTag(8) != null);
        assertFalse(CacheHelper.getInstance().isLoggedIn());
        type(activity, "0398765432");
        click(activity, R.id.tvNext);
        type(activity, PASSWORD);
        // Replaces the io scheduler with a TestScheduler, so network work runs only on
        // triggerActions. Each trigger-and-idle pair lets one reply reach the main thread and
        // start the next request.
        TestScheduler network = new TestScheduler();
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> network);
        try {
            click(activity, R.id.tvNext);
            // sign-in, then the account: each answer asks for the next
            network.triggerActions();
            shadowOf(Looper.getMainLooper()).idle();
            network.triggerActions();
            shadowOf(Looper.getMainLooper()).idle();
            // the packs are asked for; the user leaves before they come
            activity.onBackPressed();
            // Tears the activity down before the packs reply, then releases that reply into the
            // destroyed screen.
            controller.pause().stop().destroy();
            network.triggerActions();
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            // Restores the default schedulers even if a step throws, so later tests do not run on
            // the TestScheduler.
            RxJavaPlugins.reset();
        }
        // The late pack reply must not complete the sign-in.
        assertFalse(CacheHelper.getInstance().isLoggedIn());
    }
}
