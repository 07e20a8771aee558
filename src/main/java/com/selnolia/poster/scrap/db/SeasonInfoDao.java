/*
 * Maps SeasonInfo objects to rows of the SEASON_INFO SQLite table through greenDAO's AbstractDao,
 * with the Long id as key. The columns keep one fixed order in four places: the Properties
 * ordinals, the CREATE TABLE statement, the bindValues parameter indexes and the readEntity cursor
 * positions. Adding, removing or moving a column therefore means changing all four together. On
 * insert or update, bindValues fills a prepared statement; on query, readEntity builds or refills
 * an entity from a cursor row; after an insert, updateKeyAfterInsert copies the new row id back
 * into the entity. createTable and dropTable are static, so they can run without a DAO instance.
 */
package com.selnolia.poster.scrap.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.selnolia.poster.scrap.aggregation.SeasonInfo;

import app.database.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "SEASON_INFO".
*/
public class SeasonInfoDao extends AbstractDao<SeasonInfo, Long> {

    /**
     * Table name as used in the SQL below; the quoted literal in createTable and dropTable repeats
     * it, so renaming the table means changing those strings too.
     */
    public static final String TABLENAME = "SEASON_INFO";

    /**
     * Column properties of entity SeasonInfo.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the only property with the primary-key flag set to true; its column is
         * _id, the INTEGER PRIMARY KEY AUTOINCREMENT column that readKey and updateKeyAfterInsert
         * work with.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * The first argument is the ordinal, which is the column's position in a row relative to
         * offset and one less than its statement parameter index; for example TvId has ordinal 1,
         * is read at offset + 1 and bound at index 2.
         */
        public final static Property TvId = new Property(1, long.class, "tvId", false, "TV_ID");
        /**
         * The Java type decides nullability: a reference type such as String maps to a nullable
         * column, a primitive such as long or int maps to a NOT NULL column in createTable.
         */
        public final static Property AirDate = new Property(2, String.class, "airDate", false, "AIR_DATE");
        public final static Property EpisodeCount = new Property(3, int.class, "episodeCount", false, "EPISODE_COUNT");
        public final static Property TmdbId = new Property(4, int.class, "tmdbId", false, "TMDB_ID");
        public final static Property PosterPath = new Property(5, String.class, "posterPath", false, "POSTER_PATH");
        public final static Property SeasonNumber = new Property(6, int.class, "seasonNumber", false, "SEASON_NUMBER");
        public final static Property DetailId = new Property(7, String.class, "detailId", false, "DETAIL_ID");
        public final static Property Episodes = new Property(8, String.class, "episodes", false, "EPISODES");
        public final static Property Name = new Property(9, String.class, "name", false, "NAME");
        public final static Property Overview = new Property(10, String.class, "overview", false, "OVERVIEW");
        public final static Property Directors = new Property(11, String.class, "directors", false, "DIRECTORS");
        public final static Property Actors = new Property(12, String.class, "actors", false, "ACTORS");
        public final static Property TvName = new Property(13, String.class, "tvName", false, "TV_NAME");
        public final static Property DoubanId = new Property(14, String.class, "doubanId", false, "DOUBAN_ID");
        public final static Property DataType = new Property(15, int.class, "dataType", false, "DATA_TYPE");
        public final static Property BackdropPath = new Property(16, String.class, "backdropPath", false, "BACKDROP_PATH");
        public final static Property Countries = new Property(17, String.class, "countries", false, "COUNTRIES");
        public final static Property Languages = new Property(18, String.class, "languages", false, "LANGUAGES");
        /**
         * A double property is stored in a REAL column and is bound with bindDouble; DisplayRating
         * at ordinal 24 follows the same rule.
         */
        public final static Property VoteAverage = new Property(19, double.class, "voteAverage", false, "VOTE_AVERAGE");
        public final static Property VoteCount = new Property(20, int.class, "voteCount", false, "VOTE_COUNT");
        public final static Property RunTime = new Property(21, String.class, "runTime", false, "RUN_TIME");
        public final static Property ImdbId = new Property(22, String.class, "imdbId", false, "IMDB_ID");
        public final static Property Tag = new Property(23, int.class, "tag", false, "TAG");
        public final static Property DisplayRating = new Property(24, double.class, "displayRating", false, "DISPLAY_RATING");
        public final static Property DisplayRatingCount = new Property(25, int.class, "displayRatingCount", false, "DISPLAY_RATING_COUNT");
        public final static Property DisplayRatingType = new Property(26, int.class, "displayRatingType", false, "DISPLAY_RATING_TYPE");
        public final static Property VideoIds = new Property(27, String.class, "videoIds", false, "VIDEO_IDS");
        /**
         * This is a long like TvId, so it is bound with bindLong and read with getLong rather than
         * getInt, keeping values beyond the int range intact.
         */
        public final static Property VideoUpdateTime = new Property(28, long.class, "videoUpdateTime", false, "VIDEO_UPDATE_TIME");
        public final static Property VideoUpdateTag = new Property(29, int.class, "videoUpdateTag", false, "VIDEO_UPDATE_TAG");
        public final static Property Logo = new Property(30, String.class, "logo", false, "LOGO");
        public final static Property RatingTomatoes = new Property(31, String.class, "ratingTomatoes", false, "RATING_TOMATOES");
        public final static Property SkipStartTime = new Property(32, int.class, "skipStartTime", false, "SKIP_START_TIME");
        /**
         * Ordinal 33 is the last one, giving 34 columns in all and parameter indexes 1 through 34
         * in bindValues.
         */
        public final static Property SkipEndTime = new Property(33, int.class, "skipEndTime", false, "SKIP_END_TIME");
    }


    /**
     * Creates a DAO from a config alone, with no session attached.
     */
    public SeasonInfoDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Creates a DAO tied to the given session, which is passed on to AbstractDao.
     */
    public SeasonInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // on a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must match the Properties ordinals, because bindValues and readEntity
        // address columns by position, not by name. Primitive-backed columns are NOT NULL, while
        // the String and id columns allow NULL. With AUTOINCREMENT on _id, SQLite picks a new key
        // when the inserted id is NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"SEASON_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TV_ID\" INTEGER NOT NULL ," + // 1: tvId
                "\"AIR_DATE\" TEXT," + // 2: airDate
                "\"EPISODE_COUNT\" INTEGER NOT NULL ," + // 3: episodeCount
                "\"TMDB_ID\" INTEGER NOT NULL ," + // 4: tmdbId
                "\"POSTER_PATH\" TEXT," + // 5: posterPath
                "\"SEASON_NUMBER\" INTEGER NOT NULL ," + // 6: seasonNumber
                "\"DETAIL_ID\" TEXT," + // 7: detailId
                "\"EPISODES\" TEXT," + // 8: episodes
                "\"NAME\" TEXT," + // 9: name
                "\"OVERVIEW\" TEXT," + // 10: overview
                "\"DIRECTORS\" TEXT," + // 11: directors
                "\"ACTORS\" TEXT," + // 12: actors
                "\"TV_NAME\" TEXT," + // 13: tvName
                "\"DOUBAN_ID\" TEXT," + // 14: doubanId
                "\"DATA_TYPE\" INTEGER NOT NULL ," + // 15: dataType
                "\"BACKDROP_PATH\" TEXT," + // 16: backdropPath
                "\"COUNTRIES\" TEXT," + // 17: countries
                "\"LANGUAGES\" TEXT," + // 18: languages
                "\"VOTE_AVERAGE\" REAL NOT NULL ," + // 19: voteAverage
                "\"VOTE_COUNT\" INTEGER NOT NULL ," + // 20: voteCount
                "\"RUN_TIME\" TEXT," + // 21: runTime
                "\"IMDB_ID\" TEXT," + // 22: imdbId
                "\"TAG\" INTEGER NOT NULL ," + // 23: tag
                "\"DISPLAY_RATING\" REAL NOT NULL ," + // 24: displayRating
                "\"DISPLAY_RATING_COUNT\" INTEGER NOT NULL ," + // 25: displayRatingCount
                "\"DISPLAY_RATING_TYPE\" INTEGER NOT NULL ," + // 26: displayRatingType
                "\"VIDEO_IDS\" TEXT," + // 27: videoIds
                "\"VIDEO_UPDATE_TIME\" INTEGER NOT NULL ," + // 28: videoUpdateTime
                "\"VIDEO_UPDATE_TAG\" INTEGER NOT NULL ," + // 29: videoUpdateTag
                "\"LOGO\" TEXT," + // 30: logo
                "\"RATING_TOMATOES\" TEXT," + // 31: ratingTomatoes
                "\"SKIP_START_TIME\" INTEGER NOT NULL ," + // 32: skipStartTime
                "\"SKIP_END_TIME\" INTEGER NOT NULL );"); // 33: skipEndTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a table that does not exist succeeds silently; with false,
        // SQLite reports an error in that case.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SEASON_INFO\"";
        db.execSQL(sql);
    }

    /**
     * Binds every field of the entity into an insert or update statement, with parameter index
     * equal to Property ordinal plus one. This overload takes greenDAO's DatabaseStatement. The
     * SQLiteStatement overload below repeats the same sequence, so any change must be made in
     * both.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, SeasonInfo entity) {
        // Old bindings are cleared first because a statement can be bound again for the next
        // entity. Otherwise a null field, which is skipped below, would keep the previous entity's
        // value instead of becoming NULL.
        stmt.clearBindings();
 
        // A null id is left unbound, so the parameter stays NULL and SQLite assigns a new key on
        // insert; a set id is written as is.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Primitive getters cannot return null, so these fields are bound without a check and
        // always satisfy the NOT NULL columns.
        stmt.bindLong(2, entity.getTvId());
 
        // Each String field follows the same rule: it is bound when present and left NULL after
        // clearBindings when null.
        String airDate = entity.getAirDate();
        if (airDate != null) {
            stmt.bindString(3, airDate);
        }
        stmt.bindLong(4, entity.getEpisodeCount());
        stmt.bindLong(5, entity.getTmdbId());
 
        String posterPath = entity.getPosterPath();
        if (posterPath != null) {
            stmt.bindString(6, posterPath);
        }
        stmt.bindLong(7, entity.getSeasonNumber());
 
        String detailId = entity.getDetailId();
        if (detailId != null) {
            stmt.bindString(8, detailId);
        }
 
        String episodes = entity.getEpisodes();
        if (episodes != null) {
            stmt.bindString(9, episodes);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(10, name);
        }
 
        String overview = entity.getOverview();
        if (overview != null) {
            stmt.bindString(11, overview);
        }
 
        String directors = entity.getDirectors();
        if (directors != null) {
            stmt.bindString(12, directors);
        }
 
        String actors = entity.getActors();
        if (actors != null) {
            stmt.bindString(13, actors);
        }
 
        String tvName = entity.getTvName();
        if (tvName != null) {
            stmt.bindString(14, tvName);
        }
 
        String doubanId = entity.getDoubanId();
        if (doubanId != null) {
            stmt.bindString(15, doubanId);
        }
        // dataType has ordinal 15 and so goes to index 16; indexes continue without gaps between
        // the nullable strings.
        stmt.bindLong(16, entity.getDataType());
 
        String backdropPath = entity.getBackdropPath();
        if (backdropPath != null) {
            stmt.bindString(17, backdropPath);
        }
 
        String countries = entity.getCountries();
        if (countries != null) {
            stmt.bindString(18, countries);
        }
 
        String languages = entity.getLanguages();
        if (languages != null) {
            stmt.bindString(19, languages);
        }
        // voteAverage has ordinal 19 and so index 20; bindDouble matches its REAL column.
        stmt.bindDouble(20, entity.getVoteAverage());
        stmt.bindLong(21, entity.getVoteCount());
 
        String runTime = entity.getRunTime();
        if (runTime != null) {
            stmt.bindString(22, runTime);
        }
 
        String imdbId = entity.getImdbId();
        if (imdbId != null) {
            stmt.bindString(23, imdbId);
        }
        stmt.bindLong(24, entity.getTag());
        stmt.bindDouble(25, entity.getDisplayRating());
        stmt.bindLong(26, entity.getDisplayRatingCount());
        stmt.bindLong(27, entity.getDisplayRatingType());
 
        String videoIds = entity.getVideoIds();
        if (videoIds != null) {
            stmt.bindString(28, videoIds);
        }
        // videoUpdateTime is a long and goes to index 29, one above its ordinal 28.
        stmt.bindLong(29, entity.getVideoUpdateTime());
        stmt.bindLong(30, entity.getVideoUpdateTag());
 
        String logo = entity.getLogo();
        if (logo != null) {
            stmt.bindString(31, logo);
        }
 
        String ratingTomatoes = entity.getRatingTomatoes();
        if (ratingTomatoes != null) {
            stmt.bindString(32, ratingTomatoes);
        }
        stmt.bindLong(33, entity.getSkipStartTime());
        // Index 34 is the last parameter; the statement must have 34 placeholders in Properties
        // order.
        stmt.bindLong(34, entity.getSkipEndTime());
    }

    /**
     * Same binding as the DatabaseStatement overload, index for index, for a raw Android
     * SQLiteStatement.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SeasonInfo entity) {
        // Cleared for the same reason as above: values left from a previous entity would otherwise
        // survive for null fields.
        stmt.clearBindings();
 
        // A null id stays NULL so the AUTOINCREMENT key is assigned by SQLite.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getTvId());
 
        String airDate = entity.getAirDate();
        if (airDate != null) {
            stmt.bindString(3, airDate);
        }
        stmt.bindLong(4, entity.getEpisodeCount());
        stmt.bindLong(5, entity.getTmdbId());
 
        String posterPath = entity.getPosterPath();
        if (posterPath != null) {
            stmt.bindString(6, posterPath);
        }
        stmt.bindLong(7, entity.getSeasonNumber());
 
        String detailId = entity.getDetailId();
        if (detailId != null) {
            stmt.bindString(8, detailId);
        }
 
        String episodes = entity.getEpisodes();
        if (episodes != null) {
            stmt.bindString(9, episodes);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(10, name);
        }
 
        String overview = entity.getOverview();
        if (overview != null) {
            stmt.bindString(11, overview);
        }
 
        String directors = entity.getDirectors();
        if (directors != null) {
            stmt.bindString(12, directors);
        }
 
        String actors = entity.getActors();
        if (actors != null) {
            stmt.bindString(13, actors);
        }
 
        String tvName = entity.getTvName();
        if (tvName != null) {
            stmt.bindString(14, tvName);
        }
 
        String doubanId = entity.getDoubanId();
        if (doubanId != null) {
            stmt.bindString(15, doubanId);
        }
        stmt.bindLong(16, entity.getDataType());
 
        String backdropPath = entity.getBackdropPath();
        if (backdropPath != null) {
            stmt.bindString(17, backdropPath);
        }
 
        String countries = entity.getCountries();
        if (countries != null) {
            stmt.bindString(18, countries);
        }
 
        String languages = entity.getLanguages();
        if (languages != null) {
            stmt.bindString(19, languages);
        }
        // Index 20 for voteAverage, matching ordinal 19 as in the other overload.
        stmt.bindDouble(20, entity.getVoteAverage());
        stmt.bindLong(21, entity.getVoteCount());
 
        String runTime = entity.getRunTime();
        if (runTime != null) {
            stmt.bindString(22, runTime);
        }
 
        String imdbId = entity.getImdbId();
        if (imdbId != null) {
            stmt.bindString(23, imdbId);
        }
        stmt.bindLong(24, entity.getTag());
        stmt.bindDouble(25, entity.getDisplayRating());
        stmt.bindLong(26, entity.getDisplayRatingCount());
        stmt.bindLong(27, entity.getDisplayRatingType());
 
        String videoIds = entity.getVideoIds();
        if (videoIds != null) {
            stmt.bindString(28, videoIds);
        }
        stmt.bindLong(29, entity.getVideoUpdateTime());
        stmt.bindLong(30, entity.getVideoUpdateTag());
 
        String logo = entity.getLogo();
        if (logo != null) {
            stmt.bindString(31, logo);
        }
 
        String ratingTomatoes = entity.getRatingTomatoes();
        if (ratingTomatoes != null) {
            stmt.bindString(32, ratingTomatoes);
        }
        stmt.bindLong(33, entity.getSkipStartTime());
        // These indexes must stay in step with the overload above; if the two differ, a value
        // lands in a different column depending on which statement type is bound.
        stmt.bindLong(34, entity.getSkipEndTime());
    }

    /**
     * Reads only the key column of the row that starts at offset; a NULL _id gives null rather
     * than a number.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Returns the entity's id, or null when the entity itself is null, so a missing entity yields
     * no key instead of an exception.
     */
    @Override
    public Long getKey(SeasonInfo entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Reports whether the entity carries an id; an object whose id was never set returns false
     * until updateKeyAfterInsert fills it.
     */
    @Override
    public boolean hasKey(SeasonInfo entity) {
        return entity.getId() != null;
    }

    /**
     * Returning true tells AbstractDao that SeasonInfo can be changed in place, as the readEntity
     * overload taking an entity and updateKeyAfterInsert do by calling its setters.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /**
     * Builds a new SeasonInfo from the row whose columns start at offset; offset is above zero
     * when the cursor holds other columns before this table's. Each argument is read at offset
     * plus the Property ordinal, so the constructor's parameter order must follow the Properties
     * order.
     */
    @Override
    public SeasonInfo readEntity(Cursor cursor, int offset) {
        // Nullable columns are checked with isNull and become null; primitive columns are read
        // directly because the schema declares them NOT NULL. For example, with offset 5,
        // voteAverage is read with getDouble at position 24.
        SeasonInfo entity = new SeasonInfo(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // tvId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // airDate
            cursor.getInt(offset + 3), // episodeCount
            cursor.getInt(offset + 4), // tmdbId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // posterPath
            cursor.getInt(offset + 6), // seasonNumber
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // detailId
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // episodes
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // name
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // overview
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // directors
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // actors
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // tvName
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // doubanId
            cursor.getInt(offset + 15), // dataType
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // backdropPath
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // countries
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // languages
            cursor.getDouble(offset + 19), // voteAverage
            cursor.getInt(offset + 20), // voteCount
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // runTime
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // imdbId
            cursor.getInt(offset + 23), // tag
            cursor.getDouble(offset + 24), // displayRating
            cursor.getInt(offset + 25), // displayRatingCount
            cursor.getInt(offset + 26), // displayRatingType
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // videoIds
            cursor.getLong(offset + 28), // videoUpdateTime
            cursor.getInt(offset + 29), // videoUpdateTag
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // logo
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // ratingTomatoes
            cursor.getInt(offset + 32), // skipStartTime
            cursor.getInt(offset + 33) // skipEndTime
        );
        return entity;
    }
     
    /**
     * Overwrites every field of an existing entity from the row at offset, with the same positions
     * and null handling as the constructor path. An object already held by callers can then be
     * refreshed without a new one being created.
     */
    @Override
    public void readEntity(Cursor cursor, SeasonInfo entity, int offset) {
        // The id is set like any other field; a NULL key column leaves the entity without an id.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTvId(cursor.getLong(offset + 1));
        entity.setAirDate(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setEpisodeCount(cursor.getInt(offset + 3));
        entity.setTmdbId(cursor.getInt(offset + 4));
        entity.setPosterPath(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSeasonNumber(cursor.getInt(offset + 6));
        entity.setDetailId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setEpisodes(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setName(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setOverview(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setDirectors(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setActors(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setTvName(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setDoubanId(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setDataType(cursor.getInt(offset + 15));
        entity.setBackdropPath(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setCountries(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setLanguages(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setVoteAverage(cursor.getDouble(offset + 19));
        entity.setVoteCount(cursor.getInt(offset + 20));
        entity.setRunTime(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setImdbId(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setTag(cursor.getInt(offset + 23));
        entity.setDisplayRating(cursor.getDouble(offset + 24));
        entity.setDisplayRatingCount(cursor.getInt(offset + 25));
        entity.setDisplayRatingType(cursor.getInt(offset + 26));
        entity.setVideoIds(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        // Read with getLong, not getInt, matching the long type used when binding.
        entity.setVideoUpdateTime(cursor.getLong(offset + 28));
        entity.setVideoUpdateTag(cursor.getInt(offset + 29));
        entity.setLogo(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setRatingTomatoes(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setSkipStartTime(cursor.getInt(offset + 32));
        // The last column sits at offset + 33, so the cursor must have at least offset + 34
        // columns for this read.
        entity.setSkipEndTime(cursor.getInt(offset + 33));
     }
    
    /**
     * Receives SQLite's row id after an insert. Because _id is an INTEGER PRIMARY KEY, the row id
     * is the key itself, so it is stored in the entity and returned. Example: inserting with a
     * null id into a table that has never held a row gives row id 1, after which getKey returns 1
     * and hasKey returns true.
     */
    @Override
    protected final Long updateKeyAfterInsert(SeasonInfo entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
}
