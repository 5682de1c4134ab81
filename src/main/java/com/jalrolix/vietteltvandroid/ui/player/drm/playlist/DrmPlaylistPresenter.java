/*
 * Drives a playlist of DRM programs: it tracks which entry is current, asks the interactor for
 * that program's detail, and then either shows a purchase dialog or prepares the stream and hands
 * it to the view. A selection made through play, playNext, playPrevious or replayCurrentFilm goes
 * to playVideo. Its detail reply comes back through getMovieDetailSuccess, then fetchForPlay, then
 * onFetchInfoSuccess. In repeat mode the original list is appended to the working list whenever
 * the last entry starts, so the working list grows and navigation keeps moving forward. It also
 * records when playback data was shown so a later pause report can carry start and end times.
 */
package com.jalrolix.vietteltvandroid.ui.player.drm.playlist;

import com.jalrolix.vietteltvandroid.R;
import com.jalrolix.vietteltvandroid.base.activity.vipe.BaseActivityPresenter;
import com.jalrolix.vietteltvandroid.pojo.dto.PrepareProgramResourceDTO;
import com.jalrolix.vietteltvandroid.pojo.dto.ProductDTO;
import com.jalrolix.vietteltvandroid.pojo.dto.ProgramDTO;
import com.jalrolix.vietteltvandroid.utils.AuthManager;

import java.util.ArrayList;
import java.util.List;

public class DrmPlaylistPresenter extends BaseActivityPresenter<DrmPlaylistContract.View, DrmPlaylistContract.Interactor> implements DrmPlaylistContract.Presenter {
    /**
     * Working playlist; entries are replaced with fetched detail and, in repeat mode, extended
     * with copies of the original list.
     */
    private List<ProgramDTO> mPlaylists = new ArrayList<>();
    /**
     * The playlist as first given, used as the source for repeat appends and to tell whether the
     * purchase dialog is for the last original entry.
     */
    private List<ProgramDTO> mFirstPlaylist = new ArrayList<>();
    private String mChosenProgramId;
    private boolean mIsNext = false;
    private ProgramDTO mProgram = new ProgramDTO();
    private static final String VERSION_NOT_ADVERTISING = "1";
    /**
     * Index of the current entry in mPlaylists; play sets it to -1 when the id is absent.
     */
    private int mCurrentProgramIndex;
    private boolean mIsRepeat;
    /**
     * Wall-clock millis when playback data was last shown; sent as the pause report's start time.
     */
    private long startTime;


    @Override
    public DrmPlaylistContract.Interactor initInteractor() {
        return new DrmPlaylistInteractor(this);
    }

    @Override
    public void initPlaylist(List<ProgramDTO> playlists, boolean isRepeat) {
        mIsRepeat = isRepeat;
        // Both lists get the new entries prepended, then playback starts from the first; an empty
        // list starts nothing and leaves the index unchanged.
        mFirstPlaylist.addAll(0, playlists);
        mPlaylists.addAll(0, playlists);
        if (!mPlaylists.isEmpty()) {
            mChosenProgramId = mPlaylists.get(0).getId();
            playVideo(mChosenProgramId);
            // Setting the index after playVideo is enough because the detail reply arrives later,
            // posted to the main thread.
            mCurrentProgramIndex = 0;
        }
    }

    @Override
    public void getMovieDetailSuccess(ProgramDTO programDTO) {
        getView().dismissLoadingDialog();
        mProgram = programDTO;
        // A program that is not playable opens the purchase dialog, with a flag telling whether it
        // is the last entry of the original list, e.g. true at index 2 of a 3-item list.
        if (!mProgram.isPlayable()) {
            getView().showPurchaseDialog(mProgram, mCurrentProgramIndex == mFirstPlaylist.size() - 1);
        } else {
            fetchForPlay();
        }
    }

    @Override
    public void getMovieDetailFailure() {
        getView().showNextConfirmDialog();
    }

    @Override
    public void fetchForPlay() {
        // Cancels any earlier prepare still registered with the interactor, so its result cannot
        // reach onFetchInfoSuccess after the new one.
        getInteractor().dispose();
        // Stores the fetched detail in the working list at the current slot.
        mPlaylists.set(mCurrentProgramIndex, mProgram);
        getInteractor().fetchPrepareVod(AuthManager.getInstance().getAccesToken(), mProgram.getId(), mProgram.getInformation().getProductId(), VERSION_NOT_ADVERTISING, mProgram.getInformation().isFree());
    }

    private void playVideo(String programId) {
        String accessToken = AuthManager.getInstance().getAccesToken();
        getInteractor().getMovieDetail(accessToken, programId);
    }

