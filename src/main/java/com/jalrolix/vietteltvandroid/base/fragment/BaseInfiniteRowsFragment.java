/*
 * Routes each row-presenter hook inherited through BaseRowsFragment to an abstract infinite
 * counterpart, so every subclass must supply each value itself. zoomFactor is overridden here
 * directly, so brZoomFactor from BaseRowsFragment has no effect in these subclasses.
 */
package com.jalrolix.vietteltvandroid.base.fragment;

import android.support.v17.leanback.widget.ArrayObjectAdapter;

import com.jalrolix.vietteltvandroid.base.fragment.vipe.FragmentContract;

/**
 * Rows screen whose rows scroll without end (InfiniteArrayObjectAdapter items); subclasses tune
 * the row presenter through the infinite hooks.
 */
public abstract class BaseInfiniteRowsFragment<P extends FragmentContract.Presenter> extends BaseRowsFragment<P> {

    /**
     * Returns the same adapter object as getRowsAdapter.
     */
    protected ArrayObjectAdapter getInfiniteRowsAdapter() {
        return getRowsAdapter();
    }

    protected abstract int infiniteZoomFactor();

    protected abstract boolean infiniteEnableShadow();

    protected abstract boolean infiniteDimUnselectedRows();

    protected abstract int infiniteRowItemHorizontalSpace();

    protected abstract int infiniteRowItemVerticalSpace();

    protected abstract float infiniteVerticalItemAlignmentOffsetPercent();

    protected abstract float infiniteHorizontalWindowAlignmentOffsetPercent();

    protected abstract boolean infiniteEnableHorizontalAlignment();

    @Override
    protected int zoomFactor() {
        // This replaces BaseRowsFragment's zoomFactor, which would otherwise return brZoomFactor.
        return infiniteZoomFactor();
    }

    @Override
    protected boolean enableShadow() {
        return infiniteEnableShadow();
    }

    @Override
    protected boolean dimUnselectedRows() {
        return infiniteDimUnselectedRows();
    }

    @Override
    protected int rowItemHorizontalSpace() {
        return infiniteRowItemHorizontalSpace();
    }

    @Override
    protected int rowItemVerticalSpace() {
        return infiniteRowItemVerticalSpace();
    }

    @Override
    protected float verticalItemAlignmentOffsetPercent() {
        return infiniteVerticalItemAlignmentOffsetPercent();
    }

    @Override
    protected float horizontalWindowAlignmentOffsetPercent() {
        return infiniteHorizontalWindowAlignmentOffsetPercent();
    }

    @Override
    protected boolean enableHorizontalAlignment() {
        return infiniteEnableHorizontalAlignment();
    }
}
