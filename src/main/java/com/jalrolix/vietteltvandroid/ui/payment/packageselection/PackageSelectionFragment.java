/*
 * Shows a horizontal list of products passed in as PACKS. Moving over an item fills the package
 * title and description, and clicking it hides this dialog and opens PackageDetailsFragment with
 * that product. This dialog is hidden, not removed, so the details dialog can find it by TAG and
 * show it again. Closing either posts a PurchaseStateMessage with state 737 on the default
 * EventBus, or re-shows the PurchaseWarningDialog this dialog was opened from.
 * FROM_PURCHASE_WARNING decides which of the two.
 */
package com.jalrolix.vietteltvandroid.ui.payment.packageselection;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalrolix.vietteltvandroid.R;
import com.jalrolix.vietteltvandroid.base.fragment.BaseDialogFragment;
import com.jalrolix.vietteltvandroid.pojo.dto.ProductDTO;
import com.jalrolix.vietteltvandroid.pojo.message.PurchaseStateMessage;
import com.jalrolix.vietteltvandroid.ui.adapter.PackageAdapter;
import com.jalrolix.vietteltvandroid.ui.payment.packagedetails.PackageDetailsFragment;
import com.jalrolix.vietteltvandroid.widgets.PurchaseWarningDialog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PackageSelectionFragment extends BaseDialogFragment {

    /**
     * Tag used both to show this dialog and, by PackageDetailsFragment, to find it again.
     */
    public static final String TAG = PackageSelectionFragment.class.getSimpleName();
    @BindView(R.id.rvPackages)
    RecyclerView rvPackages;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvGuide)
    TextView tvGuide;
    @BindView(R.id.tvPackageTitle)
    TextView tvPackageTitle;
    @BindView(R.id.tvDescription)
    TextView tvDescription;
    PackageAdapter packageAdapter;
    /**
     * Adapter position of the last clicked product. It defaults to 0, so the first item gets focus
     * when the list first appears.
     */
    int mChoice;
    List<ProductDTO> mPacks;

    // true when closing should return to the purchase warning dialog
    private boolean mFromPurchaseWarning;
    private boolean isUpselling;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_package_selection;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The back key and outside touches no longer cancel the dialog, so leaving goes through
        // close().
        setCancelable(false);
        if (getArguments() != null && getArguments().containsKey("PACKS")) {
            // All three values are read only when PACKS is present. Otherwise mPacks is null and
            // both flags are false.
            mPacks = getArguments().getParcelableArrayList("PACKS");
            mFromPurchaseWarning = getArguments().getBoolean("FROM_PURCHASE_WARNING", false);
            isUpselling = getArguments().getBoolean("IS_UPSELLING", false);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initUI();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Runs when PackageDetailsFragment shows this dialog again. Focus returns to the clicked
        // item if its row is laid out.
        if (!hidden && rvPackages.findViewHolderForAdapterPosition(mChoice) != null) {
            rvPackages.findViewHolderForAdapterPosition(mChoice).itemView
                    .findViewById(R.id.tvName).requestFocus();
        }
    }

    private void initUI() {
        tvTitle.setText(getString(R.string.select_package));
        // The upselling flag changes only the guide text here. It is also forwarded to the details
        // dialog.
        tvGuide.setText(isUpselling ? R.string.upselling_guide : R.string.select_package_guide);
        // An existing adapter is reused when initUI runs again on this instance, so the product
        // list is not rebuilt.
        if (packageAdapter == null) {
            packageAdapter = new PackageAdapter(getActivity(), mPacks);
        }
        rvPackages.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        rvPackages.setAdapter(packageAdapter);
        packageAdapter.setListener(new PackageAdapter.IPackageAdapter() {
            @Override
            public void onItemSelected(ProductDTO product) {
                tvPackageTitle.setText(product.getName());
                tvDescription.setText(product.getDescription());
            }

            @Override
            public void onItemClicked(ProductDTO product, int position) {
                mChoice = position;
                showNext(product);
            }
        });

        // Posting waits until the RecyclerView has laid out its rows. Before that,
        // findViewHolderForAdapterPosition returns null.
        rvPackages.post(() -> {
            if (rvPackages.findViewHolderForAdapterPosition(mChoice) != null) {
                rvPackages.findViewHolderForAdapterPosition(mChoice).itemView
                        .findViewById(R.id.tvName).requestFocus();
            }
        });
    }

    public void showNext(ProductDTO product) {
        // hide() keeps the fragment registered under TAG so that it can be shown again later.
        getFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.fade_in, R.anim.fade_out)
                .hide(this)
                .commit();
        // Only products with rental periods open the details dialog.
        if (product.getRentalPeriods() != null) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("KEY_PRODUCT", product);
            bundle.putBoolean("IS_UPSELLING", isUpselling);
            PackageDetailsFragment packageDetailsDialog = new PackageDetailsFragment();
            packageDetailsDialog.setArguments(bundle);
            packageDetailsDialog.show(getFragmentManager(), PackageDetailsFragment.TAG);
        }

    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Same routing as close(), but without dismiss(), because cancelling already dismisses the
        // dialog.
        if (!mFromPurchaseWarning) {
            PurchaseStateMessage purchaseStateMessage = new PurchaseStateMessage();
            purchaseStateMessage.state = 737;
            EventBus.getDefault().post(purchaseStateMessage);
        } else {
            showPreviousDialog();
        }
    }

    @OnClick(R.id.btnClose)
    public void close() {
        // If this dialog was not opened from the purchase warning, the state-737 message is posted
        // to EventBus subscribers. Otherwise the warning dialog is shown again.
        if (!mFromPurchaseWarning) {
            PurchaseStateMessage purchaseStateMessage = new PurchaseStateMessage();
            purchaseStateMessage.state = 737;
            EventBus.getDefault().post(purchaseStateMessage);
        } else {
            showPreviousDialog();
        }
        dismiss();
    }

    private void showPreviousDialog() {
        Fragment fragment = getFragmentManager().findFragmentByTag(PurchaseWarningDialog.TAG);
        if (fragment != null) {
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.fade_in, R.anim.fade_out)
                    .show(fragment)
                    .commit();
            // Focus moves to the warning dialog's back button, but only when the tagged fragment
            // really is a PurchaseWarningDialog.
            if (fragment instanceof PurchaseWarningDialog) {
                ((PurchaseWarningDialog) fragment).focusOnBackButton();
            }
        }
    }
}
