/*
 * Finds each view the playlist screen needs by its resource id under a given root view, stores it
 * in the matching field of a MyPlaylistFragment, and clears those fields again in unbind. The
 * constructor does every lookup at once, and Utils throws if a required id is missing or the view
 * has the wrong type. The quoted text names the field that failed. While the binding is live, the
 * fragment's fields point into the source view tree. unbind may be called once per instance; a
 * second call throws.
 */
package com.jalrolix.vietteltvandroid.ui.mycontent.playlist;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalrolix.vietteltvandroid.R;
import com.jalrolix.vietteltvandroid.widgets.CustomConstraintLayout;
import com.jalrolix.vietteltvandroid.widgets.GemBoldTextView;
import com.jalrolix.vietteltvandroid.widgets.GemItalicTextView;
import com.jalrolix.vietteltvandroid.widgets.GemLightTextView;

public class MyPlaylistFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being filled. It becomes null in unbind, and that null is the only marker that
   * the bindings were cleared.
   */
  private MyPlaylistFragment target;

  /**
   * Must run on the UI thread. source is the root whose subtree is searched for every id below.
   */
  @UiThread
  public MyPlaylistFragment_ViewBinding(MyPlaylistFragment target, View source) {
    // Kept so that unbind can later clear the same fragment's fields.
    this.target = target;

    // Lookups are independent of each other. If one throws, the fields assigned before it stay set
    // and the later ones stay unassigned.
    target.cstrFrame = Utils.findRequiredViewAsType(source, R.id.frame, "field 'cstrFrame'", CustomConstraintLayout.class);
    target.ivBackground = Utils.findRequiredViewAsType(source, R.id.iv_background, "field 'ivBackground'", SimpleDraweeView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", RelativeLayout.class);
    target.rvCategory = Utils.findRequiredViewAsType(source, R.id.rv_category, "field 'rvCategory'", RecyclerView.class);
    target.rvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rvContent'", RecyclerView.class);
    target.btnDelete = Utils.findRequiredViewAsType(source, R.id.btn_delete, "field 'btnDelete'", LinearLayout.class);
    target.ivDelete = Utils.findRequiredViewAsType(source, R.id.iv_round_delete, "field 'ivDelete'", ImageView.class);
    target.tvDelete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'tvDelete'", GemLightTextView.class);
    target.btnWatch = Utils.findRequiredViewAsType(source, R.id.btn_watch, "field 'btnWatch'", LinearLayout.class);
    target.ivWatch = Utils.findRequiredViewAsType(source, R.id.iv_watch, "field 'ivWatch'", ImageView.class);
    target.tvWatch = Utils.findRequiredViewAsType(source, R.id.tv_watch, "field 'tvWatch'", GemLightTextView.class);
    target.btnWatchAll = Utils.findRequiredViewAsType(source, R.id.btn_watch_all, "field 'btnWatchAll'", LinearLayout.class);
    // The field name and the id differ here (ivWatchAll and iv_view_all). Error text uses the
    // quoted field name, so a missing iv_view_all is reported as ivWatchAll.
    target.ivWatchAll = Utils.findRequiredViewAsType(source, R.id.iv_view_all, "field 'ivWatchAll'", ImageView.class);
    target.tvWatchAll = Utils.findRequiredViewAsType(source, R.id.tv_view_all, "field 'tvWatchAll'", GemLightTextView.class);
    target.btnRepeat = Utils.findRequiredViewAsType(source, R.id.btn_repeat, "field 'btnRepeat'", LinearLayout.class);
    target.ivRepeate = Utils.findRequiredViewAsType(source, R.id.iv_repeate, "field 'ivRepeate'", ImageView.class);
    target.tvRepeate = Utils.findRequiredViewAsType(source, R.id.tv_repeate, "field 'tvRepeate'", GemLightTextView.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_content_image, "field 'ivImage'", SimpleDraweeView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_content_title, "field 'tvTitle'", GemBoldTextView.class);
    target.tvLikes = Utils.findRequiredViewAsType(source, R.id.tvLikes, "field 'tvLikes'", GemLightTextView.class);
    // findRequiredView checks no type, so likeStrokeLine is held as a plain View and any view
    // class in the layout satisfies it. genreStrokeLine below works the same way.
    target.likeStrokeLine = Utils.findRequiredView(source, R.id.likesStrokeLine, "field 'likeStrokeLine'");
    target.tvGenres = Utils.findRequiredViewAsType(source, R.id.tvGenres, "field 'tvGenres'", GemLightTextView.class);
    target.genreStrokeLine = Utils.findRequiredView(source, R.id.genreStrokeLine, "field 'genreStrokeLine'");
    target.tvYear = Utils.findRequiredViewAsType(source, R.id.tvYear, "field 'tvYear'", GemLightTextView.class);
    target.tvQuality = Utils.findRequiredViewAsType(source, R.id.tvQuality, "field 'tvQuality'", GemBoldTextView.class);
    // The id is tvDuration but the field is tvDurations. Renaming either one means changing this
    // line.
    target.tvDurations = Utils.findRequiredViewAsType(source, R.id.tvDuration, "field 'tvDurations'", GemLightTextView.class);
    target.tvDirectors = Utils.findRequiredViewAsType(source, R.id.tv_content_directors, "field 'tvDirectors'", GemItalicTextView.class);
    target.tvActors = Utils.findRequiredViewAsType(source, R.id.tv_content_actors, "field 'tvActors'", GemItalicTextView.class);
    target.cstrMovieDetailArea = Utils.findRequiredViewAsType(source, R.id.cstr_movie_detail, "field 'cstrMovieDetailArea'", ConstraintLayout.class);
    target.ivStar = Utils.findRequiredViewAsType(source, R.id.iv_star, "field 'ivStar'", ImageView.class);
    target.cstrButtonBar = Utils.findRequiredViewAsType(source, R.id.cstr_button_bar, "field 'cstrButtonBar'", ConstraintLayout.class);
    target.tvNoContent = Utils.findRequiredViewAsType(source, R.id.tv_no_content, "field 'tvNoContent'", GemItalicTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local and this.target is nulled before the fields are cleared. A
    // repeated call then fails at the null check instead of running twice.
    MyPlaylistFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled here so the fragment stops holding views from a
    // released tree. A field added to the constructor needs a matching line in this list.
    target.cstrFrame = null;
    target.ivBackground = null;
    target.container = null;
    target.rvCategory = null;
    target.rvContent = null;
    target.btnDelete = null;
    target.ivDelete = null;
    target.tvDelete = null;
    target.btnWatch = null;
    target.ivWatch = null;
    target.tvWatch = null;
    target.btnWatchAll = null;
    target.ivWatchAll = null;
    target.tvWatchAll = null;
    target.btnRepeat = null;
    target.ivRepeate = null;
    target.tvRepeate = null;
    target.ivImage = null;
    target.tvTitle = null;
    target.tvLikes = null;
    target.likeStrokeLine = null;
    target.tvGenres = null;
    target.genreStrokeLine = null;
    target.tvYear = null;
    target.tvQuality = null;
    target.tvDurations = null;
    target.tvDirectors = null;
    target.tvActors = null;
    target.cstrMovieDetailArea = null;
    target.ivStar = null;
    target.cstrButtonBar = null;
    target.tvNoContent = null;
  }
}
