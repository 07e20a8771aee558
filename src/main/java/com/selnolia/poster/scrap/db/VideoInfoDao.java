/*
 * Maps VideoInfo objects to rows of the VIDEO_INFO SQLite table for greenDAO. The Properties
 * ordinals, the column order in createTable, the 1-based parameter indexes in both bindValues
 * methods and the cursor offsets in both readEntity methods all describe the same 20 columns in
 * the same order. Adding, removing or reordering a field therefore means changing all of them
 * together. The base AbstractDao calls bindValues to write a row, readEntity and readKey to read
 * one, and updateKeyAfterInsert to store the generated _id back on the entity.
 */
package com.selnolia.poster.scrap.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.selnolia.poster.scrap.aggregation.VideoInfo;

import app.database.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The key type is Long because id is the nullable _id column; a null id lets SQLite assign one on
 * insert.
 */
public class VideoInfoDao extends AbstractDao<VideoInfo, Long> {

    public static final String TABLENAME = "VIDEO_INFO";

    /**
     * Properties of entity VideoInfo, referencing its column names.
     */
    public static class Properties {
        /**
         * Each Property gives ordinal, Java type, field name, primary-key flag and column name.
         * The ordinal is the column's position, so Id at ordinal 0 is read at cursor offset + 0
         * and bound to parameter 1. Only Id has the primary-key flag set.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property DeviceId = new Property(1, long.class, "deviceId", false, "DEVICE_ID");
        /**
         * String properties map to nullable TEXT columns, while the primitive int and long
         * properties map to INTEGER NOT NULL columns in createTable.
         */
        public final static Property Uri = new Property(2, String.class, "uri", false, "URI");
        public final static Property Types = new Property(3, int.class, "types", false, "TYPES");
        public final static Property AggregationId = new Property(4, int.class, "aggregationId", false, "AGGREGATION_ID");
        public final static Property AddedTime = new Property(5, long.class, "addedTime", false, "ADDED_TIME");
        public final static Property LastWatchTime = new Property(6, long.class, "lastWatchTime", false, "LAST_WATCH_TIME");
        public final static Property PlayPoint = new Property(7, int.class, "playPoint", false, "PLAY_POINT");
        public final static Property Duration = new Property(8, int.class, "duration", false, "DURATION");
        public final static Property State = new Property(9, int.class, "state", false, "STATE");
        public final static Property Sources = new Property(10, String.class, "sources", false, "SOURCES");
        public final static Property ModifiedTime = new Property(11, long.class, "modifiedTime", false, "MODIFIED_TIME");
        public final static Property MediaInfos = new Property(12, String.class, "mediaInfos", false, "MEDIA_INFOS");
        public final static Property MediaJsonTag = new Property(13, int.class, "mediaJsonTag", false, "MEDIA_JSON_TAG");
        public final static Property MediaJson = new Property(14, String.class, "mediaJson", false, "MEDIA_JSON");
        public final static Property AudioIndex = new Property(15, int.class, "audioIndex", false, "AUDIO_INDEX");
        public final static Property SubtitleIndex = new Property(16, int.class, "subtitleIndex", false, "SUBTITLE_INDEX");
        public final static Property AudioPid = new Property(17, String.class, "audioPid", false, "AUDIO_PID");
        public final static Property SubtitlePid = new Property(18, String.class, "subtitlePid", false, "SUBTITLE_PID");
        public final static Property AudioTitle = new Property(19, String.class, "audioTitle", false, "AUDIO_TITLE");
    }


    public VideoInfoDao(DaoConfig config) {
        super(config);
    }

