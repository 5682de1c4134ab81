/*
 * Declares the three roles of the home content screen. The view asks the presenter to fetchData,
 * the presenter delegates to the interactor, and results return through fetchSuccess to showData,
 * or through onError to the view's onError.
 */
package com.jalrolix.vietteltvandroid.ui.home.homecontent;

import com.jalrolix.vietteltvandroid.base.fragment.vipe.FragmentContract;
import com.jalrolix.vietteltvandroid.pojo.model.HomeContent;

public interface HomeContentContract {

    interface View extends FragmentContract.View<Presenter> {
        void onError(String message);

        void showData(HomeContent homeContent);
    }

    interface Presenter extends FragmentContract.Presenter<View, Interactor> {
        void fetchData();

        void fetchSuccess(HomeContent homeContent);

        @Override
        void dispose();

        void onError(String message);
    }

    interface Interactor extends FragmentContract.Interactor<Presenter> {
        void fetchData();
    }
}
