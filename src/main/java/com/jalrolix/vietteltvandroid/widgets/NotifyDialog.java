/*
 * A centered dialog with a transparent background showing a title, a message and one negative
 * button, which dismisses the dialog and then notifies an optional listener. Title and message are
 * kept in fields so they can be set before the dialog is created. initViews copies the non-empty
 * ones into the views once onCreate has inflated the layout.
 */
package com.jalrolix.vietteltvandroid.widgets;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalrolix.vietteltvandroid.R;

public class NotifyDialog extends Dialog {

  private TextView mTvTitle;
  private TextView mTvMessage;
  private TextView mBtnNegative;
  private String title;
  private String message;
  private int iconResId;
  private INotifyDialog mListener;

  public NotifyDialog(@NonNull Context context) {

    // A translucent, no-title theme leaves only the inflated layout visible.
    super(context, android.R.style.Theme_Translucent_NoTitleBar);
  }

  /**
   * This only stores the message and never touches a created view, so the text appears only if it
   * is set before onCreate runs.
   */
  public void setTexts(String message) {
    this.message = message;
  }

  public void setIcon(int iconRes) {
    this.iconResId = iconRes;
  }

  public void setOnClickListener(INotifyDialog listener) {
    this.mListener = listener;
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT);
    getWindow().setGravity(Gravity.CENTER);

    setContentView(R.layout.dialog_notify);

    initViews();
  }

  /**
   * This is an overload taking String, so calls with any other CharSequence still go to the
   * Dialog's own setTitle.
   */
  public void setTitle(String title) {
    // Kept for initViews() when the views are not created yet
    this.title = title;
    if (mTvTitle != null) {
      this.mTvTitle.setText(title);
    }
  }

  public void setMessage(String message) {
    this.message = message;
    if (mTvMessage != null) {
      this.mTvMessage.setText(message);
    }
  }

  private void initViews() {
    mTvTitle = (TextView) findViewById(R.id.tvTitle);
    mTvMessage = (TextView) findViewById(R.id.tvMessage);
    mBtnNegative = (TextView) findViewById(R.id.btnNegative);

    if (!TextUtils.isEmpty(title)) {
      mTvTitle.setText(title);
    }
    if (!TextUtils.isEmpty(message)) {
      mTvMessage.setText(message);
    }

    mBtnNegative.setOnClickListener(view -> {
      // The dialog is dismissed first, so the listener runs with the dialog already closing.
      dismiss();
      if (mListener != null) {
        mListener.onClickNegativeButton();
      }
    });
  }

  public interface INotifyDialog {
    void onClickNegativeButton();
  }
}
