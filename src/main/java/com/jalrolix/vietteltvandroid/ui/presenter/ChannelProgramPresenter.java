/*
 * Builds rows that pair a channel with its currently airing program. onBindViewHolder draws the
 * logo and number from a ChannelDTO. When getCurrentProgram returns a program, it also fills in
 * that program's time, progress, name and type; otherwise it blanks those views. The holder owns
 * the focus behaviour: a focused row reveals the program block and enlarges and brightens the logo
 * and number, while an unfocused row hides the block and dims them.
 */
package com.jalrolix.vietteltvandroid.ui.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalrolix.vietteltvandroid.R;
import com.jalrolix.vietteltvandroid.base.list.AbstractPresenter;
import com.jalrolix.vietteltvandroid.base.list.BasePresenterViewHolder;
import com.jalrolix.vietteltvandroid.pojo.dto.ChannelDTO;
import com.jalrolix.vietteltvandroid.pojo.dto.ChannelProgramDTO;
import com.jalrolix.vietteltvandroid.utils.ImageUtils;

public class ChannelProgramPresenter extends AbstractPresenter {
    /**
     * Focus scale for the logo and number; at 1.21, a 100 px logo draws at 121 px.
     */
    private final float SCALE_FACTOR = 1.21f;

    public ChannelProgramPresenter(Context context, boolean isAlignFirstItem) {
        super(context, isAlignFirstItem);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new ChannelProgramItemHolder(
                LayoutInflater.from(getContext()).inflate(R.layout.item_left_channel_program, parent, false)
        );
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        ChannelDTO channel = (ChannelDTO) item;

        // A null item binds nothing, so the holder keeps whatever the previous item put in it.
        if (channel != null) {
            ChannelProgramDTO channelProgram = channel.getCurrentProgram();
            ChannelProgramItemHolder itemHolder = (ChannelProgramItemHolder) viewHolder;

            ImageUtils.loadImage(itemHolder.ivChannel, channel.getImage());

            itemHolder.tvChannelNumber.setText(channel.getNumber());

            if (channelProgram != null) {
                // An empty or null display time leaves tvTime as it was rather than clearing it.
                if (!TextUtils.isEmpty(channelProgram.getToShowTime()))
                    itemHolder.tvTime.setText(channelProgram.getToShowTime());

                // Progress is truncated to an int and shown against the max of 100 set in the
                // holder, so 42.9 shows as 42.
                itemHolder.programProgress.setProgress((int) channelProgram.getProgress());

                itemHolder.tvProgramName.setText(channelProgram.getProgramName());
                itemHolder.tvProgramType.setText(channelProgram.getProgramType());
            } else {
                itemHolder.tvTime.setText(null);
                itemHolder.programProgress.setProgress(0);
                itemHolder.tvProgramName.setText(null);
                itemHolder.tvProgramType.setText(null);
            }
        }
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {

    }

    class ChannelProgramItemHolder extends BasePresenterViewHolder {

        @BindView(R.id.ivChannel)
        SimpleDraweeView ivChannel;
        @BindView(R.id.tvProgramType)
        TextView tvProgramType;
        @BindView(R.id.tvProgramName)
        TextView tvProgramName;
        @BindView(R.id.tvTime)
        TextView tvTime;
        @BindView(R.id.tvChannelNumber)
        TextView tvChannelNumber;
        @BindView(R.id.programProgress)
        ProgressBar programProgress;
        @BindView(R.id.llProgram)
        LinearLayout llProgram;
        @BindView(R.id.llChannel)
        LinearLayout llChannel;

        public ChannelProgramItemHolder(View view) {
            super(view);

            // These calls run right after super(view), so the base holder constructor must already
            // have filled the bound fields.
            programProgress.setMax(100);


            ivChannel.setAlpha(0.5f);
            tvChannelNumber.setAlpha(0.5f);

            // On gaining focus, the program block becomes visible and both views go to full
            // opacity and animate to SCALE_FACTOR over 200 ms. On losing focus, the block turns
            // INVISIBLE, so it still takes its space, and the views return to 0.6 opacity and
            // normal scale.
            view.setOnFocusChangeListener((v, hasFocus) -> {
                llProgram.setVisibility(hasFocus ? View.VISIBLE : View.INVISIBLE);

                ivChannel.setAlpha(hasFocus ? 1f : 0.6f);

                tvChannelNumber.setAlpha(hasFocus ? 1f : 0.6f);

                ivChannel.animate()
                        .scaleX(hasFocus ? SCALE_FACTOR : 1f)
                        .scaleY(hasFocus ? SCALE_FACTOR : 1f)
                        .setDuration(200)
                        .start();

                tvChannelNumber.animate()
                        .scaleX(hasFocus ? SCALE_FACTOR : 1f)
                        .scaleY(!hasFocus ? 1f : SCALE_FACTOR)
                        .setDuration(200)
                        .start();
            });
        }
    }
}
