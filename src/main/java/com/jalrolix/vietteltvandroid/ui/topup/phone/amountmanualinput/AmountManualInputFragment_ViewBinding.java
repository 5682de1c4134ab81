/*
 * Butter Knife binding for AmountManualInputFragment. The constructor finds each required view in
 * the inflated layout, assigns it to the fragment's fields, and attaches debounced click listeners
 * that call onClickCancel and onClickContinue. unbind reverses this: it nulls the fragment fields,
 * removes both listeners, and refuses a second call. The fragment's keyboard, balance and
 * validation logic uses the fields set here, so they are only valid between binding and unbind.
 */
package com.jalrolix.vietteltvandroid.ui.topup.phone.amountmanualinput;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalrolix.vietteltvandroid.R;

public class AmountManualInputFragment_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind, and null is how a repeated unbind is detected.
   */
  private AmountManualInputFragment target;

  /**
   * Kept only so unbind can remove the click listeners.
   */
  private View btnCancelView;
  private View btnContinueView;

  @UiThread
  public AmountManualInputFragment_ViewBinding(final AmountManualInputFragment target,
      View source) {
    this.target = target;

    View view;
    // A missing view or a wrong type throws, with the quoted field description in the message.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.etAmount = Utils.findRequiredViewAsType(source, R.id.etAmount, "field 'etAmount'", TextView.class);
    // The cancel view is looked up once, then used both as the click source and, after the cast,
    // as the field.
    view = Utils.findRequiredView(source, R.id.btnCancel, "field 'btnCancel' and method 'onClickCancel'");
    target.btnCancel = Utils.castView(view, R.id.btnCancel, "field 'btnCancel'", TextView.class);
    btnCancelView = view;
    // The debouncing listener ignores a second click that arrives before it re-enables clicks, so
    // a double tap runs onClickCancel once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCancel();
      }
    });
    // The btnPositive id is bound to the btnContinue field and to onClickContinue.
    view = Utils.findRequiredView(source, R.id.btnPositive, "field 'btnContinue' and method 'onClickContinue'");
    target.btnContinue = Utils.castView(view, R.id.btnPositive, "field 'btnContinue'", TextView.class);
    btnContinueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickContinue();
      }
    });
    target.tvMainBalance = Utils.findRequiredViewAsType(source, R.id.tvMainBalance, "field 'tvMainBalance'", TextView.class);
    target.tvPromoteBalance = Utils.findRequiredViewAsType(source, R.id.tvPromoteBalance, "field 'tvPromoteBalance'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AmountManualInputFragment target = this.target;
    // Calling unbind twice throws instead of failing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.etAmount = null;
    target.btnCancel = null;
    target.btnContinue = null;
    target.tvMainBalance = null;
    target.tvPromoteBalance = null;

    // Removing the listeners drops the anonymous classes that hold the fragment.
    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
    btnContinueView.setOnClickListener(null);
    btnContinueView = null;
  }
}
