package com.jalrolix.vietteltvandroid.base.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v17.leanback.app.RowsSupportFragment;
import android.support.v17.leanback.widget.ArrayObjectAdapter;
import android.support.v17.leanback.widget.ListRowPresenter;
import android.view.View;

import com.jalrolix.vietteltvandroid.base.activity.BaseFragmentActivity;
import com.jalrolix.vietteltvandroid.widgets.CustomListRowPresenter;

/**
 * Base for leanback rows screens. Subclasses tune the row presenter and the grid by overriding the
 * bnr/brn hook methods, which default to the constants above.
 */
public class BaseNormalRowsFragment extends RowsSupportFragment {
    protected static final int HORIZONTAL_OFFSET_PERCENT = 50;
    protected static final int VERTICAL_OFFSET_PERCENT = 50;
    protected static final int ITEM_HORIZONTAL_SPACE = 0;
    protected static final int ITEM_VERTICAL_SPACE = 0;
    protected static final int HORIZONTAL_PADDING = 0;
    protected static final int ZOOM_FACTOR = 1;

    private ArrayObjectAdapter mBnrRowsAdapter;
    private CustomListRowPresenter mBnrListRowPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The hooks are read here, inside a subclass's super.onCreate call, so an override must
        // not depend on fields that the subclass sets after calling super.
        mBnrListRowPresenter = new CustomListRowPresenter(getContext(),
                bnrZoomFactor());
        mBnrListRowPresenter.setHorizontalSpace(bnrRowItemHorizontalSpace());
        mBnrListRowPresenter.setVerticalSpace(brnRowItemVerticalSpace());
        mBnrListRowPresenter.setShadowEnabled(bnrEnableShadow());
        mBnrListRowPresenter.setSelectEffectEnabled(bnrDimUnselectedRows());
        mBnrListRowPresenter.enableChildRoundedCorners(false);
        mBnrListRowPresenter.setEnableHorizontalAlignment(bnrEnableHorizontalAlignment());
        mBnrListRowPresenter.setWindowAlignmentOffsetPercent(bnrHorizontalWindowAlignmentOffsetPercent());
        mBnrRowsAdapter = new ArrayObjectAdapter(mBnrListRowPresenter);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Right padding is half the left, using integer division: a hook value of 40 gives 40 left
        // and 20 right, and a value of 5 gives 5 and 2.
        getVerticalGridView().setPadding(bnrHorizontalPadding(), 0, bnrHorizontalPadding() / 2, 0);
        // These grid settings apply only when the vertical-alignment hook returns true. Otherwise
        // the grid keeps its own defaults.
        if (bnrEnableVerticalAlignment()) {
            getVerticalGridView().setWindowAlignment(3);
            getVerticalGridView().setFocusScrollStrategy(0);
            getVerticalGridView().setItemAlignmentOffsetPercent(bnrVerticalItemAlignmentOffsetPercent());
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter was built in onCreate, which always runs first, so it is non-null here.
        setAdapter(mBnrRowsAdapter);
    }

    protected BaseFragmentActivity getBaseFragmentActivity() {
        return (BaseFragmentActivity) getActivity();
    }

    /**
     * Returns null if called before onCreate.
     */
    protected ArrayObjectAdapter getRowsAdapter() {
        return mBnrRowsAdapter;
    }

    protected int bnrZoomFactor() {
        return ZOOM_FACTOR;
    }

    protected boolean bnrEnableShadow() {
        return true;
    }

    protected boolean bnrDimUnselectedRows() {
        return false;
    }

    protected ListRowPresenter getBnrCustomListRowPresenter() {
        return mBnrListRowPresenter;
    }

    protected int bnrRowItemHorizontalSpace() {
        return ITEM_HORIZONTAL_SPACE;
    }

    protected int brnRowItemVerticalSpace() {
        return ITEM_VERTICAL_SPACE;
    }

    protected int bnrHorizontalPadding() {
        return HORIZONTAL_PADDING;
    }

    protected boolean bnrEnableVerticalAlignment() {
        return true;
    }

    protected boolean bnrEnableHorizontalAlignment() {
        return true;
    }

    protected float bnrHorizontalWindowAlignmentOffsetPercent() {
        return HORIZONTAL_OFFSET_PERCENT;
    }

    protected float bnrVerticalItemAlignmentOffsetPercent() {
        return VERTICAL_OFFSET_PERCENT;
    }

    /**
     * Selects the row first and then the item inside it, both without smooth scrolling.
     */
    public void setSelected(int bnrSelectedRow, int bnrSelectedItem) {
        ListRowPresenter.SelectItemViewHolderTask task = new ListRowPresenter.SelectItemViewHolderTask(bnrSelectedItem);
        task.setSmoothScroll(false);
        setSelectedPosition(bnrSelectedRow, false, task);
    }
}
