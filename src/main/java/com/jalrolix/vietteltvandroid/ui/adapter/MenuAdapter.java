/*
 * Shows menu entries as focusable rows: focus reports the entry, and a click records its position
 * and reports it as clicked. After each bind, a one-shot layout listener records the row's size
 * for getRowHeight and getRowWidth. Both sizes stay 0 until some row has been laid out.
 */
package com.jalrolix.vietteltvandroid.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.jalrolix.vietteltvandroid.R;
import com.jalrolix.vietteltvandroid.pojo.dto.MenuDTO;

import java.util.List;

public class MenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private IMenuAdapter mListener;
    private List<MenuDTO> mArrMenu;
    private int rowHeight;
    private int rowWidth;
    private int actualSize;

    private LayoutInflater mInflater;
    private Context mContext;
    private int selectedPosition;

    public MenuAdapter(Context context, List<MenuDTO> list) {
        mContext = context;
        mArrMenu = list;
        // Fixed at construction; later changes to the list's size are not reflected here.
        actualSize = mArrMenu.size();
        this.mInflater = LayoutInflater.from(mContext);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setListener(IMenuAdapter listener) {
        mListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = mInflater.inflate(R.layout.item_menu, parent, false);
        Holder holder = new Holder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof Holder) {
            Holder vh = (Holder) holder;
            // The position is reduced modulo the size captured at construction; while the list is
            // unchanged it equals the adapter position.
            position = position % actualSize;
            vh.tvContent.setText(mArrMenu.get(position).getName());
        }
        // Registered on every bind; it removes itself after the first layout, so the sizes reflect
        // the most recently laid-out row.
        holder.itemView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                rowHeight = holder.itemView.getHeight();
                rowWidth = holder.itemView.getWidth();
                holder.itemView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    public int getRowHeight() {
        return rowHeight;
    }

    public int getRowWidth() {
        return rowWidth;
    }

    @Override
    public int getItemCount() {
        return mArrMenu.size();
    }

    public class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tvContent;

        public Holder(View v) {
            super(v);
            tvContent = (TextView) v.findViewById(R.id.tvContent);
            itemView.setOnFocusChangeListener((view, hasFocus) -> {
                // Uses the raw adapter position, without the modulo applied when binding.
                if (hasFocus && mListener != null && getAdapterPosition() != RecyclerView.NO_POSITION)
                    mListener.onItemSelected(mArrMenu.get(getAdapterPosition()));
            });
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (view == itemView) {
                // Only a click updates selectedPosition; focus changes do not.
                selectedPosition = getAdapterPosition();
                if (mListener != null)
                    mListener.onItemClicked(mArrMenu.get(getAdapterPosition()));
            }
        }
    }

    public interface IMenuAdapter {
        void onItemClicked(MenuDTO obj);

        void onItemSelected(MenuDTO obj);
    }
}
