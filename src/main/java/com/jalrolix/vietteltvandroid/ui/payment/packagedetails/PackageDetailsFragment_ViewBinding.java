/*
 * Connects PackageDetailsFragment's annotated fields and click methods to the views of an inflated
 * layout, and disconnects them again. The constructor looks up each required view by id and
 * assigns it to the fragment's field. It also puts click listeners on the back and positive
 * buttons that call back() and onClickContinue(). It keeps references to those two buttons so that
 * unbind() can remove the listeners and clear every field it set.
 */
package com.jalrolix.vietteltvandroid.ui.payment.packagedetails;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalrolix.vietteltvandroid.R;
import com.jalrolix.vietteltvandroid.widgets.CustomConstraintLayout;

public class PackageDetailsFragment_ViewBinding implements Unbinder {
    /**
     * Fragment being bound. It is set to null by unbind(), which marks the binding as cleared.
     */
    private PackageDetailsFragment target;
    /**
     * Back button, kept so that unbind() can detach its click listener.
     */
    private View view2131361860;
    /**
     * Positive button, kept so that unbind() can detach its click listener.
     */
    private View view2131361873;

    @UiThread
    public PackageDetailsFragment_ViewBinding(final PackageDetailsFragment target, View source) {
        this.target = target;
        // findRequiredViewAsType throws when the id is missing from source or the view has another
        // type. The text passed in names the field in that error.
        target.parentView = Utils.findRequiredViewAsType(source, R.id.parentView, "field 'parentView'", CustomConstraintLayout.class);
        target.rvPackage = Utils.findRequiredViewAsType(source, R.id.rvPackages, "field 'rvPackage'", RecyclerView.class);
        target.etPromotionCode = Utils.findRequiredViewAsType(source, R.id.etPromotionCode, "field 'etPromotionCode'", TextView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tvDescription, "field 'tvDescription'", TextView.class);
        // One lookup serves both the btnBack field and the back() click method.
        View view = Utils.findRequiredView(source, R.id.btnBack, "field 'btnBack' and method 'back'");
        target.btnBack = Utils.castView(view, R.id.btnBack, "field 'btnBack'", TextView.class);
        view2131361860 = view;
        // DebouncingOnClickListener ignores repeated clicks that arrive in quick succession, so a
        // double tap runs back() once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
        view = Utils.findRequiredView(source, R.id.btnPositive, "field 'btnContinue' and method 'onClickContinue'");
        target.btnContinue = Utils.castView(view, R.id.btnPositive, "field 'btnContinue'", TextView.class);
        view2131361873 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickContinue();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PackageDetailsFragment target = this.target;
        // A second call fails because target was cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields stops the fragment from holding on to views after its layout is
        // gone.
        target.parentView = null;
        target.rvPackage = null;
        target.etPromotionCode = null;
        target.tvTitle = null;
        target.tvDescription = null;
        target.btnBack = null;
        target.btnContinue = null;

        // Removing the listeners drops their references to the fragment.
        view2131361860.setOnClickListener(null);
        view2131361860 = null;
        view2131361873.setOnClickListener(null);
        view2131361873 = null;
    }
}
