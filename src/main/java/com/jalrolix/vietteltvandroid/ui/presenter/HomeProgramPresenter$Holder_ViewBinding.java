/*
 * Wires the cover image view of a HomeProgramPresenter.Holder to its view in an inflated item
 * layout, then releases it again. The constructor does the lookup once. unbind may follow at most
 * once, and afterwards the holder's image field is null.
 */
package com.jalrolix.vietteltvandroid.ui.presenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalrolix.vietteltvandroid.R;

public class HomeProgramPresenter$Holder_ViewBinding implements Unbinder {
  private HomeProgramPresenter.Holder target;

  @UiThread
  public HomeProgramPresenter$Holder_ViewBinding(HomeProgramPresenter.Holder target, View source) {
    this.target = target;

    // Throws if source has no view with this id or that view is not a SimpleDraweeView; the quoted
    // text only names the field in the error message.
    target.ivChannel = Utils.findRequiredViewAsType(source, R.id.ivChannel, "field 'ivChannel'", SimpleDraweeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeProgramPresenter.Holder target = this.target;
    // The target reference is cleared before the field, so a second unbind fails here instead of
    // touching a released holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivChannel = null;
  }
}
