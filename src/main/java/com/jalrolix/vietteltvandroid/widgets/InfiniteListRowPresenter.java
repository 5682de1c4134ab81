/*
 * A leanback list-row presenter that tunes each row's horizontal grid when the row view is created
 * and restyles the row header on every bind. The spacing, alignment and offset setters only store
 * values that createRowViewHolder reads, so they affect only rows created after the call. Binding
 * also records a row's height on the first focus change and reaches the header's title view
 * through reflection. The context passed to each constructor is used for dimension lookups in both
 * steps.
 */
package com.jalrolix.vietteltvandroid.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v17.leanback.widget.HorizontalGridView;
import android.support.v17.leanback.widget.ListRowPresenter;
import android.support.v17.leanback.widget.RowHeaderPresenter;
import android.support.v17.leanback.widget.RowPresenter;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.jalrolix.vietteltvandroid.R;
import com.jalrolix.vietteltvandroid.utils.Logger;

import java.lang.reflect.Field;

public class InfiniteListRowPresenter extends ListRowPresenter {
  private int mHorizontalSpace;
  private int mVerticalSpace;
  /**
   * Holds the grid of the most recently created row; each createRowViewHolder call replaces it.
   */
  private HorizontalGridView mHorizontalGridView;
  private Context mContext;
  /**
   * Height of a bound row view, written on the first focus change after a bind; it stays 0 until
   * then.
   */
  private int mFirstRowHeight;
  private boolean mEnableHorizontalAlignment;
  private float mWindowAlignmentOffsetPercent;

  public InfiniteListRowPresenter(Context context) {
    this.mContext = context;
  }

  public InfiniteListRowPresenter(Context context, int focusZoomFactor) {
    super(focusZoomFactor);
    this.mContext = context;
  }

  public InfiniteListRowPresenter(Context context, int focusZoomFactor,
      boolean useFocusDimmer) {
    super(focusZoomFactor, useFocusDimmer);
    this.mContext = context;
  }

  public int getHorizontalSpace() {
    return mHorizontalSpace;
  }

  /**
   * Set horizontal space between items
   */
  public void setHorizontalSpace(int horizontalSpace) {
    this.mHorizontalSpace = horizontalSpace;
  }

  public int getVerticalSpace() {
    return mVerticalSpace;
  }

  /**
   * Sets vertical space between rows.
   */
  public void setVerticalSpace(int verticalSpace) {
    this.mVerticalSpace = verticalSpace;
  }

  public int getFirstRowHeight() {
    return mFirstRowHeight;
  }

  /**
   * The position of the selected item is scrolled to offset from beginning of the window. The crop
   * rectangle of the selected item is aligned to the window. The position is represented by a
   * percentage from the beginning. E.g. 0 is aligned to beginning of window, and 100 is aligned to
   * end edge of window.
   */
  public void setWindowAlignmentOffsetPercent(float windowAlignmentOffsetPercent) {
    this.mWindowAlignmentOffsetPercent = windowAlignmentOffsetPercent;
  }

  /**
   * Enable or disable horizontal alignment
   */
  public void setEnableHorizontalAlignment(boolean enableHorizontalAlignment) {
    this.mEnableHorizontalAlignment = enableHorizontalAlignment;
  }

  public HorizontalGridView getHorizontalGridView() {
    return mHorizontalGridView;
  }

  @Override protected RowPresenter.ViewHolder createRowViewHolder(ViewGroup parent) {
    ListRowPresenter.ViewHolder rowViewHolder = (ListRowPresenter.ViewHolder) super.createRowViewHolder(parent);
    mHorizontalGridView = rowViewHolder.getGridView();

    // With alignment on, focus scrolling keeps the selected item at the stored offset percent of
    // the window instead of using the grid's default scrolling.
    if (mEnableHorizontalAlignment) {
      mHorizontalGridView.setWindowAlignment(HorizontalGridView.WINDOW_ALIGN_LOW_EDGE);
      mHorizontalGridView.setFocusScrollStrategy(
          HorizontalGridView.FOCUS_SCROLL_ALIGNED);
      mHorizontalGridView.setWindowAlignmentOffsetPercent(mWindowAlignmentOffsetPercent);
    }

    mHorizontalGridView.setFadingLeftEdge(false);

    // Zero or negative values leave the grid's own spacing untouched, so the default of 0 means
    // keep what the grid already has.
    if (mHorizontalSpace > 0) {
      mHorizontalGridView.setHorizontalSpacing(mHorizontalSpace);
    }

    if (mVerticalSpace > 0) {
      mHorizontalGridView.setVerticalSpacing(mVerticalSpace);
    }

    mHorizontalGridView.setPadding(0, 0, 0, 0);

    // The cast requires the grid's layout params to be margin params. The top margin comes from a
    // dimension resource, and the params are set back so the new margin is applied.
    ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mHorizontalGridView.getLayoutParams();
    lp.topMargin = mContext.getResources()
        .getDimensionPixelSize(R.dimen.horizontal_grid_view_margin_top);
    mHorizontalGridView.setLayoutParams(lp);

    return rowViewHolder;
  }

  @Override protected void onBindRowViewHolder(RowPresenter.ViewHolder holder, Object item) {
    super.onBindRowViewHolder(holder, item);
    RowHeaderPresenter.ViewHolder headerViewHolder = holder.getHeaderViewHolder();

    // Each bind adds its own one-shot listener. With several rows bound, the stored height is the
    // one written by whichever row's listener ran last on that focus change.
    holder.view.getViewTreeObserver().addOnGlobalFocusChangeListener(
        new ViewTreeObserver.OnGlobalFocusChangeListener() {
          @Override public void onGlobalFocusChanged(View oldFocus, View newFocus) {
            mFirstRowHeight = holder.view.getHeight();

            // Only do things once
            holder.view.getViewTreeObserver().removeOnGlobalFocusChangeListener(this);
          }
        });

    // The title view is read from a private field of the leanback header view holder. A missing
    // field, a failed cast or a null holder lands in the catch and is only logged, leaving the
    // header as the base presenter styled it.
    try {
      Field titleViewField =
          RowHeaderPresenter.ViewHolder.class.getDeclaredField("mTitleView");
      titleViewField.setAccessible(true);
      TextView headerView = (TextView) titleViewField.get(headerViewHolder);
      headerView.setTextColor(Color.parseColor("#ffffff"));
      // The unit is pixels because getDimensionPixelSize already returns a pixel value.
      headerView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
          mContext.getResources().getDimensionPixelSize(R.dimen.header_text_size));

      headerView.setIncludeFontPadding(false);
      headerView.setGravity(Gravity.TOP);
      // This is posted so it runs after the bind returns; the header then gets a wrap-content
      // height and zero padding.
      headerView.post(() -> {
        headerView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        headerView.setLayoutParams(headerView.getLayoutParams());
        headerView.setPadding(0, 0, 0, 0);
      });

      headerViewHolder.view.setAlpha(1.0f);
    } catch (Exception e) {
      Logger.logException(e);
    }
  }

  class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private Drawable mDivider;

    public DividerItemDecoration(Drawable divider) {
      this.mDivider = divider;
    }

    @Override public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
        RecyclerView.State state) {
      super.getItemOffsets(outRect, view, parent, state);

      final int position = parent.getChildAdapterPosition(view);

      if (position == 0) {

      }
    }
  }
}
