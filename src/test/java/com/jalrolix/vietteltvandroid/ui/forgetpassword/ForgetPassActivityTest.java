/*
 * Tests password reset by phone on ForgetPassActivity, using LoginActivityTest's keyboard and
 * click helpers. The main path starts from the sign-in screen so that the result can be passed
 * back to it. It enters the number, the code the server sent, and the new password twice. The
 * sign-in screen then receives the finished activity's result and goes home as that account. An
 * unknown number is refused with the server's message.
 */
package com.jalrolix.vietteltvandroid.ui.forgetpassword;

import static com.jalrolix.vietteltvandroid.ui.login.LoginActivityTest.click;
import static com.jalrolix.vietteltvandroid.ui.login.LoginActivityTest.makeRoomForTheTv;
import static com.jalrolix.vietteltvandroid.ui.login.LoginActivityTest.openLogin;
import static com.jalrolix.vietteltvandroid.ui.login.LoginActivityTest.type;
import static com.jalrolix.vietteltvandroid.ui.login.SignupFragmentTest.announcement;
import static com.jalrolix.vietteltvandroid.ui.login.SignupFragmentTest.waitForForm;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.jalrolix.vietteltvandroid.AppTestBase;
import com.jalrolix.vietteltvandroid.R;
import com.jalrolix.vietteltvandroid.ui.home.HomeActivity;
import com.jalrolix.vietteltvandroid.ui.login.LoginActivity;
import com.jalrolix.vietteltvandroid.utils.CacheHelper;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ForgetPassActivityTest extends AppTestBase {

    /**
     * Waits for key 8 (digit 1) to exist so typing can start.
     */
    private static ForgetPassActivity openForgetPass(Intent intent) {
        ForgetPassActivity activity = Robolectric.buildActivity(ForgetPassActivity.class, intent).setup().get();
        idleUntil("keyboard", () -> activity.findViewById(R.id.keyboard_frame).findViewWithTag(8) != null);
        return activity;
    }

    @Test
    public void forgottenPasswordIsSetAgainWithACodeAndSignsInWithTheNewOne() {
        // Frees a device slot first, so the sign-in at the end reaches home rather than the device
        // list.
        makeRoomForTheTv();
        LoginActivity login = openLogin();
        click(login, R.id.tvForgetPass);
        Intent intent = shadowOf(login).getNextStartedActivity();
        ForgetPassActivity forget = openForgetPass(intent);
        type(forget, PHONE);
        click(forget, R.id.tvNext);
        waitForForm(forget, R.id.form2);
        // The code is read from the test server's record for this number.
        type(forget, server.lastCode(PHONE));
        click(forget, R.id.tvNext);
        waitForForm(forget, R.id.form3);
        type(forget, "975310");
        click(forget, R.id.tvNext);
        // The new password goes in a second time, as confirmation, before the last Next.
        type(forget, "975310");
        click(forget, R.id.tvNext);
        idleUntil("the new password", forget::isFinishing);

        // Relays the finished reset screen's result code and intent to the sign-in screen, which
        // then signs in.
        shadowOf(login).receiveResult(intent, shadowOf(forget).getResultCode(), shadowOf(forget).getResultIntent());
        idleUntil("home", () -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(HomeActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals(PHONE, CacheHelper.getInstance().getAccountInfo().getCellphone());
    }

    @Test
    public void unknownNumberIsRefused() {
        ForgetPassActivity forget = openForgetPass(new Intent());
        type(forget, "0911111111");
        click(forget, R.id.tvNext);
        idleUntil("the id check", () -> announcement(forget) != null);
        assertEquals("Tài khoản không tồn tại", announcement(forget));
    }
}
