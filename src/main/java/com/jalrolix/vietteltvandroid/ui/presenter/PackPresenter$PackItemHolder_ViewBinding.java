/*
 * Attaches the PackView with id itemPack to a PackPresenter.PackItemHolder and detaches it on
 * unbind. The lookup throws when the layout lacks that view or holds another type. After unbind
 * the target is dropped, so a second call fails with IllegalStateException.
 */
package com.jalrolix.vietteltvandroid.ui.presenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalrolix.vietteltvandroid.R;
import com.jalrolix.vietteltvandroid.widgets.PackView;

public class PackPresenter$PackItemHolder_ViewBinding implements Unbinder {
  private PackPresenter.PackItemHolder target;

  @UiThread
  public PackPresenter$PackItemHolder_ViewBinding(PackPresenter.PackItemHolder target, View source) {
    this.target = target;

    target.packView = Utils.findRequiredViewAsType(source, R.id.itemPack, "field 'packView'", PackView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PackPresenter.PackItemHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.packView = null;
  }
}
