/*
 * Declares the three roles of an activity screen. In the base classes, the interactor runs
 * requests and keeps their subscriptions, and reports failures to the presenter through onError or
 * onUnauthorized. The presenter then turns those failures into view calls such as showErrorToast
 * or showRequireLoginDialog.
 */
package com.jalrolix.vietteltvandroid.base.activity.vipe;

import android.content.Context;
import android.support.annotation.StringRes;

import io.reactivex.disposables.Disposable;

/**
 * Contract shared by every activity screen: the activity is the View, and it builds its
 * Presenter, which builds its Interactor.
 */
public interface ActivityContract {
    interface View<P extends Presenter> {
        P getPresenter();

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

        void setView(V view);

        I getInteractor();

        /**
         * The base presenter calls this from its constructor, before any view is set, so an
         * implementation cannot reach the view here.
         */
        I initInteractor();

        Context getContext();

        void onError(int statusCode, String messageCode);

        void onUnauthorized();
    }

    interface Interactor<P extends Presenter> {
        P getPresenter();

        /**
         * Every subscription added here is ended together by dispose.
         */
        void addDisposable(Disposable disposable);

        void dispose();
    }
}
