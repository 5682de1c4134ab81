package com.jalrolix.vietteltvandroid.utils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

public class Logger {

    /**
     * Only prints the trace. Nothing is rethrown, so callers go on with their fallback values.
     */
    public static void logException(Exception ex) {
        ThrowableExtension.printStackTrace(ex);
    }

    public static void logException(Throwable throwable) {
        ThrowableExtension.printStackTrace(throwable);
    }

}
