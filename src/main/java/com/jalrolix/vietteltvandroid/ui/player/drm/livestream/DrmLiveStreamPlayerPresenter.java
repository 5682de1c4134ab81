/*
 * Drives the live-TV player screen. It holds the shared channel list and tracks the chosen and
 * previously chosen channel. Each channel request becomes an interactor fetch, and the results
 * become view updates. saveData loads the channels and must run before any other call, since every
 * lookup reads mChannels. Channel switches go through chooseChannel, which queues the work on a
 * main-thread Handler and then asks for channel info, the now-playing schedule and the catchup
 * schedule. The interactor answers through the callback methods, which play, offer a purchase or
 * show an error; catchup instead builds an HLS play URL from a prepared resource.
 */
package com.jalrolix.vietteltvandroid.ui.player.drm.livestream;

import android.os.Handler;
import android.util.Log;

import com.jalrolix.vietteltvandroid.base.activity.vipe.BaseActivityPresenter;
import com.jalrolix.vietteltvandroid.pojo.dto.ChannelDTO;
import com.jalrolix.vietteltvandroid.pojo.dto.ChannelProgramDTO;
import com.jalrolix.vietteltvandroid.pojo.dto.PrepareProgramResourceDTO;
import com.jalrolix.vietteltvandroid.pojo.dto.ProductDTO;
import com.jalrolix.vietteltvandroid.utils.AuthManager;
import com.jalrolix.vietteltvandroid.utils.CacheHelper;
import com.jalrolix.vietteltvandroid.utils.DateTimeUtils;
import com.jalrolix.vietteltvandroid.utils.managers.ChannelManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DrmLiveStreamPlayerPresenter extends
        BaseActivityPresenter<DrmLiveStreamPlayerContract.View, DrmLiveStreamPlayerContract.Interactor>
        implements DrmLiveStreamPlayerContract.Presenter {

    /**
     * Debounce window in milliseconds for delayed channel changes; a new request inside it
     * replaces the one still pending.
     */
    private static final int CHANGE_CHANNEL_INTERVAL = 1500;

    /**
     * Starts as a no-op so the first removeCallbacks in chooseChannel has a task to remove; each
     * chooseChannel call replaces it with the newly pending switch.
     */
    private Runnable mChangeChannelTask = () -> {
    };

    /**
     * Built with the no-argument constructor, so it posts to the Looper of the thread that created
     * the presenter.
     */
    private Handler mHandler;

    private ChannelDTO mChosenChannel;
    /**
     * Fallback channel used by onDisagreeBuyPack and loginSuccess; chooseChannel decides when it
     * changes.
     */
    private ChannelDTO mPreviousChannel;
    private List<ChannelDTO> mChannels;
    /**
     * True only after a chooseChannel call with a null id. The pending switch task reads it when
     * it runs and then skips the login check; prepareCatchup clears it.
     */
    private boolean mViewBroadcastSchedule;

    public DrmLiveStreamPlayerPresenter() {
        mHandler = new Handler();
    }

    @Override
    public DrmLiveStreamPlayerContract.Interactor initInteractor() {
        return new DrmLiveStreamPlayerInteractor(this);
    }

    @Override
    public void saveData(String chosenChannelId) {
        // The channel entries are later updated in place by fetchNowPlayingChannelSuccess and
        // prepareCatchupCallback.
        mChannels = ChannelManager.getInstance().getChannels();
        chooseChannel(chosenChannelId, false);
    }

    @Override
    public boolean isViewBroadcastSchedule() {
        return mViewBroadcastSchedule;
    }

    @Override
    public void fetchNowPlayingChannelSchedule() {
        getInteractor().fetchNowPlayingChannelSchedule();
    }

    @Override
    public void fetchNowPlayingChannelSuccess(List<ChannelProgramDTO> programs) {
        // Pairs each channel with the first program whose channel id matches, then removes that
        // program so later channels scan fewer entries. This shrinks the caller's list. The inner
        // size is read afresh for each channel, and the loop breaks right after a removal, so no
        // index past the shrunk list is read. Channels with no match keep whatever current program
        // they already had.
        int channelsSize = mChannels.size();
        for (int i = 0; i < channelsSize; i++) {
            ChannelDTO channel = mChannels.get(i);
            for (int j = 0, programsSize = programs.size(); j < programsSize; j++) {
                if (programs.get(j).getChannelId().equals(channel.getId())) {
                    channel.setCurrentProgram(programs.get(j));
                    programs.remove(j);
                    break;
                }
            }
        }
        getView().showPrograms(mChannels);
    }

    @Override
    public void chooseChannel(String channelId, boolean delay) {
        // A null id means the screen was opened on the broadcast schedule, so the first channel is
        // picked. With an empty channel list this get throws.
        if (channelId == null) {
            mViewBroadcastSchedule = true;
            channelId = mChannels.get(0).getId();
        } else {
            mViewBroadcastSchedule = false;
        }

        // Cancels a switch still waiting from an earlier delayed call, so only the last request
        // acts: three next presses 500 ms apart run one fetch, 1500 ms after the third.
        mHandler.removeCallbacks(mChangeChannelTask);

        // The argument may be a channel id or a channel number, and the id match is tried first.
        // On the first call there is no current channel, so nothing is recorded as previous.
        if (mChosenChannel == null) {
            mChosenChannel = findChannelById(channelId);
            if (mChosenChannel == null)
                mChosenChannel = findChannelByNumber(channelId);
        } else if (!(channelId.equals(mChosenChannel.getId())
                || channelId.equals(mChosenChannel.getNumber()))) {
            // The current channel becomes the previous one unless the target already is the
            // previous channel. Example: chosen A and previous null, a switch to B makes previous
            // A; switching back to A leaves previous A, so A is both chosen and previous.
            if (mPreviousChannel == null || !(mPreviousChannel.getId().equals(channelId)
                    || mPreviousChannel.getNumber().equals(channelId))) {
                mPreviousChannel = mChosenChannel;
            }

            mChosenChannel = findChannelById(channelId);
            if (mChosenChannel == null)
                mChosenChannel = findChannelByNumber(channelId);
        }

        // Runs after the debounce and first disposes earlier interactor work. It then fetches
        // channel info with the access token, shows loading and blocks program changes until
        // onFetchChannelInfoSuccess. The schedule and catchup fetches start alongside. The task is
        // rebuilt and runs even when the id names the current channel, which refetches it.
        mChangeChannelTask = () -> {
            getInteractor().dispose();
            if (mChosenChannel != null) {
                if (CacheHelper.getInstance().isLoggedIn() || mViewBroadcastSchedule) {
                    getInteractor().fetchChannelInfo(AuthManager.getInstance().getAccesToken(),
                            mChosenChannel.getId(), mChosenChannel.getServiceId());
                    getView().showCustomLoading();
                    getView().setCanChangeProgram(false);
                    fetchNowPlayingChannelSchedule();
                    getView().fetchChannelScheduleCatchup(mChosenChannel.getId());
                } else {
                    getView().requestLogin();
                }
            } else {
                // Shown when neither the id nor the number matched any channel.
                getView().showMessage("Kênh không tồn tại");
            }
        };
        // Even without a delay the switch goes through the Handler's queue, so it never runs
        // inside this call.
        if (!delay) {
            mHandler.post(mChangeChannelTask);
        } else {
            mHandler.postDelayed(mChangeChannelTask, CHANGE_CHANNEL_INTERVAL);
        }
    }

    @Override
    public int getChosenChannelPosition() {
        // Matches by id and skips null entries; returns 0 when the chosen channel is not in the
        // list.
        for (int i = 0, size = mChannels.size(); i < size; i++) {
            if (mChannels.get(i) != null)
                if (mChannels.get(i).getId().equals(mChosenChannel.getId()))
                    return i;
        }
        return 0;
    }

    @Override
    public void onFetchChannelInfoSuccess(final ChannelDTO channel) {
        // The fetched object replaces the chosen reference; position and lookup methods compare
        // ids, so they still find its index in the list.
        mChosenChannel = channel;
        getView().hideCustomLoading();
        getView().setCanChangeProgram(true);
        // Only public or purchased channels play; otherwise the channel's products are copied into
        // a new list for the purchase dialog.
        if (mChosenChannel.isPublic() || mChosenChannel.isPurchased()) {
            getView().showChannelInfo(mChosenChannel);
            getView().playMovie(mChosenChannel, 2, 0);
        } else {
            ArrayList<ProductDTO> packs = new ArrayList<>();
            packs.addAll(mChosenChannel.getProducts());
            getView().showPurchaseDialog(packs);
        }
    }

    @Override
    public void prepareCatchup(ChannelProgramDTO channelProgramDTO) {
        // Catchup always needs login, even in schedule mode; the loading indicator stays up until
        // prepareCatchupCallback or onFetchInfoError hides it.
        if (CacheHelper.getInstance().isLoggedIn()) {
            getView().showCustomLoading();
            getInteractor().prepareCatchup(channelProgramDTO);
            mViewBroadcastSchedule = false;
        } else getView().requestLogin();
    }

    @Override
    public void prepareCatchupCallback(ChannelProgramDTO channelProgramDTO, PrepareProgramResourceDTO prepareProgramResourceDTO) {
        getView().hideCustomLoading();

        // Build middle play url
        mChosenChannel = findChannelById(channelProgramDTO.getChannelId());
        String middlePlayUrl = DateTimeUtils.getDateStringFromTimestamp(
                channelProgramDTO.getStartTime(), "yyyyMMddHHmmss") +
                "_" + channelProgramDTO.getChannelPid() + "_" + channelProgramDTO.getpId();
        String playUrl = "http://" + prepareProgramResourceDTO.getAddress() + "/" + middlePlayUrl + ".m3u8";
        // The URL, request id and program are written onto the shared list entry, which keeps them
        // until overwritten.
        mChosenChannel.setPlayUrl(playUrl);
        mChosenChannel.setRequestId(prepareProgramResourceDTO.getVodRequestId());
        mChosenChannel.setCurrentProgram(channelProgramDTO);
        if (mChosenChannel.isPublic() || mChosenChannel.isPurchased()) {
            getView().showChannelInfo(mChosenChannel);
            getView().playMovie(mChosenChannel, 1, 0);
        } else {
            ArrayList<ProductDTO> packs = new ArrayList<>();
            packs.addAll(mChosenChannel.getProducts());
            getView().showPurchaseDialog(packs);
        }
    }

    @Override
    public void onFetchInfoError(String message) {
        getView().hideCustomLoading();
        getView().showErrorToast(message);
    }

    @Override
    public void onFetchSchedulesError() {
        // A schedule failure still refreshes the view, with an empty program list.
        getView().showPrograms(new ArrayList<>());
    }

    @Override
    public void onPurchaseSuccess() {
        getView().playMovie(mChosenChannel, 2, 0);
    }

    @Override
    public void onDisagreeBuyPack() {
        // Reverts to the previous channel, which is null if no switch has been recorded.
        mChosenChannel = mPreviousChannel;
    }

    @Override
    public void dispose() {
        getInteractor().dispose();
    }

    @Override
    public void nextChannel() {
        // Wraps past the last channel to index 0. An unmatched current channel gives -1 from
        // findChannel, which also steps to 0. The banner updates at once while the fetch waits for
        // the debounce.
        int indexOfCurrentChannel = findChannel(mChosenChannel.getId());
        indexOfCurrentChannel += 1;
        if (indexOfCurrentChannel >= mChannels.size()) {
            indexOfCurrentChannel = 0;
        }
        getView().showChannelInfo(mChannels.get(indexOfCurrentChannel));
        Log.i("NEXT_CHANNEL", "" + indexOfCurrentChannel);
        chooseChannel(mChannels.get(indexOfCurrentChannel).getId(), true);
    }

    @Override
    public void previousChannel() {
        // Wraps from index 0 to the last one; an unmatched current channel gives -1, then -2, and
        // also lands on the last index.
        int indexOfCurrentChannel = findChannel(mChosenChannel.getId());
        indexOfCurrentChannel -= 1;
        if (indexOfCurrentChannel < 0) {
            indexOfCurrentChannel = mChannels.size() - 1;
        }
        getView().showChannelInfo(mChannels.get(indexOfCurrentChannel));
        chooseChannel(mChannels.get(indexOfCurrentChannel).getId(), true);
    }

    @Override
    public void loginSuccess() {
        // Restores the previous channel before choosing the old id again, so chooseChannel takes
        // its switch path and reruns the fetch while leaving the previous channel as it was; with
        // no previous channel the first-call lookup runs instead.
        String mChosenChannelId = mChosenChannel.getId();
        mChosenChannel = mPreviousChannel;
        chooseChannel(mChosenChannelId, false);
    }

    @Override
    public void toggleAddFavorite(ChannelDTO channel) {
        getInteractor().toggleAddFavorite(channel);
    }

    @Override
    public void toggleAddFavoriteCallback() {
        getView().toggleAddFavoriteCallback();
    }

    /**
     * Linear scan for the first channel whose id equals the argument, or null when none does.
     */
    private ChannelDTO findChannelById(String channelId) {
        Iterator<ChannelDTO> iterator = mChannels.iterator();
        while (iterator.hasNext()) {
            ChannelDTO channel = iterator.next();
            if (channel.getId().equals(channelId))
                return channel;
        }
        return null;
    }

    /**
     * Same scan as findChannelById, comparing channel numbers instead.
     */
    private ChannelDTO findChannelByNumber(String number) {
        Iterator<ChannelDTO> iterator = mChannels.iterator();
        while (iterator.hasNext()) {
            ChannelDTO channel = iterator.next();
            if (channel.getNumber().equals(number))
                return channel;
        }
        return null;
    }

    /**
     * Index of the first channel with this id, or -1; next and previous channel rely on the -1 to
     * wrap.
     */
    private int findChannel(String channelId) {
        for (int i = 0, size = mChannels.size(); i < size; i++) {
            if (mChannels.get(i).getId().equals(channelId))
                return i;
        }
        return -1;
    }
}
