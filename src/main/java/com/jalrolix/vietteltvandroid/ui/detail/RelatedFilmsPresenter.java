/*
 * Keeps the detail screen's state for one received program: its series flags, the related programs
 * or episodes, the current program and a local copy of the user's playlist ids. saveData has to
 * run before fetchData, because fetchData branches on the saved flags and ids. The interactor
 * reports back through onSuccess, which fills the list and picks the current program, and through
 * onFetchDetailSuccess, which shows or plays one program. Adding to and removing from the playlist
 * update mMyContents, so checkPlaylist can set the playlist button through updateUI without a
 * refetch.
 */
package com.jalrolix.vietteltvandroid.ui.detail;

import com.jalrolix.vietteltvandroid.R;
import com.jalrolix.vietteltvandroid.base.fragment.vipe.BaseFragmentPresenter;
import com.jalrolix.vietteltvandroid.pojo.dto.IdObjectDTO;
import com.jalrolix.vietteltvandroid.pojo.dto.ProgramDTO;
import com.jalrolix.vietteltvandroid.pojo.response.LastSeenEpisode;
import com.jalrolix.vietteltvandroid.utils.AuthManager;
import com.jalrolix.vietteltvandroid.utils.CacheHelper;

import java.util.ArrayList;
import java.util.List;

public class RelatedFilmsPresenter extends BaseFragmentPresenter<RelatedFilmsContract.View, RelatedFilmsContract.Interactor> implements RelatedFilmsContract.Presenter {

    /**
     * Id the screen was opened with; used to pick the current program out of non-series lists and
     * for the first playlist check.
     */
    private String mReceivedProgramId;
    private String mSeriesId;
    private ProgramDTO mCurrentProgram;
    /**
     * Null until onSuccess runs; getItem and getSize check for null, but findProgramIndex needs
     * the list to be set.
     */
    private List<ProgramDTO> mRelatedPrograms;
    /**
     * Ids of the user's playlist entries; replaced by getMyContentSuccess and edited by the add
     * and remove calls.
     */
    private List<IdObjectDTO> mMyContents = new ArrayList<>();

    private boolean mIsSeries;
    private boolean mIsSeriesCategory;

    /**
     * Set by each detail request before it starts and read in onFetchDetailSuccess to choose
     * between playing and showing the result.
     */
    private boolean mFetchToPlay;

    @Override
    public RelatedFilmsContract.View initView() {
        return new RelatedFilmsFragment();
    }

    @Override
    public RelatedFilmsContract.Interactor initInteractor() {
        return new RelatedFilmsInteractor(this);
    }

    @Override
    public void saveData(String programId, String seriesId, boolean isSeries, boolean isSeriesCategory) {
        mReceivedProgramId = programId;
        mIsSeriesCategory = isSeriesCategory;
        mIsSeries = isSeries;
        mSeriesId = seriesId;
        // The playlist button appears only for non-series content when a user is logged in.
        if (!mIsSeries && CacheHelper.getInstance().isLoggedIn()) {
            getView().showHideButtonPlaylist(true);
        } else {
            getView().showHideButtonPlaylist(false);
        }
    }

    // play list
    @Override
    public void getMyContentSuccess(List<IdObjectDTO> myContents) {
        // The list is replaced as a whole, and updateUI gets an empty message, so no toast text is
        // passed.
        mMyContents = myContents;
        getView().updateUI(checkPlaylist(mReceivedProgramId), "");

    }

    // check id của item hiện tại chiếu xem đã có trong play - list của người dùng hay chưa ?
    public boolean checkPlaylist(String id) {
        // A null or empty list means not in the playlist; otherwise ids are compared one at a
        // time.
        if (mMyContents == null || mMyContents.size() == 0) {
            return false;
        } else {
            for (int i = 0; i < mMyContents.size(); i++) {
                if (mMyContents.get(i).getId().equals(id)) {
                    return true;
                }
            }
            return false;
        }
    }

