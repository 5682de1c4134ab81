/*
 * Runs the splash screen's startup loading: it validates or refreshes the stored token, loads the
 * menu tree, builds the home screen content and then the per-user extra boxes. Each step caches
 * its result and reports to the presenter on the main thread. Every chain except the channel
 * schedule fetch registers its subscription with addDisposable, and failures mostly flow into
 * handleThrowable, which maps the throwable through the shared ErrorHandler singleton before
 * calling onError. getHomeContent builds its category boxes from the menus that getAllMenu caches,
 * so with no cached menus only the channel, banner and trending parts are filled.
 * fetchExtraContents merges its boxes into the same cached HomeContent that getHomeContent writes.
 */
package com.jalrolix.vietteltvandroid.ui.splash;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import com.belretra.viettelottcommons.WindmillConfiguration;
import com.belretra.viettelottcommons.resource.request.DelegationReq;
import com.belretra.viettelottcommons.util.Util;
import com.jalrolix.vietteltvandroid.R;
import com.jalrolix.vietteltvandroid.base.activity.vipe.BaseActivityInteractor;
import com.jalrolix.vietteltvandroid.base.remote.BaseResponse;
import com.jalrolix.vietteltvandroid.pojo.dto.ChannelDTO;
import com.jalrolix.vietteltvandroid.pojo.dto.ChannelProgramDTO;
import com.jalrolix.vietteltvandroid.pojo.dto.LoginResponseDTO;
import com.jalrolix.vietteltvandroid.pojo.dto.MenuDTO;
import com.jalrolix.vietteltvandroid.pojo.dto.MenuSeriesDTO;
import com.jalrolix.vietteltvandroid.pojo.dto.ProgramDTO;
import com.jalrolix.vietteltvandroid.pojo.model.Box;
import com.jalrolix.vietteltvandroid.pojo.model.HomeContent;
import com.jalrolix.vietteltvandroid.pojo.response.BannerResponse;
import com.jalrolix.vietteltvandroid.pojo.response.ChannelWrapper;
import com.jalrolix.vietteltvandroid.pojo.response.ErrorHandler;
import com.jalrolix.vietteltvandroid.pojo.response.Menu;
import com.jalrolix.vietteltvandroid.pojo.response.MyFavoriteChannel;
import com.jalrolix.vietteltvandroid.pojo.response.ProgramWrapper;
import com.jalrolix.vietteltvandroid.pojo.response.RecommendItem;
import com.jalrolix.vietteltvandroid.pojo.response.WatchedContent;
import com.jalrolix.vietteltvandroid.utils.AuthManager;
import com.jalrolix.vietteltvandroid.utils.CacheHelper;
import com.jalrolix.vietteltvandroid.utils.Logger;
import com.jalrolix.vietteltvandroid.utils.managers.ChannelManager;
import com.jalrolix.vietteltvandroid.utils.managers.MenuManager;
import com.jalrolix.vietteltvandroid.webservice.RemoteRepository;
import com.jalrolix.vietteltvandroid.webservice.WebServiceBuilder;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

/**
 * Lint's CheckResult warning is suppressed class-wide; the schedule subscriptions in
 * fetchChannelsPrograms keep no Disposable, while the other chains pass theirs to addDisposable.
 */
@SuppressLint("CheckResult")
public class SplashInteractor extends BaseActivityInteractor<SplashContract.Presenter> implements SplashContract.Interactor {
    /**
     * The presenter handed to the base class is what getPresenter returns in every callback below.
     */
    public SplashInteractor(SplashContract.Presenter presenter) {
        super(presenter);
    }

