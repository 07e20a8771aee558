/*
 * Holds process-wide static references to database handles and managers; nothing here opens or
 * assigns them, so each field stays null until other code sets it.
 */
package app.database2;

import android.database.sqlite.SQLiteDatabase;

import appdb.ClassDatabase;
import appdb.AppTopManager;
import download.DownApkDatabase;
import lock.LockManager;

public class DatabaseHolder {
    public static ClassDatabase class_dataBase;
    public static SQLiteDatabase db;
    public static DownApkDatabase down_apk_dataBase;
    public static AppTopManager mAppTopBaseManger;
    public static LockManager mLockBaseManger;
    public static SQLiteDatabase top_db;
}
