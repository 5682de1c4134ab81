/*
 * Shows the account's service packs in a three-column grid, fetching them through the presenter
 * once the view exists. Clicking a pack not yet bought opens a details dialog, and clicking a
 * bought auto-renewing pack opens a renew dialog that sends a toggle request. After a purchase
 * event or a successful toggle, reloadPacks clears ServicePacksManager's packs and fetches again;
 * the next showData moves the clicked pack to the front and focuses it. Bus events are received
 * only between onStart and onStop.
 */
package com.jalrolix.vietteltvandroid.ui.account.accountinfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v17.leanback.widget.ArrayObjectAdapter;
import android.support.v17.leanback.widget.ObjectAdapter;
import android.support.v17.leanback.widget.Presenter;
import android.support.v17.leanback.widget.Row;
import android.support.v17.leanback.widget.RowPresenter;
import android.util.Log;
import android.view.View;

import com.jalrolix.vietteltvandroid.R;
import com.jalrolix.vietteltvandroid.base.fragment.BaseVerticalGridFragment;
import com.jalrolix.vietteltvandroid.pojo.dto.ProductDTO;
import com.jalrolix.vietteltvandroid.pojo.message.PurchaseStateMessage;
import com.jalrolix.vietteltvandroid.pojo.model.BusEvent;
import com.jalrolix.vietteltvandroid.pojo.request.RenewPackReq;
import com.jalrolix.vietteltvandroid.ui.account.AccountActivity;
import com.jalrolix.vietteltvandroid.ui.payment.packagedetails.PackageDetailsFragment;
import com.jalrolix.vietteltvandroid.ui.presenter.PackPresenter;
import com.jalrolix.vietteltvandroid.utils.managers.ServicePacksManager;
import com.jalrolix.vietteltvandroid.widgets.PackageRenewDialog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fragment for PacksInfo
 */
public class PacksInfoFragment extends BaseVerticalGridFragment<PacksInfoContract.Presenter> implements PacksInfoContract.View {
    private ArrayObjectAdapter mItemsAdapter;

    private PackageRenewDialog mRenewDialog;

    private ProductDTO mClickedProduct;

    private boolean reloadAfterPurchase;

    private boolean isProductClickable = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The clickable flag defaults to true, and only an explicit KEY_PRODUCT_CLICKABLE argument
        // turns it off; it is handed to PackPresenter.
        if (getArguments() != null && getArguments().containsKey("KEY_PRODUCT_CLICKABLE")) {
            isProductClickable = getArguments().getBoolean("KEY_PRODUCT_CLICKABLE");
        }

        mItemsAdapter = new ArrayObjectAdapter(new PackPresenter(getActivity(),false, isProductClickable));
        setAdapter(mItemsAdapter);

