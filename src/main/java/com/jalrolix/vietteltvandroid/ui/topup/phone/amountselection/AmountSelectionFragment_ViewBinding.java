/*
 * Binds AmountSelectionFragment's four view fields and routes clicks on btnBack to
 * target.onClickBack(). The fragment has no field for the button, so the binding keeps it itself,
 * because unbind() needs it to remove the click listener. unbind() nulls the fields, detaches that
 * listener and throws if called twice.
 */
package com.jalrolix.vietteltvandroid.ui.topup.phone.amountselection;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalrolix.vietteltvandroid.R;

public class AmountSelectionFragment_ViewBinding implements Unbinder {
  private AmountSelectionFragment target;

  /**
   * Holds the back button from binding until unbind(), which sets it to null.
   */
  private View view2131361860;

  @UiThread
  public AmountSelectionFragment_ViewBinding(final AmountSelectionFragment target, View source) {
    this.target = target;

    View view;
    target.tvMainBalance = Utils.findRequiredViewAsType(source, R.id.tvMainBalance, "field 'tvMainBalance'", TextView.class);
    target.tvPromoteBalance = Utils.findRequiredViewAsType(source, R.id.tvPromoteBalance, "field 'tvPromoteBalance'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.rvAmount = Utils.findRequiredViewAsType(source, R.id.rvAmount, "field 'rvAmount'", RecyclerView.class);
    // 2131361860 is btnBack, as in SerialInputFragment_ViewBinding.
    view = Utils.findRequiredView(source, R.id.btnBack, "method 'onClickBack'");
    view2131361860 = view;
    // DebouncingOnClickListener filters clicks that follow each other too quickly before calling
    // doClick, so a fast double press does not call onClickBack() twice in a row.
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
    AmountSelectionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMainBalance = null;
    target.tvPromoteBalance = null;
    target.tvTitle = null;
    target.rvAmount = null;

    // Removing the listener drops the view's reference to it, and through it to the fragment.
    view2131361860.setOnClickListener(null);
    view2131361860 = null;
  }
}
