/*
 * Defines the view, presenter and interactor roles for the splash flow. The presenter takes
 * requests from the view, such as initData and getHomeContent, and also receives the interactor's
 * results through its callback methods and token outcomes. The interactor covers token checks and
 * refresh and the menu, home-content and extra-content fetches.
 */
package com.jalrolix.vietteltvandroid.ui.splash;

import com.jalrolix.vietteltvandroid.base.activity.vipe.ActivityContract;
import com.jalrolix.vietteltvandroid.pojo.dto.MenuDTO;
import com.jalrolix.vietteltvandroid.pojo.model.HomeContent;

import java.util.List;

public interface SplashContract {
    interface View extends ActivityContract.View<Presenter>{
        void getAllMenuCallback(List<MenuDTO> rootMenu, String theme);
        void initWindmill(boolean isReview);
    }

    /**
     * Methods ending in Callback or Success, and the token outcome methods, are the interactor's
     * way back into the presenter.
     */
    interface Presenter extends ActivityContract.Presenter<View, Interactor>{
        void initData();

        void dispose();
        void getHomeContent(String token);
        void fetchExtraContents();
        void fetchExtraContentsSuccess();
        void getHomeContentCallback(HomeContent content, String theme);
        void onTokenValid();
        void onTokenInvalid();
        void getAllMenuCallback(List<MenuDTO> rootMenu, String theme);
    }

    interface Interactor extends ActivityContract.Interactor<Presenter>{
        void refreshToken();
        void getHomeContent(String token);
        void getAllMenu(String token);
        void fetchExtraContents();
        void checkToken(String token);
    }
}
