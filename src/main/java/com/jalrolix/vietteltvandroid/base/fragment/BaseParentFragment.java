/*
 * Hosts a child fragment inside a layout that subclasses name. onCreateView inflates
 * getLayoutResId and binds views with ButterKnife. onViewCreated adds getFirstFragment to the
 * container only when it is empty and then runs initViews followed by setEventListeners.
 * onDestroyView releases the bindings.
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

import com.jalrolix.vietteltvandroid.base.activity.BaseFragmentActivity;

public abstract class BaseParentFragment extends Fragment {
    private Unbinder mUnbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutResId(), container, false);
        mUnbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The check stops a child restored from saved state from being joined by a second copy,
        // and getFirstFragment is called only when the container is empty.
        if (getChildFragmentManager().findFragmentById(getFragmentContainerId()) == null) {
            getChildFragmentManager().beginTransaction().add(getFragmentContainerId(), getFirstFragment()).commit();
        }
        initViews();
        setEventListeners();
    }

    @Override
    public void onDestroyView() {
        // Unbinding before super.onDestroyView clears the bound view references while the view is
        // torn down.
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
        super.onDestroyView();
    }

    protected BaseFragmentActivity getBaseFragmentActivity() {
        return (BaseFragmentActivity) getActivity();
    }

    protected abstract int getLayoutResId();

    protected abstract int getFragmentContainerId();

    protected abstract Fragment getFirstFragment();

    protected void setEventListeners() {

    }

    protected void initViews() {

    }

}
