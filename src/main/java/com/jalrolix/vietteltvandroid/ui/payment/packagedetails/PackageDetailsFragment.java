/*
 * Takes a product and an upselling flag from its arguments and passes them on to the payment
 * confirmation dialog. When its activity is created it removes itself from the fragment manager
 * and asks the product for its rental period for payment. If there is none, it shows a toast and
 * goes back. Otherwise it bundles the product, the period and the flag under the same keys it read
 * and shows PaymentConfirmationFragment. Back and cancel re-show the dialog stored under
 * PackageSelectionFragment.TAG, so both dialogs must share one fragment manager.
 */
package com.jalrolix.vietteltvandroid.ui.payment.packagedetails;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalrolix.vietteltvandroid.R;
import com.jalrolix.vietteltvandroid.base.fragment.BaseDialogFragment;
import com.jalrolix.vietteltvandroid.pojo.dto.ProductDTO;
import com.jalrolix.vietteltvandroid.pojo.dto.RentalPeriodDTO;
import com.jalrolix.vietteltvandroid.ui.adapter.ChildPackageAdapter;
import com.jalrolix.vietteltvandroid.ui.payment.packageselection.PackageSelectionFragment;
import com.jalrolix.vietteltvandroid.ui.payment.paymentconfirmation.PaymentConfirmationFragment;
import com.jalrolix.vietteltvandroid.ui.payment.paymentconfirmation.PaymentConfirmationPresenter;
import com.jalrolix.vietteltvandroid.widgets.CustomConstraintLayout;

public class PackageDetailsFragment extends BaseDialogFragment {

    /**
     * Tag under which this dialog is added to the fragment manager.
     */
    public static final String TAG = PackageDetailsFragment.class.getSimpleName();
    private ChildPackageAdapter packageAdapter;
    @BindView(R.id.parentView)
    CustomConstraintLayout parentView;
    @BindView(R.id.rvPackages)
    RecyclerView rvPackage;
    @BindView(R.id.etPromotionCode)
    TextView etPromotionCode;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvDescription)
    TextView tvDescription;
    @BindView(R.id.btnBack)
    TextView btnBack;
    @BindView(R.id.btnPositive)
    TextView btnContinue;
    /**
     * Adapter position of the last clicked rental period. It starts at 0 and is used to bring
     * focus back to that row when the dialog is shown again.
     */
    private int mChoice;
    private ProductDTO mProduct;
    /**
     * Passed on unchanged to the confirmation dialog under IS_UPSELLING.
     */
    private boolean isUpselling;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_package_details;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both fields are read only when KEY_PRODUCT is present. Otherwise mProduct stays null and
        // isUpselling stays false.
        if (getArguments() != null && getArguments().containsKey("KEY_PRODUCT")) {
            mProduct = getArguments().getParcelable("KEY_PRODUCT");
            isUpselling = getArguments().getBoolean("IS_UPSELLING", false);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Passing true skips any user choice and uses the product's own rental period for payment.
        gotoPaymentConfirmation(true);
    }

    private void init() {
        if (mProduct != null && mProduct.getRentalPeriods() != null) {
            tvTitle.setText(mProduct.getName());
            tvDescription.setText(mProduct.getDescription());
            packageAdapter = new ChildPackageAdapter(getActivity(), mProduct);
            rvPackage.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
            rvPackage.setAdapter(packageAdapter);
            packageAdapter.setListener(new ChildPackageAdapter.IChildPackageAdapter() {
                @Override
                public void onItemSelected(RentalPeriodDTO item) {

                }

                @Override
                public void onItemClicked(RentalPeriodDTO item, int position) {
                    mChoice = position;
                    gotoPaymentConfirmation(false);
                }
            });
            rvPackage.post(() -> {
                if (rvPackage.findViewHolderForAdapterPosition(mChoice) != null) {
                    rvPackage.findViewHolderForAdapterPosition(mChoice).itemView
                            .findViewById(R.id.llWrapper).requestFocus();
                }
            });
        }

        parentView.setOnFocusSearchListener((focused, direction) -> {
            if (focused.getId() == R.id.llWrapper && direction == View.FOCUS_DOWN) {
                rvPackage.post(() -> rvPackage.findViewHolderForAdapterPosition(packageAdapter.getSelectedPosition()).itemView
                        .findViewById(R.id.llWrapper).setSelected(true));
            }
            return null;
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // focus is restored only when the row at mChoice exists.
        if (!hidden && rvPackage.findViewHolderForAdapterPosition(mChoice) != null) {
            rvPackage.findViewHolderForAdapterPosition(mChoice).itemView
                    .findViewById(R.id.llWrapper).requestFocus();
        }
    }

    @OnClick(R.id.btnBack)
    public void back() {
        // Dismiss first, then re-show the selection dialog that was hidden when this one opened.
        dismiss();
        showPreviousDialog();
    }

    @OnClick(R.id.btnPositive)
    public void onClickContinue() {
        // Uses the adapter's selected item instead of the product's payment period.
        gotoPaymentConfirmation(false);
    }

    @Override
    protected int getBackgroundColorResId() {
        return android.R.color.transparent;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Cancelling ends in the same place as back(): the selection dialog is shown again.
        showPreviousDialog();
    }

    /**
     * With goDirectly true, the period comes from mProduct and this fragment is removed first.
     * With false, it comes from packageAdapter's selection and this fragment stays.
     */
    private void gotoPaymentConfirmation(boolean goDirectly) {
        if (goDirectly) {
            // The removal is committed before the confirmation dialog is shown, so this dialog
            // does not stay underneath it.
            final FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.remove(this);
            transaction.commit();
        }

        final RentalPeriodDTO mRentalPeriodDTO = goDirectly ? mProduct.getRentalPeriodForPayment() : packageAdapter.getSelectedItem();

        // With no period there is nothing to pay for. back() dismisses this dialog and restores
        // the selection dialog.
        if (mRentalPeriodDTO == null) {
            Toast.makeText(getActivity(), getString(R.string.pack_not_invalid), Toast.LENGTH_SHORT).show();
            back();
        } else {
            Bundle bundle = new Bundle();
            bundle.putParcelable("KEY_PRODUCT", mProduct);
            // Computes the same value as mRentalPeriodDTO.
            bundle.putParcelable("KEY_RENTAL_PERIOD", goDirectly ? mProduct.getRentalPeriodForPayment() : packageAdapter.getSelectedItem());
            bundle.putBoolean("IS_UPSELLING", isUpselling);
            PaymentConfirmationPresenter paymentConfirmationPresenter = new PaymentConfirmationPresenter();
            // The presenter supplies the fragment instance. The cast requires it to be a
            // PaymentConfirmationFragment.
            PaymentConfirmationFragment fragment = (PaymentConfirmationFragment) paymentConfirmationPresenter.getFragment();
            fragment.setArguments(bundle);
            fragment.show(getFragmentManager(), PaymentConfirmationFragment.TAG);
        }
    }

    private void showPreviousDialog() {
        // Looks up the dialog by tag and does nothing when no fragment has that tag.
        Fragment fragment = getFragmentManager().findFragmentByTag(PackageSelectionFragment.TAG);
        if (fragment != null) {
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.fade_in, R.anim.fade_out)
                    .show(fragment)
                    .commit();
        }
    }
}
