/*
 * Leanback presenter for channel grid cards. It inflates item_grid_channel_2, and the holder binds
 * its cover view with ButterKnife in its own constructor. On each bind it loads the channel's
 * image at a fixed size, read once from the item_channel_grid_item dimension resources. Every
 * bound item is cast to ChannelDTO without a type check.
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
import com.jalrolix.vietteltvandroid.pojo.dto.ChannelDTO;
import com.jalrolix.vietteltvandroid.utils.ImageUtils;

public class ItemChannelGridPresenter extends AbstractPresenter {

    /**
     * Cover target width and height in pixels, shared by all cards of this presenter.
     */
    private int mCoverWidth;
    private int mCoverHeight;

    public ItemChannelGridPresenter(Context context, boolean alignFirstItem) {
        super(context, alignFirstItem);
        mCoverWidth = context.getResources().getDimensionPixelSize(R.dimen.item_channel_grid_item_width);
        mCoverHeight = context.getResources().getDimensionPixelSize(R.dimen.item_channel_grid_item_height);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new ChannelItemHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_grid_channel_2, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object o) {
        ChannelItemHolder itemHolder = (ChannelItemHolder) viewHolder;
        // Precondition: the adapter holds only ChannelDTO items; any other type throws
        // ClassCastException here.
        ChannelDTO itemChannel = (ChannelDTO) o;
        ImageUtils.loadImage(itemHolder.ivItemCover, itemChannel.getImage(), mCoverWidth, mCoverHeight);
    }

    /**
     * The image is left in place; the next bind replaces it.
     */
    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {

    }

    class ChannelItemHolder extends Presenter.ViewHolder {

        @BindView(R.id.ivChannel) SimpleDraweeView ivItemCover;

        public ChannelItemHolder(View view) {
            super(view);
            // Binding right after super makes ivItemCover available before any bind call reads it.
            ButterKnife.bind(this, view);
        }
    }
}
