/*
 * Runs the shared life of an activity screen. onCreate sets the subclass layout, binds its views,
 * prepares one loading dialog, creates the presenter and links it back to this view. onDestroy
 * closes the dialog and unbinds the views. The show methods turn presenter calls into toasts and
 * dialogs. The login prompt sends the user to login or password change, or to onRefuseLogin when
 * the user declines.
 */
package com.jalrolix.vietteltvandroid.base.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.jalrolix.vietteltvandroid.R;
import com.jalrolix.vietteltvandroid.base.activity.vipe.ActivityContract;
import com.jalrolix.vietteltvandroid.pojo.model.BusEvent;
import com.jalrolix.vietteltvandroid.ui.account.changepassword.out.ChangePasswordWhenOutActivity;
import com.jalrolix.vietteltvandroid.ui.login.LoginActivity;
import com.jalrolix.vietteltvandroid.utils.AppUtils;
import com.jalrolix.vietteltvandroid.utils.CacheHelper;
import com.jalrolix.vietteltvandroid.utils.DialogUtils;
import com.jalrolix.vietteltvandroid.utils.NetworkUtil;
import com.jalrolix.vietteltvandroid.widgets.ConfirmDialog;
import com.jalrolix.vietteltvandroid.widgets.NotifyDialog;
import com.jalrolix.vietteltvandroid.widgets.RequireLoginDialog;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base activity implementing the view side of ActivityContract: it inflates its layout, binds
 * views with ButterKnife and builds its presenter.
 */
public abstract class BaseActivity<P extends ActivityContract.Presenter> extends FragmentActivity
        implements ActivityContract.View<P> {
    /**
     * Set in onCreate by initPresenter and null before that.
     */
    private P mPresenter;
    private Unbinder mUnbinder;
    /**
     * Created once in onCreate and reused for every show and dismiss.
     */
    private Dialog mLoadingDialog;

    protected abstract int getLayoutResId();

    public abstract P initPresenter();

    /**
     * The presenter type is raw, so passing this to setView is an unchecked call.
     */
    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife binds, or there are no views for it to find.
        setContentView(getLayoutResId());
        mUnbinder = ButterKnife.bind(this);
        mLoadingDialog = DialogUtils.createLoadingDialog(this);
        // The presenter is created after the views are bound. It gets its view only on the next
        // line, so its getContext returns null until then.
        mPresenter = initPresenter();
        mPresenter.setView(this);
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before super.onDestroy so its window does not outlive the
        // activity.
        dismissLoadingDialog();
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
        super.onDestroy();
    }

    @Override
    public P getPresenter() {
        return mPresenter;
    }

    @Override
    public Context getMvpContext() {
        return this;
    }

    @Override
    public void showLoadingDialog() {
        // A dialog shown while the activity is finishing would have no live window to attach to,
        // so the call is skipped.
        if (mLoadingDialog != null && !isFinishing()) {
            mLoadingDialog.show();
        }
    }

    @Override
    public void dismissLoadingDialog() {
        // The isShowing check lets this be called when nothing is shown, as onDestroy and onError
        // both may do.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    public void showMessage(String message) {
        // A null message is ignored rather than shown as an empty toast.
        if (message != null) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showMessage(@StringRes int strResId) {
        Toast.makeText(this, strResId, Toast.LENGTH_SHORT).show();
    }

    /**
     * Every way out of the prompt clears the cached account; 214 and 221 are the request codes
     * returned to onActivityResult.
     */
    @Override
    public void showRequireLoginDialog() {
        // The loading spinner is closed first so the prompt is not left beneath it.
        dismissLoadingDialog();
        RequireLoginDialog dialog = new RequireLoginDialog(this);
        dialog.setListener(new RequireLoginDialog.OnRequireLoginDialogButtonClickListener() {
            @Override
            public void onLoginButtonClicked() {
                CacheHelper.getInstance().clearAccountInfo();
                startActivityForResult(new Intent(BaseActivity.this, LoginActivity.class), 214);
            }

            @Override
            public void onChangePasswordButtonClicked() {
                CacheHelper.getInstance().clearAccountInfo();
                startActivityForResult(new Intent(BaseActivity.this, ChangePasswordWhenOutActivity.class), 221);
            }

            @Override
            public void onCancelButtonClicked() {
                CacheHelper.getInstance().clearAccountInfo();
                onRefuseLogin();
            }
        });
        // Back or a tap outside cancels the dialog without reaching any button handler, so the
        // same cleanup is repeated here.
        dialog.setOnCancelListener(dialogInterface -> {
            CacheHelper.getInstance().clearAccountInfo();
            onRefuseLogin();
        });
        dialog.show();
    }

    /**
     * EventBus message hook; subclasses that register on the bus subscribe through it.
     */
    public void onMessageEvent(BusEvent event) {
    }

    /**
     * Tells the user whether the network is up after a connectivity change.
     */
    protected void notifyNetworkChanged() {
        // Any network type other than DISCONNECT counts as connected.
        boolean connected = NetworkUtil.checkNetwork(this) != NetworkUtil.NetworkType.DISCONNECT;
        Toast.makeText(this, connected ? R.string.network_connected : R.string.network_lost, Toast.LENGTH_SHORT).show();
    }

    /**
     * The action for refusing login; subclasses override it when needed.
     */
    protected void onRefuseLogin() {
    }

    @Override
    public void showExceedLoginLimitDialog() {
        ConfirmDialog confirmDialog = new ConfirmDialog(this);
        confirmDialog.setTitle(getString(R.string.exceed_login_limit_title));
        // This needs a cached account at call time, since the message shows its cellphone.
        confirmDialog.setMessage(getString(R.string.exceed_login_limit_msg,
                CacheHelper.getInstance().getAccountInfo().getCellphone()));
        confirmDialog.show();
    }

    @Override
    public void showErrorToast(String errorCode) {
        // The error code is resolved as the name of a string resource.
        Toast.makeText(this, AppUtils.getStringResourceByName(this, errorCode), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showErrorDialog(String errorCode) {
        NotifyDialog notifyDialog = new NotifyDialog(this);
        notifyDialog.setTexts(AppUtils.getStringResourceByName(this, errorCode));
        notifyDialog.show();
    }
}
