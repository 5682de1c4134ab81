/*
 * Shows channel logos and numbers in a focusable list where the focused row is the selected one:
 * gaining focus enlarges and brightens the row, dims the previous one and reports the channel to
 * the listener, while losing focus shrinks it back. refreshList refills the list passed to the
 * constructor in place. requestFocusPlayingChannel finds the row of the channel given to
 * setPlayingChannel, rebinds all rows, scrolls there and focuses it once layout has run. Clicks
 * pass the row's channel to the listener.
 */
package com.jalrolix.vietteltvandroid.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalrolix.vietteltvandroid.R;
import com.jalrolix.vietteltvandroid.pojo.dto.ChannelDTO;
import com.jalrolix.vietteltvandroid.utils.ImageUtils;

import java.util.List;

public class ChannelsProgramsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final String TAG = "ChannelsProgramsAdapter";

    private LayoutInflater mInflater;
    private Context mContext;
    private List<ChannelDTO> mChannels;
    private RecyclerView mRecyclerView;
    private int selectedPosition, prevSelectedPosition;
    /**
     * Focused rows grow to 121% of their size over 200 ms.
     */
    private final float SCALE_FACTOR = 1.21f;
    private IChannelAdapter mListener;
    /**
     * Read by requestFocusPlayingChannel and by getSelectedChannel, which both call getId on it,
     * so it has to be set before them.
     */
    private ChannelDTO mPlayingChannel;

    public ChannelsProgramsAdapter(Activity activity, List<ChannelDTO> channels) {
        mInflater = LayoutInflater.from(activity);
        mContext = activity;

        mChannels = channels;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;
    }

    public void refreshList(List<ChannelDTO> channels) {
        mChannels.clear();
        // Refilling in place keeps the list object the constructor received.
        mChannels.addAll(channels);
        notifyDataSetChanged();
    }

    public void requestFocusPlayingChannel() {
        // findChannel returns 0 when the id is absent, so the first row is used in that case.
        selectedPosition = findChannel(mPlayingChannel.getId());
        prevSelectedPosition = selectedPosition;
        if (mRecyclerView != null && mPlayingChannel != null && selectedPosition != -1) {
            // Rebinds every row so the selected styling moves to the new position.
            notifyItemRangeChanged(0, getItemCount());
            // scroll to position
            mRecyclerView.scrollToPosition(selectedPosition);
            // post method to wait the recyclerView complete scrolling
            mRecyclerView.post(() -> {
                // Null when the row is not laid out yet, and then neither focus nor selection
                // changes.
                Holder vh = (Holder) mRecyclerView.findViewHolderForAdapterPosition(selectedPosition);
                if (vh != null) {
                    vh.itemView.requestFocus();
                    vh.itemView.setSelected(true);
                }
            });
        }
    }

    public ChannelDTO getSelectedChannel() {
        // A negative position falls back to the playing channel's row, found by id.
        if (selectedPosition < 0) selectedPosition = findChannel(mPlayingChannel.getId());
        return mChannels.get(selectedPosition);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setListener(IChannelAdapter listener) {
        this.mListener = listener;
    }

    public void setPlayingChannel(ChannelDTO channel) {
        mPlayingChannel = channel;
        // Rebinds every row so their styling is redrawn.
        notifyItemRangeChanged(0, getItemCount());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_channel_program, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof Holder) {
            Holder itemHolder = (Holder) holder;
            // keep focus from leaving the list at its first and last item
            if (position == 0) {
                itemHolder.itemView.setNextFocusUpId(itemHolder.itemView.getId());
                itemHolder.itemView.setNextFocusDownId(0);
            } else if (position == getItemCount() - 1) {
                itemHolder.itemView.setNextFocusDownId(itemHolder.itemView.getId());
                itemHolder.itemView.setNextFocusUpId(0);
            } else {
                itemHolder.itemView.setNextFocusUpId(0);
                itemHolder.itemView.setNextFocusDownId(0);
            }

            // Tag is the class name followed by the position.
            itemHolder.itemView.setTag(TAG + position);
            ChannelDTO channel = mChannels.get(position);
            ImageUtils.loadImage(itemHolder.ivChannel, channel.getImage());
            itemHolder.tvChannelNumber.setText(channel.getNumber());
            // Only the selected row is marked selected and drawn at full opacity; others stay at
            // 0.5.
            itemHolder.itemView.setSelected(position == selectedPosition);
            itemHolder.tvChannelNumber.setAlpha(position == selectedPosition ? 1f : 0.5f);
            itemHolder.ivChannel.setAlpha(position == selectedPosition ? 1f : 0.5f);
        }
    }

    @Override
    public int getItemCount() {
        return mChannels.size();
    }

    private int findChannel(String channelId) {
        final int size = mChannels.size();
        for (int i = 0; i < size; i++) {
            if (mChannels.get(i).getId().equals(channelId)) {
                return i;
            }
        }
        // Falls back to the first row when no channel has the id, including on an empty list.
        return 0;
    }

    public class Holder
            extends RecyclerView.ViewHolder implements View.OnClickListener {

        SimpleDraweeView ivChannel;
        TextView tvChannelNumber;

        public Holder(View v) {
          super(v);

          v.setOnClickListener(this);
          ivChannel       = (SimpleDraweeView) v.findViewById(R.id.ivChannel);
          tvChannelNumber = (TextView) v.findViewById(R.id.tvChannelNumber);
          // Rows start dimmed to match the unselected styling in onBindViewHolder.
          ivChannel.setAlpha(0.5f);
          tvChannelNumber.setAlpha(0.5f);

          v.setOnFocusChangeListener((view, hasFocus) -> {
              if (hasFocus) {
                  if (mListener != null) {
                      prevSelectedPosition = selectedPosition;
                      // A row with no adapter position, where getAdapterPosition returns -1, falls
                      // back to row 0.
                      selectedPosition = getAdapterPosition() >= 0
                                ? getAdapterPosition() : 0;
                      itemView.setSelected(true);

                      // Only the old row is restyled here; when it is off screen its holder is
                      // null and its next bind styles it from selectedPosition.
                      if (prevSelectedPosition != selectedPosition) {
                          Holder vh = (Holder) mRecyclerView.findViewHolderForAdapterPosition(prevSelectedPosition);
                          if (vh != null) {
                              vh.itemView.setSelected(false);
                              vh.ivChannel.setAlpha(0.5f);
                              vh.tvChannelNumber.setAlpha(0.5f);
                          }
                      }

                      // The listener is told first, then the row is enlarged and brought to full
                      // opacity.
                      mListener.onItemSelected(mChannels.get(selectedPosition));
                      ivChannel.animate().scaleX(SCALE_FACTOR).scaleY(SCALE_FACTOR).setDuration(200).start();
                      tvChannelNumber.animate().scaleX(SCALE_FACTOR).scaleY(SCALE_FACTOR).setDuration(200).start();
                      ivChannel.setAlpha(1f);
                      tvChannelNumber.setAlpha(1f);
                  }
              } else {
                  // Losing focus only shrinks the row; its opacity and selected state change when
                  // another row gains focus.
                  ivChannel.animate().scaleX(1f).scaleY(1f).setDuration(200).start();
                  tvChannelNumber.animate().scaleX(1f).scaleY(1f).setDuration(200).start();
              }
          });
        }

        @Override
        public void onClick(View v) {
            if (mListener != null) {
                // Passes the channel at the row's current adapter position.
                mListener.onItemClicked(mChannels.get(getAdapterPosition()));
            }
        }
    }

    /**
     * onItemSelected fires as focus moves onto a row; onItemClicked fires on click.
     */
    public interface IChannelAdapter {
        void onItemSelected(ChannelDTO channel);
        void onItemClicked(ChannelDTO channel);
    }
}
