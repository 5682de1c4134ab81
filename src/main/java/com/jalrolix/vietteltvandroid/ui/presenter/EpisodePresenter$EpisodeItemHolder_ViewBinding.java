/*
 * Connects an episode row holder to its cover image and episode label, both required lookups with
 * checked types, and releases them in unbind. unbind works once: the first call nulls target, and
 * any later call throws IllegalStateException.
 */
package com.jalrolix.vietteltvandroid.ui.presenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalrolix.vietteltvandroid.R;

public class EpisodePresenter$EpisodeItemHolder_ViewBinding implements Unbinder {
  private EpisodePresenter.EpisodeItemHolder target;

  @UiThread
  public EpisodePresenter$EpisodeItemHolder_ViewBinding(EpisodePresenter.EpisodeItemHolder target, View source) {
    this.target = target;

    target.ivCover = Utils.findRequiredViewAsType(source, R.id.ivCover, "field 'ivCover'", SimpleDraweeView.class);
    target.tvEpisode = Utils.findRequiredViewAsType(source, R.id.tvEpisode, "field 'tvEpisode'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EpisodePresenter.EpisodeItemHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCover = null;
    target.tvEpisode = null;
  }
}
