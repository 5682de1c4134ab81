/*
 * Shows the names of the ProductDTO packages that pass isValidatePackage, one TextView per row,
 * and forwards focus and clicks on a name to an IPackageAdapter. The list is filtered once in the
 * constructor, so every position, including those given to listeners and to getItemAt, indexes the
 * filtered list rather than the list passed in.
 */
package com.jalrolix.vietteltvandroid.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalrolix.vietteltvandroid.R;
import com.jalrolix.vietteltvandroid.pojo.dto.ProductDTO;

import java.util.ArrayList;
import java.util.List;

public class PackageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tvName;

        public Holder(View v) {
            super(v);
            tvName = v.findViewById(R.id.tvName);
            tvName.setOnClickListener(this);

            tvName.setOnFocusChangeListener((view, hasFocus) -> {
                // Focus reports only the product; NO_POSITION is skipped so a detached row does
                // not index the list with -1.
                if (hasFocus && getAdapterPosition() != RecyclerView.NO_POSITION) mListener.onItemSelected(mProducts.get(getAdapterPosition()));
            });

            // Clicks report the product together with its index in the filtered list.
            tvName.setOnClickListener(view -> mListener.onItemClicked(mProducts.get(getAdapterPosition()), getAdapterPosition()));
        }

        @Override
        public void onClick(View v) {
        }
    }

    private LayoutInflater mInflater;
    private List<ProductDTO> mProducts;
    /**
     * Stays null until setListener is called, and both handlers call it without a null check, so
     * it must be set before any row takes focus or is clicked.
     */
    private IPackageAdapter mListener;

    public PackageAdapter(Activity mActivity, List<ProductDTO> packs) {
        this.mInflater = LayoutInflater.from(mActivity);
        this.mProducts = new ArrayList<>();

        // Keep only valid packages
        for (ProductDTO product : packs) {
            if (product.isValidatePackage()) {
                mProducts.add(product);
            }
        }
    }

    public ProductDTO getItemAt(int position) {
        return mProducts.get(position);
    }

    public void setListener(IPackageAdapter listener) {
        this.mListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        View view = mInflater.inflate(R.layout.item_package, viewGroup, false);
        Holder holder = new Holder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof Holder) {
            ((Holder) viewHolder).tvName.setText(mProducts.get(position).getName());
        }
    }

    @Override
    public int getItemCount() {
        return mProducts.size();
    }

    public interface IPackageAdapter {
        void onItemClicked(ProductDTO product, int position);
        void onItemSelected(ProductDTO product);
    }
}
