/*
 * Plugs into RecyclerView snapping through LinearSnapHelper's hooks. findSnapView picks the item
 * to settle on, and calculateDistanceToFinalSnap gives how far to scroll so that item's start
 * meets the list's padded start. A scroll listener reports the snapped adapter position each time
 * scrolling stops. Both hooks choose the vertical or horizontal OrientationHelper by whether the
 * layout manager scrolls vertically. The layout manager must be a LinearLayoutManager, since
 * findSnapView casts it.
 */
package com.jalrolix.vietteltvandroid.utils.snaphelper;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Snaps a list's items to its start edge (the top of a vertical list, Gravity.TOP) instead of its
 * centre, and tells the listener the position it snapped to. With snapLastItem false, a list
 * scrolled to its end stays there.
 */
public class GravitySnapHelper extends LinearSnapHelper {
    private final boolean mSnapLastItem;
    private final SnapListener mListener;

    public GravitySnapHelper(int gravity, boolean snapLastItem, SnapListener listener) {
        mSnapLastItem = snapLastItem;
        mListener = listener;
    }

    @Override
    public void attachToRecyclerView(RecyclerView recyclerView) {
        super.attachToRecyclerView(recyclerView);
        if (recyclerView != null) {
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView view, int newState) {
                    // The position is looked up only once the list is at rest, with the same
                    // findSnapView choice the snap itself uses.
                    View snapped = newState == RecyclerView.SCROLL_STATE_IDLE ? findSnapView(view.getLayoutManager()) : null;
                    if (snapped != null && mListener != null) {
                        // getChildAdapterPosition gives NO_POSITION, -1, for a view whose adapter
                        // position is not known, and that value is passed on as is.
                        mListener.onSnap(view.getChildAdapterPosition(snapped));
                    }
                }
            });
        }
    }

    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        OrientationHelper helper = helper(layoutManager);
        // With 16 px start padding and an item whose decorated start is at 40, the distance is 24
        // and the list scrolls forward 24 px; an item starting at 0 gives -16 and scrolls back.
        int distance = helper.getDecoratedStart(targetView) - helper.getStartAfterPadding();
        // Only the scrolling axis gets the distance; the array is {x, y}.
        return layoutManager.canScrollVertically() ? new int[] {0, distance} : new int[] {distance, 0};
    }

    /**
     * The first visible item while more than half of it shows, else the one after it.
     */
    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        LinearLayoutManager manager = (LinearLayoutManager) layoutManager;
        int first = manager.findFirstVisibleItemPosition();
        // No snap view when nothing is visible or, with mSnapLastItem false, when the last item is
        // fully shown, so the list is not pulled back from its end.
        if (first == RecyclerView.NO_POSITION
                || !mSnapLastItem && manager.findLastCompletelyVisibleItemPosition() == manager.getItemCount() - 1) {
            return null;
        }
        View child = manager.findViewByPosition(first);
        OrientationHelper helper = helper(layoutManager);
        // An item 200 px tall with its decorated end at 120 from the padded start gives 120 >=
        // 100, so it is chosen; with its end at 80, the next item is chosen.
        if (helper.getDecoratedEnd(child) - helper.getStartAfterPadding() >= helper.getDecoratedMeasurement(child) / 2) {
            return child;
        }
        // findViewByPosition gives null when the next item is not laid out, and a null snap view
        // means no snap.
        return manager.findViewByPosition(first + 1);
    }

    private static OrientationHelper helper(RecyclerView.LayoutManager layoutManager) {
        return layoutManager.canScrollVertically()
                ? OrientationHelper.createVerticalHelper(layoutManager)
                : OrientationHelper.createHorizontalHelper(layoutManager);
    }

    public interface SnapListener {
        void onSnap(int position);
    }
}
