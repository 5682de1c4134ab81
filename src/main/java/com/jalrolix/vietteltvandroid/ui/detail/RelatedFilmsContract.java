/*
 * Declares the three roles of the related-films screen as nested interfaces. View receives program
 * lists, details, dialog requests and playlist state. Presenter holds the ids passed in through
 * saveData and answers View requests. Interactor takes ids, types, paging values and user ids for
 * fetches and playlist changes. By their signatures, results reach the Presenter through
 * onSuccess, onError, onFetchDetailSuccess and the callback methods, and the Presenter turns them
 * into View calls.
 */
package com.jalrolix.vietteltvandroid.ui.detail;

import com.jalrolix.vietteltvandroid.base.fragment.vipe.FragmentContract;
import com.jalrolix.vietteltvandroid.pojo.dto.IdObjectDTO;
import com.jalrolix.vietteltvandroid.pojo.dto.ProgramDTO;
import com.jalrolix.vietteltvandroid.pojo.response.LastSeenEpisode;

import java.util.List;

public interface RelatedFilmsContract {
    interface View extends FragmentContract.View<RelatedFilmsContract.Presenter> {

        /**
         * isEpisode picks the display. In the fragment, true sorts the list and hands it to the
         * activity's episode list, and false rebuilds the related-content row.
         */
        void showData(List<ProgramDTO> programDTOList, boolean isEpisode);

        /**
         * The fragment sends isFirst true to the activity's fetchFirstProgramSuccess and false to
         * showData.
         */
        void showDetail(ProgramDTO programDTO, boolean isFirst);

        void showFirstProgram(ProgramDTO programDTO);

        void notifyProgramFetchedSuccess(ProgramDTO programDTO);

        /**
         * noEpisode is a numeric string that may have leading zeros. The fragment strips them and
         * shows no dialog for episode 1.
         */
        void showContinueWatchingDialog(String programId, String noEpisode);

        void updateUI(boolean isInPlaylist, String message);

        void showHideButtonPlaylist(boolean isShow);
    }

    interface Presenter extends FragmentContract.Presenter<RelatedFilmsContract.View,
            RelatedFilmsContract.Interactor> {
        /**
         * Precondition for fetchData. The fragment calls this in onCreate with values read from
         * its arguments, using empty strings and false when keys are missing.
         */
        void saveData(String programId, String seriesId, boolean isSeries, boolean isSeriesCategory);

        void fetchData();

        void onSuccess(List<ProgramDTO> programDTOList);

        void onError(String message);

        boolean isSeries();

        void fetchProgramDetail(String programId);

        void onFetchDetailSuccess(ProgramDTO programDTO, boolean isFirst);

        /**
         * The fragment calls this with the grid's selected position when nothing has been selected
         * yet.
         */
        ProgramDTO getItem(int index);

        int getSize();

        void fetchProgramDetailToPlay(String programId);

        void refetchFirstProgram(String programId);

        void getLastSeenEpisode();

        void getLastSeenEpisodeCallback(LastSeenEpisode episode);

        void addToPlaylist(String contentId, String type, String title);

        void removeFromPlaylist(String contentId);

        void addToPlaylistCallBack(boolean isAddSuccess, String message);

        void removeFromPlaylistCallBack();

        void getMyContentSuccess(List<IdObjectDTO> objectDTOS);
    }

    /**
     * Takes raw ids and type strings. The playlist call also takes the current playlist size, an
     * added flag and the user id.
     */
    interface Interactor extends FragmentContract.Interactor<RelatedFilmsContract.Presenter> {
        void fetchData(String programId, String seriesId);

        void fetchMyContent(String title, int page, int size, String type);

        void fetchSeriesData(String programId, String seriesId, String type);

        void fetchSeriesCategoryData(String seriesCatId, String type);

        void fetchProgramDetail(String programId, String seriesId, boolean isFirst);

        void getLastSeenEpisode(String programId, String type, String categoryId);

        void addToPlaylist(String contentId, String type, String collectionType, String title, int playlistSize,
                           boolean added,
                           String userId);

        void removeFromPlaylist(String contentId, String userId);

    }
}
