/*
 * Inflates the subclass layout and binds the fragment's fields to it with ButterKnife, then
 * unbinds them in onDestroyView. The fields are valid only between those two callbacks.
 */
package com.jalrolix.vietteltvandroid.base.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Fragment with its own layout, bound with ButterKnife, and no presenter.
 */
public abstract class BaseNormalFragment extends Fragment {
    private Unbinder mUnbinder;

    protected abstract int getLayoutResId();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutResId(), container, false);
        // Binding comes after inflation, because ButterKnife looks the views up in the inflated
        // tree.
        mUnbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
        super.onDestroyView();
    }
}
