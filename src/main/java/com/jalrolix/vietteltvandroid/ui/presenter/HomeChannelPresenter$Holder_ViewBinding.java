/*
 * Finds the channel logo view of a home row holder by the ivChannel id, requiring it to be a
 * SimpleDraweeView. unbind drops that view again and throws IllegalStateException if the bindings
 * were already cleared.
 */
package com.jalrolix.vietteltvandroid.ui.presenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalrolix.vietteltvandroid.R;

public class HomeChannelPresenter$Holder_ViewBinding implements Unbinder {
  private HomeChannelPresenter.Holder target;

  @UiThread
  public HomeChannelPresenter$Holder_ViewBinding(HomeChannelPresenter.Holder target, View source) {
    this.target = target;

    target.ivChannel = Utils.findRequiredViewAsType(source, R.id.ivChannel, "field 'ivChannel'", SimpleDraweeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeChannelPresenter.Holder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivChannel = null;
  }
}
