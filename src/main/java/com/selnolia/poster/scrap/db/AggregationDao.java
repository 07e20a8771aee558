/*
 * Maps Aggregation objects to the AGGREGATION table through greenDAO. createTable and dropTable
 * manage the schema. Each bindValues writes an entity into a prepared statement's numbered slots,
 * and the readEntity methods rebuild an entity from a cursor row. The column order in Properties,
 * the CREATE statement, the bind indexes and the cursor offsets must stay in step; changing one
 * without the others shifts values into the wrong columns. Keys come from the autoincrement _id
 * column and are copied back into the entity after an insert.
 */
package com.selnolia.poster.scrap.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.selnolia.poster.scrap.aggregation.Aggregation;

import app.database.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "AGGREGATION".
 */
public class AggregationDao extends AbstractDao<Aggregation, Long> {

    /**
     * The same name is spelled out by hand inside createTable and dropTable. Renaming the table
     * means changing all three.
     */
    public static final String TABLENAME = "AGGREGATION";

    /**
     * Properties of entity Aggregation. Each ordinal is the column's position in createTable, its
     * cursor offset in readEntity, and one less than its bind index.
     */
    public static class Properties {
        /**
         * The only property flagged as the primary key. It maps to the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ParentId = new Property(1, long.class, "parentId", false, "PARENT_ID");
        public final static Property CollectionId = new Property(2, long.class, "collectionId", false, "COLLECTION_ID");
        /**
         * SQLite has no boolean type, so this is stored as INTEGER 0 or 1 and converted in
         * bindValues and readEntity.
         */
        public final static Property CollectionCustomSort = new Property(3, boolean.class, "collectionCustomSort", false, "COLLECTION_CUSTOM_SORT");
        public final static Property CustomSerialNumber = new Property(4, long.class, "customSerialNumber", false, "CUSTOM_SERIAL_NUMBER");
        /**
         * A boxed Long, unlike parentId and collectionId. The column may therefore be NULL, and a
         * NULL reads back as null.
         */
        public final static Property AggregationId = new Property(5, Long.class, "aggregationId", false, "AGGREGATION_ID");
        public final static Property Type = new Property(6, int.class, "type", false, "TYPE");
        public final static Property PosterPath = new Property(7, String.class, "posterPath", false, "POSTER_PATH");
        public final static Property BackdropPath = new Property(8, String.class, "backdropPath", false, "BACKDROP_PATH");
        public final static Property Favor = new Property(9, boolean.class, "favor", false, "FAVOR");
        public final static Property Lock = new Property(10, int.class, "lock", false, "LOCK");
    }

    public AggregationDao(DaoConfig config) {
        super(config);
    }

