/*
 * Maps PersonInfo objects to rows of the PERSON_INFO SQLite table for greenDAO's AbstractDao, with
 * a Long row id as the key. It stores seventeen fields: strings, ints, a boolean kept as 0 or 1,
 * and a double for popularity. Inserts and updates send the fields through bindValues as
 * parameters 1 to 17. Queries rebuild objects with readEntity from cursor columns offset to
 * offset+16, so Properties, createTable, both bindValues and both readEntity methods must list the
 * columns in one order. After an insert, updateKeyAfterInsert writes the generated row id back
 * into the entity.
 */
package com.selnolia.poster.scrap.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.selnolia.poster.scrap.aggregation.PersonInfo;

import app.database.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class PersonInfoDao extends AbstractDao<PersonInfo, Long> {

    /**
     * Kept equal to the literal table name in createTable and dropTable, which do not read this
     * constant.
     */
    public static final String TABLENAME = "PERSON_INFO";

    public PersonInfoDao(DaoConfig config) {
        super(config);
    }

    public PersonInfoDao(DaoConfig dvConfig, DaoSession daoSession) {
        super(dvConfig, daoSession);
    }

    /**
     * With ifExists false, SQLite reports an error if PERSON_INFO is absent; with true the
     * statement does nothing in that case.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PERSON_INFO\"";
        db.execSQL(sql);
    }

    /**
     * Binds the entity's fields to the statement's parameters.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, PersonInfo entity) {
        // Resets every parameter to NULL, so a string skipped below as null is stored as NULL
        // rather than as the value a reused statement held for the previous entity.
        stmt.clearBindings();

        // Each parameter index is one above the Properties ordinal: id is ordinal 0 and binds at
        // 1, personId is ordinal 16 and binds at 17. The SQLiteStatement bindValues binds the same seventeen positions and must
        // be changed together with this method.
        Long id = entity.getId();
        // A null id stays NULL, and SQLite then picks the next AUTOINCREMENT id for the new row.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String profilePath = entity.getProfilePath();
        if (profilePath != null) {
            stmt.bindString(2, profilePath);
        }
        // adult true binds 1 and false binds 0; readEntity reads any non-zero value back as true.
        stmt.bindLong(3, entity.getAdult() ? 1L : 0L);
        stmt.bindLong(4, entity.getTmdbId());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }

        String alsoKnownAs = entity.getAlsoKnownAs();
        if (alsoKnownAs != null) {
            stmt.bindString(6, alsoKnownAs);
        }

        String biography = entity.getBiography();
        if (biography != null) {
            stmt.bindString(7, biography);
        }

        String birthday = entity.getBirthDay();
        if (birthday != null) {
            stmt.bindString(8, birthday);
        }

        String deathDay = entity.getDeathDay();
        if (deathDay != null) {
            stmt.bindString(9, deathDay);
        }
        // gender is an int and always bound, so its column is NOT NULL, as are those of tmdbId,
        // popularity and personType.
        stmt.bindLong(10, entity.getGender());

        String homepage = entity.getHomepage();
        if (homepage != null) {
            stmt.bindString(11, homepage);
        }

        String imdbId = entity.getImdbId();
        if (imdbId != null) {
            stmt.bindString(12, imdbId);
        }

        String placeOfBirth = entity.getPlaceOfBirth();
        if (placeOfBirth != null) {
            stmt.bindString(13, placeOfBirth);
        }
        // popularity is the only floating-point field: it binds as a double to the REAL column,
        // and readEntity reads it back with getDouble at column offset + 13.
        stmt.bindDouble(14, entity.getPopularity());
        stmt.bindLong(15, entity.getPersonType());

        String doubanId = entity.getDoubanId();
        if (doubanId != null) {
            stmt.bindString(16, doubanId);
        }

        String personId = entity.getPersonId();
        if (personId != null) {
            stmt.bindString(17, personId);
        }
    }

    /**
     * Binds the entity's fields to the statement's parameters.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, PersonInfo entity) {
        // Same bindings as the DatabaseStatement bindValues, for SQLiteStatement; the positions must stay identical between the
        // two.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String profilePath = entity.getProfilePath();
        if (profilePath != null) {
            stmt.bindString(2, profilePath);
        }
        stmt.bindLong(3, entity.getAdult() ? 1L : 0L);
        stmt.bindLong(4, entity.getTmdbId());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }

        String alsoKnownAs = entity.getAlsoKnownAs();
        if (alsoKnownAs != null) {
            stmt.bindString(6, alsoKnownAs);
        }

        String biography = entity.getBiography();
        if (biography != null) {
            stmt.bindString(7, biography);
        }

        String birthday = entity.getBirthDay();
        if (birthday != null) {
            stmt.bindString(8, birthday);
        }

        String deathDay = entity.getDeathDay();
        if (deathDay != null) {
            stmt.bindString(9, deathDay);
        }
        stmt.bindLong(10, entity.getGender());

        String homepage = entity.getHomepage();
        if (homepage != null) {
            stmt.bindString(11, homepage);
        }

        String imdbId = entity.getImdbId();
        if (imdbId != null) {
            stmt.bindString(12, imdbId);
        }

        String placeOfBirth = entity.getPlaceOfBirth();
        if (placeOfBirth != null) {
            stmt.bindString(13, placeOfBirth);
        }
        stmt.bindDouble(14, entity.getPopularity());
        stmt.bindLong(15, entity.getPersonType());

        String doubanId = entity.getDoubanId();
        if (doubanId != null) {
            stmt.bindString(16, doubanId);
        }

        String personId = entity.getPersonId();
        if (personId != null) {
            stmt.bindString(17, personId);
        }
    }

    @Override
    public PersonInfo readEntity(Cursor cursor, int offset) {
        // offset is where this entity's first column sits in the cursor: offset 0 reads columns 0
        // to 16, and offset 3 reads columns 3 to 19, as when these columns follow others in a
        // joined query. Each string column is checked with isNull so that NULL becomes null, while
        // primitive columns are read directly.
        PersonInfo entity = new PersonInfo( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // profilePath
                cursor.getShort(offset + 2) != 0, // adult
                cursor.getInt(offset + 3), // tmdbId
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // name
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // alsoKnownAs
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // biography
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // birthDay
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // deathDay
                cursor.getInt(offset + 9), // gender
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // homepage
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // imdbId
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // placeOfBirth
                cursor.getDouble(offset + 13), // popularity
                cursor.getInt(offset + 14), // personType
                cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // doubanId
                cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16) // personId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, PersonInfo entity, int offset) {
        // Overwrites every field of an existing entity from the same columns and offset rule as
        // the other readEntity, instead of creating a new object.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setProfilePath(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAdult(cursor.getShort(offset + 2) != 0);
        entity.setTmdbId(cursor.getInt(offset + 3));
        entity.setName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAlsoKnownAs(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setBiography(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setBirthDay(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setDeathDay(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setGender(cursor.getInt(offset + 9));
        entity.setHomepage(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setImdbId(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setPlaceOfBirth(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setPopularity(cursor.getDouble(offset + 13));
        entity.setPersonType(cursor.getInt(offset + 14));
        entity.setDoubanId(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setPersonId(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
    }

    /**
     * Stores the new row id as the entity's key.
     */
    @Override
    protected final Long updateKeyAfterInsert(PersonInfo entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(PersonInfo entity) {
        // Gives null both for a null entity and for one whose id is still null.
        return (entity != null) ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(PersonInfo entity) {
        // Dereferences entity directly, so unlike getKey it needs a non-null argument.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset, without building an entity; NULL gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, a repeat call does nothing when the table already exists; with
        // false, SQLite reports an error in that case.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // NOT NULL is on exactly the five primitive columns (ADULT, TMDB_ID, GENDER, POPULARITY,
        // PERSON_TYPE), which bindValues always binds, while the TEXT columns take NULL for the
        // strings it skips. Column order here follows the Properties ordinals.
        String sql = "CREATE TABLE " + constraint + "\"PERSON_INFO\" ("
                + "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,"
                + "\"PROFILE_PATH\" TEXT," + "\"ADULT\" INTEGER NOT NULL ,"
                + "\"TMDB_ID\" INTEGER NOT NULL ," + "\"NAME\" TEXT,"
                + "\"ALSO_KNOWN_AS\" TEXT," + "\"BIOGRAPHY\" TEXT,"
                + "\"BIRTH_DAY\" TEXT," + "\"DEATH_DAY\" TEXT,"
                + "\"GENDER\" INTEGER NOT NULL ," + "\"HOMEPAGE\" TEXT,"
                + "\"IMDB_ID\" TEXT," + "\"PLACE_OF_BIRTH\" TEXT,"
                + "\"POPULARITY\" REAL NOT NULL ," + "\"PERSON_TYPE\" INTEGER NOT NULL ,"
                + "\"DOUBAN_ID\" TEXT," + "\"PERSON_ID\" TEXT);";
        db.execSQL(sql);
    }

    /**
     * Ordinals run from 0 to 16 with no gaps, one per column, and only Id has the primary-key flag
     * (the fourth argument) set.
     */
    public static class Properties {
        /**
         * The first argument is the column position used by bindValues and readEntity; the last is the
         * column name used in createTable.
         */
        public final static Property Id = new Property(0, Long.class, "id", true,
                "_id");
        public final static Property ProfilePath = new Property(1, String.class,
                "profilePath", false, "PROFILE_PATH");
        public final static Property Adult = new Property(2, boolean.class, "adult",
                false, "ADULT");
        public final static Property TmdbId = new Property(3, int.class, "tmdbId",
                false, "TMDB_ID");
        public final static Property Name = new Property(4, String.class, "name", false,
                "NAME");
        public final static Property AlsoKnownAs = new Property(5, String.class,
                "alsoKnownAs", false, "ALSO_KNOWN_AS");
        public final static Property Biography = new Property(6, String.class,
                "biography", false, "BIOGRAPHY");
        public final static Property BirthDay = new Property(7, String.class, "birthDay",
                false, "BIRTH_DAY");
        public final static Property DeathDay = new Property(8, String.class, "deathDay",
                false, "DEATH_DAY");
        public final static Property Gender = new Property(9, int.class, "gender", false,
                "GENDER");
        public final static Property Homepage = new Property(10, String.class,
                "homepage", false, "HOMEPAGE");
        public final static Property ImdbId = new Property(11, String.class, "imdbId",
                false, "IMDB_ID");
        public final static Property PlaceOfBirth = new Property(12, String.class,
                "placeOfBirth", false, "PLACE_OF_BIRTH");
        /**
         * Declared as double.class, matching the REAL column and the bindDouble and getDouble
         * calls.
         */
        public final static Property Popularity = new Property(13, double.class,
                "popularity", false, "POPULARITY");
        public final static Property PersonType = new Property(14, int.class,
                "personType", false, "PERSON_TYPE");
        public final static Property DoubanId = new Property(15, String.class,
                "doubanId", false, "DOUBAN_ID");
        /**
         * Last column: a new property would take ordinal 17, bind position 18 and cursor column
         * offset + 17.
         */
        public final static Property PersonId = new Property(16, String.class,
                "personId", false, "PERSON_ID");
    }
}
