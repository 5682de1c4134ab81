/*
 * Finds the sign-in screen's tab bar, content frame and outer container by id, assigns them to the
 * activity, and clears them on unbind.
 */
package com.jalrolix.vietteltvandroid.ui.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalrolix.vietteltvandroid.R;
import com.jalrolix.vietteltvandroid.widgets.CustomConstraintLayout;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // When no root view is given, the search starts from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    // A missing id or a view of another class makes the lookup throw.
    target.tabsContainer = Utils.findRequiredViewAsType(source, R.id.tabs_container, "field 'tabsContainer'", LinearLayout.class);
    target.contentFrame = Utils.findRequiredViewAsType(source, R.id.content_frame, "field 'contentFrame'", FrameLayout.class);
    target.viewContainer = Utils.findRequiredViewAsType(source, R.id.view_container, "field 'viewContainer'", CustomConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a second unbind throws instead of running again.
    this.target = null;

    target.tabsContainer = null;
    target.contentFrame = null;
    target.viewContainer = null;
  }
}
