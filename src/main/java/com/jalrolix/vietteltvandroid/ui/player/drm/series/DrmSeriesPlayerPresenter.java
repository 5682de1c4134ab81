/*
 * Drives playback of one series: it holds the episode list, the index of the episode being played
 * and the episode described in pause and finish reports. saveData must run first to set the series
 * and starting program ids; fetchData then loads the episodes, and onFetchSuccess starts the
 * chosen one. Every play request goes through playVideo, which finds the id in the list and asks
 * the interactor to prepare that episode's resource. Only onFetchInfoSuccess updates the view, the
 * reported episode and the start time, and favorite toggling runs through the same interactor and
 * view.
 */
package com.jalrolix.vietteltvandroid.ui.player.drm.series;

import com.jalrolix.vietteltvandroid.R;
import com.jalrolix.vietteltvandroid.base.activity.vipe.BaseActivityPresenter;
import com.jalrolix.vietteltvandroid.pojo.dto.PrepareProgramResourceDTO;
import com.jalrolix.vietteltvandroid.pojo.dto.ProductDTO;
import com.jalrolix.vietteltvandroid.pojo.dto.ProgramDTO;
import com.jalrolix.vietteltvandroid.utils.AuthManager;

import java.util.List;

public class DrmSeriesPlayerPresenter extends BaseActivityPresenter<DrmSeriesPlayerContract.View, DrmSeriesPlayerContract.Interactor> implements DrmSeriesPlayerContract.Presenter {

    /**
     * Sent as the version in every prepare request.
     */
    private static final String VERSION_NOT_ADVERTISING = "1";
    private static final String VERSION_ADVERTISING = "2";
    /**
     * Null until onFetchSuccess, so canPlayNext, playNext and playPrevious must only be called
     * after it, since they read its size.
     */
    private List<ProgramDTO> mEpisodes;
    private String mSeriesId;
    private String mChosenProgramId;
    /**
     * Index into mEpisodes; playVideo sets it to -1 when the chosen id is not in the list.
     */
    private int mCurrentProgramIndex;
    private ProgramDTO mProgram;
    /**
     * Set when a resource is prepared, and still 0 if pause or finish is reported before any
     * preparation.
     */
    private long startTime;

    @Override
    public DrmSeriesPlayerContract.Interactor initInteractor() {
        return new DrmSeriesPlayerInteractor(this);
    }

    @Override
    public void saveData(ProgramDTO seriesItem) {
        mProgram = seriesItem;
        mSeriesId = seriesItem.getSeriesId();
        // This id is looked up once the episode list arrives, so playback starts at the saved
        // episode rather than at the first one.
        mChosenProgramId = seriesItem.getId();
    }

    @Override
    public void fetchData() {
        getView().showLoadingDialog();
        getInteractor().fetchEpisodes(mSeriesId, AuthManager.getInstance().getAccesToken());
    }

    @Override
    public void play(String programId) {
        mChosenProgramId = programId;
        playVideo();
    }

    @Override
    public void playNext() {
        // Example: with 5 episodes at index 3, the index becomes 4 and that episode is prepared;
        // at index 4 nothing happens.
        if (mCurrentProgramIndex < (mEpisodes.size() - 1)) {
            mCurrentProgramIndex++;
            mChosenProgramId = mEpisodes.get(mCurrentProgramIndex).getId();
            playVideo();
        }
    }

    @Override
    public boolean canPlayNext() {
        return mCurrentProgramIndex < (mEpisodes.size() - 1);
    }

    @Override
    public void playPrevious() {
        // Nothing happens at the first episode, or when the index lies past the end of the list.
        if (mCurrentProgramIndex > 0 && mCurrentProgramIndex < mEpisodes.size()) {
            mCurrentProgramIndex--;
            mChosenProgramId = mEpisodes.get(mCurrentProgramIndex).getId();
            playVideo();
        }
    }

    @Override
    public void onFetchSuccess(List<ProgramDTO> drmItemList) {
        getView().dismissLoadingDialog();
        mEpisodes = drmItemList;
        // Starts the episode whose id came from saveData or play.
        playVideo();
    }

    @Override
    public void onFetchInfoSuccess(PrepareProgramResourceDTO DRMItem) {
        getView().dismissLoadingDialog();
        // The last two arguments flag the first and last episode; with 5 episodes, index 0 gives
        // true and false, and index 4 gives false and true.
        getView().showData(mEpisodes, mCurrentProgramIndex, DRMItem, mCurrentProgramIndex == 0, mCurrentProgramIndex == mEpisodes.size() - 1);
        // mProgram and startTime change only here, so pause and finish reports describe the
        // episode that was actually prepared.
        mProgram = mEpisodes.get(mCurrentProgramIndex);
        startTime = System.currentTimeMillis();
    }

