/*
 * Lists ProgramDTO items as numbered rows, each with a selection box that the user toggles by
 * clicking, so several items can be picked at once. The chosen state is kept in two places that
 * the click handler updates together: the isChosen flag on each DTO, which onBindViewHolder reads
 * to draw the box, and mChosenContents, which getChosenList hands out. Focus changes redraw the
 * box as focused or normal and report the position through OnCategoryChosen. refreshList replaces
 * the rows, removeElementFromList drops one, and refreshChosenList clears every flag and the
 * chosen list.
 */
package com.jalrolix.vietteltvandroid.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jalrolix.vietteltvandroid.R;
import com.jalrolix.vietteltvandroid.pojo.dto.ProgramDTO;
import com.jalrolix.vietteltvandroid.widgets.GemTextView;

import java.util.ArrayList;
import java.util.List;

public class MyContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Holds one row; its listeners look up the DTO by getAdapterPosition when the event fires, so
     * they still hit the right item after rows are removed or shifted.
     */
    public class Holder extends RecyclerView.ViewHolder {
        GemTextView tvTitle;
        RelativeLayout rootLayout;
        ImageView ivSelectionBox;


        public Holder(View v) {
            super(v);

            tvTitle = v.findViewById(R.id.tv_content_title);
            rootLayout = v.findViewById(R.id.item_my_playlist);
            ivSelectionBox = v.findViewById(R.id.iv_selection);


            rootLayout.setOnFocusChangeListener((view, hasFocus) -> {
                int position = getAdapterPosition();
                // A row that is being removed or not yet laid out has NO_POSITION (-1), and
                // mContents.get(-1) would throw.
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                ProgramDTO myContent = mContents.get(position);

                // A chosen item keeps the selected icon whether or not it has focus; only unchosen
                // items switch between the focused and normal icons.
                if (hasFocus) {
                    if (!myContent.isChosen()) {
                        ivSelectionBox.setBackgroundResource(R.drawable.ic_selection_focused);
                    } else {
                        ivSelectionBox.setBackgroundResource(R.drawable.ic_selection_selected);
                    }

                    // mListener is called without a null check, so setListener must run before any
                    // row can take focus.
                    mListener.onItemFocus(position);
                } else {
                    if (!myContent.isChosen()) {
                        ivSelectionBox.setBackgroundResource(R.drawable.ic_selection_normal);
                    } else {
                        ivSelectionBox.setBackgroundResource(R.drawable.ic_selection_selected);
                    }
                }
            });

            rootLayout.setOnClickListener(view -> {
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    ProgramDTO myContent = mContents.get(position);

                // Toggle the chosen state of the clicked item
                if (!myContent.isChosen()) {
                    myContent.setChosen(true);
                    ivSelectionBox.setBackgroundResource(R.drawable.ic_selection_selected);
                    // The contains check keeps at most one entry per item in mChosenContents, as
                    // judged by ProgramDTO equality.
                    if (!mChosenContents.contains(myContent)) {
                        mChosenContents.add(myContent);
                    }
                } else {
                    myContent.setChosen(false);
                    // The row still has focus after the click, so an unchosen item goes back to
                    // the focused icon rather than the normal one.
                    ivSelectionBox.setBackgroundResource(R.drawable.ic_selection_focused);
                    if (mChosenContents.contains(myContent)) {
                        mChosenContents.remove(myContent);
                    }
                }
                // Writes the same object back at its index; the flag change above already lives on
                // that object.
                mContents.set(position, myContent);

            });
        }


    }

    private Context mContext;
    private LayoutInflater mInflater;
    private List<ProgramDTO> mContents;
    private List<ProgramDTO> mChosenContents;

    private OnCategoryChosen mListener;


    public MyContentAdapter(Context context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(this.mContext);
        this.mContents = new ArrayList<>();
        this.mChosenContents = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_mycontent_playlist, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof Holder) {
            if (position == 0) {
                // The first row's up target and the last row's down target are the row itself, so
                // D-pad up or down stops at the ends of the list instead of leaving it; with a
                // single row only the first branch runs.
                holder.itemView.setNextFocusUpId(holder.itemView.getId());
                holder.itemView.setNextFocusDownId(0);
            } else if (position == getItemCount() - 1) {
                holder.itemView.setNextFocusUpId(0);
                holder.itemView.setNextFocusDownId(holder.itemView.getId());
            } else {
                holder.itemView.setNextFocusDownId(0);
                holder.itemView.setNextFocusUpId(0);
            }

            // Numbers are one-based: position 0 with title News shows "1. News".
            String title = (position + 1) + ". " + mContents.get(position).getTitle();
            ((Holder) holder).tvTitle.setText(title);

            // Recycled views may still show another row's icon, so the box is redrawn from the DTO
            // flag on every bind.
            if (mContents.get(position).isChosen()) {
                ((Holder) holder).ivSelectionBox.setBackgroundResource(R.drawable.ic_selection_selected);
            } else {
                ((Holder) holder).ivSelectionBox.setBackgroundResource(R.drawable.ic_selection_normal);
            }

        }
    }

    public void setListener(MyContentAdapter.OnCategoryChosen listener) {
        this.mListener = listener;
    }

    @Override
    public int getItemCount() {
        return mContents.size();
    }

    public void refreshList(List<ProgramDTO> list) {
        mContents.clear();
        mContents.addAll(list);
        notifyDataSetChanged();
    }

    public void removeElementFromList(int position) {
        if (position != RecyclerView.NO_POSITION) {
            ProgramDTO removed = mContents.remove(position);
            // Only the removed entry leaves the chosen list; the others keep their chosen flag.
            mChosenContents.remove(removed);
            notifyItemRemoved(position);
            // Rebinds the rows from the removed index onward so their numbers shift down: removing
            // index 1 of four rows turns "3. X" into "2. X".
            notifyItemRangeChanged(position, getItemCount());
        }
    }


    public List<ProgramDTO> getChosenList() {
        // Returns the adapter's own list, not a copy, so later clicks change what the caller
        // holds.
        return mChosenContents;
    }

    public List<ProgramDTO> getContents() {
        return mContents;
    }

    public void refreshChosenList() {
        // Clears the flag on every DTO and then empties the chosen list; no notify call follows,
        // so the boxes on screen keep their icons until the rows are rebound.
        for (int i = 0; i < mContents.size(); i++) {
            if (mContents.get(i).isChosen()) {
                mContents.get(i).setChosen(false);
            }
        }

        mChosenContents.clear();
    }

    /**
     * Receives the position of each row that gains focus.
     */
    public interface OnCategoryChosen {
        void onItemFocus(int position);
    }
}