    public AggregationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true, calling this on a database that already has the table does
        // nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"AGGREGATION\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"PARENT_ID\" INTEGER NOT NULL ," + // 1: parentId
                "\"COLLECTION_ID\" INTEGER NOT NULL ," + // 2: collectionId
                "\"COLLECTION_CUSTOM_SORT\" INTEGER NOT NULL ," + // 3: collectionCustomSort
                "\"CUSTOM_SERIAL_NUMBER\" INTEGER NOT NULL ," + // 4: customSerialNumber
                "\"AGGREGATION_ID\" INTEGER," + // 5: aggregationId
                "\"TYPE\" INTEGER NOT NULL ," + // 6: type
                "\"POSTER_PATH\" TEXT," + // 7: posterPath
                "\"BACKDROP_PATH\" TEXT," + // 8: backdropPath
                "\"FAVOR\" INTEGER NOT NULL ," + // 9: favor
                "\"LOCK\" INTEGER NOT NULL );"); // 10: lock
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, dropping a table that is not there makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"AGGREGATION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Aggregation entity) {
        // Cleared first so a skipped null field binds as NULL rather than the previous entity's
        // value; a null id leaves the key to the database.
        stmt.clearBindings();
 
        // Slot 1 is bound only when the id is set. With a null id the slot stays NULL, and SQLite
        // assigns the next rowid to the INTEGER PRIMARY KEY AUTOINCREMENT column.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getParentId());
        stmt.bindLong(3, entity.getCollectionId());
        // true is bound as 1 and false as 0, to match the != 0 test used when reading.
        stmt.bindLong(4, entity.getCollectionCustomSort() ? 1L: 0L);
        stmt.bindLong(5, entity.getCustomSerialNumber());
 
        // A null value leaves slot 6 unbound as NULL, which the nullable AGGREGATION_ID column
        // accepts. The primitive fields around it are always bound.
        Long aggregationId = entity.getAggregationId();
        if (aggregationId != null) {
            stmt.bindLong(6, aggregationId);
        }
        stmt.bindLong(7, entity.getType());
 
        String posterPath = entity.getPosterPath();
        if (posterPath != null) {
            stmt.bindString(8, posterPath);
        }
 
        String backdropPath = entity.getBackdropPath();
        if (backdropPath != null) {
            stmt.bindString(9, backdropPath);
        }
        stmt.bindLong(10, entity.getFavor() ? 1L: 0L);
        // The last of the eleven slots, which matches the eleven columns in createTable.
        stmt.bindLong(11, entity.getLock());
    }

    /**
     * Does the same binding as the DatabaseStatement overload, but for the platform
     * SQLiteStatement. The two overloads must be changed together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Aggregation entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getParentId());
        stmt.bindLong(3, entity.getCollectionId());
        stmt.bindLong(4, entity.getCollectionCustomSort() ? 1L: 0L);
        stmt.bindLong(5, entity.getCustomSerialNumber());
 
        Long aggregationId = entity.getAggregationId();
        if (aggregationId != null) {
            stmt.bindLong(6, aggregationId);
        }
        stmt.bindLong(7, entity.getType());
 
        String posterPath = entity.getPosterPath();
        if (posterPath != null) {
            stmt.bindString(8, posterPath);
        }
 
        String backdropPath = entity.getBackdropPath();
        if (backdropPath != null) {
            stmt.bindString(9, backdropPath);
        }
        stmt.bindLong(10, entity.getFavor() ? 1L: 0L);
        stmt.bindLong(11, entity.getLock());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL key column gives null rather than 0, so a row without a key is not mistaken for
        // id 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Aggregation readEntity(Cursor cursor, int offset) {
        // Each index is added to offset so that an entity can be read from a cursor whose columns
        // start later. For example, with offset 11, _id is read from column 11 and lock from
        // column 21. For the booleans, any non-zero short reads as true.
        Aggregation entity = new Aggregation( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // parentId
            cursor.getLong(offset + 2), // collectionId
            cursor.getShort(offset + 3) != 0, // collectionCustomSort
            cursor.getLong(offset + 4), // customSerialNumber
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // aggregationId
            cursor.getInt(offset + 6), // type
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // posterPath
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // backdropPath
            cursor.getShort(offset + 9) != 0, // favor
            cursor.getInt(offset + 10) // lock
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Aggregation entity, int offset) {
        // Refills an existing object in place, in the same column order as the constructing
        // version. Every field is overwritten, including with null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setParentId(cursor.getLong(offset + 1));
        entity.setCollectionId(cursor.getLong(offset + 2));
        entity.setCollectionCustomSort(cursor.getShort(offset + 3) != 0);
        entity.setCustomSerialNumber(cursor.getLong(offset + 4));
        entity.setAggregationId(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setType(cursor.getInt(offset + 6));
        entity.setPosterPath(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setBackdropPath(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setFavor(cursor.getShort(offset + 9) != 0);
        entity.setLock(cursor.getInt(offset + 10));
    }

    @Override
    protected final Long updateKeyAfterInsert(Aggregation entity, long rowId) {
        // Copies the rowid assigned by the database into the entity, so later updates and deletes
        // can find the row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Aggregation entity) {
        // A null entity yields a null key instead of throwing. hasKey below has no such check.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Aggregation entity) {
        // True once an id is present, whether the caller set it or updateKeyAfterInsert did.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Entities have setters and a stable key, so their rows can be updated in place.
        return true;
    }

}
