/*
 * Shows items in a Leanback vertical grid and acts as the view for a presenter. In onCreate a
 * CustomVerticalGridPresenter is configured from overridable hook methods such as numberOfColumns,
 * spacing, padding and shadow; once the activity exists, bottom padding and a selection listener
 * are added. Each selection turns the item's adapter index into a row/column pair. The view
 * methods hand loading dialogs to the host BaseFragmentActivity, show messages and error codes as
 * toasts or dialogs, and run a require-login dialog that clears the cached account before it opens
 * login or password change or calls onRefuseLogin.
 */
package com.jalrolix.vietteltvandroid.base.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v17.leanback.app.VerticalGridSupportFragment;
import android.support.v17.leanback.widget.ArrayObjectAdapter;
import android.support.v17.leanback.widget.BaseGridView;
import android.support.v17.leanback.widget.VerticalGridView;
import android.widget.Toast;

import com.jalrolix.vietteltvandroid.R;
import com.jalrolix.vietteltvandroid.base.activity.BaseFragmentActivity;
import com.jalrolix.vietteltvandroid.base.fragment.vipe.FragmentContract;
import com.jalrolix.vietteltvandroid.ui.account.changepassword.out.ChangePasswordWhenOutActivity;
import com.jalrolix.vietteltvandroid.ui.login.LoginActivity;
import com.jalrolix.vietteltvandroid.utils.AppUtils;
import com.jalrolix.vietteltvandroid.utils.CacheHelper;
import com.jalrolix.vietteltvandroid.widgets.ConfirmDialog;
import com.jalrolix.vietteltvandroid.widgets.CustomVerticalGridPresenter;
import com.jalrolix.vietteltvandroid.widgets.NotifyDialog;
import com.jalrolix.vietteltvandroid.widgets.RequireLoginDialog;

/**
 * Base fragment rendering a grid of vertically arranged items through a CustomVerticalGridPresenter
 * configured by the bv* methods.
 */

