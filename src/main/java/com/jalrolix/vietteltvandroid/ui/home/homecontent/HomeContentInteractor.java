/*
 * Reads the cached home content from CacheHelper on an io thread and delivers it to the presenter
 * on the main thread, with no network call. An exception thrown during the read reaches the
 * presenter's onError with the exception's message.
 */
package com.jalrolix.vietteltvandroid.ui.home.homecontent;

import android.annotation.SuppressLint;

import com.jalrolix.vietteltvandroid.base.fragment.vipe.BaseFragmentInteractor;
import com.jalrolix.vietteltvandroid.pojo.model.HomeContent;
import com.jalrolix.vietteltvandroid.utils.CacheHelper;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

@SuppressLint("CheckResult")
public class HomeContentInteractor extends BaseFragmentInteractor<HomeContentContract.Presenter> implements HomeContentContract.Interactor {

    public HomeContentInteractor(HomeContentContract.Presenter presenter) {
        super(presenter);
    }

    @Override
    public void fetchData() {
        // fromCallable defers the cache read until subscription, so it runs on the io scheduler.
        Single.fromCallable(() -> {
            HomeContent homeContent = CacheHelper.getInstance().getHomeContent();
            return homeContent;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(homeContent -> {
                    getPresenter().fetchSuccess(homeContent);
                }, throwable -> getPresenter().onError(throwable.getMessage()));
    }
}
