/*
 * A TextView that draws its text in a typeface loaded from an asset font path. The path comes from
 * the first GemText styleable attribute when XML attributes exist. Otherwise it defaults to the
 * regular Roboto asset, and setFont can swap it later.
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

public class GemRegularTextView extends TextView {
  private String mLightFontPath;

  public GemRegularTextView(Context context) {
    this(context, null);
  }

  public GemRegularTextView(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, -1);
  }

  public GemRegularTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context, attrs);
  }

  /**
   * All three constructors reach this method, so every instance has a typeface set and extra font
   * padding disabled from the start.
   */
  public void init(Context context, AttributeSet attrs) {
    if (attrs != null) {
      TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.GemText);
      mLightFontPath = typedArray.getString(0);
      typedArray.recycle();
    }

    // Both a null and an empty attribute value select the default regular font.
    if (TextUtils.isEmpty(mLightFontPath)) {
      mLightFontPath = "fonts/Roboto-Regular.ttf";
    }
    setTypeface(FontManager.getInstance().getFont(getContext(), mLightFontPath));
    setIncludeFontPadding(false);
  }

  public void setFont(String path) {
    mLightFontPath = path;
    setTypeface(FontManager.getInstance().getFont(getContext(), mLightFontPath));
  }
}
