/*
 * Implements the presenter contract's view side for a dialog fragment. It stores the presenter,
 * creates its own loading dialog in onCreate, and shows or hides that dialog directly. Messages
 * and error codes become toasts or notify dialogs. The require-login flow hides the loading dialog
 * and shows a RequireLoginDialog. The login and password-change buttons clear the cached account
 * and start an activity for result with codes 214 and 221. Cancelling clears the account the same
 * way and then calls onRefuseLogin.
 */
package com.jalrolix.vietteltvandroid.base.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.widget.Toast;

import com.jalrolix.vietteltvandroid.R;
import com.jalrolix.vietteltvandroid.base.fragment.vipe.FragmentContract;
import com.jalrolix.vietteltvandroid.ui.account.changepassword.out.ChangePasswordWhenOutActivity;
import com.jalrolix.vietteltvandroid.ui.login.LoginActivity;
import com.jalrolix.vietteltvandroid.utils.AppUtils;
import com.jalrolix.vietteltvandroid.utils.CacheHelper;
import com.jalrolix.vietteltvandroid.utils.DialogUtils;
import com.jalrolix.vietteltvandroid.widgets.ConfirmDialog;
import com.jalrolix.vietteltvandroid.widgets.NotifyDialog;
import com.jalrolix.vietteltvandroid.widgets.RequireLoginDialog;

/**
 * Base dialog fragment implementing the view side of FragmentContract.
 */

public abstract class BaseVipeDialogFragment<P extends FragmentContract.Presenter> extends BaseDialogFragment
        implements FragmentContract.View<P> {
    private P mPresenter;
    /**
     * Host activity captured in onCreate; null before that and not refreshed afterwards.
     */
    protected Activity self;
    /**
     * Owned by this fragment; the null checks below make show and dismiss no-ops before onCreate.
     */
    private Dialog mLoadingDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        self = getActivity();
        // Built with the activity as its context, so it needs the fragment attached when onCreate
        // runs.
        mLoadingDialog = DialogUtils.createLoadingDialog(getActivity());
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
    public Context getMvpContext() {
        return getActivity();
    }

    @Override
    public void showLoadingDialog() {
        if (mLoadingDialog != null) {
            mLoadingDialog.show();
        }
    }

    @Override
    public void dismissLoadingDialog() {
        // The isShowing check makes dismiss harmless when the dialog is already hidden.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    public void showMessage(String message) {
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
        // Hides the spinner first so it does not cover the login prompt.
        dismissLoadingDialog();
        RequireLoginDialog dialog = new RequireLoginDialog(getActivity());
        dialog.setListener(new RequireLoginDialog.OnRequireLoginDialogButtonClickListener() {
            @Override
            public void onLoginButtonClicked() {
                closeDialog(dialog);
                // Request code 214 identifies the login result in onActivityResult.
                startActivityForResult(new Intent(getActivity(), LoginActivity.class),
                        214);
            }

            @Override
            public void onChangePasswordButtonClicked() {
                closeDialog(dialog);
                // Request code 221 identifies the password-change result.
                startActivityForResult(new Intent(getActivity(), ChangePasswordWhenOutActivity.class),
                        221);
            }

            @Override
            public void onCancelButtonClicked() {
                refuseLogin(dialog);
            }
        });
        // Cancelling by back press runs the same refusal path as the cancel button.
        dialog.setOnCancelListener(dialogInterface -> refuseLogin(dialog));
        dialog.show();
    }

    /**
     * Close a dialog and clear logined user.
     *
     * @param dialog dialog to be closed.
     */
    private void closeDialog(Dialog dialog) {
        // Dismisses first, then clears the cached account, so every exit from the login prompt
        // leaves no user cached.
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
        // The message includes the cellphone of the cached account.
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
            // errorCode is treated as a string resource name that AppUtils looks up.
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
}