    /**
     * Any successful response means the token is usable and goes straight to onTokenValid. On
     * failure the throwable is mapped by ErrorHandler, and only one specific 401 case falls
     * through to refreshToken.
     */
    @Override
    public void checkToken(String token) {
        addDisposable(WebServiceBuilder.getInstance().getAccountService().checkToken(token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(responseBody -> {
                    // The response body is ignored; only the success signal matters.
                    getPresenter().onTokenValid();
                }, throwable -> {
                    // ErrorHandler is a shared singleton, so its code and message code are read
                    // right after handleError, while they still describe this throwable.
                    ErrorHandler errorHandler = ErrorHandler.getInstance();
                    errorHandler.handleError(throwable);
                    // Only status 401 combined with this message code leads to a refresh; every
                    // other failure, including other 401s, is passed to onError unchanged.
                    if (errorHandler.getCode() == 401 && errorHandler.getMessageCode().equals("C0202")) {
                        refreshToken();
                    } else {
                        getPresenter().onError(errorHandler.getCode(), errorHandler.getMessageCode());
                    }
                }));
    }

    /**
     * Uses the refresh token from the cached auth info to request new credentials and then reports
     * the token as valid. Failures go to handleThrowable with no further retry.
     */
    @Override
    public void refreshToken() {
        String refreshToken = CacheHelper.getInstance().getAuthInfo().getRefreshToken();
        // The request is signed with a hash of the refresh token joined directly to the client id,
        // keyed with the configured secret. For example, refresh token "abc" and client id "x"
        // give the input "abcx".
        String hash = Util.getSecretKey(refreshToken + WindmillConfiguration.clientId, WindmillConfiguration.secretKey);
        addDisposable(WebServiceBuilder.getInstance().getAccountService()
                .refresh_token(new DelegationReq(refreshToken, WindmillConfiguration.clientId, hash))
                .subscribeOn(Schedulers.io())
                .doOnSuccess(loginResponse -> {
                    LoginResponseDTO dto = LoginResponseDTO.convert(loginResponse);
                    // If conversion yields null, the old auth info stays cached, yet onTokenValid
                    // is still called.
                    if(dto != null)
                        CacheHelper.getInstance().saveAuthInfo(dto);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(loginResponse -> getPresenter().onTokenValid(), this::handleThrowable));
    }

    /**
     * Loads the home menus, converts each Menu to MenuDTO on the io thread, then caches the list
     * and pushes it into MenuManager before emitting it. getHomeCategories later reads this cache.
     */
    @Override
    public void getAllMenu(String accessToken) {
        addDisposable(WebServiceBuilder.getInstance().getContentService().getHomeMenus(accessToken)
                .subscribeOn(Schedulers.io())
                .flatMap(listBaseResponse -> {
                    List<MenuDTO> menus = new ArrayList<>();
                    for (Menu menu : listBaseResponse.getData()) {
                        menus.add(MenuDTO.convert(menu));
                    }
                    // The cache and MenuManager are updated before the main-thread callback runs,
                    // so the presenter sees menus that are already stored.
                    CacheHelper.getInstance().saveHomeMenus(menus);
                    MenuManager.getInstance().refreshMenu(menus);
                    return Single.just(menus);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(channelDTOS -> {
                    // An empty menu list is reported as null rather than as an empty list; the
                    // second argument is always an empty string.
                    if(!channelDTOS.isEmpty())
                        getPresenter().getAllMenuCallback(channelDTOS, "");
                    else
                        getPresenter().getAllMenuCallback(null, "");
                }, this::handleThrowable));
    }

    /**
     * Builds the whole home screen. It fires one request per movie category and one per series
     * category, plus channels, recommended and allowed channels, banners and trending VOD, then
     * zips all seven results into a HomeContent that is cached and passed to
     * getHomeContentCallback.
     */
    @Override
    public void getHomeContent(String accessToken) {
        // Single.just evaluates getHomeCategories immediately on the calling thread; only the
        // later steps run on the io scheduler.
        addDisposable(Single.just(getHomeCategories())
                .subscribeOn(Schedulers.io())
                .flatMap(homeCategories -> {
                    // Each non-series category gets a request for its first 24 programs at offset
                    // 0, followed by a details lookup for their ids. The requests are added in
                    // menu order, which the box assembly below relies on.
                    List<Single<List<ProgramDTO>>> moviesBoxRequests = new ArrayList<>();
                    for (MenuDTO item : homeCategories) {
                        if (!item.isSeries()) {
                            moviesBoxRequests.add(WebServiceBuilder.getInstance().getContentService().getProgramsByCategory(item.getCategoryId(), accessToken, 24, 0).
                                    flatMap(listBaseResponse -> {
                                        // A category with no programs yields an empty list instead
                                        // of being skipped, so it still takes up one slot in the
                                        // zipped results.
                                        if (listBaseResponse.getData() != null && !listBaseResponse.getData().isEmpty()) {
                                            List<String> ids = new ArrayList<>();
                                            for (ProgramWrapper programWrapper : listBaseResponse.getData()) {
                                                ids.add(programWrapper.program.id);
                                            }
                                            // The list page was fetched with the accessToken
                                            // argument, but the details use the token currently
                                            // held by AuthManager. flatMap(Single::just) passes
                                            // the result through unchanged.
                                            return RemoteRepository.fetchMultipleProgramDetails(AuthManager.getInstance().getAccesToken(), ids).flatMap(Single::just);
                                        } else {
                                            return Single.<List<ProgramDTO>>just(new ArrayList<>());
                                        }
                                    }));
                        }
                    }

                    // Series category ids are collected in the same menu order as the movie
                    // requests.
                    List<String> seriesIds = new ArrayList<>();
                    for(MenuDTO menu : homeCategories) {
                        if (menu.isSeries()) {
                            seriesIds.add(menu.getCategoryId());
                        }
                    }

                    // For each series category, up to 20 series entries at offset 0 are fetched.
                    // Each series then has its programs fetched, and only the first program of
                    // every series with a non-empty list is kept. For example, three series with
                    // 5, 0 and 2 programs give a box of 2 programs.
                    List<Single<List<ProgramDTO>>> seriesBoxRequests = new ArrayList<>();
                    if(!seriesIds.isEmpty()) {
                        for(String seriesId : seriesIds) {
                            seriesBoxRequests.add(RemoteRepository.fetchMenuSeries(accessToken, seriesId, 20, 0)
                                .flatMap(menuSeriesDTOS -> {
                                    List<Single<List<ProgramDTO>>> seriesProgramRequests = new ArrayList<>();
                                    for(MenuSeriesDTO menu : menuSeriesDTOS) {
                                        seriesProgramRequests.add(RemoteRepository.fetchSeriesPrograms(AuthManager.getInstance().getAccesToken(), menu.getId()));
                                    }
                                    // concat subscribes to the per-series requests one at a time,
                                    // which keeps the kept programs in series order.
                                    return Single.concat(seriesProgramRequests)
                                            .filter(programDTOS -> !programDTOS.isEmpty())
                                            .map(programDTOS -> programDTOS.get(0))
                                            .toList();
                                }));
                        }
                    }
                    // zip emits only when all seven sources succeed. A single failure fails the
                    // whole chain and lands in handleThrowable, so nothing is cached in that case.
                    return Single.zip(fetchChannels()
                                    , fetchRecommendChannels(), fetchAllowedChannels()
                                    , fetchMoviesBoxes(moviesBoxRequests)
                                    , fetchSeriesBoxes(seriesBoxRequests)
                                    , fetchBanners(accessToken), fetchTrendingVod()
                                    , (channelDTOS, recommendChannelIds, allowChannelIds
                                       , moviesBoxes, seriesBoxes, banners
                                       , trendingVods) -> {
                                // Allowed channels and ChannelManager are updated before the
                                // schedule task starts, because that task reads the channel list
                                // from ChannelManager.
                                CacheHelper.getInstance().saveAllowedChannels(allowChannelIds);
                                ChannelManager.getInstance().refreshChannels(channelDTOS);
                                // The schedule fetch is started without waiting for it; the home
                                // content is returned before any schedules arrive.
                                new FetchChannelProgramTask().execute();
                                // The cached HomeContent is reused so that the watched, topic and
                                // related boxes stored by fetchExtraContents survive a rebuild.
                                HomeContent homeContent = CacheHelper.getInstance().getHomeContent();
                                if(homeContent == null) {
                                    homeContent = new HomeContent();
                                }
                                homeContent.setTvChannels(channelDTOS);
                                // Recommended channels follow the order of the recommendation ids
                                // and are matched by pid. Ids with no matching channel are
                                // skipped, and a repeated id adds the same channel again, because
                                // break only leaves the inner loop.
                                List<ChannelDTO> recommendChannels = new ArrayList<>();
                                for(String id : recommendChannelIds) {
                                    for(ChannelDTO channelDTO : channelDTOS) {
                                        if(channelDTO.getPid().equals(id)) {
                                            recommendChannels.add(channelDTO);
                                            break;
                                        }
                                    }
                                }
                                homeContent.setRecommendChannels(recommendChannels);
                                List<Box> boxes = new ArrayList<>();
                                // add hot & trending box
                                if(trendingVods != null && !trendingVods.isEmpty()) {
                                    Box box = new Box();
                                    box.setName(getPresenter().getContext().getString(R.string.hot_trending_title));
                                    box.setPrograms(trendingVods);
                                    boxes.add(box);
                                }
                                // add movie and series boxes in menu order
                                int currentIndexOfMovieBox = 0;
                                int currentIndexOfSeriesBox = 0;
                                // The menus are walked again in the same order used to build the
                                // requests, so the n-th movie menu takes the n-th movie box and
                                // the n-th series menu the n-th series box. For example, menus
                                // [movie A, series S, movie B] give boxes A, S, B after the
                                // trending box.
                                for(MenuDTO menu : homeCategories) {
                                    if(!menu.isSeries()) {
                                        // The index guard drops a menu's box when the results run
                                        // out, rather than throwing.
                                        if (currentIndexOfMovieBox < moviesBoxes.size()) {
                                            Box box = new Box();
                                            box.setName(menu.getName());
                                            box.setPrograms(moviesBoxes.get(currentIndexOfMovieBox).getPrograms());
                                            currentIndexOfMovieBox++;
                                            boxes.add(box);
                                        }
                                    } else {
                                        if (currentIndexOfSeriesBox < seriesBoxes.size()) {
                                            Box box = new Box();
                                            box.setName(menu.getName());
                                            box.setPrograms(seriesBoxes.get(currentIndexOfSeriesBox).getPrograms());
                                            currentIndexOfSeriesBox++;
                                            boxes.add(box);
                                        }
                                    }
                                }
                                // The channels, the merged home content and the banners are all
                                // cached before the content is emitted.
                                homeContent.setBoxes(boxes);
                                CacheHelper.getInstance().saveChannels(channelDTOS);
                                CacheHelper.getInstance().saveHomeContent(homeContent);
                                CacheHelper.getInstance().saveBanners(banners);
                                return homeContent;
                            }
                    );
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(homeContent -> {
                    getPresenter().getHomeContentCallback(homeContent, "");
                }, this::handleThrowable));
    }

    /**
     * Converts every channel wrapper in order. getData must be non-null, since the loop has no
     * null check.
     */
    private List<ChannelDTO> getChannels(BaseResponse<List<ChannelWrapper>> listBaseResponse) {
        List<ChannelWrapper> wrappers = listBaseResponse.getData();
        List<ChannelDTO> dtos = new ArrayList<>();
        for (ChannelWrapper wrapper : wrappers) {
            dtos.add(ChannelDTO.convert(wrapper));
        }
        return dtos;
    }

    /**
     * Selects the top-level home categories from the cached menus. An item is kept only when it is
     * not hidden, its path contains "/WEB_HOME", its path is not the promotion path, it has a
     * category id, and its path splits into exactly three parts. For example, "/WEB_HOME/MOVIES"
     * splits into "", "WEB_HOME" and "MOVIES" and is kept, while "/WEB_HOME/MOVIES/ACTION" gives
     * four parts and is dropped. With no cached menus the result is empty.
     */
    private List<MenuDTO> getHomeCategories() {
        List<MenuDTO> menus = CacheHelper.getInstance().getHomeMenus();
        List<MenuDTO> homeCategories = new ArrayList<>();
        if(menus != null) {
            for(MenuDTO item : menus) {
                if (!item.isHidden()
                        && item.getPathId().contains("/WEB_HOME")
                        && !item.getPathId().equals("/WEB_HOME/WEB_HOME_PROMOTION")
                        && item.getCategoryId() != null) {
                    String[] pathIds = item.getPathId().split("/");
                    if(pathIds.length == 3) {
                        homeCategories.add(item);
                    }
                }
            }
        }
        return homeCategories;
    }

    /**
     * A static nested task holds no reference to the interactor. It runs the schedule fetch off
     * the main thread, using the token AuthManager holds at that moment.
     */
    private static class FetchChannelProgramTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            fetchChannelsPrograms(AuthManager.getInstance().getAccesToken());
            return null;
        }
    }

    /**
     * Starts one schedule request per channel currently in ChannelManager, each on its own new
     * thread. Results are stored in ChannelManager as they arrive, so channels finish in no fixed
     * order.
     */
    @SuppressLint("CheckResult")
    private static void fetchChannelsPrograms(String accessToken) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        String from = "now";
        String until = "now";

        List<ChannelDTO> channels = ChannelManager.getInstance().getChannels();
            for (ChannelDTO channelDTO : channels) {
                RemoteRepository.fetchChannelSchedules(accessToken, channelDTO.getId(), channelDTO.getServiceId(), from, until)
                        .onErrorResumeNext(throwable -> {
                            List<ChannelProgramDTO> channelPrograms = new ArrayList<>();
                            return Single.just(channelPrograms);
                        })
                        .subscribeOn(Schedulers.newThread())
                        .subscribe(channelProgramDTOS -> {
                            if (!channelProgramDTOS.isEmpty()) {
                                // Schedules are stored under the channel id carried by the first
                                // program, not under channelDTO.getId().
                                String channelId = channelProgramDTOS.get(0).getChannelId();
                                ChannelManager.getInstance().setChannelPrograms(channelId, channelProgramDTOS);
                            }
                        }, throwable -> {/** Ignored **/});
            }
    }

    /**
     * Single.zip over an empty iterable emits no list, so with no movie categories an empty box
     * list is returned directly.
     */
    private Single<List<Box>> fetchMoviesBoxes(List<Single<List<ProgramDTO>>> requests) {
        if (requests.isEmpty()) {
            return Single.<List<Box>>just(new ArrayList<>());
        }
        // zip hands the results over as Object[] in request order. Each becomes an unnamed Box,
        // and getHomeContent assigns the names later by position.
        return Single.zip(requests, objects -> {
            List<Box> boxes = new ArrayList<>();
            for(Object item : objects) {
                Box box = new Box();
                box.setPrograms((List<ProgramDTO>) item);
                boxes.add(box);
            }
            return boxes;
        });
    }

    /**
     * Same wrapping as fetchMoviesBoxes, applied to the series requests. Each box holds the first
     * program of each series in that category.
     */
    private Single<List<Box>> fetchSeriesBoxes(List<Single<List<ProgramDTO>>> requests) {
        if (requests.isEmpty()) {
            return Single.<List<Box>>just(new ArrayList<>());
        }
        return Single.zip(requests, objects -> {
            List<Box> boxes = new ArrayList<>();
            for(Object item : objects) {
                Box box = new Box();
                box.setPrograms((List<ProgramDTO>) item);
                boxes.add(box);
            }
            return boxes;
        });
    }

    /**
     * Fetches the home TV channels with AuthManager's current token and converts them through
     * getChannels.
     */
    private Single<List<ChannelDTO>> fetchChannels() {
        return WebServiceBuilder.getInstance().getContentService().getHomeTvChannels(AuthManager.getInstance().getAccesToken())
                .flatMap(listBaseResponse -> {
                    List<ChannelDTO> channels = SplashInteractor.this.getChannels(listBaseResponse);
                    return Single.just(channels);
                });
    }

    /**
     * Reads the banners from the first data wrapper's first banner data. It joins their action
     * URLs into a comma-separated id list and fetches those programs, attaching a banner picture
     * to each.
     */
    private Single<List<ProgramDTO>> fetchBanners(String accessToken) {
        return WebServiceBuilder.getInstance().getContentService().fetchBanners(accessToken)
                .flatMap(bannerResponse -> {
                    List<BannerResponse.BannerDataWrapper.BannerData.Banner> banners = bannerResponse.dataWrapper.get(0).bannerData.get(0).banners;
                    String ids = "";
                    // Banners without an actionUrl are removed from the list itself, so the
                    // remaining banners line up by position with the ids sent. For example, action
                    // URLs "a", null, "b" give "a,b," and leave two banners.
                    Iterator<BannerResponse.BannerDataWrapper.BannerData.Banner> iterator = banners.iterator();
                    while (iterator.hasNext()) {
                        BannerResponse.BannerDataWrapper.BannerData.Banner banner = iterator.next();
                        if(banner.actionUrl != null) {
                            ids += banner.actionUrl + ",";
                        } else {
                            iterator.remove();
                        }
                    }
                    // When no banner has an actionUrl, no program request is made.
                    if (ids.isEmpty()) {
                        return Single.<List<ProgramDTO>>just(new ArrayList<>());
                    }
                    // The trailing comma is cut off before sending, so "a,b," becomes "a,b".
                    return WebServiceBuilder.getInstance().getContentService().fetchPrograms(ids.substring(0, ids.length() - 1), AuthManager.getInstance().getAccesToken())
                            .flatMap(relatedProgramsResponse -> {
                                List<ProgramDTO> programs = new ArrayList<>();
                                if (relatedProgramsResponse != null) {
                                    for (int i = 0; i < relatedProgramsResponse.programWrappers.size(); i++) {
                                        ProgramDTO programDTO = ProgramDTO.convert(relatedProgramsResponse.programWrappers.get(i));
                                        // Program i takes its picture from the i-th remaining
                                        // banner's id. This depends on the programs coming back in
                                        // the same order and count as the ids sent.
                                        programDTO.setBanner(String.format("https://media.example/api1/contents/pictures/%1$s?type=original", banners.get(i).id));
                                        programs.add(programDTO);
                                    }
                                }
                                return Single.just(programs);
                            });
                });
    }

    /**
     * Joins the trending item ids into one comma list and fetches all of those programs in a
     * single call. A null or empty recommendation list gives an empty result with no second
     * request.
     */
    private Single<List<ProgramDTO>> fetchTrendingVod() {
        return WebServiceBuilder.getInstance().getContentService().getTrendingVod()
                .flatMap(recommendItemWrapper -> {
                    if(recommendItemWrapper.getRecommendItems() != null && !recommendItemWrapper.getRecommendItems().isEmpty()) {
                        String ids = "";
                        for(RecommendItem item : recommendItemWrapper.getRecommendItems()) {
                            ids += item.getItemId() + ",";
                        }
                        return WebServiceBuilder.getInstance().getContentService().fetchPrograms(ids.substring(0, ids.length() - 1),
                                AuthManager.getInstance().getAccesToken())
                                .flatMap(relatedProgramsResponse -> {
                                    List<ProgramDTO> programs = new ArrayList<>();
                                    if(relatedProgramsResponse != null) {
                                        for(int i=0; i < relatedProgramsResponse.programWrappers.size(); i++) {
                                            ProgramDTO programDTO = ProgramDTO.convert(relatedProgramsResponse.programWrappers.get(i));
                                            programs.add(programDTO);
                                        }
                                    }
                                    return Single.just(programs);
                                });
                    }
                    return Single.<List<ProgramDTO>>just(new ArrayList<>());
                });
    }

    /**
     * Loads five user-specific sources in parallel and merges four of them into the cached
     * HomeContent. The favorite channel list is used only for its side effect of being saved in
     * ChannelManager, and the returned box list is ignored by the subscriber. The account info
     * must be cached, because its id is read up front.
     */
    @Override
    public void fetchExtraContents() {
        String accessToken = AuthManager.getInstance().getAccesToken();
        String userId = CacheHelper.getInstance().getAccountInfo().getId();
        addDisposable(Single.zip(fetchFavoriteChannels(accessToken), fetchWatchedContents(accessToken),
                    fetchTopicForYou(userId, accessToken), fetchRecommendedContents("VT_PHONE_045_HOME_VOD_BYW_A", userId, accessToken),
                    fetchRecommendedContents("VT_PHONE_045_HOME_VOD_BYW_B", userId, accessToken),
                    (favoriteChannelList, watchedBox, topicForYouBox, topRecommendBox, bottomRecommendBox) -> {
                        List<Box> boxes = new ArrayList<>();
                        // The two recommendation calls differ only in their type string. The first
                        // becomes the top related box and the second the bottom related box.
                        boxes.add(watchedBox);
                        boxes.add(topicForYouBox);
                        boxes.add(topRecommendBox);
                        boxes.add(bottomRecommendBox);
                        HomeContent homeContent = CacheHelper.getInstance().getHomeContent();
                        if(homeContent == null) {
                            homeContent = new HomeContent();
                        }
                        homeContent.setWatchedBox(watchedBox);
                        homeContent.setTopicForYouBox(topicForYouBox);
                        homeContent.setTopRelatedBox(topRecommendBox);
                        homeContent.setBottomRelatedBox(bottomRecommendBox);
                        // Saving the merged content lets a later getHomeContent rebuild keep these
                        // boxes.
                        CacheHelper.getInstance().saveHomeContent(homeContent);
                        return boxes;
                    })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(boxes -> {
                    getPresenter().fetchExtraContentsSuccess();
                }, this::handleThrowable));
    }

    /**
     * A logged-in user's account id is used; otherwise the literal "GUEST" is sent.
     */
    private Single<List<String>> fetchRecommendChannels() {
        String userId;
        if(CacheHelper.getInstance().isLoggedIn()) {
            userId = CacheHelper.getInstance().getAccountInfo().getId();
        } else {
            userId = "GUEST";
        }
        return RemoteRepository.fetchRecommendChannels(userId);
    }

    /**
     * Saves the favorite channels in ChannelManager only when the response has data. A null list
     * is replaced with an empty one, so zip callers always get a list.
     */
    public Single<List<MyFavoriteChannel>> fetchFavoriteChannels(String authToken) {
        return WebServiceBuilder.getInstance().getAccountService().getFavoriteChannels(authToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(listBaseResponse -> {
                    List<MyFavoriteChannel> list = listBaseResponse.getData();
                    if(list != null) {
                        ChannelManager.getInstance().saveFavoriteChannels(list);
                    }
                    return Single.<List<MyFavoriteChannel>>just(list != null ? list : new ArrayList<>());
                });
    }

    private Single<List<String>> fetchAllowedChannels() {
        return RemoteRepository.fetchAllowedChannels();
    }

    /**
     * Fetches details for every watched program id and wraps them in a named box. With no watched
     * content it returns an unnamed, empty Box instead of failing.
     */
    private Single<Box> fetchWatchedContents(String accessToken) {
        return RemoteRepository.fetchWatchedContents(accessToken).flatMap(watchedContents -> {
            if(watchedContents != null && !watchedContents.isEmpty()) {
                List<String> ids = new ArrayList<>();
                for(WatchedContent watchedContent : watchedContents) {
                    ids.add(watchedContent.getProgramId());
                }
                return RemoteRepository.fetchMultipleProgramDetails(accessToken, ids)
                        .flatMap(programDTOS -> {
                            Box box = new Box();
                            box.setName(getPresenter().getContext().getString(R.string.watched_list));
                            box.setPrograms(programDTOS);
                            return Single.just(box);
                        });
            }
            return Single.just(new Box());
        });
    }

    /**
     * Builds one recommendation box titled after a reference program. The item ids and the detail
     * lookups run in parallel through zip. getRecommendItems must be non-null whenever
     * recommendContent is.
     */
    private Single<Box> fetchRecommendedContents(String type, String userId, String accessToken) {
        return RemoteRepository.fetchHomeRecommendedVods(type, userId)
                .flatMap(recommendContent -> {
                    if(recommendContent != null && !recommendContent.getRecommendItems().isEmpty()) {
                        List<String> ids = new ArrayList<>();
                        String topItemid = null;
                        for (RecommendItem item : recommendContent.getRecommendItems()) {
                            ids.add(item.getItemId());
                            // Each pass overwrites topItemid, so the title uses the top item id of
                            // the last recommendation.
                            topItemid = item.getTopItemId();
                        }
                        return Single.zip(RemoteRepository.fetchProgramDetail(accessToken, topItemid), RemoteRepository.fetchMultipleProgramDetails(accessToken, ids)
                                        , (programDTO, programDTOS) -> {
                                            Box box = new Box();
                                            box.setName(String.format(getPresenter().getContext().getString(R.string.recommend_content_title),
                                                    programDTO.getTitle() + (programDTO.getSubTitle().isEmpty() ? "" : " - " + programDTO.getSubTitle())));
                                            box.setPrograms(programDTOS);
                                            return box;
                                        }).onErrorReturnItem(new Box())
                                ;
                    }
                    return Single.just(new Box());
                });
    }

    /**
     * Keeps only recommendation items whose scenarioId is 33 and puts their program details in a
     * named box. When no item matches, the details are still requested with an empty id list.
     */
    private Single<Box> fetchTopicForYou(String userId, String accessToken) {
        return RemoteRepository.fetchTopicForYou(userId)
                .flatMap(recommendContent -> {
                    if(recommendContent != null && !recommendContent.getRecommendItems().isEmpty()) {
                        List<String> ids = new ArrayList<>();
                        for (RecommendItem item : recommendContent.getRecommendItems()) {
                            if(item.scenarioId == 33) {
                                ids.add(item.getItemId());
                            }
                        }
                        return RemoteRepository.fetchMultipleProgramDetails(accessToken, ids)
                                .flatMap(programDTOS -> {
                                    Box box = new Box();
                                    box.setName(getPresenter().getContext().getString(R.string.topic_for_you));
                                    box.setPrograms(programDTOS);
                                    return Single.just(box);
                                });
                    }
                    return Single.just(new Box());
                });
    }

    /**
     * Logs the throwable, maps it through the shared ErrorHandler and reports the resulting code
     * and message code to the presenter.
     */
    private void handleThrowable(Throwable throwable) {
        Logger.logException(throwable);
        ErrorHandler errorHandler = ErrorHandler.getInstance();
        errorHandler.handleError(throwable);
        getPresenter().onError(errorHandler.getCode(), ErrorHandler.getInstance().getMessageCode());
    }
}
