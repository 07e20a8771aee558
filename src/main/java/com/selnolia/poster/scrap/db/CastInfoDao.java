/*
 * Maps CastInfo objects to rows of the SQLite table CAST_INFO on behalf of greenDAO's AbstractDao,
 * which owns the statements and cursors and calls back into these methods. Writes go through
 * bindValues, which fills a prepared statement's fourteen parameters in the column order that
 * createTable declares; after an insert, updateKeyAfterInsert copies the new row id into the
 * entity. Reads go through readKey and the two readEntity forms, which take columns at the same
 * positions from a cursor. The Properties ordinals, the createTable column list, the bind indexes
 * and the cursor offsets must all change together, or values land in the wrong fields.
 */
package com.selnolia.poster.scrap.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.selnolia.poster.scrap.aggregation.CastInfo;

import app.database.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CAST_INFO".
 */
public class CastInfoDao extends AbstractDao<CastInfo, Long> {

    /**
     * Must match the quoted table name in createTable and dropTable, because those build their SQL
     * from literals rather than from this constant.
     */
    public static final String TABLENAME = "CAST_INFO";

    /**
     * Properties of entity CastInfo. Each ordinal is the column's position in createTable, its
     * cursor offset in readEntity, and one less than its bind index.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ProfilePath = new Property(1, String.class, "profilePath", false, "PROFILE_PATH");
        public final static Property Adult = new Property(2, boolean.class, "adult", false, "ADULT");
        public final static Property TmdbId = new Property(3, int.class, "tmdbId", false, "TMDB_ID");
        public final static Property CastId = new Property(4, int.class, "castId", false, "CAST_ID");
        public final static Property Name = new Property(5, String.class, "name", false, "NAME");
        public final static Property CreditId = new Property(6, String.class, "creditId", false, "CREDIT_ID");
        public final static Property Character = new Property(7, String.class, "character", false, "CHARACTER");
        public final static Property Gender = new Property(8, int.class, "gender", false, "GENDER");
        /**
         * The column is named "_order" rather than after the field, so hand-written SQL must use
         * this Property's column name, not "order".
         */
        public final static Property Order = new Property(9, int.class, "order", false, "_order");
        public final static Property Load = new Property(10, boolean.class, "load", false, "LOAD");
        public final static Property DataType = new Property(11, int.class, "dataType", false, "DATA_TYPE");
        public final static Property DId = new Property(12, String.class, "dId", false, "D_ID");
        public final static Property Belong = new Property(13, String.class, "belong", false, "BELONG");
    }

    public CastInfoDao(DaoConfig config) {
        super(config);
    }

    public CastInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With true, SQLite keeps an existing CAST_INFO unchanged even if its columns differ from
        // the list below, so adding or changing a column needs a separate migration.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Primitive fields get NOT NULL and String fields nullable TEXT; booleans are stored as
        // INTEGER. Declaring _id as INTEGER PRIMARY KEY makes it SQLite's rowid, which is why
        // updateKeyAfterInsert can take the insert's row id as the key.
        db.execSQL("CREATE TABLE " + constraint + "\"CAST_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"PROFILE_PATH\" TEXT," + // 1: profilePath
                "\"ADULT\" INTEGER NOT NULL ," + // 2: adult
                "\"TMDB_ID\" INTEGER NOT NULL ," + // 3: tmdbId
                "\"CAST_ID\" INTEGER NOT NULL ," + // 4: castId
                "\"NAME\" TEXT," + // 5: name
                "\"CREDIT_ID\" TEXT," + // 6: creditId
                "\"CHARACTER\" TEXT," + // 7: character
                "\"GENDER\" INTEGER NOT NULL ," + // 8: gender
                "\"_order\" INTEGER NOT NULL ," + // 9: order
                "\"LOAD\" INTEGER NOT NULL ," + // 10: load
                "\"DATA_TYPE\" INTEGER NOT NULL ," + // 11: dataType
                "\"D_ID\" TEXT," + // 12: dId
                "\"BELONG\" TEXT);"); // 13: belong
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, SQLite reports an error when the table is absent; either way the
        // table's rows are gone once it succeeds.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CAST_INFO\"";
        db.execSQL(sql);
    }

    /**
     * This DatabaseStatement form and the SQLiteStatement form below must bind the same values at
     * the same indexes, each being the column position plus one, so _id is 1 and BELONG is 14.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, CastInfo entity) {
        // Cleared first so a skipped null field binds as NULL rather than the previous entity's
        // value; a null id leaves the key to the database.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String profilePath = entity.getProfilePath();
        // A null string is skipped, so for a CastInfo with a null name, index 6 stays NULL and
        // readEntity later restores null.
        if (profilePath != null) {
            stmt.bindString(2, profilePath);
        }
        // Booleans are bound as 1 or 0 and read back with != 0; adult true binds 1 at index 3 and
        // reads back as true.
        stmt.bindLong(3, entity.getAdult() ? 1L: 0L);
        // Primitive int fields are bound on every call, which the NOT NULL columns need; a tmdbId
        // of 0 is stored as 0, not NULL.
        stmt.bindLong(4, entity.getTmdbId());
        stmt.bindLong(5, entity.getCastId());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(6, name);
        }
 
        String creditId = entity.getCreditId();
        if (creditId != null) {
            stmt.bindString(7, creditId);
        }
 
        String character = entity.getCharacter();
        if (character != null) {
            stmt.bindString(8, character);
        }
        stmt.bindLong(9, entity.getGender());
        stmt.bindLong(10, entity.getOrder());
        stmt.bindLong(11, entity.isLoad() ? 1L: 0L);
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

    /**
     * Same mapping as the DatabaseStatement form, for AbstractDao paths that pass Android's
     * SQLiteStatement; keep the two identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CastInfo entity) {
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
        stmt.bindLong(5, entity.getCastId());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(6, name);
        }
 
        String creditId = entity.getCreditId();
        if (creditId != null) {
            stmt.bindString(7, creditId);
        }
 
        String character = entity.getCharacter();
        if (character != null) {
            stmt.bindString(8, character);
        }
        stmt.bindLong(9, entity.getGender());
        stmt.bindLong(10, entity.getOrder());
        stmt.bindLong(11, entity.isLoad() ? 1L: 0L);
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
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the _id column; the isNull check returns null for NULL instead of depending
        // on what getLong gives for NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * offset is the cursor index of this entity's _id column, so rows whose columns start later in
     * a wider result can be read too; with offset 0 BELONG comes from column 13, with offset 5
     * from column 18.
     */
    @Override
    public CastInfo readEntity(Cursor cursor, int offset) {
        CastInfo entity = new CastInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // profilePath
            cursor.getShort(offset + 2) != 0, // adult
            cursor.getInt(offset + 3), // tmdbId
            cursor.getInt(offset + 4), // castId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // name
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // creditId
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // character
            cursor.getInt(offset + 8), // gender
            cursor.getInt(offset + 9), // order
            cursor.getShort(offset + 10) != 0, // load
            cursor.getInt(offset + 11), // dataType
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // dId
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13) // belong
        );
        return entity;
    }

    /**
     * Overwrites every field of an existing CastInfo from the row, at the same offsets as the
     * constructor form, so fields that are NULL in the row become null.
     */
    @Override
    public void readEntity(Cursor cursor, CastInfo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setProfilePath(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAdult(cursor.getShort(offset + 2) != 0);
        entity.setTmdbId(cursor.getInt(offset + 3));
        entity.setCastId(cursor.getInt(offset + 4));
        entity.setName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCreditId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCharacter(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setGender(cursor.getInt(offset + 8));
        entity.setOrder(cursor.getInt(offset + 9));
        entity.setLoad(cursor.getShort(offset + 10) != 0);
        entity.setDataType(cursor.getInt(offset + 11));
        entity.setDId(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setBelong(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
    }

    @Override
    protected final Long updateKeyAfterInsert(CastInfo entity, long rowId) {
        // rowId is the value SQLite assigned to _id; storing it means getKey and hasKey report the
        // new key afterwards.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CastInfo entity) {
        // A null entity yields a null key; hasKey below reads entity.getId() directly, so it needs
        // a non-null argument.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CastInfo entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
