/*
 * Leanback view holder that binds ButterKnife-annotated fields of itself and its subclasses to the
 * item view on creation, and releases that binding through unbind.
 */
package com.jalrolix.vietteltvandroid.base.list;

import android.support.v17.leanback.widget.Presenter;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

public class BasePresenterViewHolder extends Presenter.ViewHolder {
    private Unbinder mUnbinder;

    public BasePresenterViewHolder(View view) {
        super(view);
        mUnbinder = ButterKnife.bind(this, view);
    }

    public void unbind() {
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
    }
}
