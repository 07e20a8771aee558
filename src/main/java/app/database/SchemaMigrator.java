package app.database;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.util.Log;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Moves the rows of the given tables into a schema rebuilt by the callback: each table is copied
 * to a _TEMP table, all tables are dropped and created again, and the columns the old and new
 * tables share are copied back. A marker kept in shared preferences from start to end lets the next
 * start see a migration that did not finish; the _TEMP tables that are still there then hold the
 * rows and are used again instead of being copied anew.
 */
public class SchemaMigrator {

    private static final String PREFS = "schema_migrator";
    private static final String TEMP_SUFFIX = "_TEMP";

    public interface MigrationCallback {
        void onCreateAllTables(Database db, boolean ifNotExists);

        void onDropAllTables(Database db, boolean ifExists);
    }

    /**
     * True when a migration of this database was started and did not reach its end, and the
     * database file still exists.
     */
    public static boolean checkAndRecoverIfNeeded(Context context, String daoName) {
        boolean pending = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(daoName, false);
        return pending && context.getDatabasePath(daoName).exists();
    }

    @SafeVarargs
    public static void safeMigrate(Context context, Database db, String daoName, MigrationCallback callback,
                                   Class<? extends AbstractDao<?, ?>>... daoClasses) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        prefs.edit().putBoolean(daoName, true).commit();
        List<String> tables = new ArrayList<>();
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            String table = new DaoConfig(db, daoClass).tablename;
            tables.add(table);
            String temp = table + TEMP_SUFFIX;
            // A _TEMP table left by an unfinished run already holds the rows, while the table
            // itself may have been emptied since.
            if (tableExists(db, table) && !tableExists(db, temp)) {
                db.execSQL("CREATE TABLE \"" + temp + "\" AS SELECT * FROM \"" + table + "\"");
            }
        }
        callback.onDropAllTables(db, true);
        callback.onCreateAllTables(db, false);
        for (String table : tables) {
            String temp = table + TEMP_SUFFIX;
            if (!tableExists(db, temp)) {
                continue;
            }
            List<String> oldColumns = getColumns(db, temp, null);
            List<String> notNull = new ArrayList<>();
            List<String> newColumns = getColumns(db, table, notNull);
            StringBuilder into = new StringBuilder();
            StringBuilder select = new StringBuilder();
            for (String column : newColumns) {
                String value;
                if (oldColumns.contains(column)) {
                    value = "\"" + column + "\"";
                } else if (notNull.contains(column)) {
                    // A new NOT NULL column without a default would make the copy fail.
                    value = "0";
                } else {
                    continue;
                }
                if (into.length() > 0) {
                    into.append(',');
                    select.append(',');
                }
                into.append('"').append(column).append('"');
                select.append(value);
            }
            if (into.length() > 0) {
                db.execSQL("INSERT INTO \"" + table + "\" (" + into + ") SELECT " + select + " FROM \"" + temp + "\"");
            }
            db.execSQL("DROP TABLE \"" + temp + "\"");
            Log.i("SchemaMigrator", "restored " + table);
        }
        prefs.edit().remove(daoName).commit();
    }

    private static boolean tableExists(Database db, String table) {
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?", new String[]{table});
        try {
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            cursor.close();
        }
    }

    /**
     * Column names in table order; notNull, when given, receives those declared NOT NULL without a
     * default value.
     */
    private static List<String> getColumns(Database db, String table, List<String> notNull) {
        List<String> columns = new ArrayList<>();
        Cursor cursor = db.rawQuery("PRAGMA table_info(\"" + table + "\")", null);
        try {
            int nameIndex = cursor.getColumnIndex("name");
            int notNullIndex = cursor.getColumnIndex("notnull");
            int defaultIndex = cursor.getColumnIndex("dflt_value");
            while (cursor.moveToNext()) {
                String name = cursor.getString(nameIndex);
                columns.add(name);
                if (notNull != null && cursor.getInt(notNullIndex) == 1 && cursor.isNull(defaultIndex)) {
                    notNull.add(name);
                }
            }
        } finally {
            cursor.close();
        }
        return columns;
    }
}
