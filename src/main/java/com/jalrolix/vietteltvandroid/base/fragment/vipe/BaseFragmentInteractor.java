/*
 * Base for fragment interactors: it keeps the presenter given at construction and collects RxJava
 * disposables, so one dispose call cancels every subscription a subclass registered. Subclasses
 * pass failures to handleError, which routes each one to the presenter either as unauthorized or
 * as a coded error.
 */
package com.jalrolix.vietteltvandroid.base.fragment.vipe;

import com.jalrolix.vietteltvandroid.pojo.response.ErrorHandler;
import com.jalrolix.vietteltvandroid.utils.Logger;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseFragmentInteractor<P extends FragmentContract.Presenter>
        implements FragmentContract.Interactor<P> {
    private P mPresenter;
    /**
     * Created empty in the constructor, filled by addDisposable and cleared by dispose, so an
     * interactor can register new subscriptions after disposing.
     */
    private List<Disposable> mDisposables;

    public BaseFragmentInteractor(P presenter) {
        mPresenter = presenter;
        mDisposables = new ArrayList<>();
    }

    @Override
    public P getPresenter() {
        return mPresenter;
    }

    @Override
    public void addDisposable(Disposable disposable) {
        mDisposables.add(disposable);
    }

    @Override
    public void dispose() {
        if (mDisposables != null && !mDisposables.isEmpty()) {
            for (Disposable disposable : mDisposables) {
                if (!disposable.isDisposed()) {
                    disposable.dispose();
                }
            }
            mDisposables.clear();
        }
    }

    protected void handleError(Throwable throwable) {
        Logger.logException(throwable);
        ErrorHandler errorHandler = ErrorHandler.getInstance();
        errorHandler.handleError(throwable);
        // Only a 401 whose message code is "C0202" goes to onUnauthorized, and && keeps the
        // message code from being read for other codes; every other failure goes to onError with
        // both values read from the shared ErrorHandler instance.
        if (errorHandler.getCode() == 401 && errorHandler.getMessageCode().equals("C0202")) {
            getPresenter().onUnauthorized();
        } else {
            getPresenter().onError(errorHandler.getCode(), errorHandler.getMessageCode());
        }
    }
}
