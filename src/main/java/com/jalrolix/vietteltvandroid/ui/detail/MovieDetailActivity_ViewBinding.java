/*
 * Binds the views of the movie detail screen into fields of a MovieDetailActivity, and later
 * clears those fields. The constructor looks up each view id under a root view and stores the
 * typed result in the matching activity field. unbind nulls the same fields, so the activity stops
 * holding references to its views. The constructor must run before unbind, and unbind may run only
 * once per binding.
 */
package com.jalrolix.vietteltvandroid.ui.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalrolix.vietteltvandroid.R;
import com.jalrolix.vietteltvandroid.widgets.CustomConstraintLayout;
import com.jalrolix.vietteltvandroid.widgets.GemBoldTextView;
import com.jalrolix.vietteltvandroid.widgets.GemItalicTextView;
import com.jalrolix.vietteltvandroid.widgets.GemLightTextView;
import com.jalrolix.vietteltvandroid.widgets.GemRegularTextView;
import com.jalrolix.vietteltvandroid.widgets.GemTextView;

public class MovieDetailActivity_ViewBinding implements Unbinder {
    /**
     * The activity whose fields are filled. unbind sets it to null, and a second unbind call uses
     * that null to detect it.
     */
    private MovieDetailActivity target;

    /**
     * Uses the window's decor view as the lookup root, so ids anywhere in the window can be found.
     * The activity's content must already be inflated, or the required lookups below fail.
     */
    @UiThread
    public MovieDetailActivity_ViewBinding(MovieDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MovieDetailActivity_ViewBinding(MovieDetailActivity target, View source) {
        // The target is stored first so that unbind can reach the same activity later.
        this.target = target;

        // Each findRequiredViewAsType throws IllegalStateException if the id is absent or the view
        // is not the given class. The quoted field name goes into that message. Binding stops at
        // the first failure, and fields bound before it stay set.
        target.ivBackground = Utils.findRequiredViewAsType(source, R.id.ivBackground, "field 'ivBackground'", SimpleDraweeView.class);
        target.ivPoster = Utils.findRequiredViewAsType(source, R.id.ivPoster, "field 'ivPoster'",
                SimpleDraweeView.class);
        target.tvMainTitle = Utils.findRequiredViewAsType(source, R.id.tvMainTitle, "field 'tvMainTitle'",
                GemBoldTextView.class);
        target.tvSubTitle = Utils.findRequiredViewAsType(source, R.id.tvSubTitle, "field 'tvSubTitle'",
                GemItalicTextView.class);
        target.tvYear = Utils.findRequiredViewAsType(source, R.id.tvYear, "field 'tvYear'", GemLightTextView.class);
        target.tvDuration = Utils.findRequiredViewAsType(source, R.id.tvDuration, "field 'tvDuration'",
                GemLightTextView.class);
        target.tvGenres = Utils.findRequiredViewAsType(source, R.id.tvGenres, "field 'tvGenres'",
                GemLightTextView.class);
        target.tvQuality = Utils.findRequiredViewAsType(source, R.id.tvQuality, "field 'tvQuality'",
                GemBoldTextView.class);
        target.tvLikes = Utils.findRequiredViewAsType(source, R.id.tvLikes, "field 'tvLikes'", GemLightTextView.class);
        target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tvDescription, "field 'tvDescription'",
                GemTextView.class);
        target.tvActors = Utils.findRequiredViewAsType(source, R.id.tvActors, "field 'tvActors'", TextView.class);
        target.tvDirector = Utils.findRequiredViewAsType(source, R.id.tvDirector, "field 'tvDirector'", TextView.class);
        target.btnWatchNow = Utils.findRequiredViewAsType(source, R.id.btnWatchNow, "field 'btnWatchNow'",
                LinearLayout.class);
        target.tvWatchNow = Utils.findRequiredViewAsType(source, R.id.tvWatchNow, "field 'tvWatchNow'",
                GemRegularTextView.class);
        // findRequiredView returns a plain View without a cast, so this field only needs to be a
        // View.
        target.ivWatchNow = Utils.findRequiredView(source, R.id.ivWatchNow, "field 'ivWatchNow'");

        target.llEpisodeGroup = Utils.findRequiredViewAsType(source, R.id.llEpisodeGroup, "field 'llEpisodeGroup'",
                LinearLayout.class);
        target.rvEpisodeGroup = Utils.findRequiredViewAsType(source, R.id.rvEpisodeGroup, "field 'rvEpisodeGroup'",
                RecyclerView.class);
        target.rvEpisodes = Utils.findRequiredViewAsType(source, R.id.rvEpisodes, "field 'rvEpisodes'",
                RecyclerView.class);

        // Ids and field names differ here. view_container fills viewContainer, and frameContainer
        // fills relatedFilmContainer, so search by id when changing the layout.
        target.viewContainer = Utils.findRequiredViewAsType(source, R.id.view_container, "field 'viewContainer'",
                CustomConstraintLayout.class);
        target.relatedFilmContainer = Utils.findRequiredViewAsType(source, R.id.frameContainer,
                "field 'relatedFilmContainer'", FrameLayout.class);

        // Both stroke lines are bound as untyped views, like ivWatchNow.
        target.genreStrokeLine = Utils.findRequiredView(source, (R.id.genreStrokeLine), "field 'genreStrokeLine'");
        target.yearStrokeLine = Utils.findRequiredView(source, R.id.yearStrokeLine, "field 'yearStrokeLine'");

        // tv_add_to_playlist fills tvPlaylist, and ll_buttons fills llButtons.
        target.tvPlaylist = Utils.findRequiredViewAsType(source, R.id.tv_add_to_playlist, "field 'tvPlaylist'", GemRegularTextView.class);
        target.llButtons = Utils.findRequiredViewAsType(source, R.id.ll_buttons, "field 'llButtons'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MovieDetailActivity target = this.target;
        // A second unbind fails fast instead of silently nulling fields that may belong to a newer
        // binding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target reference is dropped before the fields are cleared, so the guard above trips
        // even if clearing is interrupted.
        this.target = null;

        // This list mirrors the constructor one for one. Any view added there must also be nulled
        // here, or the activity keeps holding it.
        target.ivBackground = null;
        target.ivPoster = null;
        target.tvMainTitle = null;
        target.tvSubTitle = null;
        target.tvYear = null;
        target.tvDuration = null;
        target.tvGenres = null;
        target.tvQuality = null;
        target.tvLikes = null;
        target.tvDescription = null;
        target.tvActors = null;
        target.tvDirector = null;
        target.btnWatchNow = null;
        target.tvWatchNow = null;
        target.ivWatchNow = null;

        target.llEpisodeGroup = null;
        target.rvEpisodeGroup = null;
        target.rvEpisodes = null;

        target.viewContainer = null;
        target.relatedFilmContainer = null;
        target.genreStrokeLine = null;
        target.yearStrokeLine = null;

        target.tvPlaylist = null;
        target.llButtons = null;
    }
}
