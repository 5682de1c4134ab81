/*
 * Base class for one row's presenter. Subclasses supply the item layout, the view holder, binding,
 * the row's items and the cell size and spacing as dimension resource ids. The row adapters call
 * this class to inflate item views, to get the item count for either mode, and to get the pixel
 * distance that one horizontal step scrolls.
 */
package com.jalrolix.vietteltvandroid.ui.customRowsView;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class AnhhnBasePresenter {
    public Context mContext;
    String title;
    public abstract int getCellHeight();

    public abstract int getCellWidth();

    public abstract int getItemHorizontalSpace();

    public abstract int getItemLayoutResId();

    public abstract RecyclerView.ViewHolder initializeHolder(View view);

    public abstract void onBindViewHolder(RecyclerView.ViewHolder holder, int position);

    public abstract Object getObjectAtPosition(int position);

    public abstract int getActualSize();

    public AnhhnBasePresenter(Context context, String title) {
        getItemLayoutResId();
        this.mContext = context;
        this.title = title;
    }

    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the returned view to the parent
        // itself.
        View view = LayoutInflater.from(mContext).inflate(getItemLayoutResId(), parent, false);
        return initializeHolder(view);
    }

    /**
     * With the effect on, the row reports Integer.MAX_VALUE items so it can scroll almost without
     * end. Adapter positions are then reduced modulo getActualSize(); a row with no items reports
     * none.
     */
    public final int getCount(boolean netflixEffectEnabled) {
        return netflixEffectEnabled && getActualSize() > 0 ? Integer.MAX_VALUE : getActualSize();
    }

    public final String getTitle(){
        return title;
    }

    public final int getActualItemWidth(){
        // Both ids are dimension resources turned into pixels, so one step covers a cell plus its
        // gap; a 200px cell with a 16px gap gives 216px, the distance stepRight() and stepLeft()
        // scroll.
        return mContext.getResources().getDimensionPixelSize(getCellWidth()) + mContext.getResources().getDimensionPixelSize(getItemHorizontalSpace());
    }
}
