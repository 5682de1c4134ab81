/*
 * Wires the manual amount screen together: initView supplies a new AmountManualInputFragment, and
 * initInteractor supplies an interactor bound to this presenter.
 */
package com.jalrolix.vietteltvandroid.ui.topup.phone.amountmanualinput;

import com.jalrolix.vietteltvandroid.base.fragment.vipe.BaseFragmentPresenter;
import com.jalrolix.vietteltvandroid.ui.topup.phone.amountmanualinput.AmountManualInputContract.Interactor;
import com.jalrolix.vietteltvandroid.ui.topup.phone.amountmanualinput.AmountManualInputContract.Presenter;
import com.jalrolix.vietteltvandroid.ui.topup.phone.amountmanualinput.AmountManualInputContract.View;

public class AmountManualInputPresenter extends BaseFragmentPresenter<View, Interactor>
    implements Presenter {

  @Override public Interactor initInteractor() {
    // The interactor gets this presenter, so its callbacks reach this instance.
    return new AmountManualInputInteractor(this);
  }

  @Override public View initView() {
    // Each call builds a new fragment instance.
    return new AmountManualInputFragment();
  }
}
