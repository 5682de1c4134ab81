/*
 * Drives a password change from the account screen with a subscriber signed in, then checks the
 * result on screen and against the server. It expects a success toast, the form back at its first
 * step, the session kept, the new password accepted and the old one refused with HTTP 400.
 */
package com.jalrolix.vietteltvandroid.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalrolix.vietteltvandroid.AppTestBase;
import com.jalrolix.vietteltvandroid.R;
import com.jalrolix.vietteltvandroid.utils.CacheHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import retrofit2.HttpException;

/**
 * The change of password while signed in (its own server: the password stays changed).
 */
public class ChangePasswordWhenInTest extends AppTestBase {

    @Test
    public void aSubscriberChangesThePassword() {
        AccountActivity activity = new AccountActivityTest().open(AccountActivityTest.SUBSCRIBER);
        AccountActivityTest.changePassword(activity, PASSWORD, "654321");
        idleUntil("the answer", () -> ShadowToast.getLatestToast() != null);
        assertEquals("Đổi mật khẩu thành công", ShadowToast.getTextOfLatestToast());
        assertEquals("Bước 1: Nhập mật khẩu hiện tại",
                AccountActivityTest.text(AccountActivityTest.content(activity).getView(), R.id.tvStep));
        assertTrue(CacheHelper.getInstance().isLoggedIn());

        signIn(AccountActivityTest.SUBSCRIBER, "654321");
        // signIn with the old password must throw, so reaching the AssertionError means the server
        // still accepted it.
        try {
            signIn(AccountActivityTest.SUBSCRIBER, PASSWORD);
            throw new AssertionError("the old password still signs in");
        } catch (HttpException e) {
            assertEquals(400, e.code());
        }
    }
}
