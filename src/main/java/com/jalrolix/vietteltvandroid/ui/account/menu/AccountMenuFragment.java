/*
 * Shows the account menu as a single-column vertical grid and forwards focus changes and clicks to
 * the presenter by item position. onCreate installs the adapter before onViewCreated asks the
 * presenter for data, so showMenu has an adapter to fill. Selection changes reach the presenter on
 * every call, but the external listener hears only about moves to a different position. Confirming
 * the dialog starts the presenter's sign-out, and on success the cached account info is cleared
 * and HomeActivity is restarted.
 */
package com.jalrolix.vietteltvandroid.ui.account.menu;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v17.leanback.widget.ArrayObjectAdapter;
import android.support.v17.leanback.widget.Presenter;
import android.support.v17.leanback.widget.Row;
import android.support.v17.leanback.widget.RowPresenter;

import com.jalrolix.vietteltvandroid.R;
import com.jalrolix.vietteltvandroid.base.fragment.BaseVerticalGridFragment;
import com.jalrolix.vietteltvandroid.pojo.dto.AccountMenuDTO;
import com.jalrolix.vietteltvandroid.ui.home.HomeActivity;
import com.jalrolix.vietteltvandroid.ui.menudetails.OnMenuItemSelectedListener;
import com.jalrolix.vietteltvandroid.utils.CacheHelper;
import com.jalrolix.vietteltvandroid.widgets.ConfirmDialog;

import java.util.List;

public class AccountMenuFragment extends BaseVerticalGridFragment<AccountMenuContract.Presenter> implements AccountMenuContract.View {
    private ArrayObjectAdapter mAdapter;
    /**
     * Last position passed to mOnMenuItemSelectedListener. It starts at 0, which matches the item
     * the presenter marks selected in getData, so landing on the first item does not fire the
     * listener.
     */
    private int mCurrentPosition;
    private OnMenuItemSelectedListener mOnMenuItemSelectedListener;

    public void setOnMenuItemSelectedListener(OnMenuItemSelectedListener onMenuItemSelectedListener) {
        this.mOnMenuItemSelectedListener = onMenuItemSelectedListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mAdapter = new ArrayObjectAdapter(new com.jalrolix.vietteltvandroid.ui.presenter.AccountMenuPresenter(getActivity(), false));
        setAdapter(mAdapter);
    }

    @Override
    public void onViewCreated(@NonNull android.view.View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getPresenter() != null) getPresenter().getData();

        // The item's stored position identifies the click, not the adapter index, and the
        // presenter sets these two to the same value.
        setOnItemViewClickedListener((Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) -> {
            final long position = ((AccountMenuDTO) item).getPosition();
            getPresenter().onItemClicked((int) position);
        });
    }

    @Override
    public int numberOfColumns() {
        return 1;
    }

    @Override
    protected int horizontalPadding() {
        return 0;
    }

    @Override
    protected int verticalPadding() {
        return getResources().getDimensionPixelSize(R.dimen._20sdp);
    }

    @Override
    protected int zoomFactor() {
        return 0;
    }

    @Override
    protected int windowAlignment() {
        return 3;
    }

    @Override
    public void showMenu(List<AccountMenuDTO> accountMenuDTOS) {
        mAdapter.clear();
        // Clearing first makes each call replace the whole list rather than append to it.
        mAdapter.addAll(0, accountMenuDTOS);
    }

    @Override
    public void notifyItemChanged(int position) {
        // Rebinds only that one row so its selected state is redrawn.
        mAdapter.notifyItemRangeChanged(position, 1);
    }

    @Override
    public void signOutSuccess() {
        showMessage(R.string.sign_out_success);

        // Account info is cleared before the restart, and NEW_TASK together with CLEAR_TASK
        // finishes the activities already in the task, so back navigation cannot return to them.
        CacheHelper.getInstance().clearAccountInfo();

        //Restart HomeActivity in a fresh task
        Intent intent = new Intent(getActivity(), HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    public void showConfirmSignOutDialog() {
        ConfirmDialog confirmDialog = new ConfirmDialog(getActivity());
        confirmDialog.setOnConfirmDialogButtonClickedListener(() -> getPresenter().doSignOut());
        confirmDialog.show();
    }

    @Override
    protected void onListItemSelected(Object item) {
        super.onListItemSelected(item);
        if (item == null) return;
        // The presenter is told on every selection and ignores repeats itself. The listener is
        // called only when the position differs from the last one it was given: moving 0→2 fires
        // it once, and refocusing 2 does not.
        int position = ((AccountMenuDTO) item).getPosition();
        getPresenter().onItemSelected(position);
        if (mCurrentPosition == position) return;
        if (mOnMenuItemSelectedListener != null) {
            mOnMenuItemSelectedListener.onMenuItemSelected(position);
        }
        mCurrentPosition = position;
    }
}
