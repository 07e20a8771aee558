/*
 * Maps TvShowInfo objects to rows of the TV_SHOW_INFO SQLite table through greenDAO's AbstractDao,
 * with a Long primary key held in the _id column. The Properties ordinals, the column list in
 * createTable, the 1-based bind indices in both bindValues methods and the cursor offsets in both
 * readEntity methods all follow one column order, so a column added, removed or moved must be
 * changed in every one of them together. On a write, the entity goes through bindValues into a
 * statement, and after an insert updateKeyAfterInsert copies the new row id back into the entity.
 * On a read, readEntity turns a cursor row into an entity, and readKey reads the key alone. String
 * columns may be NULL, while every primitive field is stored in a NOT NULL column.
 */
package com.selnolia.poster.scrap.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.selnolia.poster.scrap.aggregation.TvShowInfo;

import app.database.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "TV_SHOW_INFO".
 */
public class TvShowInfoDao extends AbstractDao<TvShowInfo, Long> {

    /**
     * Table name as it appears, quoted, in the SQL of createTable and dropTable; both of those
     * methods spell the name out again instead of using this constant, so renaming the table means
     * editing all three places.
     */
    public static final String TABLENAME = "TV_SHOW_INFO";

    /**
     * Properties of entity TvShowInfo, referencing its column names.
     */
    public static class Properties {
        /**
         * Each Property holds an ordinal, a Java type, a field name, a primary-key flag and a
         * column name. The ordinal is the cursor offset used by readEntity, and bindValues uses
         * ordinal + 1 because SQLite statement parameters start at 1. Only Id is flagged as the
         * primary key, and it maps to the _id column rather than ID.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property PosterPath = new Property(1, String.class, "posterPath", false, "POSTER_PATH");
        public final static Property Popularity = new Property(2, double.class, "popularity", false, "POPULARITY");
        public final static Property TmdbId = new Property(3, int.class, "tmdbId", false, "TMDB_ID");
        public final static Property BackdropPath = new Property(4, String.class, "backdropPath", false, "BACKDROP_PATH");
        public final static Property VoteAverage = new Property(5, double.class, "voteAverage", false, "VOTE_AVERAGE");
        public final static Property Overview = new Property(6, String.class, "overview", false, "OVERVIEW");
        public final static Property FirstAirDate = new Property(7, String.class, "firstAirDate", false, "FIRST_AIR_DATE");
        public final static Property OriginCountries = new Property(8, String.class, "originCountries", false, "ORIGIN_COUNTRIES");
        public final static Property Genres = new Property(9, String.class, "genres", false, "GENRES");
        public final static Property OriginalLanguage = new Property(10, String.class, "originalLanguage", false, "ORIGINAL_LANGUAGE");
        public final static Property VoteCount = new Property(11, int.class, "voteCount", false, "VOTE_COUNT");
        public final static Property Name = new Property(12, String.class, "name", false, "NAME");
        public final static Property OriginalName = new Property(13, String.class, "originalName", false, "ORIGINAL_NAME");
        public final static Property CreatedBy = new Property(14, String.class, "createdBy", false, "CREATED_BY");
        public final static Property EpisodeRunTimes = new Property(15, String.class, "episodeRunTimes", false, "EPISODE_RUN_TIMES");
        public final static Property Homepage = new Property(16, String.class, "homepage", false, "HOMEPAGE");
        /**
         * inProduction is a Java boolean with no SQLite counterpart; it is stored in an INTEGER
         * column and encoded as 1 or 0 by bindValues.
         */
        public final static Property InProduction = new Property(17, boolean.class, "inProduction", false, "IN_PRODUCTION");
        public final static Property Languages = new Property(18, String.class, "languages", false, "LANGUAGES");
        public final static Property LastAirDate = new Property(19, String.class, "lastAirDate", false, "LAST_AIR_DATE");
        public final static Property Networks = new Property(20, String.class, "networks", false, "NETWORKS");
        public final static Property NumberOfEpisodes = new Property(21, int.class, "numberOfEpisodes", false, "NUMBER_OF_EPISODES");
        public final static Property NumberOfSeasons = new Property(22, int.class, "numberOfSeasons", false, "NUMBER_OF_SEASONS");
        public final static Property ProductionCompanies = new Property(23, String.class, "productionCompanies", false, "PRODUCTION_COMPANIES");
        public final static Property Seasons = new Property(24, String.class, "seasons", false, "SEASONS");
        public final static Property Status = new Property(25, String.class, "status", false, "STATUS");
        public final static Property Type = new Property(26, String.class, "type", false, "TYPE");
        public final static Property Tags = new Property(27, String.class, "tags", false, "TAGS");
        public final static Property Certification = new Property(28, String.class, "certification", false, "CERTIFICATION");
        /**
         * The column name cod differs from the field name order, so raw SQL or query strings must
         * refer to cod. As with the other columns, ordinal 29 becomes bind index 30 and cursor
         * offset + 29.
         */
        public final static Property Order = new Property(29, int.class, "order", false, "cod");
        public final static Property Directors = new Property(30, String.class, "directors", false, "DIRECTORS");
        public final static Property Actors = new Property(31, String.class, "actors", false, "ACTORS");
        public final static Property DId = new Property(32, String.class, "dId", false, "D_ID");
        public final static Property DataType = new Property(33, int.class, "dataType", false, "DATA_TYPE");
        /**
         * Declared as long.class, unlike int-typed ids such as TmdbId, so it is read back with
         * getLong instead of getInt and keeps its full 64-bit range.
         */
        public final static Property TvdbId = new Property(34, long.class, "tvdbId", false, "TVDB_ID");
        public final static Property TvMazeId = new Property(35, long.class, "tvMazeId", false, "TV_MAZE_ID");
        public final static Property Imdb = new Property(36, String.class, "imdb", false, "IMDB");
        public final static Property DisplayRating = new Property(37, double.class, "displayRating", false, "DISPLAY_RATING");
        public final static Property DisplayRatingCount = new Property(38, int.class, "displayRatingCount", false, "DISPLAY_RATING_COUNT");
        public final static Property DisplayRatingType = new Property(39, int.class, "displayRatingType", false, "DISPLAY_RATING_TYPE");
        public final static Property SortTitle = new Property(40, String.class, "sortTitle", false, "SORT_TITLE");
        public final static Property Banner = new Property(41, String.class, "banner", false, "BANNER");
        public final static Property Logo = new Property(42, String.class, "logo", false, "LOGO");
        /**
         * Ordinal 43 is the last, so the table has 44 columns: readEntity reads offsets 0 to 43
         * and bindValues binds indices 1 to 44.
         */
        public final static Property RatingTomatoes = new Property(43, String.class, "ratingTomatoes", false, "RATING_TOMATOES");
    }


