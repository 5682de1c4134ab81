/*
 * Finds each view that MenuDetailsActivity marks with @BindView and assigns it to the matching
 * field, then sets all those fields back to null on unbind. The one-argument constructor searches
 * from the window's decor view, so it works only once the content view is set. ButterKnife's
 * findRequiredView and findRequiredViewAsType throw if an id is absent or has the wrong type, and
 * name the quoted field in the message. Unbinding is one-time only: after target is cleared, a
 * second call fails.
 */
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

public class MenuDetailsActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields are filled in; it is set to null by unbind, which marks the bindings
     * as cleared.
     */
    private MenuDetailsActivity target;

    @UiThread
    public MenuDetailsActivity_ViewBinding(MenuDetailsActivity target) {
        // Uses the whole window as the search root, so every id below must exist somewhere in the
        // activity's layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MenuDetailsActivity_ViewBinding(MenuDetailsActivity target, View source) {
        this.target = target;

        // Views that need a specific class go through findRequiredViewAsType, which also checks
        // the cast.
        target.viewContainer = Utils.findRequiredViewAsType
                (source, R.id.view_container, "field 'viewContainer'",
                        CustomConstraintLayout.class);
        target.contentFrame = Utils.findRequiredViewAsType(source, R.id.content_frame,
                "field 'contentFrame'", ScaleFrameLayout.class);
        // Only the plain View methods are needed for this container, so no type check is made.
        target.leftMenu = Utils.findRequiredView(source, R.id.left_menu_container,
                "field 'leftMenu'");
        target.ivBackground = Utils.findRequiredViewAsType(source, R.id.ivBackground,
                "field 'ivBackground'", SimpleDraweeView.class);
        target.moreInfoArea = Utils.findRequiredViewAsType(source, R.id.moreInfoArea,
                "field 'moreInfoArea'", LinearLayout.class);
        target.tvMainTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle,
                "field 'tvMainTitle'", TextView.class);
        target.tvSubTitle = Utils.findRequiredViewAsType(source, R.id.tvSubTitle,
                "field 'tvSubTitle'", TextView.class);
        target.tvYear = Utils.findRequiredViewAsType(source, R.id.tvYear,
                "field 'tvYear'", TextView.class);
        target.tvQuality = Utils.findRequiredViewAsType(source, R.id.tvQuality,
                "field 'tvQuality'", TextView.class);
        target.tvDuration = Utils.findRequiredViewAsType(source, R.id.tvDuration,
                "field 'tvDuration'", TextView.class);
        target.tvCountry = Utils.findRequiredViewAsType(source, R.id.tvCountry,
                "field 'tvCountry'", TextView.class);
        target.tvGenres = Utils.findRequiredViewAsType(source, R.id.tvGenres,
                "field 'tvGenres'", TextView.class);
        target.tvRating = Utils.findRequiredViewAsType(source, R.id.tvRating,
                "field 'tvRating'", TextView.class);
        target.tvLikes = Utils.findRequiredViewAsType(source, R.id.tvLikes,
                "field 'tvLikes'", TextView.class);
        target.qualityStrokeLine = Utils.findRequiredView(source, R.id.qualityStrokeLine,
                "field 'qualityStrokeLine'");
        target.ratingStrokeLine = Utils.findRequiredView(source, R.id.ratingStrokeLine,
                "field 'ratingStrokeLine'");
        target.durationStrokeLine = Utils.findRequiredView(source, R.id.durationStrokeLine,
                "field 'durationStrokeLine'");
        target.genreStrokeLine = Utils.findRequiredView(source, R.id.genreStrokeLine,
                "field 'genreStrokeLine'");
        target.countryStrokeLine = Utils.findRequiredView(source, R.id.countryStrokeLine,
                "field 'countryStrokeLine'");
        target.likesStrokeLine = Utils.findRequiredView(source, R.id.likesStrokeLine,
                "field 'likesStrokeLine'");
        target.tvCategoryTitle = Utils.findRequiredViewAsType
                (source, R.id.tvCategoryTitle, "field 'tvCategoryTitle'",
                        TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MenuDetailsActivity target = this.target;
        // A missing target means unbind already ran once, so a repeated call is rejected.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any later unbind call hit the check above.
        this.target = null;

        // Nulling the fields drops the activity's view references; using them after this point
        // fails.
        target.viewContainer = null;
        target.contentFrame = null;
        target.leftMenu = null;
        target.ivBackground = null;
        target.moreInfoArea = null;
        target.tvMainTitle = null;
        target.tvSubTitle = null;
        target.tvYear = null;
        target.tvQuality = null;
        target.tvDuration = null;
        target.tvCountry = null;
        target.tvGenres = null;
        target.tvRating = null;
        target.tvLikes = null;
        target.qualityStrokeLine = null;
        target.ratingStrokeLine = null;
        target.durationStrokeLine = null;
        target.genreStrokeLine = null;
        target.countryStrokeLine = null;
        target.likesStrokeLine = null;
        target.tvCategoryTitle = null;
    }
}
