/*
 * Displays the account's main and bonus balances and a list of charge history entries. It switches
 * to a no-history placeholder when the list is null or empty. The owner is told through
 * OnChildFragmentStateChangedListener once the view is ready and then pushes data in with
 * showData. Balances are shown as spannable text in which the amount stands out.
 */
package com.jalrolix.vietteltvandroid.ui.account.transactionhistory;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.jalrolix.vietteltvandroid.R;
import com.jalrolix.vietteltvandroid.base.fragment.BaseNormalFragment;
import com.jalrolix.vietteltvandroid.pojo.dto.ChargeHistoryDTO;
import com.jalrolix.vietteltvandroid.utils.AppUtils;

public class ChargeHistoryFragment extends BaseNormalFragment {
    @BindView(R.id.tvMainBalance)
    TextView tvMainBalance;
    @BindView(R.id.tvBonusBalance)
    TextView tvBonusBalance;
    @BindView(R.id.tvNoHistory)
    View tvNoHistory;
    @BindView(R.id.rvChargeHistory)
    RecyclerView rvChargeHistory;
    /**
     * Read only in onViewCreated, so it must be set before the view is created or the owner is
     * never notified.
     */
    private OnChildFragmentStateChangedListener mOnChildFragmentStateChangedListener;

    private ChargeHistoryAdapter mAdapter;

    public void setOnChildFragmentStateChangedListener(OnChildFragmentStateChangedListener onChildFragmentStateChangedListener) {
        this.mOnChildFragmentStateChangedListener = onChildFragmentStateChangedListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_charge_history;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initRecyclerViews();

        // Runs after initRecyclerViews, so mAdapter already exists if the listener responds by
        // calling showData.
        if (mOnChildFragmentStateChangedListener != null)
            mOnChildFragmentStateChangedListener.onCreated();
    }

    public void showData(ChargeHistoryDTO chargeHistoryDTO) {
        // Both balances are updated on every call, whether or not there is any history, and
        // getAccountWalletInfo must be non-null.
        tvMainBalance.setText(getSpannableMoney(chargeHistoryDTO.getAccountWalletInfo().getMainBalance()));
        tvBonusBalance.setText(getSpannableMoney(chargeHistoryDTO.getAccountWalletInfo().getBonusBalance()));

        // Null and empty history are handled alike: the placeholder shows and the list hides.
        // Otherwise the entries are passed to the adapter's refreshList.
        if (chargeHistoryDTO.getHistory() == null || chargeHistoryDTO.getHistory().isEmpty()) {
            tvNoHistory.setVisibility(View.VISIBLE);
            rvChargeHistory.setVisibility(View.GONE);
        } else {
            tvNoHistory.setVisibility(View.GONE);
            rvChargeHistory.setVisibility(View.VISIBLE);
            mAdapter.refreshList(chargeHistoryDTO.getHistory());
        }
    }

    private void initRecyclerViews() {
        rvChargeHistory.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new ChargeHistoryAdapter(getActivity());
        rvChargeHistory.setAdapter(mAdapter);
    }

    private Spannable getSpannableMoney(long amount) {
        // The amount is formatted with AppUtils.formatPrice inside the vietnam_dong_money string.
        // Colour, 1.5x size and bold are then applied from index 0 up to the first " V", which
        // leaves the text from that marker on unstyled.
        String balanceStr = getString(R.string.vietnam_dong_money, AppUtils.formatPrice(amount));
        Spannable spannableText = new SpannableString(balanceStr);
        int endOfPrice = balanceStr.indexOf(" V");
        spannableText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.balance_color)), 0, endOfPrice, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableText.setSpan(new RelativeSizeSpan(1.5f), 0, endOfPrice, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableText.setSpan(new StyleSpan(Typeface.BOLD), 0, endOfPrice, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableText;
    }

    private boolean requestFocus() {
        if (mAdapter.getItemCount() > 0) {
            rvChargeHistory.findViewHolderForAdapterPosition(0).itemView.requestFocus();
            return true;
        }
        return false;
    }
}
