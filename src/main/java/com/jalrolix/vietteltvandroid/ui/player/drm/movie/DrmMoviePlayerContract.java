/*
 * Defines the three roles of the DRM movie player screen. The View shows playback and the like
 * state. The Presenter receives user actions and results. The Interactor makes the network calls
 * and reports back through Presenter callbacks such as onFetchInfoSuccess, onError and
 * doFavoriteSuccess.
 */
package com.jalrolix.vietteltvandroid.ui.player.drm.movie;

import com.jalrolix.vietteltvandroid.base.activity.vipe.ActivityContract;
import com.jalrolix.vietteltvandroid.pojo.dto.PrepareProgramResourceDTO;
import com.jalrolix.vietteltvandroid.pojo.dto.ProgramDTO;

public interface DrmMoviePlayerContract {
    interface View extends ActivityContract.View<Presenter> {
        void playMovie(ProgramDTO program, PrepareProgramResourceDTO prepareProgramResourceDTO);
        void updateView(boolean isProgramBeLiked);
    }

    interface Presenter extends ActivityContract.Presenter<View, Interactor> {
        void saveData(ProgramDTO program);

        void onFetchInfoSuccess(PrepareProgramResourceDTO prepareProgramResourceDTO);

        void onError(String errorMsg);

        /**
         * The implementation passes these two values to the interactor as the start and stop
         * playback offsets, along with its own wall-clock start and end times.
         */
        void pauseVod(long timeOffset, long runningTime);

        void finishVod(long runningTime);

        void doFavorite(boolean isFavorite);

        /**
         * Receives true after a like was added and false after it was removed, so the flag is the
         * new like state, not the request.
         */
        void doFavoriteSuccess(boolean isProgramBeLiked);

        void doFavoriteError();

        void dispose();
    }

    interface Interactor extends ActivityContract.Interactor<Presenter> {
        void fetchPrepareVod(String accessToken, String programId, String productId, String quality, boolean isFree);

        void pauseVod(String accessToken, String programId, String name, String productId, String productPid, String purchaseId,
                      String entryPath, String menuId, long startTime, long endTime, long startOffset, long stopOffset);

        void finishVod(String accessToken, String programId, String name, String productId, String productPid, String purchaseId,
                       String entryPath, String menuId, long startTime, long endTime, long stopOffset);

        /**
         * The flag is the current like state: true asks to remove the like, false asks to add it.
         */
        void fetchFavorite(String token, String programId, boolean isFavorite);
    }
}
