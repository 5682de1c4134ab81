/*
 * Defines the view, presenter and interactor roles for the menu-details screen. The interactor
 * loads programs, series, channels and their details by category and menu ids, then hands results
 * back through the presenter's on…Success and failure callbacks. The presenter passes the
 * resulting lists, errors and navigation requests on to the view.
 */
package com.jalrolix.vietteltvandroid.ui.menudetails;

import com.jalrolix.vietteltvandroid.base.fragment.vipe.FragmentContract;
import com.jalrolix.vietteltvandroid.pojo.dto.ChannelDTO;
import com.jalrolix.vietteltvandroid.pojo.dto.MenuSeriesDTO;
import com.jalrolix.vietteltvandroid.pojo.dto.ProductDTO;
import com.jalrolix.vietteltvandroid.pojo.dto.ProgramDTO;

import java.util.ArrayList;
import java.util.List;

public interface MenuDetailsContract {
    interface View extends FragmentContract.View<Presenter> {

        void getProgramDetailsCallback(ProgramDTO program, String categoryId);

        void refreshData(List<ProgramDTO> programDTOS);

        void moveToDetailScreen(ProgramDTO programDTO);

        void onError(String msgError);

        void moveToLoginScreen();

        void fetchChannelsFailed();

        void showChannels(List<ChannelDTO> channelDTOS);

        void watchChannel(ChannelDTO channelDTO);

        void showSeries(List<MenuSeriesDTO> menuSeriesDTOS);

        void showMoreSeries(List<MenuSeriesDTO> menuSeriesDTOS);

        void showMoreData(List<ProgramDTO> programDTOS);

        void showPurchaseDialog(ArrayList<ProductDTO> products);
    }

    /**
     * Combines requests coming from the view (fetchData, loadMore, getChannels) with result
     * callbacks from the interactor.
     */
    interface Presenter extends FragmentContract.Presenter<View, Interactor> {
        void getProgramDetailsCallback(ProgramDTO program, String categoryId);

        void fetchSuccess(List<ProgramDTO> programDTOS);

        void onError(String msgError);

        void fetchData();

        void getSeriesDetail(String categoryId);

        void onChannelChosen(String url);

        void reChooseChannel();

        void getChannels(String categoryId);

        void onFetchProgramDetailSuccess(ProgramDTO data);

        void onFetchChannelsSuccess(List<ChannelDTO> data);

        void onFetchChannelsFailed();

        void onFetchChannelDetailSuccess(ChannelDTO data);

        void getProgramDetails(String categoryID, String programId);

        void onFetchMenuSeriesSuccess(List<MenuSeriesDTO> menuSeriesDTOS);

        void loadMore();
    }

    interface Interactor extends FragmentContract.Interactor<Presenter> {
        void getProgramDetails(String categoryID, String programId);

        /**
         * requestPage and requestMaxRecord select one page of results, which allows the
         * presenter's loadMore to page through them.
         */
        void fetchData(String categoryId, String menuId, int requestPage, int requestMaxRecord);

        void fetchSeries(String categoryID, String menuId, int requestPage, int requestMaxRecord);

        void fetchSeriesDetail(String categoryId, String seriesID);

        /**
         * The argument order differs between methods: fetchChannelDetail and fetchChannels take
         * menuId first, while the program and series fetches take the category id first.
         */
        void fetchChannelDetail(String menuId, String categoryId);

        void fetchProgramDetail(String menuUrl, String channelId);

        void fetchChannels(String menuId, String categoryId);

    }
}
