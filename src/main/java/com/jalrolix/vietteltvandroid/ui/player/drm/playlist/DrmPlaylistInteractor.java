/*
 * Runs the playlist player's network calls for the presenter: loading a program's detail,
 * preparing its playable resource, reporting a pause and toggling the favorite. Each request runs
 * on the io scheduler, and its result is delivered on the Android main thread to a presenter
 * callback. The prepare and pause requests are registered with addDisposable, so the base
 * dispose() can cancel them; the detail and favorite requests are not registered. Detail results
 * are checked against the most recently requested program id, so an older reply cannot overwrite a
 * newer selection.
 */
package com.jalrolix.vietteltvandroid.ui.player.drm.playlist;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.jalrolix.vietteltvandroid.base.activity.vipe.BaseActivityInteractor;
import com.jalrolix.vietteltvandroid.pojo.response.ErrorHandler;
import com.jalrolix.vietteltvandroid.webservice.RemoteRepository;
import com.jalrolix.vietteltvandroid.webservice.WebServiceBuilder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

@SuppressLint("CheckResult")
public class DrmPlaylistInteractor extends BaseActivityInteractor<DrmPlaylistContract.Presenter> implements DrmPlaylistContract.Interactor {
    /**
     * Program id of the latest getMovieDetail call; replies for any other id are dropped, e.g.
     * requesting A then B discards A's late reply, whether it succeeds or fails.
     */
    private String requestedDetailProgramId;

    public DrmPlaylistInteractor(DrmPlaylistContract.Presenter presenter) {
        super(presenter);
    }

    @Override
    public void getMovieDetail(String accessToken, String programId) {
        // Not registered with addDisposable, so a later dispose() does not cancel this detail
        // request; its callback reaches the presenter only if it is still the latest request.
        requestedDetailProgramId = programId;
        RemoteRepository.fetchProgramDetail(accessToken, programId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(programDTO -> {
                    if (TextUtils.equals(programId, requestedDetailProgramId)) {
                        getPresenter().getMovieDetailSuccess(programDTO);
                    }
                }, throwable -> {
                    if (!TextUtils.equals(programId, requestedDetailProgramId)) {
                        return;
                    }
                    // On failure the status code is read from the shared ErrorHandler instance
                    // rather than from the throwable; 401 goes to the base handleError, and any
                    // other code becomes a detail failure for the presenter.
                    ErrorHandler currentError = ErrorHandler.getInstance();
                    if (currentError.getCode() == 401) {
                        handleError(throwable);
                    } else {
                        getPresenter().getMovieDetailFailure();
                    }
                });
    }

    @Override
    public void fetchPrepareVod(String accessToken, String programId, String productId, String version, boolean isFree) {
        // Registered with addDisposable, so the presenter's dispose() before a new prepare cancels
        // an older one still in flight; errors go only to handleError, with no presenter failure
        // callback.
        addDisposable(RemoteRepository.fetchPrepareProgramResource(accessToken, productId, version, programId, isFree)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(prepareProgramResourceDTO -> getPresenter().onFetchInfoSuccess(prepareProgramResourceDTO), e -> handleError(e)));
    }

    @Override
    public void pauseVod(String accessToken,
                         String programId,
                         String name,
                         String productId,
                         String productPid,
                         String purchaseId,
                         String entryPath,
                         String menuId,
                         long startTime,
                         long endTime,
                         long timeOffset,
                         long runningTime) {
        // Sends the pause report with three trailing empty string arguments; success and failure
        // are both ignored, so nothing reaches the presenter.
        addDisposable(WebServiceBuilder.getInstance().getContentService()
                .pauseMovie(accessToken,
                        programId,
                        name,
                        productId,
                        productPid,
                        purchaseId,
                        entryPath,
                        menuId,
                        startTime,
                        endTime,
                        timeOffset,
                        runningTime,
                        "",
                        "",
                        "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(responseBody -> {
                }, throwable -> {
                }));
    }

    @Override
    public void fetchFavorite(String accessToken,
                              String programId,
                              boolean isLiked) {
        // isLiked is the current state: false sends a favorite request and true sends an
        // unfavorite request, and on success the presenter gets the new state, true or false.
        if (!isLiked) {
            RemoteRepository.fetchFavorite(accessToken, programId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(favoriteResponse -> {
                        // A favorite counts as done only when the response carries an id object
                        // with a non-empty id; otherwise the presenter is told it failed.
                        if (favoriteResponse.getIdObject() != null && !TextUtils.isEmpty(favoriteResponse.getIdObject().id)) {
                            getPresenter().doFavoriteSuccess(true);
                        } else {
                            getPresenter().doFavoriteError();
                        }
                    }, throwable -> handleError(throwable));
        } else {
            RemoteRepository.fetchUnfavorite(accessToken, programId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(unFavoriteResponse -> {
                        if (unFavoriteResponse.isSuccess()) {
                            getPresenter().doFavoriteSuccess(false);
                        } else {
                            getPresenter().doFavoriteError();
                        }
                    }, throwable -> {
                        // Unlike the favorite branch, an unfavorite failure is reported to the
                        // presenter before the base error handling runs.
                        getPresenter().doFavoriteError();
                        handleError(throwable);
                    });
        }
    }
}
