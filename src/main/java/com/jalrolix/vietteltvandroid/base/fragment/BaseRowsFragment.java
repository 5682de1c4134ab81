/*
 * Lets a leanback rows screen act as the view of a fragment presenter. The presenter arrives
 * through setPresenter, and the show methods turn its calls into toasts and dialogs over the host
 * activity. Most methods check getActivity first, because it returns null once the fragment is
 * detached.
 */
package com.jalrolix.vietteltvandroid.base.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.StringRes;
import android.support.v17.leanback.widget.OnItemViewSelectedListener;
import android.widget.Toast;

import com.jalrolix.vietteltvandroid.R;
import com.jalrolix.vietteltvandroid.base.fragment.vipe.FragmentContract;
import com.jalrolix.vietteltvandroid.ui.account.changepassword.out.ChangePasswordWhenOutActivity;
import com.jalrolix.vietteltvandroid.ui.login.LoginActivity;
import com.jalrolix.vietteltvandroid.utils.AppUtils;
import com.jalrolix.vietteltvandroid.utils.CacheHelper;
import com.jalrolix.vietteltvandroid.widgets.ConfirmDialog;
import com.jalrolix.vietteltvandroid.widgets.NotifyDialog;
import com.jalrolix.vietteltvandroid.widgets.RequireLoginDialog;

/**
 * Leanback rows screen implementing the view side of FragmentContract. Subclasses tune the row
 * presenter through the br hooks; loading is shown by the host BaseFragmentActivity.
 */
public abstract class BaseRowsFragment<P extends FragmentContract.Presenter> extends BaseNormalRowsFragment
        implements FragmentContract.View<P> {
    private P mPresenter;

    /**
     * This is the default zoom factor, and subclasses override this hook rather than zoomFactor.
     */
    protected int brZoomFactor() {
        return ZOOM_FACTOR;
    }

    @Override
    protected int zoomFactor() {
        return brZoomFactor();
    }

    /**
     * Selection listener whose rows are plain leanback rows.
     */
    public void setOnItemViewSelectedListener(OnItemViewSelectedListener listener) {
        super.setOnItemViewSelectedListener(listener);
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
        // Null while the fragment is not attached, so the presenter's getContext also returns null
        // then.
        return getActivity();
    }

    @Override
    public void showLoadingDialog() {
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

    /**
     * Every way out of the prompt clears the cached account; 214 and 221 are the request codes
     * returned to onActivityResult.
     */
    @Override
    public void showRequireLoginDialog() {
        // The loading spinner is closed first so the prompt does not sit beneath it.
        dismissLoadingDialog();
        RequireLoginDialog dialog = new RequireLoginDialog(getActivity());
        dialog.setListener(new RequireLoginDialog.OnRequireLoginDialogButtonClickListener() {
            @Override
            public void onLoginButtonClicked() {
                // Each exit closes the prompt itself and clears the cached account before moving
                // on.
                closeDialog(dialog);
                // The activity is started from the fragment, so the result comes back to this
                // fragment's own onActivityResult.
                startActivityForResult(new Intent(getActivity(), LoginActivity.class), 214);
            }

            @Override
            public void onChangePasswordButtonClicked() {
                closeDialog(dialog);
                startActivityForResult(new Intent(getActivity(), ChangePasswordWhenOutActivity.class), 221);
            }

            @Override
            public void onCancelButtonClicked() {
                closeDialog(dialog);
                onRefuseLogin();
            }
        });
        // Back or a tap outside cancels the dialog without reaching any button handler, so the
        // same exit path is repeated here.
        dialog.setOnCancelListener(dialogInterface -> {
            closeDialog(dialog);
            onRefuseLogin();
        });
        dialog.show();
    }

    /**
     * Shared by all four exits of the login prompt. It dismisses the dialog and then clears the
     * cached account.
     */
    private void closeDialog(Dialog dialog) {
        dialog.dismiss();
        CacheHelper.getInstance().clearAccountInfo();
    }

    /**
     * The action for refusing login; subclasses override it when needed.
     */
    protected void onRefuseLogin() {
    }

    @Override
    public void showExceedLoginLimitDialog() {
        ConfirmDialog confirmDialog = new ConfirmDialog(getActivity());
        confirmDialog.setTitle(getString(R.string.exceed_login_limit_title));
        // This needs a cached account at call time, since the message shows its cellphone.
        confirmDialog.setMessage(getString(R.string.exceed_login_limit_msg,
                CacheHelper.getInstance().getAccountInfo().getCellphone()));
        confirmDialog.show();
    }

    @Override
    public void showErrorToast(String errorCode) {
        if (getActivity() != null) {
            // The error code is used as the name of a string resource, which AppUtils resolves for
            // the toast text.
            Toast.makeText(getActivity(), AppUtils.getStringResourceByName(getActivity(), errorCode),
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showErrorDialog(String errorCode) {
        NotifyDialog notifyDialog = new NotifyDialog(getActivity());
        // The error code is resolved as a string resource name, the same way as in showErrorToast.
        notifyDialog.setTexts(AppUtils.getStringResourceByName(getActivity(), errorCode));
        notifyDialog.show();
    }
}
