/*
 * Drives TopupActivity with remote key presses and typed text from Remote. It moves through the
 * fragments of the phone top-up (amount, number, OTP) and of the scratch card (serial, then pin),
 * and reads each outcome from the dialogs shown. open signs in and picks the flow with
 * KEY_TOPUP_TYPE: 1 for phone, 2 for card, -1 for the wallet alone. screen idles the main looper
 * before reading the current fragment, so every check sees the screen after pending work has run.
 * The billing flag is server state shared across tests, so the After method puts it back to
 * unpaid.
 */
package com.jalrolix.vietteltvandroid.ui.topup;

import static com.jalrolix.vietteltvandroid.ui.account.Remote.press;
import static com.jalrolix.vietteltvandroid.ui.account.Remote.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.jalrolix.vietteltvandroid.AppTestBase;
import com.jalrolix.vietteltvandroid.R;
import com.jalrolix.vietteltvandroid.ui.account.AccountActivity;
import com.jalrolix.vietteltvandroid.ui.account.ewallet.EwalletFragment;
import com.jalrolix.vietteltvandroid.ui.topup.phone.amountmanualinput.AmountManualInputFragment;
import com.jalrolix.vietteltvandroid.ui.topup.phone.otpinput.PhoneOtpInputFragment;
import com.jalrolix.vietteltvandroid.ui.topup.phone.phonenumberinput.PhoneNumberInputFragment;
import com.jalrolix.vietteltvandroid.ui.topup.scratchcard.serialinpput.SerialInputFragment;

import com.jalrolix.vietteltvandroid.utils.CacheHelper;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Top-up of the e-wallet by phone (amount, number, OTP) and by scratch card, against the stub
 * server, whose billing refuses unless the test sets it paid.
 */
public class TopupActivityTest extends AppTestBase {
    private static final String CARD_SERIAL = "10001234567";
    private static final String CARD_PIN = "123456789012";

    @After
    public void unpaid() {
        // Without this reset, a paid test would leave billing paid and let the next test's top-up
        // succeed.
        server.setBillingPaid(false);
    }

    private static TopupActivity open(int type) {
        signIn(PHONE, PASSWORD);
        Intent intent = new Intent().putExtra("KEY_TOPUP_TYPE", type);
        return Robolectric.buildActivity(TopupActivity.class, intent).setup().get();
    }

    private static Fragment screen(Activity activity) {
        // Idling first makes a fragment swapped in by a click or a server answer the current one
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        return ((TopupActivity) activity).getCurrentFragment();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void click(Activity activity, int id) {
        screen(activity).getView().findViewById(id).performClick();
        // Runs whatever the click posted, so the next step reads the updated screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Agrees to the confirmation dialog that is showing. */
    private static void agree() {
        // The newest dialog must be the confirmation raised by the preceding click.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        confirm.findViewById(R.id.btnPositive).performClick();
    }

    /** Waits for the dialog that tells the outcome and gives its message. */
    private static String outcome(Dialog confirm) {
        // Accepts only a showing dialog with a message view that is not the confirmation; with
        // null, the first such dialog counts.
        idleUntil("the outcome", () -> ShadowDialog.getLatestDialog() != confirm && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tvMessage) != null);
        return text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tvMessage);
    }

