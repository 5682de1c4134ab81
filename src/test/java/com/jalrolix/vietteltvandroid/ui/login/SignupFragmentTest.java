/*
 * Robolectric tests that drive the sign-up tab of LoginActivity through its three forms in turn:
 * the phone number, the code the test server sent to that number, then the password typed twice.
 * Both tests reach the tab through openSignup, which focuses the second tab and waits until its
 * input and keyboard views exist. The success path ends with the screen finishing with RESULT_OK
 * and the new account cached. The failure path reads the refusal messages through announcement,
 * which gives null while the message view is hidden. waitForForm and announcement are public
 * static so other test classes can wait on forms and read messages the same way.
 */
package com.jalrolix.vietteltvandroid.ui.login;

import static com.jalrolix.vietteltvandroid.ui.login.LoginActivityTest.click;
import static com.jalrolix.vietteltvandroid.ui.login.LoginActivityTest.openLogin;
import static com.jalrolix.vietteltvandroid.ui.login.LoginActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrolix.vietteltvandroid.AppTestBase;
import com.jalrolix.vietteltvandroid.R;
import com.jalrolix.vietteltvandroid.utils.CacheHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class SignupFragmentTest extends AppTestBase {

    /** Opens the sign-in screen and moves to its second tab, as D-pad right from the first does. */
    private static LoginActivity openSignup() {
        return openSignup(openLogin());
    }

    private static LoginActivity openSignup(LoginActivity activity) {
        LinearLayout tabs = activity.findViewById(R.id.tabs_container);
        tabs.getChildAt(0).requestFocus();
        // The assertion makes the test fail here, rather than later in typing, if the second tab
        // does not take focus.
        assertTrue(tabs.getChildAt(1).requestFocus());
        // Typing starts only once the input field and the view tagged 8 inside keyboard_frame both
        // exist.
        idleUntil("the sign-up form", () -> activity.findViewById(R.id.etInput1) != null
                && activity.findViewById(R.id.keyboard_frame).findViewWithTag(8) != null);
        return activity;
    }

    public static void waitForForm(Activity activity, int formId) {
        // The label is built from the resource entry name, so a wait on R.id.form2 is reported as
        // "form form2".
        idleUntil("form " + activity.getResources().getResourceEntryName(formId),
                () -> activity.findViewById(formId).getVisibility() == View.VISIBLE);
    }

    public static String announcement(Activity activity) {
        TextView view = activity.findViewById(R.id.tvAnnouncement);
        // Returning null while the view is hidden lets callers wait for "announcement != null" as
        // the sign that a server check has answered.
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : null;
    }

    @Test
    public void signUpChecksTheIdVerifiesTheCodeAndCreatesTheAccount() {
        String phone = "0912345678";
        // The screen is built through a controller here, not through openSignup(), because the
        // test later needs the controller to pause, stop and destroy the finished screen.
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity activity = openSignup(controller.get());
        type(activity, phone);
        click(activity, R.id.tvNext);
        waitForForm(activity, R.id.form2);
        // The code is read back from the test server for this number, so it matches whatever the
        // server generated.
        type(activity, server.lastCode(phone));
        click(activity, R.id.tvNext);
        waitForForm(activity, R.id.form3);
        // The third form takes the password and then its repeat, each confirmed with its own Next.
        type(activity, "246810");
        click(activity, R.id.tvNext);
        type(activity, "246810");
        click(activity, R.id.tvNext);
        idleUntil("signed in", activity::isFinishing);
        // The system then stops and destroys the finishing screen; its tabs must not react.
        controller.pause().stop().destroy();
        // The result and the cached account are checked after destroy, so a crash from the tabs
        // during teardown would fail the test first.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(phone, CacheHelper.getInstance().getAccountInfo().getCellphone());
    }

    @Test
    public void signUpRefusesATakenIdAWrongCodeAndEmptyOrMismatchedPasswords() {
        String phone = "0933333333";
        LoginActivity activity = openSignup();
        // PHONE is a number the server already holds, so the id check answers with the
        // taken-number message.
        type(activity, PHONE);
        click(activity, R.id.tvNext);
        idleUntil("the id check", () -> announcement(activity) != null);
        assertEquals("Số điện thoại đã được đăng ký", announcement(activity));

        activity.getWindow().getDecorView().findViewWithTag(-200).performClick();
        type(activity, phone);
        click(activity, R.id.tvNext);
        waitForForm(activity, R.id.form2);
        String code = server.lastCode(phone);
        // The wrong code always differs from the real one: if the server sent 000000, the test
        // types 111111; otherwise it types 000000.
        type(activity, code.equals("000000") ? "111111" : "000000");
        click(activity, R.id.tvNext);
        idleUntil("the code check", () -> announcement(activity) != null);
        assertEquals("Mã xác thực không đúng hoặc đã hết hạn.", announcement(activity));

        activity.getWindow().getDecorView().findViewWithTag(-200).performClick();
        // The real code is still accepted after one wrong try.
        type(activity, code);
        click(activity, R.id.tvNext);
        waitForForm(activity, R.id.form3);
        click(activity, R.id.tvNext);
        // The empty-password message is shown at once, with no server round trip, so no wait
        // precedes this assertion.
        assertEquals("Mật khẩu là bắt buộc!", announcement(activity));
        type(activity, "246810");
        click(activity, R.id.tvNext);
        type(activity, "135790");
        click(activity, R.id.tvNext);
        assertEquals("Mật khẩu không khớp, vui lòng nhập lại!", announcement(activity));
    }
}
