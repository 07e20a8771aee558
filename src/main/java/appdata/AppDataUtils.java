package appdata;

import android.content.Context;

import java.io.File;

/**
 * Deletes parts of an app's private data directory, as a "clear data" action does.
 */
public class AppDataUtils {

    /**
     * packageName names the app whose data directory is cleared; each flag selects one of its
     * cache, databases and shared_prefs folders, whose contents are deleted.
     */
    public static void clearAppData(Context context, String packageName, boolean clearCache,
                                    boolean clearDatabases, boolean clearSharedPreferences) {
        File dataDir = new File(new File(context.getApplicationInfo().dataDir).getParentFile(), packageName);
        if (clearCache) {
            deleteContents(new File(dataDir, "cache"));
        }
        if (clearDatabases) {
            deleteContents(new File(dataDir, "databases"));
        }
        if (clearSharedPreferences) {
            deleteContents(new File(dataDir, "shared_prefs"));
        }
    }

    private static void deleteContents(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteContents(file);
            }
            file.delete();
        }
    }
}
