/*
 * Looks up the cover image of a ProgramGridPresenter.ProgramItemHolder and releases it on unbind.
 * The field is ivCover but the id is ivChannel, so the grid layout must hold a SimpleDraweeView
 * with that id. unbind may be called only once after construction.
 */
package com.jalrolix.vietteltvandroid.ui.presenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalrolix.vietteltvandroid.R;

public class ProgramGridPresenter$ProgramItemHolder_ViewBinding implements Unbinder {
  private ProgramGridPresenter.ProgramItemHolder target;

  @UiThread
  public ProgramGridPresenter$ProgramItemHolder_ViewBinding(ProgramGridPresenter.ProgramItemHolder target, View source) {
    this.target = target;

    // Throws if the id is missing or names a view of another type; the quoted text only labels the
    // error.
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.ivChannel, "field 'ivCover'", SimpleDraweeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProgramGridPresenter.ProgramItemHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCover = null;
  }
}
