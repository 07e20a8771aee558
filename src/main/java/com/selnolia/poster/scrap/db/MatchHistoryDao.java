/*
 * Stores MatchQuery objects as rows of the MATCH_HISTORY table through greenDAO's AbstractDao, ten
 * columns in all. The first four data columns, type, tvOrMovie, success and queryType, are
 * primitive and NOT NULL. The last five, query, year, isExactMatchTag, probablyIsTvTag and tmdbId,
 * are nullable text. bindValues binds them to indices 1 to 10, readEntity reads them from offset
 * to offset+9 in the same order, and updateKeyAfterInsert stores the assigned id.
 */
package com.selnolia.poster.scrap.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.selnolia.poster.scrap.scrape.match.MatchQuery;

import app.database.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "MATCH_HISTORY".
 * Its entity is MatchQuery, one stored match lookup.
 */
public class MatchHistoryDao extends AbstractDao<MatchQuery, Long> {

    public static final String TABLENAME = "MATCH_HISTORY";

    /**
     * Properties of entity MatchQuery. Each ordinal is the column's position in createTable, its
     * cursor offset in readEntity, and one less than its bind index.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Type = new Property(1, int.class, "type", false, "TYPE");
        /**
         * Declared with long.class, unlike the int columns, so it is bound and read as a full
         * 64-bit value.
         */
        public final static Property TvOrMovie = new Property(2, long.class, "tvOrMovie", false, "TV_OR_MOVIE");
        public final static Property Success = new Property(3, boolean.class, "success", false, "SUCCESS");
        public final static Property QueryType = new Property(4, int.class, "queryType", false, "QUERY_TYPE");
        public final static Property Query = new Property(5, String.class, "query", false, "QUERY");
        public final static Property Year = new Property(6, String.class, "year", false, "YEAR");
        /**
         * This column and the next two hold strings; the DAO stores and reads them as text without
         * parsing them into booleans or numbers.
         */
        public final static Property IsExactMatchTag = new Property(7, String.class, "isExactMatchTag", false, "IS_EXACT_MATCH_TAG");
        public final static Property ProbablyIsTvTag = new Property(8, String.class, "probablyIsTvTag", false, "PROBABLY_IS_TV_TAG");
        public final static Property TmdbId = new Property(9, String.class, "tmdbId", false, "TMDB_ID");
    }

    public MatchHistoryDao(DaoConfig config) {
        super(config);
    }

    public MatchHistoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // No uniqueness is declared on QUERY or any other column, so identical queries can be
        // stored as separate rows, each with its own id.
        db.execSQL("CREATE TABLE " + constraint + "\"MATCH_HISTORY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TYPE\" INTEGER NOT NULL ," + // 1: type
                "\"TV_OR_MOVIE\" INTEGER NOT NULL ," + // 2: tvOrMovie
                "\"SUCCESS\" INTEGER NOT NULL ," + // 3: success
                "\"QUERY_TYPE\" INTEGER NOT NULL ," + // 4: queryType
                "\"QUERY\" TEXT," + // 5: query
                "\"YEAR\" TEXT," + // 6: year
                "\"IS_EXACT_MATCH_TAG\" TEXT," + // 7: isExactMatchTag
                "\"PROBABLY_IS_TV_TAG\" TEXT," + // 8: probablyIsTvTag
                "\"TMDB_ID\" TEXT);"); // 9: tmdbId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MATCH_HISTORY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MatchQuery entity) {
        // Cleared first so a skipped null field binds as NULL rather than the previous entity's
        // value; a null id leaves the key to the database.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getType());
        stmt.bindLong(3, entity.getTvOrMovie());
        // success becomes 1L for true and 0L for false, as SQLite has no boolean type.
        stmt.bindLong(4, entity.getSuccess() ? 1L: 0L);
        stmt.bindLong(5, entity.getQueryType());
 
        // Each text field from here on is bound only when non-null. For example, an entity with
        // only year null binds indices 6, 8, 9 and 10, and index 7 is stored as NULL.
        String query = entity.getQuery();
        if (query != null) {
            stmt.bindString(6, query);
        }
 
        String year = entity.getYear();
        if (year != null) {
            stmt.bindString(7, year);
        }
 
        String isExactMatchTag = entity.getIsExactMatchTag();
        if (isExactMatchTag != null) {
            stmt.bindString(8, isExactMatchTag);
        }
 
        String probablyIsTvTag = entity.getProbablyIsTvTag();
        if (probablyIsTvTag != null) {
            stmt.bindString(9, probablyIsTvTag);
        }
 
        String tmdbId = entity.getTmdbId();
        if (tmdbId != null) {
            stmt.bindString(10, tmdbId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MatchQuery entity) {
        // Same bindings as the DatabaseStatement overload, in the same order; a column added to
        // one must also be added to the other.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getType());
        stmt.bindLong(3, entity.getTvOrMovie());
        stmt.bindLong(4, entity.getSuccess() ? 1L: 0L);
        stmt.bindLong(5, entity.getQueryType());
 
        String query = entity.getQuery();
        if (query != null) {
            stmt.bindString(6, query);
        }
 
        String year = entity.getYear();
        if (year != null) {
            stmt.bindString(7, year);
        }
 
        String isExactMatchTag = entity.getIsExactMatchTag();
        if (isExactMatchTag != null) {
            stmt.bindString(8, isExactMatchTag);
        }
 
        String probablyIsTvTag = entity.getProbablyIsTvTag();
        if (probablyIsTvTag != null) {
            stmt.bindString(9, probablyIsTvTag);
        }
 
        String tmdbId = entity.getTmdbId();
        if (tmdbId != null) {
            stmt.bindString(10, tmdbId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Only the id column at offset is examined; the other nine columns are not read here.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public MatchQuery readEntity(Cursor cursor, int offset) {
        // Reads offset through offset+9 in createTable order. getShort(offset + 3) != 0 turns the
        // stored success flag back into a boolean, so 1 gives true and 0 gives false. Each text
        // column maps NULL to null.
        MatchQuery entity = new MatchQuery( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // type
            cursor.getLong(offset + 2), // tvOrMovie
            cursor.getShort(offset + 3) != 0, // success
            cursor.getInt(offset + 4), // queryType
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // query
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // year
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // isExactMatchTag
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // probablyIsTvTag
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // tmdbId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, MatchQuery entity, int offset) {
        // Fills an existing instance in place with the same offsets and conversions as the
        // constructor form above, overwriting all ten fields.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setType(cursor.getInt(offset + 1));
        entity.setTvOrMovie(cursor.getLong(offset + 2));
        entity.setSuccess(cursor.getShort(offset + 3) != 0);
        entity.setQueryType(cursor.getInt(offset + 4));
        entity.setQuery(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setYear(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setIsExactMatchTag(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setProbablyIsTvTag(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setTmdbId(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
    }

    @Override
    protected final Long updateKeyAfterInsert(MatchQuery entity, long rowId) {
        // Copies the rowId into the entity so it can later be updated by key. For example, a new
        // MatchQuery stored as row 3 ends with getId() returning 3.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(MatchQuery entity) {
        // A null entity gives a null key instead of an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MatchQuery entity) {
        // The entity must not be null; only its id decides the result.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True lets the base class write keys into MatchQuery instances and refill them in place.
        return true;
    }

}
