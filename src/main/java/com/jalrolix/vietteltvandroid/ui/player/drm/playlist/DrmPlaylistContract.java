package com.jalrolix.vietteltvandroid.ui.player.drm.playlist;

import com.jalrolix.vietteltvandroid.base.activity.vipe.ActivityContract;
import com.jalrolix.vietteltvandroid.pojo.dto.PrepareProgramResourceDTO;
import com.jalrolix.vietteltvandroid.pojo.dto.ProgramDTO;

import java.util.List;

/**
 * Screen contract for playing a "my content" playlist one program after another. The view plays
 * and offers purchase or skipping, the presenter walks the list, and the interactor makes the
 * remote calls.
 */
public interface DrmPlaylistContract {
    interface View extends ActivityContract.View<Presenter> {
        void showData(ProgramDTO program, int position, PrepareProgramResourceDTO resource,
                      boolean isFirst, boolean isLast);

        /**
         * The program cannot be played without a purchase; isLast tells whether it ends the list.
         */
        void showPurchaseDialog(ProgramDTO program, boolean isLast);

        /**
         * The program's details could not be fetched: offers the next one.
         */
        void showNextConfirmDialog();

        void updateView(boolean isLiked);
    }

    interface Presenter extends ActivityContract.Presenter<View, Interactor> {
        void initPlaylist(List<ProgramDTO> playlists, boolean isRepeat);

        void getMovieDetailSuccess(ProgramDTO program);

        void getMovieDetailFailure();

        void fetchForPlay();

        void onFetchInfoSuccess(PrepareProgramResourceDTO resource);

        int getSelectedPosition();

        void pauseVod(long timeOffset, long runningTime);

        void setState(boolean isNext);

        void doFavorite(boolean isLiked);

        void doFavoriteSuccess(boolean isLiked);

        void doFavoriteError();

        void dispose();

        void replayCurrentFilm();

        void play(String programId);

        void playNext();

        boolean canPlayNext();

        boolean canPlayPrevious();

        void playPrevious();
    }

    interface Interactor extends ActivityContract.Interactor<Presenter> {
        void getMovieDetail(String accessToken, String programId);

        void fetchPrepareVod(String accessToken, String programId, String productId, String version, boolean isFree);

        void pauseVod(String accessToken, String programId, String name, String productId, String productPid,
                      String purchaseId, String entryPath, String menuId, long startTime, long endTime,
                      long timeOffset, long runningTime);

        void fetchFavorite(String accessToken, String programId, boolean isLiked);
    }
}
