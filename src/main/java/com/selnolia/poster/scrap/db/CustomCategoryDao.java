/*
 * Maps CustomCategory objects to rows of CUSTOM_CATEGORY through greenDAO's AbstractDao, sharing
 * its thirteen-column layout with CustomCategory2Dao. AbstractDao calls bindValues to copy fields
 * into statement parameters at index column position plus one, updateKeyAfterInsert to record the
 * generated id, and readKey and readEntity to rebuild objects from cursor columns at offset plus
 * position. A column added, removed or reordered must be changed in Properties, createTable, both
 * bindValues forms and both readEntity forms at once.
 */
package com.selnolia.poster.scrap.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.selnolia.poster.scrap.bean.CustomCategory;

import app.database.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CUSTOM_CATEGORY".
 */
public class CustomCategoryDao extends AbstractDao<CustomCategory, Long> {

    /**
     * The same name is written as a literal in createTable and dropTable; the three have to agree.
     */
    public static final String TABLENAME = "CUSTOM_CATEGORY";

    /**
     * Properties of entity CustomCategory. Each ordinal is the column's position in createTable, its
     * cursor offset in readEntity, and one less than its bind index.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Type = new Property(1, int.class, "type", false, "TYPE");
        /**
         * Named after the SQLite keyword INDEX, so the column needs quoting in any SQL that
         * mentions it, as createTable does.
         */
        public final static Property Index = new Property(2, int.class, "index", false, "INDEX");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property Alias = new Property(4, String.class, "alias", false, "ALIAS");
        public final static Property NavigationType = new Property(5, int.class, "navigationType", false, "NAVIGATION_TYPE");
        public final static Property Editable = new Property(6, boolean.class, "editable", false, "EDITABLE");
        public final static Property IconId = new Property(7, int.class, "iconId", false, "ICON_ID");
        public final static Property Displayable = new Property(8, boolean.class, "displayable", false, "DISPLAYABLE");
        /**
         * The only long-valued non-key field; it uses bindLong and getLong end to end, unlike the
         * int columns read with getInt.
         */
        public final static Property SourceId = new Property(9, long.class, "sourceId", false, "SOURCE_ID");
        public final static Property Url = new Property(10, String.class, "url", false, "URL");
        public final static Property CustomIconUrl = new Property(11, String.class, "customIconUrl", false, "CUSTOM_ICON_URL");
        public final static Property MergeSourceId = new Property(12, String.class, "mergeSourceId", false, "MERGE_SOURCE_ID");
    }

    public CustomCategoryDao(DaoConfig config) {
        super(config);
    }

    public CustomCategoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When true and the table already exists, SQLite does nothing, even if the existing
        // columns no longer match this list.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // NOT NULL marks every primitive field; nullable TEXT holds each String. Making _id an
        // INTEGER PRIMARY KEY ties it to SQLite's rowid, the value updateKeyAfterInsert later
        // stores.
        db.execSQL("CREATE TABLE " + constraint + "\"CUSTOM_CATEGORY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TYPE\" INTEGER NOT NULL ," + // 1: type
                "\"INDEX\" INTEGER NOT NULL ," + // 2: index
                "\"NAME\" TEXT," + // 3: name
                "\"ALIAS\" TEXT," + // 4: alias
                "\"NAVIGATION_TYPE\" INTEGER NOT NULL ," + // 5: navigationType
                "\"EDITABLE\" INTEGER NOT NULL ," + // 6: editable
                "\"ICON_ID\" INTEGER NOT NULL ," + // 7: iconId
                "\"DISPLAYABLE\" INTEGER NOT NULL ," + // 8: displayable
                "\"SOURCE_ID\" INTEGER NOT NULL ," + // 9: sourceId
                "\"URL\" TEXT," + // 10: url
                "\"CUSTOM_ICON_URL\" TEXT," + // 11: customIconUrl
                "\"MERGE_SOURCE_ID\" TEXT);"); // 12: mergeSourceId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // If ifExists is false and the table is missing, SQLite raises an error instead of doing
        // nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CUSTOM_CATEGORY\"";
        db.execSQL(sql);
    }

    /**
     * Indexes are column position plus one, from 1 for _id to 13 for MERGE_SOURCE_ID; the
     * SQLiteStatement form below must match this one exactly.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, CustomCategory entity) {
        // Cleared first so a skipped null field binds as NULL rather than the previous entity's
        // value; a null id leaves the key to the database.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Primitive ints are bound unconditionally; a value of 0 is stored as 0, which the NOT
        // NULL columns need.
        stmt.bindLong(2, entity.getType());
        stmt.bindLong(3, entity.getIndex());
 
        String name = entity.getName();
        if (name != null) {
            // A null name is not bound, so parameter 4 stays NULL and reads back as null.
            stmt.bindString(4, name);
        }
 
        String alias = entity.getAlias();
        if (alias != null) {
            stmt.bindString(5, alias);
        }
        stmt.bindLong(6, entity.getNavigationType());
        // Booleans go in as 1 or 0; a true editable and false displayable bind 1 at index 7 and 0
        // at index 9.
        stmt.bindLong(7, entity.getEditable() ? 1L: 0L);
        stmt.bindLong(8, entity.getIconId());
        stmt.bindLong(9, entity.getDisplayable() ? 1L: 0L);
        stmt.bindLong(10, entity.getSourceId());
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(11, url);
        }
 
        String customIconUrl = entity.getCustomIconUrl();
        if (customIconUrl != null) {
            stmt.bindString(12, customIconUrl);
        }
 
        String mergeSourceId = entity.getMergeSourceId();
        if (mergeSourceId != null) {
            stmt.bindString(13, mergeSourceId);
        }
    }

    /**
     * Same indexes and values as the DatabaseStatement form, for when AbstractDao hands over
     * Android's SQLiteStatement.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CustomCategory entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getType());
        stmt.bindLong(3, entity.getIndex());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        String alias = entity.getAlias();
        if (alias != null) {
            stmt.bindString(5, alias);
        }
        stmt.bindLong(6, entity.getNavigationType());
        stmt.bindLong(7, entity.getEditable() ? 1L: 0L);
        stmt.bindLong(8, entity.getIconId());
        stmt.bindLong(9, entity.getDisplayable() ? 1L: 0L);
        stmt.bindLong(10, entity.getSourceId());
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(11, url);
        }
 
        String customIconUrl = entity.getCustomIconUrl();
        if (customIconUrl != null) {
            stmt.bindString(12, customIconUrl);
        }
 
        String mergeSourceId = entity.getMergeSourceId();
        if (mergeSourceId != null) {
            stmt.bindString(13, mergeSourceId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Takes just the key column; a NULL _id yields null, not a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * The offset lets these columns start anywhere in the cursor; with offset 0, url is column 10,
     * and with offset 4, column 14.
     */
    @Override
    public CustomCategory readEntity(Cursor cursor, int offset) {
        CustomCategory entity = new CustomCategory( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // type
            cursor.getInt(offset + 2), // index
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // alias
            cursor.getInt(offset + 5), // navigationType
            cursor.getShort(offset + 6) != 0, // editable
            cursor.getInt(offset + 7), // iconId
            cursor.getShort(offset + 8) != 0, // displayable
            cursor.getLong(offset + 9), // sourceId
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // url
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // customIconUrl
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12) // mergeSourceId
        );
        return entity;
    }

    /**
     * Updates an existing CustomCategory in place from the row, overwriting all fields, so stale
     * values in it do not survive.
     */
    @Override
    public void readEntity(Cursor cursor, CustomCategory entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setType(cursor.getInt(offset + 1));
        entity.setIndex(cursor.getInt(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAlias(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setNavigationType(cursor.getInt(offset + 5));
        entity.setEditable(cursor.getShort(offset + 6) != 0);
        entity.setIconId(cursor.getInt(offset + 7));
        entity.setDisplayable(cursor.getShort(offset + 8) != 0);
        entity.setSourceId(cursor.getLong(offset + 9));
        entity.setUrl(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setCustomIconUrl(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setMergeSourceId(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
    }

    @Override
    protected final Long updateKeyAfterInsert(CustomCategory entity, long rowId) {
        // SQLite's row id for the insert is the new _id; setting it lets getKey and hasKey see the
        // key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CustomCategory entity) {
        // Null-safe for the entity; hasKey is not, since it dereferences entity.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CustomCategory entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
