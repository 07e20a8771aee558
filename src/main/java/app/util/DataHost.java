/*
 * Extends the SyncAdapter contract with access to the implementer's database files,
 * shared-directory location and preferences, plus an enabled check and a database reset.
 */
package app.util;

import android.content.SharedPreferences;

import com.selnolia.sync.SyncAdapter;

import java.io.File;
import java.util.List;

public interface DataHost extends SyncAdapter {
    List<File> getDatabaseFiles();

    String getShareDirectoryUrl();

    SharedPreferences getSharedPreferences();

    boolean isEnable();

    void resetDatabase();
}
