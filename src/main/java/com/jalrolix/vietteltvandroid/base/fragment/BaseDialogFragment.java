/*
 * Gives a dialog fragment a translucent full-screen window with no title, inflates the subclass
 * layout into it, and binds fields with ButterKnife. The fields are valid only until onDestroyView
 * unbinds them.
 */
package com.jalrolix.vietteltvandroid.base.fragment;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Full-screen dialog fragment with its own layout, bound with ButterKnife, over a background
 * colour that subclasses choose.
 */
public abstract class BaseDialogFragment extends DialogFragment {
    private Unbinder mUnbinder;

    protected abstract int getLayoutResId();

    /**
     * 0 keeps the window transparent.
     */
    protected int getBackgroundColorResId() {
        return 0;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // With the translucent theme, whatever is behind the dialog shows through unless a
        // background colour is set.
        Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        int colorResId = getBackgroundColorResId();
        // A colour id of 0 means no colour, since a real resource id is never 0. The window is
        // checked because getWindow may return null.
        if (colorResId != 0 && dialog.getWindow() != null) {
            // ContextCompat.getColor turns the resource id into the colour value the drawable
            // needs.
            dialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(ContextCompat.getColor(getActivity(), colorResId)));
        }
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is not attached here, because the fragment manager attaches the returned view
        // itself.
        View view = inflater.inflate(getLayoutResId(), container, false);
        mUnbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        if (mUnbinder != null) {
            // Unbinding clears the bound view fields, so the fragment keeps no views after they
            // are destroyed.
            mUnbinder.unbind();
        }
        super.onDestroyView();
    }
}
