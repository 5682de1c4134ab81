package com.jalrolix.vietteltvandroid.base.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
 * Base fragment implementing the view side of FragmentContract, with its own layout bound by
 * ButterKnife.
 */
public abstract class BaseFragment<P extends FragmentContract.Presenter> extends BaseNormalFragment
        implements FragmentContract.View<P> {
    private P mBfPresenter;
    protected Activity self;
    private Dialog mBfLoadingDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        self = getActivity();
        mBfLoadingDialog = DialogUtils.createLoadingDialog(getActivity());
    }

    @Override
    public P getPresenter() {
        return mBfPresenter;
    }

    @Override
    public void setPresenter(P presenter) {
        mBfPresenter = presenter;
    }

    @Override
    public Context getMvpContext() {
        return getActivity();
    }

    @Override
    public void showLoadingDialog() {
        // This does nothing before onCreate has created the dialog.
        if (mBfLoadingDialog != null) {
            mBfLoadingDialog.show();
        }
    }

    @Override
    public void dismissLoadingDialog() {
        // The dialog is dismissed only while it is showing, so calling this repeatedly is
        // harmless.
        if (mBfLoadingDialog != null && mBfLoadingDialog.isShowing()) {
            mBfLoadingDialog.dismiss();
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
        // The loading dialog is closed so it does not cover the login prompt.
        dismissLoadingDialog();
        RequireLoginDialog requireLoginDialog = new RequireLoginDialog(getActivity());
        requireLoginDialog.setListener(new RequireLoginDialog.OnRequireLoginDialogButtonClickListener() {
            @Override
            public void onLoginButtonClicked() {
                // The cached account is cleared before the login or change-password screen starts.
                // 214 and 221 are the request codes returned to onActivityResult.
                closeDialog(requireLoginDialog);
                startActivityForResult(new Intent(getActivity(), LoginActivity.class),
                        214);
            }

            @Override
            public void onChangePasswordButtonClicked() {
                closeDialog(requireLoginDialog);
                startActivityForResult(new Intent(getActivity(), ChangePasswordWhenOutActivity.class),
                        221);
            }

            @Override
            public void onCancelButtonClicked() {
                refuseLogin(requireLoginDialog);
            }
        });
        // Cancelling by back or outside touch behaves like the cancel button, so onRefuseLogin
        // always runs.
        requireLoginDialog.setOnCancelListener(dialogInterface -> refuseLogin(requireLoginDialog));
        requireLoginDialog.show();
    }

    /**
     * Close a dialog and clear logined user.
     *
     * @param bfDialog dialog to be closed.
     */
    private void closeDialog(Dialog bfDialog) {
        bfDialog.dismiss();
        // All exits from the require-login dialog pass through here and clear the cached account.
        CacheHelper.getInstance().clearAccountInfo();
    }

    /**
     * Close current dialog and do the action for refusing login in subclass.
     *
     * @param bfDialog current dialog.
     */
    private void refuseLogin(Dialog bfDialog) {
        // The dialog is closed and the account cleared before the subclass hook is called.
        closeDialog(bfDialog);
        onRefuseLogin();
    }

    @Override
    public void showExceedLoginLimitDialog() {
        ConfirmDialog bfConfirmDialog = new ConfirmDialog(getActivity());
        bfConfirmDialog.setTitle(getString(R.string.exceed_login_limit_title));
        bfConfirmDialog.setMessage(getString(R.string.exceed_login_limit_msg,
                CacheHelper.getInstance().getAccountInfo().getCellphone()));
        bfConfirmDialog.show();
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
            Toast.makeText(getActivity(), AppUtils.getStringResourceByName(getActivity(), errorCode),
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showErrorDialog(String errorCode) {
        NotifyDialog notifyDialog = new NotifyDialog(getActivity());
        // errorCode names a string resource, and its resolved text is what the dialog shows.
        notifyDialog.setTexts(AppUtils.getStringResourceByName(getActivity(), errorCode));
        notifyDialog.show();
    }
}
