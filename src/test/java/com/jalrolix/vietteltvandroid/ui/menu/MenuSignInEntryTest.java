package com.jalrolix.vietteltvandroid.ui.menu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;

import com.jalrolix.vietteltvandroid.AppTestBase;
import com.jalrolix.vietteltvandroid.R;
import com.jalrolix.vietteltvandroid.ui.login.LoginActivity;
import com.jalrolix.vietteltvandroid.ui.splash.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

public class MenuSignInEntryTest extends AppTestBase {

    @Test
    public void menusSignInEntryOpensTheSignInScreen() {
        grantPermissions();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The start loads the menus; the menu is then shown as HomeActivity shows it, in a plain host.
        idleUntil("home screen", () -> shadowOf(splash).peekNextStartedActivity() != null);
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MenuPresenter().getFragment()).commitNow();
        idleUntil("the menu", () -> home.findViewById(R.id.rowViews) != null
                && ((RecyclerView) home.findViewById(R.id.rowViews)).getChildCount() > 0);
        // Signed out, the first entry is the sign-in one.
        ((RecyclerView) home.findViewById(R.id.rowViews)).getChildAt(0).performClick();
        ShadowActivity.IntentForResult next = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), next.intent.getComponent().getClassName());
        // Asked for a result (request code 214 in the fragment's low 16 bits), so the sign-in
        // comes back to the menu.
        assertEquals(214, next.requestCode & 0xffff);
    }
}
