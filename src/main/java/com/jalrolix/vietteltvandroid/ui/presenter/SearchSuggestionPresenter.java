/*
 * Leanback presenter that shows each search suggestion as one line of text. It inflates
 * item_search_suggestion with the presenter's own context and, on bind, copies the suggestion
 * string of a SearchSuggestionDTO into the holder's text view. Items of any other type throw
 * ClassCastException in onBindViewHolder.
 */
package com.jalrolix.vietteltvandroid.ui.presenter;

import android.content.Context;
import android.support.v17.leanback.widget.Presenter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.jalrolix.vietteltvandroid.R;
import com.jalrolix.vietteltvandroid.base.list.AbstractPresenter;
import com.jalrolix.vietteltvandroid.base.list.BasePresenterViewHolder;
import com.jalrolix.vietteltvandroid.pojo.dto.SearchSuggestionDTO;

public class SearchSuggestionPresenter extends AbstractPresenter {

    public SearchSuggestionPresenter(Context context, boolean alignFirstItem) {
        super(context, alignFirstItem);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        // Inflates with getContext() from the base presenter, not the parent's context.
        return new SearchSuggestionItemHolder(LayoutInflater.from(getContext())
                .inflate(R.layout.item_search_suggestion, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        SearchSuggestionDTO searchSuggestion = (SearchSuggestionDTO) item;
        SearchSuggestionItemHolder itemHolder = (SearchSuggestionItemHolder) viewHolder;
        // The text is replaced on every bind, so a recycled holder never keeps the old suggestion.
        itemHolder.tvSuggestion.setText(searchSuggestion.getSuggestion());
    }

    /**
     * The text is left as is; the next bind overwrites it.
     */
    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {

    }

    class SearchSuggestionItemHolder extends BasePresenterViewHolder {

        @BindView(R.id.tvSuggestion) TextView tvSuggestion;

        /**
         * Adds nothing to the base holder; tvSuggestion is read only in onBindViewHolder.
         */
        public SearchSuggestionItemHolder(View view) {
            super(view);
        }
    }
}
