/*
 * Binds the fragment's views by id and wires its four click handlers, each wrapped in
 * butterknife's DebouncingOnClickListener. The constructor looks up each required view, casts it
 * to its field's type, and keeps the clickable views in its own fields so that unbind can detach
 * their listeners. unbind nulls the fragment's view fields and these references. A second call to
 * unbind throws IllegalStateException.
 */
package com.jalrolix.vietteltvandroid.ui.kickdevice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalrolix.vietteltvandroid.R;

public class KickDeviceFragment_ViewBinding implements Unbinder {
  private KickDeviceFragment target;

  /**
   * These four fields hold the clickable views only so that unbind can remove their listeners.
   */
  private View view2131361876;

  private View view2131361863;

  private View view2131361869;

  private View view2131361858;

  @UiThread
  public KickDeviceFragment_ViewBinding(final KickDeviceFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, and uses the description string in the error
    // message.
    view = Utils.findRequiredView(source, R.id.btnUpgrade, "field 'btnUpgrade' and method 'onClickUpgrade'");
    target.btnUpgrade = Utils.castView(view, R.id.btnUpgrade, "field 'btnUpgrade'", TextView.class);
    view2131361876 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickUpgrade();
      }
    });
    target.rvDevices = Utils.findRequiredViewAsType(source, R.id.rvDevices, "field 'rvDevices'", RecyclerView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.llDevices = Utils.findRequiredViewAsType(source, R.id.llDevices, "field 'llDevices'", LinearLayout.class);
    target.tvGuide = Utils.findRequiredViewAsType(source, R.id.tvGuide, "field 'tvGuide'", TextView.class);
    target.llDevicesControl = Utils.findRequiredViewAsType(source, R.id.llDevicesControl, "field 'llDevicesControl'", LinearLayout.class);
    target.llKickAllControl = Utils.findRequiredViewAsType(source, R.id.llKickAllControl, "field 'llKickAllControl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btnCancel, "field 'btnCancel' and method 'onClickCancel'");
    target.btnCancel = Utils.castView(view, R.id.btnCancel, "field 'btnCancel'", TextView.class);
    view2131361863 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCancel();
      }
    });
    // btnDelete and btnAgree have no field on the fragment, so only their click handlers are
    // bound.
    view = Utils.findRequiredView(source, R.id.btnDelete, "method 'onClickDelete'");
    view2131361869 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDelete();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnAgree, "method 'onClickAgree'");
    view2131361858 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAgree();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    KickDeviceFragment target = this.target;
    // A null target marks bindings that are already cleared, which guards against a double unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnUpgrade = null;
    target.rvDevices = null;
    target.tvTitle = null;
    target.llDevices = null;
    target.tvGuide = null;
    target.llDevicesControl = null;
    target.llKickAllControl = null;
    target.btnCancel = null;

    // Removing the listeners drops their references to the fragment.
    view2131361876.setOnClickListener(null);
    view2131361876 = null;
    view2131361863.setOnClickListener(null);
    view2131361863 = null;
    view2131361869.setOnClickListener(null);
    view2131361869 = null;
    view2131361858.setOnClickListener(null);
    view2131361858 = null;
  }
}
