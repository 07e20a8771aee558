/*
 * Maps EpisodeInfo objects to rows of the EPISODE_INFO SQLite table and back, using greenDAO's
 * AbstractDao. createTable and dropTable define and remove the twenty-five-column schema. Two
 * bindValues overloads copy an entity's fields into a prepared statement before an insert or
 * update, and updateKeyAfterInsert stores the new row id on the object. readKey and the two
 * readEntity methods rebuild objects from cursor rows. Every column's position is shared by the
 * Properties ordinals, the CREATE TABLE text, the bind indexes (position plus one) and the cursor
 * offsets, so a schema change must update all of them together.
 */
package com.selnolia.poster.scrap.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.selnolia.poster.scrap.aggregation.EpisodeInfo;

import app.database.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "EPISODE_INFO".
*/
public class EpisodeInfoDao extends AbstractDao<EpisodeInfo, Long> {

    /**
     * createTable and dropTable repeat this name as a literal, so a rename has to touch both of
     * those statements too.
     */
    public static final String TABLENAME = "EPISODE_INFO";

    /**
     * Properties of entity EpisodeInfo, with their column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key, mapped to the "_id" column. Every other property's ordinal
         * is its column position, so RatingTomatoes at ordinal 24 is read from offset + 24 and
         * bound at index 25.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * tvId and episodeId are Java longs read with getLong. The other integer properties are
         * ints read with getInt.
         */
        public final static Property TvId = new Property(1, long.class, "tvId", false, "TV_ID");
        public final static Property AirDate = new Property(2, String.class, "airDate", false, "AIR_DATE");
        public final static Property EpisodeNumber = new Property(3, int.class, "episodeNumber", false, "EPISODE_NUMBER");
        public final static Property Name = new Property(4, String.class, "name", false, "NAME");
        public final static Property Overview = new Property(5, String.class, "overview", false, "OVERVIEW");
        public final static Property TmdbId = new Property(6, int.class, "tmdbId", false, "TMDB_ID");
        public final static Property ProductionCode = new Property(7, String.class, "productionCode", false, "PRODUCTION_CODE");
        public final static Property SeasonNumber = new Property(8, int.class, "seasonNumber", false, "SEASON_NUMBER");
        public final static Property StillPath = new Property(9, String.class, "stillPath", false, "STILL_PATH");
        /**
         * The double properties, voteAverage and displayRating, are stored in REAL NOT NULL
         * columns and travel through bindDouble and getDouble.
         */
        public final static Property VoteAverage = new Property(10, double.class, "voteAverage", false, "VOTE_AVERAGE");
        public final static Property VoteCount = new Property(11, int.class, "voteCount", false, "VOTE_COUNT");
        public final static Property ShowId = new Property(12, int.class, "showId", false, "SHOW_ID");
        public final static Property Crews = new Property(13, String.class, "crews", false, "CREWS");
        public final static Property Starts = new Property(14, String.class, "starts", false, "STARTS");
        public final static Property Directors = new Property(15, String.class, "directors", false, "DIRECTORS");
        public final static Property Actors = new Property(16, String.class, "actors", false, "ACTORS");
        public final static Property DataType = new Property(17, int.class, "dataType", false, "DATA_TYPE");
        /**
         * EPISODE_ID is an ordinary NOT NULL column, separate from the autoincrement _id key.
         */
        public final static Property EpisodeId = new Property(18, long.class, "episodeId", false, "EPISODE_ID");
        public final static Property Imdb = new Property(19, String.class, "imdb", false, "IMDB");
        public final static Property DisplayRating = new Property(20, double.class, "displayRating", false, "DISPLAY_RATING");
        public final static Property DisplayRatingCount = new Property(21, int.class, "displayRatingCount", false, "DISPLAY_RATING_COUNT");
        public final static Property DisplayRatingType = new Property(22, int.class, "displayRatingType", false, "DISPLAY_RATING_TYPE");
        public final static Property ExtraStill = new Property(23, String.class, "extraStill", false, "EXTRA_STILL");
        public final static Property RatingTomatoes = new Property(24, String.class, "ratingTomatoes", false, "RATING_TOMATOES");
    };

    public EpisodeInfoDao(DaoConfig config) {
        super(config);
    }
    
    public EpisodeInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set, the statement is skipped when the table already exists, instead of
        // raising an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Nullable TEXT columns hold the object-typed String fields. Columns backing primitive
        // fields are declared NOT NULL, so they always hold a value.
        db.execSQL("CREATE TABLE " + constraint + "\"EPISODE_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TV_ID\" INTEGER NOT NULL ," + // 1: tvId
                "\"AIR_DATE\" TEXT," + // 2: airDate
                "\"EPISODE_NUMBER\" INTEGER NOT NULL ," + // 3: episodeNumber
                "\"NAME\" TEXT," + // 4: name
                "\"OVERVIEW\" TEXT," + // 5: overview
                "\"TMDB_ID\" INTEGER NOT NULL ," + // 6: tmdbId
                "\"PRODUCTION_CODE\" TEXT," + // 7: productionCode
                "\"SEASON_NUMBER\" INTEGER NOT NULL ," + // 8: seasonNumber
                "\"STILL_PATH\" TEXT," + // 9: stillPath
                "\"VOTE_AVERAGE\" REAL NOT NULL ," + // 10: voteAverage
                "\"VOTE_COUNT\" INTEGER NOT NULL ," + // 11: voteCount
                "\"SHOW_ID\" INTEGER NOT NULL ," + // 12: showId
                "\"CREWS\" TEXT," + // 13: crews
                "\"STARTS\" TEXT," + // 14: starts
                "\"DIRECTORS\" TEXT," + // 15: directors
                "\"ACTORS\" TEXT," + // 16: actors
                "\"DATA_TYPE\" INTEGER NOT NULL ," + // 17: dataType
                "\"EPISODE_ID\" INTEGER NOT NULL ," + // 18: episodeId
                "\"IMDB\" TEXT," + // 19: imdb
                "\"DISPLAY_RATING\" REAL NOT NULL ," + // 20: displayRating
                "\"DISPLAY_RATING_COUNT\" INTEGER NOT NULL ," + // 21: displayRatingCount
                "\"DISPLAY_RATING_TYPE\" INTEGER NOT NULL ," + // 22: displayRatingType
                "\"EXTRA_STILL\" TEXT," + // 23: extraStill
                "\"RATING_TOMATOES\" TEXT);"); // 24: ratingTomatoes
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // When ifExists is false and the table is absent, execSQL throws.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EPISODE_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, EpisodeInfo entity) {
        // Bindings are cleared because the statement is reused across entities. A null String
        // field is simply not bound below, and it only becomes NULL if the earlier value was
        // cleared first.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // Leaving a null id unbound inserts NULL into the AUTOINCREMENT key, which makes SQLite
        // generate the id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Primitive fields are always bound, since their columns are NOT NULL. A zero value is
        // stored as 0, not as NULL.
        stmt.bindLong(2, entity.getTvId());
 
        String airDate = entity.getAirDate();
        if (airDate != null) {
            stmt.bindString(3, airDate);
        }
        stmt.bindLong(4, entity.getEpisodeNumber());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }
 
        String overview = entity.getOverview();
        if (overview != null) {
            stmt.bindString(6, overview);
        }
        stmt.bindLong(7, entity.getTmdbId());
 
        String productionCode = entity.getProductionCode();
        if (productionCode != null) {
            stmt.bindString(8, productionCode);
        }
        stmt.bindLong(9, entity.getSeasonNumber());
 
        String stillPath = entity.getStillPath();
        if (stillPath != null) {
            stmt.bindString(10, stillPath);
        }
        // Index 11 holds column ordinal 10, VOTE_AVERAGE. This is the off-by-one that every bind
        // call in this method follows.
        stmt.bindDouble(11, entity.getVoteAverage());
        stmt.bindLong(12, entity.getVoteCount());
        stmt.bindLong(13, entity.getShowId());
 
        String crews = entity.getCrews();
        if (crews != null) {
            stmt.bindString(14, crews);
        }
 
        String starts = entity.getStarts();
        if (starts != null) {
            stmt.bindString(15, starts);
        }
 
        String directors = entity.getDirectors();
        if (directors != null) {
            stmt.bindString(16, directors);
        }
 
        String actors = entity.getActors();
        if (actors != null) {
            stmt.bindString(17, actors);
        }
        stmt.bindLong(18, entity.getDataType());
        stmt.bindLong(19, entity.getEpisodeId());
 
        String imdb = entity.getImdb();
        if (imdb != null) {
            stmt.bindString(20, imdb);
        }
        stmt.bindDouble(21, entity.getDisplayRating());
        stmt.bindLong(22, entity.getDisplayRatingCount());
        stmt.bindLong(23, entity.getDisplayRatingType());
 
        String extraStill = entity.getExtraStill();
        if (extraStill != null) {
            stmt.bindString(24, extraStill);
        }
 
        String ratingTomatoes = entity.getRatingTomatoes();
        if (ratingTomatoes != null) {
            // Index 25 is the last parameter, matching the twenty-fifth column, RATING_TOMATOES.
            stmt.bindString(25, ratingTomatoes);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, EpisodeInfo entity) {
        // Mirrors the DatabaseStatement overload for Android's SQLiteStatement. Any change to
        // indexes or null checks must be made in both.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getTvId());
 
        String airDate = entity.getAirDate();
        if (airDate != null) {
            stmt.bindString(3, airDate);
        }
        stmt.bindLong(4, entity.getEpisodeNumber());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }
 
        String overview = entity.getOverview();
        if (overview != null) {
            stmt.bindString(6, overview);
        }
        stmt.bindLong(7, entity.getTmdbId());
 
        String productionCode = entity.getProductionCode();
        if (productionCode != null) {
            stmt.bindString(8, productionCode);
        }
        stmt.bindLong(9, entity.getSeasonNumber());
 
        String stillPath = entity.getStillPath();
        if (stillPath != null) {
            stmt.bindString(10, stillPath);
        }
        stmt.bindDouble(11, entity.getVoteAverage());
        stmt.bindLong(12, entity.getVoteCount());
        stmt.bindLong(13, entity.getShowId());
 
        String crews = entity.getCrews();
        if (crews != null) {
            stmt.bindString(14, crews);
        }
 
        String starts = entity.getStarts();
        if (starts != null) {
            stmt.bindString(15, starts);
        }
 
        String directors = entity.getDirectors();
        if (directors != null) {
            stmt.bindString(16, directors);
        }
 
        String actors = entity.getActors();
        if (actors != null) {
            stmt.bindString(17, actors);
        }
        stmt.bindLong(18, entity.getDataType());
        stmt.bindLong(19, entity.getEpisodeId());
 
        String imdb = entity.getImdb();
        if (imdb != null) {
            stmt.bindString(20, imdb);
        }
        stmt.bindDouble(21, entity.getDisplayRating());
        stmt.bindLong(22, entity.getDisplayRatingCount());
        stmt.bindLong(23, entity.getDisplayRatingType());
 
        String extraStill = entity.getExtraStill();
        if (extraStill != null) {
            stmt.bindString(24, extraStill);
        }
 
        String ratingTomatoes = entity.getRatingTomatoes();
        if (ratingTomatoes != null) {
            stmt.bindString(25, ratingTomatoes);
        }
    }

    @Override
    protected final Long updateKeyAfterInsert(EpisodeInfo entity, long rowId) {
        // Called after an insert with the id SQLite produced. Setting it on the entity lets later
        // updates and deletes locate the row, and the value is also returned as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(EpisodeInfo entity) {
        // A null entity and an entity whose id is still unset both yield null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(EpisodeInfo entity) {
        // Dereferences the entity directly, so a null argument is not accepted here as it is in
        // getKey.
        return entity.getId() != null;
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits at the first of this table's columns. offset shifts it when the cursor
        // carries other columns before them.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets AbstractDao run updates for this entity type.
        return true;
    }
    
    @Override
    public EpisodeInfo readEntity(Cursor cursor, int offset) {
        // Arguments follow the column order exactly. Shifting one column without the others would
        // feed values into the wrong fields with no error when the types line up.
        EpisodeInfo entity = new EpisodeInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // tvId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // airDate
            cursor.getInt(offset + 3), // episodeNumber
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // name
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // overview
            cursor.getInt(offset + 6), // tmdbId
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // productionCode
            cursor.getInt(offset + 8), // seasonNumber
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // stillPath
            cursor.getDouble(offset + 10), // voteAverage
            cursor.getInt(offset + 11), // voteCount
            cursor.getInt(offset + 12), // showId
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // crews
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // starts
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // directors
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // actors
            cursor.getInt(offset + 17), // dataType
            cursor.getLong(offset + 18), // episodeId
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // imdb
            cursor.getDouble(offset + 20), // displayRating
            cursor.getInt(offset + 21), // displayRatingCount
            cursor.getInt(offset + 22), // displayRatingType
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // extraStill
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24) // ratingTomatoes
        );
        // The caller receives a new object. The overload below fills an existing one instead.
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, EpisodeInfo entity, int offset) {
        // Overwrites every field of the given object from the row starting at offset, so no stale
        // value survives from earlier contents. NULL text cells become null, as in the constructor
        // path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTvId(cursor.getLong(offset + 1));
        entity.setAirDate(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setEpisodeNumber(cursor.getInt(offset + 3));
        entity.setName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setOverview(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTmdbId(cursor.getInt(offset + 6));
        entity.setProductionCode(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSeasonNumber(cursor.getInt(offset + 8));
        entity.setStillPath(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        // voteAverage and displayRating are the only fields read with getDouble.
        entity.setVoteAverage(cursor.getDouble(offset + 10));
        entity.setVoteCount(cursor.getInt(offset + 11));
        entity.setShowId(cursor.getInt(offset + 12));
        entity.setCrews(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setStarts(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setDirectors(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setActors(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setDataType(cursor.getInt(offset + 17));
        // The same getLong read is used for tvId above.
        entity.setEpisodeId(cursor.getLong(offset + 18));
        entity.setImdb(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setDisplayRating(cursor.getDouble(offset + 20));
        entity.setDisplayRatingCount(cursor.getInt(offset + 21));
        entity.setDisplayRatingType(cursor.getInt(offset + 22));
        entity.setExtraStill(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setRatingTomatoes(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
     }

}
