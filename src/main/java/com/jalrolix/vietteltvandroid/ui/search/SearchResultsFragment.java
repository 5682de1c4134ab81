/*
 * Shows search results as a five-column grid and asks the activity for more once the selection
 * reaches the middle row. The presenter replaces the items with refreshPrograms or refreshChannels
 * on a tab change and appends pages with addPrograms or addChannels. Each of these recomputes the
 * trigger row from the new item count. Row and count helpers let callers check whether more
 * results exist and where the grid ends.
 */
package com.jalrolix.vietteltvandroid.ui.search;

import android.os.Bundle;
import android.support.v17.leanback.widget.ArrayObjectAdapter;
import android.support.v17.leanback.widget.FocusHighlight;
import android.view.View;

import com.jalrolix.vietteltvandroid.base.fragment.BaseNormalVerticalGridFragment;
import com.jalrolix.vietteltvandroid.pojo.dto.ChannelDTO;
import com.jalrolix.vietteltvandroid.pojo.dto.ProgramDTO;
import com.jalrolix.vietteltvandroid.ui.presenter.HomePresenterSelector;

import java.util.List;

public class SearchResultsFragment extends BaseNormalVerticalGridFragment {

    private ArrayObjectAdapter mItemsAdapter;
    /**
     * Row index, half the current row count rounded down, at which selection calls loadMore. For
     * 20 items in 5 columns there are 4 rows, so it is 2.
     */
    private int mLoadMoreThreshold;

    public static final int NUM_COLUMN = 5;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mItemsAdapter = new ArrayObjectAdapter(new HomePresenterSelector(getActivity(), false));
        setAdapter(mItemsAdapter);
    }

    @Override
    protected int numberOfColumns() {
        return NUM_COLUMN;
    }

    @Override
    protected int zoomFactor() {
      return FocusHighlight.ZOOM_FACTOR_NONE;
    }

    @Override
    protected boolean matchParent() {
        return true;
    }

    @Override
    protected void onListItemSelected(Object item) {
        super.onListItemSelected(item);

        // Request the next page once the selection reaches the middle row
        if (getCurrentRow() == mLoadMoreThreshold) {
            ((SearchActivity) getActivity()).loadMore();
        }
    }

    public void refreshPrograms(List<ProgramDTO> programDTOS) {
        mItemsAdapter.clear();
        mItemsAdapter.addAll(0, programDTOS);

        mLoadMoreThreshold = getNumberOfRows() / 2;
    }

    public void refreshChannels(List<ChannelDTO> channelDTOS) {
        mItemsAdapter.clear();
        mItemsAdapter.addAll(0, channelDTOS);

        mLoadMoreThreshold = getNumberOfRows() / 2;
    }

    /**
     * Appends after the current last item; a null page is ignored. After 20 items are added to 20,
     * the grid has 8 rows and the trigger moves to row 4, so the next page is requested further
     * down.
     */
    public void addPrograms(List<ProgramDTO> programDTOS) {
        if (programDTOS != null) {
            int lastSize = mItemsAdapter.size();

            mItemsAdapter.addAll(lastSize, programDTOS);

            mLoadMoreThreshold = getNumberOfRows() / 2;
        }
    }

    public void addChannels(List<ChannelDTO> channelDTOS) {
        if (channelDTOS != null) {
            int lastSize = mItemsAdapter.size();

            mItemsAdapter.addAll(lastSize, channelDTOS);

            mLoadMoreThreshold = getNumberOfRows() / 2;
        }
    }

    /**
     * True while fewer items are shown than the server total, for example 40 of 57.
     */
    public boolean canLoadMore(int total) {
        return mItemsAdapter.size() < total;
    }

    /**
     * Rounds up so a partly filled last row counts: 23 items give 4 full rows plus 1, so 5.
     */
    public int getNumberOfRows() {
        return mItemsAdapter.size() % numberOfColumns() == 0 ? mItemsAdapter.size() / numberOfColumns() : (mItemsAdapter.size() / numberOfColumns()) + 1;
    }

    /**
     * 23 items leave 3 on the last row. A multiple of five, including an empty grid, reports a
     * full row of 5.
     */
    public int getLastRowItemsSize() {
        return mItemsAdapter.size() % numberOfColumns() == 0 ? numberOfColumns() : mItemsAdapter.size() % numberOfColumns();
    }

    public int getItemSize() {
        return mItemsAdapter.size();
    }

    /**
     * False when the grid does not exist yet or the selected position has no bound view holder.
     * Otherwise it reports whether that item view holds focus.
     */
    public boolean isFocused() {
        boolean returnValue = false;
        if (getVerticalGridView() != null && getVerticalGridView().findViewHolderForAdapterPosition(getVerticalGridView().getSelectedPosition()) != null) {
            View selectedItem = getVerticalGridView().findViewHolderForAdapterPosition(getVerticalGridView().getSelectedPosition()).itemView;
            if (selectedItem != null && selectedItem.isFocused())
                returnValue = true;
        }
        return returnValue;
    }
}
