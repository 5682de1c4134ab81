/*
 * Runs the detail screen's network requests through RemoteRepository and the content service, each
 * subscribed on the io scheduler, and hands every result to the presenter on the Android main
 * thread. Detail requests are merged with recommendation or series lists, so the presenter
 * receives one list with the current program at a known position. There is no state here; each
 * method builds and subscribes its own chain. Most failures go to handleError, but a failed
 * playlist fetch is turned into an empty list.
 */
package com.jalrolix.vietteltvandroid.ui.detail;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.jalrolix.vietteltvandroid.base.fragment.vipe.BaseFragmentInteractor;
import com.jalrolix.vietteltvandroid.pojo.dto.IdObjectDTO;
import com.jalrolix.vietteltvandroid.pojo.dto.ProgramDTO;
import com.jalrolix.vietteltvandroid.pojo.response.RecommendItem;
import com.jalrolix.vietteltvandroid.utils.AuthManager;
import com.jalrolix.vietteltvandroid.utils.CacheHelper;
import com.jalrolix.vietteltvandroid.utils.Logger;
import com.jalrolix.vietteltvandroid.webservice.RemoteRepository;
import com.jalrolix.vietteltvandroid.webservice.WebServiceBuilder;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Suppresses the lint warning for ignoring the Disposable that each subscribe call returns; none
 * of them are stored here.
 */
