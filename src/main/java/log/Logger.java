package log;

import android.util.Log;

/**
 * The app's debug log: messages go to logcat under one tag.
 */
public class Logger {
    private static final String TAG = "Poster";

    public static void v(String msg) {
        Log.v(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
