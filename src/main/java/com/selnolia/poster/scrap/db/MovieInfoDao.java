/*
 * Maps MovieInfo objects to rows of the MOVIE_INFO SQLite table and back for the greenDAO
 * AbstractDao base class, with a Long primary key. createTable and dropTable manage the schema.
 * The two bindValues overloads write an entity into a prepared statement, and the two readEntity
 * methods and readKey rebuild entities or keys from a cursor row. All of them share one fixed
 * column order: the Properties ordinals 0 to 44, the columns in the CREATE TABLE statement, the
 * cursor offsets and the statement indices, which are each ordinal plus one. Any column added,
 * removed or moved must change every one of these places the same way.
 */
package com.selnolia.poster.scrap.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.selnolia.poster.scrap.aggregation.MovieInfo;

import app.database.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "MOVIE_INFO".
*/
public class MovieInfoDao extends AbstractDao<MovieInfo, Long> {

    /**
     * Unquoted table name, the same name that createTable and dropTable put in quotes in their
     * SQL.
     */
    public static final String TABLENAME = "MOVIE_INFO";

    /**
     * Properties of entity MovieInfo.<br/>
     * Can be used for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property takes, in order, an ordinal, a Java type, a field name, a primary-key flag
         * and a column name. The ordinal is also the column's cursor offset in readEntity and is
         * one less than its statement index in bindValues. Id is the only property flagged as the
         * primary key, and its column is "_id". For example, Title has ordinal 11, so it is read
         * at offset + 11 and bound at index 12.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property CollectionId = new Property(1, long.class, "collectionId", false, "COLLECTION_ID");
        public final static Property PosterPath = new Property(2, String.class, "posterPath", false, "POSTER_PATH");
        /**
         * Booleans such as adult and video use a boolean.class property, but the column is INTEGER
         * NOT NULL, written as 1 or 0 and read back as any non-zero value meaning true.
         */
        public final static Property Adult = new Property(3, boolean.class, "adult", false, "ADULT");
        public final static Property Overview = new Property(4, String.class, "overview", false, "OVERVIEW");
        public final static Property ReleaseDate = new Property(5, String.class, "releaseDate", false, "RELEASE_DATE");
        public final static Property MainlandReleaseDate = new Property(6, String.class, "mainlandReleaseDate", false, "MAINLAND_RELEASE_DATE");
        public final static Property Genres = new Property(7, String.class, "genres", false, "GENRES");
        /**
         * Properties typed with a primitive class (long, int, double, boolean) match the NOT NULL
         * columns, and the cursor readers fetch them without an isNull check. Properties typed
         * String.class are nullable TEXT columns.
         */
        public final static Property TmdbId = new Property(8, int.class, "tmdbId", false, "TMDB_ID");
        public final static Property OriginalTitle = new Property(9, String.class, "originalTitle", false, "ORIGINAL_TITLE");
        public final static Property OriginalLanguage = new Property(10, String.class, "originalLanguage", false, "ORIGINAL_LANGUAGE");
        public final static Property Title = new Property(11, String.class, "title", false, "TITLE");
        public final static Property BackdropPath = new Property(12, String.class, "backdropPath", false, "BACKDROP_PATH");
        public final static Property Popularity = new Property(13, double.class, "popularity", false, "POPULARITY");
        public final static Property VoteCount = new Property(14, int.class, "voteCount", false, "VOTE_COUNT");
        public final static Property Video = new Property(15, boolean.class, "video", false, "VIDEO");
        public final static Property VoteAverage = new Property(16, double.class, "voteAverage", false, "VOTE_AVERAGE");
        public final static Property Budget = new Property(17, String.class, "budget", false, "BUDGET");
        public final static Property Homepage = new Property(18, String.class, "homepage", false, "HOMEPAGE");
        public final static Property ImdbId = new Property(19, String.class, "imdbId", false, "IMDB_ID");
        public final static Property ProductionCompanies = new Property(20, String.class, "productionCompanies", false, "PRODUCTION_COMPANIES");
        public final static Property ProductionCountries = new Property(21, String.class, "productionCountries", false, "PRODUCTION_COUNTRIES");
        /**
         * Revenue is declared long.class, so it keeps the full 64-bit value, unlike runtime and
         * the other int.class properties that readEntity reads with getInt.
         */
        public final static Property Revenue = new Property(22, long.class, "revenue", false, "REVENUE");
        public final static Property Runtime = new Property(23, int.class, "runtime", false, "RUNTIME");
        public final static Property SpokenLanguages = new Property(24, String.class, "spokenLanguages", false, "SPOKEN_LANGUAGES");
        public final static Property Status = new Property(25, String.class, "status", false, "STATUS");
        public final static Property TagLine = new Property(26, String.class, "tagLine", false, "TAG_LINE");
        public final static Property Tags = new Property(27, String.class, "tags", false, "TAGS");
        public final static Property Certification = new Property(28, String.class, "certification", false, "CERTIFICATION");
        /**
         * The order field is stored in the column named "cod", not "ORDER", so hand-written SQL or
         * queries that name the column directly must use "cod". Queries built through this
         * Property get that name automatically.
         */
        public final static Property Order = new Property(29, int.class, "order", false, "cod");
        public final static Property Directors = new Property(30, String.class, "directors", false, "DIRECTORS");
        public final static Property Actors = new Property(31, String.class, "actors", false, "ACTORS");
        public final static Property DoubanId = new Property(32, String.class, "doubanId", false, "DOUBAN_ID");
        public final static Property DataType = new Property(33, int.class, "dataType", false, "DATA_TYPE");
        public final static Property Tag = new Property(34, int.class, "tag", false, "TAG");
        public final static Property DisplayRating = new Property(35, double.class, "displayRating", false, "DISPLAY_RATING");
        public final static Property DisplayRatingCount = new Property(36, int.class, "displayRatingCount", false, "DISPLAY_RATING_COUNT");
        public final static Property DisplayRatingType = new Property(37, int.class, "displayRatingType", false, "DISPLAY_RATING_TYPE");
        public final static Property SortTitle = new Property(38, String.class, "sortTitle", false, "SORT_TITLE");
        public final static Property VideoIds = new Property(39, String.class, "videoIds", false, "VIDEO_IDS");
        /**
         * VideoUpdateTime is a long.class property, bound with bindLong and read with getLong, so
         * its full 64-bit value round-trips.
         */
        public final static Property VideoUpdateTime = new Property(40, long.class, "videoUpdateTime", false, "VIDEO_UPDATE_TIME");
        public final static Property VideoUpdateTag = new Property(41, int.class, "videoUpdateTag", false, "VIDEO_UPDATE_TAG");
        public final static Property Mid = new Property(42, String.class, "mid", false, "MID");
        public final static Property Logo = new Property(43, String.class, "logo", false, "LOGO");
        public final static Property RatingTomatoes = new Property(44, String.class, "ratingTomatoes", false, "RATING_TOMATOES");
    }


    /**
     * Passes the table configuration to AbstractDao without a session.
     */
    public MovieInfoDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Passes both the configuration and the owning DaoSession to AbstractDao.
     */
    public MovieInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true, the prefix "IF NOT EXISTS " makes SQLite skip an existing
        // table. When it is false, creating the table a second time makes execSQL fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // "_id" is declared INTEGER PRIMARY KEY AUTOINCREMENT, so an insert that leaves it NULL
        // gets a new rowid from SQLite. Columns for primitive fields carry NOT NULL, and String
        // fields are plain TEXT columns that may hold NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"MOVIE_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"COLLECTION_ID\" INTEGER NOT NULL ," + // 1: collectionId
                "\"POSTER_PATH\" TEXT," + // 2: posterPath
                "\"ADULT\" INTEGER NOT NULL ," + // 3: adult
                "\"OVERVIEW\" TEXT," + // 4: overview
                "\"RELEASE_DATE\" TEXT," + // 5: releaseDate
                "\"MAINLAND_RELEASE_DATE\" TEXT," + // 6: mainlandReleaseDate
                "\"GENRES\" TEXT," + // 7: genres
                "\"TMDB_ID\" INTEGER NOT NULL ," + // 8: tmdbId
                "\"ORIGINAL_TITLE\" TEXT," + // 9: originalTitle
                "\"ORIGINAL_LANGUAGE\" TEXT," + // 10: originalLanguage
                "\"TITLE\" TEXT," + // 11: title
                "\"BACKDROP_PATH\" TEXT," + // 12: backdropPath
                "\"POPULARITY\" REAL NOT NULL ," + // 13: popularity
                "\"VOTE_COUNT\" INTEGER NOT NULL ," + // 14: voteCount
                "\"VIDEO\" INTEGER NOT NULL ," + // 15: video
                "\"VOTE_AVERAGE\" REAL NOT NULL ," + // 16: voteAverage
                "\"BUDGET\" TEXT," + // 17: budget
                "\"HOMEPAGE\" TEXT," + // 18: homepage
                "\"IMDB_ID\" TEXT," + // 19: imdbId
                "\"PRODUCTION_COMPANIES\" TEXT," + // 20: productionCompanies
                "\"PRODUCTION_COUNTRIES\" TEXT," + // 21: productionCountries
                "\"REVENUE\" INTEGER NOT NULL ," + // 22: revenue
                "\"RUNTIME\" INTEGER NOT NULL ," + // 23: runtime
                "\"SPOKEN_LANGUAGES\" TEXT," + // 24: spokenLanguages
                "\"STATUS\" TEXT," + // 25: status
                "\"TAG_LINE\" TEXT," + // 26: tagLine
                "\"TAGS\" TEXT," + // 27: tags
                "\"CERTIFICATION\" TEXT," + // 28: certification
                "\"cod\" INTEGER NOT NULL ," + // 29: order
                "\"DIRECTORS\" TEXT," + // 30: directors
                "\"ACTORS\" TEXT," + // 31: actors
                "\"DOUBAN_ID\" TEXT," + // 32: doubanId
                "\"DATA_TYPE\" INTEGER NOT NULL ," + // 33: dataType
                "\"TAG\" INTEGER NOT NULL ," + // 34: tag
                "\"DISPLAY_RATING\" REAL NOT NULL ," + // 35: displayRating
                "\"DISPLAY_RATING_COUNT\" INTEGER NOT NULL ," + // 36: displayRatingCount
                "\"DISPLAY_RATING_TYPE\" INTEGER NOT NULL ," + // 37: displayRatingType
                "\"SORT_TITLE\" TEXT," + // 38: sortTitle
                "\"VIDEO_IDS\" TEXT," + // 39: videoIds
                "\"VIDEO_UPDATE_TIME\" INTEGER NOT NULL ," + // 40: videoUpdateTime
                "\"VIDEO_UPDATE_TAG\" INTEGER NOT NULL ," + // 41: videoUpdateTag
                "\"MID\" TEXT," + // 42: mid
                "\"LOGO\" TEXT," + // 43: logo
                "\"RATING_TOMATOES\" TEXT);"); // 44: ratingTomatoes
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Like createTable, the ifExists flag only adds an "IF EXISTS " guard. Without it,
        // dropping a missing table makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MOVIE_INFO\"";
        db.execSQL(sql);
    }

    /**
     * Writes every field of entity into an Android SQLiteStatement at index ordinal + 1, from 1 to
     * 45. A null String or a null id is left unbound rather than bound as NULL, which is why the
     * bindings are cleared first. This overload must stay identical to the DatabaseStatement one
     * below.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MovieInfo entity) {
        // Statements are reused across entities, and null fields are skipped rather than bound.
        // Without this clear, a null posterPath, for example, would silently keep the previous
        // entity's value.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 as NULL after the clear, so on insert SQLite assigns the
        // AUTOINCREMENT rowid, which updateKeyAfterInsert then copies into the entity.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Primitive fields are bound unconditionally, because their columns are NOT NULL and a
        // primitive getter cannot return null.
        stmt.bindLong(2, entity.getCollectionId());
 
        String posterPath = entity.getPosterPath();
        if (posterPath != null) {
            stmt.bindString(3, posterPath);
        }
        // A boolean becomes 1L or 0L, the only values this method writes to the ADULT column.
        stmt.bindLong(4, entity.getAdult() ? 1L: 0L);
 
        String overview = entity.getOverview();
        if (overview != null) {
            stmt.bindString(5, overview);
        }
 
        String releaseDate = entity.getReleaseDate();
        if (releaseDate != null) {
            stmt.bindString(6, releaseDate);
        }
 
        String mainlandReleaseDate = entity.getMainlandReleaseDate();
        if (mainlandReleaseDate != null) {
            stmt.bindString(7, mainlandReleaseDate);
        }
 
        String genres = entity.getGenres();
        if (genres != null) {
            stmt.bindString(8, genres);
        }
        stmt.bindLong(9, entity.getTmdbId());
 
        String originalTitle = entity.getOriginalTitle();
        if (originalTitle != null) {
            stmt.bindString(10, originalTitle);
        }
 
        String originalLanguage = entity.getOriginalLanguage();
        if (originalLanguage != null) {
            stmt.bindString(11, originalLanguage);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(12, title);
        }
 
        String backdropPath = entity.getBackdropPath();
        if (backdropPath != null) {
            stmt.bindString(13, backdropPath);
        }
        // Doubles go through bindDouble into the REAL columns POPULARITY and VOTE_AVERAGE. The int
        // getters around them widen to long for bindLong.
        stmt.bindDouble(14, entity.getPopularity());
        stmt.bindLong(15, entity.getVoteCount());
        stmt.bindLong(16, entity.getVideo() ? 1L: 0L);
        stmt.bindDouble(17, entity.getVoteAverage());
 
        String budget = entity.getBudget();
        if (budget != null) {
            stmt.bindString(18, budget);
        }
 
        String homepage = entity.getHomepage();
        if (homepage != null) {
            stmt.bindString(19, homepage);
        }
 
        String imdbId = entity.getImdbId();
        if (imdbId != null) {
            stmt.bindString(20, imdbId);
        }
 
        String productionCompanies = entity.getProductionCompanies();
        if (productionCompanies != null) {
            stmt.bindString(21, productionCompanies);
        }
 
        String productionCountries = entity.getProductionCountries();
        if (productionCountries != null) {
            stmt.bindString(22, productionCountries);
        }
        // revenue is a long; runtime is an int widened to long for binding and read back with
        // getInt.
        stmt.bindLong(23, entity.getRevenue());
        stmt.bindLong(24, entity.getRuntime());
 
        String spokenLanguages = entity.getSpokenLanguages();
        if (spokenLanguages != null) {
            stmt.bindString(25, spokenLanguages);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(26, status);
        }
 
        String tagLine = entity.getTagLine();
        if (tagLine != null) {
            stmt.bindString(27, tagLine);
        }
 
        String tags = entity.getTags();
        if (tags != null) {
            stmt.bindString(28, tags);
        }
 
        String certification = entity.getCertification();
        if (certification != null) {
            stmt.bindString(29, certification);
        }
        // Parameter 30 is ordinal 29, the order field, stored in the "cod" column.
        stmt.bindLong(30, entity.getOrder());
 
        String directors = entity.getDirectors();
        if (directors != null) {
            stmt.bindString(31, directors);
        }
 
        String actors = entity.getActors();
        if (actors != null) {
            stmt.bindString(32, actors);
        }
 
        String doubanId = entity.getDoubanId();
        if (doubanId != null) {
            stmt.bindString(33, doubanId);
        }
        // Indices 34 to 38 are the NOT NULL columns from DATA_TYPE to DISPLAY_RATING_TYPE, with
        // DISPLAY_RATING as the one REAL among them.
        stmt.bindLong(34, entity.getDataType());
        stmt.bindLong(35, entity.getTag());
        stmt.bindDouble(36, entity.getDisplayRating());
        stmt.bindLong(37, entity.getDisplayRatingCount());
        stmt.bindLong(38, entity.getDisplayRatingType());
 
        String sortTitle = entity.getSortTitle();
        if (sortTitle != null) {
            stmt.bindString(39, sortTitle);
        }
 
        String videoIds = entity.getVideoIds();
        if (videoIds != null) {
            stmt.bindString(40, videoIds);
        }
        // videoUpdateTime is a long bound as-is, while videoUpdateTag is an int widened to long
        // for the same call.
        stmt.bindLong(41, entity.getVideoUpdateTime());
        stmt.bindLong(42, entity.getVideoUpdateTag());
 
        String mid = entity.getMid();
        if (mid != null) {
            stmt.bindString(43, mid);
        }
 
        String logo = entity.getLogo();
        if (logo != null) {
            stmt.bindString(44, logo);
        }
 
        // Index 45 is the last parameter and matches ordinal 44, the final column in createTable.
        String ratingTomatoes = entity.getRatingTomatoes();
        if (ratingTomatoes != null) {
            stmt.bindString(45, ratingTomatoes);
        }
    }

    /**
     * Same binding as the SQLiteStatement overload, but against greenDAO's Database abstraction,
     * so the base class can use either statement type. Any change to one overload's indices or
     * null handling must be copied to the other.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, MovieInfo entity) {
        // Clearing is needed here for the same reason as in the other overload: skipped null
        // fields would otherwise keep values from the previous entity bound to this reused
        // statement.
        stmt.clearBindings();
 
        // Leaving the id unbound when it is null lets SQLite generate the key on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getCollectionId());
 
        String posterPath = entity.getPosterPath();
        if (posterPath != null) {
            stmt.bindString(3, posterPath);
        }
        stmt.bindLong(4, entity.getAdult() ? 1L: 0L);
 
        String overview = entity.getOverview();
        if (overview != null) {
            stmt.bindString(5, overview);
        }
 
        String releaseDate = entity.getReleaseDate();
        if (releaseDate != null) {
            stmt.bindString(6, releaseDate);
        }
 
        String mainlandReleaseDate = entity.getMainlandReleaseDate();
        if (mainlandReleaseDate != null) {
            stmt.bindString(7, mainlandReleaseDate);
        }
 
        String genres = entity.getGenres();
        if (genres != null) {
            stmt.bindString(8, genres);
        }
        stmt.bindLong(9, entity.getTmdbId());
 
        String originalTitle = entity.getOriginalTitle();
        if (originalTitle != null) {
            stmt.bindString(10, originalTitle);
        }
 
        String originalLanguage = entity.getOriginalLanguage();
        if (originalLanguage != null) {
            stmt.bindString(11, originalLanguage);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(12, title);
        }
 
        String backdropPath = entity.getBackdropPath();
        if (backdropPath != null) {
            stmt.bindString(13, backdropPath);
        }
        stmt.bindDouble(14, entity.getPopularity());
        stmt.bindLong(15, entity.getVoteCount());
        stmt.bindLong(16, entity.getVideo() ? 1L: 0L);
        stmt.bindDouble(17, entity.getVoteAverage());
 
        String budget = entity.getBudget();
        if (budget != null) {
            stmt.bindString(18, budget);
        }
 
        String homepage = entity.getHomepage();
        if (homepage != null) {
            stmt.bindString(19, homepage);
        }
 
        String imdbId = entity.getImdbId();
        if (imdbId != null) {
            stmt.bindString(20, imdbId);
        }
 
        String productionCompanies = entity.getProductionCompanies();
        if (productionCompanies != null) {
            stmt.bindString(21, productionCompanies);
        }
 
        String productionCountries = entity.getProductionCountries();
        if (productionCountries != null) {
            stmt.bindString(22, productionCountries);
        }
        // revenue goes to parameter 23 and runtime to 24, matching ordinals 22 and 23.
        stmt.bindLong(23, entity.getRevenue());
        stmt.bindLong(24, entity.getRuntime());
 
        String spokenLanguages = entity.getSpokenLanguages();
        if (spokenLanguages != null) {
            stmt.bindString(25, spokenLanguages);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(26, status);
        }
 
        String tagLine = entity.getTagLine();
        if (tagLine != null) {
            stmt.bindString(27, tagLine);
        }
 
        String tags = entity.getTags();
        if (tags != null) {
            stmt.bindString(28, tags);
        }
 
        String certification = entity.getCertification();
        if (certification != null) {
            stmt.bindString(29, certification);
        }
        // Parameter 30 writes order into the "cod" column, as in the other overload.
        stmt.bindLong(30, entity.getOrder());
 
        String directors = entity.getDirectors();
        if (directors != null) {
            stmt.bindString(31, directors);
        }
 
        String actors = entity.getActors();
        if (actors != null) {
            stmt.bindString(32, actors);
        }
 
        String doubanId = entity.getDoubanId();
        if (doubanId != null) {
            stmt.bindString(33, doubanId);
        }
        stmt.bindLong(34, entity.getDataType());
        stmt.bindLong(35, entity.getTag());
        stmt.bindDouble(36, entity.getDisplayRating());
        stmt.bindLong(37, entity.getDisplayRatingCount());
        stmt.bindLong(38, entity.getDisplayRatingType());
 
        String sortTitle = entity.getSortTitle();
        if (sortTitle != null) {
            stmt.bindString(39, sortTitle);
        }
 
        String videoIds = entity.getVideoIds();
        if (videoIds != null) {
            stmt.bindString(40, videoIds);
        }
        stmt.bindLong(41, entity.getVideoUpdateTime());
        stmt.bindLong(42, entity.getVideoUpdateTag());
 
        String mid = entity.getMid();
        if (mid != null) {
            stmt.bindString(43, mid);
        }
 
        String logo = entity.getLogo();
        if (logo != null) {
            stmt.bindString(44, logo);
        }
 
        String ratingTomatoes = entity.getRatingTomatoes();
        if (ratingTomatoes != null) {
            stmt.bindString(45, ratingTomatoes);
        }
    }

    /**
     * Called by the base class after an insert. It stores SQLite's new rowid as the entity's id
     * and returns it as the key. For example, a first insert into an empty table typically yields
     * rowId 1, and the entity's getId() then returns 1L.
     */
    @Override
    protected final Long updateKeyAfterInsert(MovieInfo entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * Returns null for a null entity and otherwise the entity's id, which is itself null before
     * the entity has been inserted.
     */
    @Override
    public Long getKey(MovieInfo entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Unlike getKey, this dereferences entity directly, so callers must pass a non-null entity. It
     * is true only once an id has been assigned, either by the caller or by updateKeyAfterInsert.
     */
    @Override
    public boolean hasKey(MovieInfo entity) {
        return entity.getId() != null;
    }

    /**
     * Returning true tells AbstractDao that MovieInfo can be changed in place, which
     * updateKeyAfterInsert and the entity-filling readEntity overload depend on.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /**
     * Builds a new MovieInfo from the row under the cursor, reading this table's columns at offset
     * + ordinal. A non-zero offset lets this table's columns start partway through a wider row.
     * For example, with offset 3, title is read from column 14.
     */
    @Override
    public MovieInfo readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor's parameter order, which must match the ordinals
        // exactly. Nullable columns go through isNull, so SQL NULL becomes a Java null instead of
        // a string or number. NOT NULL columns are read directly into primitives.
        MovieInfo entity = new MovieInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // collectionId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // posterPath
            cursor.getShort(offset + 3) != 0, // adult
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // overview
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // releaseDate
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // mainlandReleaseDate
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // genres
            cursor.getInt(offset + 8), // tmdbId
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // originalTitle
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // originalLanguage
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // title
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // backdropPath
            cursor.getDouble(offset + 13), // popularity
            cursor.getInt(offset + 14), // voteCount
            cursor.getShort(offset + 15) != 0, // video
            cursor.getDouble(offset + 16), // voteAverage
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // budget
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // homepage
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // imdbId
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // productionCompanies
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // productionCountries
            cursor.getLong(offset + 22), // revenue
            cursor.getInt(offset + 23), // runtime
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // spokenLanguages
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // status
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // tagLine
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // tags
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // certification
            cursor.getInt(offset + 29), // order
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // directors
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // actors
            cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32), // doubanId
            cursor.getInt(offset + 33), // dataType
            cursor.getInt(offset + 34), // tag
            cursor.getDouble(offset + 35), // displayRating
            cursor.getInt(offset + 36), // displayRatingCount
            cursor.getInt(offset + 37), // displayRatingType
            cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38), // sortTitle
            cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39), // videoIds
            cursor.getLong(offset + 40), // videoUpdateTime
            cursor.getInt(offset + 41), // videoUpdateTag
            cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42), // mid
            cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43), // logo
            cursor.isNull(offset + 44) ? null : cursor.getString(offset + 44) // ratingTomatoes
        );
        // The returned entity carries the row's id, so hasKey is true for it whenever the "_id"
        // column was non-NULL.
        return entity;
    }
     
    /**
     * Overwrites every field of an existing entity from the cursor row, with the same offsets and
     * null handling as the constructing overload. Keeping the two in step matters, because a
     * mismatch would fill the same entity differently depending on which path the base class
     * takes.
     */
    @Override
    public void readEntity(Cursor cursor, MovieInfo entity, int offset) {
        // The id is set first, from the same column that readKey reads, so the entity's key always
        // matches the row just read.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCollectionId(cursor.getLong(offset + 1));
        entity.setPosterPath(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // Reads the 1/0 flag with getShort, and any non-zero stored value becomes true.
        entity.setAdult(cursor.getShort(offset + 3) != 0);
        entity.setOverview(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setReleaseDate(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setMainlandReleaseDate(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setGenres(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setTmdbId(cursor.getInt(offset + 8));
        entity.setOriginalTitle(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setOriginalLanguage(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setTitle(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setBackdropPath(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setPopularity(cursor.getDouble(offset + 13));
        entity.setVoteCount(cursor.getInt(offset + 14));
        entity.setVideo(cursor.getShort(offset + 15) != 0);
        entity.setVoteAverage(cursor.getDouble(offset + 16));
        entity.setBudget(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setHomepage(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setImdbId(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setProductionCompanies(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setProductionCountries(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setRevenue(cursor.getLong(offset + 22));
        entity.setRuntime(cursor.getInt(offset + 23));
        entity.setSpokenLanguages(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setStatus(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setTagLine(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setTags(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setCertification(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        // Offset 29 is the "cod" column, restored through setOrder.
        entity.setOrder(cursor.getInt(offset + 29));
        entity.setDirectors(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setActors(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setDoubanId(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        entity.setDataType(cursor.getInt(offset + 33));
        entity.setTag(cursor.getInt(offset + 34));
        entity.setDisplayRating(cursor.getDouble(offset + 35));
        entity.setDisplayRatingCount(cursor.getInt(offset + 36));
        entity.setDisplayRatingType(cursor.getInt(offset + 37));
        entity.setSortTitle(cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38));
        entity.setVideoIds(cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39));
        entity.setVideoUpdateTime(cursor.getLong(offset + 40));
        entity.setVideoUpdateTag(cursor.getInt(offset + 41));
        entity.setMid(cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42));
        entity.setLogo(cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43));
        // Offset 44 is the last column, so the cursor must expose at least offset + 45 columns for
        // this table.
        entity.setRatingTomatoes(cursor.isNull(offset + 44) ? null : cursor.getString(offset + 44));
     }
    
    /**
     * Reads only the primary key at offset + 0 without building an entity, and returns null when
     * the column is SQL NULL.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    
}