public abstract class BaseVerticalGridFragment<P extends FragmentContract.Presenter> extends VerticalGridSupportFragment
        implements FragmentContract.View<P> {
    /**
     * Set only through setPresenter, so getPresenter returns null until the view is wired.
     */
    private P mPresenter;
    /**
     * Assigned in onCreate; getVerticalGridView dereferences it, so that method must not be called
     * earlier.
     */
    private CustomVerticalGridPresenter mVerticalGridPresenter;

    /**
     * Default for zoomFactor(), which is passed to the grid presenter's constructor.
     */
    protected static final int ZOOM_FACTOR = 1;

    protected static final int VERTICAL_OFFSET_PERCENT = 50;

    protected static final int HORIZONTAL_OFFSET_PERCENT = 50;

    protected static final int VERTICAL_PADDING = 0;

    protected static final int HORIZONTAL_PADDING = 0;

    protected static final int ITEM_HORIZONTAL_SPACE = 0;

    protected static final int ITEM_VERTICAL_SPACE = 0;

    /**
     * Returned by windowAlignmentOffsetPercent() unless a subclass overrides it.
     */
    private static final int DEFAULT_WINDOW_ALIGNMENT_OFFSET_PERCENT = 50;

    /**
     * Returned by itemAlignmentOffsetPercent() unless a subclass overrides it.
     */
    private static final int DEFAULT_ITEM_ALIGNMENT_OFFSET_PERCENT = 50;

    /**
     * Row of the most recently selected item, set by onListItemSelected; stays 0 until the first
     * selection.
     */
    private int mCurrentRow = 0;

    private int mCurrentColumn = 0;

    public BaseVerticalGridFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every hook is read once here, so an override whose return value changes after onCreate
        // does not reconfigure this presenter.
        mVerticalGridPresenter = new CustomVerticalGridPresenter(getActivity(), zoomFactor(), false);
        mVerticalGridPresenter.setNumberOfColumns(numberOfColumns());
        mVerticalGridPresenter.setHorizontalSpacing(horizontalSpacing());
        mVerticalGridPresenter.setVerticalSpacing(verticalSpacing());
        mVerticalGridPresenter.setHorizontalPadding(horizontalPadding());
        mVerticalGridPresenter.setVerticalPadding(verticalPadding());
        mVerticalGridPresenter.setShadowEnabled(enableShadow());
        mVerticalGridPresenter.setUsingCustom(usingCustom());
        mVerticalGridPresenter.setMatchParent(matchParent());
        mVerticalGridPresenter.enableChildRoundedCorners(false);
        mVerticalGridPresenter.setWindowAlignment(windowAlignment());
        // The presenter is fully configured before it is handed to VerticalGridSupportFragment, so
        // the grid is built with these settings.
        setGridPresenter(mVerticalGridPresenter);
    }

    /**
     * Must be positive: onListItemSelected divides by it, and zero would throw
     * ArithmeticException.
     */
    public abstract int numberOfColumns();

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Keeps the grid's current top, left and right padding and replaces only the bottom with
        // the screen_padding_vertical dimension.
        int top = getVerticalGridView().getPaddingTop();
        int left = getVerticalGridView().getPaddingLeft();
        int right = getVerticalGridView().getPaddingRight();
        int bottom = getResources().getDimensionPixelSize(R.dimen.screen_padding_vertical);
        getVerticalGridView().setPadding(left, top, right, bottom);
        // Only the item is passed on; the view holders and row are ignored.
        setOnItemViewSelectedListener(
                (itemViewHolder, item, rowViewHolder, row) -> onListItemSelected(item));
    }

    @Override
    public P getPresenter() {
        return mPresenter;
    }

    @Override
    public void setPresenter(P presenter) {
        mPresenter = presenter;
    }

    @Override
    public void showLoadingDialog() {
        // getActivity() returns null while detached, so the call is skipped; a host that is not a
        // BaseFragmentActivity fails the cast.
        if (getBaseFragmentActivity() != null) {
            getBaseFragmentActivity().showLoadingDialog();
        }
    }

    @Override
    public void dismissLoadingDialog() {
        if (getBaseFragmentActivity() != null) {
            getBaseFragmentActivity().dismissLoadingDialog();
        }
    }

    @Override
    public void showMessage(String message) {
        // Null messages are dropped silently rather than shown as a toast.
        if (getActivity() != null && message != null) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showMessage(@StringRes int strResId) {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), strResId, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showRequireLoginDialog() {
        // Hides any loading spinner first so it does not stay over the login prompt.
        dismissLoadingDialog();
        RequireLoginDialog dialog = new RequireLoginDialog(getActivity());
        dialog.setListener(new RequireLoginDialog.OnRequireLoginDialogButtonClickListener() {
            @Override
            public void onLoginButtonClicked() {
                // The cached account is cleared before LoginActivity starts; the result returns to
                // onActivityResult with request code 214.
                closeDialog(dialog);
                startActivityForResult(new Intent(getActivity(), LoginActivity.class),
                        214);
            }

            @Override
            public void onChangePasswordButtonClicked() {
                closeDialog(dialog);
                // Same clearing as login, but the result arrives with request code 221.
                startActivityForResult(new Intent(getActivity(), ChangePasswordWhenOutActivity.class),
                        221);
            }

            @Override
            public void onCancelButtonClicked() {
                refuseLogin(dialog);
            }
        });
        // Back or outside-touch cancellation follows the same path as the cancel button, so
        // onRefuseLogin runs in both cases.
        dialog.setOnCancelListener(dialogInterface -> refuseLogin(dialog));
        dialog.show();
    }

    /**
     * Close a dialog and clear logined user.
     *
     * @param dialog dialog to be closed.
     */
    private void closeDialog(Dialog dialog) {
        dialog.dismiss();
        CacheHelper.getInstance().clearAccountInfo();
    }

    /**
     * Close current dialog and do the action for refusing login in subclass.
     *
     * @param dialog current dialog.
     */
    private void refuseLogin(Dialog dialog) {
        closeDialog(dialog);
        onRefuseLogin();
    }

    @Override
    public void showExceedLoginLimitDialog() {
        ConfirmDialog confirmDialog = new ConfirmDialog(getActivity());
        confirmDialog.setTitle(getString(R.string.exceed_login_limit_title));
        // The message is formatted with the cellphone of the account currently cached in
        // CacheHelper.
        confirmDialog.setMessage(getString(R.string.exceed_login_limit_msg,
                CacheHelper.getInstance().getAccountInfo().getCellphone()));
        confirmDialog.show();
    }

    /**
     * The action for refusing login. It is called when the require-login dialog is cancelled
     * or its cancel button is clicked.
     * <p>
     * Subclasses override it when needed.
     */
    protected void onRefuseLogin() {
    }

    @Override
    public void showErrorToast(String errorCode) {
        if (getActivity() != null) {
            // errorCode is used as the name of a string resource, which AppUtils resolves to the
            // text shown.
            Toast.makeText(getActivity(), AppUtils.getStringResourceByName(getActivity(), errorCode),
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showErrorDialog(String errorCode) {
        NotifyDialog notifyDialog = new NotifyDialog(getActivity());
        notifyDialog.setTexts(AppUtils.getStringResourceByName(getActivity(), errorCode));
        notifyDialog.show();
    }

    @Override
    public Context getMvpContext() {
        return getActivity();
    }

    /**
     * Override this method to add actions for loading dialog canceled.
     *
     */
    public void onLoadingDialogCanceled() {
    }

    public int getCurrentRow() {
        return mCurrentRow;
    }

    public int getCurrentColumn() {
        return mCurrentColumn;
    }

    /**
     * Cast is unchecked: the host activity must extend BaseFragmentActivity.
     */
    protected BaseFragmentActivity getBaseFragmentActivity() {
        return (BaseFragmentActivity) getActivity();
    }

    protected int zoomFactor() {
        return ZOOM_FACTOR; // focus zoom factor set for widget
    }

    protected int horizontalSpacing() {
        return ITEM_HORIZONTAL_SPACE;
    }

    protected int verticalSpacing() {
        return ITEM_VERTICAL_SPACE;
    }

    protected int horizontalPadding() {
        return HORIZONTAL_PADDING;
    }

    protected int verticalPadding() {
        return VERTICAL_PADDING;
    }

    protected boolean usingCustom() {
        return false;
    }

    protected boolean matchParent() {
        return false;
    }

    protected boolean enableShadow() {
        return false;
    }

    protected int windowAlignment() {
        return BaseGridView.WINDOW_ALIGN_BOTH_EDGE;
    }

    protected int itemAlignmentOffsetPercent() {
        return DEFAULT_ITEM_ALIGNMENT_OFFSET_PERCENT; // Default value is 50.
    }

    protected int windowAlignmentOffsetPercent() {
        return DEFAULT_WINDOW_ALIGNMENT_OFFSET_PERCENT; // Default value is 50.
    }

    public VerticalGridView getVerticalGridView() {
        // Returns the view held by the presenter built in onCreate.
        return mVerticalGridPresenter.getVerticalGridView();
    }

    protected void onListItemSelected(Object item) {
        // Index to grid position: with 3 columns, index 7 gives row 7/3 = 2 and column 7%3 = 1. An
        // item not found (index -1) gives row 0 and column -1. The adapter must be an
        // ArrayObjectAdapter or the cast throws.
        this.mCurrentRow = ((ArrayObjectAdapter)getAdapter()).indexOf(item) / numberOfColumns();
        this.mCurrentColumn = ((ArrayObjectAdapter)getAdapter()).indexOf(item) % numberOfColumns();
    }
}
