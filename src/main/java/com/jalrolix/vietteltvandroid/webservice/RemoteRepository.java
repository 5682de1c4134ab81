/*
 * Wraps calls to the content and account services from WebServiceBuilder's shared instance as
 * static RxJava Single factories. Most factories add a flatMap that turns response wrappers into
 * DTOs, and some of them filter or reverse the server order. The three prepare methods parse raw
 * JSON bodies by hand and fail with ERROR_MESSAGE when the 'gsdm' object is missing. The
 * now-playing methods share state through ChannelManager: they read the cached channel list and
 * per-channel programs first and fill them from the network on a miss. Request arguments read from
 * caches are taken when a factory method is called, not when it is subscribed.
 */
package com.jalrolix.vietteltvandroid.webservice;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.belretra.viettelottcommons.WindmillConfiguration;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalrolix.vietteltvandroid.pojo.dto.ChannelDTO;
import com.jalrolix.vietteltvandroid.pojo.dto.ChannelProgramDTO;
import com.jalrolix.vietteltvandroid.pojo.dto.ChargeHistoryDTO;
import com.jalrolix.vietteltvandroid.pojo.dto.IdObjectDTO;
import com.jalrolix.vietteltvandroid.pojo.dto.MenuSeriesDTO;
import com.jalrolix.vietteltvandroid.pojo.dto.MyContentDTO;
import com.jalrolix.vietteltvandroid.pojo.dto.PrepareProgramResourceDTO;
import com.jalrolix.vietteltvandroid.pojo.dto.ProductDTO;
import com.jalrolix.vietteltvandroid.pojo.dto.ProgramDTO;
import com.jalrolix.vietteltvandroid.pojo.dto.SearchResponseDTO;
import com.jalrolix.vietteltvandroid.pojo.dto.SearchSuggestionDTO;
import com.jalrolix.vietteltvandroid.pojo.model.SplashConfigDTO;
import com.jalrolix.vietteltvandroid.pojo.response.ChannelProgram;
import com.jalrolix.vietteltvandroid.pojo.response.ChannelWrapper;
import com.jalrolix.vietteltvandroid.pojo.response.FavoriteResponse;
import com.jalrolix.vietteltvandroid.pojo.response.IdObject;
import com.jalrolix.vietteltvandroid.pojo.response.MenuSeries;
import com.jalrolix.vietteltvandroid.pojo.response.MyContent;
import com.jalrolix.vietteltvandroid.pojo.response.PrepareProgramResource;
import com.jalrolix.vietteltvandroid.pojo.response.Product;
import com.jalrolix.vietteltvandroid.pojo.response.ProgramWrapper;
import com.jalrolix.vietteltvandroid.pojo.response.PurchasedPack;
import com.jalrolix.vietteltvandroid.pojo.response.RecommendItem;
import com.jalrolix.vietteltvandroid.pojo.response.RecommendItemWrapper;
import com.jalrolix.vietteltvandroid.pojo.response.ServicePack;
import com.jalrolix.vietteltvandroid.pojo.response.UnFavoriteResponse;
import com.jalrolix.vietteltvandroid.pojo.response.WatchedContent;
import com.jalrolix.vietteltvandroid.utils.AuthManager;
import com.jalrolix.vietteltvandroid.utils.CacheHelper;
import com.jalrolix.vietteltvandroid.utils.DateTimeUtils;
import com.jalrolix.vietteltvandroid.utils.JsonHelper;
import com.jalrolix.vietteltvandroid.utils.managers.ChannelManager;

import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

//District helper for fetching remote datas
public class RemoteRepository {

    /**
     * Fixed user-facing text put into the Throwable whenever a prepare response is not JSON or
     * lacks a 'gsdm' object, so subscribers get the same message for every such failure.
     */
    private static final String ERROR_MESSAGE = "Có lỗi xảy ra. Vui lòng thử lại sau!";

