/*
 * Runs the network calls for the DRM series player screen and hands the results back to its
 * presenter. Each request comes from RemoteRepository or the content service, runs on the RxJava
 * io scheduler and is delivered on the Android main thread, so presenter callbacks can touch views
 * directly. The episode-list and prepare requests register their Disposable through addDisposable,
 * while the pause, finish and favorite requests keep none. Failures go to the presenter's onError
 * or to handleError, except the playback reports, whose errors are only logged and never reach the
 * presenter.
 */
package com.jalrolix.vietteltvandroid.ui.player.drm.series;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.jalrolix.vietteltvandroid.base.activity.vipe.BaseActivityInteractor;
import com.jalrolix.vietteltvandroid.pojo.response.FavoriteResponse;
import com.jalrolix.vietteltvandroid.pojo.response.UnFavoriteResponse;
import com.jalrolix.vietteltvandroid.utils.Logger;
import com.jalrolix.vietteltvandroid.webservice.RemoteRepository;
import com.jalrolix.vietteltvandroid.webservice.WebServiceBuilder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Lint's CheckResult warning is suppressed because the pause, finish and favorite calls ignore the
 * Disposable that subscribe returns.
 */
@SuppressLint("CheckResult")
public class DrmSeriesPlayerInteractor extends BaseActivityInteractor<DrmSeriesPlayerContract.Presenter> implements DrmSeriesPlayerContract.Interactor {

    /**
     * The presenter is handed to the base class, and every callback below reads it back through
     * getPresenter.
     */
    public DrmSeriesPlayerInteractor(DrmSeriesPlayerContract.Presenter presenter) {
        super(presenter);
    }

    @Override
    public void fetchEpisodes(String seriesId, String acceptToken) {
        // fetchSeries takes the token first and the series id second, the reverse of this method's
        // own order. The list goes to onFetchSuccess, and an error passes only its message text to
        // onError.
        Disposable disposable = RemoteRepository.fetchSeries(acceptToken, seriesId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(drmItemsResponse -> getPresenter().onFetchSuccess(drmItemsResponse)
                        , throwable -> getPresenter().onError(throwable.getMessage()));
        addDisposable(disposable);
    }

    @Override
    public void fetchPrepareVod(String acceptToken, String programId, String productId, String version, boolean isFree) {
        // RemoteRepository takes the product id and version before the program id, so the order
        // differs from this method's parameters. Success goes to onFetchInfoSuccess and failure to
        // handleError.
        Disposable disposable = RemoteRepository.fetchPrepareProgramResource(acceptToken, productId, version, programId, isFree)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(play -> getPresenter().onFetchInfoSuccess(play), throwable -> handleError(throwable));
        addDisposable(disposable);
    }

    @Override
    public void pauseVod(String acceptToken, String programId, String name, String productId, String productPId, String purchaseId, String entryPath, String menuId, long startTime, long endTime, long playedTime, long totalTime, String seriesId, String season, String episode) {
        // Playback report for a paused episode: the empty success consumer drops the response, and
        // only errors are logged.
        WebServiceBuilder.getInstance()
                .getContentService()
                .pauseMovie(acceptToken, programId, name, productId, productPId, purchaseId, entryPath, menuId, startTime, endTime, playedTime, totalTime, seriesId, season, episode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                }, Logger::logException);
    }

    @Override
    public void finishVod(String acceptToken, String programId, String name, String productId, String productPId, String purchaseId, String entryPath, String menuId, long startTime, long endTime, long totalTime, String seriesId, String season, String episode) {
        // Same report as pauseVod but without the played time; errors are only logged and the
        // presenter is not told.
        WebServiceBuilder.getInstance()
                .getContentService()
                .finishMovie(acceptToken, programId, name, productId, productPId, purchaseId, entryPath, menuId, startTime, endTime, totalTime, seriesId, season, episode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {

                }, Logger::logException);
    }

    @Override
    public void fetchFavorite(String acceptToken, String programId, boolean isLiked) {
        // isLiked is the current state: false sends a favorite request and true sends an
        // unfavorite request.
        if (!isLiked) {
            RemoteRepository.fetchFavorite(acceptToken, programId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            (Consumer<FavoriteResponse>) response -> {
                                // A favorite only counts as done when the response carries an id
                                // object with a non-empty id; otherwise the presenter gets
                                // doFavoriteError.
                                if (response.getIdObject() != null && !TextUtils.isEmpty(response.getIdObject().id)) {
                                    // true tells the presenter the program is now liked.
                                    getPresenter().doFavoriteSuccess(true);
                                } else {
                                    getPresenter().doFavoriteError();
                                }
                            },
                            throwable -> handleError(throwable)
                    );
        } else {
            RemoteRepository.fetchUnfavorite(acceptToken, programId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            (Consumer<UnFavoriteResponse>) response -> {
                                if (response.isSuccess()) {
                                    // false reports the program as no longer liked.
                                    getPresenter().doFavoriteSuccess(false);
                                } else {
                                    getPresenter().doFavoriteError();
                                }
                            },
                            throwable -> {
                                // Unlike the favorite branch, an unfavorite failure notifies the
                                // presenter before handleError runs.
                                getPresenter().doFavoriteError();
                                handleError(throwable);
                            });
        }
    }
}
