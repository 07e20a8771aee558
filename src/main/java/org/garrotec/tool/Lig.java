/*
 * Wraps android.util.Log under the fixed tag "Lig": a warning with or without a throwable, and an
 * error with one.
 */
package org.garrotec.tool;

import android.util.Log;

/**
 * Short-hand logging under one tag.
 */
public class Lig {
    private static final String TAG = "Lig";

    public static void w(String msg) {
        Log.w(TAG, msg);
    }

    public static void w(String msg, Throwable tr) {
        Log.w(TAG, msg, tr);
    }

    public static void e(String msg, Throwable tr) {
        Log.e(TAG, msg, tr);
    }
}