    /**
     * Sends ccid before cmn, the reverse of this method's own parameter order, and converts the
     * single returned wrapper; service errors pass through unchanged.
     */
    public static Single<ProgramDTO> fetchProgramDetail(String cmn, String ccid) {
        return WebServiceBuilder.getInstance().getContentService().fetchProgramDetails(ccid, cmn)
                .flatMap(programWrapper -> Single.just(ProgramDTO.convert(programWrapper)));
    }

    //region prepare resource
    public static Single<PrepareProgramResourceDTO> fetchPrepareProgramResource(String cmn, String csid,
                                                                                String ccid, String cpid, boolean shouldUseGuestToken) {
        // Chooses between two endpoints. With shouldUseGuestToken, the shared guest token replaces
        // cmn and the time offset is forced to 0. Otherwise cmn is sent and a resume offset is
        // read from the response. Both branches read the current menu path and the cached account
        // id now, while the Single is being built, so account info must already be cached when
        // this method is called.
        return shouldUseGuestToken
                ? WebServiceBuilder.getInstance().getContentService()
                .prepareFreeVod(WindmillConfiguration.guestToken, csid, ccid, cpid, CacheHelper.getInstance().getCurrentMenuPath(), CacheHelper.getInstance().getAccountInfo().getId())
                .flatMap(bodyString -> {
                    // The body arrives as a raw string and is parsed only when JsonHelper accepts
                    // it as JSON; any other body falls through to the error below.
                    if (JsonHelper.isJson(bodyString)) {
                        JsonObject jsonObject = new JsonParser().parse(bodyString).getAsJsonObject();
                        // Only the 'gsdm' member is mapped; other members of the guest response,
                        // including any checkpoint, are ignored.
                        if (jsonObject.has("gsdm")) {
                            PrepareProgramResource programResource = JsonHelper.getGson().fromJson(jsonObject.get("gsdm"), PrepareProgramResource.class);
                            PrepareProgramResourceDTO resourceDTO = PrepareProgramResourceDTO.convert(programResource);
                            resourceDTO.setTimeOffset(0L);
                            return Single.just(resourceDTO);
                        }
                    }
                    return Single.error(new Throwable(ERROR_MESSAGE));
                })
                : WebServiceBuilder.getInstance().getContentService()
                .prepareVodRes(cmn, csid, ccid, cpid, CacheHelper.getInstance().getCurrentMenuPath(), CacheHelper.getInstance().getAccountInfo().getId())
                .flatMap(bodyString -> {
                    if (JsonHelper.isJson(bodyString)) {
                        // Defaults to 0 so that a response without a checkpoint object gives an
                        // offset of zero.
                        long timeOffset = 0L;
                        JsonObject jsonObject = new JsonParser().parse(bodyString).getAsJsonObject();
                        if (jsonObject.has("checkpoint")) {
                            JsonObject checkpoint = jsonObject.getAsJsonObject("checkpoint");
                            // A present checkpoint is read as holding a numeric time_offset, and
                            // that value reaches the DTO only if 'gsdm' is also present; otherwise
                            // the error below is returned anyway.
                            timeOffset = checkpoint.get("time_offset").getAsLong();
                        }

                        if (jsonObject.has("gsdm")) {
                            PrepareProgramResource programResource = JsonHelper.getGson().fromJson(jsonObject.get("gsdm"), PrepareProgramResource.class);
                            PrepareProgramResourceDTO resourceDTO = PrepareProgramResourceDTO.convert(programResource);
                            resourceDTO.setTimeOffset(timeOffset);
                            return Single.just(resourceDTO);
                        }
                    }
                    return Single.error(new Throwable(ERROR_MESSAGE));
                });
    }
    //endregion

    public static Single<List<ProgramDTO>> fetchSeries(String cmn, String ccid) {
        return WebServiceBuilder.getInstance()
                .getContentService()
                .fetchSeries(ccid, cmn)
                .flatMap(listResponse -> {
                    List<ProgramDTO> list = new ArrayList<>();
                    // A null response or null data gives an empty list rather than an error.
                    if (listResponse == null || listResponse.data == null) return Single.just(list);

                    // Keeps the server's order, unlike fetchSeriesPrograms, which reverses it.
                    for (ProgramWrapper program : listResponse.data) {
                        list.add(ProgramDTO.convert(program));
                    }

                    return Single.just(list);
                });
    }

