/*
 * Maps CrewInfo objects to rows of the CREW_INFO SQLite table and back, on top of greenDAO's
 * AbstractDao. createTable and dropTable manage the table's schema. Both bindValues overloads
 * write an entity's fields into an insert or update statement. readKey and the two readEntity
 * methods turn cursor rows back into objects. The same fixed order of fourteen columns runs
 * through Properties, the CREATE TABLE text, the bind indexes and the cursor offsets, so adding or
 * moving a column means changing every one of them together.
 */
package com.selnolia.poster.scrap.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.selnolia.poster.scrap.aggregation.CrewInfo;

import app.database.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CREW_INFO".
*/
public class CrewInfoDao extends AbstractDao<CrewInfo, Long> {

    /**
     * Both the CREATE TABLE and DROP TABLE statements below spell this name out as a literal
     * rather than using this constant, so renaming the table means editing all three places.
     */
    public static final String TABLENAME = "CREW_INFO";

    /**
     * Properties of entity CrewInfo, with their column names.
     */
    public static class Properties {
        /**
         * The first argument is the column's position: it equals the cursor offset in readEntity,
         * and it is one less than the 1-based bind index. For example, Name is ordinal 5, is read
         * at offset + 5 and is bound at index 6. Id is the only property flagged as the primary
         * key, mapped to "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ProfilePath = new Property(1, String.class, "profilePath", false, "PROFILE_PATH");
        /**
         * Boolean properties are stored in INTEGER NOT NULL columns as 1 or 0.
         */
        public final static Property Adult = new Property(2, boolean.class, "adult", false, "ADULT");
        public final static Property TmdbId = new Property(3, int.class, "tmdbId", false, "TMDB_ID");
        public final static Property TvdbId = new Property(4, int.class, "tvdbId", false, "TVDB_ID");
        public final static Property Name = new Property(5, String.class, "name", false, "NAME");
        public final static Property CreditId = new Property(6, String.class, "creditId", false, "CREDIT_ID");
        public final static Property Department = new Property(7, String.class, "department", false, "DEPARTMENT");
        public final static Property Gender = new Property(8, int.class, "gender", false, "GENDER");
        public final static Property Job = new Property(9, String.class, "job", false, "JOB");
        public final static Property Load = new Property(10, boolean.class, "load", false, "LOAD");
        public final static Property DataType = new Property(11, int.class, "dataType", false, "DATA_TYPE");
        public final static Property DId = new Property(12, String.class, "dId", false, "D_ID");
        public final static Property Belong = new Property(13, String.class, "belong", false, "BELONG");
    };

    public CrewInfoDao(DaoConfig config) {
        super(config);
    }
    
