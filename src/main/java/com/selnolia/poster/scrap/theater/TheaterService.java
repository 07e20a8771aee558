/*
 * Runs the background Android service behind the media library: it waits for the database to be
 * ready, then builds the data presenter, scraper, image manager, server, source watcher, receiver
 * and the two sync managers. It exposes all of these through one binder. The binder's getters read
 * the service's fields directly, so they return null until init has run. Scrape and source
 * callbacks switch source watching on and off, and watching is only started while no scrape is
 * running. A static network probe tests whether the image host returns a decodable image and
 * records in TheaterConfig whether host replacement or a proxy host is needed. Two DataHost
 * adapters give the general and Trakt sync managers their database files, system-property switches
 * and preferences.
 */
package com.selnolia.poster.scrap.theater;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

import com.chaquo.python.Python;
import com.chaquo.python.android.AndroidPlatform;
import com.selnolia.control.center.tool.ElementRegistry;
import com.selnolia.control.center.tool.ElementService;
import com.selnolia.control.center.tool.SelnoliaControlInfo;
import com.selnolia.poster.scrap.aggregation.SourceInfo;
import com.selnolia.poster.scrap.data.DataPresenter;
import com.selnolia.poster.scrap.scrape.match.CertificationManager;
import com.selnolia.poster.scrap.server.TheaterServer;
import com.selnolia.poster.scrap.source.SourcePresenter;
import com.selnolia.poster.scrap.source.SourceWatchPresenter;
import com.selnolia.poster.scrap.tool.ApiUtils;
import com.selnolia.poster.scrap.tool.HomeCustomCategoryTools;
import com.selnolia.poster.scrap.tool.SelnoliaNetStatusTool;

import app.data.AppSettings;
import app.data.SettingsBackup;

import app.database.DatabaseManager;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.douban.parse.DoubanParser;
import app.douban.parse.StringUtil;

import app.localimage.ImageManager;

import org.selmeza.TMDb;

import app.scrape.ScrapePresenter;

import org.garrotec.mvp.Mvp;
import org.garrotec.tool.Toolc;

import app.util.DataHost;
import com.selnolia.sync.SyncManager;

import com.selnolia.custom.cpu.RunTimeTool;

import trakt.sync.TraktSyncManager;

