/*
 * Sets up a leanback rows screen whose look comes from overridable hook methods. onCreate reads
 * the hooks once to build a CustomListRowPresenter and wrap it in an empty ArrayObjectAdapter.
 * onViewCreated sets the vertical grid's padding and alignment, and onActivityCreated attaches the
 * adapter. Subclasses add rows through getRowsAdapter, and setSelected jumps to a given row and
 * item.
 */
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
 * hook methods below, which default to the constants above.
 */
public class BaseNormalRowsFragment extends RowsSupportFragment {
    protected static final int HORIZONTAL_OFFSET_PERCENT = 50;
    protected static final int VERTICAL_OFFSET_PERCENT = 50;
    protected static final int ITEM_HORIZONTAL_SPACE = 0;
    protected static final int ITEM_VERTICAL_SPACE = 0;
    protected static final int HORIZONTAL_PADDING = 0;
    protected static final int ZOOM_FACTOR = 1;

    /**
     * Created in onCreate and attached only in onActivityCreated, so it is null before onCreate
     * runs; subclasses fill it with rows.
     */
    private ArrayObjectAdapter mRowsAdapter;
    private CustomListRowPresenter mListRowPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Each hook is read only here, so its value at onCreate time fixes the presenter's
        // settings until onCreate runs again.
        mListRowPresenter = new CustomListRowPresenter(getContext(),
                zoomFactor());
        mListRowPresenter.setHorizontalSpace(rowItemHorizontalSpace());
        mListRowPresenter.setVerticalSpace(rowItemVerticalSpace());
        mListRowPresenter.setShadowEnabled(enableShadow());
        mListRowPresenter.setSelectEffectEnabled(dimUnselectedRows());
        mListRowPresenter.enableChildRoundedCorners(false);
        mListRowPresenter.setEnableHorizontalAlignment(enableHorizontalAlignment());
        mListRowPresenter.setWindowAlignmentOffsetPercent(horizontalWindowAlignmentOffsetPercent());
        mRowsAdapter = new ArrayObjectAdapter(mListRowPresenter);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Right padding is half the left, by integer division: a horizontalPadding of 40 gives 40
        // left and 20 right, and 5 gives 5 and 2.
        getVerticalGridView().setPadding(horizontalPadding(), 0, horizontalPadding() / 2, 0);
        // Subclasses that return false keep the grid's default alignment and focus scrolling.
        if (enableVerticalAlignment()) {
            getVerticalGridView().setWindowAlignment(3);
            getVerticalGridView().setFocusScrollStrategy(0);
            getVerticalGridView().setItemAlignmentOffsetPercent(verticalItemAlignmentOffsetPercent());
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter built in onCreate is attached here, after onViewCreated has configured the
        // grid.
        setAdapter(mRowsAdapter);
    }

    protected BaseFragmentActivity getBaseFragmentActivity() {
        // Throws ClassCastException if the host activity is not a BaseFragmentActivity.
        return (BaseFragmentActivity) getActivity();
    }

    protected ArrayObjectAdapter getRowsAdapter() {
        return mRowsAdapter;
    }

    protected int zoomFactor() {
        return ZOOM_FACTOR;
    }

    protected boolean enableShadow() {
        return true;
    }

    protected boolean dimUnselectedRows() {
        return false;
    }

    protected ListRowPresenter getCustomListRowPresenter() {
        return mListRowPresenter;
    }

    protected int rowItemHorizontalSpace() {
        return ITEM_HORIZONTAL_SPACE;
    }

    protected int rowItemVerticalSpace() {
        return ITEM_VERTICAL_SPACE;
    }

    protected int horizontalPadding() {
        return HORIZONTAL_PADDING;
    }

    protected boolean enableVerticalAlignment() {
        return true;
    }

    protected boolean enableHorizontalAlignment() {
        return true;
    }

    protected float horizontalWindowAlignmentOffsetPercent() {
        return HORIZONTAL_OFFSET_PERCENT;
    }

    protected float verticalItemAlignmentOffsetPercent() {
        return VERTICAL_OFFSET_PERCENT;
    }

    /**
     * The task selects the item inside the target row once that row's view holder is ready, and
     * neither the row nor the item change is smooth-scrolled: setSelected(2, 5) jumps straight to
     * the sixth item of the third row.
     */
    public void setSelected(int selectedRow, int selectedItem) {
        ListRowPresenter.SelectItemViewHolderTask task = new ListRowPresenter.SelectItemViewHolderTask(selectedItem);
        task.setSmoothScroll(false);
        setSelectedPosition(selectedRow, false, task);
    }
}
