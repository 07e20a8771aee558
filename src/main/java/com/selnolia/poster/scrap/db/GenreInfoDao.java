/*
 * Maps GenreInfo objects to GENRE_INFO rows through greenDAO's AbstractDao: an auto-increment id,
 * an integer tmdbId, a nullable name and an integer type. The bindValues overloads write these to
 * statement indices 1 to 4. The readEntity methods read them back from offset to offset+3 in the
 * same order, and updateKeyAfterInsert stores the id SQLite assigns. No uniqueness is declared on
 * TMDB_ID, so the same tmdbId can appear in several rows.
 */
package com.selnolia.poster.scrap.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.selnolia.poster.scrap.aggregation.GenreInfo;

import app.database.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "GENRE_INFO".
 */
public class GenreInfoDao extends AbstractDao<GenreInfo, Long> {

    public static final String TABLENAME = "GENRE_INFO";

    /**
     * Properties of entity GenreInfo. Each ordinal is the column's position in createTable, its
     * cursor offset in readEntity, and one less than its bind index.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property TmdbId = new Property(1, int.class, "tmdbId", false, "TMDB_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Type = new Property(3, int.class, "type", false, "TYPE");
    }

    public GenreInfoDao(DaoConfig config) {
        super(config);
    }

    public GenreInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // TMDB_ID and TYPE are NOT NULL and match int fields that are always bound; apart from the
        // id, NAME is the only column that may be NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"GENRE_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TMDB_ID\" INTEGER NOT NULL ," + // 1: tmdbId
                "\"NAME\" TEXT," + // 2: name
                "\"TYPE\" INTEGER NOT NULL );"); // 3: type
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GENRE_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GenreInfo entity) {
        // Cleared first so a skipped null field binds as NULL rather than the previous entity's
        // value; a null id leaves the key to the database.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Bound without a null check because tmdbId is a primitive int; a zero is stored as 0, not
        // as NULL.
        stmt.bindLong(2, entity.getTmdbId());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
        stmt.bindLong(4, entity.getType());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GenreInfo entity) {
        // Must bind exactly as the DatabaseStatement overload does; which overload runs depends
        // only on the statement type passed in.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getTmdbId());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
        stmt.bindLong(4, entity.getType());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public GenreInfo readEntity(Cursor cursor, int offset) {
        // Only offset+2 is checked with isNull, because NAME is the only nullable data column;
        // tmdbId and type are read directly as ints.
        GenreInfo entity = new GenreInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // tmdbId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.getInt(offset + 3) // type
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, GenreInfo entity, int offset) {
        // Refills the given instance with the same offsets, so a reused object ends up with the
        // same content as a freshly read one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTmdbId(cursor.getInt(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setType(cursor.getInt(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(GenreInfo entity, long rowId) {
        // After an insert, rowId becomes the entity's id and is also the key returned to the base
        // class.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(GenreInfo entity) {
        // A null entity yields a null key instead of an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GenreInfo entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True marks these entities as changeable, which the base class needs in order to set the
        // key after insert and refresh instances in place.
        return true;
    }

}
