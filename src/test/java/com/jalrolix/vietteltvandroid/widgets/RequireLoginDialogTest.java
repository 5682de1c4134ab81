/*
 * Follows a guest from the live player's sign-in prompt into the change of password and out again
 * signed in. The player is built through PlayerTestBase, and a click on a schedule item from
 * scheduleOf raises RequireLoginDialog. ChangePasswordWhenOutActivity is then driven with the
 * login test's type and click helpers. submit fills the code step and the new password twice. A
 * wrong code must show an error first, and only the right code finishes the flow with RESULT_OK
 * and the new password in force.
 */
package com.jalrolix.vietteltvandroid.widgets;

import static com.jalrolix.vietteltvandroid.ui.login.LoginActivityTest.click;
import static com.jalrolix.vietteltvandroid.ui.login.LoginActivityTest.makeRoomForTheTv;
import static com.jalrolix.vietteltvandroid.ui.login.LoginActivityTest.type;
import static com.jalrolix.vietteltvandroid.ui.player.drm.livestream.DrmLiveStreamPlayerActivityTest.scheduleOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.jalrolix.vietteltvandroid.R;
import com.jalrolix.vietteltvandroid.ui.account.changepassword.out.ChangePasswordWhenOutActivity;
import com.jalrolix.vietteltvandroid.ui.player.PlayerTestBase;
import com.jalrolix.vietteltvandroid.ui.player.drm.livestream.DrmLiveStreamPlayerActivity;
import com.jalrolix.vietteltvandroid.utils.CacheHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class RequireLoginDialogTest extends PlayerTestBase {

    /** Types the code, then the new password twice, from the code step of the change of password. */
    private static void submit(ChangePasswordWhenOutActivity change, String code, String password) {
        type(change, code);
        click(change, R.id.btnNext);
        type(change, password);
        click(change, R.id.btnNext);
        type(change, password);
        click(change, R.id.btnNext);
    }

    @Test
    public void aGuestsCatchUpPromptOffersTheChangeOfPasswordWhichThenSignsIn() {
        makeRoomForTheTv();
        grantPermissions();
        loadChannels();
        DrmLiveStreamPlayerActivity player = open(Robolectric.buildActivity(DrmLiveStreamPlayerActivity.class)).setup().get();
        // As a guest, a click on the first item of the schedule at index 1 raises the sign-in
        // prompt.
        scheduleOf(player, 1).getChildAt(0).performClick();
        idleUntil("the sign-in prompt", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        View button = ShadowDialog.getLatestDialog().findViewById(R.id.btnChangePassword);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        Intent intent = shadowOf(player).getNextStartedActivity();
        assertEquals(ChangePasswordWhenOutActivity.class.getName(), intent.getComponent().getClassName());

        ChangePasswordWhenOutActivity change = Robolectric.buildActivity(ChangePasswordWhenOutActivity.class, intent).setup().get();
        // Waits until the keyboard has built its key views before anything is typed on it.
        idleUntil("keyboard", () -> change.findViewById(R.id.keyboardContainer).findViewWithTag(8) != null);
        type(change, PHONE);
        click(change, R.id.btnNext);
        idleUntil("the code step", () -> change.findViewById(R.id.llCurrentPassword).getVisibility() == View.VISIBLE);
        String code = server.lastCode(PHONE);
        // Submits a code that differs from the sent one: 111111 when the sent code is 000000,
        // otherwise 000000.
        submit(change, code.equals("000000") ? "111111" : "000000", "864200");
        TextView error = change.findViewById(R.id.tvError);
        idleUntil("the message", () -> error.getVisibility() == View.VISIBLE);
        // The wrong code keeps the screen open and shows this error rather than finishing.
        assertEquals(change.getString(R.string.U0106), error.getText().toString());

        // Two steps back return to the code step, the one submit expects to start from.
        click(change, R.id.btnPrevious);
        click(change, R.id.btnPrevious);
        change.getWindow().getDecorView().findViewWithTag(-200).performClick();
        submit(change, code, "864200");
        idleUntil("signed in", change::isFinishing);
        // RESULT_OK and the cached account's number show that the change also signed the user in.
        assertEquals(Activity.RESULT_OK, shadowOf(change).getResultCode());
        assertEquals(PHONE, CacheHelper.getInstance().getAccountInfo().getCellphone());
        // The old password no longer signs in; the new one does.
        assertThrows(RuntimeException.class, () -> signIn(PHONE, PASSWORD));
        signIn(PHONE, "864200");
    }
}
