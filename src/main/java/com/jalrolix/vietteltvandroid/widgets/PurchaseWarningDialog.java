/*
 * Dialog fragment with agree and back buttons, each reported to the listener by its view id. Agree
 * only hides the fragment with a fade, leaving it in the fragment manager. Back and cancel both
 * end the dialog and report the back button's id.
 */
package com.jalrolix.vietteltvandroid.widgets;

import android.content.DialogInterface;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalrolix.vietteltvandroid.R;
import com.jalrolix.vietteltvandroid.base.fragment.BaseDialogFragment;

public class PurchaseWarningDialog extends BaseDialogFragment {

    public static final String TAG = PurchaseWarningDialog.class.getSimpleName();

    @BindView(R.id.btnBack)
    View btnBack;

    private OnDialogButtonClickListener mListener;

    public OnDialogButtonClickListener getListener() {
        return mListener;
    }

    public void setListener(OnDialogButtonClickListener listener) {
        mListener = listener;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_purchase_warning;
    }

    @OnClick(R.id.btnAgree)
    void onButtonAgreeClicked() {
        // Hiding instead of dismissing keeps the fragment and its views attached, so it can be
        // shown again and focusOnBackButton still reaches btnBack.
        getFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.fade_in, R.anim.fade_out)
                .hide(this)
                .commit();
        if (mListener != null) {
            mListener.onDialogButtonClicked(R.id.btnAgree);
        }
    }

    @OnClick(R.id.btnBack)
    void onButtonBackClicked() {
        dismiss();
        if (mListener != null) {
            mListener.onDialogButtonClicked(R.id.btnBack);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // A cancel, such as the back key, reports the same id as the back button, so the listener
        // handles both alike.
        super.onCancel(dialog);
        if (mListener != null) {
            mListener.onDialogButtonClicked(R.id.btnBack);
        }
    }

    @Override
    protected int getBackgroundColorResId() {
        return R.color.black;
    }

    /**
     * Requires bound views; before binding or after unbind, btnBack is null.
     */
    public void focusOnBackButton() {
        btnBack.requestFocus();
    }
}
