/*
 * Outer vertical adapter that gives each presenter one row holder with its own horizontal
 * RecyclerView and AnhhnChildRowAdapter. Child selections and clicks are passed up to this
 * adapter's listeners. It also joins the default EventBus when constructed and passes BusEvent
 * contents to the same listeners, so dispose() has to be called to leave the bus. Each row holder
 * intercepts focus search: up and down scroll this outer list by one row height, and in effect
 * mode left and right go to the child adapter's step queue.
 */
package com.jalrolix.vietteltvandroid.ui.customRowsView;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalrolix.vietteltvandroid.R;
import com.jalrolix.vietteltvandroid.pojo.model.BusEvent;
import com.jalrolix.vietteltvandroid.widgets.CustomConstraintLayout;
import com.jalrolix.vietteltvandroid.widgets.CustomLinearLayoutManager;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AnhhnRowsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<AnhhnBasePresenter> mPresenters;
    private LayoutInflater mInflater;
    private Context mContext;
    private AnhhnRowsView.OnItemViewClickedListener mClickListener;
    private AnhhnRowsView.OnItemViewSelectedListener mSelectListener;
    private boolean netflixEffectEnabled;
    /**
     * Read again from the row's view on every focus search, so rows may differ in height.
     */
    private int mRowHeight;
    /**
     * Start value set in onAttachedToRecyclerView, then moved by one on each up or down focus
     * search.
     */
    private int rowSelectedPosition;
    private RecyclerView mRecyclerView;

    public AnhhnRowsAdapter(@NonNull Context context, List<AnhhnBasePresenter> mPresenters, boolean enableNetflixEffect) {
        this.mContext = context;
        this.mPresenters = mPresenters;
        this.netflixEffectEnabled = enableNetflixEffect;
        this.mInflater = LayoutInflater.from(mContext);
        // Registration happens on construction, so every adapter stays subscribed until dispose()
        // runs.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BusEvent busEvent) {
        // type 1: item selected, type 2: item clicked
        if (busEvent.getType() == 1) {
            // With no listener set, the event is dropped; types other than 1 and 2 are ignored.
            if (mSelectListener != null) {
                mSelectListener.onItemSelected(busEvent.getContent());
            }
        } else if (busEvent.getType() == 2) {
            if (mClickListener != null) {
                mClickListener.onItemClicked(busEvent.getContent());
            }
        }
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

        if (netflixEffectEnabled && !mPresenters.isEmpty()) {
            // Skipped for an empty list to avoid dividing by zero. The result is a multiple of the
            // row count, so it maps to row 0: with 3 rows, 1073741823 % 3 is 0, giving 1073741823
            // - 0 - 3 = 1073741820.
            rowSelectedPosition = Integer.MAX_VALUE / 2 - (Integer.MAX_VALUE / 2) % mPresenters.size() - mPresenters.size();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout, whatever the view type.
        View view = mInflater.inflate(R.layout.anhhn_child_row_view, parent, false);
        return new RowsHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof RowsHolder) {
            RowsHolder vh = (RowsHolder) holder;

            if (netflixEffectEnabled) {
                // getItemCount() returns the presenter count, so this reduction leaves positions
                // already in range unchanged.
                position = position % mPresenters.size();
            }
            vh.tvTitle.setText(mPresenters.get(position).getTitle());

            // A fresh child adapter is made on every bind and stored in the holder, where the
            // focus handlers read it.
            vh.childAdapter = new AnhhnChildRowAdapter(mPresenters.get(position), netflixEffectEnabled);
            // Each bind adds exactly one decoration, so the one at index 0 is from an earlier
            // bind; removing it stops the padding from piling up.
            if (vh.rvChild.getItemDecorationCount() > 0) {
                vh.rvChild.removeItemDecorationAt(0);
            }
            vh.rvChild.addItemDecoration(new ListPaddingDecoration(mContext, mPresenters.get(position % mPresenters.size()).getItemHorizontalSpace(), R.dimen.screen_padding_horizontal));

            // The adapter must be set before the scroll below, which needs the item count. That
            // scroll applies the same mid-range alignment with the child's actual size. For
            // example, 4 items give 1073741823 - 3 - 4 = 1073741816, which maps to item 0, offset
            // by the screen padding. A presenter with no items is not scrolled.
            vh.rvChild.setAdapter(vh.childAdapter);

            if (vh.childAdapter.getActualSize() > 0) {
                ((LinearLayoutManager) vh.rvChild.getLayoutManager()).scrollToPositionWithOffset(Integer.MAX_VALUE / 2 - (Integer.MAX_VALUE / 2) % vh.childAdapter.getActualSize() - vh.childAdapter.getActualSize(), mContext.getResources().getDimensionPixelSize(R.dimen.screen_padding_horizontal));
            }

            // The outer listener is read when the event fires, so later calls to set a listener
            // still apply to rows already bound.
            vh.childAdapter.setOnItemSelectedListener((Object item) -> {
                if (mSelectListener != null) {
                    mSelectListener.onItemSelected(item);
                }
            });

            vh.childAdapter.setOnitemViewClickedListener((Object item) -> {
                if (mClickListener != null) {
                    mClickListener.onItemClicked(item);
                }
            });

            // Frame size is the cell plus the stroke on both sides; a 200px cell with a 4px stroke
            // gives 208px. The cast requires selectionView to sit in a ConstraintLayout.
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) vh.selectionView.getLayoutParams();
            params.width = mContext.getResources().getDimensionPixelSize(mPresenters.get(position).getCellWidth()) + mContext.getResources().getDimensionPixelSize(R.dimen.item_selection_stroke) * 2;
            params.height = mContext.getResources().getDimensionPixelSize(mPresenters.get(position).getCellHeight()) + mContext.getResources().getDimensionPixelSize(R.dimen.item_selection_stroke) * 2;

            vh.selectionView.setLayoutParams(params);

            // The holder is kept out of the recycled pool, so one row's views and child list are
            // not reused for another row.
            holder.setIsRecyclable(false);
        }
    }

    @Override
    public int getItemCount() {
        // The row count is the presenter count in both modes.
        return mPresenters.size();
    }

    public void dispose() {
        // Without this call the default bus keeps a reference to the adapter and goes on
        // delivering events to it.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Inner class because it reads the outer adapter's context, listeners and RecyclerView.
     */
    class RowsHolder extends RecyclerView.ViewHolder {
        CustomConstraintLayout parentView;
        TextView tvTitle;
        RecyclerView rvChild;
        View selectionView;
        AnhhnChildRowAdapter childAdapter;

        public RowsHolder(View v) {
            super(v);
            parentView = (CustomConstraintLayout) v.findViewById(R.id.parentView);
            tvTitle = (TextView) v.findViewById(R.id.tvTitle);
            rvChild = (RecyclerView) v.findViewById(R.id.rvChild);
            selectionView = v.findViewById(R.id.selectionView);

            // Each row needs its own horizontal layout manager, and the casts to
            // LinearLayoutManager in both adapters require this type to be one.
            CustomLinearLayoutManager lm = new CustomLinearLayoutManager(mContext);
            lm.setOrientation(LinearLayoutManager.HORIZONTAL);
            rvChild.setLayoutManager(lm);

            // The frame is shown only while the child list holds focus, and gaining focus reports
            // the item the list currently shows first in full.
            rvChild.setOnFocusChangeListener((view, b) -> {
                selectionView.setVisibility(b ? View.VISIBLE : View.GONE);
                if (b && mSelectListener != null) {
                    mSelectListener.onItemSelected(childAdapter.getSelectedItem());
                }
            });

            // Only acts when the focused view's simple class name is RecyclerView. Up and down
            // scroll the outer list by mRowHeight, the height of the row left, and track
            // rowSelectedPosition. Left and right queue child steps only in effect mode.
            parentView.setOnFocusSearchListener((focused, direction) -> {
                if (focused.getClass().getSimpleName().equals(RecyclerView.class.getSimpleName())) {
                    mRowHeight = parentView.getHeight();
                    if (direction == View.FOCUS_DOWN) {
                        rowSelectedPosition++;
                        mRecyclerView.smoothScrollBy(0, mRowHeight);
                    } else if (direction == View.FOCUS_UP) {
                        rowSelectedPosition--;
                        mRecyclerView.smoothScrollBy(0, -mRowHeight);
                    } else if (direction == View.FOCUS_RIGHT && netflixEffectEnabled) {
                        childAdapter.scrollRight();
                    } else if (direction == View.FOCUS_LEFT && netflixEffectEnabled) {
                        childAdapter.scrollLeft();
                    }
                }
                return null;
            });
        }


    }

    /**
     * Adds the item gap after every item and the screen padding before adapter position 0 only. In
     * effect mode position 0 lies far to the left of the start, so there the left inset comes from
     * the scroll offset in onBindViewHolder.
     */
    public class ListPaddingDecoration extends RecyclerView.ItemDecoration {

        private final int mPadding;
        private final int mLeftPadding;

        public ListPaddingDecoration(@NonNull Context context, int rightMarginDimen, int leftMarginDimen) {
            context.getResources().getDisplayMetrics();
            // Pixel sizes are read once here, not on every layout pass.
            mPadding = mContext.getResources().getDimensionPixelSize(rightMarginDimen);
            mLeftPadding = mContext.getResources().getDimensionPixelSize(leftMarginDimen);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            final int itemPosition = parent.getChildAdapterPosition(view);
            // A view being removed has no adapter position, so no offsets are set for it.
            if (itemPosition == RecyclerView.NO_POSITION) {
                return;
            }
            if (itemPosition == 0) {
                outRect.left = mLeftPadding;
            }
            outRect.right = mPadding;
        }
    }
}
