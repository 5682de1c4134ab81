/*
 * Binds PhoneOtpInputFragment's annotated fields and click handlers to views in the inflated
 * layout, and undoes all of it in unbind. The constructor looks up each required view by id and
 * throws if one is missing or has the wrong type. It keeps the three clickable views so unbind can
 * detach their listeners. unbind may run only once: it clears the target reference, nulls every
 * bound field and removes the listeners.
 */
package com.jalrolix.vietteltvandroid.ui.topup.phone.otpinput;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalrolix.vietteltvandroid.R;

public class PhoneOtpInputFragment_ViewBinding implements Unbinder {
  private PhoneOtpInputFragment target;

  /**
   * Each clickable view is kept in its own field so unbind can reach it and remove its listener.
   */
  private View view2131361873;

  private View view2131361875;

  private View view2131361863;

  @UiThread
  public PhoneOtpInputFragment_ViewBinding(final PhoneOtpInputFragment target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.etOtp1 = Utils.findRequiredViewAsType(source, R.id.etOtp1, "field 'etOtp1'", TextView.class);
    target.etOtp2 = Utils.findRequiredViewAsType(source, R.id.etOtp2, "field 'etOtp2'", TextView.class);
    target.etOtp3 = Utils.findRequiredViewAsType(source, R.id.etOtp3, "field 'etOtp3'", TextView.class);
    target.etOtp4 = Utils.findRequiredViewAsType(source, R.id.etOtp4, "field 'etOtp4'", TextView.class);
    target.etOtp5 = Utils.findRequiredViewAsType(source, R.id.etOtp5, "field 'etOtp5'", TextView.class);
    target.etOtp6 = Utils.findRequiredViewAsType(source, R.id.etOtp6, "field 'etOtp6'", TextView.class);
    // btnPositive is both the btnCharge field and the onClickCharge trigger, so it is found once
    // and then cast.
    view = Utils.findRequiredView(source, R.id.btnPositive, "field 'btnCharge' and method 'onClickCharge'");
    target.btnCharge = Utils.castView(view, R.id.btnPositive, "field 'btnCharge'", TextView.class);
    view2131361873 = view;
    // DebouncingOnClickListener ignores further clicks until the handled one has finished, so a
    // quick double tap does not open two confirm dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCharge();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnResendOtp, "field 'btnResendOtp' and method 'onClickResendOtp'");
    target.btnResendOtp = Utils.castView(view, R.id.btnResendOtp, "field 'btnResendOtp'", TextView.class);
    view2131361875 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickResendOtp();
      }
    });
    // btnCancel only carries a click handler, so no field is assigned for it.
    view = Utils.findRequiredView(source, R.id.btnCancel, "method 'onClickCancel'");
    view2131361863 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCancel();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PhoneOtpInputFragment target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.etOtp1 = null;
    target.etOtp2 = null;
    target.etOtp3 = null;
    target.etOtp4 = null;
    target.etOtp5 = null;
    target.etOtp6 = null;
    target.btnCharge = null;
    target.btnResendOtp = null;

    // Each removed listener held the fragment as target, so clearing them drops those references
    // from the views.
    view2131361873.setOnClickListener(null);
    view2131361873 = null;
    view2131361875.setOnClickListener(null);
    view2131361875 = null;
    view2131361863.setOnClickListener(null);
    view2131361863 = null;
  }
}
