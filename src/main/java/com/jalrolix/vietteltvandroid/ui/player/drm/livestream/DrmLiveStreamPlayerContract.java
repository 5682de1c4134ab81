/*
 * Declares the roles of the DRM live stream player screen: the View renders channels, playback and
 * dialogs, the Presenter decides what to show, and the Interactor fetches data and reports back.
 * In DrmLiveStreamPlayerInteractor, fetchNowPlayingChannelSchedule answers through
 * fetchNowPlayingChannelSuccess or onFetchSchedulesError, fetchChannelInfo through
 * onFetchChannelInfoSuccess, prepareCatchup through prepareCatchupCallback, and toggleAddFavorite
 * through toggleAddFavoriteCallback.
 */
package com.jalrolix.vietteltvandroid.ui.player.drm.livestream;

import com.jalrolix.vietteltvandroid.base.activity.vipe.ActivityContract;
import com.jalrolix.vietteltvandroid.pojo.dto.ChannelDTO;
import com.jalrolix.vietteltvandroid.pojo.dto.ChannelProgramDTO;
import com.jalrolix.vietteltvandroid.pojo.dto.PrepareProgramResourceDTO;
import com.jalrolix.vietteltvandroid.pojo.dto.ProductDTO;

import java.util.ArrayList;
import java.util.List;

public interface DrmLiveStreamPlayerContract {
    /**
     * Besides these, failures reach the Presenter through onError and onUnauthorized inherited
     * from ActivityContract.Presenter.
     */
    interface Presenter extends ActivityContract.Presenter<DrmLiveStreamPlayerContract.View, DrmLiveStreamPlayerContract.Interactor> {

        void onDisagreeBuyPack();

        void onPurchaseSuccess();

        void loginSuccess();

        void onFetchInfoError(String serviceId);

        void chooseChannel(String serviceId, boolean enforce);

        void nextChannel();

        void previousChannel();

        /**
         * Receives the channel with its current program set and, for a logged-in user, a play URL
         * and request id too.
         */
        void onFetchChannelInfoSuccess(ChannelDTO mChannelInfo);

        void prepareCatchupCallback(ChannelProgramDTO program, PrepareProgramResourceDTO resource);

        boolean isViewBroadcastSchedule();

        void toggleAddFavorite(ChannelDTO channelDTO);

        /**
         * Called after the add or remove request succeeds; the Interactor does not flip the
         * ChannelDTO's favorite flag itself.
         */
        void toggleAddFavoriteCallback();

        void fetchNowPlayingChannelSchedule();

        void onFetchSchedulesError();

        void fetchNowPlayingChannelSuccess(List<ChannelProgramDTO> channelSchedules);

        int getChosenChannelPosition();

        void dispose();

        void saveData(String data);

        void prepareCatchup(ChannelProgramDTO program);
    }

    interface View extends ActivityContract.View<DrmLiveStreamPlayerContract.Presenter> {

        void showChannelInfo(ChannelDTO channelDTO);

        void playMovie(ChannelDTO channelDTO, int position, int playingOptimalBitrate);

        void fetchChannelScheduleCatchup(String channelId);

        void setCanChangeProgram(boolean b);

        void showPurchaseDialog(ArrayList<ProductDTO> products);

        void showCustomLoading();

        void hideCustomLoading();

        void requestLogin();

        void toggleAddFavoriteCallback();

        void showPrograms(List<ChannelDTO> channelList);
    }

    /**
     * Requests return nothing; in DrmLiveStreamPlayerInteractor results come back only as
     * Presenter callbacks on the main thread.
     */
    interface Interactor extends ActivityContract.Interactor<DrmLiveStreamPlayerContract.Presenter> {

        void fetchNowPlayingChannelSchedule();

        void prepareCatchup(ChannelProgramDTO program);

        void fetchChannelInfo(String accessToken, String channelId, String channelServiceId);

        void toggleAddFavorite(ChannelDTO channelDTO);
    }
}
