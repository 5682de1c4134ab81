/*
 * Wires the eight views of a channel program row to its holder: the channel logo and number, the
 * program type, name and time, the progress bar, and the two LinearLayouts. Every lookup is
 * required and type-checked, so the row layout must contain each id with a view of the matching
 * class, or construction fails.
 */
package com.jalrolix.vietteltvandroid.ui.presenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalrolix.vietteltvandroid.R;

public class ChannelProgramPresenter$ChannelProgramItemHolder_ViewBinding implements Unbinder {
  private ChannelProgramPresenter.ChannelProgramItemHolder target;

  @UiThread
  public ChannelProgramPresenter$ChannelProgramItemHolder_ViewBinding(
      ChannelProgramPresenter.ChannelProgramItemHolder target, View source) {
    this.target = target;

    target.ivChannel = Utils.findRequiredViewAsType(source, R.id.ivChannel, "field 'ivChannel'", SimpleDraweeView.class);
    target.tvProgramType = Utils.findRequiredViewAsType(source, R.id.tvProgramType, "field 'tvProgramType'", TextView.class);
    target.tvProgramName = Utils.findRequiredViewAsType(source, R.id.tvProgramName, "field 'tvProgramName'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    target.tvChannelNumber = Utils.findRequiredViewAsType(source, R.id.tvChannelNumber, "field 'tvChannelNumber'", TextView.class);
    target.programProgress = Utils.findRequiredViewAsType(source, R.id.programProgress, "field 'programProgress'", ProgressBar.class);
    target.llProgram = Utils.findRequiredViewAsType(source, R.id.llProgram, "field 'llProgram'", LinearLayout.class);
    target.llChannel = Utils.findRequiredViewAsType(source, R.id.llChannel, "field 'llChannel'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChannelProgramPresenter.ChannelProgramItemHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the fields means a repeated unbind throws rather than touching a
    // holder that was already released. After unbind, all eight holder fields are null and must
    // not be read.
    this.target = null;

    target.ivChannel = null;
    target.tvProgramType = null;
    target.tvProgramName = null;
    target.tvTime = null;
    target.tvChannelNumber = null;
    target.programProgress = null;
    target.llProgram = null;
    target.llChannel = null;
  }
}
