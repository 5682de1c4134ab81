/*
 * Connects the activity's @BindView fields to views in a given view tree by looking each one up by
 * id, and clears them again in unbind. The one-argument constructor uses the window's decor view
 * as that tree, so it only works after the activity's layout has been set.
 */
package com.jalrolix.vietteltvandroid.ui.account.changepassword.out;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalrolix.vietteltvandroid.R;
import com.jalrolix.vietteltvandroid.widgets.CustomConstraintLayout;

public class ChangePasswordWhenOutActivity_ViewBinding implements Unbinder {
  private ChangePasswordWhenOutActivity target;

  @UiThread
  public ChangePasswordWhenOutActivity_ViewBinding(ChangePasswordWhenOutActivity target) {
    // Binds against the whole window content of the activity.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangePasswordWhenOutActivity_ViewBinding(ChangePasswordWhenOutActivity target,
      View source) {
    this.target = target;

    // Every lookup is required: a missing id or a view of the wrong type throws at bind time
    // instead of leaving a null field.
    target.viewContainer = Utils.findRequiredViewAsType(source, R.id.viewContainer, "field 'viewContainer'", CustomConstraintLayout.class);
    target.tvStep = Utils.findRequiredViewAsType(source, R.id.tvStep, "field 'tvStep'", TextView.class);
    target.ivBackground = Utils.findRequiredViewAsType(source, R.id.ivBackground, "field 'ivBackground'", SimpleDraweeView.class);
    // Row containers are bound as plain View with no cast.
    target.llPhoneNumber = Utils.findRequiredView(source, R.id.llPhoneNumber, "field 'llPhoneNumber'");
    target.tvPhoneNumber = Utils.findRequiredViewAsType(source, R.id.tvPhoneNumber, "field 'tvPhoneNumber'", TextView.class);
    target.llCurrentPassword = Utils.findRequiredView(source, R.id.llCurrentPassword, "field 'llCurrentPassword'");
    target.tvCurrentPassword = Utils.findRequiredViewAsType(source, R.id.tvCurrentPassword, "field 'tvCurrentPassword'", TextView.class);
    target.llNewPassword = Utils.findRequiredView(source, R.id.llNewPassword, "field 'llNewPassword'");
    target.tvNewPassword = Utils.findRequiredViewAsType(source, R.id.tvNewPassword, "field 'tvNewPassword'", TextView.class);
    target.llConfirmPassword = Utils.findRequiredView(source, R.id.llConfirmPassword, "field 'llConfirmPassword'");
    target.tvConfirmPassword = Utils.findRequiredViewAsType(source, R.id.tvConfirmPassword, "field 'tvConfirmPassword'", TextView.class);
    target.keyboardContainer = Utils.findRequiredView(source, R.id.keyboardContainer, "field 'keyboardContainer'");
    target.btnNext = Utils.findRequiredViewAsType(source, R.id.btnNext, "field 'btnNext'", TextView.class);
    target.btnPrevious = Utils.findRequiredViewAsType(source, R.id.btnPrevious, "field 'btnPrevious'", TextView.class);
    target.tvError = Utils.findRequiredViewAsType(source, R.id.tvError, "field 'tvError'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangePasswordWhenOutActivity target = this.target;
    // target is cleared first, so a second unbind fails with IllegalStateException instead of
    // clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this every bound field is null, so the activity must not touch these views once
    // unbound.
    target.viewContainer = null;
    target.tvStep = null;
    target.ivBackground = null;
    target.llPhoneNumber = null;
    target.tvPhoneNumber = null;
    target.llCurrentPassword = null;
    target.tvCurrentPassword = null;
    target.llNewPassword = null;
    target.tvNewPassword = null;
    target.llConfirmPassword = null;
    target.tvConfirmPassword = null;
    target.keyboardContainer = null;
    target.btnNext = null;
    target.btnPrevious = null;
    target.tvError = null;
  }
}
