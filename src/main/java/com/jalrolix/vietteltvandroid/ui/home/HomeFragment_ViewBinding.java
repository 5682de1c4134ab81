/*
 * Connects HomeFragment's BindView fields to views in the inflated layout and later releases them.
 * The constructor looks up each id in the source view and assigns the result to the matching
 * field, with a type check for the typed fields. unbind sets every one of those fields back to
 * null. A binding can be cleared once; a second unbind throws IllegalStateException.
 */
package com.jalrolix.vietteltvandroid.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalrolix.vietteltvandroid.R;
import com.jalrolix.vietteltvandroid.widgets.BannerView;
import com.jalrolix.vietteltvandroid.widgets.CustomConstraintLayout;

public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; null afterwards marks the binding as cleared.
   */
  private HomeFragment target;

  @UiThread
  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    // findRequiredView fails if the id is missing from the layout. The string names the field in
    // that failure message.
    target.loadingProgress = Utils.findRequiredView(source, R.id.loadingProgress, "field 'loadingProgress'");
    // The AsType variant also casts to the given class and fails if the view has a different type.
    target.parentView = Utils.findRequiredViewAsType(source, R.id.parentView, "field 'parentView'", CustomConstraintLayout.class);
    // The layout id rowViews is bound to the field rowsView.
    target.rowsView = Utils.findRequiredViewAsType(source, R.id.rowViews, "field 'rowsView'", FrameLayout.class);
    target.bannerView = Utils.findRequiredViewAsType(source, R.id.bannerView, "field 'bannerView'", BannerView.class);
    target.bgChannel = Utils.findRequiredViewAsType(source, R.id.bgChannel, "field 'bgChannel'", FrameLayout.class);
    target.tvChannelName = Utils.findRequiredViewAsType(source, R.id.tvChannelName, "field 'tvChannelName'", TextView.class);
    target.tvProgramType = Utils.findRequiredViewAsType(source, R.id.tvProgramType, "field 'tvProgramType'", TextView.class);
    target.tvProgramName = Utils.findRequiredViewAsType(source, R.id.tvProgramName, "field 'tvProgramName'", TextView.class);
    target.bgProgram = Utils.findRequiredViewAsType(source, R.id.bgProgram, "field 'bgProgram'", FrameLayout.class);
    target.ivBackground = Utils.findRequiredViewAsType(source, R.id.ivBackground, "field 'ivBackground'", SimpleDraweeView.class);
    target.infoArea = Utils.findRequiredViewAsType(source, R.id.infoArea, "field 'infoArea'", LinearLayout.class);
    target.tvMainTitle = Utils.findRequiredViewAsType(source, R.id.tvMainTitle, "field 'tvMainTitle'", TextView.class);
    target.tvSubTitle = Utils.findRequiredViewAsType(source, R.id.tvSubTitle, "field 'tvSubTitle'", TextView.class);
    target.tvYear = Utils.findRequiredViewAsType(source, R.id.tvYear, "field 'tvYear'", TextView.class);
    target.tvQuality = Utils.findRequiredViewAsType(source, R.id.tvQuality, "field 'tvQuality'", TextView.class);
    target.tvDuration = Utils.findRequiredViewAsType(source, R.id.tvDuration, "field 'tvDuration'", TextView.class);
    target.tvCountry = Utils.findRequiredViewAsType(source, R.id.tvCountry, "field 'tvCountry'", TextView.class);
    target.tvGenres = Utils.findRequiredViewAsType(source, R.id.tvGenres, "field 'tvGenres'", TextView.class);
    target.tvRating = Utils.findRequiredViewAsType(source, R.id.tvRating, "field 'tvRating'", TextView.class);
    target.tvLikes = Utils.findRequiredViewAsType(source, R.id.tvLikes, "field 'tvLikes'", TextView.class);
    target.tvSynopsisTitle = Utils.findRequiredViewAsType(source, R.id.tvSynopsisTitle, "field 'tvSynopsisTitle'", TextView.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tvDescription, "field 'tvDescription'", TextView.class);
    target.tvDirectors = Utils.findRequiredViewAsType(source, R.id.tvDirectors, "field 'tvDirectors'", TextView.class);
    target.tvActors = Utils.findRequiredViewAsType(source, R.id.tvActors, "field 'tvActors'", TextView.class);
    // Stroke lines are plain Views, so they use the untyped lookup.
    target.qualityStrokeLine = Utils.findRequiredView(source, R.id.qualityStrokeLine, "field 'qualityStrokeLine'");
    target.ratingStrokeLine = Utils.findRequiredView(source, R.id.ratingStrokeLine, "field 'ratingStrokeLine'");
    target.durationStrokeLine = Utils.findRequiredView(source, R.id.durationStrokeLine, "field 'durationStrokeLine'");
    target.genreStrokeLine = Utils.findRequiredView(source, R.id.genreStrokeLine, "field 'genreStrokeLine'");
    target.countryStrokeLine = Utils.findRequiredView(source, R.id.countryStrokeLine, "field 'countryStrokeLine'");
    target.likesStrokeLine = Utils.findRequiredView(source, R.id.likesStrokeLine, "field 'likesStrokeLine'");
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is cleared before the fields, so a second call finds null and throws instead of
    // running twice.
    HomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the views lets the fragment's checks on tvChannelName and bgProgram skip updates
    // that arrive after unbinding.
    target.loadingProgress = null;
    target.parentView = null;
    target.rowsView = null;
    target.bannerView = null;
    target.bgChannel = null;
    target.tvChannelName = null;
    target.tvProgramType = null;
    target.tvProgramName = null;
    target.bgProgram = null;
    target.ivBackground = null;
    target.infoArea = null;
    target.tvMainTitle = null;
    target.tvSubTitle = null;
    target.tvYear = null;
    target.tvQuality = null;
    target.tvDuration = null;
    target.tvCountry = null;
    target.tvGenres = null;
    target.tvRating = null;
    target.tvLikes = null;
    target.tvSynopsisTitle = null;
    target.tvDescription = null;
    target.tvDirectors = null;
    target.tvActors = null;
    target.qualityStrokeLine = null;
    target.ratingStrokeLine = null;
    target.durationStrokeLine = null;
    target.genreStrokeLine = null;
    target.countryStrokeLine = null;
    target.likesStrokeLine = null;
  }
}
