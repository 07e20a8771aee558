/*
 * Maps PadCustomCategory objects to rows of the PAD_CUSTOM_CATEGORY SQLite table through
 * greenDAO's AbstractDao, keyed by a nullable Long id. createTable and dropTable manage the
 * schema. The two bindValues overloads copy an entity into an insert or update statement, and the
 * two readEntity methods copy a cursor row back out. All of them share one column order (id, name,
 * index, type, widgetId), so adding or moving a column means changing Properties, createTable,
 * both bindValues and both readEntity together.
 */
package com.selnolia.poster.scrap.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.selnolia.poster.scrap.bean.PadCustomCategory;

import app.database.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "PAD_CUSTOM_CATEGORY".
 */
public class PadCustomCategoryDao extends AbstractDao<PadCustomCategory, Long> {

    /**
     * Must match the quoted table name in createTable and dropTable.
     */
    public static final String TABLENAME = "PAD_CUSTOM_CATEGORY";

    /**
     * Properties of entity PadCustomCategory. Each ordinal is the column's position in createTable, its
     * cursor offset in readEntity, and one less than its bind index.
     */
    public static class Properties {
        /**
         * Id is the only property flagged as primary key and maps to "_id"; a null value marks an
         * entity that has not been inserted yet.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Index = new Property(2, int.class, "index", false, "INDEX");
        public final static Property Type = new Property(3, int.class, "type", false, "TYPE");
        /**
         * Boxed Long, so widgetId may be null and is stored as SQL NULL, whereas the primitive
         * Index and Type pair with NOT NULL columns.
         */
        public final static Property WidgetId = new Property(4, Long.class, "widgetId", false, "WIDGET_ID");
    }

    public PadCustomCategoryDao(DaoConfig config) {
        super(config);
    }

    public PadCustomCategoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false the CREATE fails when the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Quoting the column names lets a keyword such as INDEX serve as a column. INTEGER PRIMARY
        // KEY makes _id the SQLite rowid, and AUTOINCREMENT stops ids of deleted rows from being
        // reused.
        db.execSQL("CREATE TABLE " + constraint + "\"PAD_CUSTOM_CATEGORY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"INDEX\" INTEGER NOT NULL ," + // 2: index
                "\"TYPE\" INTEGER NOT NULL ," + // 3: type
                "\"WIDGET_ID\" INTEGER);"); // 4: widgetId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PAD_CUSTOM_CATEGORY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PadCustomCategory entity) {
        // Cleared first so a skipped null field binds as NULL rather than the previous entity's
        // value; a null id leaves the key to the database.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        // index and type are primitives, so they are bound on every call and have no skip path.
        stmt.bindLong(3, entity.getIndex());
        stmt.bindLong(4, entity.getType());
 
        Long widgetId = entity.getWidgetId();
        if (widgetId != null) {
            // Bind indexes are 1-based: widgetId has ordinal 4 and binds at parameter 5.
            stmt.bindLong(5, widgetId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PadCustomCategory entity) {
        // Binds exactly as the DatabaseStatement overload does, but on a raw Android statement;
        // the two must change together.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        stmt.bindLong(3, entity.getIndex());
        stmt.bindLong(4, entity.getType());
 
        Long widgetId = entity.getWidgetId();
        if (widgetId != null) {
            stmt.bindLong(5, widgetId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads _id from the first column of this entity's block; a NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public PadCustomCategory readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row, so with offset 3 the name
        // is read from column 4. The nullable columns go through isNull so that NULL becomes null,
        // while the int columns are read directly.
        PadCustomCategory entity = new PadCustomCategory( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.getInt(offset + 2), // index
            cursor.getInt(offset + 3), // type
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4) // widgetId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, PadCustomCategory entity, int offset) {
        // Refreshes an existing instance in place using the same offsets as the constructor path,
        // overwriting every field including id.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIndex(cursor.getInt(offset + 2));
        entity.setType(cursor.getInt(offset + 3));
        entity.setWidgetId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
    }

    @Override
    protected final Long updateKeyAfterInsert(PadCustomCategory entity, long rowId) {
        // rowId is the value SQLite assigned to the new row, which equals _id because _id is the
        // rowid alias. Writing it back lets later updates and deletes find the row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(PadCustomCategory entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PadCustomCategory entity) {
        // Unlike getKey, this dereferences entity, so the entity must be non-null; a null id means
        // it counts as not yet stored.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true permits updates and in-place refresh through the second readEntity.
        return true;
    }

}
