/*
 * Finds SerialInputFragment's views in its root view and wires the clicks: btnPositive calls
 * onClickContinue and btnBack calls onClickBack, both through debouncing listeners. unbind clears
 * the fragment's view fields and both listeners, and it can run only once.
 */
package com.jalrolix.vietteltvandroid.ui.topup.scratchcard.serialinpput;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalrolix.vietteltvandroid.R;

public class SerialInputFragment_ViewBinding implements Unbinder {
  private SerialInputFragment target;

  /**
   * Kept so unbind can remove the continue button's click listener.
   */
  private View view2131361873;

  /**
   * Kept so unbind can remove the back button's click listener.
   */
  private View view2131361860;

  @UiThread
  public SerialInputFragment_ViewBinding(final SerialInputFragment target, View source) {
    this.target = target;

    // Each required lookup fails with the quoted field description if the view is missing or has
    // the wrong type.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvMainBalance = Utils.findRequiredViewAsType(source, R.id.tvMainBalance, "field 'tvMainBalance'", TextView.class);
    target.tvPromoteBalance = Utils.findRequiredViewAsType(source, R.id.tvPromoteBalance, "field 'tvPromoteBalance'", TextView.class);
    target.etNumber = Utils.findRequiredViewAsType(source, R.id.etNumber, "field 'etNumber'", TextView.class);
    View view;
    // The same view is stored as btnContinue and also receives the onClickContinue listener.
    view = Utils.findRequiredView(source, R.id.btnPositive, "field 'btnContinue' and method 'onClickContinue'");
    target.btnContinue = Utils.castView(view, R.id.btnPositive, "field 'btnContinue'", TextView.class);
    view2131361873 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickContinue();
      }
    });
    target.tvStep = Utils.findRequiredViewAsType(source, R.id.tvStep, "field 'tvStep'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnBack, "method 'onClickBack'");
    view2131361860 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SerialInputFragment target = this.target;
    // A second call throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvMainBalance = null;
    target.tvPromoteBalance = null;
    target.etNumber = null;
    target.btnContinue = null;
    target.tvStep = null;

    view2131361873.setOnClickListener(null);
    view2131361873 = null;
    view2131361860.setOnClickListener(null);
    view2131361860 = null;
  }
}
