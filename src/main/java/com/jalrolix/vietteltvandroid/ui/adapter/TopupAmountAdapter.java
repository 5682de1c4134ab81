/*
 * Lists the predefined top-up amounts of a TopupAmountDTO as text rows and passes the clicked one
 * to an ITopupAmountAdapter given at construction. Each bind and each getItemCount call reads
 * getPredefinedAmount() from the DTO again, so the rows follow that list as long as the adapter is
 * notified after it changes.
 */
package com.jalrolix.vietteltvandroid.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalrolix.vietteltvandroid.R;
import com.jalrolix.vietteltvandroid.pojo.dto.TopupAmountDTO;
import com.jalrolix.vietteltvandroid.utils.AppUtils;

public class TopupAmountAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tvName;

        public Holder(View v) {
            super(v);
            tvName = v.findViewById(R.id.tvName);

            // Passes the raw string from the list, not the formatted price shown, together with
            // its adapter position.
            tvName.setOnClickListener(view -> mListener.onItemClicked(mTopupAmountDTO.getPredefinedAmount().get(getAdapterPosition()), getAdapterPosition()));
        }

        @Override
        public void onClick(View v) {
        }
    }

    private Activity mActivity;
    private LayoutInflater mInflater;
    /**
     * Kept by reference; its predefined amount list is the adapter's only data source.
     */
    private TopupAmountDTO mTopupAmountDTO;
    private ITopupAmountAdapter mListener;

    /**
     * The listener is taken here and never replaced; clicks call it without a null check.
     */
    public TopupAmountAdapter(Activity mActivity, TopupAmountDTO topupAmountDTO, ITopupAmountAdapter listener) {
        this.mActivity = mActivity;
        this.mInflater = LayoutInflater.from(this.mActivity);
        this.mTopupAmountDTO = topupAmountDTO;
        mListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        View view = mInflater.inflate(R.layout.item_topup_amount, viewGroup, false);
        Holder holder = new Holder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof Holder) {
            String amount = mTopupAmountDTO.getPredefinedAmount().get(position);
            // Numeric amounts are shown as formatted prices, anything else as-is
            if (AppUtils.isDouble(amount))
                ((Holder) viewHolder).tvName.setText(AppUtils.formatPrice(Double.parseDouble(amount)));
            else
                ((Holder) viewHolder).tvName.setText(amount);
        }
    }

    @Override
    public int getItemCount() {
        return mTopupAmountDTO.getPredefinedAmount().size();
    }

    public interface ITopupAmountAdapter {
        void onItemClicked(String amount, int position);
    }
}
