/*
 * Sets up a leanback vertical grid screen whose presenter comes from overridable hook methods, and
 * tracks the row and column of the selected item. onCreate builds a CustomVerticalGridPresenter
 * from the hooks and installs it as the grid presenter. onActivityCreated registers a selection
 * listener that passes each selected item to onListItemSelected, which updates the values returned
 * by getCurrentRow and getCurrentColumn. Subclasses must supply numberOfColumns.
 */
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

public abstract class BaseNormalVerticalGridFragment extends VerticalGridSupportFragment {
    protected static final int ZOOM_FACTOR = 1;
    protected static final int ITEM_HORIZONTAL_SPACE = 0;
    protected static final int ITEM_VERTICAL_SPACE = 0;
    protected static final int HORIZONTAL_OFFSET_PERCENT = 50;
    protected static final int VERTICAL_OFFSET_PERCENT = 50;
    protected static final int HORIZONTAL_PADDING = 0;
    protected static final int VERTICAL_PADDING = 0;

    private CustomVerticalGridPresenter mVerticalGridPresenter;
    /**
     * Both stay 0 until the first selection event and become -1 when the selection is cleared with
     * a null item.
     */
    private int mCurrentRow = 0;
    private int mCurrentColumn = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Each hook is read only here, so its value at onCreate time decides the presenter's
        // layout until onCreate runs again.
        mVerticalGridPresenter = new CustomVerticalGridPresenter(getActivity(),
                zoomFactor(), false);
        mVerticalGridPresenter.setHorizontalSpacing(horizontalSpacing());
        mVerticalGridPresenter.setVerticalSpacing(verticalSpacing());
        mVerticalGridPresenter.setHorizontalPadding(horizontalPadding());
        mVerticalGridPresenter.setVerticalPadding(verticalPadding());
        mVerticalGridPresenter.setNumberOfColumns(numberOfColumns());
        mVerticalGridPresenter.setShadowEnabled(enableShadow());
        mVerticalGridPresenter.setUsingCustom(usingCustom());
        mVerticalGridPresenter.setMatchParent(matchParent());
        mVerticalGridPresenter.enableChildRoundedCorners(false);
        mVerticalGridPresenter.setWindowAlignment(windowAlignment());

        setGridPresenter(mVerticalGridPresenter);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Only the selected item is forwarded; the item view holder, row view holder and row are
        // ignored.
        setOnItemViewSelectedListener((itemViewHolder, item, rowViewHolder, row) -> onListItemSelected(item));
    }

    /**
     * Empty hook; nothing in this class calls it.
     */
    public void onLoadingDialogCanceled() {
    }

    public int getCurrentRow() {
        return mCurrentRow;
    }

    public int getCurrentColumn() {
        return mCurrentColumn;
    }

    protected BaseFragmentActivity getBaseFragmentActivity() {
        return (BaseFragmentActivity) getActivity();
    }

    protected int zoomFactor() {
        return ZOOM_FACTOR;
    }

    protected int horizontalSpacing() {
        return ITEM_HORIZONTAL_SPACE;
    }

    protected int verticalSpacing() {
        return ITEM_VERTICAL_SPACE;
    }

    protected int horizontalPadding() {
        return HORIZONTAL_PADDING;
    }

    protected int verticalPadding() {
        return VERTICAL_PADDING;
    }

    protected boolean usingCustom() {
        return false;
    }

    protected boolean matchParent() {
        return false;
    }

    protected boolean enableShadow() {
        return false;
    }

    protected int windowAlignment() {
        return 1;
    }

    /**
     * Used as the divisor in onListItemSelected, so it must not return 0 or a selection event
     * throws ArithmeticException.
     */
    protected abstract int numberOfColumns();

    public void setSelectedPosition(int position, boolean smooth) {
        mVerticalGridPresenter.setSelectedPosition(position, smooth);
    }

    public VerticalGridView getVerticalGridView() {
        return mVerticalGridPresenter.getVerticalGridView();
    }

    /**
     * DTOs carry their own flat position, so row and column come from division and remainder: with
     * 4 columns, position 9 gives row 2 and column 1.
     */
    protected void onListItemSelected(Object item) {
        if (item == null) {
            mCurrentRow = -1;
            mCurrentColumn = -1;
        } else if (item instanceof ProgramDTO) {
            mCurrentRow = ((ProgramDTO) item).getPosition() / numberOfColumns();
            mCurrentColumn = ((ProgramDTO) item).getPosition() % numberOfColumns();
        } else if (item instanceof ChannelDTO) {
            mCurrentRow = ((ChannelDTO) item).getPosition() / numberOfColumns();
            mCurrentColumn = ((ChannelDTO) item).getPosition() % numberOfColumns();
        } else if (item instanceof SearchSuggestionDTO) {
            mCurrentRow = ((SearchSuggestionDTO) item).getPosition() / numberOfColumns();
            mCurrentColumn = ((SearchSuggestionDTO) item).getPosition() % numberOfColumns();
        } else {
            mCurrentRow = ((ArrayObjectAdapter) getAdapter()).indexOf(item) / numberOfColumns();
            mCurrentColumn = ((ArrayObjectAdapter) getAdapter()).indexOf(item) % numberOfColumns();
        }
    }
}
