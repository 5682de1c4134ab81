/*
 * Shows the cached wallet balances and a horizontal list of top-up amounts, then moves the user on
 * when an amount is picked. The cached balance is read in onCreate. The UI is set up and a fetch
 * is requested in onActivityCreated. The presenter later calls fetchAmountsCallback with either a
 * DTO or an error message. Picking the last list entry opens manual amount input; any other entry
 * opens phone number input with the chosen amount as an argument.
 */
package com.jalrolix.vietteltvandroid.ui.topup.phone.amountselection;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalrolix.vietteltvandroid.R;
import com.jalrolix.vietteltvandroid.base.fragment.BaseFragment;
import com.jalrolix.vietteltvandroid.pojo.dto.TopupAmountDTO;
import com.jalrolix.vietteltvandroid.pojo.response.InquireWalletResponse;
import com.jalrolix.vietteltvandroid.ui.adapter.TopupAmountAdapter;
import com.jalrolix.vietteltvandroid.ui.topup.phone.amountmanualinput.AmountManualInputFragment;
import com.jalrolix.vietteltvandroid.ui.topup.phone.amountmanualinput.AmountManualInputPresenter;
import com.jalrolix.vietteltvandroid.ui.topup.phone.phonenumberinput.PhoneNumberInputPresenter;
import com.jalrolix.vietteltvandroid.utils.AppUtils;
import com.jalrolix.vietteltvandroid.utils.CacheHelper;

public class AmountSelectionFragment extends BaseFragment<AmountSelectionContract.Presenter> implements AmountSelectionContract.View {
    public static final String TAG = AmountSelectionFragment.class.getSimpleName();
    @BindView(R.id.tvMainBalance)
    TextView tvMainBalance;
    @BindView(R.id.tvPromoteBalance)
    TextView tvPromoteBalance;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.rvAmount)
    RecyclerView rvAmount;

    private TopupAmountAdapter topupAmountAdapter;
    private InquireWalletResponse walletBalance;

    /**
     * Adapter position of the last picked item. It is restored from saved state and used to put
     * focus back on that item once the list is rebuilt; it starts at 0, the first item.
     */
    private int mChoice = 0;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_phone_amount_selection;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once here, so initUI shows the balance cached at creation time; a null result makes
        // initUI show "0" for both balances.
        walletBalance = CacheHelper.getInstance().getWalletBalance();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Restored only when the key is present; otherwise the default 0 stays.
        if (savedInstanceState != null && savedInstanceState.containsKey("KEY_CHOICE"))
            mChoice = savedInstanceState.getInt("KEY_CHOICE");
        initUI();
        getPresenter().fetchAmounts();
    }

    private void initUI() {
        tvTitle.setText(getString(R.string.topup_by_phone));
        if (walletBalance != null) {
            tvMainBalance.setText(AppUtils.formatPrice(walletBalance.topup));
            tvPromoteBalance.setText(AppUtils.formatPrice(walletBalance.bonus));
        } else {
            tvMainBalance.setText("0");
            tvPromoteBalance.setText("0");
        }
        rvAmount.setLayoutManager(new LinearLayoutManager(self, LinearLayoutManager.HORIZONTAL, false));
    }

    @Override
    public void fetchAmountsCallback(TopupAmountDTO topupAmountDTO, String message) {
        // A null DTO marks failure, and message then holds the error text built by the interactor.
        if (topupAmountDTO == null) {
            showErrorToast(message);
        } else {
            // The click lambda captures topupAmountDTO, so the last-index check uses the list this
            // adapter was built from. For example, with four predefined amounts, position 3 opens
            // manual input and positions 0 to 2 pass their item string on.
            topupAmountAdapter = new TopupAmountAdapter(self, topupAmountDTO, (item, position) -> {
                mChoice = position;
                // The last item opens manual amount input
                if (position == topupAmountDTO.getPredefinedAmount().size() - 1) {
                    getBaseFragmentActivity().replace(new AmountManualInputPresenter().getFragment(), AmountManualInputFragment.class.getSimpleName());
                } else {
                    Fragment fragment = new PhoneNumberInputPresenter().getFragment();
                    Bundle bundle = new Bundle();
                    // The chosen amount string travels under KEY_AMOUNT in the next screen's
                    // arguments.
                    bundle.putString("KEY_AMOUNT", item);
                    fragment.setArguments(bundle);
                    getBaseFragmentActivity().replace(fragment, "PhoneNumberInputFragment");
                }
            });
            rvAmount.setAdapter(topupAmountAdapter);
            // Posted so the lookup runs after the adapter has laid out its rows, since
            // findViewHolderForAdapterPosition can return null before that. If the saved position
            // has no holder, no focus is requested.
            rvAmount.post(() -> {
                RecyclerView.ViewHolder holder = rvAmount.findViewHolderForAdapterPosition(mChoice);
                if (holder != null) holder.itemView.findViewById(R.id.tvName).requestFocus();
            });
        }
    }

    /**
     * Hands back navigation to the host activity's onBackPressed, the same handling the back key
     * gets.
     */
    @OnClick(2131361860)
    public void onClickBack() {
        self.onBackPressed();
    }
}
