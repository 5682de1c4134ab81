/*
 * Drives the account screen against the stub server through signed-in sessions and remote key
 * presses. Each test calls open, which signs in, builds AccountActivity and waits until the packs
 * fragment nested in the account info fragment has items. content and packs find whichever
 * fragment the menu last put in content_frame, so assertions follow the entry that has focus. The
 * server's state lasts for the whole class, so the test that makes billing paid turns it back in a
 * finally, and forgetPacks clears the shared packs before each test.
 */
package com.jalrolix.vietteltvandroid.ui.account;

import static com.jalrolix.vietteltvandroid.ui.account.Remote.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.jalrolix.vietteltvandroid.AppTestBase;
import com.jalrolix.vietteltvandroid.R;
import com.jalrolix.vietteltvandroid.pojo.dto.ProductDTO;
import com.jalrolix.vietteltvandroid.ui.account.accountinfo.AccountInfoFragment;
import com.jalrolix.vietteltvandroid.ui.account.accountinfo.PacksInfoFragment;
import com.jalrolix.vietteltvandroid.ui.account.changepassword.in.ChangePasswordWhenInFragment;
import com.jalrolix.vietteltvandroid.ui.account.ewallet.EwalletFragment;
import com.jalrolix.vietteltvandroid.ui.account.transactionhistory.TransactionHistoryFragment;
import com.jalrolix.vietteltvandroid.ui.home.HomeActivity;
import com.jalrolix.vietteltvandroid.ui.topup.TopupActivity;
import com.jalrolix.vietteltvandroid.utils.AuthManager;
import com.jalrolix.vietteltvandroid.utils.CacheHelper;
import com.jalrolix.vietteltvandroid.utils.managers.ServicePacksManager;
import com.jalrolix.vietteltvandroid.webservice.WebServiceBuilder;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import retrofit2.HttpException;

/**
 * The account screen against the stub server: its menu, account info and packs, the renewal
 * dialog, the e-wallet, the transaction history and sign-out.
 */
public class AccountActivityTest extends AppTestBase {
    /**
     * An account whose payment method and menu differ from PHONE's: mobile-account payment, and a
     * change-password entry instead of the e-wallet.
     */
    static final String SUBSCRIBER = "0961234567";
    /**
     * An account with no bought packs and no top-ups, as aNewCustomersHistoryIsEmpty expects.
     */
    static final String NEW_CUSTOMER = "0398765432";

    /** Signs in, opens the account screen and waits for the account's packs. */
    AccountActivity open(String phone) {
        // The session is cached before the activity is built, so the screen starts signed in.
        signIn(phone, PASSWORD);
        AccountActivity activity = Robolectric.buildActivity(AccountActivity.class).setup().get();
        // packs is null until the account info fragment is the content; the size check then waits
        // for the server's packs to reach the adapter.
        idleUntil("packs", () -> packs(activity) != null && packs(activity).getAdapter().size() > 0);
        return activity;
    }

    @Before
    public void forgetPacks() {
        // What AccountActivity.onDestroy does: PacksInfoPresenter would otherwise show the packs
        // an earlier screen left.
        ServicePacksManager.getInstance().setPacks(null);
    }

