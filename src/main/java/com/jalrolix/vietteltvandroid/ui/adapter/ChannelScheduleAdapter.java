/*
 * Lists one channel's programs for remote-control navigation and marks each row by comparing the
 * device clock with the program's start and end times. updateSchedule refills the list given to
 * the constructor and records the channel whose catch-up flag controls the rewatch icon.
 * setPlayingChannel and requestFocusPlayingProgram supply the channel, time and mode used to mark
 * the row now playing; requestFocusPlayingProgram then rebinds every row, scrolls to that row and
 * focuses it after layout. Clicks on rows that are live or eligible for catch-up go to the
 * listener, and other clicks show a toast explaining why.
 */
package com.jalrolix.vietteltvandroid.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrolix.vietteltvandroid.R;
import com.jalrolix.vietteltvandroid.pojo.dto.ChannelDTO;
import com.jalrolix.vietteltvandroid.pojo.dto.ChannelProgramDTO;

import java.util.Date;
import java.util.List;

public class ChannelScheduleAdapter
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final int CATCHUP_INTERVAL = 0;

    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * The same list object the constructor received; updateSchedule clears and refills it in
     * place, so the caller's list changes with it.
     */
    private List<ChannelProgramDTO> mPrograms;
    /**
     * Read by isProgramPlaying on every bind and by requestFocusPlayingProgram, so it has to be
     * set before rows are bound.
     */
    private ChannelDTO mPlayingChannel;
    /**
     * Set only by updateSchedule; its catch-up flag is read by isValidForCatchup and by the click
     * handler.
     */
    private ChannelDTO mCatchupChannel;
    private IChannelScheduleAdapter mListener;
    /**
     * Time and mode stored by requestFocusPlayingProgram and reused on each later bind to mark the
     * playing row; mType 2 selects the time-based match in isProgramPlaying.
     */
    private long mLiveTvCurrentTime;
    private RecyclerView mRecyclerView;
    private int mType;

    public ChannelScheduleAdapter(Activity activity, List<ChannelProgramDTO> programs) {
        mInflater = LayoutInflater.from(activity);
        mContext = activity;
        mPrograms = programs;
        // Ids come from getItemId, which returns the position itself.
        setHasStableIds(true);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Kept for the scroll and view-holder lookup in requestFocusPlayingProgram.
        mRecyclerView = recyclerView;
    }

    public void setPlayingChannel(ChannelDTO channel) {
        mPlayingChannel = channel;
    }

    public void updateSchedule(List<ChannelProgramDTO> programs, ChannelDTO channel) {
        mCatchupChannel = channel;

        // Refilling in place keeps the list object that the constructor received instead of
        // replacing it.
        mPrograms.clear();
        mPrograms.addAll(programs);
        notifyDataSetChanged();
    }

    public void setListener(IChannelScheduleAdapter listener) {
        this.mListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_channel_schedule, parent, false);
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
                itemHolder.itemView.setNextFocusUpId(0);
                itemHolder.itemView.setNextFocusDownId(itemHolder.itemView.getId());
            } else {
                itemHolder.itemView.setNextFocusUpId(0);
                itemHolder.itemView.setNextFocusDownId(0);
            }

            ChannelProgramDTO program = mPrograms.get(position);
            // Shows only the text before the first " - ", e.g. "20:00 - 21:00" gives "20:00"; a
            // string without that separator is shown whole.
            itemHolder.tvStartTime.setText(program.getToShowTime().split(" - ")[0]);
            itemHolder.tvProgramType.setText(program.getProgramType());
            itemHolder.tvProgramName.setText(program.getProgramName());
            // Progress bar and now-playing label appear only while the clock is strictly between
            // start and end.
            itemHolder.pbProgram.setVisibility(isLive(program) ? View.VISIBLE : View.GONE);
            itemHolder.pbProgram.setProgress((int) program.getProgress());
            itemHolder.tvNowPlaying.setVisibility(isLive(program) ? View.VISIBLE : View.GONE);
            // Default rewatch icon for live programs and ended programs on a catch-up channel; the
            // block below can override it.
            itemHolder.ivCatchup.setVisibility(isLive(program) || isValidForCatchup(program) ?
                    View.VISIBLE : View.GONE);
            itemHolder.ivCatchup.setImageResource(R.drawable.btn_rewatch_catchup);

            // The playing row always gets the now-playing icon, while a live row that is not the
            // playing one hides the icon shown above.
            if (isProgramPlaying(program, mLiveTvCurrentTime)) {
                itemHolder.ivCatchup.setVisibility(View.VISIBLE);
                itemHolder.ivCatchup.setImageResource(R.drawable.ic_now_playing);
            } else if (isLive(program)) {
                itemHolder.ivCatchup.setVisibility(View.GONE);
            }

            // Programs that have not started yet are dimmed to 60% opacity.
            itemHolder.tvStartTime.setAlpha(isBroadcasted(program) ? 1f : 0.6f);
            itemHolder.tvProgramType.setAlpha(isBroadcasted(program) ? 1f : 0.6f);
            itemHolder.tvProgramName.setAlpha(isBroadcasted(program) ? 1f : 0.6f);
        }
    }

    /**
     * Check program validity for catch-up by now and program end time
     *
     * @param program program
     * @return valid or not
     */
    private boolean isValidForCatchup(ChannelProgramDTO program) {
        // Eligible from the end time onward, e.g. end 10:00 and now 10:00 gives 0 >= 0, so true,
        // but only when the catch-up channel allows it.
        long now = new Date().getTime();
        return ((now - program.getEndTime()) >= 0)
                && (mCatchupChannel.isCatchupable());
    }

    private boolean isLive(ChannelProgramDTO program) {
        long now = new Date().getTime();
        // Both bounds are exclusive, so at exactly the start or end time the program is not live.
        return now > program.getStartTime()
                && now < program.getEndTime();
    }

    private boolean isBroadcasted(ChannelProgramDTO program) {
        long now = new Date().getTime();
        // Strictly after start, so a program starting this very millisecond still counts as not
        // broadcast.
        return now > program.getStartTime();
    }

    public void requestFocusPlayingProgram(long liveTvCurrentTime, int type) {
        mLiveTvCurrentTime = liveTvCurrentTime;
        mType = type;

        // findPlayingProgram returns 0 when no row matches, so the first row is focused in that
        // case.
        final int index = findPlayingProgram(liveTvCurrentTime);
        if (mRecyclerView != null && mPlayingChannel != null && index != -1) {
            // Rebinds every row so the now-playing marker follows the newly stored time and type.
            notifyItemRangeChanged(0, getItemCount());
            mRecyclerView.scrollToPosition(index);
            // post method to wait the recyclerView complete scrolling
            mRecyclerView.post(() -> {
                // Null when the row is still not laid out, and then focus is left where it is.
                RecyclerView.ViewHolder vh = mRecyclerView.findViewHolderForAdapterPosition(index);
                if (vh != null) {
                    vh.itemView.requestFocus();
                }
            });
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids follow row positions, not program identity.
        return position;
    }

    @Override
    public int getItemCount() {
        return mPrograms.size();
    }

    private int findPlayingProgram(long liveTvCurrentTime) {
        final int size = mPrograms.size();
        for (int i = 0; i < size; i++) {
            if (isProgramPlaying(mPrograms.get(i), liveTvCurrentTime)) {
                return i;
            }
        }
        // Falls back to the first row when nothing matches, including on an empty list.
        return 0;
    }

    /**
     * With type 2 the time must lie strictly inside the program, e.g. start 1000, end 2000: time
     * 1500 matches, time 2000 does not.
     */
    private boolean isProgramPlaying(ChannelProgramDTO program, long liveTvCurrentTime) {
        // type 2: match by channel and time, otherwise: match the playing channel's current program
        return mType == 2 ?
                (program.getChannelId().equals(mPlayingChannel.getId())
                        && program.getStartTime() < liveTvCurrentTime
                        && program.getEndTime() > liveTvCurrentTime)
                : (mPlayingChannel.getCurrentProgram().getId().equals(program.getId()));
    }

    public class Holder
            extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        TextView tvStartTime;
        TextView tvProgramType;
        TextView tvProgramName;
        TextView tvNowPlaying;
        ImageView ivCatchup;
        ProgressBar pbProgram;

        public Holder(View v) {
            super(v);

            v.setOnClickListener(this);
            tvStartTime     = (TextView) v.findViewById(R.id.tvStartTime);
            tvProgramType = (TextView) v.findViewById(R.id.tvProgramType);
            tvProgramName = (TextView) v.findViewById(R.id.tvProgramName);
            tvNowPlaying    = (TextView) v.findViewById(R.id.tvNowPlaying);
            ivCatchup       = (ImageView) v.findViewById(R.id.ivCatchup);
            pbProgram       = (ProgressBar) v.findViewById(R.id.pbProgram);
        }

        @Override
        public void onClick(View v) {
            // Checks run in order: not started yet, then neither catch-up eligible nor live, then
            // dispatch to the listener.
            ChannelProgramDTO program = mPrograms.get(getAdapterPosition());

            if (!isBroadcasted(program)) {
                Toast.makeText(mContext, mContext.getString(R.string.error_program_not_broadcasted_yet),
                        Toast.LENGTH_SHORT).show();
            } else if (!isValidForCatchup(program) && !isLive(program)) {
                // The toast text depends on whether the channel supports catch-up at all.
                if (mCatchupChannel.isCatchupable()) {
                    Toast.makeText(mContext, mContext.getString(R.string.error_catchup_not_available),
                            Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mContext, mContext.getString(R.string.error_program_not_catchupable),
                            Toast.LENGTH_SHORT).show();
                }
            } else if (mListener != null){
                mListener.onItemClicked(mPrograms.get(getAdapterPosition()));
            }
        }
    }

    /**
     * Receives programs whose row was clicked while live or eligible for catch-up.
     */
    public interface IChannelScheduleAdapter {
        void onItemClicked(ChannelProgramDTO program);
    }
}
