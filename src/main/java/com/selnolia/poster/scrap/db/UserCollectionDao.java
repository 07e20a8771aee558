/*
 * Stores UserCollection objects in the USER_COLLECTION table through greenDAO's AbstractDao, with
 * a nullable Long id as the key. Every one of the five fields is a nullable reference (id, name,
 * posterPath, backdropPath, overview), and every column accepts NULL. As a result, each bind in
 * both bindValues overloads is guarded, and each read in both readEntity methods checks isNull.
 * createTable, the Properties ordinals, and the bind and cursor positions share one column order
 * that has to stay aligned.
 */
package com.selnolia.poster.scrap.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.selnolia.poster.scrap.aggregation.UserCollection;

import app.database.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "USER_COLLECTION".
 */
public class UserCollectionDao extends AbstractDao<UserCollection, Long> {

    /**
     * Must stay identical to the quoted table name in createTable and dropTable.
     */
    public static final String TABLENAME = "USER_COLLECTION";

    /**
     * Properties of entity UserCollection. Each ordinal is the column's position in createTable, its
     * cursor offset in readEntity, and one less than its bind index.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Name and the three properties after it are String-typed and map to TEXT columns without
         * NOT NULL.
         */
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property PosterPath = new Property(2, String.class, "posterPath", false, "POSTER_PATH");
        public final static Property BackdropPath = new Property(3, String.class, "backdropPath", false, "BACKDROP_PATH");
        /**
         * Ordinal 4, the last, so overview binds at parameter 5 and is read from cursor column
         * offset + 4.
         */
        public final static Property Overview = new Property(4, String.class, "overview", false, "OVERVIEW");
    }

    public UserCollectionDao(DaoConfig config) {
        super(config);
    }

    public UserCollectionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Without IF NOT EXISTS, creating a table that already exists fails.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // No column besides _id has a constraint, so a row may hold NULL in all four text columns.
        // AUTOINCREMENT on the rowid alias stops ids from deleted rows being reused.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_COLLECTION\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"POSTER_PATH\" TEXT," + // 2: posterPath
                "\"BACKDROP_PATH\" TEXT," + // 3: backdropPath
                "\"OVERVIEW\" TEXT);"); // 4: overview
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table fails.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_COLLECTION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserCollection entity) {
        // Cleared first so a skipped null field binds as NULL rather than the previous entity's
        // value; a null id leaves the key to the database.
        stmt.clearBindings();
 
        // Because every field is nullable, an entity with all fields null binds nothing after
        // clearBindings. It is then inserted as a row of NULLs with an _id chosen by SQLite.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String posterPath = entity.getPosterPath();
        if (posterPath != null) {
            // posterPath has ordinal 2 and binds at parameter 3; every bind index here is the
            // ordinal plus one.
            stmt.bindString(3, posterPath);
        }
 
        String backdropPath = entity.getBackdropPath();
        if (backdropPath != null) {
            stmt.bindString(4, backdropPath);
        }
 
        String overview = entity.getOverview();
        if (overview != null) {
            stmt.bindString(5, overview);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserCollection entity) {
        // Same guarded binds as the DatabaseStatement overload, on a raw Android statement;
        // changes to one must be copied to the other.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String posterPath = entity.getPosterPath();
        if (posterPath != null) {
            stmt.bindString(3, posterPath);
        }
 
        String backdropPath = entity.getBackdropPath();
        if (backdropPath != null) {
            stmt.bindString(4, backdropPath);
        }
 
        String overview = entity.getOverview();
        if (overview != null) {
            stmt.bindString(5, overview);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL _id yields a null key; otherwise the key is read as a long from the first column
        // of the block.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public UserCollection readEntity(Cursor cursor, int offset) {
        // Each argument is read at offset plus its ordinal and turned into null when the column is
        // NULL; with offset 2, backdropPath comes from column 5.
        UserCollection entity = new UserCollection( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // posterPath
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // backdropPath
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // overview
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UserCollection entity, int offset) {
        // Overwrites the existing instance's fields in place, setting each to null where the row
        // holds NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPosterPath(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBackdropPath(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setOverview(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    @Override
    protected final Long updateKeyAfterInsert(UserCollection entity, long rowId) {
        // Copies the rowid SQLite returned for the insert into the entity, since _id is the rowid
        // alias, and returns it as the key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(UserCollection entity) {
        // A null entity gives a null key instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserCollection entity) {
        // Requires a non-null entity; a null id means it has not been inserted.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true permits update and refresh of existing rows.
        return true;
    }

}
