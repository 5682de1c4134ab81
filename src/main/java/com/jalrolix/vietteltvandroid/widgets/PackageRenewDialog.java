/*
 * Shows a centered confirmation dialog for renewing one product package. It displays the package's
 * name, its price with only the number coloured, its rental length in days and its start date. The
 * product is passed in at construction and read only when onCreate builds the views, so it must
 * carry purchase information by then. Confirm is reported through the registered listener, and
 * cancel just dismisses.
 */
package com.jalrolix.vietteltvandroid.widgets;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalrolix.vietteltvandroid.R;
import com.jalrolix.vietteltvandroid.pojo.dto.ProductDTO;
import com.jalrolix.vietteltvandroid.utils.AppUtils;
import com.jalrolix.vietteltvandroid.utils.DateTimeUtils;

public class PackageRenewDialog extends Dialog {

    private TextView mBtnPositive, mBtnNegative;
    private TextView tvPackName, tvPrice, tvExpiration, tvRegisterDate;

    private ProductDTO mPack;

    private OnConfirmDialogButtonClickedListener mOnConfirmDialogButtonClickedListener;

    public void setOnConfirmDialogButtonClickedListener(OnConfirmDialogButtonClickedListener onConfirmDialogButtonClickedListener) {
        mOnConfirmDialogButtonClickedListener = onConfirmDialogButtonClickedListener;
    }

    public PackageRenewDialog(@NonNull Context context, ProductDTO pack) {
        // The translucent, title-less theme and the transparent window background set in onCreate
        // leave only the layout itself visible, with no dialog frame.
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.mPack = pack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Wrap-content sizing with center gravity keeps the window the size of its layout, placed
        // in the middle of the screen.
        getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);
        setContentView(R.layout.dialog_auto_renew_pack);
        initViews();
    }

    private void initViews() {
        tvPackName = findViewById(R.id.tvPackName);
        tvPrice = findViewById(R.id.tvPrice);
        tvExpiration = findViewById(R.id.tvExpiration);
        tvRegisterDate = findViewById(R.id.tvRegisterDate);
        mBtnPositive = findViewById(R.id.btnPositive);
        mBtnNegative = findViewById(R.id.btnNegative);
        // Initial focus lands on the cancel button, so pressing select right away dismisses
        // instead of confirming.
        mBtnNegative.requestFocus();
        tvPackName.setText(mPack.getName());
        // The formatted price is computed once for the full text and again for the span end, so
        // the currency suffix keeps the default colour; a 6-character price colours characters 0
        // to 5.
        Spannable spanText = new SpannableString(AppUtils.formatPrice(mPack.getPurchaseInformation().getPrice()) + " VNĐ");
        spanText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.colorPrimary)), 0, AppUtils.formatPrice(mPack.getPurchaseInformation().getPrice()).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvPrice.setText(spanText);
        // rented period is in seconds, shown in days
        tvExpiration.setText(mPack.getPurchaseInformation().getRentedPeriod() / 60 / 60 / 24 + " ngày");

        tvRegisterDate.setText(DateTimeUtils.getDateFromUTC(mPack.getPurchaseInformation().getStartDate(), "dd/MM/yyyy"));


        // Always passes false for the remind flag and does not dismiss; closing is left to the
        // listener, and with none set the click does nothing.
        mBtnPositive.setOnClickListener(view -> {
            if (mOnConfirmDialogButtonClickedListener != null)
                mOnConfirmDialogButtonClickedListener.onPositiveButtonClicked(false);
        });

        mBtnNegative.setOnClickListener(view -> {
            dismiss();
        });

    }

    public interface OnConfirmDialogButtonClickedListener {
        void onPositiveButtonClicked(boolean dontRemindMeThisSessionChecked);
    }
}
