package com.jalrolix.vietteltvandroid.ui.forgetpassword;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalrolix.vietteltvandroid.R;

/**
 * Binds the activity's views and the two click handlers, and clears them again in unbind.
 */
public class ForgetPassActivity_ViewBinding implements Unbinder {
  private ForgetPassActivity target;

  private View tvPreviousView;

  private View tvNextView;

  @UiThread
  public ForgetPassActivity_ViewBinding(ForgetPassActivity target) {
    // Uses the window's decor view as root, so every id below must exist in the activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgetPassActivity_ViewBinding(final ForgetPassActivity target, View source) {
    this.target = target;

    // Each findRequired call throws if its id is missing or has a different view type, so the
    // layout and these fields must change together.
    target.fpKeyboardFrame = Utils.findRequiredViewAsType(source, R.id.keyboard_frame, "field 'fpKeyboardFrame'", FrameLayout.class);
    target.fpForm1 = Utils.findRequiredViewAsType(source, R.id.form1, "field 'fpForm1'", LinearLayout.class);
    target.fpForm2 = Utils.findRequiredViewAsType(source, R.id.form2, "field 'fpForm2'", LinearLayout.class);
    target.tvFpTitle1 = Utils.findRequiredViewAsType(source, R.id.tvTitle1, "field 'tvFpTitle1'", TextView.class);
    target.tvFpTitle2 = Utils.findRequiredViewAsType(source, R.id.tvTitle2, "field 'tvFpTitle2'", TextView.class);
    target.etFpInput1 = Utils.findRequiredViewAsType(source, R.id.etInput1, "field 'etFpInput1'", TextView.class);
    target.etFpInput2 = Utils.findRequiredViewAsType(source, R.id.etInput2, "field 'etFpInput2'", TextView.class);
    target.llFpAction = Utils.findRequiredViewAsType(source, R.id.llAction, "field 'llFpAction'", LinearLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tvPrevious, "field 'btnFpPrevious' and method 'onClickPrevious'");
    target.btnFpPrevious = Utils.castView(view, R.id.tvPrevious, "field 'btnFpPrevious'", TextView.class);
    tvPreviousView = view;
    // The debouncing listener drops further clicks until the current one is handled, so a double
    // tap does not run a step twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPrevious();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvNext, "field 'btnFpNext' and method 'onClickNext'");
    target.btnFpNext = Utils.castView(view, R.id.tvNext, "field 'btnFpNext'", TextView.class);
    tvNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNext();
      }
    });
    target.tvFpStep = Utils.findRequiredViewAsType(source, R.id.tvStep, "field 'tvFpStep'", TextView.class);
    target.fpForm3 = Utils.findRequiredViewAsType(source, R.id.form3, "field 'fpForm3'", LinearLayout.class);
    target.tvFpTitle3 = Utils.findRequiredViewAsType(source, R.id.tvTitle3, "field 'tvFpTitle3'", TextView.class);
    target.etFpInput3 = Utils.findRequiredViewAsType(source, R.id.etInput3, "field 'etFpInput3'", TextView.class);
    target.fpForm4 = Utils.findRequiredViewAsType(source, R.id.form4, "field 'fpForm4'", LinearLayout.class);
    target.tvFpTitle4 = Utils.findRequiredViewAsType(source, R.id.tvTitle4, "field 'tvFpTitle4'", TextView.class);
    target.etFpInput4 = Utils.findRequiredViewAsType(source, R.id.etInput4, "field 'etFpInput4'", TextView.class);
    target.tvFpAnnouncement = Utils.findRequiredViewAsType(source, R.id.tvAnnouncement, "field 'tvFpAnnouncement'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ForgetPassActivity target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means a failure further down still leaves the binding marked as
    // cleared.
    this.target = null;

    target.fpKeyboardFrame = null;
    target.fpForm1 = null;
    target.fpForm2 = null;
    target.tvFpTitle1 = null;
    target.tvFpTitle2 = null;
    target.etFpInput1 = null;
    target.etFpInput2 = null;
    target.llFpAction = null;
    target.btnFpPrevious = null;
    target.btnFpNext = null;
    target.tvFpStep = null;
    target.fpForm3 = null;
    target.tvFpTitle3 = null;
    target.etFpInput3 = null;
    target.fpForm4 = null;
    target.tvFpTitle4 = null;
    target.etFpInput4 = null;
    target.tvFpAnnouncement = null;

    // Removing the listeners stops the click views from keeping this activity reachable.
    tvPreviousView.setOnClickListener(null);
    tvPreviousView = null;
    tvNextView.setOnClickListener(null);
    tvNextView = null;
  }
}