    /**
     * May be null before the activity adds a fragment to the frame.
     */
    static Fragment content(AccountActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    static PacksInfoFragment packs(AccountActivity activity) {
        Fragment info = content(activity);
        // The packs live in AccountInfoFragment's child manager; for any other entry this returns
        // null instead of failing the cast.
        return info instanceof AccountInfoFragment
                ? (PacksInfoFragment) info.getChildFragmentManager().findFragmentById(R.id.packsInfo) : null;
    }

    /**
     * Throws if the id is absent under root or is not a TextView.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Labels in depth-first view order, which is the order of the menu as laid out.
     */
    static List<String> menu(AccountActivity activity) {
        List<String> names = new ArrayList<>();
        collectTexts(activity.findViewById(R.id.left_menu_container), names);
        return names;
    }

    private static void collectTexts(View v, List<String> out) {
        // Only tvMenu texts count, so other labels in the container are left out.
        if (v instanceof TextView && v.getId() == R.id.tvMenu) out.add(((TextView) v).getText().toString());
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                collectTexts(((android.view.ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    @Test
    public void accountInfoShowsTheServersAccountAndItsPacks() {
        AccountActivity activity = open(PHONE);
        assertEquals(PHONE, text(activity.getWindow().getDecorView(), R.id.tvPhoneNumber));
        assertEquals("Ví điện tử", text(activity.findViewById(R.id.paymentMethodView), R.id.tvName));
        ProductDTO first = (ProductDTO) packs(activity).getAdapter().get(0);
        assertEquals("Gói Basic", first.getName());
        assertTrue(first.isBought() && first.isAutoRenew());
    }

    @Test
    public void eachSubscriberGetsItsOwnMenu() {
        AccountActivity activity = open(PHONE);
        assertEquals(List.of("Thông tin tài khoản", "Ví điện tử", "Lịch sử giao dịch", "Đăng xuất"), menu(activity));
        // From the first entry, each DOWN moves to the next one and swaps the content: for PHONE
        // the e-wallet, then the history.
        press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(content(activity) instanceof EwalletFragment);
        press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(content(activity) instanceof TransactionHistoryFragment);
        // Called by hand because the second open in the same test would otherwise be satisfied by
        // the packs the first screen left.
        forgetPacks();

        activity = open(SUBSCRIBER);
        assertEquals("Thanh toán qua tài khoản di động", text(activity.findViewById(R.id.paymentMethodView), R.id.tvName));
        assertEquals(List.of("Thông tin tài khoản", "Lịch sử giao dịch", "Đổi mật khẩu", "Đăng xuất"), menu(activity));
        press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(content(activity) instanceof TransactionHistoryFragment);
        press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(content(activity) instanceof ChangePasswordWhenInFragment);
    }

    @Test
    public void signOutAsksFirstThenReturnsHomeSignedOut() {
        AccountActivity activity = open(PHONE);
        // Read before signing out so the old token can be tried against the server afterwards.
        String token = AuthManager.getInstance().getAccesToken();
        // Three DOWNs reach the fourth entry, sign-out in PHONE's menu; CENTER asks for
        // confirmation.
        press(activity, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN,
                KeyEvent.KEYCODE_DPAD_CENTER);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Bạn có chắc chắn muốn đăng xuất khỏi tài khoản?", text(dialog.getWindow().getDecorView(), R.id.tvMessage));
        dialog.findViewById(R.id.btnPositive).performClick();

        // Sign-out ends asynchronously, so the test waits for the started activity.
        idleUntil("home", () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // The clear-task flag drops the account screen from the back stack.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertFalse(CacheHelper.getInstance().isLoggedIn());
        try {
            WebServiceBuilder.getInstance().getAccountService().checkToken(token).blockingGet();
            // Only reached if the server still accepts the token; the AssertionError passes the
            // HttpException catch.
            throw new AssertionError("the server still takes the token");
        } catch (HttpException e) {
            // blockingGet rethrows the server's refusal as HttpException, expected here with code
            // 401.
            assertEquals(401, e.code());
        }
    }

    /** Right from the menu, onto the first pack, and OK: the renewal dialog of that bought pack. */
    private static android.app.Dialog openRenewDialog(AccountActivity activity) {
        // RIGHT takes focus from the menu to the first pack card; CENTER on that bought pack opens
        // its renewal dialog.
        press(activity, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof com.jalrolix.vietteltvandroid.widgets.PackageRenewDialog && dialog.isShowing());
        return dialog;
    }

    @Test
    public void cancellingTheRenewalIsBillingThatTheStandInRefuses() {
        AccountActivity activity = open(PHONE);
        android.app.Dialog dialog = openRenewDialog(activity);
        assertEquals("Gói Basic", text(dialog.getWindow().getDecorView(), R.id.tvPackName));
        // The positive button asks to cancel auto-renewal; with billing unpaid the server refuses,
        // so the pack stays auto-renewing.
        dialog.findViewById(R.id.btnPositive).performClick();
        idleUntil("the answer", () -> ShadowToast.getLatestToast() != null);
        assertEquals("Thanh toán không thành công, số dư tài khoản không đủ.", ShadowToast.getTextOfLatestToast());
        assertTrue(((ProductDTO) packs(activity).getAdapter().get(0)).isAutoRenew());
    }

    @Test
    public void aPaidCancellationOfTheRenewalShowsOnThePack() {
        // Changes the shared server; the finally restores it so later tests see refusals again.
        server.setBillingPaid(true);
        try {
            AccountActivity activity = open(SUBSCRIBER);
            // Kept by reference: the reloaded list holds new objects, so a differing first item
            // shows the reload happened.
            Object before = packs(activity).getAdapter().get(0);
            openRenewDialog(activity).findViewById(R.id.btnPositive).performClick();
            idleUntil("the answer", () -> ShadowToast.getLatestToast() != null);
            assertEquals("Hủy gia hạn tự động thành công", ShadowToast.getTextOfLatestToast());
            // The packs are loaded again from the server.
            idleUntil("the packs again", () -> packs(activity).getAdapter().size() > 0
                    && packs(activity).getAdapter().get(0) != before);
            assertFalse(((ProductDTO) packs(activity).getAdapter().get(0)).isAutoRenew());
            // Idling lets the grid bind the reloaded item before its card is read.
            shadowOf(android.os.Looper.getMainLooper()).idle();
            View card = packs(activity).getVerticalGridView().getChildAt(0);
            assertEquals("Đã hủy gia hạn tự động", text(card, R.id.tvDescription));
        } finally {
            server.setBillingPaid(false);
        }
    }

    @Test
    public void theWalletShowsItsBalanceAndItsButtonOpensTopup() {
        AccountActivity activity = open(PHONE);
        press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        // The balance arrives after the fragment shows, so the test waits until the text is filled
        // in.
        idleUntil("the balance", () -> !text(activity.findViewById(R.id.content_frame), R.id.tvMainBalance).isEmpty());
        // Amounts use dots as thousands separators, 30000 shown as "30.000".
        assertEquals("30.000", text(activity.findViewById(R.id.content_frame), R.id.tvMainBalance));
        assertEquals("5.000", text(activity.findViewById(R.id.content_frame), R.id.tvPromoteBalance));
        press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        // RIGHT moves focus from the menu into the wallet's top-up button.
        assertEquals(R.id.btnChargeFromMobileAccount, Remote.focused(activity).getId());
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        Intent topup = shadowOf(activity).getNextStartedActivity();
        assertEquals(TopupActivity.class.getName(), topup.getComponent().getClassName());
        // Default 0, so a missing extra also fails the check.
        assertEquals(1, topup.getIntExtra("KEY_TOPUP_TYPE", 0));
    }

    @Test
    public void theHistoryShowsTheBoughtPacksAndTheTopups() {
        AccountActivity activity = open(PHONE);
        // For PHONE two DOWNs reach the transaction history.
        press(activity, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN);
        // The tab content may not be inflated yet, so it is null-checked before the search.
        idleUntil("the bought packs", () -> activity.findViewById(R.id.tabContent) != null
                && firstText(activity.findViewById(R.id.tabContent), R.id.tvName) != null);
        assertEquals("Gói Basic", firstText(activity.findViewById(R.id.tabContent), R.id.tvName));

        // Two RIGHTs reach the top-up history tab, whose content then replaces the bought packs.
        press(activity, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(R.id.chargeHistoryTab, Remote.focused(activity).getId());
        idleUntil("the top-ups", () -> firstText(activity.findViewById(R.id.tabContent), R.id.tvSource) != null);
        assertEquals("0987654321", firstText(activity.findViewById(R.id.tabContent), R.id.tvSource));
        assertEquals("20.000 VNĐ", firstText(activity.findViewById(R.id.tabContent), R.id.tvAmount));
    }

    @Test
    public void aNewCustomersHistoryIsEmpty() {
        AccountActivity activity = open(NEW_CUSTOMER);
        press(activity, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN);
        idleUntil("the bought packs", () -> activity.findViewById(R.id.tvNoPacks) != null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvNoPacks).getVisibility());

        press(activity, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT);
        idleUntil("the top-ups", () -> activity.findViewById(R.id.tvNoHistory) != null
                && activity.findViewById(R.id.tvNoHistory).getVisibility() == View.VISIBLE);
        // With no top-ups the list is gone and only the empty message shows.
        assertEquals(View.GONE, activity.findViewById(R.id.rvChargeHistory).getVisibility());
    }

    /**
     * On the change of password (a subscriber's third menu entry), types the three passwords on
     * the remote's number keys, Next after each.
     */
    static void changePassword(AccountActivity activity, String current, String next) {
        // Needs the subscriber's menu, where the third entry is the change of password.
        press(activity, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN);
        // Fetched once: the same fragment view takes all three steps.
        View screen = content(activity).getView();
        // The current password, then the new one, then the new one again to confirm.
        for (String password : new String[]{current, next, next}) {
            Remote.type(activity, password);
            screen.findViewById(R.id.btnNext).performClick();
        }
    }

    @Test
    public void theServerRefusesAWrongCurrentPassword() {
        AccountActivity activity = open(SUBSCRIBER);
        // "111111" is not PASSWORD, so the server refuses at the last step.
        changePassword(activity, "111111", "654321");
        idleUntil("the answer", () -> ShadowToast.getLatestToast() != null);
        assertEquals("Mật khẩu hiện tại không đúng.", ShadowToast.getTextOfLatestToast());
        // After the refusal the screen stays on its third step.
        assertEquals("Bước 3: Nhập lại mật khẩu mới", text(content(activity).getView(), R.id.tvStep));
    }

    /** The text of the first view with this id under root, or null. */
    static String firstText(View root, int id) {
        // Hidden views are skipped, so the first shown match in depth-first order wins.
        if (root.getId() == id && root instanceof TextView && root.isShown()) return ((TextView) root).getText().toString();
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                String t = firstText(((android.view.ViewGroup) root).getChildAt(i), id);
                if (t != null) return t;
            }
        }
        // Null means not loaded yet, which idleUntil keeps waiting on.
        return null;
    }
}
