/*
 * Binds the suggestion TextView of a SearchSuggestionPresenter.SearchSuggestionItemHolder from the
 * item view and releases it. The constructor throws if tvSuggestion is missing or is not a
 * TextView. unbind nulls the field and the stored target, so calling it twice throws
 * IllegalStateException instead of clearing again.
 */
package com.jalrolix.vietteltvandroid.ui.presenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalrolix.vietteltvandroid.R;

public class SearchSuggestionPresenter$SearchSuggestionItemHolder_ViewBinding implements Unbinder {
  private SearchSuggestionPresenter.SearchSuggestionItemHolder target;

  @UiThread
  public SearchSuggestionPresenter$SearchSuggestionItemHolder_ViewBinding(SearchSuggestionPresenter.SearchSuggestionItemHolder target,
      View source) {
    this.target = target;

    // The quoted field name is used only in the error message when the lookup fails.
    target.tvSuggestion = Utils.findRequiredViewAsType(source, R.id.tvSuggestion, "field 'tvSuggestion'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchSuggestionPresenter.SearchSuggestionItemHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSuggestion = null;
  }
}
