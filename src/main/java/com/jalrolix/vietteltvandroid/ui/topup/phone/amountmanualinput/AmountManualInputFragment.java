/*
 * Screen for typing a phone top-up amount on an on-screen keyboard, showing cached wallet
 * balances. A valid amount is passed on to the phone-number screen. Digits reach etAmount in two
 * ways: the embedded KeyboardFragment writes to it directly, and type-5 EventBus events from
 * TopupActivity are appended through that keyboard. On continue, the trimmed text must parse as an
 * int between 10,000 and 500,000 inclusive.
 */
package com.jalrolix.vietteltvandroid.ui.topup.phone.amountmanualinput;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalrolix.vietteltvandroid.R;
import com.jalrolix.vietteltvandroid.base.fragment.BaseFragment;
import com.jalrolix.vietteltvandroid.pojo.model.BusEvent;
import com.jalrolix.vietteltvandroid.pojo.response.InquireWalletResponse;
import com.jalrolix.vietteltvandroid.ui.customkeyboard.KeyboardFragment;
import com.jalrolix.vietteltvandroid.ui.topup.phone.amountmanualinput.AmountManualInputContract.Presenter;
import com.jalrolix.vietteltvandroid.ui.topup.phone.amountmanualinput.AmountManualInputContract.View;
import com.jalrolix.vietteltvandroid.ui.topup.phone.phonenumberinput.PhoneNumberInputPresenter;
import com.jalrolix.vietteltvandroid.utils.AppUtils;
import com.jalrolix.vietteltvandroid.utils.CacheHelper;
import com.jalrolix.vietteltvandroid.utils.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AmountManualInputFragment extends BaseFragment<Presenter>
    implements View {

  @BindView(R.id.tvTitle)
  TextView tvTitle;
  @BindView(R.id.etAmount)
  TextView etAmount;
  @BindView(R.id.btnCancel)
  TextView btnCancel;
  @BindView(R.id.btnPositive)
  TextView btnContinue;
  @BindView(R.id.tvMainBalance)
  TextView tvMainBalance;
  @BindView(R.id.tvPromoteBalance)
  TextView tvPromoteBalance;
  /**
   * Set in onActivityCreated. onMessageEvent appends incoming digits through it.
   */
  KeyboardFragment customKeyboard;

  /**
   * Written only by validateAmount, and put back into etAmount whenever onActivityCreated runs
   * again.
   */
  private String amount = "";

  /**
   * Both bounds are inclusive: 9999 and 500001 are rejected, while 10000 and 500000 pass.
   */
  private static final int MIN_AMOUNT = 10000;
  private static final int MAX_AMOUNT = 500000;

  InquireWalletResponse walletBalance;

  @Override protected int getLayoutResId() {
    return R.layout.fragment_phone_amount_input;
  }

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Read once per fragment instance. If it is null, the balance views keep their layout text.
    walletBalance = CacheHelper.getInstance().getWalletBalance();
  }

  @Override
  public void onStart() {
    super.onStart();
    // Registering in onStart and unregistering in onStop means digit events only arrive while the
    // screen is started.
    EventBus.getDefault().register(this);
  }

  @Override
  public void onStop() {
    super.onStop();
    EventBus.getDefault().unregister(this);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(BusEvent event) {
    // Type 5 is the digit event posted by TopupActivity.onKeyDown.
    if (event.getType() == 5){
      customKeyboard.append("" + event.getContent());
    }
  }

  @Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    tvTitle.setText(getString(R.string.topup_by_phone));

    customKeyboard = new KeyboardFragment();
    customKeyboard.setKeyboardType(2);
    // The keyboard writes only into etAmount.
    customKeyboard.setArrEditText(new TextView[]{etAmount});
    FragmentTransaction transaction =getChildFragmentManager().beginTransaction();
    transaction.replace(R.id.keyboard_frame, customKeyboard);
    transaction.commit();

    if(walletBalance != null){
      tvMainBalance.setText(AppUtils.formatPrice(walletBalance.topup));
      tvPromoteBalance.setText(AppUtils.formatPrice(walletBalance.bonus));
    }

    // Restores the text last read by validateAmount, which is empty on first display.
    etAmount.setText(amount);
  }

  @OnClick(R.id.btnCancel) public void onClickCancel() {
    self.onBackPressed();
  }

  @OnClick(R.id.btnPositive) public void onClickContinue() {
    if (!validateAmount()) {
      // An invalid amount shows the alert and stays on this screen.
      showMessage(R.string.amount_manual_input_alert);
    } else {
      Fragment fragment = new PhoneNumberInputPresenter().getFragment();
      Bundle bundle = new Bundle();
      // The next screen gets the trimmed string, for example " 50000 " becomes "50000".
      bundle.putString("KEY_AMOUNT", amount);
      fragment.setArguments(bundle);
      getBaseFragmentActivity().replace(fragment, "PhoneNumberInputFragment");
    }
  }

  private boolean validateAmount() {
    boolean isValid = false;
    try{
      // The field is updated even when validation then fails.
      amount = etAmount.getText().toString().trim();
      // Empty or non-numeric text throws NumberFormatException. So does a value too large for int,
      // such as "99999999999". It is caught below and the method returns false.
      if (Integer.parseInt(amount) >= MIN_AMOUNT && Integer.parseInt(amount) <= MAX_AMOUNT) {
        isValid = true;
      }
    } catch (Exception e){
      Logger.logException(e);
    }
    return isValid;
  }
}
