/*
 * Runs the login screen's network work and hands each result back to the presenter on the Android
 * main thread. Login and device switching send a request and report either a converted response or
 * an error message. fetchPacks merges all, full and purchased service packs, stores them in
 * ServicePacksManager, and then notifies the presenter. fetchExtraContents loads six home-screen
 * sources at once, builds four content boxes plus a list of recommended channels, and saves them
 * in the cached HomeContent. Any failure reaches the presenter through ErrorHandler's message.
 */
package com.jalrolix.vietteltvandroid.ui.login;

import android.annotation.SuppressLint;

import com.jalrolix.vietteltvandroid.R;
import com.jalrolix.vietteltvandroid.base.fragment.vipe.BaseFragmentInteractor;
import com.jalrolix.vietteltvandroid.pojo.dto.AccountDTO;
import com.jalrolix.vietteltvandroid.pojo.dto.ChannelDTO;
import com.jalrolix.vietteltvandroid.pojo.dto.LoginResponseDTO;
import com.jalrolix.vietteltvandroid.pojo.dto.ProductDTO;
import com.jalrolix.vietteltvandroid.pojo.model.Box;
import com.jalrolix.vietteltvandroid.pojo.model.DeviceReq;
import com.jalrolix.vietteltvandroid.pojo.model.HomeContent;
import com.jalrolix.vietteltvandroid.pojo.request.LoginRequest;
import com.jalrolix.vietteltvandroid.pojo.request.SwitchDeviceRequest;
import com.jalrolix.vietteltvandroid.pojo.response.ErrorHandler;
import com.jalrolix.vietteltvandroid.pojo.response.MyFavoriteChannel;
import com.jalrolix.vietteltvandroid.pojo.response.RecommendItem;
import com.jalrolix.vietteltvandroid.pojo.response.RecommendItemWrapper;
import com.jalrolix.vietteltvandroid.pojo.response.WatchedContent;
import com.jalrolix.vietteltvandroid.utils.AsSHA1;
import com.jalrolix.vietteltvandroid.utils.AuthManager;
import com.jalrolix.vietteltvandroid.utils.CacheHelper;
import com.jalrolix.vietteltvandroid.utils.managers.ChannelManager;
import com.jalrolix.vietteltvandroid.utils.managers.ServicePacksManager;
import com.jalrolix.vietteltvandroid.webservice.RemoteRepository;
import com.jalrolix.vietteltvandroid.webservice.WebServiceBuilder;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * doLogin, getAccountInfo and switchDevice drop the Disposable returned by subscribe instead of
 * passing it to addDisposable, which is what this lint suppression covers.
 */
@SuppressLint("CheckResult")
public class LoginInteractor extends BaseFragmentInteractor<LoginContract.Presenter> implements LoginContract.Interactor {

    /**
     * The presenter is held by the base class and read back through getPresenter in every
     * callback.
     */
    public LoginInteractor(LoginContract.Presenter presenter) {
        super(presenter);
    }

    @Override
    public void doLogin(String phoneNumber, String password, String clientId, DeviceReq device) {
        // Only the result of encryptHmacSHA1 goes into LoginRequest, computed over the phone
        // number followed by the password, with the password as the second argument. The plain
        // password is never placed in the request.
        String hash = AsSHA1.getInstance().encryptHmacSHA1(phoneNumber + password, password);
        // The request runs on the IO scheduler, and results are observed on the main thread so the
        // presenter can touch views directly.
        WebServiceBuilder.getInstance().getAccountService().login(new LoginRequest(phoneNumber, hash, clientId, device))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(loginResponse -> {
                            // The login counts as failed only when there is no token and an error
                            // body exists. A response with a token and an error, or with neither,
                            // goes through LoginResponseDTO.convert with an empty message.
                            if (loginResponse.getAccessToken() == null && loginResponse.getError() != null) {
                                getPresenter().loginCallback(null, loginResponse.getError().getMessage());
                            } else {
                                getPresenter().loginCallback(LoginResponseDTO.convert(loginResponse), "");
                            }
                        },
                        throwable -> getPresenter().loginCallback(null, ErrorHandler.getInstance().getMessage(throwable)));
    }

