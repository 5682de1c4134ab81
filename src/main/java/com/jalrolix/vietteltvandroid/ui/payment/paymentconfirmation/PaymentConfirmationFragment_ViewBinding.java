/*
 * Connects PaymentConfirmationFragment to its layout. The constructor finds each annotated view in
 * the source view and assigns it to the matching fragment field. It also wires the buy and back
 * views to the fragment's buy() and back() through debouncing click listeners. unbind() reverses
 * all of this, and the two view fields keep the clicked views so that their listeners can be
 * removed there.
 */
package com.jalrolix.vietteltvandroid.ui.payment.paymentconfirmation;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalrolix.vietteltvandroid.R;

public class PaymentConfirmationFragment_ViewBinding implements Unbinder {
    private PaymentConfirmationFragment target;

    /**
     * Holds the buy view so that unbind() can clear its listener.
     */
    private View view2131361861;

    /**
     * Holds the back view so that unbind() can clear its listener.
     */
    private View view2131361860;

    @UiThread
    public PaymentConfirmationFragment_ViewBinding(final PaymentConfirmationFragment target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws if the id is missing or the view has the wrong type, and the
        // quoted field name appears in the error message.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.tvPackageTitle = Utils.findRequiredViewAsType(source, R.id.tvPackageTitle, "field 'tvPackageTitle'", TextView.class);
        target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tvOriginalPrice, "field 'tvPrice'", TextView.class);
        target.tvDiscount = Utils.findRequiredViewAsType(source, R.id.tvDiscount, "field 'tvDiscount'", TextView.class);
        target.tvTotalPrice = Utils.findRequiredViewAsType(source, R.id.tvFinalPrice, "field 'tvTotalPrice'", TextView.class);
        target.tvDuration = Utils.findRequiredViewAsType(source, R.id.tvDuration, "field 'tvDuration'", TextView.class);
        // The buy view is both a field and a click target, so it is found once and then cast.
        view = Utils.findRequiredView(source, R.id.btnBuy, "field 'btnBuy' and method 'buy'");
        target.btnBuy = Utils.castView(view, R.id.btnBuy, "field 'btnBuy'", TextView.class);
        view2131361861 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.buy();
            }
        });
        // The back view only gets a click handler; no fragment field holds it.
        view = Utils.findRequiredView(source, R.id.btnBack, "method 'back'");
        view2131361860 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PaymentConfirmationFragment target = this.target;
        // A second unbind call throws, because the first call nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.tvPackageTitle = null;
        target.tvPrice = null;
        target.tvDiscount = null;
        target.tvTotalPrice = null;
        target.tvDuration = null;
        target.btnBuy = null;

        // Removing the listeners drops the views' references back to the fragment.
        view2131361861.setOnClickListener(null);
        view2131361861 = null;
        view2131361860.setOnClickListener(null);
        view2131361860 = null;
    }
}
