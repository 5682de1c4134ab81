package com.jalrolix.vietteltvandroid.base.fragment;

import android.support.v17.leanback.widget.ArrayObjectAdapter;

import com.jalrolix.vietteltvandroid.base.fragment.vipe.FragmentContract;

/**
 * Rows screen whose rows scroll without end (InfiniteArrayObjectAdapter items); subclasses tune
 * the row presenter through the infinite hooks.
 */
public abstract class BaseInfiniteRowsFragment<P extends FragmentContract.Presenter> extends BaseRowsFragment<P> {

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
    protected int bnrZoomFactor() {
        return infiniteZoomFactor();
    }

    @Override
    protected boolean bnrEnableShadow() {
        return infiniteEnableShadow();
    }

    @Override
    protected boolean bnrDimUnselectedRows() {
        return infiniteDimUnselectedRows();
    }

    @Override
    protected int bnrRowItemHorizontalSpace() {
        return infiniteRowItemHorizontalSpace();
    }

    @Override
    protected int brnRowItemVerticalSpace() {
        return infiniteRowItemVerticalSpace();
    }

    @Override
    protected float bnrVerticalItemAlignmentOffsetPercent() {
        return infiniteVerticalItemAlignmentOffsetPercent();
    }

    @Override
    protected float bnrHorizontalWindowAlignmentOffsetPercent() {
        return infiniteHorizontalWindowAlignmentOffsetPercent();
    }

    @Override
    protected boolean bnrEnableHorizontalAlignment() {
        return infiniteEnableHorizontalAlignment();
    }
}
