/*
 * Binds SignupFragment's fields to views found by id in the given source view, and wires the
 * Previous and Next buttons to onClickPrevious and onClickNext. Each lookup is required, so a
 * missing view or one of the wrong type fails at bind time with a message naming the field. unbind
 * reverses everything: it nulls every bound field and detaches both click listeners, and a second
 * call throws.
 */
package com.jalrolix.vietteltvandroid.ui.login;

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

public class SignupFragment_ViewBinding implements Unbinder {
  private SignupFragment target;

  /**
   * The two button views are kept so unbind can remove their listeners after the target's fields
   * are nulled.
   */
  private View view7f0a0277;

  private View view7f0a026b;

  @UiThread
  public SignupFragment_ViewBinding(final SignupFragment target, View source) {
    this.target = target;

    View view;
    target.keyboardFrame = Utils.findRequiredViewAsType(source, R.id.keyboard_frame, "field 'keyboardFrame'", FrameLayout.class);
    target.form1 = Utils.findRequiredViewAsType(source, R.id.form1, "field 'form1'", LinearLayout.class);
    target.form2 = Utils.findRequiredViewAsType(source, R.id.form2, "field 'form2'", LinearLayout.class);
    target.tvTitle1 = Utils.findRequiredViewAsType(source, R.id.tvTitle1, "field 'tvTitle1'", TextView.class);
    target.tvTitle2 = Utils.findRequiredViewAsType(source, R.id.tvTitle2, "field 'tvTitle2'", TextView.class);
    target.etInput1 = Utils.findRequiredViewAsType(source, R.id.etInput1, "field 'etInput1'", TextView.class);
    target.etInput2 = Utils.findRequiredViewAsType(source, R.id.etInput2, "field 'etInput2'", TextView.class);
    target.llAction = Utils.findRequiredViewAsType(source, R.id.llAction, "field 'llAction'", LinearLayout.class);
    // findRequiredView and castView are split so the same view both fills btnPrevious and receives
    // the click listener.
    view = Utils.findRequiredView(source, R.id.tvPrevious, "field 'btnPrevious' and method 'onClickPrevious'");
    target.btnPrevious = Utils.castView(view, R.id.tvPrevious, "field 'btnPrevious'", TextView.class);
    view7f0a0277 = view;
    // The debouncing listener drops a click that comes before it has re-enabled after the previous
    // one, so a quick double press calls onClickPrevious once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPrevious();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvNext, "field 'btnNext' and method 'onClickNext'");
    target.btnNext = Utils.castView(view, R.id.tvNext, "field 'btnNext'", TextView.class);
    view7f0a026b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNext();
      }
    });
    target.tvStep = Utils.findRequiredViewAsType(source, R.id.tvStep, "field 'tvStep'", TextView.class);
    target.form3 = Utils.findRequiredViewAsType(source, R.id.form3, "field 'form3'", LinearLayout.class);
    target.tvTitle3 = Utils.findRequiredViewAsType(source, R.id.tvTitle3, "field 'tvTitle3'", TextView.class);
    target.etInput3 = Utils.findRequiredViewAsType(source, R.id.etInput3, "field 'etInput3'", TextView.class);
    target.form4 = Utils.findRequiredViewAsType(source, R.id.form4, "field 'form4'", LinearLayout.class);
    target.tvTitle4 = Utils.findRequiredViewAsType(source, R.id.tvTitle4, "field 'tvTitle4'", TextView.class);
    target.etInput4 = Utils.findRequiredViewAsType(source, R.id.etInput4, "field 'etInput4'", TextView.class);
    target.tvAnnouncement = Utils.findRequiredViewAsType(source, R.id.tvAnnouncement, "field 'tvAnnouncement'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SignupFragment target = this.target;
    // A null target means unbind already ran, so a repeat call throws instead of touching cleared
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so the guard above trips on any later call.
    this.target = null;

    target.keyboardFrame = null;
    target.form1 = null;
    target.form2 = null;
    target.tvTitle1 = null;
    target.tvTitle2 = null;
    target.etInput1 = null;
    target.etInput2 = null;
    target.llAction = null;
    target.btnPrevious = null;
    target.btnNext = null;
    target.tvStep = null;
    target.form3 = null;
    target.tvTitle3 = null;
    target.etInput3 = null;
    target.form4 = null;
    target.tvTitle4 = null;
    target.etInput4 = null;
    target.tvAnnouncement = null;

    // Detaching the listeners stops button views from reaching the fragment's methods after
    // unbinding.
    view7f0a0277.setOnClickListener(null);
    view7f0a0277 = null;
    view7f0a026b.setOnClickListener(null);
    view7f0a026b = null;
  }
}
