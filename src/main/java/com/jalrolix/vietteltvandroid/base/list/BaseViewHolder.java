package com.jalrolix.vietteltvandroid.base.list;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView holder that shows one item of type T.
 */
public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {
    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bindView(T item, int position);
}
