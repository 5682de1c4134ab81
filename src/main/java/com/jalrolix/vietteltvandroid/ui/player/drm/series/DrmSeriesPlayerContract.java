/*
 * Declares the series player's View, Presenter and Interactor, each extending its ActivityContract
 * counterpart and typed with the role it talks to. All Interactor methods return void. The
 * Presenter's onFetchSuccess, onFetchInfoSuccess, onError, doFavoriteSuccess and doFavoriteError
 * take the same kinds of values the Interactor's calls are about. So results and failures reach
 * the presenter through those methods, not through return values.
 */
package com.jalrolix.vietteltvandroid.ui.player.drm.series;

import com.jalrolix.vietteltvandroid.base.activity.vipe.ActivityContract;
import com.jalrolix.vietteltvandroid.pojo.dto.PrepareProgramResourceDTO;
import com.jalrolix.vietteltvandroid.pojo.dto.ProgramDTO;

import java.util.List;

/**
 * Screen contract for playing the episodes of a series. The view plays the chosen episode and
 * lists the others, the presenter keeps the episodes and which one plays, and the interactor makes
 * the remote calls.
 */
public interface DrmSeriesPlayerContract {
    interface View extends ActivityContract.View<Presenter> {
        /**
         * Gets the episode list, the index of the selected episode in it and that episode's
         * resource in one call, so the list and the player are drawn from the same state.
         */
        void showData(List<ProgramDTO> episodes, int selectedPosition, PrepareProgramResourceDTO resource,
                      boolean isFirst, boolean isLast);

        void updateView(boolean isLiked);
    }

    interface Presenter extends ActivityContract.Presenter<View, Interactor> {
        void saveData(ProgramDTO seriesItem);

        void fetchData();

        void play(String programId);

        /**
         * playNext and playPrevious take no id, so the episode they move from is the one the
         * presenter holds, which getSelectedPosition reports; canPlayNext lets a caller check
         * before calling playNext.
         */
        void playNext();

        boolean canPlayNext();

        void playPrevious();

        void onFetchSuccess(List<ProgramDTO> episodes);

        void onFetchInfoSuccess(PrepareProgramResourceDTO resource);

        void onError(String message);

        int getSelectedPosition();

        void dispose();

        void replayCurrentFilm();

        /**
         * The presenter's pauseVod and finishVod take only the times; the Interactor's versions
         * also need the token, ids, entry path, start and end times, series, season and episode,
         * so the presenter supplies the rest.
         */
        void pauseVod(long playedTime, long totalTime);

        void finishVod(long totalTime);

        void doFavorite(boolean isLiked);

        void doFavoriteSuccess(boolean isLiked);

        void doFavoriteError();
    }

    interface Interactor extends ActivityContract.Interactor<Presenter> {
        void fetchEpisodes(String seriesId, String acceptToken);

        void fetchPrepareVod(String acceptToken, String programId, String productId, String version, boolean isFree);

        void pauseVod(String acceptToken, String programId, String name, String productId, String productPId,
                      String purchaseId, String entryPath, String menuId, long startTime, long endTime,
                      long playedTime, long totalTime, String seriesId, String season, String episode);

        void finishVod(String acceptToken, String programId, String name, String productId, String productPId,
                       String purchaseId, String entryPath, String menuId, long startTime, long endTime,
                       long totalTime, String seriesId, String season, String episode);

        /**
         * The same isLiked boolean appears at each step of the favourite path:
         * Presenter.doFavorite, this call, Presenter.doFavoriteSuccess and View.updateView.
         */
        void fetchFavorite(String acceptToken, String programId, boolean isLiked);
    }
}
