/*
 * Runs the player screen's network requests with RxJava: each subscribes on the IO scheduler and
 * delivers results on the Android main thread, so presenter callbacks can update the UI. Only the
 * prepare request is passed to addDisposable; the pause, finish and favorite subscriptions are not
 * tracked. Pause and finish reports are fire-and-forget, and their errors are only logged. The
 * favorite call chooses to add or remove based on the current like state and always ends in
 * doFavoriteSuccess or doFavoriteError.
 */
package com.jalrolix.vietteltvandroid.ui.player.drm.movie;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.jalrolix.vietteltvandroid.base.activity.vipe.BaseActivityInteractor;
import com.jalrolix.vietteltvandroid.pojo.response.ErrorHandler;
import com.jalrolix.vietteltvandroid.utils.Logger;
import com.jalrolix.vietteltvandroid.webservice.RemoteRepository;
import com.jalrolix.vietteltvandroid.webservice.WebServiceBuilder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

@SuppressLint("CheckResult")
public class DrmMoviePlayerInteractor extends BaseActivityInteractor<DrmMoviePlayerContract.Presenter> implements DrmMoviePlayerContract.Interactor {

    public DrmMoviePlayerInteractor(DrmMoviePlayerContract.Presenter presenter) {
        super(presenter);
    }

    @Override
    public void fetchPrepareVod(String accessToken, String programId, String productId, String quality, boolean isFree) {
        // The repository takes the product id before quality and program id, so the argument order
        // here differs from this method's own parameters.
        addDisposable(RemoteRepository.fetchPrepareProgramResource(accessToken, productId, quality, programId, isFree)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resource -> {
                    getPresenter().onFetchInfoSuccess(resource);
                }, throwable -> {
                    // On failure the error is logged, passed to the base class handler, and then
                    // turned into a message for the presenter to show.
                    Logger.logException(throwable);
                    handleError(throwable);
                    getPresenter().onError(ErrorHandler.getInstance().getMessage(throwable));
                }));
    }

    @SuppressLint("CheckResult")
    @Override
    public void pauseVod(String accessToken, String programId, String name, String productId, String productPid, String purchaseId,
                         String entryPath, String menuId, long startTime, long endTime, long startOffset, long stopOffset) {
        // The response body is ignored and only failures are logged; the three trailing empty
        // strings fill request fields this screen does not supply.
        WebServiceBuilder.getInstance().getContentService()
                .pauseMovie(accessToken, programId, name, productId, productPid, purchaseId, entryPath, menuId, startTime, endTime, startOffset, stopOffset, "", "", "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {

                }, Logger::logException);

    }

    @Override
    public void finishVod(String accessToken, String programId, String name, String productId, String productPid, String purchaseId, String entryPath, String menuId, long startTime, long endTime, long stopOffset) {
        WebServiceBuilder.getInstance().getContentService()
                .finishMovie(accessToken, programId, name, productId, productPid, purchaseId, entryPath, menuId, startTime, endTime, stopOffset, "", "", "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {

                }, Logger::logException);
    }

    @Override
    public void fetchFavorite(String token, String programId, boolean isLiked) {
        // isLiked false means the program is not liked yet, so a favorite is added. The response
        // counts as success only when it carries an id object with a non-empty id; otherwise the
        // presenter gets doFavoriteError.
        if (!isLiked)
            RemoteRepository.fetchFavorite(token, programId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(favoriteResponse -> {
                if (favoriteResponse.getIdObject() != null && !TextUtils.isEmpty(favoriteResponse.getIdObject().id)) {
                    getPresenter().doFavoriteSuccess(true);
                } else {
                    getPresenter().doFavoriteError();
                }
            }, throwable -> {
                handleError(throwable);
                getPresenter().doFavoriteError();
            });
        else {
            // Removing a like succeeds only when the response reports success. Every outcome,
            // including a thrown error, reaches doFavoriteSuccess or doFavoriteError, so the
            // presenter can close its loading dialog.
            RemoteRepository.fetchUnfavorite(token, programId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(unFavoriteResponse -> {
                if (unFavoriteResponse.isSuccess()) {
                    getPresenter().doFavoriteSuccess(false);
                } else {
                    getPresenter().doFavoriteError();
                }
            }, throwable -> {
                handleError(throwable);
                getPresenter().doFavoriteError();
            });
        }
    }
}
