package util;

/**
 * Warnings of the HTTP helpers, written to logcat.
 */
public class Log {
    private static final String TAG = "Poster";

    public static void warning(Exception e) {
        android.util.Log.w(TAG, e);
    }
}
