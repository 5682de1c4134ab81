/*
 * Renders ItemInfo entries as title and content rows, taking the items from BaseAdapter's getItem.
 * Each bind shows a field only when its text is non-empty.
 */
package com.jalrolix.vietteltvandroid.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalrolix.vietteltvandroid.R;
import com.jalrolix.vietteltvandroid.base.list.BaseAdapter;
import com.jalrolix.vietteltvandroid.base.list.BaseViewHolder;
import com.jalrolix.vietteltvandroid.pojo.model.ItemInfo;
import com.jalrolix.vietteltvandroid.widgets.GemBoldTextView;

public class InfoAdapter extends BaseAdapter<ItemInfo, InfoAdapter.ItemHolder> {

    public InfoAdapter(Context context) {
        super(context);
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_streaming_info, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        // Delegates to the holder with the item BaseAdapter stores at this position.
        holder.bindView(getItem(position), position);
    }

    public class ItemHolder extends BaseViewHolder<ItemInfo> {
        private GemBoldTextView tvTitle;
        private GemBoldTextView tvContent;

        public ItemHolder(View itemView) {
            super(itemView);
            tvTitle = (GemBoldTextView) itemView.findViewById(R.id.tv_title);
            tvContent = (GemBoldTextView) itemView.findViewById(R.id.tv_content);
        }

        @Override
        public void bindView(ItemInfo item, int position) {
            // An empty title is made INVISIBLE rather than GONE, so the row keeps its space; the
            // text left from a recycled row stays in place but is hidden.
            if (!TextUtils.isEmpty(item.getTitle())) {
                tvTitle.setText(item.getTitle());
                tvTitle.setVisibility(View.VISIBLE);
            } else
                tvTitle.setVisibility(View.INVISIBLE);
            // Content follows the same rule as the title, independently of it.
            if (!TextUtils.isEmpty(item.getContent())) {
                tvContent.setText(item.getContent());
                tvContent.setVisibility(View.VISIBLE);
            } else
                tvContent.setVisibility(View.INVISIBLE);
        }
    }
}
