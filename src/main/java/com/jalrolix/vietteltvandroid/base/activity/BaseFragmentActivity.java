package com.jalrolix.vietteltvandroid.base.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.jalrolix.vietteltvandroid.utils.DialogUtils;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base activity that hosts its screens as fragments in one container of its layout, starting
 * with getFirstFragment, and binds its own views with ButterKnife.
 */
public abstract class BaseFragmentActivity extends FragmentActivity {
    private Unbinder mUnbinder;
    private Dialog mLoadingDialog;

    protected abstract int getLayoutResId();

    protected abstract Fragment getFirstFragment();

    protected abstract int getFragmentContainerId();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
        mUnbinder = ButterKnife.bind(this);
        mLoadingDialog = DialogUtils.createLoadingDialog(this);
        getSupportFragmentManager().beginTransaction()
                .replace(getFragmentContainerId(), getFirstFragment())
                .commit();
        initViews();
        bindViews();
        setEventListeners();
    }

    /**
     * The fragments are torn down first: removing their views moves focus, and the activity's
     * focus listeners still use its bound views.
     */
    @Override
    protected void onDestroy() {
        dismissLoadingDialog();
        super.onDestroy();
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
    }

    protected void initViews() {
    }

    protected void bindViews() {
    }

    protected void setEventListeners() {
    }

    /**
     * The fragment shown in the container now.
     */
    public Fragment getCurrentFragment() {
        return getSupportFragmentManager().findFragmentById(getFragmentContainerId());
    }

    /**
     * Puts a fragment in the container. With a tag, the one before it stays on the back stack, so
     * Back returns to it; without one (tabs, menu entries) it is simply replaced.
     */
    public void replace(Fragment fragment, String tag) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .replace(getFragmentContainerId(), fragment, tag);
        if (!TextUtils.isEmpty(tag)) {
            transaction.addToBackStack(tag);
        }
        transaction.commit();
    }

    public void showLoadingDialog() {
        if (mLoadingDialog != null && !isFinishing()) {
            mLoadingDialog.show();
        }
    }

    public void dismissLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }
}
