/*
 * Lists a program's episodes as cards with a cover and a short label. The cover size comes from
 * the _75sdp and _100sdp dimensions, read once in the constructor. The label is the part of the
 * ProgramDTO title before its first hyphen.
 */
package com.jalrolix.vietteltvandroid.ui.presenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalrolix.vietteltvandroid.R;
import com.jalrolix.vietteltvandroid.base.list.AbstractPresenter;
import com.jalrolix.vietteltvandroid.base.list.BasePresenterViewHolder;
import com.jalrolix.vietteltvandroid.pojo.dto.ProgramDTO;
import com.jalrolix.vietteltvandroid.utils.ImageUtils;

public class EpisodePresenter extends AbstractPresenter {
    private int mCoverWidth;
    private int mCoverHeight;

    public EpisodePresenter(Context context, boolean isAlignFirstItem) {
        super(context, isAlignFirstItem);

        mCoverWidth = context.getResources().getDimensionPixelSize(R.dimen._75sdp);
        mCoverHeight = context.getResources().getDimensionPixelSize(R.dimen._100sdp);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new EpisodeItemHolder(
                LayoutInflater.from(getContext()).inflate(R.layout.item_episode, parent, false)
        );
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        EpisodeItemHolder itemHolder = (EpisodeItemHolder) viewHolder;
        ProgramDTO program = (ProgramDTO) item;

        ImageUtils.loadImage(itemHolder.ivCover, program.getImage(),
                mCoverWidth, mCoverHeight);

        // For a title of "Episode 5 - Pilot", the split gives ["Episode 5 ", " Pilot"] and the
        // label shows "Episode 5". A title with no hyphen is shown whole.
        String[] split = program.getTitle().split("-");

        // A title made only of hyphens splits into an empty array, in which case tvEpisode is left
        // unchanged.
        if (split.length > 0) {
            itemHolder.tvEpisode.setText(split[0].trim());
        }
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {

    }

    class EpisodeItemHolder extends BasePresenterViewHolder {
        @BindView(R.id.ivCover)
        SimpleDraweeView ivCover;
        @BindView(R.id.tvEpisode)
        TextView tvEpisode;

        public EpisodeItemHolder(View view) {
            super(view);
        }
    }
}
