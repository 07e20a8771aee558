/*
 * Opens the app's greenDAO database, runs schema migration when the stored version changes or a
 * recovery check asks for it, and hands out DAO sessions. init must run first, because it stores
 * the context and listener that every other method uses. Migration can run on a background thread.
 * The shared upgrading flag and the UpdateListener callbacks report whether it started and when it
 * finished. setWalEnabled can replace the shared DaoMaster and session at runtime.
 */
package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.util.Log;

import com.selnolia.poster.scrap.db.AggregationDao;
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
import com.selnolia.poster.scrap.db.PersonInfoDao;
import com.selnolia.poster.scrap.db.SeasonInfoDao;
import com.selnolia.poster.scrap.db.SourceInfoDao;
import com.selnolia.poster.scrap.db.TvShowInfoDao;
import com.selnolia.poster.scrap.db.UserCollectionDao;
import com.selnolia.poster.scrap.db.VideoInfoDao;
import com.selnolia.poster.scrap.db.VideoOfAggregationDao;

import java.io.File;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;

public class DatabaseManager {

    /**
     * Every helper, the raw recovery connection and the -wal/-shm file paths use this one file
     * name, so they all point at the same database file.
     */
    public static final String daoName = "theater.db";
    /**
     * Set true when a migration starts and false when it ends. init reads it so notNeedUpdate is
     * not sent while a recovery migration is running.
     */
    private static boolean upgrading = false;

    /**
     * db升级通知监听器
     */
    public interface UpdateListener {
        void notNeedUpdate();//不需要升级
        void onStart();//开始升级
        void onStop();//升级完成
    }


    //数据库
    public static class DbHelper extends DaoMaster.OpenHelper {

        /**
         * A null cursor factory is passed, so the helper opens theater.db with default cursors.
         */
        private DbHelper(Context context) {
            super(context, daoName, null);
        }

