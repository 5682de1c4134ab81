/*
 * Shows one related-content row on the movie detail screen and passes presenter results to the
 * hosting MovieDetailActivity. onCreate reads the arguments and gives the ids to the presenter,
 * and onViewCreated asks it to fetch. The presenter answers through the View methods here, which
 * either rebuild the row or call into the activity. After the first one, each selected card
 * triggers a detail fetch, and the result reaches the activity through showDetail. The host must
 * be a MovieDetailActivity, because the callbacks that reach it cast getActivity to that class.
 */
package com.jalrolix.vietteltvandroid.ui.detail;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v17.leanback.widget.ArrayObjectAdapter;
import android.support.v17.leanback.widget.HeaderItem;
import android.support.v17.leanback.widget.ListRow;
import android.support.v17.leanback.widget.Presenter;
import android.support.v17.leanback.widget.Row;
import android.support.v17.leanback.widget.RowPresenter;
import android.view.Gravity;
import android.view.View;

import com.jalrolix.vietteltvandroid.R;
import com.jalrolix.vietteltvandroid.base.fragment.BaseRowsFragment;
import com.jalrolix.vietteltvandroid.pojo.dto.ProgramDTO;
import com.jalrolix.vietteltvandroid.ui.presenter.ProgramGridPresenter;
import com.jalrolix.vietteltvandroid.widgets.ConfirmDialog;

import java.util.Collections;
import java.util.List;

