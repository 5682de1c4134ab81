/*
 * Draws a channel on the home screen as just its logo, loaded at the channel_item_width by
 * channel_item_height pixel size read once from resources. Binding checks the item's type, so
 * anything other than a ChannelDTO leaves the holder as it was.
 */
package com.jalrolix.vietteltvandroid.ui.presenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalrolix.vietteltvandroid.R;
import com.jalrolix.vietteltvandroid.base.list.AbstractPresenter;
import com.jalrolix.vietteltvandroid.base.list.BasePresenterViewHolder;
import com.jalrolix.vietteltvandroid.pojo.dto.ChannelDTO;
import com.jalrolix.vietteltvandroid.utils.ImageUtils;

public class HomeChannelPresenter extends AbstractPresenter {
    /**
     * Requested logo size in pixels, shared by every bind.
     */
    private int mCoverWidth;
    private int mCoverHeight;

    public HomeChannelPresenter(Context context, boolean isAlignFirstItem) {
        super(context, isAlignFirstItem);

        mCoverWidth = context.getResources().getDimensionPixelSize(R.dimen.channel_item_width);
        mCoverHeight = context.getResources().getDimensionPixelSize(R.dimen.channel_item_height);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new Holder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_channel, parent, false)
        );
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        Holder holder = (Holder) viewHolder;

        // The instanceof test is false for null and for any other type, so such items bind nothing
        // instead of failing a cast.
        if (item instanceof ChannelDTO) {
            ChannelDTO channel = (ChannelDTO) item;

            ImageUtils.loadImage(holder.ivChannel, channel.getImage(), mCoverWidth, mCoverHeight);
        }
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {

    }

    class Holder extends BasePresenterViewHolder {
        @BindView(R.id.ivChannel)
        SimpleDraweeView ivChannel;

        public Holder(View v) {
            super(v);
        }
    }
}
