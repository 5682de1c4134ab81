/*
 * Binds KeyboardFragment.llKeyboard to the view with id llKeyboard when ButterKnife.bind runs, and
 * clears that field on unbind.
 */
package com.jalrolix.vietteltvandroid.ui.customkeyboard;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalrolix.vietteltvandroid.R;

public class KeyboardFragment_ViewBinding implements Unbinder {
  private KeyboardFragment target;

  @UiThread
  public KeyboardFragment_ViewBinding(KeyboardFragment target, View source) {
    this.target = target;

    // ButterKnife's findRequiredViewAsType throws if the view is missing or is of another type.
    target.llKeyboard = Utils.findRequiredViewAsType(source, R.id.llKeyboard, "field 'llKeyboard'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    KeyboardFragment target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llKeyboard = null;
  }
}
