/*
 * Looks up the views of an account menu row holder inside its inflated row, assigns them to the
 * holder's fields, and clears them again on unbind. Each lookup is required, so a layout without
 * tvMenu or itemContainer, or with a tvMenu that is not a TextView, fails at construction.
 */
package com.jalrolix.vietteltvandroid.ui.presenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalrolix.vietteltvandroid.R;

public class AccountMenuPresenter$AccountMenuItemHolder_ViewBinding implements Unbinder {
  private AccountMenuPresenter.AccountMenuItemHolder target;

  @UiThread
  public AccountMenuPresenter$AccountMenuItemHolder_ViewBinding(AccountMenuPresenter.AccountMenuItemHolder target,
      View source) {
    this.target = target;

    target.tvMenu = Utils.findRequiredViewAsType(source, R.id.tvMenu, "field 'tvMenu'", TextView.class);
    target.itemContainer = Utils.findRequiredView(source, R.id.itemContainer, "field 'itemContainer'");
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountMenuPresenter.AccountMenuItemHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first means a second unbind call throws at the check above instead of
    // clearing the holder again.
    this.target = null;

    target.tvMenu = null;
    target.itemContainer = null;
  }
}
