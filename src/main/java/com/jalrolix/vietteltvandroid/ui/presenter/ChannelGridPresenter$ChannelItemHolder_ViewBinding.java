/*
 * Binds the single cover view of a channel grid holder. ivCover is looked up under the id
 * ivChannel, not ivCover, and must be a SimpleDraweeView. unbind clears the target reference
 * before nulling the field, so calling it twice throws IllegalStateException.
 */
package com.jalrolix.vietteltvandroid.ui.presenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalrolix.vietteltvandroid.R;

public class ChannelGridPresenter$ChannelItemHolder_ViewBinding implements Unbinder {
  private ChannelGridPresenter.ChannelItemHolder target;

  @UiThread
  public ChannelGridPresenter$ChannelItemHolder_ViewBinding(ChannelGridPresenter.ChannelItemHolder target,
      View source) {
    this.target = target;

    target.ivCover = Utils.findRequiredViewAsType(source, R.id.ivChannel, "field 'ivCover'", SimpleDraweeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChannelGridPresenter.ChannelItemHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCover = null;
  }
}
