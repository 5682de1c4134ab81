/*
 * Lists the rental periods of one ProductDTO as rows showing each period's name and display text,
 * and tracks which row last gained focus. When a row's wrapper gains focus, the handler clears the
 * selected state on the previously focused row's wrapper, records the new position and reports
 * that period to the listener. A click on a wrapper reports the period together with its position.
 * The RecyclerView captured in onAttachedToRecyclerView is what the focus handler uses to find the
 * old row, so the adapter must be attached before any focus change.
 */
package com.jalrolix.vietteltvandroid.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrolix.vietteltvandroid.R;
import com.jalrolix.vietteltvandroid.pojo.dto.ProductDTO;
import com.jalrolix.vietteltvandroid.pojo.dto.RentalPeriodDTO;

public class ChildPackageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private IChildPackageAdapter mListener;
    private Activity mActivity;
    private LayoutInflater mInflater;
    private ProductDTO mProduct;
    private RecyclerView mRecyclerView;
    /**
     * Starts at 0, so getSelectedItem returns the first rental period until some row gains focus.
     */
    int selectedPosition;

    public ChildPackageAdapter(Activity context, ProductDTO product) {
        mActivity = context;
        mInflater = LayoutInflater.from(mActivity);
        mProduct = product;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Kept for the focus handler's lookup of the previously focused row; it stays null until
        // the adapter is attached.
        mRecyclerView = recyclerView;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public RentalPeriodDTO getSelectedItem() {
        // Indexes the product's rental periods with the last focused position, so the result
        // follows focus rather than clicks.
        return mProduct.getRentalPeriods().get(selectedPosition);
    }


    public void setListener(IChildPackageAdapter listener) {
        mListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = mInflater.inflate(R.layout.item_child_package, parent, false);
        Holder holder = new Holder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof Holder) {
            ((Holder) holder).tvName.setText(mProduct.getRentalPeriods().get(position).getName());
            ((Holder) holder).tvPackInfo.setText(mProduct.getRentalPeriods().get(position).getDisplay());
        }
    }

    @Override
    public int getItemCount() {
        return mProduct.getRentalPeriods().size();
    }

    public class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tvName;
        TextView tvPackInfo;
        LinearLayout llWrapper;

        public Holder(View v) {
            super(v);
            tvName = v.findViewById(R.id.tvName);
            tvPackInfo = v.findViewById(R.id.tvPackInfo);
            llWrapper = v.findViewById(R.id.llWrapper);
            llWrapper.setOnFocusChangeListener((view, b) -> {
                // Acts only when focus is gained and the holder has a bound position;
                // getAdapterPosition gives -1 while the row is unbound or a layout is pending.
                if (getAdapterPosition() >= 0 && b) {
                    RecyclerView.ViewHolder oldHolder = mRecyclerView.findViewHolderForAdapterPosition(selectedPosition);
                    // The old holder is null when that row is scrolled off or recycled, and then
                    // nothing is cleared.
                    if (oldHolder != null)
                        oldHolder.itemView.findViewById(R.id.llWrapper).setSelected(false);
                    selectedPosition = getAdapterPosition();
                    if (mListener != null)
                        mListener.onItemSelected(mProduct.getRentalPeriods().get(getAdapterPosition()));
                }
            });
            // Reads the position at click time, so the reported period and index match the row's
            // current place in the adapter.
            llWrapper.setOnClickListener((view) -> mListener.onItemClicked(mProduct.getRentalPeriods().get(getAdapterPosition()), getAdapterPosition()));
        }

        @Override
        public void onClick(View view) {
        }
    }

    public interface IChildPackageAdapter {
        void onItemClicked(RentalPeriodDTO obj, int position);

        void onItemSelected(RentalPeriodDTO obj);
    }
}
