package com.selnolia.custom.log;

import android.util.Log;

/**
 * Error log lines under one tag.
 */
public class ZLog {
    private static final String TAG = "ZLog";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