    public CrewInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set, calling this on a database that already holds the table does
        // nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Object-typed fields become nullable TEXT columns, while primitive fields become NOT NULL
        // columns.
        db.execSQL("CREATE TABLE " + constraint + "\"CREW_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"PROFILE_PATH\" TEXT," + // 1: profilePath
                "\"ADULT\" INTEGER NOT NULL ," + // 2: adult
                "\"TMDB_ID\" INTEGER NOT NULL ," + // 3: tmdbId
                "\"TVDB_ID\" INTEGER NOT NULL ," + // 4: tvdbId
                "\"NAME\" TEXT," + // 5: name
                "\"CREDIT_ID\" TEXT," + // 6: creditId
                "\"DEPARTMENT\" TEXT," + // 7: department
                "\"GENDER\" INTEGER NOT NULL ," + // 8: gender
                "\"JOB\" TEXT," + // 9: job
                "\"LOAD\" INTEGER NOT NULL ," + // 10: load
                "\"DATA_TYPE\" INTEGER NOT NULL ," + // 11: dataType
                "\"D_ID\" TEXT," + // 12: dId
                "\"BELONG\" TEXT);"); // 13: belong
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without ifExists, dropping a table that is not present makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CREW_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CrewInfo entity) {
        // Clearing first matters because the statement is reused. Any parameter skipped below
        // because its value is null would otherwise keep the value from the previous entity,
        // instead of being written as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id is left unbound and so inserted as NULL. The AUTOINCREMENT primary key then
        // makes SQLite assign a new row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String profilePath = entity.getProfilePath();
        if (profilePath != null) {
            stmt.bindString(2, profilePath);
        }
        // The adult and load flags are written as 1 or 0, which readEntity turns back into
        // booleans with a != 0 test.
        stmt.bindLong(3, entity.getAdult() ? 1L: 0L);
        stmt.bindLong(4, entity.getTmdbId());
        stmt.bindLong(5, entity.getTvdbId());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(6, name);
        }
 
        String creditId = entity.getCreditId();
        if (creditId != null) {
            stmt.bindString(7, creditId);
        }
 
        String department = entity.getDepartment();
        if (department != null) {
            stmt.bindString(8, department);
        }
        stmt.bindLong(9, entity.getGender());
 
        String job = entity.getJob();
        if (job != null) {
            stmt.bindString(10, job);
        }
        stmt.bindLong(11, entity.getLoad() ? 1L: 0L);
        stmt.bindLong(12, entity.getDataType());
 
        String dId = entity.getDId();
        if (dId != null) {
            stmt.bindString(13, dId);
        }
 
        String belong = entity.getBelong();
        if (belong != null) {
            stmt.bindString(14, belong);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CrewInfo entity) {
        // Does the same thing as the DatabaseStatement overload, using Android's SQLiteStatement.
        // The two must keep identical index and null handling.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String profilePath = entity.getProfilePath();
        if (profilePath != null) {
            stmt.bindString(2, profilePath);
        }
        stmt.bindLong(3, entity.getAdult() ? 1L: 0L);
        stmt.bindLong(4, entity.getTmdbId());
        stmt.bindLong(5, entity.getTvdbId());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(6, name);
        }
 
        String creditId = entity.getCreditId();
        if (creditId != null) {
            stmt.bindString(7, creditId);
        }
 
        String department = entity.getDepartment();
        if (department != null) {
            stmt.bindString(8, department);
        }
        stmt.bindLong(9, entity.getGender());
 
        String job = entity.getJob();
        if (job != null) {
            stmt.bindString(10, job);
        }
        stmt.bindLong(11, entity.getLoad() ? 1L: 0L);
        stmt.bindLong(12, entity.getDataType());
 
        String dId = entity.getDId();
        if (dId != null) {
            stmt.bindString(13, dId);
        }
 
        String belong = entity.getBelong();
        if (belong != null) {
            stmt.bindString(14, belong);
        }
    }

    @Override
    protected final Long updateKeyAfterInsert(CrewInfo entity, long rowId) {
        // Writes the row id that SQLite assigned back into the entity, so that a later update or
        // delete of the same object finds its row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(CrewInfo entity) {
        // Returns null both for a null entity and for an entity that has not been inserted yet.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CrewInfo entity) {
        // Unlike getKey, this reads the entity without a null check, so callers must pass a
        // non-null entity.
        return entity.getId() != null;
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the index of this table's first column in the cursor. In a query where other
        // columns come first, an offset of 3 reads _id from column 3.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Tells AbstractDao that entities of this table may be updated in place.
        return true;
    }
    
    @Override
    public CrewInfo readEntity(Cursor cursor, int offset) {
        // The constructor arguments must follow the column order. Nullable TEXT columns and the id
        // become null when the cell is NULL.
        CrewInfo entity = new CrewInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // profilePath
            cursor.getShort(offset + 2) != 0, // adult
            cursor.getInt(offset + 3), // tmdbId
            cursor.getInt(offset + 4), // tvdbId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // name
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // creditId
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // department
            cursor.getInt(offset + 8), // gender
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // job
            cursor.getShort(offset + 10) != 0, // load
            cursor.getInt(offset + 11), // dataType
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // dId
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13) // belong
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, CrewInfo entity, int offset) {
        // Refreshes an existing object from the cursor instead of allocating a new one, using the
        // same offsets and null rules as the constructor form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setProfilePath(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAdult(cursor.getShort(offset + 2) != 0);
        entity.setTmdbId(cursor.getInt(offset + 3));
        entity.setTvdbId(cursor.getInt(offset + 4));
        entity.setName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCreditId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDepartment(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setGender(cursor.getInt(offset + 8));
        entity.setJob(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setLoad(cursor.getShort(offset + 10) != 0);
        entity.setDataType(cursor.getInt(offset + 11));
        entity.setDId(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setBelong(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
     }

}
