/*
 * Connects ForgetPassActivity to its layout. It looks up each required view by id, assigns it to
 * the matching field, and wires the Previous and Next views to onClickPrevious and onClickNext.
 * unbind undoes all of this, and it can run only once per binding.
 */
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

public class ForgetPassActivity_ViewBinding implements Unbinder {
  private ForgetPassActivity target;

  /**
   * tvPreviousView and tvNextView are held only so that unbind can remove their click listeners.
   */
  private View tvPreviousView;

  private View tvNextView;

  /**
   * Uses the window's decor view as the root, so every id is searched across the whole activity
   * window.
   */
  @UiThread
  public ForgetPassActivity_ViewBinding(ForgetPassActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgetPassActivity_ViewBinding(final ForgetPassActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, so a layout
    // change fails here and not later with a null field.
    target.keyboardFrame = Utils.findRequiredViewAsType(source, R.id.keyboard_frame, "field 'keyboardFrame'", FrameLayout.class);
    target.form1 = Utils.findRequiredViewAsType(source, R.id.form1, "field 'form1'", LinearLayout.class);
    target.form2 = Utils.findRequiredViewAsType(source, R.id.form2, "field 'form2'", LinearLayout.class);
    target.tvTitle1 = Utils.findRequiredViewAsType(source, R.id.tvTitle1, "field 'tvTitle1'", TextView.class);
    target.tvTitle2 = Utils.findRequiredViewAsType(source, R.id.tvTitle2, "field 'tvTitle2'", TextView.class);
    target.etInput1 = Utils.findRequiredViewAsType(source, R.id.etInput1, "field 'etInput1'", TextView.class);
    target.etInput2 = Utils.findRequiredViewAsType(source, R.id.etInput2, "field 'etInput2'", TextView.class);
    target.llAction = Utils.findRequiredViewAsType(source, R.id.llAction, "field 'llAction'", LinearLayout.class);
    View view;
    // One view serves both the btnPrevious field and the click handler, so it is found once and
    // then cast.
    view = Utils.findRequiredView(source, R.id.tvPrevious, "field 'btnPrevious' and method 'onClickPrevious'");
    target.btnPrevious = Utils.castView(view, R.id.tvPrevious, "field 'btnPrevious'", TextView.class);
    tvPreviousView = view;
    // DebouncingOnClickListener drops a quick repeat tap, so a double tap cannot advance or go
    // back two steps at once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPrevious();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvNext, "field 'btnNext' and method 'onClickNext'");
    target.btnNext = Utils.castView(view, R.id.tvNext, "field 'btnNext'", TextView.class);
    tvNextView = view;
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
    ForgetPassActivity target = this.target;
    // Clearing target before anything else makes a second unbind throw, not fail later on the
    // listener views that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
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

    // Removing the listeners stops the views from keeping a reference to the activity after
    // unbinding.
    tvPreviousView.setOnClickListener(null);
    tvPreviousView = null;
    tvNextView.setOnClickListener(null);
    tvNextView = null;
  }
}