    @Override
    public void onFetchInfoSuccess(PrepareProgramResourceDTO preparePlayerDTO) {
        getView().dismissLoadingDialog();
        // In repeat mode, reaching the last entry appends the original list, e.g. 3 originals at
        // index 2 grow the list to 6 so playNext moves on to index 3, and the view is told this is
        // not the last entry.
        if (mIsRepeat && mCurrentProgramIndex == mPlaylists.size() - 1) {
            mPlaylists.addAll(mFirstPlaylist);
            getView().showData(mProgram, mCurrentProgramIndex, preparePlayerDTO, mCurrentProgramIndex == 0, false);
        } else {
            getView().showData(mProgram, mCurrentProgramIndex, preparePlayerDTO, mCurrentProgramIndex == 0, mCurrentProgramIndex == mPlaylists.size() - 1);
        }
        startTime = System.currentTimeMillis();
    }

    @Override
    public int getSelectedPosition() {
        return mCurrentProgramIndex;
    }

    @Override
    public void pauseVod(long timeOffset, long runningTime) {
        // No pause report is sent until a program with a product list is loaded; the product and
        // purchase ids fall back to empty strings.
        if (mProgram != null && mProgram.getProducts() != null) {
            String accessToken = AuthManager.getInstance().getAccesToken();
            String programId = mProgram.getId();
            String name = mProgram.getTitle();
            String productId = mProgram.getSingleProduct() != null
                    ? mProgram.getSingleProduct().getId()
                    : "";
            String productPid = mProgram.getSingleProduct() != null
                    ? mProgram.getSingleProduct().getPid()
                    : "";
            ProductDTO purchasedProduct = mProgram.getPurchasedProduct();
            String purchaseId = purchasedProduct != null ? purchasedProduct.getId() : "";
            String entryPath = "";
            String menuId = "VC_OTT";
            long endTime = System.currentTimeMillis();
            getInteractor().pauseVod(accessToken, programId, name, productId, productPid, purchaseId, entryPath, menuId, startTime, endTime, timeOffset, runningTime);
        }
    }

    @Override
    public void setState(boolean isNext) {
        mIsNext = isNext;
    }

    @Override
    public void doFavorite(boolean isLiked) {
        getView().showLoadingDialog();
        getInteractor().fetchFavorite(AuthManager.getInstance().getAccesToken(), mProgram.getId(), isLiked);
    }

    @Override
    public void doFavoriteSuccess(boolean isFav) {
        getView().dismissLoadingDialog();
        getView().updateView(isFav);

    }

    @Override
    public void doFavoriteError() {
        getView().dismissLoadingDialog();
        getView().showErrorToast(getContext().getString(R.string.error_playing));
    }

    @Override
    public void dispose() {
        getInteractor().dispose();
    }

    @Override
    public void replayCurrentFilm() {
        play(mChosenProgramId);
    }

    @Override
    public void play(String programId) {
        mChosenProgramId = programId;
        mCurrentProgramIndex = findProgramIndex(programId);
        playVideo(programId);
    }

    @Override
    public void playNext() {
        // At the end without repeat the index stays put, so the current entry is requested again;
        // with repeat it wraps to 0.
        if (mCurrentProgramIndex < mPlaylists.size() - 1) {
            mCurrentProgramIndex++;
        } else if (mIsRepeat) {
            mCurrentProgramIndex = 0;
        }
        mChosenProgramId = mPlaylists.get(mCurrentProgramIndex).getId();
        playVideo(mChosenProgramId);
    }

    @Override
    public boolean canPlayNext() {
        // In repeat mode a next entry is always reported as available.
        return mIsRepeat || mCurrentProgramIndex < mPlaylists.size() - 1;
    }

    @Override
    public boolean canPlayPrevious() {
        return mCurrentProgramIndex != 0;
    }

    @Override
    public void playPrevious() {
        // Does nothing at the first entry or when the index is out of range, such as -1.
        if (mCurrentProgramIndex > 0 && mCurrentProgramIndex < mPlaylists.size()) {
            mCurrentProgramIndex--;
            mChosenProgramId = mPlaylists.get(mCurrentProgramIndex).getId();
            playVideo(mChosenProgramId);
        }
    }

    /**
     * Linear search returning the first entry with a matching id, or -1; after repeat appends, a
     * duplicated id resolves to its earliest position.
     */
    private int findProgramIndex(String programId) {
        if (mPlaylists != null) {
            for (int i = 0, iLength = mPlaylists.size(); i < iLength; i++) {
                if (mPlaylists.get(i).getId().equals(programId)) {
                    return i;
                }
            }
        }
        return -1;
    }
}
