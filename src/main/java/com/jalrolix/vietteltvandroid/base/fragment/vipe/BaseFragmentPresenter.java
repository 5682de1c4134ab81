package com.jalrolix.vietteltvandroid.base.fragment.vipe;

import android.content.Context;
import android.support.v4.app.Fragment;

/**
 * Base for fragment presenters. The view is created on the first getFragment call and given this
 * presenter; the interactor is built with the presenter.
 */
public abstract class BaseFragmentPresenter<V extends FragmentContract.View, I extends FragmentContract.Interactor>
        implements FragmentContract.Presenter<V, I> {
    private V mView;
    private I mInteractor;

    public BaseFragmentPresenter() {
        mInteractor = initInteractor();
    }

    @Override
    public V getView() {
        return mView;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Fragment getFragment() {
        if (mView == null) {
            mView = initView();
            mView.setPresenter(this);
        }
        return (Fragment) mView;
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

    /**
     * Ends the interactor's pending requests.
     */
    @Override
    public void dispose() {
        mInteractor.dispose();
    }

    @Override
    public void onUnauthorized() {
        if (mView != null) {
            mView.showRequireLoginDialog();
        }
    }
}
