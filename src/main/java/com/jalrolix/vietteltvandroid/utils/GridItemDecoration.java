/*
 * Spaces the items of a GridLayoutManager grid. Only the first row gets top space and every item
 * gets bottom space. Each column takes a share of the left and right space, so the gaps between
 * neighbours come out equal.
 */
package com.jalrolix.vietteltvandroid.utils;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GridItemDecoration extends RecyclerView.ItemDecoration {
    private static final int DEFAULT_SPACE = 10;

    private int mLeft;
    private int mTop;
    private int mRight;
    private int mBottom;
    private boolean mPreventHorizontalPadding;

    public GridItemDecoration() {
        this(DEFAULT_SPACE, DEFAULT_SPACE, DEFAULT_SPACE, DEFAULT_SPACE);
        mPreventHorizontalPadding = false;
    }

    /**
     * Vertical space goes to top and bottom, and horizontal space to left and right.
     */
    public GridItemDecoration(int spaceVertical, int spaceHorizontal, boolean preventHorizontalPadding) {
        this(spaceHorizontal, spaceVertical, spaceHorizontal, spaceVertical);
        mPreventHorizontalPadding = preventHorizontalPadding;
    }

    public GridItemDecoration(int left, int top, int right, int bottom) {
        this.mLeft = left;
        this.mTop = top;
        this.mRight = right;
        this.mBottom = bottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {
        outRect.top = 0;
        outRect.bottom = mBottom;

        int pos = parent.getChildLayoutPosition(view);
        // Requires a GridLayoutManager. Using pos % cols as the column matches the layout only
        // when every item spans one column.
        int cols = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();

        if (pos < cols) {
            outRect.top = mTop;
        }

        int col = pos % cols;
        if (mPreventHorizontalPadding) {
            // With 3 columns and 30 px, left/right are 0/20, 10/10 and 20/0: 30 between items and
            // none at the edges.
            outRect.left = mLeft - mLeft * (cols - col) / cols;
            outRect.right = mRight - mRight * (col + 1) / cols;
        } else {
            // With 3 columns and 30 px, left/right are 30/10, 20/20 and 10/30, so the edges and
            // the inner gaps are all 30.
            outRect.left = mLeft * (cols - col) / cols;
            outRect.right = mRight * (col + 1) / cols;
        }
    }
}
