/*
 * Robolectric tests of buying a pack for a locked channel or film. buy() presses OK on the locked
 * item and checks the packs offered in the selection dialog. It moves to the wanted pack and
 * checks the title, price and period on the confirmation dialog, then confirm() accepts the final
 * question. The outcome depends on the test server's billing flag. Unpaid gives a refusal offering
 * a top-up; paid gives a success dialog, after which the film plays and a series from the same
 * pack opens already unlocked. The @After method puts billing back to unpaid so a paid setting
 * never carries into the next test.
 */
package com.jalrolix.vietteltvandroid.ui.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.widget.TextView;

import com.jalrolix.vietteltvandroid.BrowseTestBase;
import com.jalrolix.vietteltvandroid.R;
import com.jalrolix.vietteltvandroid.pojo.dto.ChannelDTO;
import com.jalrolix.vietteltvandroid.pojo.dto.ProgramDTO;
import com.jalrolix.vietteltvandroid.ui.detail.MovieDetailActivity;
import com.jalrolix.vietteltvandroid.ui.menudetails.MenuDetailsActivity;
import com.jalrolix.vietteltvandroid.ui.menudetails.ProgramGridFragment;
import com.jalrolix.vietteltvandroid.ui.payment.packageselection.PackageSelectionFragment;
import com.jalrolix.vietteltvandroid.ui.payment.paymentconfirmation.PaymentConfirmationFragment;
import com.jalrolix.vietteltvandroid.ui.player.drm.movie.DrmMoviePlayerActivity;
import com.jalrolix.vietteltvandroid.ui.player.drm.series.DrmSeriesPlayerActivity;
import com.jalrolix.vietteltvandroid.ui.topup.TopupActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class PackPurchaseTest extends BrowseTestBase {

    @After
    public void billingUnpaid() {
        server.setBillingPaid(false);
    }

    private static DialogFragment shown(FragmentActivity activity, String tag) {
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        // Null when the fragment is absent, has no dialog yet, or its dialog is no longer showing.
        // This lets the same helper serve both the waits and the assertNull checks after the
        // dialogs close.
        return dialog != null && dialog.getDialog() != null && dialog.getDialog().isShowing() ? dialog : null;
    }

    private static List<String> packs(DialogFragment selection) {
        RecyclerView list = selection.getView().findViewById(R.id.rvPackages);
        List<String> names = new ArrayList<>();
        // Reads the attached pack rows only, in their on-screen order.
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tvName)).getText().toString());
        }
        return names;
    }

    private static String text(DialogFragment fragment, int id) {
        return ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }

    /**
     * OK on a locked film or channel: the packs that hold it are offered; OK on the one at pack
     * (its price and period on the confirmation), OK on buy, and confirm.
     */
    private void buy(FragmentActivity detail, List<String> offered, int pack, String title, String price,
                     String period) {
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        idleUntil("the pack selection", () -> shown(detail, PackageSelectionFragment.TAG) != null);
        DialogFragment selection = shown(detail, PackageSelectionFragment.TAG);
        assertEquals(offered, packs(selection));
        // The pack index is a count of RIGHT presses from the first pack: 0 keeps the first and 1
        // moves to the second, as the paid test does to reach Gói Phim.
        for (int i = 0; i < pack; i++) {
            press(KeyEvent.KEYCODE_DPAD_RIGHT);
        }
        // The selection's title follows the focused pack, so this confirms the presses landed on
        // the intended one.
        assertEquals(title, text(selection, R.id.tvPackageTitle));
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        idleUntil("the payment confirmation", () -> shown(detail, PaymentConfirmationFragment.TAG) != null);
        DialogFragment confirmation = shown(detail, PaymentConfirmationFragment.TAG);
        assertEquals(title, text(confirmation, R.id.tvPackageTitle));
        // Price and period are trimmed before comparing, since the views may carry surrounding
        // whitespace.
        assertEquals(price, text(confirmation, R.id.tvFinalPrice).trim());
        assertEquals(period, text(confirmation, R.id.tvDuration).trim());
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        confirm(title);
    }

    /** The last question's confirm button: the plain dialog over the confirmation. */
    private static void confirm(String title) {
        // The question is the most recently created dialog, opened by the OK on the confirmation.
        Dialog question = ShadowDialog.getLatestDialog();
        assertEquals(title, ((TextView) question.findViewById(R.id.tvPackageTitle)).getText().toString());
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        press(KeyEvent.KEYCODE_DPAD_RIGHT);
        // DOWN then RIGHT must leave the confirm button focused; otherwise the final OK would
        // press something else.
        assertTrue(question.findViewById(R.id.btnConfirm).isFocused());
        press(KeyEvent.KEYCODE_DPAD_CENTER);
    }

    @Test
    public void aLockedChannelOffersItsPackAndAnUnpaidAnswerOffersATopUp() {
        signIn(PHONE, PASSWORD);
        startApp();
        MenuDetailsActivity browse = launch(MenuDetailsActivity.class, menuIntent("/channel_menu", "Truyền hình"));
        ProgramGridFragment grid = (ProgramGridFragment) browse.getCurrentFragment();
        idleUntil("the favourite channels", () -> grid.getSize() > 0);
        // The first sub-category holds only the favourite channels; DOWN and the 600 ms step move
        // to all channels, which has more than one.
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        elapse(600);
        idleUntil("all channels", () -> grid.getSize() > 1);
        press(KeyEvent.KEYCODE_DPAD_RIGHT);
        press(KeyEvent.KEYCODE_DPAD_RIGHT);
        press(KeyEvent.KEYCODE_DPAD_RIGHT);
        press(KeyEvent.KEYCODE_DPAD_RIGHT);
        // Checking the selected id guards that the four RIGHT presses reached the locked channel
        // ch04.
        assertEquals("ch04", ((ChannelDTO) grid.getAdapter().get(grid.getVerticalGridView().getSelectedPosition())).getId());
        // Billing is unpaid here, left so by the previous test's @After.
        buy(browse, List.of("Gói VIP"), 0, "Gói VIP", "150.000 VNĐ", "1 tháng");

        idleUntil("the refusal", () -> ShadowDialog.getLatestDialog().findViewById(R.id.btnPositive) != null);
        Dialog refusal = ShadowDialog.getLatestDialog();
        assertEquals("Thanh toán không thành công, số dư tài khoản không đủ.",
                ((TextView) refusal.findViewById(R.id.tvMessage)).getText().toString());
        assertEquals("Nạp thêm", ((TextView) refusal.findViewById(R.id.btnPositive)).getText().toString());
        refusal.findViewById(R.id.btnPositive).performClick();
        Intent topup = started(browse);
        assertEquals(TopupActivity.class.getName(), topup.getComponent().getClassName());
        // The default of 0 differs from the expected -1, so a missing extra fails this check.
        assertEquals(-1, topup.getIntExtra("KEY_TOPUP_TYPE", 0));
    }

    @Test
    public void aPaidPurchaseUnlocksTheFilmAndTheSeriesOfItsPack() {
        signIn(PHONE, PASSWORD);
        startApp();
        // Billing is set to paid before the purchase; @After resets it.
        server.setBillingPaid(true);
        MovieDetailActivity detail = openDetail("p101", false);
        // A film offers three choices: itself, Gói Phim and Gói VIP; index 1 buys Gói Phim at
        // 80.000 VNĐ for one month.
        buy(detail, List.of("Mùa hè ở Đà Lạt", "Gói Phim", "Gói VIP"), 1, "Gói Phim", "80.000 VNĐ", "1 tháng");

        idleUntil("the success", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        // After the success dialog, 1500 ms pass before the watch button is expected to read Xem
        // ngay and both purchase dialogs to be closed.
        elapse(1500);
        idleUntil("the film unlocked", () -> "Xem ngay".equals(text(detail, R.id.tvWatchNow)));
        assertNull(shown(detail, PaymentConfirmationFragment.TAG));
        assertNull(shown(detail, PackageSelectionFragment.TAG));
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        idleUntil("the film player", () -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent player = started(detail);
        assertEquals(DrmMoviePlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("p101", ((ProgramDTO) player.getParcelableExtra("KEY_PROGRAM")).getId());

        // The series sr01 belongs to the bought pack, so it opens unlocked with its six episodes
        // and no second purchase.
        MovieDetailActivity series = openDetail("sr01", true);
        RecyclerView episodes = series.findViewById(R.id.rvEpisodes);
        assertEquals(6, episodes.getAdapter().getItemCount());
        assertEquals("Xem ngay", text(series, R.id.tvWatchNow));
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        idleUntil("the series player", () -> shadowOf(series).peekNextStartedActivity() != null);
        Intent seriesPlayer = started(series);
        assertEquals(DrmSeriesPlayerActivity.class.getName(), seriesPlayer.getComponent().getClassName());
        // The series player gets a program whose series id is sr01.
        assertEquals("sr01", ((ProgramDTO) seriesPlayer.getParcelableExtra("KEY_PROGRAM")).getSeriesId());
    }
}
