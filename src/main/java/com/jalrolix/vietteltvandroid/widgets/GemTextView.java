package com.jalrolix.vietteltvandroid.widgets;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

/**
 * The plain text view of the Gem family: Roboto regular unless the GemText attribute names
 * another font.
 */
public class GemTextView extends GemRegularTextView {
    public GemTextView(Context context) {
        super(context);
    }

    public GemTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GemTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
