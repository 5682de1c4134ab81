/*
 * Configures the leanback vertical grid behind VerticalGridPresenter. Spacing, padding, window
 * alignment and size are stored through setters and applied when the grid's view holder is created
 * and initialized. In custom mode it builds its own full-size VerticalGridView instead of the
 * presenter's default one. It keeps the last grid it created, so callers can move the selection or
 * reach the grid directly.
 */
package com.jalrolix.vietteltvandroid.widgets;

import android.content.Context;
import android.support.v17.leanback.widget.BaseGridView;
import android.support.v17.leanback.widget.VerticalGridPresenter;
import android.support.v17.leanback.widget.VerticalGridView;
import android.view.ViewGroup;

public class CustomVerticalGridPresenter extends VerticalGridPresenter {

    /**
     * Spacing and padding default to zero and take effect only in initializeGridViewHolder, so set
     * them before the grid is created.
     */
    private int mHorizontalSpacing;
    private int mVerticalSpacing;
    /**
     * Passed unchanged to VerticalGridView.setWindowAlignment; it stays zero unless set.
     */
    private int mWindowAlignment;

    private int mPaddingLeft;
    private int mPaddingRight;
    private int mPaddingTop;
    private int mPaddingBottom;

    private boolean mMatchParent;

    private VerticalGridView mVerticalGridView;

    public CustomVerticalGridPresenter(Context mContext) {
        this.mContext = mContext;
    }

    private Context mContext;

    private boolean mUsingCustom;

    public CustomVerticalGridPresenter(Context mContext, int focusZoomFactor) {
        super(focusZoomFactor);
        this.mContext = mContext;
    }

    public CustomVerticalGridPresenter(Context mContext, int focusZoomFactor, boolean useFocusDimmer) {
        super(focusZoomFactor, useFocusDimmer);
        this.mContext = mContext;
    }

    public void setItemSpacing(int whitespace) {
        mHorizontalSpacing = whitespace;
        mVerticalSpacing = whitespace;
    }

    public void setHorizontalSpacing(int mHorizontalSpacing) {
        this.mHorizontalSpacing = mHorizontalSpacing;
    }

    public void setVerticalSpacing(int mVerticalSpacing) {
        this.mVerticalSpacing = mVerticalSpacing;
    }

    public void setHorizontalPadding(int padding) {
        mPaddingLeft = padding;
        mPaddingRight = padding;
    }

    public void setVerticalPadding(int padding) {
        mPaddingTop = padding;
        mPaddingBottom = padding;
    }

    public void setMatchParent(boolean matchParent) {
        this.mMatchParent = matchParent;
    }

    public void setUsingCustom(boolean mUsingCustom) {
        this.mUsingCustom = mUsingCustom;
    }

    @Override
    protected VerticalGridPresenter.ViewHolder createGridViewHolder(ViewGroup parent) {

        VerticalGridPresenter.ViewHolder vh;
        // Custom mode ignores mMatchParent and always gives the new grid full-size layout params.
        if(mUsingCustom) {
            mVerticalGridView = new VerticalGridView(parent.getContext());
            mVerticalGridView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            mVerticalGridView.setWindowAlignment(mWindowAlignment);
            // Aligned focus scrolling keeps the selected item at the window alignment position
            // while it moves.
            mVerticalGridView.setFocusScrollStrategy(BaseGridView.FOCUS_SCROLL_ALIGNED);
            vh = new VerticalGridPresenter.ViewHolder(mVerticalGridView);
        } else {
            vh = super.createGridViewHolder(parent);
            mVerticalGridView = vh.getGridView();
            if (mMatchParent) {
                // Edits the grid's existing layout params in place.
                ViewGroup.LayoutParams lp = mVerticalGridView.getLayoutParams();
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            mVerticalGridView.setWindowAlignment(mWindowAlignment);
            mVerticalGridView.setFocusScrollStrategy(BaseGridView.FOCUS_SCROLL_ALIGNED);
        }
        return vh;
    }

    @Override
    protected void initializeGridViewHolder(VerticalGridPresenter.ViewHolder vh) {
        // The base setup runs first, and the spacing and padding below are then applied on top of
        // it.
        super.initializeGridViewHolder(vh);

        VerticalGridView vgv = vh.getGridView();
        vgv.setHorizontalSpacing(mHorizontalSpacing);
        vgv.setVerticalSpacing(mVerticalSpacing);
        vgv.setPadding(mPaddingLeft, mPaddingTop, mPaddingRight, mPaddingBottom);
    }

    /**
     * Works only after createGridViewHolder has run, because mVerticalGridView is null before
     * then. Focus is requested first, so the grid owns focus when the selection moves.
     */
    public void setSelectedPosition(int position, boolean smooth) {
        mVerticalGridView.requestFocus();
        if(smooth) {
            mVerticalGridView.setSelectedPositionSmooth(position);
        } else {
            mVerticalGridView.setSelectedPosition(position);
        }
    }

    /**
     * Returns the grid from the most recent createGridViewHolder call, or null if none has run
     * yet.
     */
    public VerticalGridView getVerticalGridView() {
        return mVerticalGridView;
    }

    public void setWindowAlignment(int mWindowAlignment) {
        this.mWindowAlignment = mWindowAlignment;
    }
}
