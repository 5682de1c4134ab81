/*
 * Signs in without first freeing a device slot, so the sign-in screen shows KickDeviceFragment
 * listing the account's other devices. The test refuses an empty choice, switches one device out,
 * and checks that home opens with the cache holding two registered devices. kickDialogRows finds
 * that fragment by its class's simple name as tag and returns its device list.
 */
package com.jalrolix.vietteltvandroid.ui.kickdevice;

import static com.jalrolix.vietteltvandroid.ui.login.LoginActivityTest.click;
import static com.jalrolix.vietteltvandroid.ui.login.LoginActivityTest.openLogin;
import static com.jalrolix.vietteltvandroid.ui.login.LoginActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jalrolix.vietteltvandroid.AppTestBase;
import com.jalrolix.vietteltvandroid.R;
import com.jalrolix.vietteltvandroid.pojo.dto.AccountDTO;
import com.jalrolix.vietteltvandroid.ui.home.HomeActivity;
import com.jalrolix.vietteltvandroid.ui.login.LoginActivity;
import com.jalrolix.vietteltvandroid.utils.CacheHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class KickDeviceFragmentTest extends AppTestBase {

    @Test
    public void pastTheDeviceLimitSwitchingADeviceOutSignsIn() {
        LoginActivity activity = openLogin();
        type(activity, PHONE);
        click(activity, R.id.tvNext);
        type(activity, PASSWORD);
        click(activity, R.id.tvNext);
        // Waits for three rows, the select-all row plus two devices; polling covers both fragment
        // creation and list binding.
        idleUntil("the device list", () -> kickDialogRows(activity) != null && kickDialogRows(activity).getChildCount() == 3);
        RecyclerView rows = kickDialogRows(activity);
        // The buttons sit two levels above the list, so the dialog root is the list's grandparent.
        View dialog = (View) rows.getParent().getParent();
        // The select-all row, then the account's two other devices; the TV itself is not offered.
        assertEquals("1. Samsung Galaxy A52", ((TextView) rows.getChildAt(1).findViewById(R.id.tvModel)).getText().toString());
        assertEquals("2. iPad Air", ((TextView) rows.getChildAt(2).findViewById(R.id.tvModel)).getText().toString());

        // Nothing chosen yet: the dialog asks for a device and sends nothing.
        shadowOf(Looper.getMainLooper()).idle();
        dialog.findViewById(R.id.btnDelete).performClick();
        assertEquals("Vui lòng chọn thiết bị", ShadowToast.getTextOfLatestToast());

        // Row 1 is the first real device, ticked through its checkbox.
        rows.getChildAt(1).findViewById(R.id.checkbox).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        dialog.findViewById(R.id.btnDelete).performClick();
        idleUntil("home", () -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        AccountDTO account = CacheHelper.getInstance().getAccountInfo();
        // After one device is switched out, the account holds two devices: the one left plus this
        // TV.
        assertEquals(2, account.getRegisteredDevices());
        assertEquals(PHONE, account.getCellphone());
    }

    private static RecyclerView kickDialogRows(LoginActivity activity) {
        KickDeviceFragment kick = (KickDeviceFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(KickDeviceFragment.class.getSimpleName());
        // Returns null while the fragment is absent or not yet inflated, so the poll above keeps
        // waiting.
        return kick == null || kick.getView() == null ? null : kick.getView().findViewById(R.id.rvDevices);
    }
}
