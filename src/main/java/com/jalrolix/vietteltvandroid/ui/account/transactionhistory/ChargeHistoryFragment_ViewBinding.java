/*
 * Connects ChargeHistoryFragment's four view fields to views in an inflated layout and disconnects
 * them later. The constructor looks up each view by id under source and throws if a required view
 * is missing or of the wrong type. unbind nulls the fields so the fragment stops holding the
 * views, and a second unbind throws because target is already cleared.
 */
package com.jalrolix.vietteltvandroid.ui.account.transactionhistory;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalrolix.vietteltvandroid.R;

public class ChargeHistoryFragment_ViewBinding implements Unbinder {
  private ChargeHistoryFragment target;

  @UiThread
  public ChargeHistoryFragment_ViewBinding(ChargeHistoryFragment target, View source) {
    this.target = target;

    target.tvMainBalance = Utils.findRequiredViewAsType(source, R.id.tvMainBalance, "field 'tvMainBalance'", TextView.class);
    target.tvBonusBalance = Utils.findRequiredViewAsType(source, R.id.tvBonusBalance, "field 'tvBonusBalance'", TextView.class);
    target.tvNoHistory = Utils.findRequiredView(source, R.id.tvNoHistory, "field 'tvNoHistory'");
    target.rvChargeHistory = Utils.findRequiredViewAsType(source, R.id.rvChargeHistory, "field 'rvChargeHistory'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChargeHistoryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMainBalance = null;
    target.tvBonusBalance = null;
    target.tvNoHistory = null;
    target.rvChargeHistory = null;
  }
}
