/*
 * Lists search suggestions in a single column without focus zoom. refreshData replaces everything
 * shown, so each fetch displays only its own suggestions.
 */
package com.jalrolix.vietteltvandroid.ui.search;

import android.os.Bundle;
import android.support.v17.leanback.widget.ArrayObjectAdapter;
import android.support.v17.leanback.widget.FocusHighlight;

import com.jalrolix.vietteltvandroid.base.fragment.BaseNormalVerticalGridFragment;
import com.jalrolix.vietteltvandroid.pojo.dto.SearchSuggestionDTO;
import com.jalrolix.vietteltvandroid.ui.presenter.SearchSuggestionPresenter;

import java.util.List;

public class SearchSuggestionsFragment extends BaseNormalVerticalGridFragment {

    private ArrayObjectAdapter mItemsAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The adapter is created here, so refreshData must not be called before onCreate.
        mItemsAdapter = new ArrayObjectAdapter(new SearchSuggestionPresenter(getActivity(), false));
        setAdapter(mItemsAdapter);
    }

    @Override
    protected int numberOfColumns() {
        return 1;
    }

    @Override
    protected int zoomFactor() {
        return FocusHighlight.ZOOM_FACTOR_NONE;
    }

    /**
     * Returns true for the base grid fragment's usingCustom flag, an override the results fragment
     * does not make.
     */
    @Override
    protected boolean usingCustom() {
        return true;
    }

    public void refreshData(List<SearchSuggestionDTO> suggestionDTOS) {
        mItemsAdapter.clear();
        mItemsAdapter.addAll(0, suggestionDTOS);
    }
}
