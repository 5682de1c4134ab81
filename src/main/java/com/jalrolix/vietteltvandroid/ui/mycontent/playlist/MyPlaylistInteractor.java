/*
 * Runs the playlist screen's network requests on the io scheduler and delivers each result or
 * error to the presenter on the Android main thread. Content loading happens in two steps:
 * getMyContent returns the user's items, then getMyPrograms fetches details for their ids.
 * checkToken validates the access token. For one specific 401 error it falls through to
 * refreshToken, which stores new auth info in CacheHelper. Either way the presenter receives
 * onTokenValid or onTokenInvalid. Four of the five requests are registered through addDisposable;
 * refreshToken's subscription is not.
 */
package com.jalrolix.vietteltvandroid.ui.mycontent.playlist;

import android.annotation.SuppressLint;

import com.belretra.viettelottcommons.WindmillConfiguration;
import com.belretra.viettelottcommons.resource.request.DelegationReq;
import com.belretra.viettelottcommons.util.Util;
import com.jalrolix.vietteltvandroid.base.fragment.vipe.BaseFragmentInteractor;
import com.jalrolix.vietteltvandroid.pojo.dto.LoginResponseDTO;
import com.jalrolix.vietteltvandroid.pojo.response.ErrorHandler;
import com.jalrolix.vietteltvandroid.utils.CacheHelper;
import com.jalrolix.vietteltvandroid.webservice.RemoteRepository;
import com.jalrolix.vietteltvandroid.webservice.WebServiceBuilder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * Suppresses the lint warning for ignored subscribe results. refreshToken does not keep the
 * Disposable it gets back.
 */
@SuppressLint("CheckResult")
public class MyPlaylistInteractor extends BaseFragmentInteractor<MyPlaylistContract.Presenter> implements MyPlaylistContract.Interactor {

    /**
     * The presenter is handed to the base class, and the callbacks below reach it through
     * getPresenter.
     */
    public MyPlaylistInteractor(MyPlaylistContract.Presenter presenter) {
        super(presenter);
    }

    @Override
    public void getMyContent(String token, String serviceKey) {
        // The fixed arguments 0, 10000 and "newest" are passed as they stand. The resulting list
        // goes to the presenter unchanged, and errors go to the base class's handleError.
        addDisposable(RemoteRepository.fetchMyContents(token, 0, 10000, serviceKey, "newest")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        myContentDTOS -> getPresenter().getMyContentSuccess(myContentDTOS),
                        throwable -> handleError(throwable)
                ));
    }

    @Override
    public void getMyPrograms(String accessToken, List<String> listIds) {
        // All ids are sent in a single request, and the presenter receives the whole detail list
        // at once.
        addDisposable(RemoteRepository.fetchMultipleProgramDetails(accessToken, listIds)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        programDTOS -> getPresenter().getMyProgramsSuccess(programDTOS),
                        throwable -> handleError(throwable)
                ));
    }

    @Override
    public void removeFromPlaylist(String accessToken, String id) {
        // The response body is ignored. The presenter gets back the same id it passed in, so the
        // view can drop that item.
        addDisposable(WebServiceBuilder.getInstance()
                .getContentService()
                .removeFromPlaylist(accessToken, id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        responseBody -> getPresenter().removeFromPlaylistCallBack(id),
                        throwable -> handleError(throwable)
                ));
    }

    @Override
    public void checkToken(String token) {
        addDisposable(WebServiceBuilder.getInstance().getAccountService()
                .checkToken(token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        responseBody -> {
                            getPresenter().onTokenValid();
                        },
                        throwable -> {
                            // handleError is called before getCode and getMessageCode are read,
                            // since those two read what it recorded for this throwable.
                            ErrorHandler errorHandler = ErrorHandler.getInstance();
                            errorHandler.handleError(throwable);
                            // Only a 401 whose message code is "C0202" tries a refresh. A 401 with
                            // any other code, or any other status, goes straight to
                            // onTokenInvalid.
                            if (errorHandler.getCode() == 401 && errorHandler.getMessageCode().equals("C0202")) {
                                refreshToken();
                            } else {
                                getPresenter().onTokenInvalid();
                            }
                        }));
    }

    @Override
    public void refreshToken() {
        // Reads the refresh token from the cached auth info. The code sent with it is derived from
        // that token joined with the client id and keyed by the configured secret key.
        String refreshToken = CacheHelper.getInstance().getAuthInfo().getRefreshToken();
        String codeEncrypt = Util.getSecretKey(refreshToken + WindmillConfiguration.clientId, WindmillConfiguration.secretKey);
        WebServiceBuilder.getInstance().getAccountService()
                .refresh_token(new DelegationReq(refreshToken, WindmillConfiguration.clientId, codeEncrypt))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(loginResponse -> {
                    // convert may return null. In that case the cache keeps its previous auth
                    // info, but onTokenValid is still called.
                    LoginResponseDTO authInfo = LoginResponseDTO.convert(loginResponse);
                    if (authInfo != null) {
                        CacheHelper.getInstance().saveAuthInfo(authInfo);
                    }
                    getPresenter().onTokenValid();
                },throwable -> {
                    // Any failure of the refresh request reports the token as invalid.
                    getPresenter().onTokenInvalid();
                });
    }

}
