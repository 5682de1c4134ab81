/*
 * Builds a centred confirmation dialog with a title, a message, an optional icon and two buttons.
 * setTexts and setIcon store their values before the dialog is shown, and initViews applies them
 * when onCreate inflates the layout. Either button dismisses the dialog and then calls its own
 * listener, if one is set.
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
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrolix.vietteltvandroid.R;

public class ConfirmDialog extends Dialog {

    /**
     * Pending values that initViews copies into the views; a null or empty one leaves the layout's
     * own text.
     */
    private String title, message, positiveText, negativeText;
    /**
     * Zero, the default, means no icon and hides the icon view.
     */
    private int iconResId;

    private TextView mTvTitle, mTvMessage, mBtnPositive, mBtnNegative;
    private ImageView mIcon;

    private OnConfirmDialogButtonClickedListener mOnConfirmDialogButtonClickedListener;
    private OnNegativeButtonClickedListener mOnNegativeButtonClickedListener;

    public ConfirmDialog(@NonNull Context context) {
        // The translucent no-title theme, together with the transparent window background set in
        // onCreate, leaves only the layout's own drawing visible.
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
    }

    public void setTexts(String title, String message, String btnPositive, String btnNegative) {
        this.title = title;
        this.message = message;
        this.positiveText = btnPositive;
        this.negativeText = btnNegative;
    }

    public void setIcon(int iconResId) {
        this.iconResId = iconResId;
    }

    public void setOnConfirmDialogButtonClickedListener(OnConfirmDialogButtonClickedListener onConfirmDialogButtonClickedListener) {
        this.mOnConfirmDialogButtonClickedListener = onConfirmDialogButtonClickedListener;
    }

    public void setmOnNegativeButtonClickedListener(OnNegativeButtonClickedListener mOnNegativeButtonClickedListener) {
        this.mOnNegativeButtonClickedListener = mOnNegativeButtonClickedListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // A wrap-content window size with centre gravity keeps the dialog at its content size in
        // the middle of the screen.
        getWindow().setLayout(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);
        setContentView(R.layout.dialog_confirm);
        initViews();
    }

    /**
     * These setters write straight to the views, which exist only after onCreate. Before then the
     * fields are null, so use setTexts to set text ahead of showing the dialog.
     */
    public void setTitle(String title) {
        mTvTitle.setText(title);
    }

    public void setMessage(String message) {
        mTvMessage.setText(message);
    }

    public void setPositiveButton(String content) {
        mBtnPositive.setText(content);
    }

    public void setNegativeButton(String content) {
        mBtnNegative.setText(content);
    }

    private void initViews() {
        mTvTitle = findViewById(R.id.tvTitle);
        mTvMessage = findViewById(R.id.tvMessage);
        mBtnPositive = findViewById(R.id.btnPositive);
        mBtnNegative = findViewById(R.id.btnNegative);
        mIcon = findViewById(R.id.icon);
        if (!TextUtils.isEmpty(title)) {
            mTvTitle.setText(title);
        }
        if (!TextUtils.isEmpty(message)) {
            mTvMessage.setText(message);
        }
        if (!TextUtils.isEmpty(positiveText)) {
            mBtnPositive.setText(positiveText);
        }
        if (!TextUtils.isEmpty(negativeText)) {
            mBtnNegative.setText(negativeText);
        }

        // Any non-zero value is used as a drawable resource id.
        if (iconResId == 0) {
            mIcon.setVisibility(View.GONE);
        } else {
            mIcon.setVisibility(View.VISIBLE);
            mIcon.setImageResource(iconResId);
        }

        mBtnPositive.setOnClickListener(view -> {
            // dismiss runs before the listener check, so the dialog closes even when no listener
            // is set.
            dismiss();
            if (mOnConfirmDialogButtonClickedListener != null) {
                mOnConfirmDialogButtonClickedListener.onPositiveButtonClicked();
            }
        });

        mBtnNegative.setOnClickListener(view -> {
            dismiss();
            if (mOnNegativeButtonClickedListener != null)
                mOnNegativeButtonClickedListener.onNegativeButtonClicked();
        });

    }

    /**
     * Positive and negative actions use separate listener types, each with its own setter.
     */
    public interface OnConfirmDialogButtonClickedListener {
        void onPositiveButtonClicked();
    }

    public interface OnNegativeButtonClickedListener {
        void onNegativeButtonClicked();
    }


}
