/*
 * Binds EwalletFragment's views and its back-button click to the inflated layout, and clears them
 * again in unbind. The four named views are required, so binding fails if one is missing, while
 * btnBack is optional and wired only when found.
 */
package com.jalrolix.vietteltvandroid.ui.account.ewallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalrolix.vietteltvandroid.R;
import com.jalrolix.vietteltvandroid.widgets.ImageButtonView;

public class EwalletFragment_ViewBinding implements Unbinder {
  private EwalletFragment target;

  /**
   * Kept so that unbind can remove the click listener.
   */
  private View btnBackView;

  @UiThread
  public EwalletFragment_ViewBinding(final EwalletFragment target, View source) {
    this.target = target;

    View view;
    target.btnChargeFromMobileAccount = Utils.findRequiredViewAsType(source, R.id.btnChargeFromMobileAccount, "field 'btnChargeFromMobileAccount'", ImageButtonView.class);
    target.btnChargeFromCard = Utils.findRequiredViewAsType(source, R.id.btnChargeFromCard, "field 'btnChargeFromCard'", ImageButtonView.class);
    target.tvWalletBalance = Utils.findRequiredViewAsType(source, R.id.tvMainBalance, "field 'tvWalletBalance'", TextView.class);
    target.tvPromotionBalance = Utils.findRequiredViewAsType(source, R.id.tvPromoteBalance, "field 'tvPromotionBalance'", TextView.class);
    view = source.findViewById(R.id.btnBack);
    if (view != null) {
      btnBackView = view;
      // DebouncingOnClickListener drops clicks that follow too quickly after one it has already
      // accepted.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickBack();
        }
      });
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    EwalletFragment target = this.target;
    // A second unbind throws, because target is set to null on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnChargeFromMobileAccount = null;
    target.btnChargeFromCard = null;
    target.tvWalletBalance = null;
    target.tvPromotionBalance = null;

    if (btnBackView != null) {
      btnBackView.setOnClickListener(null);
      btnBackView = null;
    }
  }
}
