/*
 * Interactor for the manual amount screen that only hands its presenter to the base interactor.
 * The fragment handles validation and navigation itself.
 */
package com.jalrolix.vietteltvandroid.ui.topup.phone.amountmanualinput;

import com.jalrolix.vietteltvandroid.base.fragment.vipe.BaseFragmentInteractor;
import com.jalrolix.vietteltvandroid.ui.topup.phone.amountmanualinput.AmountManualInputContract.Interactor;
import com.jalrolix.vietteltvandroid.ui.topup.phone.amountmanualinput.AmountManualInputContract.Presenter;

public class AmountManualInputInteractor extends BaseFragmentInteractor<Presenter>
    implements Interactor {

  public AmountManualInputInteractor(Presenter presenter) {
    super(presenter);
  }
}
