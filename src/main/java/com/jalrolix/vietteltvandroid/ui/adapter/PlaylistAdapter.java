/*
 * Renders ItemPlaylist titles in one of two row layouts, chosen by the resource id given to the
 * constructor, and that layout decides the behaviour. With item_playlist, a click reports the
 * item's playlist type and focus enlarges the row and its title. With item_playlist_2, focus
 * itself selects the row: mCurrentSelectedPosition moves to it, the old value is kept in
 * mPreselectedPostition, changeSelection moves the yellow line between the visible rows, and
 * onItemSelected reports the new position. onBindViewHolder draws the line from
 * mCurrentSelectedPosition, so rows bound later match.
 */
package com.jalrolix.vietteltvandroid.ui.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalrolix.vietteltvandroid.R;
import com.jalrolix.vietteltvandroid.pojo.model.ItemPlaylist;
import com.jalrolix.vietteltvandroid.widgets.GemTextView;

import java.util.List;

public class PlaylistAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TAG = PlaylistAdapter.class.getModifiers();
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Held by reference, not copied; changes the caller makes show up once the adapter is
     * notified.
     */
    private List<ItemPlaylist> mCategories;
    private OnCategoryChosen mListener;

    /**
     * Starts at NO_POSITION, so no row shows the yellow line until one gains focus.
     */
    private int mCurrentSelectedPosition = RecyclerView.NO_POSITION;
    private int mPreselectedPostition = RecyclerView.NO_POSITION;
    /**
     * Set when the adapter is attached; changeSelection needs it to find the visible holders.
     */
    private RecyclerView mRecyclerView;

    private int mLayoutResourceId;

    public PlaylistAdapter(Context context, List<ItemPlaylist> categories, int layoutResId) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(this.mContext);
        this.mCategories = categories;

        this.mLayoutResourceId = layoutResId;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
    }

    public int getCurrentSelectedPosition() {
        return mCurrentSelectedPosition;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(mLayoutResourceId, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof Holder) {
            // The first row's up target and the last row's down target are the row itself, which
            // keeps D-pad focus inside the list; with a single row only the first branch runs.
            if (position == 0) {
                holder.itemView.setNextFocusUpId(holder.itemView.getId());
                holder.itemView.setNextFocusDownId(0);
            } else if (position == getItemCount() - 1) {
                holder.itemView.setNextFocusUpId(0);
                holder.itemView.setNextFocusDownId(holder.itemView.getId());
            } else {
                holder.itemView.setNextFocusDownId(0);
                holder.itemView.setNextFocusUpId(0);
            }

            ((Holder) holder).tvTitle.setText(mCategories.get(position).getTitle());
            // A recycled row may still show another row's line, so the line is reset on every bind
            // from the selected position.
            if (((Holder) holder).ivLine != null) {
                ((Holder) holder).ivLine.setBackgroundResource(position == mCurrentSelectedPosition
                        ? R.drawable.bg_line_yellow : R.drawable.bg_line_transparent);
            }
        }
    }

    public void setListener(OnCategoryChosen listener) {
        this.mListener = listener;
    }

    @Override
    public int getItemCount() {
        return mCategories.size();
    }

    public interface OnCategoryChosen {
        /**
         * onItemCLick comes only from item_playlist rows, and onItemSelected only from
         * item_playlist_2 rows.
         */
        void onItemCLick(String playListType);

        void onItemSelected(int position, String playListType);
    }

    public class Holder extends RecyclerView.ViewHolder {
        GemTextView tvTitle;
        LinearLayout rootLayout;
        ImageView ivLine;

        public Holder(View v) {
            super(v);

            tvTitle = v.findViewById(R.id.tv_title);
            rootLayout = v.findViewById(R.id.item_playlist);

            // Only item_playlist_2 has the line view; in item_playlist rows ivLine stays null.
            if (mLayoutResourceId == R.layout.item_playlist_2) {
                ivLine = v.findViewById(R.id.iv_line);
            }

            rootLayout.setOnClickListener(view -> {
                // Clicks do nothing in item_playlist_2 rows, where focus alone selects.
                if (mLayoutResourceId == R.layout.item_playlist) {
                    int position = getAdapterPosition();

                    ItemPlaylist itemPlaylist = mCategories.get(position);
                    if (mListener != null)
                        mListener.onItemCLick(itemPlaylist.getPlayListType());
                }
            });


            rootLayout.setOnFocusChangeListener((view, hasFocus) -> {
                switch (mLayoutResourceId) {
                    case R.layout.item_playlist:
                        if (hasFocus) {
                            rootLayout.setBackgroundResource(R.drawable.bg_item_playlist_selection);
                            rootLayout.animate().scaleX(1.2f).scaleY(1.2f).setDuration(200).start();
                            tvTitle.animate().scaleX(1.2f).scaleY(1.2f).setDuration(200).start();
                        } else {
                            rootLayout.setBackgroundResource(R.drawable.bg_item_playlist_normal);
                            rootLayout.animate().scaleX(1f).scaleY(1f).setDuration(200).start();
                            tvTitle.animate().scaleX(1f).scaleY(1f).setDuration(200).start();
                        }

                        break;

                    case R.layout.item_playlist_2:
                        if (hasFocus) {
                            // Without a listener the selection does not move, though the text is
                            // still restyled below.
                            if (mListener != null) {
                                // Refocusing the row that is already selected, or a row with no
                                // adapter position, changes nothing and sends no callback.
                                // Example: with row 2 selected and focus moving to row 3, the
                                // previous position becomes 2 and the current 3, row 3's line
                                // turns yellow, row 2's clears, and the listener gets 3 with that
                                // item's type.
                                if (getAdapterPosition() != RecyclerView.NO_POSITION && getAdapterPosition() != mCurrentSelectedPosition) {
                                    mPreselectedPostition = mCurrentSelectedPosition;
                                    mCurrentSelectedPosition = getAdapterPosition();

                                    PlaylistAdapter.this.changeSelection();
                                    ItemPlaylist itemPlaylist = mCategories.get(mCurrentSelectedPosition);
                                    mListener.onItemSelected(mCurrentSelectedPosition, itemPlaylist.getPlayListType());
                                }
                            }
                            // A pivot of 0 scales the title from its left edge, so it grows to the
                            // right.
                            tvTitle.setPivotX(0);
                            tvTitle.animate().scaleX(1.2f).scaleY(1.2f).setDuration(200).start();
                            tvTitle.setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
                        } else {

                            tvTitle.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                            tvTitle.animate().scaleX(1f).scaleY(1f).setDuration(200).start();
                        }
                        break;
                }
            });
        }
    }

    // Highlights the line of the current item and clears the previous one
    private void changeSelection() {
        // findViewHolderForAdapterPosition returns null for rows that are not laid out, including
        // NO_POSITION on the first selection; such rows get their line from onBindViewHolder when
        // they are shown. Holders found here come from item_playlist_2 focus, so their ivLine is
        // set.
        Holder selectedVh = (Holder) mRecyclerView.findViewHolderForAdapterPosition(mCurrentSelectedPosition);
        if (selectedVh != null) {
            selectedVh.ivLine.setBackgroundResource(R.drawable.bg_line_yellow);
        }

        Holder prevSelectedVh = (Holder) mRecyclerView.findViewHolderForAdapterPosition(mPreselectedPostition);
        if (prevSelectedVh != null) {
            prevSelectedVh.ivLine.setBackgroundResource(R.drawable.bg_line_transparent);
        }

    }
}
