package com.jalrolix.vietteltvandroid.ui.menudetails;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v17.leanback.widget.ScaleFrameLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalrolix.vietteltvandroid.R;
import com.jalrolix.vietteltvandroid.widgets.CustomConstraintLayout;

/**
 * Connects MenuDetailsActivity's bound fields to views in the layout; unbind clears them again.
 */
public class MenuDetailsActivity_ViewBinding implements Unbinder {
    private MenuDetailsActivity target;

    /**
     * Both constructors must be called on the main thread.
     */
    @UiThread
    public MenuDetailsActivity_ViewBinding(MenuDetailsActivity target) {
        // Uses the window's decor view as root, so ids are searched across the whole window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MenuDetailsActivity_ViewBinding(MenuDetailsActivity target, View source) {
        this.target = target;

        // Required lookups throw when the id is missing or the view has another type. The error
        // message names the field.
        target.mdViewContainer = Utils.findRequiredViewAsType
                (source, R.id.view_container, "field 'mdViewContainer'",
                        CustomConstraintLayout.class);
        target.mdContentFrame = Utils.findRequiredViewAsType(source, R.id.content_frame,
                "field 'mdContentFrame'", ScaleFrameLayout.class);
        // Plain View fields use findRequiredView, with no type check.
        target.mdLeftMenu = Utils.findRequiredView(source, R.id.left_menu_container,
                "field 'mdLeftMenu'");
        target.ivMdBackground = Utils.findRequiredViewAsType(source, R.id.ivBackground,
                "field 'ivMdBackground'", SimpleDraweeView.class);
        target.mdMoreInfoArea = Utils.findRequiredViewAsType(source, R.id.moreInfoArea,
                "field 'mdMoreInfoArea'", LinearLayout.class);
        target.tvMdMainTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle,
                "field 'tvMdMainTitle'", TextView.class);
        target.tvMdSubTitle = Utils.findRequiredViewAsType(source, R.id.tvSubTitle,
                "field 'tvMdSubTitle'", TextView.class);
        target.tvMdYear = Utils.findRequiredViewAsType(source, R.id.tvYear,
                "field 'tvMdYear'", TextView.class);
        target.tvMdQuality = Utils.findRequiredViewAsType(source, R.id.tvQuality,
                "field 'tvMdQuality'", TextView.class);
        target.tvMdDuration = Utils.findRequiredViewAsType(source, R.id.tvDuration,
                "field 'tvMdDuration'", TextView.class);
        target.tvMdCountry = Utils.findRequiredViewAsType(source, R.id.tvCountry,
                "field 'tvMdCountry'", TextView.class);
        target.tvMdGenres = Utils.findRequiredViewAsType(source, R.id.tvGenres,
                "field 'tvMdGenres'", TextView.class);
        target.tvMdRating = Utils.findRequiredViewAsType(source, R.id.tvRating,
                "field 'tvMdRating'", TextView.class);
        target.tvMdLikes = Utils.findRequiredViewAsType(source, R.id.tvLikes,
                "field 'tvMdLikes'", TextView.class);
        target.mdQualityStrokeLine = Utils.findRequiredView(source, R.id.qualityStrokeLine,
                "field 'mdQualityStrokeLine'");
        target.mdRatingStrokeLine = Utils.findRequiredView(source, R.id.ratingStrokeLine,
                "field 'mdRatingStrokeLine'");
        target.mdDurationStrokeLine = Utils.findRequiredView(source, R.id.durationStrokeLine,
                "field 'mdDurationStrokeLine'");
        target.mdGenreStrokeLine = Utils.findRequiredView(source, R.id.genreStrokeLine,
                "field 'mdGenreStrokeLine'");
        target.mdCountryStrokeLine = Utils.findRequiredView(source, R.id.countryStrokeLine,
                "field 'mdCountryStrokeLine'");
        target.mdLikesStrokeLine = Utils.findRequiredView(source, R.id.likesStrokeLine,
                "field 'mdLikesStrokeLine'");
        target.mdTvCategoryTitle = Utils.findRequiredViewAsType
                (source, R.id.tvCategoryTitle, "field 'mdTvCategoryTitle'",
                        TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MenuDetailsActivity target = this.target;
        // A second unbind throws. The target reference is cleared before the fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Must null every field assigned in the constructor. A new binding needs a line in both
        // places.
        target.mdViewContainer = null;
        target.mdContentFrame = null;
        target.mdLeftMenu = null;
        target.ivMdBackground = null;
        target.mdMoreInfoArea = null;
        target.tvMdMainTitle = null;
        target.tvMdSubTitle = null;
        target.tvMdYear = null;
        target.tvMdQuality = null;
        target.tvMdDuration = null;
        target.tvMdCountry = null;
        target.tvMdGenres = null;
        target.tvMdRating = null;
        target.tvMdLikes = null;
        target.mdQualityStrokeLine = null;
        target.mdRatingStrokeLine = null;
        target.mdDurationStrokeLine = null;
        target.mdGenreStrokeLine = null;
        target.mdCountryStrokeLine = null;
        target.mdLikesStrokeLine = null;
        target.mdTvCategoryTitle = null;
    }
}