    @Override
    public ProgramDTO getItem(int position) {
        // A negative position or a missing or empty list returns null instead of reading the list.
        if (position < 0 || mRelatedPrograms == null || mRelatedPrograms.isEmpty()) {
            return null;
        }

        return mRelatedPrograms.get(position);
    }

    @Override
    public void fetchData() {
        final String token = AuthManager.getInstance().getAccesToken();
        getView().showLoadingDialog();
        // For non-series content, the playlist and the detail-plus-related requests run
        // independently, so getMyContentSuccess may arrive before or after onSuccess.
        if (!mIsSeries) {
            // check video đang chiếu là vod hay series
            getInteractor().fetchMyContent(token, 0, 100000, "program"); //fetch MyContent
            getInteractor().fetchData(token, mReceivedProgramId);
        } else {
            // check series hay series con
            if (mIsSeriesCategory) {
                // A series category loads the category's programs; otherwise the episodes of
                // mSeriesId are loaded, with the received program moved to the front.
                getInteractor().fetchSeriesCategoryData(token, mReceivedProgramId);
            } else {
                getInteractor().fetchSeriesData(token, mReceivedProgramId, mSeriesId);
            }
        }
    }

    //hàm refresh lại chi tiết vod đang chiếu
    @Override
    public void refetchFirstProgram(String id) {
        // isFirst true is passed back, so showDetail marks the result as the first program.
        mFetchToPlay = false;
        getView().showLoadingDialog();
        final String token = AuthManager.getInstance().getAccesToken();
        getInteractor().fetchProgramDetail(token, id, true);
    }

    // hiển thị chi tiết vod có sẵn trong danh sách
    @Override
    public void fetchProgramDetail(String id) {
        // Uses an entry that is already loaded, with no request; an id that is not in the list
        // does nothing.
        mFetchToPlay = false;
        int index = findProgramIndex(id);
        if (index != -1) {
            getView().showDetail(mRelatedPrograms.get(index), false);
            getView().updateUI(checkPlaylist(mRelatedPrograms.get(index).getId()), "");
        }
    }

    @Override
    public void fetchProgramDetailToPlay(String id) {
        mFetchToPlay = true;
        getView().showLoadingDialog();
        final String token = AuthManager.getInstance().getAccesToken();
        getInteractor().fetchProgramDetail(token, id, false);
    }

    @Override
    public void onFetchDetailSuccess(ProgramDTO programDTO, boolean isFirst) {
        getView().dismissLoadingDialog();
        if (mFetchToPlay) {
            getView().notifyProgramFetchedSuccess(programDTO);
        } else {
            // Stores the detailed copy in place, so a later fetchProgramDetail shows the full
            // version without another request.
            int index = findProgramIndex(programDTO.getId());
            if (index != -1) {
                mRelatedPrograms.set(index, programDTO);
            }

            getView().showDetail(programDTO, isFirst);
        }

        // The playlist state is refreshed in both branches.
        getView().updateUI(checkPlaylist(programDTO.getId()), "");
    }

    @Override
    public void onSuccess(List<ProgramDTO> programDTOS) {
        getView().dismissLoadingDialog();
        int count = programDTOS.size();

        // An empty result shows the cannot-play message and closes the hosting activity.
        if (count == 0) {
            getView().showMessage(getContext().getString(R.string.cannot_play_video));
            getFragment().getActivity().finish();
        } else {
            if (!mIsSeries) {
                // The interactor appended the current program last, so the scan runs from the end;
                // e.g. [A, B, C] with id C sets C as current and leaves [A, B]. If nothing
                // matches, mCurrentProgram keeps its earlier value.
                for (int i = count - 1; i >= 0; i--) {
                    if (programDTOS.get(i).getId().equals(mReceivedProgramId)) {
                        mCurrentProgram = programDTOS.get(i);
                        programDTOS.remove(i);
                        break;
                    }
                }
            } else {
                // Series lists already have the current episode at index 0, and it stays in the
                // list.
                mCurrentProgram = programDTOS.get(0);
            }

            mRelatedPrograms = programDTOS;
            getView().showData(mRelatedPrograms, mIsSeries);
            //hiển thị vod đầu tiên
            getView().showFirstProgram(mCurrentProgram);
            // The last-seen lookup runs only for a series when a user is logged in.
            if (mIsSeries && CacheHelper.getInstance().isLoggedIn()) {
                getLastSeenEpisode();
            }
        }
    }