public class RelatedFilmsFragment extends BaseRowsFragment<RelatedFilmsContract.Presenter> implements
        RelatedFilmsContract.View {
    /**
     * The last item reported by the selection listener. It can be null, and makeFocus falls back
     * to the presenter's list when it is.
     */
    private ProgramDTO mSelectedProgram;
    /**
     * Causes the first non-null selection to be skipped, so only later selections call
     * fetchProgramDetail.
     */
    private boolean mIsFirst = true;
    private boolean mIsSeries = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle data = getArguments();

        // With no arguments, neither the series flag nor the presenter's saved data is set.
        if (data != null) {
            mIsSeries = data.getBoolean("IS_SERIES", false);

            // An existing presenter is kept, and a new one is created only when none is set.
            if (getPresenter() == null) {
                setPresenter(new RelatedFilmsPresenter());
            }
            getPresenter().saveData(data.getString("PROGRAM_ID", ""), data.getString("SERIES_ID", ""), mIsSeries,
                    data.getBoolean("IS_SERIES_CATEGORY", false));
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The item is stored even when it is null. Only non-null items can trigger a fetch, and
        // the first one is swallowed by mIsFirst.
        setOnItemViewSelectedListener((Presenter.ViewHolder itemViewHolder, Object item, RowPresenter
                .ViewHolder rowViewHolder, Row row) -> {
            mSelectedProgram = (ProgramDTO) item;
            if (item != null) {
                if (mIsFirst) {
                    mIsFirst = false;
                } else {
                    getPresenter().fetchProgramDetail(((ProgramDTO) item).getId());
                }
            }
        });

        // Padding is set as left, top, right, bottom. The negative left value pulls the row
        // leftward.
        getVerticalGridView().setPadding(getResources().getDimensionPixelSize(R.dimen._minus10sdp),
                getResources().getDimensionPixelSize(R.dimen._10sdp),
                0,
                getResources().getDimensionPixelSize(R.dimen._5sdp));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The fetch starts once the view exists. showData still guards against results that arrive
        // after the fragment is detached.
        getPresenter().fetchData();

        getVerticalGridView().setGravity(Gravity.BOTTOM);
    }

    @Override
    protected int brZoomFactor() {
        return 0;
    }

    @Override
    public void showData(List<ProgramDTO> programDTOList, boolean isEpisode) {

        // Results that arrive while the fragment is not attached are dropped.
        if (!isAdded()) {
            return;
        }

        // A null or empty list leaves whatever row is already shown.
        if (programDTOList != null && programDTOList.size() != 0) {
            if (isEpisode) {
                // Sorts the caller's list in place by ProgramDTO's natural ordering before the
                // activity shows it.
                Collections.sort(programDTOList);

                MovieDetailActivity activity = (MovieDetailActivity) getActivity();

                if (activity != null) {
                    activity.showEpisodes(programDTOList);
                }
            } else {
                // Clearing first makes repeated calls replace the single row rather than stack new
                // ones.
                getRowsAdapter().clear();

                ArrayObjectAdapter itemsAdapter = new ArrayObjectAdapter(new ProgramGridPresenter(getActivity(), false));

                itemsAdapter.addAll(0, programDTOList);

                HeaderItem headerItem = new HeaderItem(getString(R.string.related_content));

                getRowsAdapter().add(new ListRow(headerItem, itemsAdapter));
            }
        }
    }

    @Override
    public void showDetail(ProgramDTO programDTO, boolean isFirst) {

        if (getActivity() != null) {
            // isFirst false shows the program's details. isFirst true reports the first program's
            // fetch to the activity.
            if (!isFirst) {
                ((MovieDetailActivity) getActivity()).showData(programDTO);
            } else {
                ((MovieDetailActivity) getActivity()).fetchFirstProgramSuccess(programDTO);
            }
        }
    }

    @Override
    public void showFirstProgram(ProgramDTO programDTO) {
        // setFirstProgram is called before showData, so the activity knows the first program
        // before it renders it.
        if (getActivity() != null) {
            ((MovieDetailActivity) getActivity()).setFirstProgram(programDTO);

            ((MovieDetailActivity) getActivity()).showData(programDTO);
        }
    }

    @Override
    public void notifyProgramFetchedSuccess(ProgramDTO programDTO) {
        if (getActivity() != null) {
            ((MovieDetailActivity) getActivity()).onFetchProgramToPlaySuccess(programDTO);
        }
    }

    /**
     * Uses the last selected item, otherwise the presenter's item at the grid's selected position.
     * One of them must be present, because its id is read directly.
     */
    public void makeFocus() {
        ProgramDTO programDTO = mSelectedProgram != null ? mSelectedProgram :
                getPresenter().getItem(getSelectedPosition());
        getPresenter().fetchProgramDetail(programDTO.getId());
    }

    @Override
    public void showContinueWatchingDialog(String programId, String episode) {
        if (programId == null || episode == null) {
            return;
        }

        // Strips leading zeros by finding the first non-zero character and reparsing from there.
        // For example, "007" stops at i=2 and becomes "7", and "012" becomes "12". "000" never
        // finds a non-zero character and stays "000". A non-digit after the zeros makes parseInt
        // throw NumberFormatException.
        for (int i = 0; i < episode.length(); i++) {
            if (episode.charAt(i) != '0') {
                episode = String.valueOf(Integer.parseInt(episode.substring(i)));
                break;
            }
        }

        // After stripping, episode 1 gets no prompt. For example, "001" becomes "1", so no dialog
        // is shown.
        if (!episode.equals("1")) {
            ConfirmDialog mContinueToPlayDialog = new ConfirmDialog(getActivity());
            mContinueToPlayDialog.setTexts(getString(R.string.notification),
                    String.format(getString(R.string.series_continue_watching_message), episode),
                    getString(R.string.continue_watching), getString(R.string.cancel));

            // Confirming asks the presenter to fetch the program for playback, then closes the
            // dialog.
            mContinueToPlayDialog.setOnConfirmDialogButtonClickedListener(() -> {
                getPresenter().fetchProgramDetailToPlay(programId);

                mContinueToPlayDialog.dismiss();
            });

            // Cancelling only dismisses the dialog, with no other action.
            mContinueToPlayDialog.setmOnNegativeButtonClickedListener(mContinueToPlayDialog::dismiss);

            mContinueToPlayDialog.show();
        }
    }

    @Override
    public void updateUI(boolean isAddedToPlaylist, String messege) {
        if (getActivity() != null) {
            ((MovieDetailActivity) getActivity()).updatePlaylistIcon(isAddedToPlaylist, messege);
        }
    }

    @Override
    public void showHideButtonPlaylist(boolean isShow) {
        ((MovieDetailActivity) getActivity()).showHidePlaylistButton(isShow);
    }

    /**
     * A refused login finishes the host activity, which closes the whole detail screen.
     */
    @Override
    protected void onRefuseLogin() {
        getActivity().finish();
    }
}
