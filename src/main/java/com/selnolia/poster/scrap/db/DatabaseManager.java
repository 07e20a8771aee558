/*
 * Keeps one process-wide DaoSession over the theater.db file. init() opens the database through
 * DaoHelper, wraps it in a DaoMaster and stores the master's new session in a static field.
 * getSession() hands that session out until close() clears it, and getSession() returns null
 * before init().
 */
package com.selnolia.poster.scrap.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;

import org.greenrobot.greendao.database.Database;

public class DatabaseManager {

    private static DaoSession sSession;
    public static void init(Context context){
        DaoHelper daoHelper = new DaoHelper(context);
        final SQLiteDatabase db = daoHelper.getWritableDatabase();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Turn off write-ahead logging on API 28+
            db.disableWriteAheadLogging();
        }
        DaoMaster master = new DaoMaster(db);
        sSession =master.newSession();
    }

    /**
     * Returns null before init() and after close(), so a caller that keeps the session across
     * close() keeps a session whose caches were already cleared.
     */
    public static DaoSession getSession(){
        return sSession;
    }

    public static void close(){
        // The null check makes a second close(), or a close() without init(), do nothing.
        if(sSession != null){
            sSession.clear();
            sSession = null;
        }
    }

    public static class DaoHelper extends DaoMaster.OpenHelper{
        private DaoHelper(Context context) {
            super(context, "theater.db", null);
        }
        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion){
            // Migration runs only when the schema version rises; an equal or lower new version
            // leaves the tables as they are.
            if(newVersion > oldVersion){
                // The listener lets the migration drop and recreate tables through DaoMaster, and
                // the trailing DAO classes name the tables passed to the migration.
                MigrationHelper.migrate(db, new MigrationHelper.ReCreateAllTableListener() {
                    @Override
                    public void onCreateAllTables(Database db, boolean ifNotExists) {
                        DaoMaster.createAllTables(db, ifNotExists);
                    }

                    @Override
                    public void onDropAllTables(Database db, boolean ifExists) {
                        DaoMaster.dropAllTables(db, ifExists);
                    }
                }, AggregationDao.class, CastInfoDao.class, CrewInfoDao.class, DeviceInfoDao.class,
                        EpisodeInfoDao.class, GenreInfoDao.class, GuestStarInfoDao.class, MovieCollectionDao.class,
                        MovieInfoDao.class, PersonInfoDao.class, SeasonInfoDao.class, SourceInfoDao.class,
                        TvShowInfoDao.class, UserCollectionDao.class, VideoInfoDao.class,
                        MatchHistoryDao.class, VideoOfAggregationDao.class, CustomCategoryDao.class,
                        CustomCategory2Dao.class, CustomGenresDao.class, CustomGenres2Dao.class,
                        CustomHomeLayoutDao.class, AlbumInfoDao.class);

            }
        }
    }
}
