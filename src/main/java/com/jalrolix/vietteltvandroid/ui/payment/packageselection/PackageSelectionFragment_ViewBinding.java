/*
 * Stores five views of a PackageSelectionFragment in its fields and sends btnClose clicks to the
 * fragment through a debouncing listener. unbind reverses both steps: it nulls the fields, removes
 * the click listener and drops its own references. A second unbind throws IllegalStateException
 * because the target is already null.
 */
package com.jalrolix.vietteltvandroid.ui.payment.packageselection;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalrolix.vietteltvandroid.R;

/**
 * Butter Knife binding of the pack selection: its list and texts, and btnClose routed to close().
 */
public class PackageSelectionFragment_ViewBinding implements Unbinder {
    private PackageSelectionFragment target;

    /**
     * Kept only so that unbind can remove the listener, since the fragment has no field for the
     * button.
     */
    private View viewBtnClose;

    @UiThread
    public PackageSelectionFragment_ViewBinding(final PackageSelectionFragment target, View source) {
        this.target = target;

        View view;
        target.rvPackages = Utils.findRequiredViewAsType(source, R.id.rvPackages, "field 'rvPackages'", RecyclerView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.tvGuide = Utils.findRequiredViewAsType(source, R.id.tvGuide, "field 'tvGuide'", TextView.class);
        target.tvPackageTitle = Utils.findRequiredViewAsType(source, R.id.tvPackageTitle, "field 'tvPackageTitle'", TextView.class);
        target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tvDescription, "field 'tvDescription'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btnClose, "method 'close'");
        viewBtnClose = view;
        // DebouncingOnClickListener ignores further clicks until the current one has been handled
        // and re-enabled on the main thread, so a fast double press calls close() once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.close();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PackageSelectionFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvPackages = null;
        target.tvTitle = null;
        target.tvGuide = null;
        target.tvPackageTitle = null;
        target.tvDescription = null;

        // The listener holds the final target, so clearing it stops a later click from reaching a
        // fragment that is no longer bound.
        viewBtnClose.setOnClickListener(null);
        viewBtnClose = null;
    }
}
