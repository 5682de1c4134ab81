package com.jalrolix.vietteltvandroid.base.activity.vipe;

import com.jalrolix.vietteltvandroid.pojo.response.ErrorHandler;
import com.jalrolix.vietteltvandroid.utils.Logger;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * Base for activity interactors: holds the presenter and every subscription registered through
 * addDisposable so they can all be ended together.
 */
public abstract class BaseActivityInteractor<P extends ActivityContract.Presenter>
        implements ActivityContract.Interactor<P> {
    private P mPresenter;
    private List<Disposable> mDisposables;

    public BaseActivityInteractor(P presenter) {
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
        for (Disposable disposable : mDisposables) {
            if (!disposable.isDisposed()) {
                disposable.dispose();
            }
        }
        mDisposables.clear();
    }

    /**
     * A 401 with message code C0202 counts as unauthorized; every other failure goes to onError.
     */
    protected void handleError(Throwable throwable) {
        Logger.logException(throwable);
        ErrorHandler errorHandler = ErrorHandler.getInstance();
        errorHandler.handleError(throwable);
        if (errorHandler.getCode() == 401 && errorHandler.getMessageCode().equals("C0202")) {
            getPresenter().onUnauthorized();
        } else {
            getPresenter().onError(errorHandler.getCode(), errorHandler.getMessageCode());
        }
    }
}
