/*
 * Maps MainVideoInfo objects to rows of the MAIN_VIDEO_INFO SQLite table for greenDAO's
 * AbstractDao, which calls these methods to fill statements and to read cursors. The Properties
 * list fixes fifty columns by ordinal. createTable, both bindValues methods and both readEntity
 * methods must follow that same order: bind parameters sit at ordinal plus one, and cursor columns
 * sit at offset plus ordinal. Rows are written through bindValues, after which
 * updateKeyAfterInsert stores the id SQLite assigned; rows are read back through readKey and
 * readEntity. Boxed Java fields map to nullable columns and primitive fields to NOT NULL ones,
 * with booleans held as 1 or 0.
 */
package com.selnolia.poster.scrap.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.selnolia.poster.scrap.aggregation.MainVideoInfo;

import app.database.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The key type is Long, held in the _id column. A null key marks an entity that has no row id yet,
 * which is how bindValues, hasKey and updateKeyAfterInsert treat it.
 */
public class MainVideoInfoDao extends AbstractDao<MainVideoInfo, Long> {

    /**
     * Table name exposed to greenDAO. It is the same name that createTable and dropTable write
     * into their SQL, so renaming the table means changing all three together.
     */
    public static final String TABLENAME = "MAIN_VIDEO_INFO";

