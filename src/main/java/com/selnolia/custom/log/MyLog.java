package com.selnolia.custom.log;

import android.util.Log;

/**
 * Verbose log lines under one tag.
 */
public class MyLog {
    private static final String TAG = "MyLog";

    public static void v(String msg) {
        Log.v(TAG, msg);
    }
}
