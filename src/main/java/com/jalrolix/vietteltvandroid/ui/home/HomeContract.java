/*
 * Declares the home screen's view, presenter and interactor contracts. The presenter forwards
 * fetch requests to the interactor along with an access token. Results return through the
 * presenter's onFetch callbacks and reach the user through the view's methods.
 */
package com.jalrolix.vietteltvandroid.ui.home;

import com.jalrolix.vietteltvandroid.base.fragment.vipe.FragmentContract;
import com.jalrolix.vietteltvandroid.pojo.dto.ChannelDTO;
import com.jalrolix.vietteltvandroid.pojo.dto.ChannelProgramDTO;
import com.jalrolix.vietteltvandroid.pojo.dto.ProductDTO;

import java.util.ArrayList;

public interface HomeContract {
    interface View extends FragmentContract.View<Presenter>{
        void watchChannel(ChannelDTO channelDTO);

        void removeExtraContent();

        void showPurchaseDialog(ArrayList<ProductDTO> arrProducts);

        void showChannelDetail(ChannelDTO channelDTO);
    }

    interface Presenter extends FragmentContract.Presenter<View, Interactor>{
        /**
         * Takes only the channel id; the matching interactor method also takes the access token.
         */
        void fetchChannelDetail(String id);

        void onError(String errorCode);

        void getChannelSchedule(ChannelDTO channelDTO);

        void onFetchChannelProgramSuccess(ChannelProgramDTO channelProgramDTO);

        /**
         * Receives no argument, so the cause of the failure is not passed on, unlike onError's
         * code.
         */
        void onFetchChannelProgramFailed();

        void onFetchChannelDetailSuccess(ChannelDTO channelDTO);
    }

    interface Interactor extends FragmentContract.Interactor<Presenter>{
        void fetchChannelDetail(String accessToken, String id);

        /**
         * The date travels as a plain string; its format is fixed by the implementing classes.
         */
        void fetchChannelSchedule(String accessToken, String id, String date);
    }

}
