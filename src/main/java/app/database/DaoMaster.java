/*
 * Defines schema version 68 of the greenDAO database and the entry points that open it. The static
 * create and drop methods run table DDL through each entity DAO. The abstract OpenHelper runs the
 * create path when Android first creates the file, and DevOpenHelper answers any version increase
 * by dropping and recreating every table. A DaoMaster registers one config per DAO class in its
 * inherited daoConfigMap, and each newSession call hands that map to a fresh DaoSession, which
 * expects every class registered here.
 */
package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.selnolia.poster.scrap.db.AggregationDao;
import com.selnolia.poster.scrap.db.AlbumInfo2Dao;
import com.selnolia.poster.scrap.db.AlbumInfoDao;
import com.selnolia.poster.scrap.db.CastInfoDao;
import com.selnolia.poster.scrap.db.CrewInfoDao;
import com.selnolia.poster.scrap.db.CustomCategory2Dao;
import com.selnolia.poster.scrap.db.CustomCategoryDao;
import com.selnolia.poster.scrap.db.CustomGenres2Dao;
import com.selnolia.poster.scrap.db.CustomGenresDao;
import com.selnolia.poster.scrap.db.CustomHomeLayoutDao;
import com.selnolia.poster.scrap.db.DeviceInfoDao;
import com.selnolia.poster.scrap.db.EpisodeInfoDao;
import com.selnolia.poster.scrap.db.GenreInfoDao;
import com.selnolia.poster.scrap.db.GuestStarInfoDao;
import com.selnolia.poster.scrap.db.MainVideoInfoDao;
import com.selnolia.poster.scrap.db.MatchHistoryDao;
import com.selnolia.poster.scrap.db.MovieCollectionDao;
import com.selnolia.poster.scrap.db.MovieInfoDao;
import com.selnolia.poster.scrap.db.PadCustomCategoryDao;
import com.selnolia.poster.scrap.db.PersonInfoDao;
import com.selnolia.poster.scrap.db.SeasonInfoDao;
import com.selnolia.poster.scrap.db.SourceInfoDao;
import com.selnolia.poster.scrap.db.TvShowInfoDao;
import com.selnolia.poster.scrap.db.UserCollectionDao;
import com.selnolia.poster.scrap.db.VideoInfoDao;
import com.selnolia.poster.scrap.db.VideoOfAggregationDao;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 68): Creates underlying database table using DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to both the open helper and the base master. Raising it makes Android call onUpgrade
     * on devices whose file holds a lower version. For example, a file at 67 opened with 68 calls
     * onUpgrade(db, 67, 68), which under DevOpenHelper removes all stored rows.
     */
    public static final int SCHEMA_VERSION = 68;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        AggregationDao.createTable(db, ifNotExists);
        AlbumInfoDao.createTable(db, ifNotExists);
        AlbumInfo2Dao.createTable(db, ifNotExists);
        CastInfoDao.createTable(db, ifNotExists);
        CrewInfoDao.createTable(db, ifNotExists);
        DeviceInfoDao.createTable(db, ifNotExists);
        EpisodeInfoDao.createTable(db, ifNotExists);
        GenreInfoDao.createTable(db, ifNotExists);
        GuestStarInfoDao.createTable(db, ifNotExists);
        MainVideoInfoDao.createTable(db, ifNotExists);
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
        AggregationDao.dropTable(db, ifExists);
        AlbumInfoDao.dropTable(db, ifExists);
        AlbumInfo2Dao.dropTable(db, ifExists);
        CastInfoDao.dropTable(db, ifExists);
        CrewInfoDao.dropTable(db, ifExists);
        DeviceInfoDao.dropTable(db, ifExists);
        EpisodeInfoDao.dropTable(db, ifExists);
        GenreInfoDao.dropTable(db, ifExists);
        GuestStarInfoDao.dropTable(db, ifExists);
        MainVideoInfoDao.dropTable(db, ifExists);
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
     * Abstract because only onCreate is implemented; a subclass must supply onUpgrade and so
     * decides whether rows survive a version change.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        /**
         * The cursor factory goes on to the platform helper; the two-argument constructor passes
         * none.
         */
        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        /**
         * Runs only when the database is first created, so no table is expected and ifNotExists is
         * false; a table already present makes the CREATE fail.
         */
        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all tables on upgrade. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        /**
         * oldVersion and newVersion appear only in the log. Any upgrade, one step or many, drops
         * every table with ifExists true and rebuilds them empty through onCreate, so all rows are
         * lost.
         */
        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    /**
     * Wraps a platform SQLiteDatabase in greenDAO's Database interface and delegates to the
     * constructor below.
     */
    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    /**
     * Each registerDaoClass builds a DaoConfig for that DAO and stores it in daoConfigMap keyed by
     * DAO class. DaoSession looks up every key, and an absent one makes its constructor fail.
     */
    public DaoMaster(Database db) {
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
        registerDaoClass(MainVideoInfoDao.class);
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

    /**
     * Session scope means that within one session, loading the same key twice yields the same
     * cached entity object.
     */
    @Override
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    /**
     * Lets the caller choose caching, e.g. IdentityScopeType.None so each load builds a new
     * entity.
     */
    @Override
    public DaoSession newSession(IdentityScopeType cacheScope) {
        return new DaoSession(db, cacheScope, daoConfigMap);
    }

    /**
     * Each call builds a new helper and master. getWritableDb creates the file or runs the
     * drop-all upgrade before the session exists, so a version bump erases data here.
     */
    public static DaoSession newDevSession(Context context, String name){
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }
}