    @Override
    public void getLastSeenEpisode() {
        getView().showLoadingDialog();
        final String token = AuthManager.getInstance().getAccesToken();
        // Needs mCurrentProgram, which onSuccess sets, for the series id and season.
        getInteractor().getLastSeenEpisode(token, mCurrentProgram.getSeriesId(),
                mCurrentProgram.getSeason());
    }

    @Override
    public void getLastSeenEpisodeCallback(LastSeenEpisode lastSeenEpisode) {
        getView().dismissLoadingDialog();
        // A null result means there is nothing to resume, so no dialog appears.
        if (lastSeenEpisode != null) {
            getView().showContinueWatchingDialog(lastSeenEpisode.programId,
                    lastSeenEpisode.episode);
        }
    }

    @Override
    public void onError(String errorMessage) {
        getView().dismissLoadingDialog();
        getView().showErrorToast(errorMessage);
    }

    @Override
    public int getSize() {
        return mRelatedPrograms != null ? mRelatedPrograms.size() : 0;
    }

    //add to Playlist
    @Override
    public void addToPlaylist(String vodId, String customName, String customGroup) {
        final String token = AuthManager.getInstance().getAccesToken();
        // Always adds with content type "program", customFlag 0 and autoOverride true.
        getInteractor().addToPlaylist(token, vodId, customName, "program", 0, true, customGroup);
    }

    @Override
    public void addToPlaylistCallBack(boolean result, String id) {
        // A null context means the fragment is detached, so the result is dropped.
        if (getContext() == null) {
            return;
        }
        if (result) {
            IdObjectDTO idObjectDTO = new IdObjectDTO();
            idObjectDTO.setId(id);
            // The returned id is cached so checkPlaylist reports true at once.
            mMyContents.add(idObjectDTO);
            getView().updateUI(true, getContext().getString(R.string.add_to_playlist_success));
        } else {
            getView().updateUI(false, getContext().getString(R.string.add_to_playlist_fail));
        }
    }


    @Override
    public void removeFromPlaylist(String vodId) {
        final String token = AuthManager.getInstance().getAccesToken();
        // Dropped locally as well, as an addition is added, so checkPlaylist stops reporting it.
        for (int i = mMyContents.size() - 1; i >= 0; i--) {
            // Iterates from the end so a removal does not shift indices still to be checked; every
            // matching duplicate is removed.
            if (mMyContents.get(i).getId().equals(vodId)) {
                mMyContents.remove(i);
            }
        }
        // The local entry is already gone before the request, so a failed request still leaves it
        // out of mMyContents.
        getInteractor().removeFromPlaylist(token, vodId);
    }

    @Override
    public void removeFromPlaylistCallBack() {
        if (getContext() == null) {
            return;
        }
        // Sets the button to the not-in-playlist state and shows the removal message.
        getView().updateUI(false, getContext().getString(R.string.remove_from_playlist_success));
    }

    @Override
    public boolean isSeries() {
        return mIsSeries;
    }

    /**
     * Linear search by id equality that returns the first match, or -1 when the id is absent.
     */
    private int findProgramIndex(String id) {
        int count = mRelatedPrograms.size();
        for (int i = 0; i < count; i++) {
            if (mRelatedPrograms.get(i).getId().equals(id)) {
                return i;
            }
        }

        return -1;
    }
}