    /**
     * Builds the DAO from a DaoConfig alone, with no DaoSession attached.
     */
    public TvShowInfoDao(DaoConfig config) {
        super(config);
    }

    /**
     * Used when the DAO belongs to a DaoSession, which is handed to the base class together with
     * the config.
     */
    public TvShowInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // a database that already has the table does nothing instead of failing; with false, a
        // second call raises an SQL error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The column order here must match the Properties ordinals noted in the trailing comments.
        // _id is INTEGER PRIMARY KEY AUTOINCREMENT, so inserting with a NULL id lets SQLite pick a
        // new id that is not reused after deletes. Primitive fields get NOT NULL, and String
        // fields get nullable TEXT.
        db.execSQL("CREATE TABLE " + constraint + "\"TV_SHOW_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"POSTER_PATH\" TEXT," + // 1: posterPath
                "\"POPULARITY\" REAL NOT NULL ," + // 2: popularity
                "\"TMDB_ID\" INTEGER NOT NULL ," + // 3: tmdbId
                "\"BACKDROP_PATH\" TEXT," + // 4: backdropPath
                "\"VOTE_AVERAGE\" REAL NOT NULL ," + // 5: voteAverage
                "\"OVERVIEW\" TEXT," + // 6: overview
                "\"FIRST_AIR_DATE\" TEXT," + // 7: firstAirDate
                "\"ORIGIN_COUNTRIES\" TEXT," + // 8: originCountries
                "\"GENRES\" TEXT," + // 9: genres
                "\"ORIGINAL_LANGUAGE\" TEXT," + // 10: originalLanguage
                "\"VOTE_COUNT\" INTEGER NOT NULL ," + // 11: voteCount
                "\"NAME\" TEXT," + // 12: name
                "\"ORIGINAL_NAME\" TEXT," + // 13: originalName
                "\"CREATED_BY\" TEXT," + // 14: createdBy
                "\"EPISODE_RUN_TIMES\" TEXT," + // 15: episodeRunTimes
                "\"HOMEPAGE\" TEXT," + // 16: homepage
                "\"IN_PRODUCTION\" INTEGER NOT NULL ," + // 17: inProduction
                "\"LANGUAGES\" TEXT," + // 18: languages
                "\"LAST_AIR_DATE\" TEXT," + // 19: lastAirDate
                "\"NETWORKS\" TEXT," + // 20: networks
                "\"NUMBER_OF_EPISODES\" INTEGER NOT NULL ," + // 21: numberOfEpisodes
                "\"NUMBER_OF_SEASONS\" INTEGER NOT NULL ," + // 22: numberOfSeasons
                "\"PRODUCTION_COMPANIES\" TEXT," + // 23: productionCompanies
                "\"SEASONS\" TEXT," + // 24: seasons
                "\"STATUS\" TEXT," + // 25: status
                "\"TYPE\" TEXT," + // 26: type
                "\"TAGS\" TEXT," + // 27: tags
                "\"CERTIFICATION\" TEXT," + // 28: certification
                "\"cod\" INTEGER NOT NULL ," + // 29: order
                "\"DIRECTORS\" TEXT," + // 30: directors
                "\"ACTORS\" TEXT," + // 31: actors
                "\"D_ID\" TEXT," + // 32: dId
                "\"DATA_TYPE\" INTEGER NOT NULL ," + // 33: dataType
                "\"TVDB_ID\" INTEGER NOT NULL ," + // 34: tvdbId
                "\"TV_MAZE_ID\" INTEGER NOT NULL ," + // 35: tvMazeId
                "\"IMDB\" TEXT," + // 36: imdb
                "\"DISPLAY_RATING\" REAL NOT NULL ," + // 37: displayRating
                "\"DISPLAY_RATING_COUNT\" INTEGER NOT NULL ," + // 38: displayRatingCount
                "\"DISPLAY_RATING_TYPE\" INTEGER NOT NULL ," + // 39: displayRatingType
                "\"SORT_TITLE\" TEXT," + // 40: sortTitle
                "\"BANNER\" TEXT," + // 41: banner
                "\"LOGO\" TEXT," + // 42: logo
                "\"RATING_TOMATOES\" TEXT);"); // 43: ratingTomatoes
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true a missing table is ignored; with false, dropping an absent table
        // raises an SQL error. Either way all rows of the table are lost.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TV_SHOW_INFO\"";
        db.execSQL(sql);
    }

    /**
     * Fills an insert or update statement for one entity, using bind index = property ordinal + 1;
     * for example, Popularity has ordinal 2 and is bound at index 3. This overload takes Android's
     * SQLiteStatement directly and must stay identical to the DatabaseStatement overload below.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, TvShowInfo entity) {
        // The statement object is reused across entities, and null String fields are skipped
        // rather than bound. Only this reset makes such a field go in as NULL instead of carrying
        // over the previous entity's value at that index.
        stmt.clearBindings();

        // A null id leaves parameter 1 unbound, and so NULL, which on insert lets SQLite assign
        // the next AUTOINCREMENT value; an id that is already set is written as given.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String posterPath = entity.getPosterPath();
        if (posterPath != null) {
            stmt.bindString(2, posterPath);
        }
        // Primitive fields are bound without a null check because they cannot be null, which
        // matches their NOT NULL columns.
        stmt.bindDouble(3, entity.getPopularity());
        // The int tmdbId widens to long for bindLong and is read back with getInt, so the value
        // round-trips unchanged.
        stmt.bindLong(4, entity.getTmdbId());

        String backdropPath = entity.getBackdropPath();
        if (backdropPath != null) {
            stmt.bindString(5, backdropPath);
        }
        stmt.bindDouble(6, entity.getVoteAverage());

        String overview = entity.getOverview();
        if (overview != null) {
            stmt.bindString(7, overview);
        }

        String firstAirDate = entity.getFirstAirDate();
        if (firstAirDate != null) {
            stmt.bindString(8, firstAirDate);
        }

        String originCountries = entity.getOriginCountries();
        if (originCountries != null) {
            stmt.bindString(9, originCountries);
        }

        String genres = entity.getGenres();
        if (genres != null) {
            stmt.bindString(10, genres);
        }

        String originalLanguage = entity.getOriginalLanguage();
        if (originalLanguage != null) {
            stmt.bindString(11, originalLanguage);
        }
        stmt.bindLong(12, entity.getVoteCount());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(13, name);
        }

        String originalName = entity.getOriginalName();
        if (originalName != null) {
            stmt.bindString(14, originalName);
        }

        String createdBy = entity.getCreatedBy();
        if (createdBy != null) {
            stmt.bindString(15, createdBy);
        }

        String episodeRunTimes = entity.getEpisodeRunTimes();
        if (episodeRunTimes != null) {
            stmt.bindString(16, episodeRunTimes);
        }

        String homepage = entity.getHomepage();
        if (homepage != null) {
            stmt.bindString(17, homepage);
        }
        // The boolean is stored as 1 for true and 0 for false; readEntity turns any nonzero value
        // back into true.
        stmt.bindLong(18, entity.getInProduction() ? 1L : 0L);

        String languages = entity.getLanguages();
        if (languages != null) {
            stmt.bindString(19, languages);
        }

        String lastAirDate = entity.getLastAirDate();
        if (lastAirDate != null) {
            stmt.bindString(20, lastAirDate);
        }

        String networks = entity.getNetworks();
        if (networks != null) {
            stmt.bindString(21, networks);
        }
        stmt.bindLong(22, entity.getNumberOfEpisodes());
        stmt.bindLong(23, entity.getNumberOfSeasons());

        String productionCompanies = entity.getProductionCompanies();
        if (productionCompanies != null) {
            stmt.bindString(24, productionCompanies);
        }

        String seasons = entity.getSeasons();
        if (seasons != null) {
            stmt.bindString(25, seasons);
        }

        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(26, status);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(27, type);
        }

        String tags = entity.getTags();
        if (tags != null) {
            stmt.bindString(28, tags);
        }

        String certification = entity.getCertification();
        if (certification != null) {
            stmt.bindString(29, certification);
        }
        // order goes to index 30, which is the cod column in the table definition.
        stmt.bindLong(30, entity.getOrder());

        String directors = entity.getDirectors();
        if (directors != null) {
            stmt.bindString(31, directors);
        }

        String actors = entity.getActors();
        if (actors != null) {
            stmt.bindString(32, actors);
        }

        String dId = entity.getDId();
        if (dId != null) {
            stmt.bindString(33, dId);
        }
        stmt.bindLong(34, entity.getDataType());
        // tvdbId and tvMazeId are already long, so they are bound without any widening.
        stmt.bindLong(35, entity.getTvdbId());
        stmt.bindLong(36, entity.getTvMazeId());

        String imdb = entity.getImdb();
        if (imdb != null) {
            stmt.bindString(37, imdb);
        }
        stmt.bindDouble(38, entity.getDisplayRating());
        stmt.bindLong(39, entity.getDisplayRatingCount());
        stmt.bindLong(40, entity.getDisplayRatingType());

        String sortTitle = entity.getSortTitle();
        if (sortTitle != null) {
            stmt.bindString(41, sortTitle);
        }

        String banner = entity.getBanner();
        if (banner != null) {
            stmt.bindString(42, banner);
        }

        String logo = entity.getLogo();
        if (logo != null) {
            stmt.bindString(43, logo);
        }

        String ratingTomatoes = entity.getRatingTomatoes();
        if (ratingTomatoes != null) {
            // Index 44 is the last parameter, one past the highest ordinal 43, so the statement
            // being filled must list all 44 columns in this same order.
            stmt.bindString(44, ratingTomatoes);
        }
    }

    /**
     * Same binding as the SQLiteStatement overload, done through greenDAO's DatabaseStatement
     * wrapper. The base class uses one overload or the other depending on the statement it holds,
     * so a change to one must be copied to the other or rows will differ by write path.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, TvShowInfo entity) {
        // Same reason as in the other overload: after this reset, any parameter left unbound
        // because its field is null is written as NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String posterPath = entity.getPosterPath();
        if (posterPath != null) {
            stmt.bindString(2, posterPath);
        }
        stmt.bindDouble(3, entity.getPopularity());
        stmt.bindLong(4, entity.getTmdbId());

        String backdropPath = entity.getBackdropPath();
        if (backdropPath != null) {
            stmt.bindString(5, backdropPath);
        }
        stmt.bindDouble(6, entity.getVoteAverage());

        String overview = entity.getOverview();
        if (overview != null) {
            stmt.bindString(7, overview);
        }

        String firstAirDate = entity.getFirstAirDate();
        if (firstAirDate != null) {
            stmt.bindString(8, firstAirDate);
        }

        String originCountries = entity.getOriginCountries();
        if (originCountries != null) {
            stmt.bindString(9, originCountries);
        }

        String genres = entity.getGenres();
        if (genres != null) {
            stmt.bindString(10, genres);
        }

        String originalLanguage = entity.getOriginalLanguage();
        if (originalLanguage != null) {
            stmt.bindString(11, originalLanguage);
        }
        stmt.bindLong(12, entity.getVoteCount());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(13, name);
        }

        String originalName = entity.getOriginalName();
        if (originalName != null) {
            stmt.bindString(14, originalName);
        }

        String createdBy = entity.getCreatedBy();
        if (createdBy != null) {
            stmt.bindString(15, createdBy);
        }

        String episodeRunTimes = entity.getEpisodeRunTimes();
        if (episodeRunTimes != null) {
            stmt.bindString(16, episodeRunTimes);
        }

        String homepage = entity.getHomepage();
        if (homepage != null) {
            stmt.bindString(17, homepage);
        }
        // Same 1/0 encoding as the SQLiteStatement overload; the two must agree, or rows written
        // through one path would read back differently.
        stmt.bindLong(18, entity.getInProduction() ? 1L : 0L);

        String languages = entity.getLanguages();
        if (languages != null) {
            stmt.bindString(19, languages);
        }

        String lastAirDate = entity.getLastAirDate();
        if (lastAirDate != null) {
            stmt.bindString(20, lastAirDate);
        }

        String networks = entity.getNetworks();
        if (networks != null) {
            stmt.bindString(21, networks);
        }
        stmt.bindLong(22, entity.getNumberOfEpisodes());
        stmt.bindLong(23, entity.getNumberOfSeasons());

        String productionCompanies = entity.getProductionCompanies();
        if (productionCompanies != null) {
            stmt.bindString(24, productionCompanies);
        }

        String seasons = entity.getSeasons();
        if (seasons != null) {
            stmt.bindString(25, seasons);
        }

        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(26, status);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(27, type);
        }

        String tags = entity.getTags();
        if (tags != null) {
            stmt.bindString(28, tags);
        }

        String certification = entity.getCertification();
        if (certification != null) {
            stmt.bindString(29, certification);
        }
        stmt.bindLong(30, entity.getOrder());

        String directors = entity.getDirectors();
        if (directors != null) {
            stmt.bindString(31, directors);
        }

        String actors = entity.getActors();
        if (actors != null) {
            stmt.bindString(32, actors);
        }

        String dId = entity.getDId();
        if (dId != null) {
            stmt.bindString(33, dId);
        }
        stmt.bindLong(34, entity.getDataType());
        stmt.bindLong(35, entity.getTvdbId());
        stmt.bindLong(36, entity.getTvMazeId());

        String imdb = entity.getImdb();
        if (imdb != null) {
            stmt.bindString(37, imdb);
        }
        stmt.bindDouble(38, entity.getDisplayRating());
        stmt.bindLong(39, entity.getDisplayRatingCount());
        stmt.bindLong(40, entity.getDisplayRatingType());

        String sortTitle = entity.getSortTitle();
        if (sortTitle != null) {
            stmt.bindString(41, sortTitle);
        }

        String banner = entity.getBanner();
        if (banner != null) {
            stmt.bindString(42, banner);
        }

        String logo = entity.getLogo();
        if (logo != null) {
            stmt.bindString(43, logo);
        }

        String ratingTomatoes = entity.getRatingTomatoes();
        if (ratingTomatoes != null) {
            stmt.bindString(44, ratingTomatoes);
        }
    }

    /**
     * Called after an insert with the row id that SQLite returned. Writing it into the entity
     * makes hasKey true and getKey non-null afterwards, so later updates or deletes of this object
     * address the new row; the same value is returned as the key.
     */
    @Override
    protected final Long updateKeyAfterInsert(TvShowInfo entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * Returns null both for a null entity and for an entity that has not been inserted yet and so
     * has a null id; the result alone does not tell the two cases apart.
     */
    @Override
    public Long getKey(TvShowInfo entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Unlike getKey, this has no null guard: the entity must be non-null, because getId is called
     * on it directly. An entity counts as keyed as soon as its id is set, whether or not a row
     * with that id exists.
     */
    @Override
    public boolean hasKey(TvShowInfo entity) {
        return entity.getId() != null;
    }

    /**
     * Always true here; TvShowInfo exposes setters, which updateKeyAfterInsert and the in-place
     * readEntity rely on.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Builds a new entity from the row at the cursor's current position, reading this table's
     * columns from offset onward. This lets the same code work when these columns start partway
     * through a wider result; offset 0 reads a plain row of this table.
     */
    @Override
    public TvShowInfo readEntity(Cursor cursor, int offset) {
        // Arguments are positional and many share the String type, so their order must match the
        // TvShowInfo constructor exactly; a swap would still compile and silently mix up fields.
        // The id and String columns go through isNull, so a NULL column gives a null field, while
        // NOT NULL primitive columns are read directly. For example, with offset 5, ratingTomatoes
        // is read from column 48 (5 + 43).
        TvShowInfo entity = new TvShowInfo(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // posterPath
                cursor.getDouble(offset + 2), // popularity
                cursor.getInt(offset + 3), // tmdbId
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // backdropPath
                cursor.getDouble(offset + 5), // voteAverage
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // overview
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // firstAirDate
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // originCountries
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // genres
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // originalLanguage
                cursor.getInt(offset + 11), // voteCount
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // name
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // originalName
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // createdBy
                cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // episodeRunTimes
                cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // homepage
                cursor.getShort(offset + 17) != 0, // inProduction
                cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // languages
                cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // lastAirDate
                cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // networks
                cursor.getInt(offset + 21), // numberOfEpisodes
                cursor.getInt(offset + 22), // numberOfSeasons
                cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // productionCompanies
                cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // seasons
                cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // status
                cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // type
                cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // tags
                cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // certification
                cursor.getInt(offset + 29), // order
                cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // directors
                cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // actors
                cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32), // dId
                cursor.getInt(offset + 33), // dataType
                cursor.getLong(offset + 34), // tvdbId
                cursor.getLong(offset + 35), // tvMazeId
                cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36), // imdb
                cursor.getDouble(offset + 37), // displayRating
                cursor.getInt(offset + 38), // displayRatingCount
                cursor.getInt(offset + 39), // displayRatingType
                cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40), // sortTitle
                cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41), // banner
                cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42), // logo
                cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43) // ratingTomatoes
        );
        // The returned object holds plain values and is not tied to the cursor, so it stays usable
        // after the cursor moves or closes.
        return entity;
    }

    /**
     * Overwrites every field of an existing entity from the cursor, using the same offsets and
     * null handling as the constructor form, so an object already held elsewhere can be refreshed
     * without being replaced.
     */
    @Override
    public void readEntity(Cursor cursor, TvShowInfo entity, int offset) {
        // The id is overwritten as well, so the entity takes the key of whatever row the cursor is
        // on, even if it held a different id before.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPosterPath(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPopularity(cursor.getDouble(offset + 2));
        entity.setTmdbId(cursor.getInt(offset + 3));
        entity.setBackdropPath(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setVoteAverage(cursor.getDouble(offset + 5));
        entity.setOverview(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setFirstAirDate(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setOriginCountries(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setGenres(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setOriginalLanguage(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setVoteCount(cursor.getInt(offset + 11));
        entity.setName(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setOriginalName(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setCreatedBy(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setEpisodeRunTimes(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setHomepage(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        // getShort(...) != 0 maps 1 to true and 0 to false, the inverse of the encoding in
        // bindValues.
        entity.setInProduction(cursor.getShort(offset + 17) != 0);
        entity.setLanguages(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setLastAirDate(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setNetworks(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setNumberOfEpisodes(cursor.getInt(offset + 21));
        entity.setNumberOfSeasons(cursor.getInt(offset + 22));
        entity.setProductionCompanies(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setSeasons(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setStatus(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setType(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setTags(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setCertification(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        // order is read from offset + 29, which is the cod column.
        entity.setOrder(cursor.getInt(offset + 29));
        entity.setDirectors(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setActors(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setDId(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        entity.setDataType(cursor.getInt(offset + 33));
        entity.setTvdbId(cursor.getLong(offset + 34));
        entity.setTvMazeId(cursor.getLong(offset + 35));
        entity.setImdb(cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36));
        entity.setDisplayRating(cursor.getDouble(offset + 37));
        entity.setDisplayRatingCount(cursor.getInt(offset + 38));
        entity.setDisplayRatingType(cursor.getInt(offset + 39));
        entity.setSortTitle(cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40));
        entity.setBanner(cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41));
        entity.setLogo(cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42));
        // This is the last column, at offset + 43; the cursor must expose all 44 of this table's
        // columns starting at offset.
        entity.setRatingTomatoes(cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43));
    }

    /**
     * Reads only the primary key, from the first of this table's columns at offset, without
     * building an entity.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL _id yields null instead of a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

}
