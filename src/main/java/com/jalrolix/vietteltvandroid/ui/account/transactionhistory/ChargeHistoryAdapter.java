/*
 * Shows each ChargeInfoDTO of the list passed to refreshList as one row. It inflates a holder for
 * each row it creates and fills that holder's three text views on each bind.
 */
package com.jalrolix.vietteltvandroid.ui.account.transactionhistory;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalrolix.vietteltvandroid.R;
import com.jalrolix.vietteltvandroid.base.list.BaseAdapter;
import com.jalrolix.vietteltvandroid.base.list.BaseViewHolder;
import com.jalrolix.vietteltvandroid.pojo.dto.ChargeInfoDTO;
import com.jalrolix.vietteltvandroid.utils.AppUtils;
import com.jalrolix.vietteltvandroid.utils.DateTimeUtils;

/**
 * The wallet's charges, one row each: date, source and amount.
 */
public class ChargeHistoryAdapter extends BaseAdapter<ChargeInfoDTO, ChargeHistoryAdapter.ItemHolder> {

    public ChargeHistoryAdapter(Context context) {
        super(context);
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so the RecyclerView adds the row itself.
        return new ItemHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_charge_history, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        holder.bindView(getItem(position), position);
    }

    /**
     * Not static, so getContext in bindView is the adapter's context.
     */
    public class ItemHolder extends BaseViewHolder<ChargeInfoDTO> {
        private TextView tvDate;
        private TextView tvSource;
        private TextView tvAmount;

        public ItemHolder(View itemView) {
            super(itemView);
            // The views are looked up once per holder and reused for every item the holder later
            // shows.
            tvDate = itemView.findViewById(R.id.tvDate);
            tvSource = itemView.findViewById(R.id.tvSource);
            tvAmount = itemView.findViewById(R.id.tvAmount);
        }

        @Override
        public void bindView(ChargeInfoDTO item, int position) {
            // The charge date is converted from UTC and shown as day/month/year followed by
            // 24-hour time.
            tvDate.setText(DateTimeUtils.getDateFromUTC(item.getChargeDate(), "dd/MM/yyyy HH:mm"));
            tvSource.setText(item.getSource());
            // The amount is formatted by AppUtils and put into the currency string resource.
            tvAmount.setText(getContext().getString(R.string.vietnam_dong_money, AppUtils.formatPrice(item.getValue())));
        }
    }
}
