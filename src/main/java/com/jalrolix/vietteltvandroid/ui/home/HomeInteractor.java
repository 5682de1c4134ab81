/*
 * Runs the home screen's two remote requests on an io thread and hands each result back to the
 * presenter on the main thread. Channel detail requests are not tracked, so several can be in
 * flight at once. Schedule requests are tracked, and each new one disposes the previous one if it
 * is still running. Errors from either request go to the inherited handleError.
 */
package com.jalrolix.vietteltvandroid.ui.home;

import android.annotation.SuppressLint;

import com.jalrolix.vietteltvandroid.base.fragment.vipe.BaseFragmentInteractor;
import com.jalrolix.vietteltvandroid.webservice.RemoteRepository;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

@SuppressLint("CheckResult")
public class HomeInteractor extends BaseFragmentInteractor<HomeContract.Presenter> implements HomeContract.Interactor {

    /**
     * Handle for the latest now-playing program request, kept only so the next
     * fetchChannelSchedule call can cancel it.
     */
    private Disposable mFetchChannelProgramRequest;

    public HomeInteractor(HomeContract.Presenter presenter) {
        super(presenter);
    }

    @Override
    public void fetchChannelDetail(String accessToken, String channelId) {
        RemoteRepository.fetchChannelInfo(accessToken, channelId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(channelDTO -> getPresenter().onFetchChannelDetailSuccess(channelDTO), this::handleError);
    }

    @Override
    public void fetchChannelSchedule(String accessToken, String channelServiceId, String channelId) {
        // Cancelling the earlier request stops a slow reply for a previously chosen channel from
        // reaching the presenter after a newer one.
        if (mFetchChannelProgramRequest != null && !mFetchChannelProgramRequest.isDisposed()) {
            mFetchChannelProgramRequest.dispose();
        }
        mFetchChannelProgramRequest = RemoteRepository.fetchChannelNowPlayingProgram(accessToken, channelId, channelServiceId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(channelProgramDTO -> {
                    // A null program is reported as a failure, so the presenter still dismisses
                    // its loading dialog.
                    if (channelProgramDTO != null) {
                        getPresenter().onFetchChannelProgramSuccess(channelProgramDTO);
                    } else {
                        getPresenter().onFetchChannelProgramFailed();
                    }
                }, this::handleError);
    }
}