    /**
     * Converts every purchased pack in server order with no filtering; fetchPurchasedPacks below
     * makes the same request and mapping.
     */
    public static Single<List<ProductDTO>> fetchAllPurchasedPacks(String cmn) {
        return WebServiceBuilder.getInstance()
                .getContentService()
                .fetchPurchasedServicePacks(cmn)
                .flatMap(listResponse -> {
                    List<PurchasedPack> purchasedPacks = listResponse.data;

                    List<ProductDTO> allPackDto = new ArrayList<>();
                    for (PurchasedPack pack : purchasedPacks) {
                        allPackDto.add(ProductDTO.convert(pack));
                    }
                    return Single.just(allPackDto);
                });
    }

    public static Single<List<ProductDTO>> fetchAllServicePacks(String cmn) {
        return WebServiceBuilder.getInstance()
                .getContentService()
                .fetchAllServicePacks(cmn)
                .flatMap(listResponse -> {

                    // First flattens the products of every service pack into one list, skipping
                    // packs whose product list is null or empty.
                    List<Product> products = new ArrayList<>();
                    List<ServicePack> servicePacks = listResponse.data;

                    for (ServicePack responseServerPack : servicePacks) {
                        if (responseServerPack.products == null || responseServerPack.products.isEmpty()) continue;
                        products.addAll(responseServerPack.products);
                    }

                    List<ProductDTO> productDTOS = new ArrayList<>();
                    for (Product product : products) {
                        // Keeps a product only if its type is not "single", its cclasses string
                        // starts with "HANDHELD" or contains "TV_SMART" anywhere, and purchasable
                        // is the string "true". For example, "TV_SMART,HANDHELD" passes through
                        // TV_SMART, while "STB,HANDHELD" fails because HANDHELD sits at index 4
                        // and TV_SMART is absent.
                        if (!TextUtils.equals(product.type, "single") && (product.cclasses != null && (product.cclasses.indexOf("HANDHELD") == 0 || product.cclasses.indexOf("TV_SMART") != -1) && TextUtils.equals(product.purchasable, "true"))) {
                            ProductDTO productDTO = ProductDTO.convert(product);
                            productDTOS.add(productDTO);
                        }
                    }
                    return Single.just(productDTOS);
                });
    }

    public static Single<List<ProductDTO>> fetchFullPackages(String cmn) {
        return WebServiceBuilder.getInstance()
                .getContentService()
                .fetchFullPackages(cmn)
                .flatMap(listResponse -> {
                    // Collects the products that pass the filter below; they are converted in a
                    // second pass.
                    List<Product> validProducts = new ArrayList<>();

                    // full package
                    List<Product> products = listResponse.data;
                    int size = products.size();
                    // Walks backwards, so the result is in reverse server order: data [A, B, C]
                    // that all pass gives [C, B, A].
                    for (int i = size - 1; i >= 0; i--) {
                        Product product = products.get(i);
                        // A product passes either through the same purchasable-package test as
                        // fetchAllServicePacks or, independently, through a purchase whose
                        // expiredDate DateTimeUtils reports as not expired. So an owned
                        // single-type product still appears while its purchase is active.
                        if ((!TextUtils.equals(product.type, "single") && (product.cclasses != null && (product.cclasses.indexOf("HANDHELD") == 0 || product.cclasses.indexOf("TV_SMART") != -1) && TextUtils.equals(product.purchasable, "true")))
                                || (product.purchase != null && !DateTimeUtils.checkPurchaseExpired(product.purchase.expiredDate))) {
                            validProducts.add(products.get(i));
                        }
                    }

                    List<ProductDTO> fullPackages = new ArrayList<>();
                    for (Product pkg : validProducts) {
                        fullPackages.add(ProductDTO.convert(pkg));
                    }

                    return Single.just(fullPackages);
                });
    }

