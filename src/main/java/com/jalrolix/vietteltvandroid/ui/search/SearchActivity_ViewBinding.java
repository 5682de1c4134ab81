/*
 * Binds SearchActivity's six view fields to the views with matching ids in source, and sets them
 * back to null in unbind(). Each lookup is a required one, so the constructor must run once the
 * layout holding those ids is in source; a missing id makes the lookup throw and names the field
 * in the message. unbind() works once; a second call throws IllegalStateException.
 */
package com.jalrolix.vietteltvandroid.ui.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalrolix.vietteltvandroid.R;
import com.jalrolix.vietteltvandroid.widgets.CustomConstraintLayout;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target, View source) {
    this.target = target;

    target.viewContainer = Utils.findRequiredViewAsType(source, R.id.viewContainer, "field 'viewContainer'", CustomConstraintLayout.class);
    target.tvSearch = Utils.findRequiredViewAsType(source, R.id.tvSearch, "field 'tvSearch'", TextView.class);
    // btnBack and keyboardContainer are bound as plain Views, so no type is checked for them.
    target.btnBack = Utils.findRequiredView(source, R.id.btnBack, "field 'btnBack'");
    target.keyboardContainer = Utils.findRequiredView(source, R.id.keyboardContainer, "field 'keyboardContainer'");
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tvNoData, "field 'tvNoData'", TextView.class);
    target.ivBackground = Utils.findRequiredViewAsType(source, R.id.ivBackground, "field 'ivBackground'", SimpleDraweeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so the null check above turns any later unbind()
    // into an exception.
    this.target = null;

    target.viewContainer = null;
    target.tvSearch = null;
    target.btnBack = null;
    target.keyboardContainer = null;
    target.tvNoData = null;
    target.ivBackground = null;
  }
}
