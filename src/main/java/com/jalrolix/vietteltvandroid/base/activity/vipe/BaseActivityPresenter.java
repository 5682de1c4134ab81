package com.jalrolix.vietteltvandroid.base.activity.vipe;

import android.content.Context;

/**
 * Base for activity presenters: holds the view it was given and the interactor it builds.
 */
public abstract class BaseActivityPresenter<V extends ActivityContract.View, I extends ActivityContract.Interactor>
        implements ActivityContract.Presenter<V, I> {
    private V mView;
    private I mInteractor;

    public BaseActivityPresenter() {
        mInteractor = initInteractor();
    }

    @Override
    public V getView() {
        return mView;
    }

    @Override
    public void setView(V view) {
        mView = view;
    }

    @Override
    public I getInteractor() {
        return mInteractor;
    }

    @Override
    public Context getContext() {
        return mView != null ? mView.getMvpContext() : null;
    }

    /**
     * The message code names a string resource, which the view shows.
     */
    @Override
    public void onError(int statusCode, String messageCode) {
        if (mView != null) {
            mView.dismissLoadingDialog();
            mView.showErrorToast(messageCode);
        }
    }

    @Override
    public void onUnauthorized() {
        if (mView != null) {
            mView.showRequireLoginDialog();
        }
    }
}