    public static Single<List<String>> fetchRecommendChannels(String userId) {
        return WebServiceBuilder.getInstance()
                .getContentService()
                .getRecommendChannels(userId)
                .flatMap(dtoWrapper -> {
                    // Collects non-null item ids in response order; a null wrapper or a null item
                    // list gives an empty list.
                    List<String> recommendChannelIds = new ArrayList<>();
                    if (dtoWrapper != null && dtoWrapper.getRecommendItems() != null) {
                        for (RecommendItem recommendItem : dtoWrapper.getRecommendItems()) {
                            if (recommendItem.getItemId() != null) {
                                recommendChannelIds.add(recommendItem.getItemId());
                            }
                        }
                    }
                    return Single.just(recommendChannelIds);
                });
    }

    public static Single<List<String>> fetchAllowedChannels() {
        // Returns the service Single unchanged, with no mapping or error handling added here.
        return WebServiceBuilder.getInstance().getContentService().getAllowedChannel();
    }

    public static Single<List<ChannelProgramDTO>> fetchChannelSchedules(String cmn, String ccid, String csid, String startDate, String endDate) {
        // Queries the service with cmn, csid and the date range only; ccid is used only to build
        // the placeholder below.
        return WebServiceBuilder.getInstance().getContentService().fetchChannelSchedules(cmn, csid, startDate, endDate)
                .flatMap(listResponse -> {
                    List<ChannelProgramDTO> programs = new ArrayList<>();
                    // A null or empty schedule becomes a one-element list holding a placeholder
                    // from createNewProgram(ccid, csid), so a successful result is never an empty
                    // list.
                    if (listResponse.data == null || listResponse.data.isEmpty()) {
                        programs.add(ChannelProgramDTO.createNewProgram(ccid, csid));
                    } else {
                        for (ChannelProgram program : listResponse.data) {
                            ChannelProgramDTO programDTO = ChannelProgramDTO.convert(program);
                            programs.add(programDTO);
                        }
                    }
                    return Single.just(programs);
                });
    }

    /**
     * Silences the lint check about ignoring the Disposable returned by the inner subscribe call
     * below.
     */
    @SuppressLint("CheckResult")
    public static Single<List<ChannelProgramDTO>> fetchAllChannelsNowPlayingProgram() {

        // Works in two stages: Single.create emits a list of per-channel request Singles, then the
        // flatMap zips them into one list of now-playing programs.
        return Single.create((SingleOnSubscribe<List<Single<ChannelProgramDTO>>>) emitter -> {

            // Reads the channel list at subscription time; an empty list triggers a network fetch
            // of the home channels before any request is built.
            List<ChannelDTO> channels = ChannelManager.getInstance().getChannels();
            if (channels.isEmpty()) {
                //not found, fetch
                WebServiceBuilder.getInstance().getContentService()
                        .getHomeTvChannels(AuthManager.getInstance().getAccesToken())
                        .subscribe(response -> {

                            List<ChannelDTO> newChannels = new ArrayList<>();
                            List<ChannelWrapper> wrappers = response.getData();
                            for (ChannelWrapper wrapper : wrappers) {
                                ChannelDTO channelDTO = ChannelDTO.convert(wrapper);
                                newChannels.add(channelDTO);
                            }
                            // Stores the fetched channels in ChannelManager; the loop below reads
                            // them back from the manager rather than from newChannels.
                            ChannelManager.getInstance().refreshChannels(newChannels);

                            //convert channels to requests
                            List<Single<ChannelProgramDTO>> requests = new ArrayList<>();
                            // The token is read once and shared by every per-channel request.
                            String accessToken = AuthManager.getInstance().getAccesToken();
                            for (ChannelDTO channel : ChannelManager.getInstance().getChannels()) {
                                // Each request turns its own error into an empty
                                // ChannelProgramDTO, so one failing channel cannot fail the zip;
                                // that channel's slot just holds a blank program.
                                Single<ChannelProgramDTO> request = fetchChannelNowPlayingProgram(accessToken, channel.getId(), channel.getServiceId())
                                        .onErrorResumeNext(throwable -> Single.just(new ChannelProgramDTO()));
                                requests.add(request);
                            }
                            emitter.onSuccess(requests);
                        }, throwable -> {
                            // Only a failure of the channel-list fetch itself reaches the
                            // subscriber as an error.
                            emitter.onError(throwable);
                        });
            } else {
                //found channels, convert to requests
                List<Single<ChannelProgramDTO>> requests = new ArrayList<>();
                String accessToken = AuthManager.getInstance().getAccesToken();
                for (ChannelDTO channel : ChannelManager.getInstance().getChannels()) {
                    Single<ChannelProgramDTO> request = fetchChannelNowPlayingProgram(accessToken, channel.getId(), channel.getServiceId())
                            .onErrorResumeNext(throwable -> Single.just(new ChannelProgramDTO()));
                    requests.add(request);
                }
                emitter.onSuccess(requests);
            }
        }).flatMap(requests -> {
            // Zip waits for every request and keeps results in the same order as the requests
            // list, which follows ChannelManager's channel order. Responses arrive as Object[],
            // hence the cast.
            return Single.zip(requests, responses -> {
                List<ChannelProgramDTO> resultList = new ArrayList<>();
                for (Object obj : responses) {
                    ChannelProgramDTO channelProgramDTO = (ChannelProgramDTO) obj;
                    resultList.add(channelProgramDTO);
                }
                return resultList;
            });
        });
    }

