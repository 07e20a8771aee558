/*
 * Maps MovieCollection objects to MOVIE_COLLECTION rows through greenDAO's AbstractDao. Besides
 * the auto-increment id, the table holds two NOT NULL integers, tmdbId and dataType, at its ends.
 * Five nullable text columns sit between them: name, posterPath, backdropPath, overview and parts.
 * bindValues writes them to indices 1 to 8, and the readEntity methods read them from offset to
 * offset+7 in that order. updateKeyAfterInsert puts the assigned id back into the entity.
 */
package com.selnolia.poster.scrap.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.selnolia.poster.scrap.aggregation.MovieCollection;

import app.database.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "MOVIE_COLLECTION".
 */
public class MovieCollectionDao extends AbstractDao<MovieCollection, Long> {

    public static final String TABLENAME = "MOVIE_COLLECTION";

    /**
     * Properties of entity MovieCollection. Each ordinal is the column's position in createTable, its
     * cursor offset in readEntity, and one less than its bind index.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property TmdbId = new Property(1, int.class, "tmdbId", false, "TMDB_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property PosterPath = new Property(3, String.class, "posterPath", false, "POSTER_PATH");
        public final static Property BackdropPath = new Property(4, String.class, "backdropPath", false, "BACKDROP_PATH");
        public final static Property Overview = new Property(5, String.class, "overview", false, "OVERVIEW");
        /**
         * Kept as a single String; this DAO stores and returns the text unchanged and does not
         * split or parse it.
         */
        public final static Property Parts = new Property(6, String.class, "parts", false, "PARTS");
        public final static Property DataType = new Property(7, int.class, "dataType", false, "DATA_TYPE");
    }

    public MovieCollectionDao(DaoConfig config) {
        super(config);
    }

    public MovieCollectionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Apart from the key, only TMDB_ID and DATA_TYPE carry NOT NULL. Nothing makes TMDB_ID
        // unique, so one tmdbId may appear in more than one row.
        db.execSQL("CREATE TABLE " + constraint + "\"MOVIE_COLLECTION\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TMDB_ID\" INTEGER NOT NULL ," + // 1: tmdbId
                "\"NAME\" TEXT," + // 2: name
                "\"POSTER_PATH\" TEXT," + // 3: posterPath
                "\"BACKDROP_PATH\" TEXT," + // 4: backdropPath
                "\"OVERVIEW\" TEXT," + // 5: overview
                "\"PARTS\" TEXT," + // 6: parts
                "\"DATA_TYPE\" INTEGER NOT NULL );"); // 7: dataType
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // The IF EXISTS clause is added only when ifExists is true; without it, dropping a missing
        // table makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MOVIE_COLLECTION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MovieCollection entity) {
        // Cleared first so a skipped null field binds as NULL rather than the previous entity's
        // value; a null id leaves the key to the database.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // tmdbId is a primitive int, so it is always bound and its NOT NULL column never receives
        // NULL.
        stmt.bindLong(2, entity.getTmdbId());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        // Each of the five text fields is bound only when non-null. For example, with only
        // posterPath null, indices 1 to 3 and 5 to 8 are bound and index 4 ends up NULL.
        String posterPath = entity.getPosterPath();
        if (posterPath != null) {
            stmt.bindString(4, posterPath);
        }
 
        String backdropPath = entity.getBackdropPath();
        if (backdropPath != null) {
            stmt.bindString(5, backdropPath);
        }
 
        String overview = entity.getOverview();
        if (overview != null) {
            stmt.bindString(6, overview);
        }
 
        String parts = entity.getParts();
        if (parts != null) {
            stmt.bindString(7, parts);
        }
        // dataType comes last at index 8, matching ordinal 7 in createTable.
        stmt.bindLong(8, entity.getDataType());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MovieCollection entity) {
        // Identical bindings for the platform SQLiteStatement; both overloads must stay in step
        // with createTable.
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
 
        String posterPath = entity.getPosterPath();
        if (posterPath != null) {
            stmt.bindString(4, posterPath);
        }
 
        String backdropPath = entity.getBackdropPath();
        if (backdropPath != null) {
            stmt.bindString(5, backdropPath);
        }
 
        String overview = entity.getOverview();
        if (overview != null) {
            stmt.bindString(6, overview);
        }
 
        String parts = entity.getParts();
        if (parts != null) {
            stmt.bindString(7, parts);
        }
        stmt.bindLong(8, entity.getDataType());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public MovieCollection readEntity(Cursor cursor, int offset) {
        // The two int columns are read directly with getInt, and the five text columns go through
        // isNull so NULL comes back as null. For example, a row whose OVERVIEW is NULL yields an
        // entity whose getOverview() returns null while every other field is filled.
        MovieCollection entity = new MovieCollection( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // tmdbId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // posterPath
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // backdropPath
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // overview
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // parts
            cursor.getInt(offset + 7) // dataType
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, MovieCollection entity, int offset) {
        // Refreshes an existing instance in place, overwriting all eight fields with the same
        // offsets as the constructor form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTmdbId(cursor.getInt(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPosterPath(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setBackdropPath(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setOverview(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setParts(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDataType(cursor.getInt(offset + 7));
    }

    @Override
    protected final Long updateKeyAfterInsert(MovieCollection entity, long rowId) {
        // The rowId SQLite chose becomes both the entity's id and the returned key, for example 9
        // for a collection stored as row 9.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(MovieCollection entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MovieCollection entity) {
        // Needs a non-null entity; a null id means no key has been set.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True allows the base class to set keys on MovieCollection instances and refresh them in
        // place.
        return true;
    }

}
