/*
 * Declares the fragment screen roles. Here the presenter owns its view and can dispose of the
 * interactor's requests, while failures flow from interactor to presenter to view as on the
 * activity side.
 */
package com.jalrolix.vietteltvandroid.base.fragment.vipe;

import android.content.Context;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;

import io.reactivex.disposables.Disposable;

/**
 * Contract shared by every fragment screen: the fragment is the View, its Presenter creates it
 * (initView) and hands it out through getFragment, and builds the Interactor.
 */
public interface FragmentContract {
    interface View<P extends Presenter> {
        P getPresenter();

        /**
         * The base presenter calls this once, right after initView, on the first getFragment call.
         */
        void setPresenter(P presenter);

        Context getMvpContext();

        void showLoadingDialog();

        void dismissLoadingDialog();

        void showMessage(String message);

        void showMessage(@StringRes int strResId);

        void showRequireLoginDialog();

        void showExceedLoginLimitDialog();

        void showErrorToast(String errorCode);

        void showErrorDialog(String errorCode);
    }

    interface Presenter<V extends View, I extends Interactor> {
        V getView();

        V initView();

        /**
         * The base presenter casts its view to Fragment, so every View implementation must also be
         * a Fragment.
         */
        Fragment getFragment();

        I getInteractor();

        /**
         * The base presenter calls this from its constructor, before any view exists.
         */
        I initInteractor();

        Context getContext();

        void onError(int statusCode, String messageCode);

        void onUnauthorized();

        void dispose();
    }

    interface Interactor<P extends Presenter> {
        P getPresenter();

        void addDisposable(Disposable disposable);

        void dispose();
    }
}