    /** The amounts from the server, then the one chosen on the remote (its place in the list). */
    private static void chooseAmount(TopupActivity activity, int position) {
        RecyclerView amounts = activity.findViewById(R.id.rvAmount);
        idleUntil("the amounts", () -> amounts.getAdapter() != null && amounts.getChildCount() > 0);
        // The server offers seven amounts. Focus starts on the first, so position 2 means two
        // right presses and the third amount.
        assertEquals(7, amounts.getAdapter().getItemCount());
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < position; i++) press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
    }

    /** Types the number on the remote and asks for the OTP. */
    private static void enterNumber(TopupActivity activity, String phone) {
        assertTrue(screen(activity) instanceof PhoneNumberInputFragment);
        type(activity, phone);
        // Checks that the typed number reached the field before it is submitted.
        assertEquals(phone, text(screen(activity).getView(), R.id.etNumber));
        click(activity, R.id.btnPositive);
    }

    @Test
    public void topupByPhoneSendsTheOtpAndShowsTheRefusalOfBilling() {
        TopupActivity activity = open(1);
        chooseAmount(activity, 2);
        assertEquals("Số tiền nạp: 50.000 VNĐ. Nhập số điện thoại Viettel để thanh toán",
                text(screen(activity).getView(), R.id.tvAmount));
        enterNumber(activity, PHONE);
        idleUntil("the OTP screen", () -> screen(activity) instanceof PhoneOtpInputFragment);

        // Types the OTP the server last sent to this number, so only billing can refuse this
        // top-up.
        type(activity, server.lastCode(PHONE));
        click(activity, R.id.btnPositive);
        Dialog confirm = ShadowDialog.getLatestDialog();
        agree();
        assertEquals("Nạp tiền không thành công, giao dịch bị từ chối.", outcome(confirm));
        // A refused top-up leaves the screen open.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aNumberTheServerDoesNotTakeGetsNoOtp() {
        TopupActivity activity = open(1);
        chooseAmount(activity, 0);
        // The server refuses this number, so its message comes with no confirmation before it, and
        // the screen stays on number entry.
        enterNumber(activity, "0123456");
        assertEquals("Số điện thoại không hợp lệ.", outcome(null));
        assertTrue(screen(activity) instanceof PhoneNumberInputFragment);
    }

    @Test
    public void aWrongOtpIsRefusedEvenWhenBillingIsPaid() {
        server.setBillingPaid(true);
        TopupActivity activity = open(1);
        chooseAmount(activity, 0);
        enterNumber(activity, PHONE);
        idleUntil("the OTP screen", () -> screen(activity) instanceof PhoneOtpInputFragment);
        String code = server.lastCode(PHONE);
        // Picks a six-digit code that cannot match the sent one: 000000 if that code starts with
        // 9, otherwise 999999.
        type(activity, code.startsWith("9") ? "000000" : "999999");
        click(activity, R.id.btnPositive);
        Dialog confirm = ShadowDialog.getLatestDialog();
        agree();
        assertEquals("Mã OTP không đúng hoặc đã hết hạn.", outcome(confirm));
    }

    @Test
    public void aTypedAmountMustBeWithinTheLimits() {
        TopupActivity activity = open(1);
        // Position 6, the seventh and last amount, opens manual entry.
        chooseAmount(activity, 6);
        assertTrue(screen(activity) instanceof AmountManualInputFragment);
        type(activity, "5000");
        click(activity, R.id.btnPositive);
        // 5000 is below the lower limit, so only a toast shows and the screen stays.
        assertEquals("Số tiền nạp phải từ 10.000 đến 500.000 VNĐ", ShadowToast.getTextOfLatestToast());
        assertTrue(screen(activity) instanceof AmountManualInputFragment);

        // The 0 is appended to the 5000 already typed, making 50000. That is within the limits, so
        // number entry opens with 50.000.
        type(activity, "0");
        click(activity, R.id.btnPositive);
        assertTrue(screen(activity) instanceof PhoneNumberInputFragment);
        assertEquals("Số tiền nạp: 50.000 VNĐ. Nhập số điện thoại Viettel để thanh toán",
                text(screen(activity).getView(), R.id.tvAmount));
    }

    @Test
    public void topupByScratchCardShowsTheRefusalOfBilling() {
        TopupActivity activity = open(2);
        assertTrue(screen(activity) instanceof SerialInputFragment);
        // Submitting an empty serial only shows a toast.
        click(activity, R.id.btnPositive);
        assertEquals("Vui lòng nhập số serial thẻ", ShadowToast.getTextOfLatestToast());
        type(activity, CARD_SERIAL);
        click(activity, R.id.btnPositive);
        // An accepted serial moves the flow to step 2, the card's pin.
        assertEquals("Bước 2: Nhập mã thẻ", text(screen(activity).getView(), R.id.tvStep));
        type(activity, CARD_PIN);
        click(activity, R.id.btnPositive);
        Dialog confirm = ShadowDialog.getLatestDialog();
        agree();
        assertEquals("Nạp tiền không thành công, giao dịch bị từ chối.", outcome(confirm));
    }

    @Test
    public void aPaidTopupGrowsTheBalanceTheWalletShows() {
        server.setBillingPaid(true);
        signIn(PHONE, PASSWORD);
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
        // Down from the account screen's starting focus opens the wallet section.
        press(account, KeyEvent.KEYCODE_DPAD_DOWN);
        idleUntil("the balance", () -> account.getCurrentFragment() instanceof EwalletFragment
                && !text(account.getCurrentFragment().getView(), R.id.tvMainBalance).isEmpty());
        // The wallet starts at 30.000; the card must bring it to 80.000, adding 50.000.
        assertEquals("30.000", text(account.getCurrentFragment().getView(), R.id.tvMainBalance));
        // Two rights and centre press the wallet's top-up control. The intent it starts builds a
        // top-up screen that must open on the card flow for payByCard to work.
        press(account, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER);
        Intent started = shadowOf(account).getNextStartedActivity();

        payByCard(Robolectric.buildActivity(TopupActivity.class, started).setup().get(), CARD_SERIAL, CARD_PIN);

        // Passing RESULT_OK back to the account screen makes it load the balance again.
        shadowOf(account).receiveResult(started, Activity.RESULT_OK, null);
        idleUntil("the new balance", () -> text(account.getCurrentFragment().getView(), R.id.tvMainBalance).equals("80.000"));
    }

    /** Enters a card on the scratch-card screen, agrees, and waits for the paid top-up to close it. */
    private void payByCard(TopupActivity topup, String serial, String pin) {
        type(topup, serial);
        click(topup, R.id.btnPositive);
        type(topup, pin);
        click(topup, R.id.btnPositive);
        agree();
        // The success message stays 1.5 s, then the screen closes.
        idleUntil("the top-up", () -> {
            // Each poll moves the looper clock 100 ms ahead, so the 1.5 s delay before closing
            // passes after about fifteen polls.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return topup.isFinishing();
        });
        assertEquals(Activity.RESULT_OK, shadowOf(topup).getResultCode());
    }

    @Test
    public void fromAPaymentTheWalletOpensOnItsOwnWithABackButton() {
        // Type -1 opens the wallet by itself, with a back button that closes the activity.
        TopupActivity activity = open(-1);
        assertTrue(screen(activity) instanceof EwalletFragment);
        // The wallet's views are looked up under content_frame.
        idleUntil("the balance", () -> !text(activity.findViewById(R.id.content_frame), R.id.tvMainBalance).isEmpty());
        assertEquals("30.000", text(activity.findViewById(R.id.content_frame), R.id.tvMainBalance));
        click(activity, R.id.btnBack);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aPaidCardTopupBeforeAnyBalanceWasShownFinishesAndKeepsTheBalance() {
        server.setBillingPaid(true);
        // A different number, with its own card, so the top-up runs before any wallet screen has
        // shown this account's balance.
        signIn("0398765432", PASSWORD);
        payByCard(Robolectric.buildActivity(TopupActivity.class,
                new Intent().putExtra("KEY_TOPUP_TYPE", 2)).setup().get(), "10001234568", "223456789012");
        // The cached balance is the one the paid top-up produced, even though no wallet screen
        // loaded it first.
        assertEquals(100000, CacheHelper.getInstance().getWalletBalance().topup);
    }
}
