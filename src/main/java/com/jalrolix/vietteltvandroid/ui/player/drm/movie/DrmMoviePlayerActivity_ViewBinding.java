/*
 * Binds DrmMoviePlayerActivity's annotated fields to views found under a root view and wires click
 * handlers for the like, forward and rewind buttons. The constructor fills the fields and attaches
 * the listeners. unbind reverses this, nulling each field and detaching each listener, and may run
 * only once.
 */
package com.jalrolix.vietteltvandroid.ui.player.drm.movie;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalrolix.vietteltvandroid.R;
import com.jalrolix.vietteltvandroid.widgets.CustomFrameLayout;

public class DrmMoviePlayerActivity_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind; null marks the bindings as already released.
   */
  private DrmMoviePlayerActivity target;

  /**
   * Kept so unbind can detach the like button's click listener.
   */
  private View view2131361883;

  /**
   * Kept so unbind can detach the forward button's click listener.
   */
  private View view2131361881;

  /**
   * Kept so unbind can detach the rewind button's click listener.
   */
  private View view2131361886;

  @UiThread
  public DrmMoviePlayerActivity_ViewBinding(DrmMoviePlayerActivity target) {
    // Searches from the window's decor view, so the activity's content view must be set before
    // binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DrmMoviePlayerActivity_ViewBinding(final DrmMoviePlayerActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent or the view has the wrong type; the quoted
    // text names the field in that error.
    target.viewContainer = Utils.findRequiredViewAsType(source, R.id.view_container, "field 'viewContainer'", CustomFrameLayout.class);
    target.topBar = Utils.findRequiredView(source, R.id.top_bar, "field 'topBar'");
    target.tvTimer = Utils.findRequiredViewAsType(source, R.id.tv_timer, "field 'tvTimer'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.playbackControlContainer = Utils.findRequiredView(source, R.id.playback_control_container, "field 'playbackControlContainer'");
    target.btnPlayPause = Utils.findRequiredView(source, R.id.btn_play_pause, "field 'btnPlayPause'");
    // The like button is both a field and a click target, so it is looked up once and then cast.
    view = Utils.findRequiredView(source, R.id.btn_like, "field 'btnLike' and method 'onClickLike'");
    target.btnLike = Utils.castView(view, R.id.btn_like, "field 'btnLike'", ImageView.class);
    view2131361883 = view;
    // Debouncing listeners ignore repeat clicks that arrive before the first one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLike();
      }
    });
    target.btnInfo = Utils.findRequiredViewAsType(source, R.id.btn_info, "field 'btnInfo'", ImageView.class);
    // Forward and rewind have no field, only a click handler.
    view = Utils.findRequiredView(source, R.id.btn_forward, "method 'onClickForward'");
    view2131361881 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickForward();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_rewind, "method 'onClickRewind'");
    view2131361886 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRewind();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DrmMoviePlayerActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewContainer = null;
    target.topBar = null;
    target.tvTimer = null;
    target.tvTitle = null;
    target.playbackControlContainer = null;
    target.btnPlayPause = null;
    target.btnLike = null;
    target.btnInfo = null;

    // Removing the listeners stops the views from calling back into the released activity.
    view2131361883.setOnClickListener(null);
    view2131361883 = null;
    view2131361881.setOnClickListener(null);
    view2131361881 = null;
    view2131361886.setOnClickListener(null);
    view2131361886 = null;
  }
}
