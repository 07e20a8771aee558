/*
 * Stores VideoOfAggregation objects in the VIDEO_OF_AGGREGATION table through greenDAO's
 * AbstractDao, keyed by a nullable Long id. The table has fourteen columns. api, size and duration
 * are primitive ints held in NOT NULL columns, and id plus ten text fields may be NULL. bindValues
 * writes an entity into statement parameters 1 to 14, and readEntity reads cursor columns offset
 * to offset + 13. Both follow the order set by Properties and createTable, so a column added
 * anywhere shifts every later bind index and cursor offset in all four methods.
 */
package com.selnolia.poster.scrap.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.selnolia.poster.scrap.aggregation.VideoOfAggregation;

import app.database.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "VIDEO_OF_AGGREGATION".
 */
public class VideoOfAggregationDao extends AbstractDao<VideoOfAggregation, Long> {

    /**
     * Matches the quoted name used in createTable and dropTable.
     */
    public static final String TABLENAME = "VIDEO_OF_AGGREGATION";

    /**
     * Properties of entity VideoOfAggregation. Each ordinal is the column's position in createTable, its
     * cursor offset in readEntity, and one less than its bind index.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Primitive int at ordinal 1, so api binds unconditionally at parameter 2 into a NOT NULL
         * column.
         */
        public final static Property Api = new Property(1, int.class, "api", false, "API");
        public final static Property Mid = new Property(2, String.class, "mid", false, "MID");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        /**
         * KEY, like TYPE and DATE further down, is used as a column name and works because
         * createTable quotes every identifier.
         */
        public final static Property Key = new Property(4, String.class, "key", false, "KEY");
        public final static Property Site = new Property(5, String.class, "site", false, "SITE");
        /**
         * size and duration are also primitive ints and are never written as NULL.
         */
        public final static Property Size = new Property(6, int.class, "size", false, "SIZE");
        public final static Property Type = new Property(7, String.class, "type", false, "TYPE");
        public final static Property Url = new Property(8, String.class, "url", false, "URL");
        public final static Property Image = new Property(9, String.class, "image", false, "IMAGE");
        public final static Property Date = new Property(10, String.class, "date", false, "DATE");
        public final static Property Duration = new Property(11, int.class, "duration", false, "DURATION");
        public final static Property Language = new Property(12, String.class, "language", false, "LANGUAGE");
        /**
         * Ordinal 13 is the last, making fourteen columns and putting region at bind parameter 14.
         */
        public final static Property Region = new Property(13, String.class, "region", false, "REGION");
    }

    public VideoOfAggregationDao(DaoConfig config) {
        super(config);
    }

    public VideoOfAggregationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists false makes the CREATE fail on an existing table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // NOT NULL is placed on exactly the three primitive columns, API, SIZE and DURATION. Every
        // text column stays nullable, and _id uses AUTOINCREMENT so that deleted ids are not
        // reused.
        db.execSQL("CREATE TABLE " + constraint + "\"VIDEO_OF_AGGREGATION\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"API\" INTEGER NOT NULL ," + // 1: api
                "\"MID\" TEXT," + // 2: mid
                "\"NAME\" TEXT," + // 3: name
                "\"KEY\" TEXT," + // 4: key
                "\"SITE\" TEXT," + // 5: site
                "\"SIZE\" INTEGER NOT NULL ," + // 6: size
                "\"TYPE\" TEXT," + // 7: type
                "\"URL\" TEXT," + // 8: url
                "\"IMAGE\" TEXT," + // 9: image
                "\"DATE\" TEXT," + // 10: date
                "\"DURATION\" INTEGER NOT NULL ," + // 11: duration
                "\"LANGUAGE\" TEXT," + // 12: language
                "\"REGION\" TEXT);"); // 13: region
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Fails when the table is absent and ifExists is false.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VIDEO_OF_AGGREGATION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, VideoOfAggregation entity) {
        // Cleared first so a skipped null field binds as NULL rather than the previous entity's
        // value; a null id leaves the key to the database.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Parameter 2 sits between the guarded id and mid binds; if api were skipped, every later
        // parameter would be misaligned.
        stmt.bindLong(2, entity.getApi());
 
        String mid = entity.getMid();
        if (mid != null) {
            stmt.bindString(3, mid);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(5, key);
        }
 
        String site = entity.getSite();
        if (site != null) {
            stmt.bindString(6, site);
        }
        // size has ordinal 6, so it binds at 7; the primitives are bound without a null check
        // because they cannot be null.
        stmt.bindLong(7, entity.getSize());
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(8, type);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(9, url);
        }
 
        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(10, image);
        }
 
        String date = entity.getDate();
        if (date != null) {
            // date is kept as a String and bound as TEXT, not as a number.
            stmt.bindString(11, date);
        }
        // duration at parameter 12 is the last primitive; the two text fields after it are
        // guarded.
        stmt.bindLong(12, entity.getDuration());
 
        String language = entity.getLanguage();
        if (language != null) {
            stmt.bindString(13, language);
        }
 
        String region = entity.getRegion();
        if (region != null) {
            // Parameter 14 is the highest index this statement uses.
            stmt.bindString(14, region);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, VideoOfAggregation entity) {
        // Parameter for parameter the same as the DatabaseStatement overload, for a raw Android
        // statement; both must change together.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Unconditional, like size and duration below, because the field is a primitive int.
        stmt.bindLong(2, entity.getApi());
 
        String mid = entity.getMid();
        if (mid != null) {
            stmt.bindString(3, mid);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(5, key);
        }
 
        String site = entity.getSite();
        if (site != null) {
            stmt.bindString(6, site);
        }
        stmt.bindLong(7, entity.getSize());
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(8, type);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(9, url);
        }
 
        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(10, image);
        }
 
        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(11, date);
        }
        stmt.bindLong(12, entity.getDuration());
 
        String language = entity.getLanguage();
        if (language != null) {
            stmt.bindString(13, language);
        }
 
        String region = entity.getRegion();
        if (region != null) {
            stmt.bindString(14, region);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL _id produces a null key; otherwise the long in the block's first column is
        // returned.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public VideoOfAggregation readEntity(Cursor cursor, int offset) {
        // Column reads run at offset plus ordinal, so with offset 0 size is column 6 and region
        // column 13. The three int columns are read with getInt and no isNull check, because
        // createTable declares them NOT NULL.
        VideoOfAggregation entity = new VideoOfAggregation( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // api
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // mid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // key
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // site
            cursor.getInt(offset + 6), // size
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // type
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // url
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // image
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // date
            cursor.getInt(offset + 11), // duration
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // language
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13) // region
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, VideoOfAggregation entity, int offset) {
        // Refreshes an existing instance in place, overwriting all fourteen fields with the row's
        // values or null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setApi(cursor.getInt(offset + 1));
        entity.setMid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setKey(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSite(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSize(cursor.getInt(offset + 6));
        entity.setType(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setUrl(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setImage(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setDate(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setDuration(cursor.getInt(offset + 11));
        entity.setLanguage(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setRegion(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
    }

    @Override
    protected final Long updateKeyAfterInsert(VideoOfAggregation entity, long rowId) {
        // Writes the rowid that SQLite returned into the entity, since _id is the rowid alias, so
        // later updates and deletes can target the row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(VideoOfAggregation entity) {
        // Returns null for a null entity instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(VideoOfAggregation entity) {
        // Needs a non-null entity; a null id means the row has not been inserted yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true allows update and in-place refresh through the second readEntity.
        return true;
    }

}