    /**
     * On success the message is an empty string. On failure the account is null, so the presenter
     * can branch on either value.
     */
    @Override
    public void getAccountInfo(String accessToken) {
        WebServiceBuilder.getInstance().getAccountService().getAccountInfo(accessToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(account -> getPresenter().getAccountInfoCallback(AccountDTO.convert(account), ""),
                        throwable -> getPresenter().getAccountInfoCallback(null, ErrorHandler.getInstance().getMessage(throwable)));
    }

    /**
     * Follows the same rule as doLogin for telling success from failure, but reports through
     * switchDeviceCallback.
     */
    @Override
    public void switchDevice(String accessToken, SwitchDeviceRequest request) {
        WebServiceBuilder.getInstance().getAccountService().switchDevice(accessToken, request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(loginResponse -> {
                    if (loginResponse.getAccessToken() == null && loginResponse.getError() != null) {
                        getPresenter().switchDeviceCallback(null, loginResponse.getError().getMessage());
                    } else {
                        getPresenter().switchDeviceCallback(LoginResponseDTO.convert(loginResponse), "");
                    }
                }, throwable -> {
                    getPresenter().switchDeviceCallback(null, ErrorHandler.getInstance().getMessage(throwable));
                });
    }

    @Override
    public void fetchPacks(String accessToken) {
        // The zip emits only when all three requests succeed; if any one fails, the rest of the
        // result is discarded and onError is called.
        addDisposable(Single.zip(RemoteRepository.fetchAllServicePacks(accessToken),
                RemoteRepository.fetchAllPurchasedPacks(accessToken),
                RemoteRepository.fetchFullPackages(accessToken),
                (allServicePacks, purchasedServicePacks, fullPackages) -> {
                    // The full packages are appended to the list of all packs, so matching below
                    // also covers them.
                    allServicePacks.addAll(fullPackages);
                    ServicePacksManager.getInstance().setPurchasedPacks(purchasedServicePacks);

                    // size can be taken once because each match is replaced in place and the
                    // length never changes. Example: all = [A, B, C] and purchased = [B'] gives
                    // [A, mix(B, B'), C]. A purchased pack with no matching id leaves the list
                    // unchanged, though it is still stored as purchased above. If two entries
                    // share an id, only the first is mixed.
                    int size = allServicePacks.size();
                    for (ProductDTO item : purchasedServicePacks) {
                        for (int i = 0; i < size; i++) {
                            if (allServicePacks.get(i).getId().equals(item.getId())) {
                                ProductDTO mixedPack = ProductDTO.mix(allServicePacks.get(i), item);
                                allServicePacks.remove(i);
                                allServicePacks.add(i, mixedPack);
                                break;
                            }
                        }
                    }
                    return allServicePacks;
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(packDTOS -> {
                    // The packs are stored before the presenter is told, so code reacting to
                    // onFetchPacksSuccess can read them from ServicePacksManager.
                    ServicePacksManager.getInstance().setPacks(packDTOS);
                    getPresenter().onFetchPacksSuccess(packDTOS);
                }, throwable -> getPresenter().onError(ErrorHandler.getInstance().getMessage(throwable))));
    }

    @Override
    public void fetchExtraContents() {
        // This expects account info to be cached already: its id is read directly, with no null
        // check.
        String tvAccessToken = AuthManager.getInstance().getAccesToken();
        String userId = CacheHelper.getInstance().getAccountInfo().getId();

        Single<List<String>> recommendIdsSingle = fetchRecommendChannels();
        Single<List<MyFavoriteChannel>> favoritesSingle = fetchFavoriteChannels(tvAccessToken);
        Single<Box> watchedSingle = fetchWatchedContents(tvAccessToken);
        Single<Box> topicForYouSingle = fetchTopicForYou(userId, tvAccessToken);
        // The two codes request separate recommendation sets, which become the top and bottom
        // related boxes.
        Single<Box> topRecommendSingle = fetchRecommendedContents("VT_PHONE_045_HOME_VOD_BYW_A", userId, tvAccessToken);
        Single<Box> bottomRecommendSingle = fetchRecommendedContents("VT_PHONE_045_HOME_VOD_BYW_B", userId, tvAccessToken);

        // All six sources must succeed for the combiner to run. The two recommended boxes return
        // an empty Box on detail-fetch errors, but any other source error fails the whole call.
        addDisposable(Single.zip(recommendIdsSingle, favoritesSingle, watchedSingle, topicForYouSingle, topRecommendSingle,
                bottomRecommendSingle, (recommendChannelIds, favoriteChannels, watchedBox, topicForYouBox, topRecommendBox,
                                        bottomRecommendBox) -> {

                    List<Box> boxes = new ArrayList<>();
                    boxes.add(watchedBox);
                    boxes.add(topicForYouBox);
                    boxes.add(topRecommendBox);
                    boxes.add(bottomRecommendBox);


                    // The cached HomeContent is reused so its TV channel list stays available for
                    // matching below; only the four boxes and the recommended channels are
                    // overwritten.
                    HomeContent homeContent = CacheHelper.getInstance().getHomeContent();
                    if (homeContent == null) {
                        homeContent = new HomeContent();
                    }
                    homeContent.setWatchedBox(watchedBox);
                    homeContent.setTopicForYouBox(topicForYouBox);
                    homeContent.setTopRelatedBox(topRecommendBox);
                    homeContent.setBottomRelatedBox(bottomRecommendBox);

                    List<ChannelDTO> recommendChannels = new ArrayList<>();
                    // The result follows the order of the recommended ids. Each id maps to the
                    // first cached channel whose pid matches, and an id with no match is skipped.
                    for (String id : recommendChannelIds) {
                        for (ChannelDTO channelDTO : homeContent.getTvChannels()) {
                            if (channelDTO.getPid().equals(id)) {
                                recommendChannels.add(channelDTO);
                                break;
                            }
                        }
                    }
                    homeContent.setRecommendChannels(recommendChannels);

                    CacheHelper.getInstance().saveHomeContent(homeContent);

                    return boxes;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(boxes -> getPresenter().fetchExtraContentsSuccess(),
                        throwable -> getPresenter().onError(ErrorHandler.getInstance().getMessage(throwable))));
    }

    /**
     * A user who is not logged in is queried under the fixed id "GUEST".
     */
    private Single<List<String>> fetchRecommendChannels() {
        return RemoteRepository.fetchRecommendChannels(CacheHelper.getInstance().isLoggedIn()
                ? CacheHelper.getInstance().getAccountInfo().getId() : "GUEST");
    }

    private Single<Box> fetchWatchedContents(String tvAccessToken) {
        return RemoteRepository.fetchWatchedContents(tvAccessToken)
                .flatMap(watchedContents -> {
                    Single<Box> boxSingle;
                    // A null or empty watch history gives a new Box with no name or programs, and
                    // no details request is made.
                    if (watchedContents != null && !watchedContents.isEmpty()) {
                        List<String> ids = new ArrayList<>();
                        for (WatchedContent watchedContent : watchedContents) {
                            ids.add(watchedContent.getProgramId());
                        }

                        boxSingle =
                                RemoteRepository.fetchMultipleProgramDetails(tvAccessToken, ids)
                                        .flatMap(programDTOS -> {
                                            Box box = new Box();
                                            // The box title comes from a string resource, so the
                                            // presenter must still have a context when this
                                            // mapping runs.
                                            box.setName(getPresenter().getContext().getString(R.string.watched_list));
                                            box.setPrograms(programDTOS);
                                            return Single.just(box);
                                        });
                    } else {
                        boxSingle = Single.just(new Box());
                    }
                    return boxSingle;
                });
    }


    private Single<Box> fetchRecommendedContents(final String code, final String userId, final String tvAccessToken) {
        return RemoteRepository.fetchHomeRecommendedVods(code, userId)
                .flatMap(new Function<RecommendItemWrapper, SingleSource<Box>>() {
                    @Override
                    public SingleSource<Box> apply(RecommendItemWrapper recommendContent) throws Exception {
                        Single<Box> boxSingle;
                        // With no recommendation items, an empty Box is returned and no details
                        // are requested.
                        if (recommendContent != null && !recommendContent.getRecommendItems().isEmpty()) {
                            String topItemid = null;
                            List<String> ids = new ArrayList<>();
                            for (RecommendItem item : recommendContent.getRecommendItems()) {
                                ids.add(item.getItemId());
                                // topItemid is overwritten on each pass, so the last item's top id
                                // is used. Example: items with top ids X, Y, Z fetch the detail
                                // for Z.
                                topItemid = item.getTopItemId();
                            }

                            // The top program's detail and the details of all listed items are
                            // fetched together. If either fails, onErrorReturnItem turns the
                            // failure into an empty Box. A failure of fetchHomeRecommendedVods
                            // itself is not caught here.
                            boxSingle =
                                    Single.zip(RemoteRepository.fetchProgramDetail(tvAccessToken, topItemid),
                                            RemoteRepository.fetchMultipleProgramDetails(tvAccessToken, ids),
                                            (programDTO, programDTOS) -> {
                                                Box box = new Box();
                                                // The subtitle is appended after " - " only when it
                                                // is non-empty. The combined text then fills the
                                                // placeholder of recommend_content_title.
                                                box.setName(String.format(getPresenter().getContext().getString(R.string.recommend_content_title),
                                                        programDTO.getTitle() + (programDTO.getSubTitle().isEmpty() ? "" : " - " + programDTO.getSubTitle())));
                                                box.setPrograms(programDTOS);
                                                return box;
                                            }).onErrorReturnItem(new Box());

                        } else {
                            boxSingle = Single.just(new Box());
                        }
                        return boxSingle;
                    }
                });
    }

    private Single<Box> fetchTopicForYou(String userId, final String tvAccessToken) {
        return RemoteRepository.fetchTopicForYou(userId)
                .flatMap(recommendContent -> {
                    Single<Box> boxSingle;
                    if (recommendContent != null && !recommendContent.getRecommendItems().isEmpty()) {
                        List<String> ids = new ArrayList<>();
                        for (RecommendItem item : recommendContent.getRecommendItems()) {
                            // Only items whose scenarioId is 33 are kept. If none match, the
                            // details request is still sent, with an empty id list.
                            if (item.scenarioId == 33) {
                                ids.add(item.getItemId());
                            }
                        }
                        boxSingle =
                                RemoteRepository.fetchMultipleProgramDetails(tvAccessToken, ids)
                                        .flatMap(programDTOS -> {
                                            Box box = new Box();
                                            box.setName(getPresenter().getContext().getString(R.string.topic_for_you));
                                            box.setPrograms(programDTOS);
                                            return Single.just(box);
                                        });

                    } else {
                        boxSingle = Single.just(new Box());
                    }
                    return boxSingle;
                });
    }

    /**
     * As a side effect, favorites are stored in ChannelManager. Null data is not stored and is
     * reported as an empty list, so the zip in fetchExtraContents still gets a value.
     */
    private Single<List<MyFavoriteChannel>> fetchFavoriteChannels(String tvAccessToken) {
        return WebServiceBuilder.getInstance().getAccountService()
                .getFavoriteChannels(tvAccessToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(listBaseResponse -> {
                    List<MyFavoriteChannel> channels = listBaseResponse.getData();
                    if (channels != null) {
                        ChannelManager.getInstance().saveFavoriteChannels(channels);
                    }
                    return Single.just(channels != null ? channels : new ArrayList<MyFavoriteChannel>());
                });
    }

}
