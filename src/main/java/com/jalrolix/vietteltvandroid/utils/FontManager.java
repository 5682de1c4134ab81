package com.jalrolix.vietteltvandroid.utils;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads each font from the assets once and hands out the same Typeface after that. A path that
 * cannot be loaded gives the default typeface.
 */
public class FontManager {
    private static FontManager sInstance;
    private final Map<String, Typeface> mFonts = new HashMap<>();

    public static synchronized FontManager getInstance() {
        if (sInstance == null) {
            sInstance = new FontManager();
        }
        return sInstance;
    }

    public synchronized Typeface getFont(Context context, String assetPath) {
        Typeface typeface = mFonts.get(assetPath);
        if (typeface == null) {
            try {
                typeface = Typeface.createFromAsset(context.getAssets(), assetPath);
            } catch (Exception e) {
                Logger.logException(e);
                return Typeface.DEFAULT;
            }
            mFonts.put(assetPath, typeface);
        }
        return typeface;
    }
}
