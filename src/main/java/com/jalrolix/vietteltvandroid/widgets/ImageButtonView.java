/*
 * A focusable vertical LinearLayout that inflates an icon above a label and tints both with one
 * color pair. It uses the normal color at creation and the highlight color while selected. setName
 * and setButtonIcon write into the inflated views, so initViews must have run first, and every
 * constructor ensures that.
 */
package com.jalrolix.vietteltvandroid.widgets;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrolix.vietteltvandroid.R;

public class ImageButtonView extends LinearLayout {

  private TextView mTvName;
  private ImageView mIvIcon;

  public ImageButtonView(Context context) {
    super(context);
    initViews(context, null);
  }

  public ImageButtonView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    initViews(context, attrs);
  }

  public ImageButtonView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initViews(context, attrs);
  }

  /**
   * Icon tint and text color both follow the flag: a selected button shows the highlight color on
   * both, and an unselected one returns to the normal color.
   */
  @Override public void setSelected(boolean selected) {
    super.setSelected(selected);
    mIvIcon.setColorFilter(
        ContextCompat.getColor(getContext(), selected ? R.color.button_charge_highlight_color
            : R.color.button_charge_normal_color));
    mTvName.setTextColor(ContextCompat.getColor(getContext(),
        selected != true ? R.color.button_charge_normal_color
            : R.color.button_charge_highlight_color));
  }

  public void setName(String name) {
    mTvName.setText(name);
  }

  public void setButtonIcon(int iconResId) {
    mIvIcon.setImageResource(iconResId);
  }

  private void initViews(Context context, AttributeSet attrs) {
    // The layout is inflated with this view as its root, so findViews can look up the icon and
    // label as children.
    inflate(context, R.layout.view_image_button, this);
    findViews();

    setGravity(Gravity.CENTER);
    setOrientation(VERTICAL);
    setFocusable(true);
    setFocusableInTouchMode(true);

    setBackgroundResource(R.drawable.bg_charge_button);

    // The views start in the unselected colors, so the look is consistent before setSelected is
    // first called.
    mIvIcon.setColorFilter(
        ContextCompat.getColor(getContext(), R.color.button_charge_normal_color));
    mTvName.setTextColor(ContextCompat.getColor(getContext(), R.color.button_charge_normal_color));
  }

  private void findViews() {
    mTvName = (TextView) findViewById(R.id.tvButtonName);
    mIvIcon = (ImageView) findViewById(R.id.ivIcon);
  }
}
