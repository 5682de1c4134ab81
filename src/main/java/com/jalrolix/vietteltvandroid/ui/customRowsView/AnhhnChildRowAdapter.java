/*
 * Adapter for one horizontal row that hands view creation and binding to its presenter, reducing
 * every adapter position modulo the presenter's actual size. With the effect off, each bound item
 * view reports its own focus and clicks. With it on, the first completely visible item counts as
 * the selected one and is reported whenever scrolling comes to rest. Left and right presses are
 * then queued as up to two pending steps of one item width each, and the scroll listener plays
 * them back one per idle state.
 */
package com.jalrolix.vietteltvandroid.ui.customRowsView;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class AnhhnChildRowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private AnhhnBasePresenter mPresenter;
    private AnhhnRowsView.OnItemViewClickedListener mClickListener;
    private AnhhnRowsView.OnItemViewSelectedListener mSelectListener;
    private RecyclerView mRecyclerView;
    /**
     * Raw adapter position, which can be far above the item count in effect mode, so readers
     * reduce it modulo the actual size.
     */
    private int firstVisiblePosition;
    private boolean netflixEffectEnabled;
    /**
     * Only updated in effect mode: true from SETTLING until the next IDLE, which decides whether a
     * key press starts a step now or only queues it.
     */
    private boolean mIsSrolling;

    /**
     * Pending steps, each kept between 0 and 2; scrollRight() and scrollLeft() zero the opposite
     * counter, so at most one direction is pending.
     */
    private int rightSteps;
    private int leftSteps;

    public AnhhnChildRowAdapter(AnhhnBasePresenter mPresenter, boolean netFlixEffectEnabled) {
        this.mPresenter = mPresenter;
        this.netflixEffectEnabled = netFlixEffectEnabled;
    }

    public void setOnitemViewClickedListener(AnhhnRowsView.OnItemViewClickedListener listener) {
        this.mClickListener = listener;
    }

    public void setOnItemSelectedListener(AnhhnRowsView.OnItemViewSelectedListener listener) {
        this.mSelectListener = listener;
    }

    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (!netflixEffectEnabled) {
                    return;
                }
                if (newState == RecyclerView.SCROLL_STATE_SETTLING)
                    mIsSrolling = true;
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    mIsSrolling = false;
                    // A step has just ended, so its count is taken off first; only if some remain
                    // is the next step started below. Two queued right steps: idle gives 1 and
                    // scrolls, the next idle gives 0 and stops.
                    if (rightSteps > 0) {
                        rightSteps--;
                    }
                    if (leftSteps > 0) {
                        leftSteps--;
                    }
                    firstVisiblePosition = ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
                    if (mSelectListener != null) {
                        mSelectListener.onItemSelected(mPresenter.getObjectAtPosition(firstVisiblePosition % getActualSize()));
                    }
                    if (rightSteps > 0) {
                        stepRight();
                    }
                    if (leftSteps > 0) {
                        stepLeft();
                    }
                }
            }
        });

        mRecyclerView.setOnClickListener((View view) -> {
            firstVisiblePosition = ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
            if (mClickListener != null) {
                mClickListener.onItemClicked(mPresenter.getObjectAtPosition(firstVisiblePosition % getActualSize()));
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return mPresenter.onCreateViewHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Example: position 1073741817 with 4 items binds item 1, since 1073741816 is a multiple
        // of 4.
        mPresenter.onBindViewHolder(viewHolder, position % mPresenter.getActualSize());
        // In effect mode no per-item listeners are set; selection comes from the idle scroll state
        // and clicks from the listener on the RecyclerView.
        if (!netflixEffectEnabled) {
            viewHolder.itemView.setOnFocusChangeListener((view, b) -> {
                if (b) {
                    if (mSelectListener != null) {
                        mSelectListener.onItemSelected(mPresenter.getObjectAtPosition(position % getActualSize()));
                    }
                }
            });
            viewHolder.itemView.setOnClickListener((view) -> {
                if (mClickListener != null) {
                    mClickListener.onItemClicked(mPresenter.getObjectAtPosition(position % getActualSize()));
                }
            });
        }
    }

    public int getActualSize() {
        return mPresenter.getActualSize();
    }

    @Override
    public int getItemCount() {
        return mPresenter.getCount(netflixEffectEnabled);
    }

    /**
     * Returns the unreduced adapter position; use getSelectedItem() for the object.
     */
    public int getSelectedPosition() {
        return ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
    }

    public Object getSelectedItem() {
        firstVisiblePosition = ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
        return mPresenter.getObjectAtPosition(firstVisiblePosition % mPresenter.getActualSize());
    }

    public void scrollRight() {
        // First press from rest gives 1 and scrolls at once; a press while settling raises it to 2
        // so the idle handler runs one more step; later presses stay capped at 2.
        if (rightSteps < 2) {
            rightSteps++;
        }
        // One left step is still moving, and the idle handler will subtract one for it, so 2
        // leaves exactly one right step to undo it.
        if (leftSteps == 1 && mIsSrolling) {
            rightSteps = 2;
        }
        leftSteps = 0;
        // Only the first step starts here; any further ones are started from the idle handler.
        if (rightSteps == 1 && !mIsSrolling) {
            stepRight();
        }
    }

    public void stepRight() {
        mRecyclerView.smoothScrollBy(mPresenter.getActualItemWidth(), 0);
    }

    public void scrollLeft() {
        if (leftSteps < 2) {
            leftSteps++;
        }
        if (rightSteps == 1 && mIsSrolling) {
            leftSteps = 2;
        }
        rightSteps = 0;
        if (leftSteps == 1 && !mIsSrolling) {
            stepLeft();
        }
    }

    public void stepLeft() {
        mRecyclerView.smoothScrollBy(-mPresenter.getActualItemWidth(), 0);
    }
}
