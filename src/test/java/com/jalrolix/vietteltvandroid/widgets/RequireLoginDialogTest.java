package com.jalrolix.vietteltvandroid.widgets;

import static com.jalrolix.vietteltvandroid.ui.login.LoginActivityTest.click;
import static com.jalrolix.vietteltvandroid.ui.login.LoginActivityTest.makeRoomForTheTv;
import static com.jalrolix.vietteltvandroid.ui.login.LoginActivityTest.openLogin;
import static com.jalrolix.vietteltvandroid.ui.login.LoginActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.jalrolix.vietteltvandroid.AppTestBase;
import com.jalrolix.vietteltvandroid.R;
import com.jalrolix.vietteltvandroid.base.fragment.BaseFragment;
import com.jalrolix.vietteltvandroid.ui.account.changepassword.out.ChangePasswordWhenOutActivity;
import com.jalrolix.vietteltvandroid.ui.login.LoginActivity;
import com.jalrolix.vietteltvandroid.utils.CacheHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class RequireLoginDialogTest extends AppTestBase {

    @Test
    public void changePasswordButtonOpensTheChangeOfPasswordWhichSignsIn() {
        makeRoomForTheTv();
        LoginActivity login = openLogin();
        ((BaseFragment<?>) login.getSupportFragmentManager().findFragmentById(R.id.content_frame)).showRequireLoginDialog();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnChangePassword).performClick();
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals(ChangePasswordWhenOutActivity.class.getName(), intent.getComponent().getClassName());

        ChangePasswordWhenOutActivity change = Robolectric.buildActivity(ChangePasswordWhenOutActivity.class, intent).setup().get();
        idleUntil("keyboard", () -> change.findViewById(R.id.keyboardContainer).findViewWithTag(8) != null);
        type(change, PHONE);
        click(change, R.id.btnNext);
        idleUntil("the code step", () -> change.findViewById(R.id.llCurrentPassword).getVisibility() == View.VISIBLE);
        type(change, server.lastCode(PHONE));
        click(change, R.id.btnNext);
        type(change, "864200");
        click(change, R.id.btnNext);
        type(change, "864200");
        click(change, R.id.btnNext);
        idleUntil("signed in", change::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(change).getResultCode());
        assertEquals(PHONE, CacheHelper.getInstance().getAccountInfo().getCellphone());
    }
}
