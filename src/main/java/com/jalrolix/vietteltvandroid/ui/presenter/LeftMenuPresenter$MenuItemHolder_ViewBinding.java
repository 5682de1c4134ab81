/*
 * Resolves the title TextView of a LeftMenuPresenter.MenuItemHolder from its menu row view and
 * nulls it on unbind. Construction must come before unbind, and unbind may run only once; a second
 * call throws because the target reference was already cleared.
 */
package com.jalrolix.vietteltvandroid.ui.presenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalrolix.vietteltvandroid.R;

public class LeftMenuPresenter$MenuItemHolder_ViewBinding implements Unbinder {
  private LeftMenuPresenter.MenuItemHolder target;

  @UiThread
  public LeftMenuPresenter$MenuItemHolder_ViewBinding(LeftMenuPresenter.MenuItemHolder target, View source) {
    this.target = target;

    // Throws if tv_item_title is missing from the row view or is not a TextView.
    target.tvItemTitle = Utils.findRequiredViewAsType(source, R.id.tv_item_title, "field 'tvItemTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LeftMenuPresenter.MenuItemHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvItemTitle = null;
  }
}
