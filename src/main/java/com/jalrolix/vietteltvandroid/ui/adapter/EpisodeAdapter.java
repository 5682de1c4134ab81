/*
 * Shows one page of at most 20 episodes out of a longer list, and setPage moves the page and
 * rebinds. Every lookup offsets the row position by page * 20 to reach the full list. The row
 * helpers treat the grid as rows of 10 for D-pad navigation. Focus records the page-local position
 * and reports the episode id, and a click reports the id as chosen.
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

import java.util.List;

public class EpisodeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private EpisodeAdapterListener mListener;
    private List<ProgramDTO> arrFilms;
    /**
     * Holds a position within the current page, not an index into arrFilms.
     */
    private int selectedPosition = 0;

    private int page;

    private Activity mActivity;
    private LayoutInflater mInflater;

    public EpisodeAdapter(Activity activity, List<ProgramDTO> list) {
        mActivity = activity;
        mInflater = LayoutInflater.from(mActivity);
        arrFilms = list;
    }

    public void setPage(int page) {
        this.page = page;
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setListener(EpisodeAdapterListener listener) {
        mListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = mInflater.inflate(R.layout.row_episode, parent, false);
        Holder holder = new Holder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof Holder) {
            // For example, page 2 and position 3 read arrFilms index 43.
            ProgramDTO obj = arrFilms.get((page * 20) + position);
            Holder vh = (Holder) holder;
            vh.tvContent.setText(String.format(mActivity.getString(R.string.episode_sequence), "" + obj.getCurrentEpisode()));
            // The tag holds the page-local position, not the list index.
            vh.itemView.setTag(position);
        }
    }

    @Override
    public int getItemCount() {
        // Returns the items left on this page, capped at 20; for example, 45 episodes give 20 on
        // page 0 and 5 on page 2.
        return (arrFilms.size() - page * 20) < 20 ? (arrFilms.size() - page * 20) : 20;
    }

    public int getNumberOfRows() {
        // Rows hold 10 items and a partial row is counted, for example 20 items give 2 rows
        // and 15 give 2.
        return (getItemCount() + 9) / 10;
    }

    public int getCurrentRow(int position) {
        // Rows hold 10 items, so position 15 is in row 1.
        return position / 10;
    }

    public boolean isLastRow(int position) {
        // With 15 items there are 2 rows, so position 12 (row 1) is in the last row.
        return getCurrentRow(position) == getNumberOfRows() - 1;
    }

    public boolean isFirstRow(int position) {
        return getCurrentRow(position) == 0;
    }

    public class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tvContent;

        public Holder(View v) {
            super(v);
            tvContent = (TextView) v.findViewById(R.id.tvEpisode);
            v.setOnClickListener(this);
            v.setOnFocusChangeListener((view, b) -> {
                int position = getAdapterPosition();
                // Skips focus events on a holder that has no bound position.
                if (position == RecyclerView.NO_POSITION) return;
                selectedPosition = position;
                mListener.onEpisodeFocused(arrFilms.get((page * 20) + position).getId());
            });
        }

        /**
         * Only clicks on the whole row count; it adds the page offset the same way binding does.
         */
        @Override
        public void onClick(View view) {
            if (view == itemView) {
                int position = getAdapterPosition();
                ProgramDTO obj = arrFilms.get((page * 20) + position);
                if (mListener != null)
                    mListener.onEpisodeChosen(obj.getId());
            }
        }
    }

    public interface EpisodeAdapterListener {
        void onEpisodeChosen(String id);

        void onEpisodeFocused(String id);
    }
}
