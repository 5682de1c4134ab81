/*
 * Binds the account info fragment's phone number text and payment method view from a root view it
 * is given, and clears both on unbind.
 */
package com.jalrolix.vietteltvandroid.ui.account.accountinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalrolix.vietteltvandroid.R;
import com.jalrolix.vietteltvandroid.widgets.PaymentTypeView;

public class AccountInfoFragment_ViewBinding implements Unbinder {
  private AccountInfoFragment target;

  /**
   * There is no constructor that finds the root from a window, so the caller must pass the
   * inflated layout here.
   */
  @UiThread
  public AccountInfoFragment_ViewBinding(AccountInfoFragment target, View source) {
    this.target = target;

    target.tvPhoneNumber = Utils.findRequiredViewAsType(source, R.id.tvPhoneNumber, "field 'tvPhoneNumber'", TextView.class);
    target.paymentMethodView = Utils.findRequiredViewAsType(source, R.id.paymentMethodView, "field 'paymentMethodView'", PaymentTypeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountInfoFragment target = this.target;
    // A second call to unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPhoneNumber = null;
    target.paymentMethodView = null;
  }
}
