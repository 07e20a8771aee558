/*
 * Reads and writes string settings in one app-private preferences file, fetching that file again
 * from the given context on every call.
 */
package preference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String values kept in the app's own "PreferenceTool" preferences file.
 */
public class PreferenceTool {
    private static final String NAME = "PreferenceTool";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getValue(Context context, String key, String defValue) {
        return preferences(context).getString(key, defValue);
    }

    public static void putValue(Context context, String key, String value) {
        // apply() writes to disk in the background and reports no failure, unlike commit().
        preferences(context).edit().putString(key, value).apply();
    }
}
