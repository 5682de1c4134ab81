/*
 * Static helpers for turning run times, prices and resource names into display values, plus a
 * lazily created singleton whose instance methods use a Context supplied through init. Only
 * getDrawableResourceByName relies on that Context, so init must run before it is called; the
 * static helpers take their Context or input directly.
 */
package com.jalrolix.vietteltvandroid.utils;

import android.content.Context;
import android.util.Log;

import com.jalrolix.vietteltvandroid.R;

import java.security.SecureRandom;
import java.text.DecimalFormat;
import java.util.Random;

public class AppUtils {
    private static AppUtils mInstance = null;
    private Context mContext;

    public static synchronized AppUtils getInstance() {
        if (mInstance == null) {
            mInstance = new AppUtils();
        }
        return mInstance;
    }

    public void init(Context context) {
        mContext = context;
    }

    /**
     * Only the first one or two fields count: "1:30:00" gives 1*60+30 = "90 phút", while a
     * two-part "45:00" gives 45; a non-numeric field throws NumberFormatException.
     */
    public static String convertRunningTime(Context context, String runTime) {
        String[] parts = runTime.split(":");

        int minutes = 0;
        minutes += Integer.parseInt(parts[0]);

        if (parts.length == 3) {
            minutes = minutes * 60;
            minutes += Integer.parseInt(parts[1]);
        }

        return minutes + " phút";
    }

    public static int getCharOccurence(Character c, String s) {
        int counter = 0;
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) == c) {
                counter++;
            }
        }
        return counter;
    }

    /**
     * Builds six digits drawn from 1–9 with SecureRandom, so zero never appears and there are 9^6
     * = 531441 possible values.
     */
    public static String generateNonce() {
        final String SALTCHARS = "123456789";
        StringBuilder salt = new StringBuilder();
        Random rnd = new SecureRandom();
        while (salt.length() < 6) { //length of the random string.
            int index = rnd.nextInt(SALTCHARS.length());
            salt.append(SALTCHARS.charAt(index));
        }
        String saltStr = salt.toString();
        return saltStr;

    }

    /**
     * Truncates the fraction toward zero, groups thousands, then turns the commas into dots:
     * 1234567.89 becomes "1.234.567".
     */
    public static String formatPrice(double price) {
        int intPrice = Double.valueOf(price).intValue();
        DecimalFormat myFormatter = new DecimalFormat("#,###,###");
        return myFormatter.format(intPrice).replace(",", ".");
    }

    /**
     * A null or unparsable value is caught and yields false; text such as "NaN" parses and yields
     * true.
     */
    public static boolean isDouble(String value) {
        boolean isBoolean = false;
        try {
            double valueDouble = Double.parseDouble(value);
            Log.e("isDouble", valueDouble + "");
            isBoolean = true;
        } catch (Exception e) {
            Logger.logException(e);
        }
        return isBoolean;
    }

    /**
     * getIdentifier returns 0 for an unknown name, and getString(0) then throws, so the caught
     * path returns the default_error text instead.
     */
    public static String getStringResourceByName(Context context, String aString) {
        String str = "";
        try {
            String packageName = context.getPackageName();
            int resId = context.getResources().getIdentifier(aString, "string", packageName);
            str = context.getString(resId);
        } catch (Exception e) {
            Logger.logException(e);
            str = context.getString(R.string.default_error);
        }
        return str;
    }

    /**
     * Returns 0 when no drawable has that name, or when init was never called and the resulting
     * NullPointerException on mContext is caught.
     */
    public int getDrawableResourceByName(String aString) {
        int icon = 0;
        try {
            String packageName = mContext.getPackageName();
            icon = mContext.getResources().getIdentifier(aString, "drawable", packageName);
        } catch (Exception e) {
            Logger.logException(e);

        }
        return icon;
    }

    /**
     * Text longer than 290 characters is cut to its first 290 plus "...", so the result is at most
     * 293 characters.
     */
    public static String limitString(String s, int maxLength) {
        if (s.length() > 290) {
            return s.substring(0, 290) + "...";
        } else {
            return s;
        }
    }

}
