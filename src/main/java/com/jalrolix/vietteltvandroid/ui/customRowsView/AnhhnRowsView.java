/*
 * Vertical RecyclerView that builds its rows from an array of presenters. Each setPresenters()
 * call makes a new layout manager and AnhhnRowsAdapter, hands them the stored listeners and effect
 * flag, and lets go of the old adapter's bus subscription. A snap helper that aligns rows to the
 * top is attached only once. The effect flag is read only while building, so enableNetflixEffect()
 * must come before setPresenters() to take effect.
 */
package com.jalrolix.vietteltvandroid.ui.customRowsView;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import com.jalrolix.vietteltvandroid.utils.snaphelper.GravitySnapHelper;
import com.jalrolix.vietteltvandroid.widgets.CustomLinearLayoutManager;

import java.util.Arrays;

public class AnhhnRowsView extends RecyclerView {

    private Context mContext;
    private boolean netflixEffectEnabled = true;

    /**
     * Kept so init() can wrap it in a list for each new adapter.
     */
    private AnhhnBasePresenter[] mPresenters;
    private AnhhnRowsAdapter adapter;
    private OnItemViewClickedListener mClickListener;
    private OnItemViewSelectedListener mSelectListener;

    public AnhhnRowsView(Context context) {
        this(context, null);
    }

    public AnhhnRowsView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public AnhhnRowsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;

    }

    public void enableNetflixEffect(boolean enable) {
        // Changes only adapters built by later setPresenters() calls, not the current one.
        netflixEffectEnabled = enable;
    }

    /**
     * Each call replaces the layout manager and adapter; the adapter it replaces stops hearing the
     * bus.
     */
    public void setPresenters(AnhhnBasePresenter[] presenters) {
        this.mPresenters = presenters;
        init(mContext);
    }

    private void init(Context context) {
        CustomLinearLayoutManager lm = new CustomLinearLayoutManager(context);
        lm.setOrientation(LinearLayoutManager.VERTICAL);

        setLayoutManager(lm);

        if (adapter != null) {
            adapter.dispose();
        }
        // Arrays.asList gives a fixed-size list backed by the array.
        adapter = new AnhhnRowsAdapter(context, Arrays.asList(mPresenters), netflixEffectEnabled);
        adapter.setOnitemViewClickedListener(mClickListener);
        adapter.setOnItemSelectedListener(mSelectListener);

        setAdapter(adapter);

        // Snaps rows to the top edge. The snap callback does nothing. A later setPresenters()
        // keeps the helper attached the first time, which already serves this view.
        if (getOnFlingListener() == null) {
            new GravitySnapHelper(Gravity.TOP, true, position -> {
            }).attachToRecyclerView(this);
        }

    }

    /**
     * The listener is kept, so init() hands it to each new adapter.
     */
    public void setOnItemClickedListener(OnItemViewClickedListener listener) {
        this.mClickListener = listener;
        if (adapter != null) {
            adapter.setOnitemViewClickedListener(listener);
        }
    }

    /**
     * Stored as well as passed on, so adapters built later get it too.
     */
    public void setOnItemSelectedListener(OnItemViewSelectedListener listener) {
        this.mSelectListener = listener;
        if (adapter != null) {
            adapter.setOnItemSelectedListener(listener);
        }
    }

    /**
     * The position is ignored and every row is rebound. setPresenters() must have run first, since
     * the adapter is used without a null check.
     */
    public void notifyItemChanged(int position) {
        adapter.notifyDataSetChanged();
    }

    public void dispose() {
        if (adapter != null) {
            adapter.dispose();
        }
    }

    /**
     * Puts the padding before every item and, when there are at least two items, after the last
     * one too; with 3 items only position 2 gets both sides, and a single item gets only the left.
     */
    public class ListPaddingDecoration extends RecyclerView.ItemDecoration {

        private final int mPadding;

        public ListPaddingDecoration(@NonNull Context context, int rightMarginDimen) {
            context.getResources().getDisplayMetrics();
            mPadding = mContext.getResources().getDimensionPixelSize(rightMarginDimen);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            final int itemPosition = parent.getChildAdapterPosition(view);
            if (itemPosition == RecyclerView.NO_POSITION) {
                return;
            }
            outRect.left = mPadding;

            if (itemPosition == parent.getLayoutManager().getItemCount() - 1 && parent.getLayoutManager().getItemCount() > 1) {
                outRect.right = mPadding;
            }
        }
    }

    /**
     * The item is the object the presenter returns for the reduced position, or the content of a
     * type 1 bus event.
     */
    public interface OnItemViewSelectedListener {
        public void onItemSelected(Object item);
    }

    /**
     * The item comes from the presenter, from the RecyclerView's click handler in effect mode, or
     * from a type 2 bus event.
     */
    public interface OnItemViewClickedListener {
        public void onItemClicked(Object item);
    }
}
