/*
 * Builds the home content fragment and interactor and passes calls between them: fetchData goes to
 * the interactor, and results and errors go back to the view. The fragment calls dispose from
 * onDetach, and it is forwarded to the interactor.
 */
package com.jalrolix.vietteltvandroid.ui.home.homecontent;

import com.jalrolix.vietteltvandroid.base.fragment.vipe.BaseFragmentPresenter;
import com.jalrolix.vietteltvandroid.pojo.model.HomeContent;

public class HomeContentPresenter extends BaseFragmentPresenter<HomeContentContract.View, HomeContentContract.Interactor> implements HomeContentContract.Presenter {
    @Override
    public HomeContentContract.View initView() {
        return new HomeContentFragment();
    }

    @Override
    public HomeContentContract.Interactor initInteractor() {
        return new HomeContentInteractor(this);
    }

    @Override
    public void fetchData() {
        getInteractor().fetchData();
    }

    @Override
    public void fetchSuccess(HomeContent homeContent) {
        getView().showData(homeContent);
    }

    @Override
    public void dispose() {
        getInteractor().dispose();
    }

    @Override
    public void onError(String message) {
        getView().onError(message);
    }

    @Override
    public void onUnauthorized() {
        // Performs only the base unauthorized handling; this screen removes no rows itself.
        super.onUnauthorized();
    }
}
