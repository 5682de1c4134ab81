package com.jalrolix.vietteltvandroid.base.list;

import android.content.Context;
import android.support.v17.leanback.widget.Presenter;

/**
 * Leanback item presenter that keeps the context its layouts are inflated with.
 */
public abstract class AbstractPresenter extends Presenter {
    private Context mContext;

    public AbstractPresenter(Context context, boolean isAlignFirstItem) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }
}
