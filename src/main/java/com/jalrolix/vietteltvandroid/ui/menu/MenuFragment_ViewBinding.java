/*
 * Looks up six views of a MenuFragment in the inflated source view and writes each into a field of
 * the fragment. unbind nulls those fields and drops the stored target. The constructor must run on
 * the UI thread after the layout exists. A second unbind throws IllegalStateException because the
 * target is already null.
 */
package com.jalrolix.vietteltvandroid.ui.menu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalrolix.vietteltvandroid.R;
import com.jalrolix.vietteltvandroid.widgets.CustomConstraintLayout;

public class MenuFragment_ViewBinding implements Unbinder {
  /**
   * Set only from construction until unbind; null marks the bindings as cleared.
   */
  private MenuFragment target;

  @UiThread
  public MenuFragment_ViewBinding(MenuFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when an id is missing or its view has another type, so the
    // layout must hold all six ids. rowsView is taken from the id rowViews.
    target.parentView = Utils.findRequiredViewAsType(source, R.id.parentView, "field 'parentView'", CustomConstraintLayout.class);
    target.rowsView = Utils.findRequiredViewAsType(source, R.id.rowViews, "field 'rowsView'", RecyclerView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.ivBackground = Utils.findRequiredViewAsType(source, R.id.ivBackground, "field 'ivBackground'", SimpleDraweeView.class);
    target.ivDownToBottom = Utils.findRequiredViewAsType(source, R.id.ivDownToBottom, "field 'ivDownToBottom'", SimpleDraweeView.class);
    target.ivHome = Utils.findRequiredViewAsType(source, R.id.ivHome, "field 'ivHome'", SimpleDraweeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MenuFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.parentView = null;
    target.rowsView = null;
    target.tvTitle = null;
    target.ivBackground = null;
    target.ivDownToBottom = null;
    target.ivHome = null;
  }
}
