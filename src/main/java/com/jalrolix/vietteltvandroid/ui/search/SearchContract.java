/*
 * Declares the roles of the search screen: View, Presenter and Interactor. The View forwards user
 * actions such as typing, tab focus and channel choice to the Presenter, which asks the Interactor
 * for data. The Interactor reports back through the Presenter's on...Success methods, and the View
 * offers the display and navigation callbacks.
 */
package com.jalrolix.vietteltvandroid.ui.search;

import com.jalrolix.vietteltvandroid.base.activity.vipe.ActivityContract;
import com.jalrolix.vietteltvandroid.pojo.dto.ChannelDTO;
import com.jalrolix.vietteltvandroid.pojo.dto.ProductDTO;
import com.jalrolix.vietteltvandroid.pojo.dto.ProgramDTO;
import com.jalrolix.vietteltvandroid.pojo.dto.SearchResponseDTO;
import com.jalrolix.vietteltvandroid.pojo.dto.SearchSuggestionDTO;

import java.util.ArrayList;
import java.util.List;

public interface SearchContract {

  interface View extends ActivityContract.View<Presenter> {

    void showData(SearchResponseDTO searchResponse);

    void showMore(SearchResponseDTO searchResponse);

    void moveToLoginScreen();

    void refreshPrograms(List<ProgramDTO> programs);

    void refreshChannels(List<ChannelDTO> channels);

    boolean canLoadMore(int total);

    void watchChannel(ChannelDTO channel);

    void showPurchaseDialog(ArrayList<ProductDTO> packs);

    void showSuggestions(List<SearchSuggestionDTO> searchSuggestions);
  }

  interface Presenter extends ActivityContract.Presenter<View, Interactor> {

    void doSearch(String keyword);

    /**
     * tab is the index SearchActivity uses: 0 movies, 1 VOD, 2 channels, or -1 when no tab has
     * results.
     */
    void doLoadMore(int tab);

    void onTabSelected(int tab);

    void onSearchSuccess(SearchResponseDTO searchResponse);

    void onFetchSuggestionsSuccess(List<SearchSuggestionDTO> searchSuggestions);

    void onLoadMoreSuccess(SearchResponseDTO searchResponse);

    void chooseChannel(String serviceId);

    /**
     * SearchActivity calls this after a login started from the search screen returns successfully.
     */
    void reChooseChannel();

    void onFetchChannelDetailSuccess(ChannelDTO channel);

    void getSuggestion(String keyword);
  }

  interface Interactor extends ActivityContract.Interactor<Presenter> {

    /**
     * One method serves both first searches and later pages, which are told apart by currentPage
     * and the loadMore flag.
     */
    void search(String keyword, String serviceBoxType, int currentTab, int currentPage,
        boolean loadMore);

    void fetchChannelDetail(String boxType, String serviceId);

    void fetchSuggestions(String serviceBoxType, String keyword);
  }
}
