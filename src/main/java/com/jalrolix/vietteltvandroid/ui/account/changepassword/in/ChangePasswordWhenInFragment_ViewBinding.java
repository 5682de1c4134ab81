/*
 * Binder that fills the fragment's @BindView fields from the inflated view and clears them on
 * unbind. Each lookup uses Butter Knife's findRequired helpers, which throw with the field name in
 * the message when a view is missing. The As-Type variants also check the view's class.
 */
package com.jalrolix.vietteltvandroid.ui.account.changepassword.in;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalrolix.vietteltvandroid.R;
import com.jalrolix.vietteltvandroid.widgets.CustomConstraintLayout;

public class ChangePasswordWhenInFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null means the bindings have been cleared.
   */
  private ChangePasswordWhenInFragment target;

  @UiThread
  public ChangePasswordWhenInFragment_ViewBinding(ChangePasswordWhenInFragment target,
      View source) {
    this.target = target;

    target.viewContainer = Utils.findRequiredViewAsType(source, R.id.viewContainer, "field 'viewContainer'", CustomConstraintLayout.class);
    target.tvStep = Utils.findRequiredViewAsType(source, R.id.tvStep, "field 'tvStep'", TextView.class);
    target.tvCurrentPassword = Utils.findRequiredViewAsType(source, R.id.tvCurrentPassword, "field 'tvCurrentPassword'", TextView.class);
    target.tvNewPassword = Utils.findRequiredViewAsType(source, R.id.tvNewPassword, "field 'tvNewPassword'", TextView.class);
    // Field and id names differ here: tvConfirmPassword uses R.id.tvConfirmPassword, and
    // btnNext uses R.id.btnNext.
    target.tvConfirmPassword = Utils.findRequiredViewAsType(source, R.id.tvConfirmPassword, "field 'tvConfirmPassword'", TextView.class);
    // keyboardContainer and btnPrevious are declared as plain View, so no class check is needed.
    target.keyboardContainer = Utils.findRequiredView(source, R.id.keyboardContainer, "field 'keyboardContainer'");
    target.btnNext = Utils.findRequiredViewAsType(source, R.id.btnNext, "field 'btnNext'", TextView.class);
    target.btnPrevious = Utils.findRequiredView(source, R.id.btnPrevious, "field 'btnPrevious'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangePasswordWhenInFragment target = this.target;
    // Calling unbind twice throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the fragment's references to views that may be destroyed.
    target.viewContainer = null;
    target.tvStep = null;
    target.tvCurrentPassword = null;
    target.tvNewPassword = null;
    target.tvConfirmPassword = null;
    target.keyboardContainer = null;
    target.btnNext = null;
    target.btnPrevious = null;
  }
}