@SuppressLint("CheckResult")
public class RelatedFilmsInteractor extends
        BaseFragmentInteractor<RelatedFilmsContract.Presenter> implements
        RelatedFilmsContract.Interactor {

    public RelatedFilmsInteractor(RelatedFilmsContract.Presenter presenter) {
        super(presenter);
    }

    @Override
    public void fetchMyContent(String accessToken, int offset, int limit, String type) {
        RemoteRepository.fetchPlaylistItems(accessToken, offset, limit, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getPresenter()::getMyContentSuccess,
                        throwable -> {
                            // Any error is delivered as an empty list through the success
                            // callback, so the presenter's checkPlaylist reports false instead of
                            // showing an error.
                            List<IdObjectDTO> programDTOList = new ArrayList<>();
                            getPresenter().getMyContentSuccess(programDTOList);
                        });
    }

    @Override
    public void fetchData(String accessToken, String id) {
        // zip emits only when both the program detail and the related list succeed; if either
        // fails, the whole result goes to handleError.
        Single.zip(RemoteRepository.fetchProgramDetail(accessToken, id),
                fetchRelatedVods(id), (ProgramDTO programDTO, List<ProgramDTO> programDTOS) -> {
                    // The current program is appended after the related ones, e.g. related [A, B]
                    // plus current C gives [A, B, C]; the presenter's onSuccess scans from the end
                    // to pull C back out by id.
                    programDTOS.add(programDTO);
                    return programDTOS;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(programDTOS -> getPresenter().onSuccess(programDTOS), this::handleError);
    }

    /**
     * Resolves a user id, asks for recommendations for that user and program, then fetches full
     * details for all recommended item ids in one request.
     */
    private Single<List<ProgramDTO>> fetchRelatedVods(String id) {
        String userId;
        if (CacheHelper.getInstance().isLoggedIn()) {
            userId = CacheHelper.getInstance().getAccountInfo().getId();
        } else {
            // When nobody is logged in, this fixed literal is sent as the user id.
            userId = "1000375346";
        }

        // The token is read when the chain is built, not when it is subscribed.
        String token = AuthManager.getInstance().getAccesToken();
        return RemoteRepository.fetchRecommendedVods(userId, id)
                .flatMap(watchedContentsDTO -> {
                    List<String> programIds = new ArrayList<>();
                    Single<List<ProgramDTO>> single;
                    // A null response or an empty recommendation list short-circuits to an empty
                    // list and skips the multi-detail request.
                    if (watchedContentsDTO == null || watchedContentsDTO.getRecommendItems().isEmpty()) {
                        single = Single.just(new ArrayList<>());
                    } else {
                        List<RecommendItem> recommendItems = watchedContentsDTO.getRecommendItems();
                        for (RecommendItem item : recommendItems) {
                            programIds.add(item.getItemId());
                        }

                        // flatMap(Single::just) passes the fetched list through unchanged.
                        single = RemoteRepository.fetchMultipleProgramDetails(token, programIds)
                                .flatMap(Single::just);

                    }
                    return single;
                });
    }

    @Override
    public void fetchProgramDetail(String accessToken, String id, boolean isFirst) {
        // isFirst is not used here; it is passed back unchanged to onFetchDetailSuccess.
        RemoteRepository.fetchProgramDetail(accessToken, id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(programDTO -> getPresenter().onFetchDetailSuccess(programDTO, isFirst),
                        this::handleError);
    }

    @Override
    public void fetchSeriesCategoryData(String accessToken, String id) {
        // Observing on io keeps the follow-up detail request off the main thread; the chain
        // switches to the main thread only before subscribe.
        RemoteRepository.fetchSeriesPrograms(accessToken, id)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .flatMap(programDTOS -> {
                    Single<List<ProgramDTO>> single;
                    if (!programDTOS.isEmpty()) {
                        // The last item of the series list is fetched in full and moved to the
                        // front, e.g. [E1, E2, E3] becomes [E3 detailed, E1, E2]; the presenter
                        // treats index 0 of a series list as the current program.
                        single = RemoteRepository.fetchProgramDetail(accessToken,
                                programDTOS.get(programDTOS.size() - 1).getId())
                                .flatMap(programDTO -> {
                                    programDTOS.remove(programDTOS.size() - 1);
                                    programDTOS.add(0, programDTO);
                                    return Single.just(programDTOS);
                                });
                    } else {
                        // An empty list goes straight to onSuccess, which shows the cannot-play
                        // message and finishes the activity.
                        single = Single.just(programDTOS);
                    }

                    return single;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(dtos -> getPresenter().onSuccess(dtos),
                        throwable -> {
                            Logger.logException(throwable);
                            handleError(throwable);
                        });
    }

    @Override
    public void fetchSeriesData(String accessToken, String programId, String seriesId) {
        Single.zip(RemoteRepository.fetchProgramDetail(accessToken, programId),
                RemoteRepository.fetchSeries(accessToken, seriesId),
                (ProgramDTO programDTO, List<ProgramDTO> programDTOS) -> {
                    // Scans from the end for the episode whose id matches the requested program,
                    // drops it and puts the detailed copy first, e.g. [E1, E2, E3] with E2 gives
                    // [E2 detailed, E1, E3]; with no match the list is returned unchanged.
                    int count = programDTOS.size();
                    for (int i = count - 1; i >= 0; i--) {
                        if (programDTOS.get(i).getId().equals(programDTO.getId())) {
                            programDTOS.remove(i);
                            programDTOS.add(0, programDTO);
                            break;
                        }
                    }

                    return programDTOS;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(dtos -> getPresenter().onSuccess(dtos), this::handleError);
    }

    @Override
    public void getLastSeenEpisode(String accessToken, String seriesId, String season) {
        // Goes to the content service directly instead of through RemoteRepository.
        WebServiceBuilder.getInstance().getContentService()
                .getLastSeenEpisode(accessToken, seriesId, season)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(lastSeenEpisode -> getPresenter().getLastSeenEpisodeCallback(lastSeenEpisode),
                        this::handleError);
    }

    @Override
    public void addToPlaylist(String accessToken, String vodId, String title, String contentType, int customFlag, boolean autoOverride, String group) {
        RemoteRepository.addToPlaylist(accessToken, vodId, title, contentType, customFlag, autoOverride, group)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(programDTO -> {
                    // Success requires a returned program with a non-empty id; that id is what the
                    // presenter adds to its local playlist cache.
                    if (programDTO != null &&
                            !TextUtils.isEmpty(programDTO.getId())) {
                        getPresenter().addToPlaylistCallBack(true, programDTO.getId());
                    } else {
                        getPresenter().addToPlaylistCallBack(false, "");
                    }
                }, this::handleError);
    }

    @Override
    public void removeFromPlaylist(String accessToken, String id) {
        // The response body is ignored; only completion is reported.
        WebServiceBuilder.getInstance().getContentService()
                .removeFromPlaylist(accessToken, id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(responseBody -> getPresenter().removeFromPlaylistCallBack(), this::handleError);
    }
}