    @Override
    public void onError(String message) {
        getView().dismissLoadingDialog();
        getView().showMessage(message);
    }

    @Override
    public int getSelectedPosition() {
        return mCurrentProgramIndex;
    }

    @Override
    public void dispose() {
        getInteractor().dispose();
    }

    @Override
    public void replayCurrentFilm() {
        play(mChosenProgramId);
    }


    private void playVideo() {
        // The result is -1 when the list is null or lacks the id; then no request is made and the
        // index stays -1 until a later lookup succeeds. Otherwise the interactor is disposed
        // before the new prepare request is added.
        mCurrentProgramIndex = findProgramIndex(mChosenProgramId);
        if (mCurrentProgramIndex != -1) {
            getInteractor().dispose();
            ProgramDTO program = mEpisodes.get(mCurrentProgramIndex);
            getInteractor().fetchPrepareVod(AuthManager.getInstance().getAccesToken(), program.getId(), program.getInformation().getProductId(), VERSION_NOT_ADVERTISING, program.getInformation().isFree());
        }
    }

    private int findProgramIndex(String id) {
        if (mEpisodes != null) {
            int size = mEpisodes.size();
            for (int i = 0; i < size; i++) {
                // The ids are compared with equals, so the first match wins if ids repeat.
                if (mEpisodes.get(i).getId().equals(id)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Reports describe mProgram: the episode from saveData, then each one whose resource is
     * prepared through play, playNext or playPrevious.
     */
    @Override
    public void pauseVod(long playedTime, long totalTime) {
        String acceptToken = AuthManager.getInstance().getAccesToken();
        // A fixed menu id and an empty entry path are sent with every report.
        String menuId = "VC_OTT";
        String programId = mProgram.getId();
        String entryPath = "";
        String name = mProgram.getTitle();
        // A missing single product or purchased product is sent as empty strings rather than null.
        String productId = mProgram.getSingleProduct() != null ? mProgram.getSingleProduct().getId() : "";
        String productPid = mProgram.getSingleProduct() != null ? mProgram.getSingleProduct().getPid() : "";
        ProductDTO productDTO = mProgram.getPurchasedProduct();
        String purchaseId = productDTO != null ? productDTO.getPurchaseInformation().getId() : "";
        long endTime = System.currentTimeMillis();
        String season = mProgram.getSeason();
        // Concatenation turns the episode number into text.
        String episode = mProgram.getCurrentEpisode() + "";
        String seriesId = mProgram.getSeriesId();
        getInteractor().pauseVod(acceptToken, programId, name, productId, productPid, purchaseId, entryPath, menuId, startTime, endTime, playedTime, totalTime, seriesId, season, episode);
    }

    @Override
    public void finishVod(long totalTime) {
        // Builds the same fields as pauseVod, minus the played time.
        String acceptToken = AuthManager.getInstance().getAccesToken();
        String menuId = "VC_OTT";
        String programId = mProgram.getId();
        String entryPath = "";
        String name = mProgram.getTitle();
        String productId = mProgram.getSingleProduct() != null ? mProgram.getSingleProduct().getId() : "";
        String productPid = mProgram.getSingleProduct() != null ? mProgram.getSingleProduct().getPid() : "";
        ProductDTO productDTO = mProgram.getPurchasedProduct();
        String purchaseId = productDTO != null ? productDTO.getPurchaseInformation().getId() : "";
        long endTime = System.currentTimeMillis();
        String season = mProgram.getSeason();
        String episode = mProgram.getCurrentEpisode() + "";
        String seriesId = mProgram.getSeriesId();
        getInteractor().finishVod(acceptToken, programId, name, productId, productPid, purchaseId, entryPath, menuId, startTime, endTime, totalTime, seriesId, season, episode);
    }

    @Override
    public void doFavorite(boolean isLiked) {
        getView().showLoadingDialog();
        // isLiked is the current state; the interactor unfavorites when it is true.
        getInteractor().fetchFavorite(AuthManager.getInstance().getAccesToken(), mProgram.getId(), isLiked);
    }

    @Override
    public void doFavoriteSuccess(boolean isLiked) {
        getView().dismissLoadingDialog();
        // isLiked here is the new state after the request.
        getView().updateView(isLiked);
    }

    @Override
    public void doFavoriteError() {
        getView().dismissLoadingDialog();
        getView().showErrorToast(getContext().getString(R.string.error_playing));
    }
}
