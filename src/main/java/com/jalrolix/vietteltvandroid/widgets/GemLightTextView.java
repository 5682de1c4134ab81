/*
 * A TextView that draws its text in a typeface loaded from an asset font path. The path is read
 * from the first attribute of the GemText styleable when XML attributes are given. It falls back
 * to the light Roboto asset when missing or empty, and setFont can swap it at runtime.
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

public class GemLightTextView extends TextView {
  private String mLightFontPath;

  public GemLightTextView(Context context) {
    this(context, null);
  }

  public GemLightTextView(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, -1);
  }

  public GemLightTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context, attrs);
  }

  /**
   * Every constructor ends here, so each instance gets a typeface and has extra font padding
   * removed before it is first shown.
   */
  public void init(Context context, AttributeSet attrs) {
    if (attrs != null) {
      TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.GemText);
      mLightFontPath = typedArray.getString(0);
      typedArray.recycle();
    }

    // An empty attribute string counts as missing, the same as a null one.
    if (TextUtils.isEmpty(mLightFontPath)) {
      mLightFontPath = "fonts/Roboto-Light.ttf";
    }
    setTypeface(FontManager.getInstance().getFont(getContext(), mLightFontPath));
    setIncludeFontPadding(false);
  }

  public void setFont(String path) {
    mLightFontPath = path;
    setTypeface(FontManager.getInstance().getFont(getContext(), mLightFontPath));
  }
}
