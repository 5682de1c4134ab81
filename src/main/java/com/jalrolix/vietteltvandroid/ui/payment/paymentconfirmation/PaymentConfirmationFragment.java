/*
 * Shows a dialog that confirms the purchase of one rental period of a product, and drives the buy
 * flow. The product and rental period arrive as fragment arguments. Tapping buy opens a second
 * confirmation dialog. Confirming there either creates a purchase id and then a payment, or sends
 * one upselling request; each goes through the presenter, with a loading dialog shown until its
 * callback arrives. Success shows a short alert, posts a purchase-state event and closes the
 * dialog fragments. Failure shows a toast, an error dialog or a top-up offer, and backing out
 * reveals the earlier package dialog again.
 */
package com.jalrolix.vietteltvandroid.ui.payment.paymentconfirmation;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belretra.viettelottcommons.WindmillConfiguration;
import com.jalrolix.vietteltvandroid.R;
import com.jalrolix.vietteltvandroid.base.fragment.BaseVipeDialogFragment;
import com.jalrolix.vietteltvandroid.pojo.dto.PriceDTO;
import com.jalrolix.vietteltvandroid.pojo.dto.ProductDTO;
import com.jalrolix.vietteltvandroid.pojo.dto.RentalPeriodDTO;
import com.jalrolix.vietteltvandroid.pojo.message.PurchaseStateMessage;
import com.jalrolix.vietteltvandroid.pojo.request.CreatePaymentReq;
import com.jalrolix.vietteltvandroid.pojo.request.CreatePurchaseReq;
import com.jalrolix.vietteltvandroid.pojo.request.UpSellingReq;
import com.jalrolix.vietteltvandroid.pojo.response.CreatePaymentResponse;
import com.jalrolix.vietteltvandroid.pojo.response.CreatePurchaseResponse;
import com.jalrolix.vietteltvandroid.ui.payment.packagedetails.PackageDetailsFragment;
import com.jalrolix.vietteltvandroid.ui.payment.packageselection.PackageSelectionFragment;
import com.jalrolix.vietteltvandroid.ui.topup.TopupActivity;
import com.jalrolix.vietteltvandroid.utils.AppUtils;
import com.jalrolix.vietteltvandroid.utils.AuthManager;
import com.jalrolix.vietteltvandroid.utils.CacheHelper;
import com.jalrolix.vietteltvandroid.utils.DialogUtils;
import com.jalrolix.vietteltvandroid.utils.SecurityUtils;
import com.jalrolix.vietteltvandroid.utils.TimeManager;
import com.jalrolix.vietteltvandroid.widgets.ConfirmDialog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PaymentConfirmationFragment extends BaseVipeDialogFragment<PaymentConfirmationContract.Presenter>
        implements PaymentConfirmationContract.View {
    public static final String TAG = PaymentConfirmationFragment.class.getSimpleName();

    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvPackageTitle)
    TextView tvPackageTitle;
    @BindView(R.id.tvOriginalPrice)
    TextView tvPrice;
    @BindView(R.id.tvDiscount)
    TextView tvDiscount;
    @BindView(R.id.tvFinalPrice)
    TextView tvTotalPrice;
    @BindView(R.id.tvDuration)
    TextView tvDuration;
    @BindView(R.id.btnBuy)
    TextView btnBuy;

    /**
     * The rental period being bought. Its display string must hold price and duration separated by
     * "/", and its price list must have at least one entry, because the payment request reads the
     * first entry.
     */
    private RentalPeriodDTO mRentalPeriod;
    /**
     * The product being bought. For single-program products the program name is shown as the title
     * instead of the product name.
     */
    private ProductDTO mProduct;

    /**
     * When true, confirming sends the upselling request instead of the purchase-then-payment
     * sequence. It defaults to false when the argument is absent.
     */
    private boolean isUpselling;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_payment_confirmation;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read only when the rental period key is present; otherwise both model
        // fields stay null. initUI dereferences both, so callers must supply the rental period and
        // the product together.
        if (getArguments() != null && getArguments().containsKey("KEY_RENTAL_PERIOD")) {
            mRentalPeriod = getArguments().getParcelable("KEY_RENTAL_PERIOD");
            mProduct = getArguments().getParcelable("KEY_PRODUCT");
            isUpselling = getArguments().getBoolean("IS_UPSELLING", false);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onActivityCreated runs after the view hierarchy has been created, so initUI can use the
        // bound TextViews here.
        initUI();
    }

    @Override
    protected int getBackgroundColorResId() {
        return android.R.color.transparent;
    }

    private void initUI() {
        tvTitle.setText(getString(R.string.payment_confirmation));
        tvPackageTitle.setText(mProduct.isSingle() ? mProduct.getProgramName() : mProduct.getName());

        // The display is split on "/". For example, "10000/30 days" gives "10000" for both the
        // original and the final price, and "30 days" for the duration. The discount view is left
        // as laid out.
        String[] arrPrice = mRentalPeriod.getDisplay().split("/");
        tvPrice.setText(arrPrice[0]);
        tvTotalPrice.setText(arrPrice[0]);
        tvDuration.setText(arrPrice[1]);
        btnBuy.requestFocus();
    }

    /**
     * Cancelling this dialog re-shows the earlier package dialog, the same way the back button
     * does.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        showPreviousDialog();
    }

    @OnClick(R.id.btnBack)
    public void back() {
        // Dismisses this dialog first, then reveals the package dialog that was hidden behind it.
        dismiss();
        showPreviousDialog();
    }


    @OnClick(R.id.btnBuy)
    public void buy() {
        showConfirmDialog();
    }

    /**
     * Builds a plain Dialog that repeats the title, price and duration from initUI. The network
     * request is held back until the user confirms in this dialog.
     */
    private void showConfirmDialog() {
        Dialog dialog = new Dialog(self);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_confirm_payment);
        dialog.setCancelable(true);

        TextView tvPackageTitle = (TextView) dialog.findViewById(R.id.tvPackageTitle);
        TextView tvOriginalPrice = (TextView) dialog.findViewById(R.id.tvOriginalPrice);
        TextView tvFinalPrice = (TextView) dialog.findViewById(R.id.tvFinalPrice);
        TextView tvDuration = (TextView) dialog.findViewById(R.id.tvDuration);

        TextView btnCancel = (TextView) dialog.findViewById(R.id.btnCancel);
        TextView btnConfirm = (TextView) dialog.findViewById(R.id.btnConfirm);

        String[] arrPrice = mRentalPeriod.getDisplay().split("/");
        tvPackageTitle.setText(mProduct.isSingle() ? mProduct.getProgramName() : mProduct.getName());
        tvOriginalPrice.setText(arrPrice[0]);
        tvFinalPrice.setText(arrPrice[0]);
        tvDuration.setText(arrPrice[1]);

        btnCancel.setOnClickListener(view -> dialog.cancel());

        // Confirm also closes through cancel(), so the cancel listener set below runs for this
        // path too.
        btnConfirm.setOnClickListener(view -> {
            dialog.cancel();
            if (!isUpselling) {
                createPurchaseId();
            } else {
                upSelling();
            }
        });

        // Whenever this dialog is cancelled, focus returns to the buy button of the screen
        // underneath.
        dialog.setOnCancelListener(dialogInterface -> btnBuy.requestFocus());
        dialog.show();
        // Focus moves into the new dialog's title so the buy button does not keep it while the
        // dialog is open.
        btnBuy.clearFocus();
        tvPackageTitle.requestFocus();
    }

    /**
     * Signs the request. The client id, product id, server-adjusted timestamp and a fresh nonce
     * are joined in that order and passed with the token secret to SecurityUtils. For example,
     * client id "c", product id "p", time 1000 and nonce "n" give data "cp1000n". The request then
     * carries the same ts and nonce that went into the hash.
     */
    private void createPurchaseId() {
        long ts = TimeManager.getInstance().getServerCurrentTimeMillis();
        String nonce = AppUtils.generateNonce();
        String data = WindmillConfiguration.clientId + mProduct.getId() + ts + nonce;
        String key = CacheHelper.getInstance().getAuthInfo().getTokenSecret();
        String hash = SecurityUtils.getScretKey(data, key);


        CreatePurchaseReq purchaseReq = new CreatePurchaseReq();
        purchaseReq.setAccessToken(AuthManager.getInstance().getAccesToken());
        purchaseReq.setHash(hash);
        purchaseReq.setTimeStamp(ts);
        purchaseReq.setClientId(WindmillConfiguration.clientId);
        purchaseReq.setProductId(mProduct.getId());
        purchaseReq.setProductName(mProduct.getName());
        purchaseReq.setProductCategory("vod");
        purchaseReq.setProductType(mProduct.getType());
        purchaseReq.setNonce(nonce);
        // The period is narrowed to int for the request.
        purchaseReq.setRentalPeriod((int) mRentalPeriod.getPeriod());
        purchaseReq.setUnit(mRentalPeriod.getUnit());
        // Auto renewal is sent as "T" on every purchase.
        purchaseReq.setAutoRenewal("T");
        purchaseReq.setContentId(mProduct.getProgramId());
        getPresenter().createPurchaseId(purchaseReq);
        // createPurchaseIdCallback closes this loading dialog; the callback is delivered through
        // the main-thread scheduler after the request completes.
        showLoadingDialog();
    }

    @Override
    public void createPurchaseIdCallback(CreatePurchaseResponse purchaseIdResponse, String error) {
        dismissLoadingDialog();
        if (purchaseIdResponse != null) {
            createPayment(purchaseIdResponse);
        } else {
            showErrorToast(error);
        }
    }

    /**
     * Currency and price come from the first entry of the rental period's price list, and the
     * price is sent as the phone price. The interactor falls back to the wallet price only when
     * this phone price is not positive.
     */
    private void createPayment(CreatePurchaseResponse purchaseIdResponse) {
        CreatePaymentReq createPaymentReq = new CreatePaymentReq();
        createPaymentReq.setAccessToken(AuthManager.getInstance().getAccesToken());
        createPaymentReq.setSaleCode("ANDROID_TV");
        createPaymentReq.setCouponTxId("");
        createPaymentReq.setCurrency(mRentalPeriod.getPrices().get(0).getCurrency());
        createPaymentReq.setProductId(mProduct.getId());
        createPaymentReq.setProductName(mProduct.getName());
        createPaymentReq.setProductCategory("vod");
        createPaymentReq.setProductType(mProduct.getType());
        createPaymentReq.setPhonePrice(mRentalPeriod.getPrices().get(0).getPrice());
        createPaymentReq.setPurchaseId(purchaseIdResponse.getId());

        getPresenter().createPayment(createPaymentReq);
        showLoadingDialog();
    }

    @Override
    public void createPaymentCallback(CreatePaymentResponse purchaseIdResponse, String error) {
        dismissLoadingDialog();
        if (purchaseIdResponse != null) {
            showSuccessDialog();
        } else {
            if (!CacheHelper.getInstance().getAccountInfo().isViettelSubscriber()) {
                ConfirmDialog confirmDialog = new ConfirmDialog(getActivity());
                confirmDialog.setTexts(getString(R.string.notification), AppUtils.getStringResourceByName(self, error),
                        getString(R.string.topup_more), getString(R.string.close));
                confirmDialog.setOnConfirmDialogButtonClickedListener(() -> {
                    // The subscriber check is repeated when the button is pressed, reading the
                    // cached account info again at that moment.
                    if (!CacheHelper.getInstance().getAccountInfo().isViettelSubscriber()) {
                        Intent intent = new Intent(self, TopupActivity.class);
                        intent.putExtra("KEY_TOPUP_TYPE", -1);
                        startActivityForResult(intent, 220);
                    }
                });
                confirmDialog.show();
            } else {
                showErrorDialog(error);
            }
        }
    }

    /**
     * Shared success path for both the purchase flow and upselling.
     */
    private void showSuccessDialog() {
        Dialog alertDialog = DialogUtils.alert(self, getString(R.string.payment_successful));
        // After 1500 ms the alert and this dialog are closed, and a PurchaseStateMessage with
        // state 382 is posted on the default EventBus for listeners elsewhere. Every
        // DialogFragment left in this fragment manager is then dismissed with state loss allowed,
        // including package dialogs held by the same manager.
        new Handler().postDelayed(() -> {
            alertDialog.cancel();
            dismiss();
            PurchaseStateMessage purchaseStateMessage = new PurchaseStateMessage();
            purchaseStateMessage.state = 382;
            EventBus.getDefault().post(purchaseStateMessage);
            List<Fragment> fragments = getFragmentManager().getFragments();
            for (Fragment fragment : fragments) {
                if (fragment instanceof DialogFragment) {
                    ((DialogFragment) fragment).dismissAllowingStateLoss();
                }
            }
        }, 1500);
    }

    /**
     * Upselling sends a single request with no hash and no purchase id: the product, rental period
     * and unit, plus the same sale code and empty coupon id as createPayment.
     */
    private void upSelling() {
        UpSellingReq upSellingReq = new UpSellingReq();
        upSellingReq.setAccessToken(AuthManager.getInstance().getAccesToken());
        upSellingReq.setSaleCode("ANDROID_TV");
        upSellingReq.setCouponTxId("");
        upSellingReq.setUnit(mRentalPeriod.getUnit());
        upSellingReq.setProductId(mProduct.getId());
        upSellingReq.setRentalPeriod((int) mRentalPeriod.getPeriod());

        getPresenter().upSelling(upSellingReq);
        showLoadingDialog();
    }

    @Override
    public void upSellingCallback(boolean isSuccessful, String error) {
        dismissLoadingDialog();
        if (isSuccessful) {
            showSuccessDialog();
        } else {
            showErrorToast(error);
        }
    }

    /**
     * Looks up the earlier dialog by tag in the same fragment manager, trying package details
     * first and then package selection. If neither is found, nothing is shown.
     */
    private void showPreviousDialog() {
        Fragment f = getFragmentManager().findFragmentByTag(PackageDetailsFragment.TAG);
        if (f == null) {
            f = getFragmentManager().findFragmentByTag(PackageSelectionFragment.TAG);
        }
        if (f != null) {
            getFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(R.anim.fade_in, R.anim.fade_out)
                    .show(f)
                    .commit();
        }
    }
}
