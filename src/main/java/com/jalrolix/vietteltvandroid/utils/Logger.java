/*
 * Reports failures by printing their stack traces to standard error.
 */
package com.jalrolix.vietteltvandroid.utils;


public class Logger {

    public static void logException(Exception ex) {
        ex.printStackTrace();
    }

    public static void logException(Throwable throwable) {
        throwable.printStackTrace();
    }

}
