/*
 * Connects a DrmPlaylistActivity to its layout: the constructor looks up each required view by id,
 * stores it in the activity's fields and installs click listeners that forward to the activity's
 * click methods, and unbind undoes both. The constructor must run before unbind, and unbind may
 * run only once, because the stored activity reference is what marks the binding as live. Clicks
 * go through ButterKnife's DebouncingOnClickListener, so a click that arrives before the previous
 * click's re-enable has run on the main thread is dropped.
 */
package com.jalrolix.vietteltvandroid.ui.player.drm.playlist;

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

public class DrmPlaylistActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity from construction until unbind; null means the binding is already
   * cleared.
   */
  private DrmPlaylistActivity target;

  /**
   * The clickable views are kept so unbind can detach their listeners.
   */
  private View btnLikeView;

  private View btnForwardView;

  private View btnRewindView;

  private View btnNextView;

  private View btnPreviousView;

  @UiThread
  public DrmPlaylistActivity_ViewBinding(DrmPlaylistActivity target) {
    // The window's decor view is used as the search root, so views anywhere in the activity's
    // content can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DrmPlaylistActivity_ViewBinding(final DrmPlaylistActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws IllegalStateException if the id is missing or the view has another type,
    // and the quoted text names the field in that message, so binding fails at once on a layout
    // that lacks any of these views.
    target.viewContainer = Utils.findRequiredViewAsType(source, R.id.view_container, "field 'viewContainer'", CustomFrameLayout.class);
    target.topBar = Utils.findRequiredView(source, R.id.top_bar, "field 'topBar'");
    target.tvTimer = Utils.findRequiredViewAsType(source, R.id.tv_timer, "field 'tvTimer'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.playbackControlContainer = Utils.findRequiredView(source, R.id.playback_control_container, "field 'playbackControlContainer'");
    // The like button serves twice, as the typed btnLike field and as the view that gets the
    // listener, so it is looked up once and then cast.
    view = Utils.findRequiredView(source, R.id.btn_like, "field 'btnLike' and method 'onClickLike'");
    target.btnLike = Utils.castView(view, R.id.btn_like, "field 'btnLike'", ImageView.class);
    btnLikeView = view;
    // The anonymous listener captures target, which is why unbind must clear it from the view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLike();
      }
    });
    // btnInfo is bound as a field only, with no click method attached here.
    target.btnInfo = Utils.findRequiredViewAsType(source, R.id.btn_info, "field 'btnInfo'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_previous, "field 'btnPrevious' and method 'onClickPrevious'");
    target.btnPrevious = view;
    btnPreviousView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPrevious();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onClickNext'");
    target.btnNext = view;
    btnNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNext();
      }
    });
    // Forward and rewind are bound to methods only, so the activity has no field for them.
    view = Utils.findRequiredView(source, R.id.btn_forward, "method 'onClickForward'");
    btnForwardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickForward();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_rewind, "method 'onClickRewind'");
    btnRewindView = view;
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
    DrmPlaylistActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing everything twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields lets the views be released even while the activity object
    // lives on.
    target.viewContainer = null;
    target.topBar = null;
    target.tvTimer = null;
    target.tvTitle = null;
    target.playbackControlContainer = null;
    target.btnLike = null;
    target.btnInfo = null;
    target.btnPrevious = null;
    target.btnNext = null;

    // Removing each listener breaks the link from the view back to the activity that the captured
    // target creates.
    btnLikeView.setOnClickListener(null);
    btnLikeView = null;
    btnPreviousView.setOnClickListener(null);
    btnPreviousView = null;
    btnNextView.setOnClickListener(null);
    btnNextView = null;
    btnForwardView.setOnClickListener(null);
    btnForwardView = null;
    btnRewindView.setOnClickListener(null);
    btnRewindView = null;
  }
}
