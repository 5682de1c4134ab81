/*
 * A TextView that draws with a font file loaded through FontManager. The path comes from the first
 * attribute of the GemText styleable, with a bold Roboto asset as the fallback when none is given.
 */
package com.jalrolix.vietteltvandroid.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.jalrolix.vietteltvandroid.R;
import com.jalrolix.vietteltvandroid.utils.FontManager;

public class GemBoldTextView extends TextView {

    private String mBoldFontPath;

    public GemBoldTextView(Context context) {
        this(context, null);
    }

    public GemBoldTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public GemBoldTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            final TypedArray styledAttrs = context.obtainStyledAttributes(attrs, R.styleable.GemText);
            mBoldFontPath = styledAttrs.getString(0);
            styledAttrs.recycle();
        }
        // Covers both a view built in code (no attrs) and an XML view without the font attribute.
        if (TextUtils.isEmpty(mBoldFontPath)) {
            mBoldFontPath = "fonts/Roboto-Bold.ttf";
        }

        setTypeface(FontManager.getInstance().getFont(getContext(), mBoldFontPath));
        // Removes the extra top and bottom font padding, so the text sits tightly in its bounds.
        setIncludeFontPadding(false);
    }

    /**
     * Replaces the font at runtime; unlike init, an empty path is not swapped for the default.
     */
    public void setFont(String fontPath) {
        mBoldFontPath = fontPath;
        setTypeface(FontManager.getInstance().getFont(getContext(), mBoldFontPath));
    }
}
