package com.jalrolix.vietteltvandroid.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.jalrolix.vietteltvandroid.R;
import com.jalrolix.vietteltvandroid.utils.FontManager;

/**
 * EditText whose font comes from the first GemText attribute, with Roboto Regular as the default.
 */
public class GemEditText extends AppCompatEditText {
    private String mFontPath;


    public GemEditText(Context context) {
        super(context);
    }

    public GemEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GemEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            final TypedArray styledAttrs = context.obtainStyledAttributes(attrs, R.styleable.GemText);
            mFontPath = styledAttrs.getString(0);
            styledAttrs.recycle();
        }
        // Covers both a missing attribute and an empty value.
        if (TextUtils.isEmpty(mFontPath)) {
            mFontPath = "fonts/Roboto-Regular.ttf";
        }
        setTypeface(FontManager.getInstance().getFont(getContext(), mFontPath));
    }

    /**
     * Unlike init, this applies the path with no fallback.
     */
    public void setFont(String fontPath) {
        mFontPath = fontPath;
        setTypeface(FontManager.getInstance().getFont(getContext(), mFontPath));
    }
}
