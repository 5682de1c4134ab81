package com.jalrolix.vietteltvandroid.base.list;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of T that refreshList replaces.
 */
public abstract class BaseAdapter<T, VH extends BaseViewHolder<T>> extends RecyclerView.Adapter<VH> {
    private Context mContext;
    private List<T> mItems = new ArrayList<>();

    public BaseAdapter(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public T getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /**
     * Shows a copy of the given items.
     */
    public void refreshList(List<T> items) {
        mItems = new ArrayList<>(items);
        notifyDataSetChanged();
    }
}
