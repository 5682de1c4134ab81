package com.jalrolix.vietteltvandroid.base.list;

import android.content.Context;
import android.support.v17.leanback.widget.Presenter;

/**
 * Leanback item presenter that keeps the context its layouts are inflated with.
 */
public abstract class AbstractPresenter extends Presenter {
    private Context mContext;
    private boolean mIsAlignFirstItem;

    public AbstractPresenter(Context context, boolean isAlignFirstItem) {
        mContext = context;
        mIsAlignFirstItem = isAlignFirstItem;
    }

    public Context getContext() {
        return mContext;
    }

    public boolean isAlignFirstItem() {
        return mIsAlignFirstItem;
    }
}
