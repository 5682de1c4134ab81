/*
 * Shows purchased packs in a three-column grid and keeps either only single packs or only
 * non-single packs, depending on the KEY_SINGLE_PACK argument. The owner receives onCreated once
 * the view exists and then supplies products through showData. While started, the fragment listens
 * on the default EventBus and moves selection back to the first item for one kind of event.
 */
package com.jalrolix.vietteltvandroid.ui.account.transactionhistory;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v17.leanback.widget.ArrayObjectAdapter;
import android.view.View;

import com.jalrolix.vietteltvandroid.R;
import com.jalrolix.vietteltvandroid.base.fragment.BaseNormalVerticalGridFragment;
import com.jalrolix.vietteltvandroid.pojo.dto.ProductDTO;
import com.jalrolix.vietteltvandroid.pojo.model.BusEvent;
import com.jalrolix.vietteltvandroid.ui.presenter.PackPresenter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PurchasedPacksFragment extends BaseNormalVerticalGridFragment {
    private ArrayObjectAdapter mItemsAdapter;
    private OnChildFragmentStateChangedListener mOnChildFragmentStateChangedListener;
    /**
     * Read from the arguments in onCreate; it stays false when there are no arguments or the key
     * is absent.
     */
    private boolean isSinglePack;

    public void setOnChildFragmentStateChangedListener(OnChildFragmentStateChangedListener onChildFragmentStateChangedListener) {
        this.mOnChildFragmentStateChangedListener = onChildFragmentStateChangedListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            isSinglePack = getArguments().getBoolean("KEY_SINGLE_PACK", false);
        }
        mItemsAdapter = new ArrayObjectAdapter(new PackPresenter(getActivity(), false, false));
        setAdapter(mItemsAdapter);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getVerticalGridView().setItemAlignmentOffsetPercent(98);
        if (mOnChildFragmentStateChangedListener != null)
            mOnChildFragmentStateChangedListener.onCreated();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with unregister in onStop, so events arrive only while the fragment is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BusEvent event) {
        // Only type 4 events with false content move selection back to position 0, and other
        // events are ignored. For type 4 the content must be a Boolean or the cast fails.
        if (event.getType() == 4) {
            if (!(Boolean) event.getContent()) {
                setSelectedPosition(0);
            }
        }
    }

    @Override
    protected boolean matchParent() {
        return true;
    }

    @Override
    protected int verticalPadding() {
        return getResources().getDimensionPixelSize(R.dimen._10sdp);
    }

    @Override
    protected int verticalSpacing() {
        return getResources().getDimensionPixelSize(R.dimen._10sdp);
    }

    @Override
    protected int horizontalSpacing() {
        return getResources().getDimensionPixelSize(R.dimen._10sdp);
    }

    @Override
    protected int windowAlignment() {
        return 3;
    }

    @Override
    protected int numberOfColumns() {
        return 3;
    }

    @Override
    protected int zoomFactor() {
        return 0;
    }

    public void showData(List<ProductDTO> productDTOS) {
        // The adapter is cleared first, so each call replaces the grid, and an empty list leaves
        // it empty.
        mItemsAdapter.clear();
        if (!productDTOS.isEmpty()) {
            for (ProductDTO productDTO : productDTOS) {
                // Keeps a product exactly when isSingle() equals isSinglePack: a single-pack
                // fragment keeps the single products and any other keeps the rest.
                if ((isSinglePack && productDTO.isSingle()) || (!isSinglePack && !productDTO.isSingle()))
                    mItemsAdapter.add(productDTO);
            }
        }
    }
}
