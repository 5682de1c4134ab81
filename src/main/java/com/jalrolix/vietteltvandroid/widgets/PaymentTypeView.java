/*
 * Compound row for one payment option, built from its own layout with a name label, an extra-info
 * label, a check icon and an info area. Text can come from XML attributes at inflation time or
 * from setName and setInfo later. Selecting the row passes the selected state on to each child, so
 * state-dependent styling changes together.
 */
package com.jalrolix.vietteltvandroid.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrolix.vietteltvandroid.R;

public class PaymentTypeView extends LinearLayout {
    private TextView mTvName;
    private TextView mTvMoreInfo;
    private ImageView mIvPayCheck;
    private View mInfoArea;

    public PaymentTypeView(Context context) {
        super(context);
        initView(context, null);
    }

    public PaymentTypeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public PaymentTypeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    /**
     * Without forwarding, only the row itself would enter the selected state and the children
     * would keep their normal look.
     */
    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        mIvPayCheck.setSelected(selected);
        mTvName.setSelected(selected);
        mTvMoreInfo.setSelected(selected);
        mInfoArea.setSelected(selected);
    }

    public void setName(String name) {
        mTvName.setText(name);
    }

    public void setInfo(String info) {
        mTvMoreInfo.setText(info);
    }

    private void initView(final Context context, AttributeSet attrs) {
        // Views are looked up right after inflating, because the attribute handling below writes
        // into the labels.
        inflate(context, R.layout.payment_type_view, this);
        findViews();

        // The code-only constructor passes null attributes, leaving both labels as the layout
        // defines them.
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PaymentTypeView);
            if (typedArray != null) {
                // styleable indices: 1 = name, 0 = more info
                CharSequence name = typedArray.getText(1);
                CharSequence info = typedArray.getText(0);
                mTvName.setText(name);
                mTvMoreInfo.setText(info);
                // Recycled only after both values are read.
                typedArray.recycle();
            }
        }
    }

    private void findViews() {
        mTvName = findViewById(R.id.tvName);
        mTvMoreInfo = findViewById(R.id.tvInfo);
        mIvPayCheck = findViewById(R.id.ivPhoneCheck);
        mInfoArea = findViewById(R.id.infoArea);
    }


}