        setOnItemViewClickedListener((Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) -> {
            if (item instanceof ProductDTO) {
                ProductDTO product = (ProductDTO) item;
                // Remembered for any click so a later reload or renew callback knows which pack to
                // update; bought packs without auto renewal open nothing.
                mClickedProduct = product;
                if (!product.isBought()) {
                    //open event detail dialog
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("KEY_PRODUCT", mClickedProduct);

                    PackageDetailsFragment packageDetailsDialog = new PackageDetailsFragment();
                    packageDetailsDialog.setArguments(bundle);
                    packageDetailsDialog.show(getFragmentManager(), PackageDetailsFragment.TAG);
                } else if (product.isBought() && product.isAutoRenew()) {
                    mRenewDialog = new PackageRenewDialog(getActivity(), product);
                    mRenewDialog.setOnConfirmDialogButtonClickedListener((renew) -> {
                        // A request goes out only when the choice differs from the pack's current
                        // flag, sent with the pack's purchase id and the choice as "T" or "F".
                        if (renew != product.isAutoRenew()) {
                            RenewPackReq renewPackReq = new RenewPackReq();
                            renewPackReq.purchaseId = product.getPurchaseInformation().getId();
                            renewPackReq.autoRenewal = renew ? "T" : "F";
                            getPresenter().toggleRenewPack(renewPackReq);
                        }
                    });
                    mRenewDialog.show();
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code is handled: RESULT_OK refetches the packs, and every other result,
        // cancel included, finishes the host activity.
        if (resultCode == Activity.RESULT_OK) {
            getPresenter().fetchPacks();
        } else {
            getActivity().finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPurchaseStateChanged(PurchaseStateMessage purchaseStateMessage) {
        // Only purchase messages with state 382 trigger a reload; others are ignored.
        if (purchaseStateMessage.state == 382) {
            reloadPacks();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BusEvent event) {
        // AccountActivity posts type 4 with false when its menu has finished opening, so the grid
        // selection returns to the first pack.
        if (event.getType() == 4) {
            boolean result = (boolean) event.getContent();
            if (!result) {
                setSelectedPosition(0);
            }
        }
    }

    private void reloadPacks() {
        ServicePacksManager.getInstance().emptyPacks();
        getPresenter().fetchPacks();
        // The flag is set after fetchPacks returns, so it only affects a showData call that
        // arrives after this point.
        reloadAfterPurchase = true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getPresenter().fetchPacks();
    }

    @Override
    public void showData(List<ProductDTO> packs) {
        // Results that arrive after the fragment is detached are dropped.
        if (isAdded()) {
            List<ProductDTO> mProducts = new ArrayList<>();
            for (ProductDTO pack : packs) {
                // Bought packs are always kept. An unbought pack is kept only if it has a monthly
                // rental period, no basic pack is bought, and its max screen is 0 or at least the
                // manager's; with a manager max of 2, packs with 0 or 4 stay and one with 1 is
                // dropped.
                if (pack.isBought()) {
                    mProducts.add(pack);
                } else {
                    if (pack.hasMonthRentalPeriod()) {
                        if ((pack.getMaxScreen() == 0 || pack.getMaxScreen() >= ServicePacksManager.getInstance().getMaxScreen())
                                && !ServicePacksManager.getInstance().isBasicPackBought()) {
                            mProducts.add(pack);
                        }
                    }
                }
            }

            // After a reload, the bought entry matching the clicked pack's id is moved to index 0,
            // so [A, B, C] with C clicked becomes [C, A, B].
            if (reloadAfterPurchase && mClickedProduct != null) {
                ProductDTO curPack = null;
                for (Iterator<ProductDTO> iterator = mProducts.iterator(); iterator.hasNext(); ) {
                    curPack = iterator.next();

                    if (curPack.isBought() && curPack.getId().equals(mClickedProduct.getId())) {
                        Log.i("curPack", curPack.getName());
                        iterator.remove();
                        break;
                    }
                }
                //put item at the head
                mProducts.add(0, curPack);
            }

            mItemsAdapter.clear();
            mItemsAdapter.addAll(0, mProducts);

            // A normal load inside AccountActivity sends focus back to the menu; a reload, or any
            // other host, clears the flag, scrolls to the top and focuses the first pack.
            if (getActivity() instanceof AccountActivity && !reloadAfterPurchase) {
                ((AccountActivity) getActivity()).focusOnCurrentMenuItem();
            } else {
                reloadAfterPurchase = false;
                getVerticalGridView().scrollToPosition(0);
                // Posted so the lookup runs after the scroll's layout pass; the view holder can
                // still be null, hence the check.
                getVerticalGridView().post(()->{
                    if (getVerticalGridView().findViewHolderForAdapterPosition(0) != null) {
                        getVerticalGridView().findViewHolderForAdapterPosition(0).itemView.requestFocus();
                    }
                });
            }
        }

    }

    @Override
    public void toggleRenewPackCallback(int autoRenew, String message) {
        // 1 means success, and the message shown is the cancel one because the dialog opens only
        // for auto-renewing packs. The local flag is flipped and that one cell is redrawn before a
        // full reload.
        if (autoRenew == 1) {
            showMessage(getString(R.string.cancel_auto_renew_successful));
            if (mRenewDialog != null && mRenewDialog.isShowing()) {
                mRenewDialog.cancel();
            }

            mClickedProduct.setAutoRenew(!mClickedProduct.isAutoRenew());
            mItemsAdapter.notifyArrayItemRangeChanged(mItemsAdapter.indexOf(mClickedProduct), 1);//update view

            reloadPacks();
        } else {
            showErrorToast(message);
        }
    }
    @Override
    protected void onRefuseLogin() {
        getActivity().finish();
    }
    /**
     * Items on the partial last row, 0 when it is full: 7 packs give 7 % 3 = 1, and 6 give 0.
     */
    public int getNumberOfLastRowItems() {
        return getAdapter().size() %numberOfColumns();
    }

    @Override
    public ObjectAdapter getAdapter() {
        return mItemsAdapter;
    }

    /**
     * Rows rounded up: 7 packs give 3 rows, 6 give 2, and an empty grid gives 0.
     */
    public int getNumberOfRows() {
        return mItemsAdapter.size()%numberOfColumns() == 0 ? mItemsAdapter.size()/numberOfColumns() : mItemsAdapter.size()/numberOfColumns()+1;
    }

    @Override
    protected boolean matchParent() {
        return true;
    }

    @Override
    protected int verticalPadding() {
        return 0;
    }

    @Override
    protected int verticalSpacing() {
        return getResources().getDimensionPixelSize(R.dimen._10sdp);
    }

    @Override
    protected int windowAlignment() {
        return 3;
    }

    @Override
    protected int horizontalSpacing() {
        return getResources().getDimensionPixelSize(R.dimen._10sdp);
    }

    /**
     * Used by the grid and by both row helpers, which AccountInfoFragment.handleFocus relies on.
     */
    @Override
    public int numberOfColumns() {
        return 3;
    }

    @Override
    protected int zoomFactor() {
        return 0;
    }

    @Override
    protected int itemAlignmentOffsetPercent() {
        return 100;
    }

    @Override
    protected int windowAlignmentOffsetPercent() {
        return 0;
    }
}
