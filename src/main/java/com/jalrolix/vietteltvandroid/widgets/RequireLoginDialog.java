/*
 * Centered, frameless dialog with login, change-password and cancel buttons. Each button dismisses
 * the dialog first and then calls the matching listener method. With no listener set, the buttons
 * only close it.
 */
package com.jalrolix.vietteltvandroid.widgets;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import com.jalrolix.vietteltvandroid.R;

public class RequireLoginDialog extends Dialog {

    private OnRequireLoginDialogButtonClickListener mListener;

    public void setListener(OnRequireLoginDialogButtonClickListener listener) {
        mListener = listener;
    }

    /**
     * One method per button; an implementer must handle all three.
     */
    public interface OnRequireLoginDialogButtonClickListener {
        void onLoginButtonClicked();

        void onChangePasswordButtonClicked();

        void onCancelButtonClicked();
    }

    public RequireLoginDialog(@NonNull Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_require_login);
        initViews();
        setEventListeners();
        // Window setup runs after setContentView. The transparent background removes the frame,
        // and wrap-content with center gravity keeps the dialog at its layout size in the middle
        // of the screen.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);
    }

    private void initViews() {
    }

    private void setEventListeners() {
        // Dismissing before the callback means the listener runs with the dialog already closing
        // and can open another screen.
        findViewById(R.id.btnLogin).setOnClickListener(view -> {
            dismiss();
            if (mListener != null) {
                mListener.onLoginButtonClicked();
            }
        });

        findViewById(R.id.btnChangePassword).setOnClickListener(view -> {
            dismiss();
            if (mListener != null) {
                mListener.onChangePasswordButtonClicked();
            }
        });

        findViewById(R.id.btnCancel).setOnClickListener(view -> {
            dismiss();
            if (mListener != null) {
                mListener.onCancelButtonClicked();
            }
        });
    }
}