    public static Single<ChannelProgramDTO> fetchChannelNowPlayingProgram(String token, String id, String pid) {
        // Looks in the cache first: a program cached for channel id is returned as is; otherwise
        // the schedule at the current time is fetched, cached and searched.
        return Single.create((SingleOnSubscribe<ChannelProgramDTO>) emitter -> {
            //load from cache
            ChannelProgramDTO channelProgramDTO = ChannelManager.getInstance().getNowPlayingProgramOfChannel(id);
            if (channelProgramDTO != null) {
                emitter.onSuccess(channelProgramDTO);
            } else {
                // An empty ChannelProgramDTO stands in for a cache miss because a Single cannot
                // emit null; its empty channel id is what the flatMap tests.
                emitter.onSuccess(new ChannelProgramDTO());
            }
        }).flatMap(channelProgramDTO -> {

            Single<ChannelProgramDTO> req;
            // A non-empty channel id marks a real cached program, which is returned without any
            // network call.
            if (!TextUtils.isEmpty(channelProgramDTO.getChannelId())) {
                req = Single.just(channelProgramDTO);
            } else {
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.HOUR_OF_DAY, 23);
                calendar.set(Calendar.MINUTE, 59);
                calendar.set(Calendar.SECOND, 59);

                String startDate = "now";//To get (now) only use same time
                String endDate = "now";
                // Passes token as cmn, id as ccid and pid as csid to fetchChannelSchedules, so an
                // empty schedule gives a placeholder built from id and pid.
                req = fetchChannelSchedules(token, id, pid, startDate, endDate).flatMap(channelProgramDTOS -> {

                    //set cache
                    ChannelManager.getInstance().setChannelPrograms(id, channelProgramDTOS);

                    //find now program
                    long now = new Date().getTime();
                    // Picks the first program whose start and end times, inclusive at both ends,
                    // bracket the current Date.getTime() value. A program running from 10:00 to
                    // 11:00 is chosen at 10:30 and also at exactly 11:00.
                    ChannelProgramDTO nowPlaying = null;
                    for (ChannelProgramDTO item : channelProgramDTOS) {
                        if (item.getStartTime() <= now && now <= item.getEndTime()) {
                            nowPlaying = item;
                            break;
                        }
                    }
                    // When nothing brackets now, including when only a placeholder came back, a
                    // fresh placeholder for id and pid is returned. This Single therefore fails
                    // only when the schedule request itself fails.
                    if (nowPlaying == null) {
                        nowPlaying = ChannelProgramDTO.createNewProgram(id, pid);
                    }

                    return Single.just(nowPlaying);
                });
            }

            return req;
        });
    }


    /**
     * Same request and mapping as fetchAllPurchasedPacks: every purchased pack is converted in
     * server order.
     */
    public static Single<List<ProductDTO>> fetchPurchasedPacks(String cmn) {
        return WebServiceBuilder.getInstance()
                .getContentService()
                .fetchPurchasedServicePacks(cmn)
                .flatMap(listResponse -> {
                    List<ProductDTO> products = new ArrayList<>();
                    for (PurchasedPack purchasedPack : listResponse.data) {
                        products.add(ProductDTO.convert(purchasedPack));
                    }
                    return Single.just(products);
                });
    }

    public static Single<ChannelDTO> fetchChannelInfo(String cmn, String id) {
        // Sends id before cmn, the reverse of this method's parameter order, and converts the
        // single returned wrapper.
        return WebServiceBuilder.getInstance().getContentService().fetchChannel(id, cmn)
                .flatMap(channelWrapper -> Single.just(ChannelDTO.convert(channelWrapper)));
    }

    @SuppressLint("CheckResult")
    public static Single<PrepareProgramResourceDTO> prepareCatchup(ChannelProgramDTO channelProgram) {
        // The channel pid serves as csid. The access token is read from AuthManager when this
        // method runs, not at subscription.
        String csid = channelProgram.getChannelPid();
        String cmn = AuthManager.getInstance().getAccesToken();
        String time = DateTimeUtils.getDateStringFromTimestamp(channelProgram.getStartTime(), "yyyyMMddHHmmss");
        // Joins three parts with underscores: the program start formatted as a 14-digit
        // yyyyMMddHHmmss stamp T, the channel pid P and the program pId Q, giving T_P_Q.
        String ccid = time + "_" + channelProgram.getChannelPid() + "_" + channelProgram.getpId();
        String ctp = "2";
        String locTime = "FREE";
        // Only this method sets schedulers: the request runs on the io scheduler, and because
        // observeOn comes before flatMap, the JSON parsing below runs on the Android main thread.
        return WebServiceBuilder.getInstance().getContentService()
                .prepareCatchup(cmn, csid, ctp, ccid, locTime)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(bodyString -> {
                    // Parses like the non-guest prepare branch: the offset defaults to 0, is
                    // replaced by checkpoint.time_offset when present, and is applied only when
                    // 'gsdm' exists.
                    long timeOffset = 0;
                    if (JsonHelper.isJson(bodyString)) {

                        JsonObject jsonObject = new JsonParser().parse(bodyString).getAsJsonObject();

                        if (jsonObject.has("checkpoint")) {
                            JsonObject checkpoint = jsonObject.getAsJsonObject("checkpoint");
                            timeOffset = checkpoint.get("time_offset").getAsLong();
                        }

                        if (jsonObject.has("gsdm")) {
                            PrepareProgramResource programResource = JsonHelper.getGson().fromJson(jsonObject.get("gsdm"), PrepareProgramResource.class);
                            PrepareProgramResourceDTO resourceDTO = PrepareProgramResourceDTO.convert(programResource);
                            resourceDTO.setTimeOffset(timeOffset);
                            return Single.just(resourceDTO);
                        }
                    }
                    return Single.error(new Throwable(ERROR_MESSAGE));
                });
    }

    public static Single<ChargeHistoryDTO> fetchChargeHistory(String cmn) {
        // Converts the single history object returned by the account service; there is no list
        // handling.
        return WebServiceBuilder.getInstance().getAccountService().fetchChargeHistory(cmn)
                .flatMap(chargeHistory -> Single.just(ChargeHistoryDTO.convert(chargeHistory)));
    }

    public static Single<List<MenuSeriesDTO>> fetchMenuSeries(String cmn, String id, int limit, int offset) {
        // Sends id before cmn, then limit and offset for paging; null or empty data gives an empty
        // list.
        return WebServiceBuilder.getInstance().getContentService().fetchSeriesByCategory(id, cmn, limit, offset)
                .flatMap(listListResponse -> {
                    List<MenuSeriesDTO> menuSeriesItems = new ArrayList<>();
                    if (listListResponse.data != null && !listListResponse.data.isEmpty()) {
                        for (MenuSeries series : listListResponse.data) {
                            MenuSeriesDTO menuSeriesDTO = MenuSeriesDTO.convert(series);
                            menuSeriesItems.add(menuSeriesDTO);
                        }
                    }
                    return Single.just(menuSeriesItems);
                });
    }

    public static Single<List<ProgramDTO>> fetchSeriesPrograms(String cmn, String id) {
        return WebServiceBuilder.getInstance().getContentService().fetchSeriesPrograms(id, cmn)
                .flatMap(programResponse -> {
                    List<ProgramDTO> programDTOs = new ArrayList<ProgramDTO>();
                    if (programResponse.getData() != null) {
                        int size = programResponse.getData().size();
                        // Iterates from the last index down, so the result reverses server order:
                        // [E1, E2, E3] becomes [E3, E2, E1]. Null data gives an empty list.
                        for (int i = size - 1; i >= 0; i--) {
                            programDTOs.add(ProgramDTO.convert(programResponse.getData().get(i)));
                        }
                    }
                    return Single.just(programDTOs);
                });
    }

    public static Single<SplashConfigDTO> fetchSplashConfig() {
        // Converts the whole splash configuration in one step.
        return WebServiceBuilder.getInstance().getContentService().fetchSplashConfig()
                .flatMap(splashConfig -> Single.just(SplashConfigDTO.convert(splashConfig)));
    }

    public static Single<SearchResponseDTO> search(String token, String query, int from, int limit) {
        // Passes from and limit straight through and converts the whole response at once.
        return WebServiceBuilder.getInstance().getContentService().search(token, query, from, limit)
                .flatMap(searchResponse -> Single.just(SearchResponseDTO.convert(searchResponse)));
    }

    public static Single<List<SearchSuggestionDTO>>fetchSearchSuggestions(String token, String query) {
        return WebServiceBuilder.getInstance().getContentService().fetchSearchSuggestion(token, query)
                .flatMap(searchSuggestionResponse -> {
                    List<SearchSuggestionDTO> searchSuggestionDTOs = new ArrayList<SearchSuggestionDTO>();
                    if (searchSuggestionResponse.data != null) {
                        int size = searchSuggestionResponse.data.size();
                        for (int i = 0; i < size; i++) {
                            SearchSuggestionDTO searchSuggestionDTO = SearchSuggestionDTO.convert(searchSuggestionResponse.data.get(i));
                            // Records each suggestion's index in server order, starting at 0, so
                            // the first suggestion has position 0.
                            searchSuggestionDTO.setPosition(i);
                            searchSuggestionDTOs.add(searchSuggestionDTO);
                        }
                    }
                    return Single.just(searchSuggestionDTOs);
                });
    }

    public static Single<FavoriteResponse> fetchFavorite(String cmn, String ccid) {
        // Sends a likeProgram request with ccid before cmn and passes the response through; the
        // flatMap to Single.just adds no conversion.
        return WebServiceBuilder.getInstance().getContentService().likeProgram(ccid, cmn)
                .flatMap(favoriteResponse -> Single.just(favoriteResponse));
    }

    public static Single<UnFavoriteResponse> fetchUnfavorite(String cmn, String ccid) {
        // Sends an unlikeProgram request with ccid before cmn and passes the response through
        // without conversion.
        return WebServiceBuilder.getInstance().getContentService().unlikeProgram(ccid, cmn)
                .flatMap(unFavoriteResponse -> Single.just(unFavoriteResponse));
    }

    public static Single<List<IdObjectDTO>> fetchPlaylistItems(String token, int offset, int limit, String paramStr) {
        return WebServiceBuilder.getInstance().getContentService().getPlaylistItems(token, offset, limit, paramStr)
                .flatMap(idObjectListResponse -> {
                    List<IdObjectDTO> idObjectDTOs = new ArrayList<IdObjectDTO>();
                    for (IdObject idObject : idObjectListResponse.data) {
                        // Each DTO is created empty and filled by its instance convert method,
                        // unlike the static convert factories used elsewhere in this class.
                        IdObjectDTO idObjectDTO = new IdObjectDTO();
                        idObjectDTO.convert(idObject);
                        idObjectDTOs.add(idObjectDTO);
                    }
                    return Single.just(idObjectDTOs);
                });
    }

    public static Single<MyContentDTO> addToPlaylist(String token, String cpid, String ctp, String singleProgramPath, int addedDate, boolean isAvail, String type) {
        // Passes every argument straight to the service and converts the single returned content
        // through the instance convert.
        return WebServiceBuilder.getInstance().getContentService().addToPlaylist(token, cpid, ctp, singleProgramPath, addedDate, isAvail, type)
                .flatMap(myContent -> {
                    MyContentDTO myContentDTO = new MyContentDTO();
                    myContentDTO.convert(myContent);
                    return Single.just(myContentDTO);
                });
    }

    public static Single<List<MyContentDTO>> fetchMyContents(String token, int offset, int limit, String paramStr, String type) {
        return WebServiceBuilder.getInstance().getContentService().getMyContents(token, offset, limit, paramStr, type)
                .flatMap(myContentListResponse -> {
                    // Converts each content item in server order through a fresh DTO's instance
                    // convert.
                    List<MyContentDTO> myContentDTOs = new ArrayList<MyContentDTO>();
                    for (MyContent myContent : myContentListResponse.data) {
                        MyContentDTO myContentDTO = new MyContentDTO();
                        myContentDTO.convert(myContent);
                        myContentDTOs.add(myContentDTO);
                    }
                    return Single.just(myContentDTOs);
                });
    }

    public static Single<List<WatchedContent>> fetchWatchedContents(String token) {
        // Passes the fixed arguments 0 and 10000 with the token, so callers supply no paging
        // values; the raw data list is returned without conversion.
        return WebServiceBuilder.getInstance().getContentService().getWatchedContents(token, 0, 10000)
                .flatMap(watchedContentListResponse -> Single.just(watchedContentListResponse.data));
    }

    public static Single<List<ProgramDTO>> fetchMultipleProgramDetails(String token, List<String> ids) {
        // Builds the include list sent with the request: product, multilang, purchase and
        // fpackage, together with the "long" argument.
        List<String> includes = new ArrayList<String>();
        includes.add("product");
        includes.add("multilang");
        includes.add("purchase");
        includes.add("fpackage");
        return WebServiceBuilder.getInstance().getContentService().getMultipleProgramDetails(token, ids, includes, "long")
                .flatMap(programWrapperListResponse -> {
                    List<ProgramDTO> programDTOs = new ArrayList<ProgramDTO>();
                    // Converts each wrapper in server order.
                    for (ProgramWrapper programWrapper : programWrapperListResponse.data) {
                        ProgramDTO programDTO = ProgramDTO.convert(programWrapper);
                        programDTOs.add(programDTO);
                    }
                    return Single.just(programDTOs);
                });
    }

    public static Single<RecommendItemWrapper> fetchHomeRecommendedVods(String type, String userId) {
        // onErrorReturnItem replaces any failure with an empty RecommendItemWrapper, so callers
        // see a success with no items instead of an error.
        return WebServiceBuilder.getInstance().getContentService().getHomeRecommendVods(type, userId)
                .flatMap(recommendItemWrapper -> Single.just(recommendItemWrapper)).onErrorReturnItem(new RecommendItemWrapper());
    }

    public static Single<RecommendItemWrapper> fetchTopicForYou(String userId) {
        // Like the method above, any failure becomes an empty RecommendItemWrapper.
        return WebServiceBuilder.getInstance().getContentService().getTopicForYou(userId)
                .flatMap(recommendItemWrapper -> Single.just(recommendItemWrapper)).onErrorReturnItem(new RecommendItemWrapper());
    }

    public static Single<RecommendItemWrapper> fetchRecommendedVods(String userId, String ccid) {
        // Unlike the two methods above, errors are not replaced, so a failed request reaches the
        // subscriber.
        return WebServiceBuilder.getInstance().getContentService().getRecommendedVods(userId, ccid)
                .flatMap(recommendItemWrapper -> Single.just(recommendItemWrapper));
    }

}
