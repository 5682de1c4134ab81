/*
 * Connects a PurchaseWarningDialog to its layout. It finds the back and agree buttons in the given
 * root view, stores the back button in the dialog's field, and wires both buttons to the dialog's
 * click methods. The two view fields keep the buttons so unbind can remove their listeners, and
 * unbind may run only once.
 */
package com.jalrolix.vietteltvandroid.widgets;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalrolix.vietteltvandroid.R;

public class PurchaseWarningDialog_ViewBinding implements Unbinder {
  private PurchaseWarningDialog target;

  private View view2131361860;

  private View view2131361858;

  @UiThread
  public PurchaseWarningDialog_ViewBinding(PurchaseWarningDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with this description, naming the field and method, if the id is
    // missing from the layout.
    view = Utils.findRequiredView(source, R.id.btnBack, "field 'btnBack' and method 'onButtonBackClicked'");
    target.btnBack = view;
    view2131361860 = view;
    // The debouncing listener drops rapid repeat clicks, so a double press calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonBackClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnAgree, "method 'onButtonAgreeClicked'");
    view2131361858 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonAgreeClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PurchaseWarningDialog target = this.target;
    // Target is cleared below, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBack = null;

    // Clearing the listeners drops their references to the dialog.
    view2131361860.setOnClickListener(null);
    view2131361860 = null;
    view2131361858.setOnClickListener(null);
    view2131361858 = null;
  }
}
