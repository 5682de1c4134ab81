/*
 * Shows channels in a grid as cover images only. The constructor reads the grid item size from
 * dimension resources once. Every bind passes those pixel sizes to ImageUtils.loadImage along with
 * the ChannelDTO's image, so all covers share one requested size.
 */
package com.jalrolix.vietteltvandroid.ui.presenter;

import android.content.Context;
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

public class ChannelGridPresenter extends AbstractPresenter {
    /**
     * Cover size in pixels, fixed at construction from channel_grid_item_width and
     * channel_grid_item_height.
     */
    private int mCoverWidth;
    private int mCoverHeight;

    public ChannelGridPresenter(Context context, boolean isAlignFirstItem) {
        super(context, isAlignFirstItem);

        mCoverWidth = context.getResources().getDimensionPixelSize(R.dimen.channel_grid_item_width);
        mCoverHeight = context.getResources().getDimensionPixelSize(R.dimen.channel_grid_item_height);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new ChannelItemHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_grid_channel, parent, false)
        );
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        ChannelItemHolder holder = (ChannelItemHolder) viewHolder;
        ChannelDTO channel = (ChannelDTO) item;

        ImageUtils.loadImage(holder.ivCover, channel.getImage(), mCoverWidth, mCoverHeight);
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {

    }

    class ChannelItemHolder extends ViewHolder {
        @BindView(R.id.ivChannel)
        SimpleDraweeView ivCover;

        public ChannelItemHolder(View view) {
            super(view);

            // This holder extends ViewHolder directly and binds its own fields, so ivCover is set
            // only once ButterKnife.bind returns.
            ButterKnife.bind(this, view);
        }
    }
}
