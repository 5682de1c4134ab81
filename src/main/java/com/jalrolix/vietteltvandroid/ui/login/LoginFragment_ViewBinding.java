/*
 * Binds the login fragment's views and click handlers from an inflated layout, and releases them
 * again. The constructor looks up each view by id and writes it into a field of the fragment. Six
 * of those views also get a listener that forwards clicks to a method on the fragment, and each of
 * them is kept here. unbind later uses these kept views to remove the listeners and to null the
 * fragment's fields, so it relies on the constructor having run in full.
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

/**
 * Holds the fragment until unbind, plus every view that was given a click listener, so the
 * listeners can be removed without a second lookup.
 */
public class LoginFragment_ViewBinding implements Unbinder {
  private LoginFragment target;

  private View tvPreviousView;

  private View tvNextView;

  private View tvForgetPassView;

  private View tvShowPassView;

  private View llPhoneNumberView;

  private View llPasswordView;

  /**
   * Must run on the UI thread. Every lookup is "required": Butter Knife raises an exception
   * carrying the quoted description when an id is absent or the view has another type.
   */
  @UiThread
  public LoginFragment_ViewBinding(final LoginFragment target, View source) {
    this.target = target;

    View view;
    target.keyboardFrame = Utils.findRequiredViewAsType(source, R.id.keyboard_frame, "field 'keyboardFrame'", FrameLayout.class);
    target.etPhoneNumber = Utils.findRequiredViewAsType(source, R.id.tvPhoneNumber, "field 'etPhoneNumber'", TextView.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.tvPassword, "field 'etPassword'", TextView.class);
    target.llAction = Utils.findRequiredViewAsType(source, R.id.llAction, "field 'llAction'", LinearLayout.class);
    // Looked up once and then cast, because the same view is both a fragment field and a click
    // target; the uncast view is kept for unbind.
    view = Utils.findRequiredView(source, R.id.tvPrevious, "field 'btnPrevious' and method 'onClickPrevious'");
    target.btnPrevious = Utils.castView(view, R.id.tvPrevious, "field 'btnPrevious'", TextView.class);
    tvPreviousView = view;
    // The debouncing listener drops a second click that arrives before the first has been handled,
    // so a double tap calls onClickPrevious once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickPrevious();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvNext, "field 'btnNext' and method 'onClickNext'");
    target.btnNext = Utils.castView(view, R.id.tvNext, "field 'btnNext'", TextView.class);
    tvNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickNext();
      }
    });
    target.llForgetPass = Utils.findRequiredViewAsType(source, R.id.llForgetPass, "field 'llForgetPass'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tvForgetPass, "field 'btnForgetPass' and method 'onClickForgePass'");
    target.btnForgetPass = Utils.castView(view, R.id.tvForgetPass, "field 'btnForgetPass'", TextView.class);
    tvForgetPassView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickForgePass();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvShowPass, "field 'btnShowPass' and method 'onClickShowPass'");
    target.btnShowPass = Utils.castView(view, R.id.tvShowPass, "field 'btnShowPass'", TextView.class);
    tvShowPassView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickShowPass();
      }
    });
    target.tvStep = Utils.findRequiredViewAsType(source, R.id.tvStep, "field 'tvStep'", TextView.class);
    // llPhoneNumber and llPassword are bound only for clicks; the fragment gets no field for them,
    // so unbind has only their listeners to clear.
    view = Utils.findRequiredView(source, R.id.llPhoneNumber, "method 'onClickPhoneNumberWrapper'");
    llPhoneNumberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickPhoneNumberWrapper();
      }
    });
    view = Utils.findRequiredView(source, R.id.llPassword, "method 'onClickPasswordWrapper'");
    llPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickPasswordWrapper();
      }
    });
  }

  /**
   * Can be called once per binding: target is cleared first, so a second call fails on the null
   * check instead of touching views again.
   */
  @Override
  @CallSuper
  public void unbind() {
    LoginFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.keyboardFrame = null;
    target.etPhoneNumber = null;
    target.etPassword = null;
    target.llAction = null;
    target.btnPrevious = null;
    target.btnNext = null;
    target.llForgetPass = null;
    target.btnForgetPass = null;
    target.btnShowPass = null;
    target.tvStep = null;

    // Listeners are set to null so the views stop holding the anonymous classes, and through them
    // the fragment.
    tvPreviousView.setOnClickListener(null);
    tvPreviousView = null;
    tvNextView.setOnClickListener(null);
    tvNextView = null;
    tvForgetPassView.setOnClickListener(null);
    tvForgetPassView = null;
    tvShowPassView.setOnClickListener(null);
    tvShowPassView = null;
    llPhoneNumberView.setOnClickListener(null);
    llPhoneNumberView = null;
    llPasswordView.setOnClickListener(null);
    llPasswordView = null;
  }
}
