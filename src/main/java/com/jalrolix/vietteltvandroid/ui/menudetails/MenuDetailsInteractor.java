/*
 * Loads menu content for the menu details screen and hands each result to the presenter. Every
 * public fetch runs its work on the IO scheduler and delivers the outcome on the Android main
 * thread. Remote calls go through the content service or RemoteRepository, while channel lists
 * come from the local ChannelManager. Subscriptions are started and never kept or disposed.
 * Success always reaches a presenter callback, and each method routes failures its own way:
 * handleError, a failure callback, or an error message.
 */
package com.jalrolix.vietteltvandroid.ui.menudetails;

import android.annotation.SuppressLint;

import com.jalrolix.vietteltvandroid.base.fragment.vipe.BaseFragmentInteractor;
import com.jalrolix.vietteltvandroid.base.remote.BaseResponse;
import com.jalrolix.vietteltvandroid.pojo.dto.ChannelDTO;
import com.jalrolix.vietteltvandroid.pojo.dto.ProgramDTO;
import com.jalrolix.vietteltvandroid.pojo.response.ErrorHandler;
import com.jalrolix.vietteltvandroid.pojo.response.ProgramWrapper;
import com.jalrolix.vietteltvandroid.utils.Logger;
import com.jalrolix.vietteltvandroid.utils.managers.ChannelManager;
import com.jalrolix.vietteltvandroid.webservice.RemoteRepository;
import com.jalrolix.vietteltvandroid.webservice.WebServiceBuilder;

import io.reactivex.Maybe;
import io.reactivex.MaybeOnSubscribe;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class MenuDetailsInteractor
        extends BaseFragmentInteractor<MenuDetailsContract.Presenter> implements MenuDetailsContract.Interactor {

    public MenuDetailsInteractor(MenuDetailsContract.Presenter presenter) {
        super(presenter);
    }

    @SuppressLint("CheckResult")
    @Override
    public void fetchData(String token, String containerId, int size, int offset) {
        // Requests one page of programs in the container (size items starting at offset) and
        // converts the wrappers with getPrograms before passing them to fetchSuccess.
        WebServiceBuilder.getInstance()
                .getContentService()
                .getProgramsByCategory(containerId, token, size, offset)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> getPresenter().fetchSuccess(getPrograms(response)),
                        throwable -> handleError(throwable));
    }

    @SuppressLint("CheckResult")
    @Override
    public void fetchSeries(String token, String containerId, int size, int offset) {
        // The series page is passed to onFetchMenuSeriesSuccess unchanged, so paging decisions
        // stay in the presenter.
        RemoteRepository.fetchMenuSeries(token, containerId, size, offset)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> getPresenter().onFetchMenuSeriesSuccess(response),
                        throwable -> handleError(throwable));
    }

    @SuppressLint("CheckResult")
    @Override
    public void fetchChannelDetail(String token, String id) {
        RemoteRepository.fetchChannelInfo(token, id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> getPresenter().onFetchChannelDetailSuccess(response),
                        throwable -> handleError(throwable));
    }

    @SuppressLint("CheckResult")
    @Override
    public void fetchProgramDetail(String token, String id) {
        RemoteRepository.fetchProgramDetail(token, id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> getPresenter().onFetchProgramDetailSuccess(response),
                        throwable -> handleError(throwable));
    }

    @SuppressLint("CheckResult")
    @Override
    public void fetchChannels(String token, String pathId) {
        // Maybe.create wraps the synchronous ChannelManager lookup so it runs on the IO thread,
        // and any exception it throws becomes the error branch below.
        Maybe.create((MaybeOnSubscribe<List<ChannelDTO>>) emitter -> {
            List<ChannelDTO> channels = ChannelManager.getInstance().getChannelsByCategory(pathId);
            // In RxJava 2, a null list here is signalled as an error, so the presenter then
            // receives onFetchChannelsFailed instead of a null list.
            emitter.onSuccess(channels);
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(channelDTOS -> getPresenter().onFetchChannelsSuccess(channelDTOS),
                        moviesThrowable -> {
                            // Channel failures bypass handleError: they are logged and reported
                            // through the dedicated failure callback.
                            Logger.logException(moviesThrowable);
                            getPresenter().onFetchChannelsFailed();
                        });
    }

    /**
     * Converts each wrapper in order, so three wrappers yield three DTOs in the same order, and
     * empty data yields an empty list.
     */
    private List<ProgramDTO> getPrograms(BaseResponse<List<ProgramWrapper>> response) {
        List<ProgramWrapper> list = response.getData();
        List<ProgramDTO> results = new ArrayList<>();
        for (ProgramWrapper programWrapper : list) {
            results.add(ProgramDTO.convert(programWrapper));
        }
        return results;
    }

    @SuppressLint("CheckResult")
    @Override
    public void getProgramDetails(String programId, String authToken) {
        WebServiceBuilder.getInstance().getContentService()
                .fetchProgramDetails(programId, authToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(program -> {
                    // An empty error string marks success, so the presenter gets a converted
                    // program and no message.
                    getPresenter().getProgramDetailsCallback(ProgramDTO.convert(program), "");
                }, throwable -> {
                    Logger.logException(throwable);
                    // On failure the program is null and the message comes from ErrorHandler, sent
                    // through the same callback as success.
                    getPresenter().getProgramDetailsCallback(null,
                            ErrorHandler.getInstance().getMessage(throwable));
                });
    }

    @SuppressLint("CheckResult")
    @Override
    public void fetchSeriesDetail(String id, String accessToken) {
        // Fetches the series' programs and reduces them to the first one, which is treated as the
        // series detail.
        RemoteRepository.fetchSeriesPrograms(accessToken, id)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .flatMap((Function<List<ProgramDTO>, SingleSource<ProgramDTO>>) programDTOS -> {
                    // An empty list still succeeds, with a blank ProgramDTO, so the callback never
                    // receives null from this path.
                    if (!programDTOS.isEmpty()) {
                        return Single.just(programDTOS.get(0));
                    }
                    return Single.just(new ProgramDTO());
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(program -> {
                    getPresenter().getProgramDetailsCallback(program, "");
                }, throwable -> {
                    Logger.logException(throwable);
                    // Unlike getProgramDetails, failures here go to onError, not to
                    // getProgramDetailsCallback.
                    getPresenter().onError(ErrorHandler.getInstance().getMessage(throwable));
                });
    }

}
