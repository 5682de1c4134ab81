/*
 * Decides at startup whether the cached login can still be used, then loads the menu and home
 * content and tells the view to start with initWindmill. A login whose refresh-token date is
 * missing, unparseable or past is cleared, and the menu loads right away. Otherwise the access
 * token is checked on the server first. onTokenValid and onTokenInvalid both go on to load the
 * menu, and onTokenInvalid clears the account before it does. After home content arrives,
 * logged-in users also wait for extra contents. Errors retry on mRetryHandler, and dispose cancels
 * pending retries.
 */
package com.jalrolix.vietteltvandroid.ui.splash;

import android.os.Handler;
import android.text.TextUtils;

import com.jalrolix.vietteltvandroid.base.activity.vipe.BaseActivityPresenter;
import com.jalrolix.vietteltvandroid.pojo.dto.LoginResponseDTO;
import com.jalrolix.vietteltvandroid.pojo.dto.MenuDTO;
import com.jalrolix.vietteltvandroid.pojo.model.HomeContent;
import com.jalrolix.vietteltvandroid.ui.splash.SplashContract.Interactor;
import com.jalrolix.vietteltvandroid.ui.splash.SplashContract.Presenter;
import com.jalrolix.vietteltvandroid.ui.splash.SplashContract.View;
import com.jalrolix.vietteltvandroid.utils.AuthManager;
import com.jalrolix.vietteltvandroid.utils.CacheHelper;
import com.jalrolix.vietteltvandroid.utils.DateTimeUtils;
import com.jalrolix.vietteltvandroid.utils.Logger;

import java.net.HttpURLConnection;
import java.text.ParseException;
import java.util.Date;
import java.util.List;

public class SplashPresenter extends BaseActivityPresenter<View, Interactor>
    implements Presenter {
  /** Pause before a failed start is tried again, a little longer than the error's toast. */
  private static final long RETRY_DELAY = 3000L;
  /**
   * Holds the delayed initData retries so dispose can drop them. A no-argument Handler is bound to
   * the Looper of the thread that builds this presenter.
   */
  private final Handler mRetryHandler = new Handler();

  @Override public Interactor initInteractor() {
    return new SplashInteractor(this);
  }

  @Override public void initData() {
    if (!CacheHelper.getInstance().isLoggedIn()) {
      getAllMenu(AuthManager.getInstance().getAccesToken());
    } else {
      LoginResponseDTO loginResponse = CacheHelper.getInstance().getAuthInfo();
      try {
        // An empty expiration date is handled like an expired one: the account is cleared and the
        // menu loads without a token check.
        if (!TextUtils.isEmpty(loginResponse.getRefreshTokenExpirationDate())) {
          long refreshTokenExpiredTime =
              DateTimeUtils.getTime(loginResponse.getRefreshTokenExpirationDate());
          // Both values are epoch milliseconds, so one millisecond past the expiry already counts
          // as expired.
          long now = (new Date()).getTime();
          // Test Token time expiration
          if (now > refreshTokenExpiredTime) {
            // handle expired refresh token
            CacheHelper.getInstance().clearAccountInfo();
            // The return skips checkToken, since the cached account was just cleared.
            getAllMenu(AuthManager.getInstance().getAccesToken());
            return;
          }
        } else {
          CacheHelper.getInstance().clearAccountInfo();
          getAllMenu(AuthManager.getInstance().getAccesToken());
          return;
        }
      } catch (ParseException e) {
        // An expiration date that can't be parsed is treated like an expired token.
        Logger.logException(e);
        CacheHelper.getInstance().clearAccountInfo();
        getAllMenu(AuthManager.getInstance().getAccesToken());
        return;
      }

      // check token
      getInteractor().checkToken(AuthManager.getInstance()
          .getAccesToken());
    }
  }

  @Override public void getAllMenuCallback(List<MenuDTO> list, String message) {
    getView().getAllMenuCallback(list, message);
  }

  @Override public void getHomeContent(String accessToken) {
    getInteractor().getHomeContent(accessToken);
  }

  @Override public void getHomeContentCallback(HomeContent homeContent, String message) {
    // The branch depends only on the cached login state, not on the content or message passed in.
    if (CacheHelper.getInstance().isLoggedIn()) {
      fetchExtraContents();
    } else {
      getView().initWindmill(true);
    }
  }

  @Override public void onTokenValid() {
    getAllMenu(AuthManager.getInstance().getAccesToken());
  }

  @Override public void onTokenInvalid() {
    // The cached account is cleared before the menu reload, so the reload no longer runs as the
    // old logged-in account.
    CacheHelper.getInstance().clearAccountInfo();
    getAllMenu(AuthManager.getInstance().getAccesToken());
  }

  @Override public void fetchExtraContents() {
    getInteractor().fetchExtraContents();
  }

  @Override public void fetchExtraContentsSuccess() {
    getView().initWindmill(true);
  }

  @Override public void dispose() {
    // Passing null removes every pending retry, so initData can't run after disposal.
    mRetryHandler.removeCallbacksAndMessages(null);
    getInteractor().dispose();
  }

  /**
   * A 401 with code C0202 or U0124 goes to onUnauthorized. Other errors proceed if cached home
   * content exists. Otherwise the error is shown and initData runs again after RETRY_DELAY.
   */
  @Override public void onError(int statusCode, String code) {
    // Only these two codes, paired with HTTP 401, count as unauthorized. A 401 with any other code
    // falls through to the checks below.
    if (statusCode == HttpURLConnection.HTTP_UNAUTHORIZED && (
        code.equals("C0202") || code.equals("U0124"))) {
      onUnauthorized();
    } else if (CacheHelper.getInstance().isHomeContentAvailable()) {
      // Cached home content lets startup continue despite the error.
      getView().initWindmill(true);
    } else {
      getView().showErrorToast(code);
      // Each failure without cached content schedules one more initData 3000 ms later. Repeated
      // failures keep retrying every 3 seconds until one succeeds or dispose runs.
      mRetryHandler.postDelayed(this::initData, RETRY_DELAY);
    }
  }

  private void getAllMenu(String accessToken) {
    getInteractor().getAllMenu(accessToken);
  }
}
