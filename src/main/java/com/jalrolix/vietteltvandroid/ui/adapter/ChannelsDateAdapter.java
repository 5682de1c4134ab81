/*
 * Builds a fixed list of seven day entries, today back to six days ago, each with start and end
 * timestamps and a Vietnamese weekday label, and shows them as a focusable list. Selection follows
 * focus: moving onto a different row updates selectedPosition, restyles the old and new rows
 * directly through the RecyclerView, and reports the new position to the listener.
 * requestSelectPlayingDate selects the day of the playing channel's current program, and
 * clearSelection unselects every row; both rebind all rows.
 */
package com.jalrolix.vietteltvandroid.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalrolix.vietteltvandroid.R;
import com.jalrolix.vietteltvandroid.pojo.dto.ChannelDTO;
import com.jalrolix.vietteltvandroid.pojo.dto.ChannelDateDTO;
import com.jalrolix.vietteltvandroid.utils.DateTimeUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ChannelsDateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Prefix for each row's view tag, followed by its position.
     */
    public static final String TAG = "ChannelsDateAdapter";

    private LayoutInflater mInflater;
    private Context mContext;
    private List<ChannelDateDTO> mDates;
    private RecyclerView mRecyclerView;
    /**
     * selectedPosition starts at 0, so today is selected until something else is chosen; -1 means
     * no row is selected.
     */
    private int selectedPosition, prevSelectedPosition;
    private IChannelDateAdapter mListener;
    /**
     * Read through getPlayingDatePosition, so it has to be set before requestSelectPlayingDate.
     */
    private ChannelDTO mPlayingChannel;

    public ChannelsDateAdapter(Activity activity) {
        mInflater = LayoutInflater.from(activity);
        mContext = activity;

        init();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Kept for the view-holder lookups in changeSelection.
        mRecyclerView = recyclerView;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public ChannelDateDTO getItem(int position) {
        return mDates.get(position);
    }

    public int getPlayingDatePosition() {
        // The day count is used directly as a row index, since row i holds the day i days before
        // today.
        return DateTimeUtils.calculateElapsedDay(mPlayingChannel.getCurrentProgram().getStartTime());
    }

    public void setPlayingChannel(ChannelDTO channel) {
        mPlayingChannel = channel;
        // Rebinds every row so their styling is redrawn.
        notifyItemRangeChanged(0, getItemCount());
    }

    private void init() {
        mDates = new ArrayList<>();

        Calendar cal = Calendar.getInstance();
        // Starts a day ahead because each pass steps back one day before reading times, so the
        // first pass lands on today.
        cal.add(Calendar.DAY_OF_YEAR, 1);
        java.text.SimpleDateFormat sdfWeekDay = new java.text.SimpleDateFormat("EE", new Locale("vi", "VI"));
        java.text.SimpleDateFormat sdfDate = new java.text.SimpleDateFormat("dd/MM");

        long until, from;
        for (int i = 0; i < 7; i++) {
            // Until
            cal.set(Calendar.HOUR_OF_DAY, 23);
            cal.set(Calendar.MINUTE, 59);
            cal.set(Calendar.SECOND, 59);
            // Example: run on the 15th, the calendar starts at the 16th; pass 0 sets 23:59:59 and
            // steps to the 15th, so until is the 15th 23:59:59 and from the 15th 00:00:00; pass 1
            // gives the 14th.
            cal.add(Calendar.DAY_OF_YEAR, -1);
            until = cal.getTimeInMillis();

            // From
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            from = cal.getTimeInMillis();

            String weekDay = sdfWeekDay.format(new Date(from));
            // Any "Th " in the weekday label has its space removed.
            weekDay = weekDay.replace("Th ", "T");
            String date = sdfDate.format(new Date(from));
            // i is stored as the days-ago count that onBindViewHolder turns into today, yesterday
            // or N days ago.
            mDates.add(new ChannelDateDTO(weekDay, date, i, from, until));
        }
    }

    public void setListener(IChannelDateAdapter listener) {
        this.mListener = listener;
    }

    public void requestSelectPlayingDate() {
        // Rebinds all rows instead of calling changeSelection, so rows off screen are restyled
        // too.
        selectedPosition = getPlayingDatePosition();
        notifyItemRangeChanged(0, getItemCount());
    }

    public void clearSelection() {
        // -1 matches no position, so every row binds unselected.
        selectedPosition = -1;
        notifyItemRangeChanged(0, getItemCount());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_channel_date, parent, false);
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

            itemHolder.itemView.setTag(TAG + position);
            ChannelDateDTO date = mDates.get(position);

            // 0 and 1 get named labels; any other count, e.g. 3, is formatted into the days-ago
            // string.
            switch (date.getTimeAgo()) {
                case 0:
                    itemHolder.tvTimeAgo.setText(mContext.getString(R.string.today));
                    break;
                case 1:
                    itemHolder.tvTimeAgo.setText(mContext.getString(R.string.yesterday));
                    break;
                default:
                    itemHolder.tvTimeAgo.setText(String.format(mContext.getString(R.string.days_ago), date.getTimeAgo()));
                    break;
            }

            itemHolder.tvDate.setText(String.format(mContext.getString(R.string.date_details),
                    date.getWeekDay(), date.getDate()));

            // Only the selected row is marked selected and drawn at full opacity; others stay at
            // 0.6.
            itemHolder.itemView.setSelected(position == selectedPosition);
            itemHolder.tvDate.setAlpha(position == selectedPosition ? 1f : 0.6f);
            itemHolder.tvTimeAgo.setAlpha(position == selectedPosition ? 1f : 0.6f);
        }
    }

    @Override
    public int getItemCount() {
        return mDates.size();
    }

    /**
     * Restyles just the new and previous rows; a row not laid out returns null, is skipped, and
     * picks up the right style on its next bind.
     */
    private void changeSelection() {
        Holder selectedVh = (Holder) mRecyclerView.findViewHolderForAdapterPosition(selectedPosition);
        if (selectedVh != null) {
            selectedVh.itemView.setSelected(true);
            selectedVh.tvTimeAgo.setAlpha(1f);
            selectedVh.tvDate.setAlpha(1f);
        }

        Holder prevSelectedVh = (Holder) mRecyclerView.findViewHolderForAdapterPosition(prevSelectedPosition);
        if (prevSelectedVh != null) {
            prevSelectedVh.itemView.setSelected(false);
            prevSelectedVh.tvTimeAgo.setAlpha(0.6f);
            prevSelectedVh.tvDate.setAlpha(0.6f);
        }
    }

    public class Holder
            extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView tvTimeAgo;
        TextView tvDate;

        public Holder(View v) {
            super(v);

            v.setOnClickListener(this);
            tvTimeAgo = (TextView) v.findViewById(R.id.tvTimeAgo);
            tvDate      = (TextView) v.findViewById(R.id.tvDate);
            // Rows start dimmed to match the unselected styling in onBindViewHolder.
            tvTimeAgo.setAlpha(0.6f);
            tvDate.setAlpha(0.6f);

            // Nothing happens without a listener or when focus returns to the row already
            // selected, so the listener is not told twice.
            v.setOnFocusChangeListener((view, hasFocus) -> {
                if (hasFocus && mListener != null && getAdapterPosition() != selectedPosition) {
                    prevSelectedPosition = selectedPosition;
                    selectedPosition = getAdapterPosition();

                    changeSelection();
                    mListener.onItemSelected(selectedPosition);
                }
            });
        }

        @Override
        public void onClick(View v) {/* no-op */}
    }

    /**
     * itemId is the row position, which is also the days-ago count.
     */
    public interface IChannelDateAdapter {
        void onItemSelected(int itemId);
    }
}
