/*
 * Performs the network work for the DRM live stream player and reports results to its presenter.
 * Every request is an RxJava chain subscribed on the io scheduler, observed on the Android main
 * thread and registered through the base class's addDisposable, so presenter callbacks run on the
 * UI thread. Failures from fetchChannelInfo, prepareCatchup and toggleAddFavorite pass through
 * handleThrowable, which splits them into an unauthorized case and a general error, while schedule
 * failures go straight to onFetchSchedulesError.
 */
package com.jalrolix.vietteltvandroid.ui.player.drm.livestream;

import android.annotation.SuppressLint;

import com.belretra.viettelottcommons.WindmillConfiguration;
import com.jalrolix.vietteltvandroid.base.activity.vipe.BaseActivityInteractor;
import com.jalrolix.vietteltvandroid.pojo.dto.ChannelDTO;
import com.jalrolix.vietteltvandroid.pojo.dto.ChannelProgramDTO;
import com.jalrolix.vietteltvandroid.pojo.request.LivePrepareBody;
import com.jalrolix.vietteltvandroid.pojo.response.ErrorHandler;
import com.jalrolix.vietteltvandroid.utils.AuthManager;
import com.jalrolix.vietteltvandroid.utils.CacheHelper;
import com.jalrolix.vietteltvandroid.utils.Logger;
import com.jalrolix.vietteltvandroid.utils.SecurityUtils;
import com.jalrolix.vietteltvandroid.utils.TimeManager;
import com.jalrolix.vietteltvandroid.utils.managers.ChannelManager;
import com.jalrolix.vietteltvandroid.webservice.RemoteRepository;
import com.jalrolix.vietteltvandroid.webservice.WebServiceBuilder;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class DrmLiveStreamPlayerInteractor extends BaseActivityInteractor<DrmLiveStreamPlayerContract.Presenter>
    implements DrmLiveStreamPlayerContract.Interactor {

  public DrmLiveStreamPlayerInteractor(
      DrmLiveStreamPlayerContract.Presenter presenter) {
    super(presenter);
  }

  @Override public void fetchNowPlayingChannelSchedule() {
    // The error callback drops the throwable, so the presenter learns only that the fetch failed,
    // with no code.
    addDisposable(RemoteRepository.fetchAllChannelsNowPlayingProgram()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(channelProgramDTOS -> getPresenter().fetchNowPlayingChannelSuccess(channelProgramDTOS),
            throwable -> getPresenter().onFetchSchedulesError())
    );
  }

  /**
   * Loads the channel and its now-playing program in parallel; a logged-in user also gets a stream
   * prepare call whose answer builds the play URL, while a guest gets neither play URL nor request
   * id from this method.
   */
  @Override
  public void fetchChannelInfo(String accessToken, String channelId, String channelServiceId) {
    // Stays empty for a guest, so it adds nothing to the hash input below.
    String userId = "";
    if (CacheHelper.getInstance().isLoggedIn()) {
      userId = CacheHelper.getInstance().getAccountInfo().getId();
    }
    String authorization = "Bearer " + AuthManager.getInstance().getAccesToken();
    LivePrepareBody body = new LivePrepareBody();
    // Version 2 is requested only when WindmillConfiguration.isAdImageEnable is set, otherwise 1.
    body.setVersion(WindmillConfiguration.isAdImageEnable ? 2 : 1);
    body.setRegionId("GUEST");
    body.setAssetId(channelServiceId);
    body.setChannelId(channelServiceId);
    // The manifest name is the service id plus .m3u8, for example service id vtv1 gives vtv1.m3u8.
    body.setFilename(String.format("%s.m3u8", channelServiceId));
    body.setManifestType("HLS");
    body.setBwProfile("5");
    body.setClient_id(WindmillConfiguration.clientId);
    body.setUserId(userId);
    // Read once so the same value feeds both the hash input and the timestamp argument passed to
    // prepareChannelNew.
    long now = TimeManager.getInstance().getServerCurrentTimeMillis();
    // The input is clientId, deviceId, userId and now joined with no separator, keyed with the
    // configured secret.
    String hash = SecurityUtils.getScretKey(WindmillConfiguration.clientId + WindmillConfiguration.deviceId + userId + now,
        WindmillConfiguration.secretKey);
    body.setHash(hash);
    // Only this branch sends prepareChannelNew; zip waits for all three responses and fails as a
    // whole if any one fails.
    if (CacheHelper.getInstance().isLoggedIn()) {
      addDisposable(Single.zip(RemoteRepository.fetchChannelInfo(accessToken, channelId),
          RemoteRepository.fetchChannelNowPlayingProgram(accessToken, channelId, channelServiceId),
          WebServiceBuilder.getInstance()
              .getContentService()
              .prepareChannelNew(authorization, accessToken, hash, now + "", WindmillConfiguration.clientId, body),
          (channelDTO, program, prepareChannelRes) -> {
            String streamLink = "http://" + prepareChannelRes.getGlbAddress()
                .get(0) + "/" + channelDTO.getServiceId() + ".m3u8";

            channelDTO.setPlayUrl(streamLink);
            // The prepare response's request id is stored on the channel next to the play URL.
            String requestId = prepareChannelRes.requestId;
            channelDTO.setRequestId(requestId);
            channelDTO.setCurrentProgram(program);
            return channelDTO;
          }).subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(channelDTO -> getPresenter().onFetchChannelInfoSuccess(channelDTO),
              throwable -> handleThrowable(throwable)));
    } else {
      // Guest path: the same two lookups without the prepare call, so playUrl and requestId stay
      // as the channel lookup returned them.
      addDisposable(Single.zip(RemoteRepository.fetchChannelInfo(accessToken, channelId),
          RemoteRepository.fetchChannelNowPlayingProgram(accessToken, channelId, channelServiceId),
          (channelDTO, program) -> {
            channelDTO.setCurrentProgram(program);
            return channelDTO;
          }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
          .subscribe(channelDTO -> getPresenter().onFetchChannelInfoSuccess(channelDTO),
              throwable -> handleThrowable(throwable)));
    }
  }

  @SuppressLint("CheckResult")
  @Override public void prepareCatchup(ChannelProgramDTO program) {
    // Fetches the program's channel alongside the catch-up resource; both must succeed, and the
    // callback pairs the resource with the original program object.
    addDisposable(Single.zip(
        RemoteRepository.fetchChannelInfo(AuthManager.getInstance().getAccesToken(), program.getChannelId()),
        RemoteRepository.prepareCatchup(program), (channel, programResource) -> {
          // Side effect inside the zipper: the fresh channel record is stored in ChannelManager
          // and only the resource is passed on.
          ChannelManager.getInstance().updateChannel(channel);
          return programResource;
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(resource -> getPresenter().prepareCatchupCallback(program, resource), this::handleThrowable)
    );
  }

  @SuppressLint("CheckResult")
  @Override public void toggleAddFavorite(ChannelDTO channelDTO) {
    String token = AuthManager.getInstance().getAccesToken();
    // The current favorite flag picks the call: not favorited adds the channel by id and name,
    // favorited removes it by id; both report success through the same callback.
    if (!channelDTO.isFavorited()) {
      addDisposable(WebServiceBuilder.getInstance()
          .getAccountService()
          .addFavoriteChannel(token, channelDTO.getId(), channelDTO.getName())
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(
              responseBody -> getPresenter().toggleAddFavoriteCallback(),
              this::handleThrowable));
    } else {
      addDisposable(WebServiceBuilder.getInstance()
          .getAccountService()
          .removeFavoriteChannel(token, channelDTO.getId())
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(
              responseBody -> getPresenter().toggleAddFavoriteCallback(),
              this::handleThrowable));
    }
  }

  /**
   * Logs, lets the shared ErrorHandler parse the throwable, then reads the parsed code and message
   * code back from that singleton.
   */
  private void handleThrowable(Throwable throwable) {
    Logger.logException(throwable);
    ErrorHandler handler = ErrorHandler.getInstance();
    handler.handleError(throwable);
    // Only code 401 paired with message code C0202 counts as unauthorized; a 401 with any other
    // message code goes to onError like every other failure.
    if (handler.getCode() == 401 && ErrorHandler.getInstance().getMessageCode().equals("C0202")) {
      getPresenter().onUnauthorized();
    } else {
      getPresenter().onError(handler.getCode(), handler.getMessageCode());
    }
  }
}
