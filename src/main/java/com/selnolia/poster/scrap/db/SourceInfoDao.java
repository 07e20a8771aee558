/*
 * Persists SourceInfo objects in the SOURCE_INFO table with greenDAO's AbstractDao, using the
 * auto-incremented _id as a Long key. The table has thirteen columns. The id and four text fields
 * (url, name, videos, blacklist) may hold NULL, and the other eight are primitive fields stored in
 * NOT NULL INTEGER columns. Writes pass through the two bindValues overloads and reads through the
 * two readEntity methods. Each of these walks the columns in the order fixed by Properties and
 * createTable, and the base class relies on that order when it maps statement parameters and
 * cursor columns.
 */
package com.selnolia.poster.scrap.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.selnolia.poster.scrap.aggregation.SourceInfo;

import app.database.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SOURCE_INFO".
 */
public class SourceInfoDao extends AbstractDao<SourceInfo, Long> {

    /**
     * Kept equal to the quoted name used in both the CREATE and DROP statements.
     */
    public static final String TABLENAME = "SOURCE_INFO";

    /**
     * Properties of entity SourceInfo. Each ordinal is the column's position in createTable, its
     * cursor offset in readEntity, and one less than its bind index.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the key column, so readKey and both readEntity methods find the id at the
         * cursor offset itself.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Url = new Property(1, String.class, "url", false, "URL");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Videos = new Property(3, String.class, "videos", false, "VIDEOS");
        /**
         * Primitive long, so updateTime cannot be null; it is bound with bindLong and read with
         * getLong, keeping the full 64-bit range.
         */
        public final static Property UpdateTime = new Property(4, long.class, "updateTime", false, "UPDATE_TIME");
        public final static Property ScanMode = new Property(5, int.class, "scanMode", false, "SCAN_MODE");
        /**
         * String-typed, so blacklist is nullable and gets a TEXT column without NOT NULL.
         */
        public final static Property Blacklist = new Property(6, String.class, "blacklist", false, "BLACKLIST");
        public final static Property ScanStatus = new Property(7, int.class, "scanStatus", false, "SCAN_STATUS");
        public final static Property MatchedCount = new Property(8, int.class, "matchedCount", false, "MATCHED_COUNT");
        public final static Property ScanType = new Property(9, int.class, "scanType", false, "SCAN_TYPE");
        public final static Property ScanNfoType = new Property(10, int.class, "scanNfoType", false, "SCAN_NFO_TYPE");
        public final static Property AllowCreateLocalData = new Property(11, int.class, "allowCreateLocalData", false, "ALLOW_CREATE_LOCAL_DATA");
        /**
         * Last ordinal, 12, which makes SOURCE_INFO thirteen columns wide and puts index at bind
         * parameter 13.
         */
        public final static Property Index = new Property(12, int.class, "index", false, "INDEX");
    }

    public SourceInfoDao(DaoConfig config) {
        super(config);
    }

    public SourceInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists true makes the call harmless on an existing table; false makes it fail
        // there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every primitive field gets INTEGER NOT NULL, matching bindValues, which binds those
        // fields unconditionally. Quoted names let INDEX be used as a column, and AUTOINCREMENT
        // keeps ids of deleted rows from being handed out again.
        db.execSQL("CREATE TABLE " + constraint + "\"SOURCE_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"URL\" TEXT," + // 1: url
                "\"NAME\" TEXT," + // 2: name
                "\"VIDEOS\" TEXT," + // 3: videos
                "\"UPDATE_TIME\" INTEGER NOT NULL ," + // 4: updateTime
                "\"SCAN_MODE\" INTEGER NOT NULL ," + // 5: scanMode
                "\"BLACKLIST\" TEXT," + // 6: blacklist
                "\"SCAN_STATUS\" INTEGER NOT NULL ," + // 7: scanStatus
                "\"MATCHED_COUNT\" INTEGER NOT NULL ," + // 8: matchedCount
                "\"SCAN_TYPE\" INTEGER NOT NULL ," + // 9: scanType
                "\"SCAN_NFO_TYPE\" INTEGER NOT NULL ," + // 10: scanNfoType
                "\"ALLOW_CREATE_LOCAL_DATA\" INTEGER NOT NULL ," + // 11: allowCreateLocalData
                "\"INDEX\" INTEGER NOT NULL );"); // 12: index
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // When ifExists is false and the table is missing, execSQL fails.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SOURCE_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SourceInfo entity) {
        // Cleared first so a skipped null field binds as NULL rather than the previous entity's
        // value; a null id leaves the key to the database.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // Each String field is bound only when non-null; the preceding clearBindings makes a
        // skipped parameter NULL.
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(2, url);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String videos = entity.getVideos();
        if (videos != null) {
            stmt.bindString(4, videos);
        }
        // The primitives from updateTime onward are bound on every call, matching their NOT NULL
        // columns.
        stmt.bindLong(5, entity.getUpdateTime());
        stmt.bindLong(6, entity.getScanMode());
 
        String blacklist = entity.getBlacklist();
        if (blacklist != null) {
            // blacklist has ordinal 6 and so goes to parameter 7; bind index is ordinal plus one
            // because SQL parameters start at 1.
            stmt.bindString(7, blacklist);
        }
        stmt.bindLong(8, entity.getScanStatus());
        stmt.bindLong(9, entity.getMatchedCount());
        stmt.bindLong(10, entity.getScanType());
        stmt.bindLong(11, entity.getScanNfoType());
        stmt.bindLong(12, entity.getAllowCreateLocalData());
        // Thirteen parameters in all; a statement built for fewer columns would not have index 13.
        stmt.bindLong(13, entity.getIndex());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SourceInfo entity) {
        // Must mirror the DatabaseStatement overload parameter for parameter; it differs only in
        // taking a raw Android statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(2, url);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String videos = entity.getVideos();
        if (videos != null) {
            stmt.bindString(4, videos);
        }
        stmt.bindLong(5, entity.getUpdateTime());
        stmt.bindLong(6, entity.getScanMode());
 
        String blacklist = entity.getBlacklist();
        if (blacklist != null) {
            stmt.bindString(7, blacklist);
        }
        stmt.bindLong(8, entity.getScanStatus());
        stmt.bindLong(9, entity.getMatchedCount());
        stmt.bindLong(10, entity.getScanType());
        stmt.bindLong(11, entity.getScanNfoType());
        stmt.bindLong(12, entity.getAllowCreateLocalData());
        stmt.bindLong(13, entity.getIndex());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null when _id is NULL, for example when the row came from a query that selected
        // no key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SourceInfo readEntity(Cursor cursor, int offset) {
        // The constructor arguments follow the column order, each at offset plus its ordinal; with
        // offset 0, videos is column 3 and scanStatus is column 7. Only the id and the four text
        // columns check isNull, since the rest are declared NOT NULL.
        SourceInfo entity = new SourceInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // url
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // videos
            cursor.getLong(offset + 4), // updateTime
            cursor.getInt(offset + 5), // scanMode
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // blacklist
            cursor.getInt(offset + 7), // scanStatus
            cursor.getInt(offset + 8), // matchedCount
            cursor.getInt(offset + 9), // scanType
            cursor.getInt(offset + 10), // scanNfoType
            cursor.getInt(offset + 11), // allowCreateLocalData
            cursor.getInt(offset + 12) // index
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SourceInfo entity, int offset) {
        // Overwrites all thirteen fields of an existing instance, so no value from before the
        // refresh survives.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUrl(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setVideos(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUpdateTime(cursor.getLong(offset + 4));
        entity.setScanMode(cursor.getInt(offset + 5));
        entity.setBlacklist(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setScanStatus(cursor.getInt(offset + 7));
        entity.setMatchedCount(cursor.getInt(offset + 8));
        entity.setScanType(cursor.getInt(offset + 9));
        entity.setScanNfoType(cursor.getInt(offset + 10));
        entity.setAllowCreateLocalData(cursor.getInt(offset + 11));
        entity.setIndex(cursor.getInt(offset + 12));
    }

    @Override
    protected final Long updateKeyAfterInsert(SourceInfo entity, long rowId) {
        // The new rowid is stored into the entity and also returned, which lets the base class
        // hold the entity under its key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SourceInfo entity) {
        // A null entity yields a null key rather than an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SourceInfo entity) {
        // Throws on a null entity; a null id is taken to mean the row does not exist yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true lets the base class update and refresh SourceInfo rows.
        return true;
    }

}
