/*
 * Opens the SQLite file through SQLiteOpenHelper at schema version 1 and, on first creation,
 * builds a single table of package names with an autoincrement id and a time column.
 */
package app.database2;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class TopDatabaseHelper extends SQLiteOpenHelper {
    public TopDatabaseHelper(Context context) {
        super(context, "zidootop.db", (SQLiteDatabase.CursorFactory) null, 1);
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public void onCreate(SQLiteDatabase database) {
        // The if-not-exists guard makes a repeated run harmless; the declared type Long has no INT
        // in its name, so SQLite gives the column numeric affinity.
        database.execSQL("create table if not exists toptable (_id integer primary key autoincrement, packname text not null, time Long);");
    }

    /**
     * Upgrades do nothing, so raising the version number leaves the existing table and rows
     * unchanged.
     */
    @Override // android.database.sqlite.SQLiteOpenHelper
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
    }
}
