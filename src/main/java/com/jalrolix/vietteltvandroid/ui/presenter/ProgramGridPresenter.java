/*
 * Leanback presenter for a grid of cover cards that accepts two item kinds, ProgramDTO and
 * MenuSeriesDTO, and loads the image of either into the same view. Holders are inflated from
 * item_grid_program and bound with ButterKnife when they are built. Both kinds share one target
 * size, taken from the program_item dimensions in the constructor, so series and program covers
 * are requested at the same pixel dimensions.
 */
package com.jalrolix.vietteltvandroid.ui.presenter;

import android.content.Context;
import android.support.v17.leanback.widget.Presenter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalrolix.vietteltvandroid.R;
import com.jalrolix.vietteltvandroid.base.list.AbstractPresenter;
import com.jalrolix.vietteltvandroid.pojo.dto.MenuSeriesDTO;
import com.jalrolix.vietteltvandroid.pojo.dto.ProgramDTO;
import com.jalrolix.vietteltvandroid.utils.ImageUtils;

public class ProgramGridPresenter extends AbstractPresenter {

    /**
     * Pixel size used for every cover load, whatever the item type.
     */
    private int mCoverHeight;
    private int mCoverWidth;

    public ProgramGridPresenter(Context context, boolean alignFirstItem) {
        super(context, alignFirstItem);
        mCoverWidth = context.getResources().getDimensionPixelSize(R.dimen.program_item_width);
        mCoverHeight = context.getResources().getDimensionPixelSize(R.dimen.program_item_height);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new ProgramItemHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_grid_program, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        ProgramItemHolder holder = (ProgramItemHolder) viewHolder;
        // Example: a MenuSeriesDTO misses this test, falls to the second branch and its image is
        // used; any other type loads nothing and leaves the view as it was.
        if (item instanceof ProgramDTO) {
            ProgramDTO program = (ProgramDTO) item;
            ImageUtils.loadImage(holder.ivCover, program.getImage(), mCoverWidth, mCoverHeight);
        } else if (item instanceof MenuSeriesDTO) {
            MenuSeriesDTO menuSeries = (MenuSeriesDTO) item;
            ImageUtils.loadImage(holder.ivCover, menuSeries.getImage(), mCoverWidth, mCoverHeight);
        }
    }

    /**
     * Nothing is cleared; a later bind of either supported type replaces the image.
     */
    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {

    }

    class ProgramItemHolder extends Presenter.ViewHolder {

        @BindView(R.id.ivChannel) SimpleDraweeView ivCover;

        public ProgramItemHolder(View view) {
            super(view);
            // Binding right after super makes ivCover ready before the first onBindViewHolder
            // call.
            ButterKnife.bind(this, view);
        }
    }
}
