/*
 * Maps CustomHomeLayout objects to CUSTOM_HOME_LAYOUT rows through greenDAO's AbstractDao. Every
 * field except the id is primitive: TYPE and INDEX are integers, and EDITABLE and DISPLAYABLE are
 * booleans kept as 0 or 1, so only the id can be NULL. bindValues writes the fields by position,
 * and the two readEntity methods read them back in the same order. updateKeyAfterInsert returns
 * the assigned row id to the entity.
 */
package com.selnolia.poster.scrap.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.selnolia.poster.scrap.bean.CustomHomeLayout;

import app.database.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CUSTOM_HOME_LAYOUT".
 */
public class CustomHomeLayoutDao extends AbstractDao<CustomHomeLayout, Long> {

    public static final String TABLENAME = "CUSTOM_HOME_LAYOUT";

    /**
     * Properties of entity CustomHomeLayout. Each ordinal is the column's position in createTable, its
     * cursor offset in readEntity, and one less than its bind index.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Type = new Property(1, int.class, "type", false, "TYPE");
        public final static Property Index = new Property(2, int.class, "index", false, "INDEX");
        public final static Property Editable = new Property(3, boolean.class, "editable", false, "EDITABLE");
        public final static Property Displayable = new Property(4, boolean.class, "displayable", false, "DISPLAYABLE");
    }

    public CustomHomeLayoutDao(DaoConfig config) {
        super(config);
    }

    public CustomHomeLayoutDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, this prefix turns a repeated call on an existing table into a
        // no-op instead of an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT makes SQLite choose a new id whenever the insert leaves the id unbound,
        // and it never reuses the id of a deleted row.
        db.execSQL("CREATE TABLE " + constraint + "\"CUSTOM_HOME_LAYOUT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TYPE\" INTEGER NOT NULL ," + // 1: type
                "\"INDEX\" INTEGER NOT NULL ," + // 2: index
                "\"EDITABLE\" INTEGER NOT NULL ," + // 3: editable
                "\"DISPLAYABLE\" INTEGER NOT NULL );"); // 4: displayable
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CUSTOM_HOME_LAYOUT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CustomHomeLayout entity) {
        // Cleared first so a skipped null field binds as NULL rather than the previous entity's
        // value; a null id leaves the key to the database.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getType());
        stmt.bindLong(3, entity.getIndex());
        // Both flags become 1L or 0L because SQLite stores booleans as integers. For example,
        // editable true and displayable false bind 1 and 0 at indices 4 and 5.
        stmt.bindLong(4, entity.getEditable() ? 1L: 0L);
        stmt.bindLong(5, entity.getDisplayable() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CustomHomeLayout entity) {
        // Same binding as the DatabaseStatement overload, for the platform statement type; any
        // change to one must also be made in the other.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getType());
        stmt.bindLong(3, entity.getIndex());
        stmt.bindLong(4, entity.getEditable() ? 1L: 0L);
        stmt.bindLong(5, entity.getDisplayable() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public CustomHomeLayout readEntity(Cursor cursor, int offset) {
        // No isNull checks are needed after the id, since every other column is NOT NULL.
        // getShort(...) != 0 turns the stored 0 or 1 back into a boolean.
        CustomHomeLayout entity = new CustomHomeLayout( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // type
            cursor.getInt(offset + 2), // index
            cursor.getShort(offset + 3) != 0, // editable
            cursor.getShort(offset + 4) != 0 // displayable
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CustomHomeLayout entity, int offset) {
        // Overwrites every field of the given instance in place, in the same order and with the
        // same conversions as the constructor form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setType(cursor.getInt(offset + 1));
        entity.setIndex(cursor.getInt(offset + 2));
        entity.setEditable(cursor.getShort(offset + 3) != 0);
        entity.setDisplayable(cursor.getShort(offset + 4) != 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(CustomHomeLayout entity, long rowId) {
        // The rowId from the insert becomes the entity's id, so later updates and deletes by key
        // reach this row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CustomHomeLayout entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CustomHomeLayout entity) {
        // Requires a non-null entity, unlike getKey; a null id reports that no key is set.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
