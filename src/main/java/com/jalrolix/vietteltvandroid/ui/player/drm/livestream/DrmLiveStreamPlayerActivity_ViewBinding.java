/*
 * Connects a DrmLiveStreamPlayerActivity to its layout: the constructor finds each required view
 * by resource id, casts it where a concrete type is needed, stores it in the activity's fields and
 * wires the favorite button to onClickAddFavorite. unbind reverses this by clearing every stored
 * field and the click listener, and may run once per binding. The one-argument constructor
 * searches the window's decor view, so the activity's content must already be set or the required
 * lookups fail.
 */
package com.jalrolix.vietteltvandroid.ui.player.drm.livestream;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalrolix.vietteltvandroid.R;
import com.jalrolix.vietteltvandroid.widgets.CustomConstraintLayout;

public class DrmLiveStreamPlayerActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; unbind sets this to null, which is how a second unbind is
   * detected.
   */
  private DrmLiveStreamPlayerActivity target;

  /**
   * Kept apart from target.btnAddFavorite so unbind can still detach the listener after the
   * activity's fields are nulled.
   */
  private View btnAddFavoriteView;

  @UiThread
  public DrmLiveStreamPlayerActivity_ViewBinding(DrmLiveStreamPlayerActivity target) {
    // The decor view is the root of the whole window, so any view in the activity's hierarchy can
    // be found by id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DrmLiveStreamPlayerActivity_ViewBinding(final DrmLiveStreamPlayerActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type; the quoted
    // text names the field in that error.
    target.viewContainer = Utils.findRequiredViewAsType(source, R.id.viewContainer, "field 'viewContainer'", CustomConstraintLayout.class);
    // Views kept as plain View need no cast.
    target.videoCover = Utils.findRequiredView(source, R.id.video_cover, "field 'videoCover'");
    target.playbackControlContainer = Utils.findRequiredView(source, R.id.playback_control_container, "field 'playbackControlContainer'");
    // Fetched as a plain View first so one reference can be cast into the field and also receive
    // the click listener; the text names both uses for error messages.
    view = Utils.findRequiredView(source, R.id.btn_add_to_favorite, "field 'btnAddFavorite' and method 'onClickAddFavorite'");
    target.btnAddFavorite = Utils.castView(view, R.id.btn_add_to_favorite, "field 'btnAddFavorite'", ImageView.class);
    btnAddFavoriteView = view;
    // ButterKnife's DebouncingOnClickListener filters rapid repeat clicks, so a quick double tap
    // reaches onClickAddFavorite once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAddFavorite();
      }
    });
    target.tvCurrentTime = Utils.findRequiredViewAsType(source, R.id.tvCurrentTime, "field 'tvCurrentTime'", TextView.class);
    target.ivCatchup = Utils.findRequiredViewAsType(source, R.id.ivCatchup, "field 'ivCatchup'", ImageView.class);
    target.channelInfoArea = Utils.findRequiredView(source, R.id.channelInfoArea, "field 'channelInfoArea'");
    target.viewGradientVertical = Utils.findRequiredView(source, R.id.viewGradientBottomUp, "field 'viewGradientVertical'");
    target.tvChannelNumber = Utils.findRequiredViewAsType(source, R.id.tvChannelNumber, "field 'tvChannelNumber'", TextView.class);
    target.tvProgramName = Utils.findRequiredViewAsType(source, R.id.tvProgramName, "field 'tvProgramName'", TextView.class);
    target.tvProgramType = Utils.findRequiredViewAsType(source, R.id.tvProgramType, "field 'tvProgramType'", TextView.class);
    target.channelProgress = Utils.findRequiredViewAsType(source, R.id.channelProgress, "field 'channelProgress'", ProgressBar.class);
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tvStartTime, "field 'tvStartTime'", TextView.class);
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tvEndTime, "field 'tvEndTime'", TextView.class);
    target.tvChangeChannel = Utils.findRequiredViewAsType(source, R.id.tvChangeChannel, "field 'tvChangeChannel'", TextView.class);
    target.ivChangeChannel = Utils.findRequiredViewAsType(source, R.id.ivChangeChannel, "field 'ivChangeChannel'", ImageView.class);
    target.leftMenuContainer = Utils.findRequiredView(source, R.id.leftMenuContainer, "field 'leftMenuContainer'");
    target.viewGradientLeftRight = Utils.findRequiredView(source, R.id.viewGradientLeftRight, "field 'viewGradientLeftRight'");
    // The id menuContainer is bound to the field scheduleContainer, while leftMenuContainer has
    // its own id.
    target.scheduleContainer = Utils.findRequiredView(source, R.id.menuContainer, "field 'scheduleContainer'");
    target.leftMenuTitle = Utils.findRequiredViewAsType(source, R.id.leftMenuTitle, "field 'leftMenuTitle'", TextView.class);
    target.tvPressedNumbers = Utils.findRequiredViewAsType(source, R.id.tvPressedNumbers, "field 'tvPressedNumbers'", TextView.class);
    target.ivInfo = Utils.findRequiredViewAsType(source, R.id.btn_info, "field 'ivInfo'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DrmLiveStreamPlayerActivity target = this.target;
    // A second unbind fails fast here instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the guard above trips on any later call.
    this.target = null;

    target.viewContainer = null;
    target.videoCover = null;
    target.playbackControlContainer = null;
    target.btnAddFavorite = null;
    target.tvCurrentTime = null;
    target.ivCatchup = null;
    target.channelInfoArea = null;
    target.viewGradientVertical = null;
    target.tvChannelNumber = null;
    target.tvProgramName = null;
    target.tvProgramType = null;
    target.channelProgress = null;
    target.tvStartTime = null;
    target.tvEndTime = null;
    target.tvChangeChannel = null;
    target.ivChangeChannel = null;
    target.leftMenuContainer = null;
    target.viewGradientLeftRight = null;
    target.scheduleContainer = null;
    target.leftMenuTitle = null;
    target.tvPressedNumbers = null;
    target.ivInfo = null;

    // The anonymous listener captures the activity, so detaching it stops the button calling into
    // an unbound activity.
    btnAddFavoriteView.setOnClickListener(null);
    btnAddFavoriteView = null;
  }
}
