/*
 * Binds the fragment's two view fields by id, throwing if either view is missing or of the wrong
 * type, and sets both fields back to null on unbind.
 */
package com.jalrolix.vietteltvandroid.ui.account.transactionhistory;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalrolix.vietteltvandroid.R;
import com.jalrolix.vietteltvandroid.widgets.CustomConstraintLayout;

public class TransactionHistoryFragment_ViewBinding implements Unbinder {
    private TransactionHistoryFragment target;

    @UiThread
    public TransactionHistoryFragment_ViewBinding(TransactionHistoryFragment target, View source) {
        this.target = target;

        target.tvNoPacks = Utils.findRequiredViewAsType(source, R.id.tvNoPacks, "field 'tvNoPacks'", TextView.class);
        target.parentView = Utils.findRequiredViewAsType(source, R.id.parentView, "field 'parentView'", CustomConstraintLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TransactionHistoryFragment target = this.target;
        // A second unbind throws, because the first call nulls the target reference.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvNoPacks = null;
        target.parentView = null;
    }
}
