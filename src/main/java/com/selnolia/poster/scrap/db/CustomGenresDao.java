/*
 * Maps CustomGenres objects to rows of the CUSTOM_GENRES table for greenDAO's AbstractDao, which
 * calls the methods here. createTable and dropTable manage the schema. bindValues copies an
 * entity's fields into an insert or update statement, and readEntity builds or refills an entity
 * from a cursor row. updateKeyAfterInsert writes the row id SQLite assigned back into the entity.
 * The column order in createTable, the bind indices and the cursor offsets must stay in step, so a
 * column that is added or moved has to change in every one of these methods.
 */
package com.selnolia.poster.scrap.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.selnolia.poster.scrap.bean.CustomGenres;

import app.database.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CUSTOM_GENRES".
 */
public class CustomGenresDao extends AbstractDao<CustomGenres, Long> {

    public static final String TABLENAME = "CUSTOM_GENRES";

    /**
     * Properties of entity CustomGenres. Each ordinal is the column's position in createTable, its
     * cursor offset in readEntity, and one less than its bind index.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Index = new Property(1, int.class, "index", false, "INDEX");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property GenresId = new Property(3, Long.class, "genresId", false, "GENRES_ID");
        public final static Property Displayable = new Property(4, boolean.class, "displayable", false, "DISPLAYABLE");
    }

    public CustomGenresDao(DaoConfig config) {
        super(config);
    }

    public CustomGenresDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every identifier is double-quoted, which lets the reserved SQL word INDEX serve as a
        // column name. INDEX and DISPLAYABLE come from primitive fields that are always bound, so
        // their NOT NULL constraint is always met. NAME and GENRES_ID may hold NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"CUSTOM_GENRES\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"INDEX\" INTEGER NOT NULL ," + // 1: index
                "\"NAME\" TEXT," + // 2: name
                "\"GENRES_ID\" INTEGER," + // 3: genresId
                "\"DISPLAYABLE\" INTEGER NOT NULL );"); // 4: displayable
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CUSTOM_GENRES\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CustomGenres entity) {
        // Cleared first so a skipped null field binds as NULL rather than the previous entity's
        // value; a null id leaves the key to the database.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getIndex());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        Long genresId = entity.getGenresId();
        if (genresId != null) {
            stmt.bindLong(4, genresId);
        }
        // SQLite has no boolean type, so displayable is stored as 1 for true and 0 for false.
        // readEntity turns any non-zero value back into true.
        stmt.bindLong(5, entity.getDisplayable() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CustomGenres entity) {
        // Binds the same values to the same indices as the DatabaseStatement overload, here for
        // the platform statement type. The two must change together, or rows would differ
        // depending on which statement the base class uses.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getIndex());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        Long genresId = entity.getGenresId();
        if (genresId != null) {
            stmt.bindLong(4, genresId);
        }
        stmt.bindLong(5, entity.getDisplayable() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public CustomGenres readEntity(Cursor cursor, int offset) {
        // Reads positions offset to offset+4 in createTable order. NOT NULL columns are read
        // without an isNull check, and nullable ones map NULL to null. For example, a stored
        // DISPLAYABLE of 1 gives true.
        CustomGenres entity = new CustomGenres( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // index
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // genresId
            cursor.getShort(offset + 4) != 0 // displayable
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CustomGenres entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIndex(cursor.getInt(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setGenresId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setDisplayable(cursor.getShort(offset + 4) != 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(CustomGenres entity, long rowId) {
        // Runs after an insert with the row id SQLite assigned; storing it lets a later update or
        // delete find the same row. For example, inserting with a null id that SQLite stores as
        // row 12 leaves getId() returning 12.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CustomGenres entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CustomGenres entity) {
        // Unlike getKey, this calls getId() directly, so the entity must not be null. A null id
        // means no key is set.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