import tvdb2.TvdbApi;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class TheaterService extends Service implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Name, action and version passed together to ElementRegistry.registerElement in init, which
     * makes the service known to the remote-control side.
     */
    public static final String REMOTE_CONTROL_ELEMENT_NAME="SelnoliaPoster";
    public static final String SERVICE_ACTION="com.selnolia.poster.controlService.action";
    public static final int SERVICE_VERSION=2;

    private TheaterConfig config;
    private AppSettings appConfig;
    private DataPresenter dataPresenter;
    private ScrapePresenter scraper;
    private ImageManager imageManager;
    private TheaterServer server;
    private SourceWatchPresenter observeManager;

    private TheaterReceiver theaterReceiver;
    private TraktSyncManager syncTraktManager;
    private SyncManager syncManager;

    /**
     * Created with the service and handed to every presenter, so they all reach shared state
     * through it rather than through the service itself.
     */
    private final TheaterBinder binder=new TheaterBinder();
    /**
     * Static and set only at the end of init; onDestroy uses it to decide whether there are
     * initialized components to tear down.
     */
    public static boolean isInitFinish;


    /**
     * The only host type passed to NetworkProbeTask in this service; any other value makes the
     * probe target the fanart host instead.
     */
    public static  final int TYPE_TMDB_HOST = 0;

    /**
     * Clears the stored TMDb proxy host before the probe thread starts, so a stale value is not
     * used while probing. The fanart replacement flag is also cleared right after the thread
     * starts, and the probe clears it again for the fanart host type.
     */
    public static void checkTmdbAndFanartIp(Context context){
        TheaterConfig.getInstance(context).setTmdbProxyHostIp("");
        Thread thread = new Thread(new NetworkProbeTask(TYPE_TMDB_HOST), "theater-network-probe");
        thread.start();
        TheaterConfig.getInstance().setFanartHostIpNeedReplace("");
    }

    /**
     * Used for both connect and read timeouts, so each probe request can wait up to 10000 ms at
     * each stage.
     */
    private static final int NETWORK_PROBE_TIMEOUT_MS = 10 * 1000;

    // Checks whether the image host is reachable and records whether a proxy host has to be used
    static class NetworkProbeTask implements Runnable{
        int hostType = TYPE_TMDB_HOST;

        public NetworkProbeTask(int hostType) {
            this.hostType = hostType;
        }

        @Override
        public void run() {
            boolean access = false;
            try {
                String language = TheaterConfig.getInstance().getLanguage();
                // Probing only runs for languages starting with "zh" or "th". For other languages
                // the method returns here, so only the resets done in checkTmdbAndFanartIp take
                // effect and the host-replace flag keeps its previous value.
                boolean isZhLan = language.startsWith("zh")|| language.startsWith("th");
                if(!isZhLan){
                    return;
                }
                HttpURLConnection conn = null;
                boolean fourceUseSelnoliaHttpSwitch = TheaterConfig.getInstance().isFourceUseSelnoliaHttpSwitch();
                // With the forced switch on, no direct request is made, so access stays false and
                // the code below treats the image host as unreachable.
                if(!fourceUseSelnoliaHttpSwitch) {
                    String probeUrl = TMDb.sImageUrl;
                    if (hostType != TYPE_TMDB_HOST) {
                        probeUrl = "https://assets.fanart.tv";
                    }
                    try {
                        URL url = new URL(probeUrl);
                        conn = (HttpURLConnection) url.openConnection();
                        conn.setRequestMethod("GET");
                        conn.setConnectTimeout(NETWORK_PROBE_TIMEOUT_MS);
                        conn.setReadTimeout(NETWORK_PROBE_TIMEOUT_MS);

                        conn.connect(); // 连接

                        int responseCode = conn.getResponseCode(); // 获取响应码
                        String contentType = conn.getContentType(); // 获取响应类型

                        // Reachability is judged by whether the response body decodes to a bitmap,
                        // not by the response code, which is only logged.
                        boolean decoded = true;
                        try (InputStream inputStream = conn.getInputStream()) {
                            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                            if (bitmap == null) {
                                decoded = false;
                            }
                            if (bitmap != null) {
                                // The decoded bitmap is only a test result, so it is recycled at
                                // once to free its pixel memory.
                                bitmap.recycle();
                            }
                        }
                        Log.d("NetProbe", "code = " + responseCode + ", type = " + contentType);
                        access = decoded;
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (conn != null) {
                            conn.disconnect();
                        }
                    }
                }
                Log.i("NetProbe","run: 访问成功 "+access+""+(hostType == TYPE_TMDB_HOST ? " tmdb":" fanart"));
                // For the fanart host type, the only effect is clearing the fanart replacement
                // flag; the TMDb proxy logic below is skipped.
                if(hostType != TYPE_TMDB_HOST){
                    TheaterConfig.getInstance().setFanartHostIpNeedReplace("");
                    return;
                }
                // A proxy host is only chosen when the proxy mode is on and the direct image probe
                // failed.
                if(TMDb.sUseProxy && !access) {
                    try{
                        URL url = new URL("http://"+TMDb.sMobileDomain);
                        conn = (HttpURLConnection) url.openConnection();
                        conn.setRequestMethod("GET");
                        conn.setConnectTimeout(NETWORK_PROBE_TIMEOUT_MS);
                        conn.setReadTimeout(NETWORK_PROBE_TIMEOUT_MS);

                        conn.connect();
                        int responseCode = conn.getResponseCode();
                        Log.i("NetProbe", "CheckTmdbAndFanartIpRunnable - run: responseCode = "+responseCode);
                        // Error codes 404, 500 and 502 from the mobile domain select the fixed
                        // fallback host. Any other code, for example 200 or 301, selects the
                        // mobile domain itself.
                        if(responseCode==404 || responseCode==500 || responseCode==502) {
                            TheaterConfig.getInstance().setTmdbProxyHostIp("proxy.vendor.example");
                        }
                        else {
                            TheaterConfig.getInstance().setTmdbProxyHostIp(TMDb.sMobileDomain);
                        }
                    }
                    catch (Exception e) {
                        // A connection failure to the mobile domain is handled the same way as an
                        // error code: the fallback host is stored.
                        TheaterConfig.getInstance().setTmdbProxyHostIp("proxy.vendor.example");
                    }
                    finally {
                        if(conn!=null) {
                            conn.disconnect();
                        }
                    }
                }

                // Stores "needReplace" when the image host could not be reached and an empty
                // string when it could, so readers of the config can tell whether image URLs need
                // a replaced host.
                TheaterConfig.getInstance().setTmdbHostIpNeedReplace(access?"":"needReplace");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Bound to the main looper so that database callbacks, which may arrive on another thread, run
     * init on the main thread.
     */
    private Handler mHandler=new Handler(Looper.getMainLooper());

    /**
     * Set in onDestroy; init checks it so that a database callback arriving after destruction does
     * not rebuild components.
     */
    private boolean destroyed;

    /**
     * Watching is skipped while a scrape runs; onScrapeStop calls this again once scraping ends.
     * dataPresenter, scraper and observeManager must already exist, so this only works after init.
     */
    private void startObserveSources(){
        if(!scraper.isScrapping()) {
            observeManager.observe(dataPresenter.getSources());
        }
    }

    /**
     * Starting Python only once is guarded by Python.isStarted(). Running it on a worker thread
     * keeps the start-up cost off the main thread.
     */
    private void startPY(){
        // 初始化Python环境
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (! Python.isStarted()) {
                    Python.start(new AndroidPlatform(TheaterService.this));
                }
            }
        }).start();
    }

    /**
     * Reads a system property through reflection on android.os.SystemProperties. Any exception or
     * error, such as the class or method being unavailable, makes it return defaultValue.
     */
    public String getProp(String key,String defaultValue){
        try {
            Class c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get",String.class,String.class);
            return (String)(get.invoke(c,key,defaultValue));
        } catch (Exception e) {
            e.printStackTrace();
        }catch (Throwable e){

        }
        return defaultValue;
    }

    /**
     * Runs once the database is ready, posted from the onCreate listener. The order matters:
     * config objects come first because the presenters, image manager and source watcher read
     * them, and every presenter gets the binder whose getters return these fields.
     */
    public void init(){
        if(destroyed)return;
        ApiUtils.checkUpdate(this);
        DoubanParser.init(getApplicationContext());
        config=TheaterConfig.getInstance(this);
        config.registerOnSharedPreferenceChangeListener(this);
        appConfig=new AppSettings(this);
        appConfig.registerOnSharedPreferenceChangeListener(this);

        syncManager=new SyncManager(this,new TheaterSyncAdapter());
        syncManager.resetDatabaseInitTime();
        syncManager.checkUpdate();
        syncTraktManager=new TraktSyncManager(this,new TraktSyncAdapter(), binder);
        syncTraktManager.checkUpdate();

        dataPresenter=new DataPresenter(this,binder);
        scraper=new ScrapePresenter(this,binder);
        imageManager=new ImageManager(this,config);
        server=new TheaterServer(this,binder);

        ElementRegistry.registerElement(this, REMOTE_CONTROL_ELEMENT_NAME, SERVICE_ACTION, SERVICE_VERSION);

        observeManager=new SourceWatchPresenter(this,config);

        theaterReceiver=new TheaterReceiver(this,binder);
        theaterReceiver.registerReceiver();

        // The data presenter is loaded asynchronously, so data may not be available yet when init
        // returns.
        dataPresenter.async().init();
        HomeTheater.setDataPresenter(dataPresenter);
        HomeTheater.setTheater(this, binder);
        TvdbApi.getApi().setLanguage(TheaterConfig.getInstance().getLanguage());

        new Thread(new Runnable() {
            @Override
            public void run() {
                HomeCustomCategoryTools.getInstance().setContext(TheaterService.this,binder).getHomeFilterList();
            }
        }).start();

        // isInitFinish becomes true only after all components above exist, which is what onDestroy
        // relies on to tear them down.
        Mvp.bind(this);
        isInitFinish = true;
        SelnoliaNetStatusTool selnoliaNetStatusTool = new SelnoliaNetStatusTool(this, new SelnoliaNetStatusTool.NetWorkListener() {
            @Override
            public void netWorkConnected(boolean isConnect) {
                // Each time the network comes back, the update check and the image-host probe are
                // repeated so that the proxy and replacement flags follow the new network.
                if(isConnect){
                    ApiUtils.checkUpdate(TheaterService.this);
                    TheaterService.checkTmdbAndFanartIp(TheaterService.this);
                }
            }

            @Override
            public void ethernetConnected(boolean isConnect) {
            }

            @Override
            public void wifiConnected(boolean isConnect) {

            }
        });
        startPY();
    }

    /**
     * auto true starts watching, subject to the scrape check in startObserveSources; false stops
     * all watching at once.
     */
    public void onAutoScan(boolean auto){
        if(auto){
            startObserveSources();
        }else{
            observeManager.stopWatching();
        }
    }

    /**
     * Every bind re-runs the update check and the image-host probe, then returns the shared
     * binder.
     */
    @Override
    public IBinder onBind(Intent intent) {
        ApiUtils.checkUpdate(this);
        checkTmdbAndFanartIp(this);
         return binder;
    }

    @Override
    public void onCreate() {
        isInitFinish = false;
        // On Android 8.0 and later the service is promoted to the foreground with a
        // minimum-importance channel and notification id 2, so the system does not stop it as a
        // background service.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String CHANNEL_ONE_ID = "TheaterService";
            String CHANNEL_ONE_NAME = "mainService";
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ONE_ID, CHANNEL_ONE_NAME, NotificationManager.IMPORTANCE_MIN);
            NotificationManager manager = (NotificationManager) getSystemService(Service.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(notificationChannel);
            Notification notification = new Notification.Builder(getApplicationContext(), CHANNEL_ONE_ID)
                    .build();
            startForeground(2, notification);
        }
        // init is posted from both onStop and notNeedUpdate, so it runs whether or not the
        // database needed an upgrade. onStart does nothing, so nothing is built while an upgrade
        // is in progress.
        DatabaseManager.init(this, new DatabaseManager.UpdateListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onStop() {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        init();
                    }
                });
            }

            @Override
            public void notNeedUpdate() {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        init();
                    }
                });
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyed = true;
        // Components are torn down only if init finished, because before that the presenters,
        // receiver and sync managers are still null.
        if(isInitFinish) {
            Mvp.unBind(this);
            HomeTheater.setDataPresenter(null);
            HomeTheater.setTheater(this, null);
            theaterReceiver.unregisterReceiver();
            observeManager.stopWatching();
            scraper.cancelAll();
            syncManager.close();
            syncTraktManager.close();
        }
        // The config objects are checked for null separately because they can exist before init
        // finishes, for example after a reset in onStartCommand.
        if(config != null) config.unregisterOnSharedPreferenceChangeListener(this);
        TheaterConfig.release();
        if(appConfig != null) appConfig.unregisterOnSharedPreferenceChangeListener(this);
        CertificationManager.release();
        DatabaseManager.close();
    }

    /**
     * Called when a scrape begins: source watching and Trakt sync are both halted so they do not
     * run alongside the scrape.
     */
    public void onScrapeStart(){
        observeManager.stopWatching();//停止所有的监听源
        syncTraktManager.close();
    }

    /**
     * Reverses onScrapeStart: watching restarts, and the Trakt sync checks for updates and then
     * runs a user-triggered update.
     */
    public void onScrapeStop(){
        startObserveSources();//开始监听视频源
        syncTraktManager.checkUpdate();
        syncTraktManager.updateByUser();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences ps, String key) {
        // Changes are ignored until appConfig reports it is initialized. After that, every change
        // to either preference set triggers a settings backup.
        if(!appConfig.isInited())return;
        SettingsBackup.getInstance().backup(this);
        // Only the "pdu" key rebuilds the image manager, so the new setting is picked up; any
        // other key just causes a backup.
        if(key != null && key.equals("pdu")){
            imageManager=new ImageManager(this,config);
        }
    }

    /**
     * The source list is refreshed on a worker thread, and only when no source sync or video-info
     * check is already running, so refreshes do not overlap with those tasks.
     */
    public void onSourceConnectionState(SourceInfo source){
        if(!dataPresenter.isSourceSynchronizing() &&
                !dataPresenter.isTbVideoInfoDataChecking()){
            new Thread(new Runnable() {
                @Override
                public void run() {
                    dataPresenter.updateSources();//更新整个源列表
                }
            }).start();
        }
    }

    /**
     * An empty id list does nothing. Otherwise, the videos with those ids are cleared as invalid
     * for the given source.
     */
    public void onSourceScanned(SourceInfo source,ArrayList<Long>videoId){
        if(videoId.size()>0){
            SourcePresenter presenter=new SourcePresenter(binder);
            presenter.clearInvalidVideos(source,videoId);
        }
    }

    public void onSourceVideoChanged(SourceInfo source){
        if(!dataPresenter.isSourceSynchronizing() &&
                !dataPresenter.isTbVideoInfoDataChecking()) {
            // A delayed scan is scheduled only when the source has isScan(3) set and reports a
            // change, and only when no sync or video-info check is running.
            if (source.isScan(3)
                    && source.isChanged()) {
                scraper.delayScan(source);
            }
        }
    }


    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        // Repeats the foreground promotion from onCreate, so the service is also brought to the
        // foreground when it is started.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String CHANNEL_ONE_ID = "TheaterService";
            String CHANNEL_ONE_NAME = "mainService";
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ONE_ID, CHANNEL_ONE_NAME, NotificationManager.IMPORTANCE_MIN);
            NotificationManager manager = (NotificationManager) getSystemService(Service.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(notificationChannel);
            Notification notification = new Notification.Builder(getApplicationContext(), CHANNEL_ONE_ID)
                    .build();
            startForeground(2, notification);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A start intent carrying the boolean extra "reset" rebuilds both config objects from the
        // preferences and re-registers this service as their listener. A null intent or a missing
        // extra leaves them unchanged.
        boolean isPrefReset=intent!=null&&intent.getBooleanExtra("reset",false);
        if(isPrefReset){
            TheaterConfig.release();
            config=TheaterConfig.getInstance(this);
            config.registerOnSharedPreferenceChangeListener(this);
            appConfig=new AppSettings(this);
            appConfig.registerOnSharedPreferenceChangeListener(this);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Cancels pending scans for every source that no longer exists and is not forbidden; forbidden
     * sources are left untouched.
     */
    public void updateSources(){//更新源列表中出现新的无效视频
        ArrayList<SourceInfo>sources=dataPresenter.getSources();
        for(SourceInfo source:sources){
            if(!source.isExist() && !source.isForbidden()){
                scraper.cancelScan(source);
            }
        }
    }

    /**
     * After deletion finishes, watching is restarted, unless a scrape is running;
     * onStartDeletingVideos stopped it earlier.
     */
    public void onCompleteDeleteVideos() {
        startObserveSources();
    }

    public void onSourceCloned(SourceInfo source) {
        startObserveSources();
    }

    public void onSourceDataChanged() {
        startObserveSources();
    }

    public void onStartDeletingVideos() {
        observeManager.stopWatching();
    }


    /**
     * Binder shared with presenters and remote callers. handle passes remote requests to the
     * server, and the getters return the service's current fields, so a replaced image manager is
     * visible at once.
     */
    public final class TheaterBinder extends ElementService.ElementServiceStub implements Theater {
        @Override
        public TheaterConfig getConfig(){
            return config;
        }

        @Override
        public AppSettings getAppConfig(){
            return appConfig;
        }

        @Override
        public Context getContext(){
            return TheaterService.this;
        }

        @Override
        public DataPresenter getDataPresenter(){
            return dataPresenter;
        }

        @Override
        public ScrapePresenter getScraper(){
            return scraper;
        }

        @Override
        public TraktSyncManager getSyncTraktManager(){
            return syncTraktManager;
        }

        @Override
        public SelnoliaControlInfo handle(String data) throws RemoteException {
            return server.serviceHandle(data);
        }

        @Override
        public ImageManager getImageManager(){
            return imageManager;
        }

        /**
         * Resumes the watcher and then re-registers all sources, though registration is skipped if
         * a scrape is in progress.
         */
        @Override
        public void resumeSourceWatching(){
            observeManager.resumeWatching();
            //重新开始监听所有源的视频改变
            startObserveSources();
        }

        /**
         * Blocks for at most maxTime and returns whatever the watcher reports about whether
         * suspension succeeded in that time.
         */
        @Override
        public boolean suspendSourceWatching(long maxTime){
            return observeManager.suspendWatchingAndWait(maxTime);
        }

        @Override
        public void resetImageManager(){
            imageManager=new ImageManager(TheaterService.this,config);
        }

    }

    /**
     * Sync host for the main library: it points the sync manager at the single theater.db file and
     * controls sharing through system properties.
     */
    public class TheaterSyncAdapter implements DataHost {
        @Override
        public List<File> getDatabaseFiles() {
            String base=getApplicationInfo().dataDir;
            // The database lives at <dataDir>/databases/theater.db; it is the only file returned
            // for syncing.
            return Collections.singletonList(new File(base + "/databases/theater.db"));
        }

        /**
         * Closes and reopens the database. Whether or not an upgrade runs, the data presenter
         * reloads and the sync manager's init time is reset, so the restored database is picked
         * up.
         */
        @Override
        public void resetDatabase() {
            DatabaseManager.close();
            DatabaseManager.init(getApplicationContext(), new DatabaseManager.UpdateListener() {
                @Override
                public void onStart() {
                }

                @Override
                public void onStop() {
                    dataPresenter.async().init();
                    syncManager.resetDatabaseInitTime();
                }

                @Override
                public void notNeedUpdate() {
                    dataPresenter.async().init();
                    syncManager.resetDatabaseInitTime();
                }
            });
        }

        @Override
        public String getShareDirectoryUrl() {
            return getProp("persist.selnolia.share.path", "");
        }

        @Override
        public SharedPreferences getSharedPreferences() {
            return config.getSharedPreferences();
        }

        @Override
        public boolean isEnable() {
            // Sharing is on only when the property is exactly "1"; if it is unset, the default "0"
            // keeps sync off.
            return "1".equals(getProp("persist.selnolia.share.switch", "0"));
        }
    }

    /**
     * Trakt sync host: it has no database files and no reset behavior, and its enable check
     * depends on the current runtime state.
     */
    public class TraktSyncAdapter implements DataHost {
        @Override
        public List<File> getDatabaseFiles() {
            return null;
        }

        @Override
        public void resetDatabase() {

        }

        @Override
        public boolean isEnable() {
            // Trakt sync is allowed only when a token is set, the network is connected, the
            // video-play property is "0" (its default when unset) and no scrape is running. The
            // scrape check goes through the binder, so it needs init to have run.
            boolean isScrapping=binder.getScraper().isScrapping();
            String token= TheaterConfig.getInstance().getTraktToken();
            String playVide=RunTimeTool.getSystemProperties("selnolia.play.video","0");
            return !StringUtil.isEmpty(token) && Toolc.isNetConnected(TheaterService.this) &&
                    playVide.equals("0") && !isScrapping;
        }

        @Override
        public String getShareDirectoryUrl() {
            return getProp("persist.selnolia.trakt.sync", "");
        }

        @Override
        public SharedPreferences getSharedPreferences() {
            return config.getSharedPreferences();
        }
    }
}
