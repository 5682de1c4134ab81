/*
 * Splits the program list into groups of 20 episodes, with one row per group labelled by its first
 * and last episode numbers. When a group other than the current one gains focus, the handler asks
 * the hosting MovieDetailActivity to load that group's episodes, stores the index and rebinds
 * every row. Binding marks only the stored group as selected. The activity passed in must be a
 * MovieDetailActivity, because the focus handler casts it.
 */
package com.jalrolix.vietteltvandroid.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalrolix.vietteltvandroid.R;
import com.jalrolix.vietteltvandroid.pojo.dto.ProgramDTO;
import com.jalrolix.vietteltvandroid.ui.detail.MovieDetailActivity;

import java.util.List;

public class EpisodeGroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<ProgramDTO> mPrograms;
    private int selectedPosition;

    private Activity mActivity;
    private RecyclerView mRecyclerView;
    private LayoutInflater mInflater;

    public EpisodeGroupAdapter(Activity activity, List<ProgramDTO> list) {
        mActivity = activity;
        mInflater = LayoutInflater.from(mActivity);
        mPrograms = list;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = mInflater.inflate(R.layout.row_episode_group, parent, false);
        Holder holder = new Holder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof Holder) {
            ((Holder) holder).itemView.setSelected(position == selectedPosition);
            int startIndex = position * 20;
            // With 45 programs, group 0 spans indexes 0 to 19 and group 2 spans 40 to 44, because
            // 60 is not below 45.
            int endIndex = ((position + 1) * 20 < mPrograms.size()) ? ((position + 1) * 20 - 1) : mPrograms.size() - 1;
            ((Holder) holder).tvContent.setText(mPrograms.get(startIndex).getCurrentEpisode() + " - " + mPrograms.get(endIndex).getCurrentEpisode());
        }
    }

    @Override
    public int getItemCount() {
        // Rounds up: 45 programs give 3 groups, 40 give 2 and 0 give 0.
        return mPrograms.size() % 20 == 0 ? mPrograms.size() / 20 : mPrograms.size() / 20 + 1;
    }

    public View getSelectedView() {
        // Requires the adapter to be attached and the selected row to have a laid-out holder.
        return mRecyclerView.findViewHolderForAdapterPosition(selectedPosition).itemView;
    }

    public class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tvContent;

        public Holder(View v) {
            super(v);
            tvContent = (TextView) v.findViewById(R.id.tvEpisodeGroup);
            tvContent.setTag(EpisodeGroupAdapter.class.getSimpleName());
            v.setOnFocusChangeListener((view, b) -> {
                // Reacts only to gaining focus on a different group, so refocusing the current
                // group does not reload its episodes.
                if (b && selectedPosition != getAdapterPosition()) {
                    ((MovieDetailActivity) mActivity).updateEpisodes(getAdapterPosition());
                    selectedPosition = getAdapterPosition();
                    // Rebinds every row so the previous group loses its selected state and the new
                    // one gains it.
                    notifyItemRangeChanged(0, getItemCount());
                }
            });
        }

        @Override
        public void onClick(View view) {
        }
    }
}
