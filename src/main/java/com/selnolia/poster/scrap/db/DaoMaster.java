/*
 * Central greenDAO schema class. SCHEMA_VERSION is handed to the open helper as the SQLite
 * database version, and createAllTables and dropAllTables build or remove every table through the
 * DAO classes. OpenHelper creates all tables on a new database, and DevOpenHelper handles any
 * version change by dropping and recreating everything. The constructor registers each DAO's
 * config, and newSession hands that map to a DaoSession. Adding a table therefore takes an entry
 * in createAllTables, in dropAllTables and in the constructor, and the same 25 DAO classes appear
 * in all three.
 */
package com.selnolia.poster.scrap.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * 数据表升级时，版本号的变化
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * When the version stored in the database file is lower, opening it runs onUpgrade, e.g.
     * stored 38 with code 39 calls onUpgrade(db, 38, 39).
     */
    public static final int SCHEMA_VERSION = 39;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // Called with false from onCreate, where the database has no tables yet, so plain CREATE
        // TABLE is used.
        AggregationDao.createTable(db, ifNotExists);
        AlbumInfoDao.createTable(db, ifNotExists);
        AlbumInfo2Dao.createTable(db, ifNotExists);
        CastInfoDao.createTable(db, ifNotExists);
        CrewInfoDao.createTable(db, ifNotExists);
        DeviceInfoDao.createTable(db, ifNotExists);
        EpisodeInfoDao.createTable(db, ifNotExists);
        GenreInfoDao.createTable(db, ifNotExists);
        GuestStarInfoDao.createTable(db, ifNotExists);
        MovieCollectionDao.createTable(db, ifNotExists);
        MovieInfoDao.createTable(db, ifNotExists);
        PersonInfoDao.createTable(db, ifNotExists);
        SeasonInfoDao.createTable(db, ifNotExists);
        SourceInfoDao.createTable(db, ifNotExists);
        TvShowInfoDao.createTable(db, ifNotExists);
        UserCollectionDao.createTable(db, ifNotExists);
        VideoInfoDao.createTable(db, ifNotExists);
        VideoOfAggregationDao.createTable(db, ifNotExists);
        CustomCategoryDao.createTable(db, ifNotExists);
        CustomCategory2Dao.createTable(db, ifNotExists);
        CustomGenresDao.createTable(db, ifNotExists);
        CustomGenres2Dao.createTable(db, ifNotExists);
        CustomHomeLayoutDao.createTable(db, ifNotExists);
        PadCustomCategoryDao.createTable(db, ifNotExists);
        MatchHistoryDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        // DevOpenHelper passes true so that tables missing from an older schema do not make the
        // drop fail.
        AggregationDao.dropTable(db, ifExists);
        AlbumInfoDao.dropTable(db, ifExists);
        AlbumInfo2Dao.dropTable(db, ifExists);
        CastInfoDao.dropTable(db, ifExists);
        CrewInfoDao.dropTable(db, ifExists);
        DeviceInfoDao.dropTable(db, ifExists);
        EpisodeInfoDao.dropTable(db, ifExists);
        GenreInfoDao.dropTable(db, ifExists);
        GuestStarInfoDao.dropTable(db, ifExists);
        MovieCollectionDao.dropTable(db, ifExists);
        MovieInfoDao.dropTable(db, ifExists);
        PersonInfoDao.dropTable(db, ifExists);
        SeasonInfoDao.dropTable(db, ifExists);
        SourceInfoDao.dropTable(db, ifExists);
        TvShowInfoDao.dropTable(db, ifExists);
        UserCollectionDao.dropTable(db, ifExists);
        VideoInfoDao.dropTable(db, ifExists);
        VideoOfAggregationDao.dropTable(db, ifExists);
        CustomCategoryDao.dropTable(db, ifExists);
        CustomCategory2Dao.dropTable(db, ifExists);
        CustomGenresDao.dropTable(db, ifExists);
        CustomGenres2Dao.dropTable(db, ifExists);
        CustomHomeLayoutDao.dropTable(db, ifExists);
        PadCustomCategoryDao.dropTable(db, ifExists);
        MatchHistoryDao.dropTable(db, ifExists);
    }

    /**
     * Passes SCHEMA_VERSION to the platform helper, which calls onCreate for a new database and
     * onUpgrade for a lower stored version; only onCreate is supplied here.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        /**
         * Ignores both versions: e.g. going from 38 to 39 drops every table listed above and
         * rebuilds them empty, so all stored rows are lost.
         */
        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    /**
     * Uses DevOpenHelper, so any SCHEMA_VERSION increase wipes the data the first time the
     * database is opened afterwards.
     */
    public static DaoSession newDevSession(Context context, String name) {
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    /**
     * Wraps a raw platform database in greenDAO's StandardDatabase so that both constructors share
     * one path.
     */
    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        // Records the schema version; each registerDaoClass after it adds that DAO's config to
        // daoConfigMap, which newSession relies on.
        super(db, SCHEMA_VERSION);
        registerDaoClass(AggregationDao.class);
        registerDaoClass(AlbumInfoDao.class);
        registerDaoClass(AlbumInfo2Dao.class);
        registerDaoClass(CastInfoDao.class);
        registerDaoClass(CrewInfoDao.class);
        registerDaoClass(DeviceInfoDao.class);
        registerDaoClass(EpisodeInfoDao.class);
        registerDaoClass(GenreInfoDao.class);
        registerDaoClass(GuestStarInfoDao.class);
        registerDaoClass(MovieCollectionDao.class);
        registerDaoClass(MovieInfoDao.class);
        registerDaoClass(PersonInfoDao.class);
        registerDaoClass(SeasonInfoDao.class);
        registerDaoClass(SourceInfoDao.class);
        registerDaoClass(TvShowInfoDao.class);
        registerDaoClass(UserCollectionDao.class);
        registerDaoClass(VideoInfoDao.class);
        registerDaoClass(VideoOfAggregationDao.class);
        registerDaoClass(CustomCategoryDao.class);
        registerDaoClass(CustomCategory2Dao.class);
        registerDaoClass(CustomGenresDao.class);
        registerDaoClass(CustomGenres2Dao.class);
        registerDaoClass(CustomHomeLayoutDao.class);
        registerDaoClass(PadCustomCategoryDao.class);
        registerDaoClass(MatchHistoryDao.class);
    }

    @Override
    public DaoSession newSession() {
        // Session scope caches loaded entities inside this session, so loading the same row twice
        // returns the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        // Lets the caller choose the scope, e.g. IdentityScopeType.None to turn off the cache.
        return new DaoSession(db, type, daoConfigMap);
    }

}
