/*
 * Binds PhoneNumberInputFragment's title, amount, number and save-number fields, and routes clicks
 * on btnPositive and btnNegative to onClickContinue() and onClickCancel(). The fragment keeps no
 * fields for the two buttons, so the binding holds them only so that unbind() can remove their
 * listeners. unbind() nulls the fields before detaching both listeners, and throws if called
 * twice.
 */
package com.jalrolix.vietteltvandroid.ui.topup.phone.phonenumberinput;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalrolix.vietteltvandroid.R;

public class PhoneNumberInputFragment_ViewBinding implements Unbinder {
  private PhoneNumberInputFragment target;

  private View view2131361873;

  private View view2131361872;

  @UiThread
  public PhoneNumberInputFragment_ViewBinding(final PhoneNumberInputFragment target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tvAmount, "field 'tvAmount'", TextView.class);
    // etNumber is bound as a TextView, so an EditText, which is a TextView, passes the type check.
    target.etNumber = Utils.findRequiredViewAsType(source, R.id.etNumber, "field 'etNumber'", TextView.class);
    target.cbSaveNumber = Utils.findRequiredViewAsType(source, R.id.cbSaveNumber, "field 'cbSaveNumber'", CheckBox.class);
    // The description string names the method, not a field; it appears only in the error when
    // btnPositive is missing.
    view = Utils.findRequiredView(source, R.id.btnPositive, "method 'onClickContinue'");
    view2131361873 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickContinue();
      }
    });
    // The local view is reused for the second button; each button stays reachable through its own
    // field.
    view = Utils.findRequiredView(source, R.id.btnNegative, "method 'onClickCancel'");
    view2131361872 = view;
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
    PhoneNumberInputFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvAmount = null;
    target.etNumber = null;
    target.cbSaveNumber = null;

    // Each button's listener is removed, so neither view keeps the fragment reachable after
    // unbind().
    view2131361873.setOnClickListener(null);
    view2131361873 = null;
    view2131361872.setOnClickListener(null);
    view2131361872 = null;
  }
}
