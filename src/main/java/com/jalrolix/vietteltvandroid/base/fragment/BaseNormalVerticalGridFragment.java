package com.jalrolix.vietteltvandroid.base.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v17.leanback.app.VerticalGridSupportFragment;
import android.support.v17.leanback.widget.ArrayObjectAdapter;
import android.support.v17.leanback.widget.VerticalGridView;

import com.jalrolix.vietteltvandroid.base.activity.BaseFragmentActivity;
import com.jalrolix.vietteltvandroid.pojo.dto.ChannelDTO;
import com.jalrolix.vietteltvandroid.pojo.dto.ProgramDTO;
import com.jalrolix.vietteltvandroid.pojo.dto.SearchSuggestionDTO;
import com.jalrolix.vietteltvandroid.widgets.CustomVerticalGridPresenter;

/**
 * Base for leanback grid screens. It tracks the selected cell as a row/column pair derived from a
 * flat position.
 */
public abstract class BaseNormalVerticalGridFragment extends VerticalGridSupportFragment {
    protected static final int BNV_ZOOM_FACTOR = 1;
    protected static final int BNV_ITEM_HORIZONTAL_SPACE = 0;
    protected static final int BNV_ITEM_VERTICAL_SPACE = 0;
    protected static final int BNV_HORIZONTAL_OFFSET_PERCENT = 50;
    protected static final int BNV_VERTICAL_OFFSET_PERCENT = 50;
    protected static final int BNV_HORIZONTAL_PADDING = 0;
    protected static final int BNV_VERTICAL_PADDING = 0;

    private CustomVerticalGridPresenter mBnvVerticalGridPresenter;
    private int mBnvCurrentRow = 0;
    private int mBnvCurrentColumn = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The hooks are read here, inside a subclass's super.onCreate call, so overrides must not
        // rely on subclass fields set later.
        mBnvVerticalGridPresenter = new CustomVerticalGridPresenter(getActivity(),
                bnvZoomFactor(), false);
        mBnvVerticalGridPresenter.setHorizontalSpacing(bnvHorizontalSpacing());
        mBnvVerticalGridPresenter.setVerticalSpacing(bnvVerticalSpacing());
        mBnvVerticalGridPresenter.setHorizontalPadding(bnvHorizontalPadding());
        mBnvVerticalGridPresenter.setVerticalPadding(bnvVerticalPadding());
        mBnvVerticalGridPresenter.setNumberOfColumns(numberOfColumns());
        mBnvVerticalGridPresenter.setShadowEnabled(bnvEnableShadow());
        mBnvVerticalGridPresenter.setUsingCustom(bnvUsingCustom());
        mBnvVerticalGridPresenter.setMatchParent(bnvMatchParent());
        mBnvVerticalGridPresenter.enableChildRoundedCorners(false);
        mBnvVerticalGridPresenter.setWindowAlignment(bnvWindowAlignment());

        setGridPresenter(mBnvVerticalGridPresenter);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The listener is registered only here, so selections made before this point leave the row
        // and column at their initial 0, 0.
        setOnItemViewSelectedListener((itemViewHolder, item, rowViewHolder, row) -> onListItemSelected(item));
    }

    public void onLoadingDialogCanceled() {
    }

    public int getCurrentRow() {
        return mBnvCurrentRow;
    }

    public int getCurrentColumn() {
        return mBnvCurrentColumn;
    }

    protected BaseFragmentActivity getBaseFragmentActivity() {
        return (BaseFragmentActivity) getActivity();
    }

    protected int bnvZoomFactor() {
        return BNV_ZOOM_FACTOR;
    }

    protected int bnvHorizontalSpacing() {
        return BNV_ITEM_HORIZONTAL_SPACE;
    }

    protected int bnvVerticalSpacing() {
        return BNV_ITEM_VERTICAL_SPACE;
    }

    protected int bnvHorizontalPadding() {
        return BNV_HORIZONTAL_PADDING;
    }

    protected int bnvVerticalPadding() {
        return BNV_VERTICAL_PADDING;
    }

    protected boolean bnvUsingCustom() {
        return false;
    }

    protected boolean bnvMatchParent() {
        return false;
    }

    protected boolean bnvEnableShadow() {
        return false;
    }

    protected int bnvWindowAlignment() {
        return 1;
    }

    /**
     * Used both to lay out the grid and to split positions into rows and columns. It must not
     * return 0, or the division below throws ArithmeticException.
     */
    protected abstract int numberOfColumns();

    public void setSelectedPosition(int position, boolean smooth) {
        mBnvVerticalGridPresenter.setSelectedPosition(position, smooth);
    }

    public VerticalGridView getVerticalGridView() {
        return mBnvVerticalGridPresenter.getVerticalGridView();
    }

    /**
     * Converts a flat position into a row and a column using the column count. For example,
     * position 7 with 3 columns gives row 2, column 1.
     */
    protected void onListItemSelected(Object item) {
        if (item == null) {
            // A null item means nothing is selected and is reported as -1, -1.
            mBnvCurrentRow = -1;
            mBnvCurrentColumn = -1;
        } else if (item instanceof ProgramDTO) {
            // These item types carry their own position, which is used in place of the adapter
            // index.
            mBnvCurrentRow = ((ProgramDTO) item).getPosition() / numberOfColumns();
            mBnvCurrentColumn = ((ProgramDTO) item).getPosition() % numberOfColumns();
        } else if (item instanceof ChannelDTO) {
            mBnvCurrentRow = ((ChannelDTO) item).getPosition() / numberOfColumns();
            mBnvCurrentColumn = ((ChannelDTO) item).getPosition() % numberOfColumns();
        } else if (item instanceof SearchSuggestionDTO) {
            mBnvCurrentRow = ((SearchSuggestionDTO) item).getPosition() / numberOfColumns();
            mBnvCurrentColumn = ((SearchSuggestionDTO) item).getPosition() % numberOfColumns();
        } else {
            // Requires the grid adapter to be an ArrayObjectAdapter, else the cast throws
            // ClassCastException. An item not in the adapter gives indexOf -1, which yields row 0
            // and column -1 under Java's truncating division and remainder.
            mBnvCurrentRow = ((ArrayObjectAdapter) getAdapter()).indexOf(item) / numberOfColumns();
            mBnvCurrentColumn = ((ArrayObjectAdapter) getAdapter()).indexOf(item) % numberOfColumns();
        }
    }
}
