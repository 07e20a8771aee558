/*
 * Maps DeviceInfo objects to the two-column DEVICE_INFO table, an auto-increment id plus nullable
 * URL text, through greenDAO's AbstractDao. bindValues puts the id and url at indices 1 and 2, and
 * readEntity reads them from offset and offset+1. updateKeyAfterInsert copies the generated id
 * back into the entity.
 */
package com.selnolia.poster.scrap.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.selnolia.poster.scrap.aggregation.DeviceInfo;

import app.database.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DEVICE_INFO".
 */
public class DeviceInfoDao extends AbstractDao<DeviceInfo, Long> {

    public static final String TABLENAME = "DEVICE_INFO";

    /**
     * Properties of entity DeviceInfo. Each ordinal is the column's position in createTable, its
     * cursor offset in readEntity, and one less than its bind index.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Url = new Property(1, String.class, "url", false, "URL");
    }

    public DeviceInfoDao(DaoConfig config) {
        super(config);
    }

    public DeviceInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // URL has no NOT NULL constraint, so an entity whose url is null is stored as NULL and
        // read back as null.
        db.execSQL("CREATE TABLE " + constraint + "\"DEVICE_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"URL\" TEXT);"); // 1: url
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes execSQL fail instead of
        // doing nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DEVICE_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DeviceInfo entity) {
        // Cleared first so a skipped null field binds as NULL rather than the previous entity's
        // value; a null id leaves the key to the database.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(2, url);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DeviceInfo entity) {
        // Matches the DatabaseStatement overload index for index; the two must change together.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(2, url);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The id column at the given offset is checked with isNull first, so a NULL id yields null
        // instead of a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public DeviceInfo readEntity(Cursor cursor, int offset) {
        // Offsets are relative, so these columns can sit anywhere in a wider cursor row. With
        // offset 0, id comes from column 0 and url from column 1.
        DeviceInfo entity = new DeviceInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // url
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DeviceInfo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUrl(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    protected final Long updateKeyAfterInsert(DeviceInfo entity, long rowId) {
        // For example, inserting a DeviceInfo with a null id that SQLite stores as row 5 sets its
        // id to 5 and returns 5.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DeviceInfo entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DeviceInfo entity) {
        // The entity must be non-null, since getId() is called on it directly; only a null id
        // counts as having no key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
