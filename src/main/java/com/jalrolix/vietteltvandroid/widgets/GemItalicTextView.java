/*
 * A TextView that draws its text in a typeface loaded from an asset font path. The path comes from
 * the first attribute of the GemText styleable in XML. It falls back to the italic Roboto asset
 * when that attribute is absent or empty, and setFont can replace it later.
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

public class GemItalicTextView extends TextView {
  private String mItalicFontPath;

  public GemItalicTextView(Context context) {
    this(context, null);
  }

  public GemItalicTextView(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, -1);
  }

  public GemItalicTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context, attrs);
  }

  /**
   * The three-argument constructor calls this, and the other two constructors chain into it, so
   * every instance gets a typeface and has extra font padding turned off.
   */
  public void init(Context context, AttributeSet attrs) {
    if (attrs != null) {
      TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.GemText);
      mItalicFontPath = typedArray.getString(0);
      typedArray.recycle();
    }

    if (TextUtils.isEmpty(mItalicFontPath)) {
      mItalicFontPath = "fonts/Roboto-Italic.ttf";
    }
    // The stored path is kept so it can be read back the same way setFont replaces it.
    setTypeface(FontManager.getInstance().getFont(getContext(), mItalicFontPath));
    setIncludeFontPadding(false);
  }

  public void setFont(String path) {
    mItalicFontPath = path;
    setTypeface(FontManager.getInstance().getFont(getContext(), mItalicFontPath));
  }
}