    /**
     * Passes the session on to AbstractDao along with the config, while the other constructor
     * passes only the config.
     */
    public VideoInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Returns null both for a null entity and for an entity that has not been inserted yet, since
     * its id is then null.
     */
    @Override
    public Long getKey(VideoInfo entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * True once the entity has an id, whether it was set by hand or written back by
     * updateKeyAfterInsert.
     */
    @Override
    public boolean hasKey(VideoInfo entity) {
        return entity.getId() != null;
    }

    /**
     * Fills an insert or update statement whose parameters follow the column order, so parameter n
     * holds the property with ordinal n - 1. For example, uri has ordinal 2 and goes to parameter
     * 3.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, VideoInfo entity) {
        // The statement may be reused, and a null string skips its bind below. Without this clear,
        // the previous entity's value would stay in that slot instead of NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id is left as NULL, so the AUTOINCREMENT _id column gets a new value from SQLite.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Primitive fields are always bound, even when zero, which matches their NOT NULL columns.
        stmt.bindLong(2, entity.getDeviceId());

        String uri = entity.getUri();
        if (uri != null) {
            stmt.bindString(3, uri);
        }
        stmt.bindLong(4, entity.getTypes());
        stmt.bindLong(5, entity.getAggregationId());
        stmt.bindLong(6, entity.getAddedTime());
        stmt.bindLong(7, entity.getLastWatchTime());
        stmt.bindLong(8, entity.getPlayPoint());
        stmt.bindLong(9, entity.getDuration());
        stmt.bindLong(10, entity.getState());

        String sources = entity.getSources();
        if (sources != null) {
            stmt.bindString(11, sources);
        }
        stmt.bindLong(12, entity.getModifiedTime());

        String mediaInfos = entity.getMediaInfos();
        if (mediaInfos != null) {
            stmt.bindString(13, mediaInfos);
        }
        stmt.bindLong(14, entity.getMediaJsonTag());

        String mediaJson = entity.getMediaJson();
        if (mediaJson != null) {
            stmt.bindString(15, mediaJson);
        }
        stmt.bindLong(16, entity.getAudioIndex());
        stmt.bindLong(17, entity.getSubtitleIndex());

        String audioPid = entity.getAudioPid();
        if (audioPid != null) {
            stmt.bindString(18, audioPid);
        }

        String subtitlePid = entity.getSubtitlePid();
        if (subtitlePid != null) {
            stmt.bindString(19, subtitlePid);
        }

        String audioTitle = entity.getAudioTitle();
        if (audioTitle != null) {
            stmt.bindString(20, audioTitle);
        }
    }

    /**
     * Does the same binding as the DatabaseStatement overload but on Android's own
     * SQLiteStatement. The two must stay identical, or rows written through one path will differ
     * from rows written through the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, VideoInfo entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getDeviceId());

        String uri = entity.getUri();
        if (uri != null) {
            stmt.bindString(3, uri);
        }
        stmt.bindLong(4, entity.getTypes());
        stmt.bindLong(5, entity.getAggregationId());
        stmt.bindLong(6, entity.getAddedTime());
        stmt.bindLong(7, entity.getLastWatchTime());
        stmt.bindLong(8, entity.getPlayPoint());
        stmt.bindLong(9, entity.getDuration());
        stmt.bindLong(10, entity.getState());

        String sources = entity.getSources();
        if (sources != null) {
            stmt.bindString(11, sources);
        }
        stmt.bindLong(12, entity.getModifiedTime());

        String mediaInfos = entity.getMediaInfos();
        if (mediaInfos != null) {
            stmt.bindString(13, mediaInfos);
        }
        stmt.bindLong(14, entity.getMediaJsonTag());

        String mediaJson = entity.getMediaJson();
        if (mediaJson != null) {
            stmt.bindString(15, mediaJson);
        }
        stmt.bindLong(16, entity.getAudioIndex());
        stmt.bindLong(17, entity.getSubtitleIndex());

        String audioPid = entity.getAudioPid();
        if (audioPid != null) {
            stmt.bindString(18, audioPid);
        }

        String subtitlePid = entity.getSubtitlePid();
        if (subtitlePid != null) {
            stmt.bindString(19, subtitlePid);
        }

        String audioTitle = entity.getAudioTitle();
        if (audioTitle != null) {
            stmt.bindString(20, audioTitle);
        }
    }

    /**
     * Called after an insert with the new row id. Writing it into the entity lets getKey and
     * hasKey see it, and the same value is returned as the key.
     */
    @Override
    protected final Long updateKeyAfterInsert(VideoInfo entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * Reads only the _id column at the given offset. The offset is where this table's columns
     * start in the cursor, which is 0 for a plain query.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Builds a new entity from 20 consecutive columns starting at offset; with offset 5, id is
     * read from column 5 and audioTitle from column 24. Nullable columns (id and the TEXT ones)
     * are checked with isNull first. Primitive columns are read directly, because their NOT NULL
     * constraint means a value is present.
     */
    @Override
    public VideoInfo readEntity(Cursor cursor, int offset) {
        VideoInfo entity = new VideoInfo( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getLong(offset + 1), // deviceId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // uri
                cursor.getInt(offset + 3), // types
                cursor.getInt(offset + 4), // aggregationId
                cursor.getLong(offset + 5), // addedTime
                cursor.getLong(offset + 6), // lastWatchTime
                cursor.getInt(offset + 7), // playPoint
                cursor.getInt(offset + 8), // duration
                cursor.getInt(offset + 9), // state
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // sources
                cursor.getLong(offset + 11), // modifiedTime
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // mediaInfos
                cursor.getInt(offset + 13), // mediaJsonTag
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // mediaJson
                cursor.getInt(offset + 15), // audioIndex
                cursor.getInt(offset + 16), // subtitleIndex
                cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // audioPid
                cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // subtitlePid
                cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19) // audioTitle
        );
        return entity;
    }

    /**
     * Overwrites every field of an existing entity from the cursor, using the same offsets as the
     * constructor-based readEntity, so the two must change together.
     */
    @Override
    public void readEntity(Cursor cursor, VideoInfo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDeviceId(cursor.getLong(offset + 1));
        entity.setUri(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTypes(cursor.getInt(offset + 3));
        entity.setAggregationId(cursor.getInt(offset + 4));
        entity.setAddedTime(cursor.getLong(offset + 5));
        entity.setLastWatchTime(cursor.getLong(offset + 6));
        entity.setPlayPoint(cursor.getInt(offset + 7));
        entity.setDuration(cursor.getInt(offset + 8));
        entity.setState(cursor.getInt(offset + 9));
        entity.setSources(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setModifiedTime(cursor.getLong(offset + 11));
        entity.setMediaInfos(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setMediaJsonTag(cursor.getInt(offset + 13));
        entity.setMediaJson(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setAudioIndex(cursor.getInt(offset + 15));
        entity.setSubtitleIndex(cursor.getInt(offset + 16));
        entity.setAudioPid(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setSubtitlePid(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setAudioTitle(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
    }

    /**
     * True because VideoInfo has setters, which this class uses to change an existing instance in
     * readEntity(cursor, entity, offset) and updateKeyAfterInsert.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Reading and binding go by position, so the column list must keep the ordinal order noted on
     * each line.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true, the IF NOT EXISTS clause makes a call on an existing table do
        // nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Only _id and the TEXT columns accept NULL; every other INTEGER column is NOT NULL,
        // matching the primitive getters that bindValues always binds.
        db.execSQL("CREATE TABLE " + constraint + "\"VIDEO_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"DEVICE_ID\" INTEGER NOT NULL ," + // 1: deviceId
                "\"URI\" TEXT," + // 2: uri
                "\"TYPES\" INTEGER NOT NULL ," + // 3: types
                "\"AGGREGATION_ID\" INTEGER NOT NULL ," + // 4: aggregationId
                "\"ADDED_TIME\" INTEGER NOT NULL ," + // 5: addedTime
                "\"LAST_WATCH_TIME\" INTEGER NOT NULL ," + // 6: lastWatchTime
                "\"PLAY_POINT\" INTEGER NOT NULL ," + // 7: playPoint
                "\"DURATION\" INTEGER NOT NULL ," + // 8: duration
                "\"STATE\" INTEGER NOT NULL ," + // 9: state
                "\"SOURCES\" TEXT," + // 10: sources
                "\"MODIFIED_TIME\" INTEGER NOT NULL ," + // 11: modifiedTime
                "\"MEDIA_INFOS\" TEXT," + // 12: mediaInfos
                "\"MEDIA_JSON_TAG\" INTEGER NOT NULL ," + // 13: mediaJsonTag
                "\"MEDIA_JSON\" TEXT," + // 14: mediaJson
                "\"AUDIO_INDEX\" INTEGER NOT NULL ," + // 15: audioIndex
                "\"SUBTITLE_INDEX\" INTEGER NOT NULL ," + // 16: subtitleIndex
                "\"AUDIO_PID\" TEXT," + // 17: audioPid
                "\"SUBTITLE_PID\" TEXT," + // 18: subtitlePid
                "\"AUDIO_TITLE\" TEXT);"); // 19: audioTitle
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // When ifExists is false, dropping a table that is not there makes SQLite report an error.
        // The table name is quoted the same way as in createTable.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VIDEO_INFO\"";
        db.execSQL(sql);
    }

}