        /**
         * When a listener exists, onStart fires here and migrate runs on a new thread, so this
         * callback returns before the migration ends. Without a listener, migrate runs inline,
         * inside the getWritableDatabase call that triggered the upgrade.
         */
        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("zxs","onUpgrade: oldVersion = "+oldVersion+"   newVersion = "+newVersion);
            if (newVersion > oldVersion) {
                upgrading  = true;
                Log.i("zxs","run: 数据库开始升级");
                if (listener != null) {
                    listener.onStart();
                }
                if (listener != null){
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                migrate(db);
                            }
                        }).start();
                }else {
                    migrate(db);
                }

            }else {
                upgrading  = false;
                if (listener != null){
                    listener.notNeedUpdate();
                }
            }
        }
    }


    /**
     * db升级，创建table，加入删除table处理
     */
    private static synchronized void migrate(Database db) {
        // The method is synchronized on the class, so the recovery thread in init and the upgrade
        // thread here cannot migrate at the same time. SchemaMigrator gets callbacks that create
        // and drop every table through DaoMaster, plus the list of DAO classes to migrate.
        SchemaMigrator.safeMigrate(context, db, daoName, new SchemaMigrator.MigrationCallback() {
            @Override
            public void onCreateAllTables(Database db, boolean ifNotExists) {
                DaoMaster.createAllTables(db, ifNotExists);
            }

            @Override
            public void onDropAllTables(Database db, boolean ifExists) {
                DaoMaster.dropAllTables(db, ifExists);
            }
        }, AggregationDao.class, CastInfoDao.class, CrewInfoDao.class,
                DeviceInfoDao.class, EpisodeInfoDao.class, GenreInfoDao.class,
                GuestStarInfoDao.class, MovieCollectionDao.class, MovieInfoDao.class,
                PersonInfoDao.class,SeasonInfoDao.class, SourceInfoDao.class,
                TvShowInfoDao.class, UserCollectionDao.class, VideoInfoDao.class,
                MatchHistoryDao.class, VideoOfAggregationDao.class,
                CustomCategoryDao.class, CustomCategory2Dao.class , CustomGenresDao.class
                ,CustomGenres2Dao.class, CustomHomeLayoutDao.class
                ,AlbumInfoDao.class, MainVideoInfoDao.class);
        Log.i("zxs","run: 数据库升级完成");
        // This runs on whichever thread called migrate, so onStop may arrive off the main thread.
        upgrading  = false;
        if (listener != null){
            listener.onStop();
        }

    }


    /**
     * Both fields stay null until init runs.
     */
    private static Context context;
    private static UpdateListener listener;

    private static DaoMaster daoMaster;
    private static DaoSession session;


    /**
     * Order matters here: the optional recovery migration starts first, then the helper opens the
     * database, which may itself trigger onUpgrade, and only then is the shared session built.
     */
    public static void init(Context ctx, UpdateListener l) {
        context = ctx;
        listener = l;
        // When recovery is needed, a separate raw read-write connection (flags 0) is opened by
        // file path on a worker thread. It is migrated there and then closed.
        if (SchemaMigrator.checkAndRecoverIfNeeded(context, daoName)){
            upgrading = true;
            listener.onStart();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    //初始化database
                    SQLiteDatabase database = SQLiteDatabase.openDatabase(context.getDatabasePath(daoName).getAbsolutePath(), null, 0);
                    migrate(new StandardDatabase(database));
                    database.close();
                }
            }).start();
        }
        SQLiteDatabase database = new DbHelper(context).getWritableDatabase();
        // On API 28 and later, write-ahead logging is switched off explicitly for this connection.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
            database.disableWriteAheadLogging();
        }
        daoMaster = new DaoMaster(database);
        session = daoMaster.newSession();
        /**数据库版本*/
        String daoVersion = "68";
        // Example: the schema version is 68 and no recovery migration started, so the listener
        // gets notNeedUpdate. If recovery set upgrading to true, no callback is sent here.
        if (daoVersion.equals(daoMaster.getSchemaVersion()+"")){
            if (listener != null && !upgrading){
                listener.notNeedUpdate();
            };
        }
    }

    /**
     * 设置是否开启wal
     * @param open
     */
    public static void setWalEnabled(boolean open) {
        // Turning WAL on only changes a fresh helper connection and then closes it. Turning it off
        // closes the shared database, deletes the -wal and -shm side files, and rebuilds daoMaster
        // and session on a new connection.
        DbHelper dbHelper = new DbHelper(context);
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        if (open) {
            if (!database.isWriteAheadLoggingEnabled()) {
                database.enableWriteAheadLogging();
            }
            dbHelper.close();
        } else {
            dbHelper.close();
            if (daoMaster != null) {
                daoMaster.getDatabase().close();
            }
            File dbPath = context.getDatabasePath(DatabaseManager.daoName);
            File walFile = new File(dbPath.getPath() + "-wal");
            File shmFile = new File(dbPath.getPath() + "-shm");
            walFile.delete();
            shmFile.delete();

            // The closed helper is reused, so getWritableDatabase opens a new connection to the
            // same file.
            SQLiteDatabase database1 = dbHelper.getWritableDatabase();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
                database1.disableWriteAheadLogging();
            }

            daoMaster = new DaoMaster(database1);
            session = daoMaster.newSession();
        }
    }

    /**
     * Returns null before init and after close.
     */
    public static DaoSession getSession() {
        return session;
    }

    /**
     * Only the session is cleared and dropped. The database connection behind daoMaster stays
     * open.
     */
    public static void close() {
        if (session != null) {
            session.clear();
            session = null;
        }
    }

    /**
     * Each call builds a new helper, connection and DaoMaster. The returned session is not stored,
     * so it is separate from the shared one.
     */
    public static DaoSession getThreadSession(){
        DbHelper dbHelper = new DbHelper(context);
        SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(writableDatabase);
        return daoMaster.newSession();
    }
}