    /**
     * Column descriptors used to build queries. Each Property gives its ordinal, Java type, field
     * name, whether it is the primary key, and column name. The ordinal is the zero-based position
     * that readEntity reads at offset plus ordinal, and bindValues binds at ordinal plus one. For
     * example, Title has ordinal 5, is read at offset + 5 and is bound at index 6.
     */
    public static class Properties {
        /**
         * The only property flagged as primary key; its column is _id rather than an upper-cased
         * field name like the others.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property AggregationId = new Property(1, Long.class, "aggregationId", false, "AGGREGATION_ID");
        public final static Property IAggregationId = new Property(2, Long.class, "iAggregationId", false, "I_AGGREGATION_ID");
        public final static Property ParentId = new Property(3, Long.class, "parentId", false, "PARENT_ID");
        public final static Property CollectionId = new Property(4, Long.class, "collectionId", false, "COLLECTION_ID");
        public final static Property Title = new Property(5, String.class, "title", false, "TITLE");
        public final static Property PinyinTitle = new Property(6, String.class, "pinyinTitle", false, "PINYIN_TITLE");
        /**
         * Boxed Integer, so the VIDEO_TYPE column allows NULL. The next property, Type, is a
         * primitive int and its column is NOT NULL.
         */
        public final static Property VideoType = new Property(7, Integer.class, "videoType", false, "VIDEO_TYPE");
        public final static Property Type = new Property(8, int.class, "type", false, "TYPE");
        public final static Property IsMainInfo = new Property(9, boolean.class, "isMainInfo", false, "IS_MAIN_INFO");
        /**
         * The only double property; it maps to the table's single REAL column.
         */
        public final static Property VideoScore = new Property(10, double.class, "videoScore", false, "VIDEO_SCORE");
        public final static Property InsertTime = new Property(11, long.class, "insertTime", false, "INSERT_TIME");
        public final static Property ReleaseDate = new Property(12, long.class, "releaseDate", false, "RELEASE_DATE");
        public final static Property LatestModifiedTime = new Property(13, long.class, "latestModifiedTime", false, "LATEST_MODIFIED_TIME");
        public final static Property LastWatchTime = new Property(14, long.class, "LastWatchTime", false, "LAST_WATCH_TIME");
        public final static Property LastWatchName = new Property(15, String.class, "lastWatchName", false, "LAST_WATCH_NAME");
        public final static Property IsWatched = new Property(16, boolean.class, "isWatched", false, "IS_WATCHED");
        public final static Property IsNotWatched = new Property(17, boolean.class, "isNotWatched", false, "IS_NOT_WATCHED");
        public final static Property VideoDuration = new Property(18, long.class, "videoDuration", false, "VIDEO_DURATION");
        public final static Property SourceId = new Property(19, String.class, "sourceId", false, "SOURCE_ID");
        public final static Property Area = new Property(20, String.class, "area", false, "AREA");
        public final static Property SortName = new Property(21, String.class, "sortName", false, "SORT_NAME");
        public final static Property Genres = new Property(22, String.class, "genres", false, "GENRES");
        public final static Property YearTag = new Property(23, String.class, "yearTag", false, "YEAR_TAG");
        public final static Property Favor = new Property(24, boolean.class, "favor", false, "FAVOR");
        public final static Property ChildSize = new Property(25, int.class, "childSize", false, "CHILD_SIZE");
        public final static Property Is4k = new Property(26, boolean.class, "is4k", false, "IS4K");
        public final static Property Filter4k = new Property(27, boolean.class, "filter4k", false, "FILTER4K");
        public final static Property IsDolby = new Property(28, boolean.class, "isDolby", false, "IS_DOLBY");
        public final static Property IsBluRay = new Property(29, boolean.class, "isBluRay", false, "IS_BLU_RAY");
        public final static Property FilterBluRay = new Property(30, boolean.class, "filterBluRay", false, "FILTER_BLU_RAY");
        public final static Property IsDvd = new Property(31, boolean.class, "isDvd", false, "IS_DVD");
        public final static Property Is3d = new Property(32, boolean.class, "is3d", false, "IS3D");
        public final static Property Filter3d = new Property(33, boolean.class, "filter3d", false, "FILTER3D");
        public final static Property IsHdr = new Property(34, boolean.class, "isHdr", false, "IS_HDR");
        public final static Property IsFHD = new Property(35, boolean.class, "isFHD", false, "IS_FHD");
        public final static Property IsHD = new Property(36, boolean.class, "isHD", false, "IS_HD");
        public final static Property Is2k = new Property(37, boolean.class, "is2k", false, "IS2K");
        public final static Property Lock = new Property(38, int.class, "lock", false, "LOCK");
        public final static Property ImgVideoInfoId = new Property(39, Long.class, "imgVideoInfoId", false, "IMG_VIDEO_INFO_ID");
        public final static Property VideoIds = new Property(40, String.class, "videoIds", false, "VIDEO_IDS");
        public final static Property HistoryVideoInfoId = new Property(41, Long.class, "historyVideoInfoId", false, "HISTORY_VIDEO_INFO_ID");
        public final static Property IsHaveOneWatched = new Property(42, boolean.class, "isHaveOneWatched", false, "IS_HAVE_ONE_WATCHED");
        public final static Property AllWatched = new Property(43, boolean.class, "allWatched", false, "ALL_WATCHED");
        public final static Property AlbumId = new Property(44, String.class, "albumId", false, "ALBUM_ID");
        /**
         * The column name ORDER is an SQL keyword. createTable wraps every identifier in double
         * quotes, which is what lets ORDER be used as a column name.
         */
        public final static Property Order = new Property(45, String.class, "order", false, "ORDER");
        public final static Property HaveWatchedNum = new Property(46, int.class, "haveWatchedNum", false, "HAVE_WATCHED_NUM");
        public final static Property AllWatchNum = new Property(47, int.class, "allWatchNum", false, "ALL_WATCH_NUM");
        /**
         * The only boxed Boolean among the properties, so IS_HIDE_VIDEO may hold NULL and reads
         * back as null rather than false.
         */
        public final static Property IsHideVideo = new Property(48, Boolean.class, "isHideVideo", false, "IS_HIDE_VIDEO");
        /**
         * The last ordinal is 49, so a full row spans fifty columns and bindValues fills bind
         * indexes 1 to 50.
         */
        public final static Property IsInvalid = new Property(49, boolean.class, "isInvalid", false, "IS_INVALID");
    }

    /**
     * Builds the DAO from its table configuration alone, with no DaoSession passed to AbstractDao.
     */
    public MainVideoInfoDao(DaoConfig config) {
        super(config);
    }

