/*
 * Maps AlbumInfo2 objects to the ALBUM_INFO2 table, which has three columns: an autoincrement key
 * and two nullable text columns. bindValues fills statement slots 1 to 3, and the readEntity
 * methods read the same columns back at offset through offset + 2. updateKeyAfterInsert copies the
 * new rowid into the entity. The layout matches AlbumInfoDao column for column; only the table and
 * entity types differ, so each keeps its own rows.
 */
package com.selnolia.poster.scrap.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.selnolia.poster.scrap.aggregation.AlbumInfo2;

import app.database.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "ALBUM_INFO2".
 */
public class AlbumInfo2Dao extends AbstractDao<AlbumInfo2, Long> {

    /**
     * The literal is repeated inside createTable and dropTable, so a rename must change all three.
     */
    public static final String TABLENAME = "ALBUM_INFO2";

    /**
     * Properties of entity AlbumInfo2. Each ordinal is the column's position in createTable, its
     * cursor offset in readEntity, and one less than its bind index.
     */
    public static class Properties {
        /**
         * Index 0 and the only key column. Its Long type allows null before insert.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        /**
         * Stored as a single TEXT value, and splitting it into ids is left to callers.
         */
        public final static Property VideoIds = new Property(2, String.class, "videoIds", false, "VIDEO_IDS");
    }

    public AlbumInfo2Dao(DaoConfig config) {
        super(config);
    }

    public AlbumInfo2Dao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is left untouched instead of causing an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"ALBUM_INFO2\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"VIDEO_IDS\" TEXT);"); // 2: videoIds
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ALBUM_INFO2\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AlbumInfo2 entity) {
        // Cleared first so a skipped null field binds as NULL rather than the previous entity's
        // value; a null id leaves the key to the database.
        stmt.clearBindings();
 
        // A null id leaves slot 1 unbound, so SQLite assigns the next rowid on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // A null name stays NULL because clearBindings ran first. Without that call, the previous
        // entity's name could be reused.
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        // Slot 3 is the last slot, matching the three columns in createTable.
        String videoIds = entity.getVideoIds();
        if (videoIds != null) {
            stmt.bindString(3, videoIds);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AlbumInfo2 entity) {
        // The SQLiteStatement overload repeats the DatabaseStatement binding exactly. Changing one
        // without the other would make inserts differ by statement type.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String videoIds = entity.getVideoIds();
        if (videoIds != null) {
            stmt.bindString(3, videoIds);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL key reads as null, not 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public AlbumInfo2 readEntity(Cursor cursor, int offset) {
        // Columns are read relative to offset. With offset 3, for example, _id comes from column 3
        // and videoIds from column 5.
        AlbumInfo2 entity = new AlbumInfo2( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // videoIds
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, AlbumInfo2 entity, int offset) {
        // Overwrites all three fields of an existing object in the same order, nulls included.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setVideoIds(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(AlbumInfo2 entity, long rowId) {
        // Gives the entity the rowid just assigned, so a later update targets that row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(AlbumInfo2 entity) {
        // A null entity yields a null key instead of an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AlbumInfo2 entity) {
        // True only after an id has been set by the caller or by updateKeyAfterInsert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Rows can be updated in place because each entity carries its key.
        return true;
    }

}
