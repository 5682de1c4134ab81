/*
 * Looks up the channel cover image of an ItemChannelGridPresenter.ChannelItemHolder in the
 * inflated grid item and clears it again on unbind. The field is named ivItemCover but the view id
 * read is ivChannel, so the layout must contain a SimpleDraweeView under that id.
 */
package com.jalrolix.vietteltvandroid.ui.presenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalrolix.vietteltvandroid.R;

public class ItemChannelGridPresenter$ChannelItemHolder_ViewBinding implements Unbinder {
  private ItemChannelGridPresenter.ChannelItemHolder target;

  @UiThread
  public ItemChannelGridPresenter$ChannelItemHolder_ViewBinding(ItemChannelGridPresenter.ChannelItemHolder target,
      View source) {
    this.target = target;

    // Fails with an exception if the view is absent or of another type; the quoted field name only
    // labels that message.
    target.ivItemCover = Utils.findRequiredViewAsType(source, R.id.ivChannel, "field 'ivItemCover'", SimpleDraweeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ItemChannelGridPresenter.ChannelItemHolder target = this.target;
    // A second unbind throws, because the target was nulled by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivItemCover = null;
  }
}
