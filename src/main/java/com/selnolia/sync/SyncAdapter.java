/*
 * Host hooks SyncManager uses: preference store, share URL, database files, post-restore reset and
 * an enable switch.
 */
package com.selnolia.sync;

import android.content.SharedPreferences;

import java.io.File;
import java.util.List;

public interface SyncAdapter {
    SharedPreferences getSharedPreferences();

    String getShareDirectoryUrl();

    List<File> getDatabaseFiles();

    void resetDatabase();

    boolean isEnable();
}