    /**
     * Also hands the owning DaoSession to AbstractDao.
     */
    public MainVideoInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix goes before the table and before each of the twelve indexes. With
        // ifNotExists true, running this against an existing schema skips each object that already
        // exists instead of failing; it does not change an existing table's columns.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Column order and types must match Properties. Primitive fields get NOT NULL and boxed
        // fields allow NULL; integers and booleans use INTEGER and the score uses REAL. _id is
        // INTEGER PRIMARY KEY AUTOINCREMENT, so inserting NULL there makes SQLite assign a fresh
        // id that is never reused from deleted rows.
        db.execSQL("CREATE TABLE " + constraint + "\"MAIN_VIDEO_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"AGGREGATION_ID\" INTEGER," + // 1: aggregationId
                "\"I_AGGREGATION_ID\" INTEGER," + // 2: iAggregationId
                "\"PARENT_ID\" INTEGER," + // 3: parentId
                "\"COLLECTION_ID\" INTEGER," + // 4: collectionId
                "\"TITLE\" TEXT," + // 5: title
                "\"PINYIN_TITLE\" TEXT," + // 6: pinyinTitle
                "\"VIDEO_TYPE\" INTEGER," + // 7: videoType
                "\"TYPE\" INTEGER NOT NULL ," + // 8: type
                "\"IS_MAIN_INFO\" INTEGER NOT NULL ," + // 9: isMainInfo
                "\"VIDEO_SCORE\" REAL NOT NULL ," + // 10: videoScore
                "\"INSERT_TIME\" INTEGER NOT NULL ," + // 11: insertTime
                "\"RELEASE_DATE\" INTEGER NOT NULL ," + // 12: releaseDate
                "\"LATEST_MODIFIED_TIME\" INTEGER NOT NULL ," + // 13: latestModifiedTime
                "\"LAST_WATCH_TIME\" INTEGER NOT NULL ," + // 14: LastWatchTime
                "\"LAST_WATCH_NAME\" TEXT," + // 15: lastWatchName
                "\"IS_WATCHED\" INTEGER NOT NULL ," + // 16: isWatched
                "\"IS_NOT_WATCHED\" INTEGER NOT NULL ," + // 17: isNotWatched
                "\"VIDEO_DURATION\" INTEGER NOT NULL ," + // 18: videoDuration
                "\"SOURCE_ID\" TEXT," + // 19: sourceId
                "\"AREA\" TEXT," + // 20: area
                "\"SORT_NAME\" TEXT," + // 21: sortName
                "\"GENRES\" TEXT," + // 22: genres
                "\"YEAR_TAG\" TEXT," + // 23: yearTag
                "\"FAVOR\" INTEGER NOT NULL ," + // 24: favor
                "\"CHILD_SIZE\" INTEGER NOT NULL ," + // 25: childSize
                "\"IS4K\" INTEGER NOT NULL ," + // 26: is4k
                "\"FILTER4K\" INTEGER NOT NULL ," + // 27: filter4k
                "\"IS_DOLBY\" INTEGER NOT NULL ," + // 28: isDolby
                "\"IS_BLU_RAY\" INTEGER NOT NULL ," + // 29: isBluRay
                "\"FILTER_BLU_RAY\" INTEGER NOT NULL ," + // 30: filterBluRay
                "\"IS_DVD\" INTEGER NOT NULL ," + // 31: isDvd
                "\"IS3D\" INTEGER NOT NULL ," + // 32: is3d
                "\"FILTER3D\" INTEGER NOT NULL ," + // 33: filter3d
                "\"IS_HDR\" INTEGER NOT NULL ," + // 34: isHdr
                "\"IS_FHD\" INTEGER NOT NULL ," + // 35: isFHD
                "\"IS_HD\" INTEGER NOT NULL ," + // 36: isHD
                "\"IS2K\" INTEGER NOT NULL ," + // 37: is2k
                "\"LOCK\" INTEGER NOT NULL ," + // 38: lock
                "\"IMG_VIDEO_INFO_ID\" INTEGER," + // 39: imgVideoInfoId
                "\"VIDEO_IDS\" TEXT," + // 40: videoIds
                "\"HISTORY_VIDEO_INFO_ID\" INTEGER," + // 41: historyVideoInfoId
                "\"IS_HAVE_ONE_WATCHED\" INTEGER NOT NULL ," + // 42: isHaveOneWatched
                "\"ALL_WATCHED\" INTEGER NOT NULL ," + // 43: allWatched
                "\"ALBUM_ID\" TEXT," + // 44: albumId
                "\"ORDER\" TEXT," + // 45: order
                "\"HAVE_WATCHED_NUM\" INTEGER NOT NULL ," + // 46: haveWatchedNum
                "\"ALL_WATCH_NUM\" INTEGER NOT NULL ," + // 47: allWatchNum
                "\"IS_HIDE_VIDEO\" INTEGER," + // 48: isHideVideo
                "\"IS_INVALID\" INTEGER NOT NULL );"); // 49: isInvalid
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_MAIN_VIDEO_INFO_AGGREGATION_ID"
                + " ON \"MAIN_VIDEO_INFO\" (\"AGGREGATION_ID\" ASC);");
        // Each index covers a single column in ascending order. With the one on AGGREGATION_ID
        // there are twelve in total, and SQLite keeps every one of them current on each insert,
        // update and delete.
        db.execSQL("CREATE INDEX " + constraint + "IDX_MAIN_VIDEO_INFO_VIDEO_TYPE"
                + " ON \"MAIN_VIDEO_INFO\" (\"VIDEO_TYPE\" ASC);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_MAIN_VIDEO_INFO_IS_MAIN_INFO"
                + " ON \"MAIN_VIDEO_INFO\" (\"IS_MAIN_INFO\" ASC);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_MAIN_VIDEO_INFO_IS_WATCHED"
                + " ON \"MAIN_VIDEO_INFO\" (\"IS_WATCHED\" ASC);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_MAIN_VIDEO_INFO_IS_NOT_WATCHED"
                + " ON \"MAIN_VIDEO_INFO\" (\"IS_NOT_WATCHED\" ASC);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_MAIN_VIDEO_INFO_VIDEO_DURATION"
                + " ON \"MAIN_VIDEO_INFO\" (\"VIDEO_DURATION\" ASC);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_MAIN_VIDEO_INFO_FAVOR"
                + " ON \"MAIN_VIDEO_INFO\" (\"FAVOR\" ASC);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_MAIN_VIDEO_INFO_CHILD_SIZE"
                + " ON \"MAIN_VIDEO_INFO\" (\"CHILD_SIZE\" ASC);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_MAIN_VIDEO_INFO_FILTER4K"
                + " ON \"MAIN_VIDEO_INFO\" (\"FILTER4K\" ASC);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_MAIN_VIDEO_INFO_IS_DOLBY"
                + " ON \"MAIN_VIDEO_INFO\" (\"IS_DOLBY\" ASC);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_MAIN_VIDEO_INFO_FILTER_BLU_RAY"
                + " ON \"MAIN_VIDEO_INFO\" (\"FILTER_BLU_RAY\" ASC);");
        // FILTER3D is the last indexed column. Columns such as TITLE or IS4K have no index, so
        // filtering on them scans the table.
        db.execSQL("CREATE INDEX " + constraint + "IDX_MAIN_VIDEO_INFO_FILTER3D"
                + " ON \"MAIN_VIDEO_INFO\" (\"FILTER3D\" ASC);");
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, SQLite raises an error when the table is absent; with true, the
        // statement does nothing in that case. Dropping the table also drops all twelve indexes
        // created with it.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MAIN_VIDEO_INFO\"";
        db.execSQL(sql);
    }

    /**
     * Copies one entity into a prepared statement through greenDAO's DatabaseStatement wrapper,
     * one parameter per column in ordinal order. The SQLiteStatement overload below must bind
     * exactly the same values, so any column change goes into both.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, MainVideoInfo entity) {
        // Resets every parameter to NULL first. The null checks below just skip binding, so
        // without this reset a null field would keep the value left in a reused statement by an
        // earlier entity.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id stays unbound, so _id receives NULL and SQLite allocates the key. A non-null
        // id is written as given and keeps that row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long aggregationId = entity.getAggregationId();
        if (aggregationId != null) {
            // Each bind index is the property ordinal plus one: aggregationId has ordinal 1 and
            // goes to index 2.
            stmt.bindLong(2, aggregationId);
        }

        Long iAggregationId = entity.getIAggregationId();
        if (iAggregationId != null) {
            stmt.bindLong(3, iAggregationId);
        }

        Long parentId = entity.getParentId();
        if (parentId != null) {
            stmt.bindLong(4, parentId);
        }

        Long collectionId = entity.getCollectionId();
        if (collectionId != null) {
            stmt.bindLong(5, collectionId);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(6, title);
        }

        String pinyinTitle = entity.getPinyinTitle();
        if (pinyinTitle != null) {
            stmt.bindString(7, pinyinTitle);
        }

        Integer videoType = entity.getVideoType();
        if (videoType != null) {
            // The Integer is unboxed and widened to long for bindLong. A null videoType leaves
            // index 8 as NULL.
            stmt.bindLong(8, videoType);
        }
        // From here on, primitive getters are bound without a null check, matching their NOT NULL
        // columns.
        stmt.bindLong(9, entity.getType());
        // Booleans are stored as 1 or 0. readEntity turns any non-zero value back into true.
        stmt.bindLong(10, entity.getIsMainInfo() ? 1L : 0L);
        // videoScore is the only value bound with bindDouble, matching the REAL column.
        stmt.bindDouble(11, entity.getVideoScore());
        stmt.bindLong(12, entity.getInsertTime());
        stmt.bindLong(13, entity.getReleaseDate());
        stmt.bindLong(14, entity.getLatestModifiedTime());
        stmt.bindLong(15, entity.getLastWatchTime());

        String lastWatchName = entity.getLastWatchName();
        if (lastWatchName != null) {
            stmt.bindString(16, lastWatchName);
        }
        stmt.bindLong(17, entity.getIsWatched() ? 1L : 0L);
        stmt.bindLong(18, entity.getIsNotWatched() ? 1L : 0L);
        stmt.bindLong(19, entity.getVideoDuration());

        String sourceId = entity.getSourceId();
        if (sourceId != null) {
            stmt.bindString(20, sourceId);
        }

        String area = entity.getArea();
        if (area != null) {
            stmt.bindString(21, area);
        }

        String sortName = entity.getSortName();
        if (sortName != null) {
            stmt.bindString(22, sortName);
        }

        String genres = entity.getGenres();
        if (genres != null) {
            stmt.bindString(23, genres);
        }

        String yearTag = entity.getYearTag();
        if (yearTag != null) {
            stmt.bindString(24, yearTag);
        }
        stmt.bindLong(25, entity.getFavor() ? 1L : 0L);
        // childSize is an int widened to long; with lock, haveWatchedNum and allWatchNum it is one
        // of the int fields sharing this pattern.
        stmt.bindLong(26, entity.getChildSize());
        stmt.bindLong(27, entity.getIs4k() ? 1L : 0L);
        stmt.bindLong(28, entity.getFilter4k() ? 1L : 0L);
        stmt.bindLong(29, entity.getIsDolby() ? 1L : 0L);
        stmt.bindLong(30, entity.getIsBluRay() ? 1L : 0L);
        stmt.bindLong(31, entity.getFilterBluRay() ? 1L : 0L);
        stmt.bindLong(32, entity.getIsDvd() ? 1L : 0L);
        stmt.bindLong(33, entity.getIs3d() ? 1L : 0L);
        stmt.bindLong(34, entity.getFilter3d() ? 1L : 0L);
        stmt.bindLong(35, entity.getIsHdr() ? 1L : 0L);
        stmt.bindLong(36, entity.getIsFHD() ? 1L : 0L);
        stmt.bindLong(37, entity.getIsHD() ? 1L : 0L);
        stmt.bindLong(38, entity.getIs2k() ? 1L : 0L);
        stmt.bindLong(39, entity.getLock());

        Long imgVideoInfoId = entity.getImgVideoInfoId();
        if (imgVideoInfoId != null) {
            stmt.bindLong(40, imgVideoInfoId);
        }

        String videoIds = entity.getVideoIds();
        if (videoIds != null) {
            stmt.bindString(41, videoIds);
        }

        Long historyVideoInfoId = entity.getHistoryVideoInfoId();
        if (historyVideoInfoId != null) {
            stmt.bindLong(42, historyVideoInfoId);
        }
        stmt.bindLong(43, entity.getIsHaveOneWatched() ? 1L : 0L);
        stmt.bindLong(44, entity.getAllWatched() ? 1L : 0L);

        String albumId = entity.getAlbumId();
        if (albumId != null) {
            stmt.bindString(45, albumId);
        }

        String order = entity.getOrder();
        if (order != null) {
            stmt.bindString(46, order);
        }
        stmt.bindLong(47, entity.getHaveWatchedNum());
        stmt.bindLong(48, entity.getAllWatchNum());

        Boolean isHideVideo = entity.getIsHideVideo();
        if (isHideVideo != null) {
            // isHideVideo has three states: null leaves bind index 49 as NULL, TRUE binds 1 and
            // FALSE binds 0.
            stmt.bindLong(49, isHideVideo ? 1L : 0L);
        }
        // Index 50 is the final parameter, matching IS_INVALID at ordinal 49.
        stmt.bindLong(50, entity.getIsInvalid() ? 1L : 0L);
    }

    /**
     * Mirror of the overload above for Android's own SQLiteStatement. It binds the same fifty
     * parameters at the same indexes with the same null handling, so the two must stay identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MainVideoInfo entity) {
        // Cleared for the same reason as in the other overload: unbound null fields must end up as
        // NULL, not as stale values.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long aggregationId = entity.getAggregationId();
        if (aggregationId != null) {
            stmt.bindLong(2, aggregationId);
        }

        Long iAggregationId = entity.getIAggregationId();
        if (iAggregationId != null) {
            stmt.bindLong(3, iAggregationId);
        }

        Long parentId = entity.getParentId();
        if (parentId != null) {
            stmt.bindLong(4, parentId);
        }

        Long collectionId = entity.getCollectionId();
        if (collectionId != null) {
            stmt.bindLong(5, collectionId);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(6, title);
        }

        String pinyinTitle = entity.getPinyinTitle();
        if (pinyinTitle != null) {
            stmt.bindString(7, pinyinTitle);
        }

        Integer videoType = entity.getVideoType();
        if (videoType != null) {
            stmt.bindLong(8, videoType);
        }
        // Primitive columns start here in this overload too. type, with ordinal 8, goes to index
        // 9.
        stmt.bindLong(9, entity.getType());
        stmt.bindLong(10, entity.getIsMainInfo() ? 1L : 0L);
        stmt.bindDouble(11, entity.getVideoScore());
        stmt.bindLong(12, entity.getInsertTime());
        stmt.bindLong(13, entity.getReleaseDate());
        stmt.bindLong(14, entity.getLatestModifiedTime());
        stmt.bindLong(15, entity.getLastWatchTime());

        String lastWatchName = entity.getLastWatchName();
        if (lastWatchName != null) {
            stmt.bindString(16, lastWatchName);
        }
        stmt.bindLong(17, entity.getIsWatched() ? 1L : 0L);
        stmt.bindLong(18, entity.getIsNotWatched() ? 1L : 0L);
        stmt.bindLong(19, entity.getVideoDuration());

        String sourceId = entity.getSourceId();
        if (sourceId != null) {
            stmt.bindString(20, sourceId);
        }

        String area = entity.getArea();
        if (area != null) {
            stmt.bindString(21, area);
        }

        String sortName = entity.getSortName();
        if (sortName != null) {
            stmt.bindString(22, sortName);
        }

        String genres = entity.getGenres();
        if (genres != null) {
            stmt.bindString(23, genres);
        }

        String yearTag = entity.getYearTag();
        if (yearTag != null) {
            stmt.bindString(24, yearTag);
        }
        stmt.bindLong(25, entity.getFavor() ? 1L : 0L);
        stmt.bindLong(26, entity.getChildSize());
        stmt.bindLong(27, entity.getIs4k() ? 1L : 0L);
        stmt.bindLong(28, entity.getFilter4k() ? 1L : 0L);
        stmt.bindLong(29, entity.getIsDolby() ? 1L : 0L);
        stmt.bindLong(30, entity.getIsBluRay() ? 1L : 0L);
        stmt.bindLong(31, entity.getFilterBluRay() ? 1L : 0L);
        stmt.bindLong(32, entity.getIsDvd() ? 1L : 0L);
        stmt.bindLong(33, entity.getIs3d() ? 1L : 0L);
        stmt.bindLong(34, entity.getFilter3d() ? 1L : 0L);
        stmt.bindLong(35, entity.getIsHdr() ? 1L : 0L);
        stmt.bindLong(36, entity.getIsFHD() ? 1L : 0L);
        stmt.bindLong(37, entity.getIsHD() ? 1L : 0L);
        stmt.bindLong(38, entity.getIs2k() ? 1L : 0L);
        stmt.bindLong(39, entity.getLock());

        Long imgVideoInfoId = entity.getImgVideoInfoId();
        if (imgVideoInfoId != null) {
            stmt.bindLong(40, imgVideoInfoId);
        }

        String videoIds = entity.getVideoIds();
        if (videoIds != null) {
            stmt.bindString(41, videoIds);
        }

        Long historyVideoInfoId = entity.getHistoryVideoInfoId();
        if (historyVideoInfoId != null) {
            stmt.bindLong(42, historyVideoInfoId);
        }
        stmt.bindLong(43, entity.getIsHaveOneWatched() ? 1L : 0L);
        stmt.bindLong(44, entity.getAllWatched() ? 1L : 0L);

        String albumId = entity.getAlbumId();
        if (albumId != null) {
            stmt.bindString(45, albumId);
        }

        String order = entity.getOrder();
        if (order != null) {
            stmt.bindString(46, order);
        }
        stmt.bindLong(47, entity.getHaveWatchedNum());
        stmt.bindLong(48, entity.getAllWatchNum());

        Boolean isHideVideo = entity.getIsHideVideo();
        if (isHideVideo != null) {
            // Same three-way mapping as above: NULL, 1 or 0.
            stmt.bindLong(49, isHideVideo ? 1L : 0L);
        }
        stmt.bindLong(50, entity.getIsInvalid() ? 1L : 0L);
    }

    /**
     * Reads only the primary key, from the first column of this entity's block in the cursor. A
     * NULL _id comes back as null rather than 0.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset + 0 is used because the entity's columns may start anywhere in the cursor. For
        // example, with offset 10 the key is at column 10.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public MainVideoInfo readEntity(Cursor cursor, int offset) {
        // Builds a new entity from column offset + ordinal for each property. The arguments are
        // passed by position in Properties order, so the constructor's parameter order must match
        // it. Nullable columns are checked with isNull first, because what Cursor.getLong or
        // getInt returns for NULL is implementation-defined. NOT NULL columns are read directly,
        // and boolean columns are read as short and compared with zero.
        MainVideoInfo entity = new MainVideoInfo( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // aggregationId
                cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // iAggregationId
                cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // parentId
                cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // collectionId
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // title
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // pinyinTitle
                cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // videoType
                cursor.getInt(offset + 8), // type
                cursor.getShort(offset + 9) != 0, // isMainInfo
                cursor.getDouble(offset + 10), // videoScore
                cursor.getLong(offset + 11), // insertTime
                cursor.getLong(offset + 12), // releaseDate
                cursor.getLong(offset + 13), // latestModifiedTime
                cursor.getLong(offset + 14), // LastWatchTime
                cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // lastWatchName
                cursor.getShort(offset + 16) != 0, // isWatched
                cursor.getShort(offset + 17) != 0, // isNotWatched
                cursor.getLong(offset + 18), // videoDuration
                cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // sourceId
                cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // area
                cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // sortName
                cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // genres
                cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // yearTag
                cursor.getShort(offset + 24) != 0, // favor
                cursor.getInt(offset + 25), // childSize
                cursor.getShort(offset + 26) != 0, // is4k
                cursor.getShort(offset + 27) != 0, // filter4k
                cursor.getShort(offset + 28) != 0, // isDolby
                cursor.getShort(offset + 29) != 0, // isBluRay
                cursor.getShort(offset + 30) != 0, // filterBluRay
                cursor.getShort(offset + 31) != 0, // isDvd
                cursor.getShort(offset + 32) != 0, // is3d
                cursor.getShort(offset + 33) != 0, // filter3d
                cursor.getShort(offset + 34) != 0, // isHdr
                cursor.getShort(offset + 35) != 0, // isFHD
                cursor.getShort(offset + 36) != 0, // isHD
                cursor.getShort(offset + 37) != 0, // is2k
                cursor.getInt(offset + 38), // lock
                cursor.isNull(offset + 39) ? null : cursor.getLong(offset + 39), // imgVideoInfoId
                cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40), // videoIds
                cursor.isNull(offset + 41) ? null : cursor.getLong(offset + 41), // historyVideoInfoId
                cursor.getShort(offset + 42) != 0, // isHaveOneWatched
                cursor.getShort(offset + 43) != 0, // allWatched
                cursor.isNull(offset + 44) ? null : cursor.getString(offset + 44), // albumId
                cursor.isNull(offset + 45) ? null : cursor.getString(offset + 45), // order
                cursor.getInt(offset + 46), // haveWatchedNum
                cursor.getInt(offset + 47), // allWatchNum
                cursor.isNull(offset + 48) ? null : cursor.getShort(offset + 48) != 0, // isHideVideo
                cursor.getShort(offset + 49) != 0 // isInvalid
        );
        // A fresh instance is returned; the overload below refreshes an existing one instead.
        return entity;
    }

    /**
     * Refreshes an existing instance in place from the row, at the same offsets and with the same
     * conversions as the constructor path. Every field is overwritten, including the id, and
     * nullable fields are set back to null wherever their column is NULL.
     */
    @Override
    public void readEntity(Cursor cursor, MainVideoInfo entity, int offset) {
        // A NULL _id clears the entity's id, after which hasKey reports false.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAggregationId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setIAggregationId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setParentId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setCollectionId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setTitle(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPinyinTitle(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        // A NULL VIDEO_TYPE sets the field to null; a stored 3 sets it to Integer 3.
        entity.setVideoType(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setType(cursor.getInt(offset + 8));
        // A stored 1 reads back as true and 0 as false. Since the test is != 0, any other non-zero
        // value also gives true.
        entity.setIsMainInfo(cursor.getShort(offset + 9) != 0);
        // The only double read, from the REAL column at ordinal 10.
        entity.setVideoScore(cursor.getDouble(offset + 10));
        entity.setInsertTime(cursor.getLong(offset + 11));
        entity.setReleaseDate(cursor.getLong(offset + 12));
        entity.setLatestModifiedTime(cursor.getLong(offset + 13));
        entity.setLastWatchTime(cursor.getLong(offset + 14));
        entity.setLastWatchName(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setIsWatched(cursor.getShort(offset + 16) != 0);
        entity.setIsNotWatched(cursor.getShort(offset + 17) != 0);
        entity.setVideoDuration(cursor.getLong(offset + 18));
        entity.setSourceId(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setArea(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setSortName(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setGenres(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setYearTag(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setFavor(cursor.getShort(offset + 24) != 0);
        // Int columns are read with getInt. They are NOT NULL in the schema, so no isNull check is
        // made.
        entity.setChildSize(cursor.getInt(offset + 25));
        entity.setIs4k(cursor.getShort(offset + 26) != 0);
        entity.setFilter4k(cursor.getShort(offset + 27) != 0);
        entity.setIsDolby(cursor.getShort(offset + 28) != 0);
        entity.setIsBluRay(cursor.getShort(offset + 29) != 0);
        entity.setFilterBluRay(cursor.getShort(offset + 30) != 0);
        entity.setIsDvd(cursor.getShort(offset + 31) != 0);
        entity.setIs3d(cursor.getShort(offset + 32) != 0);
        entity.setFilter3d(cursor.getShort(offset + 33) != 0);
        entity.setIsHdr(cursor.getShort(offset + 34) != 0);
        entity.setIsFHD(cursor.getShort(offset + 35) != 0);
        entity.setIsHD(cursor.getShort(offset + 36) != 0);
        entity.setIs2k(cursor.getShort(offset + 37) != 0);
        entity.setLock(cursor.getInt(offset + 38));
        entity.setImgVideoInfoId(cursor.isNull(offset + 39) ? null : cursor.getLong(offset + 39));
        entity.setVideoIds(cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40));
        entity.setHistoryVideoInfoId(cursor.isNull(offset + 41) ? null : cursor.getLong(offset + 41));
        entity.setIsHaveOneWatched(cursor.getShort(offset + 42) != 0);
        entity.setAllWatched(cursor.getShort(offset + 43) != 0);
        entity.setAlbumId(cursor.isNull(offset + 44) ? null : cursor.getString(offset + 44));
        entity.setOrder(cursor.isNull(offset + 45) ? null : cursor.getString(offset + 45));
        entity.setHaveWatchedNum(cursor.getInt(offset + 46));
        entity.setAllWatchNum(cursor.getInt(offset + 47));
        // Three-way read: NULL gives null, 0 gives false, and any other value gives true.
        entity.setIsHideVideo(cursor.isNull(offset + 48) ? null : cursor.getShort(offset + 48) != 0);
        // The final column, ordinal 49, which closes the fifty-column block that starts at offset.
        entity.setIsInvalid(cursor.getShort(offset + 49) != 0);
    }

    /**
     * Receives the row id SQLite returned for the insert. Because _id is declared INTEGER PRIMARY
     * KEY it is the rowid itself, so the value written into the entity equals the stored key. The
     * same value is returned boxed as the key to AbstractDao.
     */
    @Override
    protected final Long updateKeyAfterInsert(MainVideoInfo entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * Tolerates a null entity by returning null. An entity whose id is still null also yields
     * null.
     */
    @Override
    public Long getKey(MainVideoInfo entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Unlike getKey, this reads entity directly, so callers must pass a non-null entity. It
     * returns true once an id is set, either by the caller or by updateKeyAfterInsert.
     */
    @Override
    public boolean hasKey(MainVideoInfo entity) {
        return entity.getId() != null;
    }

    /**
     * A constant answer for every MainVideoInfo, telling AbstractDao that entities of this type
     * can be updated.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
