package tracking;

import android.app.Activity;
import android.os.SystemClock;
import android.util.Log;

/**
 * Tracks which screen is in front and logs how long each one stayed there.
 */
public class ActivityTracker {
    private static final String TAG = "ActivityTracker";
    private static String sCurrent;
    private static long sResumedAt;

    public static synchronized void onResume(Activity activity) {
        sCurrent = activity.getClass().getName();
        sResumedAt = SystemClock.elapsedRealtime();
    }

    /**
     * Only the screen that was last resumed is logged; a pause from any other is ignored.
     */
    public static synchronized void onPause(Activity activity) {
        String name = activity.getClass().getName();
        if (name.equals(sCurrent)) {
            Log.d(TAG, name + " shown for " + (SystemClock.elapsedRealtime() - sResumedAt) + " ms");
            sCurrent = null;
        }
    }
}
