/*
 * Keeps the local video library and the user's trakt account in step, in both directions.
 * UpdateTask runs on a Timer or a new thread and, while holding the manager's lock, first calls
 * checkUpdateDate. That method compares the last-activities snapshot stored under KEY with the
 * server's and loads each changed, enabled remote list into a field with a matching need-update
 * flag. syncData then either applies those lists to local database rows, or, for a user push,
 * collects local history and uploads it in batches. markWatched sends a single watched or
 * unwatched change straight to trakt.
 */
package trakt.sync;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.uwetrottmann.trakt5.TraktV2Helper;
import com.uwetrottmann.trakt5.entities.BaseEpisode;
import com.uwetrottmann.trakt5.entities.BaseIds;
import com.uwetrottmann.trakt5.entities.BaseMovie;
import com.uwetrottmann.trakt5.entities.BaseSeason;
import com.uwetrottmann.trakt5.entities.BaseShow;
import com.uwetrottmann.trakt5.entities.EpisodeIds;
import com.uwetrottmann.trakt5.entities.LastActivities;
import com.uwetrottmann.trakt5.entities.MovieIds;
import com.uwetrottmann.trakt5.entities.SearchResult;
import com.uwetrottmann.trakt5.entities.ShowIds;
import com.uwetrottmann.trakt5.entities.SyncEpisode;
import com.uwetrottmann.trakt5.entities.SyncItems;
import com.uwetrottmann.trakt5.entities.SyncMovie;
import com.uwetrottmann.trakt5.enums.IdType;
import com.selnolia.poster.scrap.aggregation.Aggregation;
import com.selnolia.poster.scrap.aggregation.EpisodeInfo;
import com.selnolia.poster.scrap.aggregation.MainVideoInfo;
import com.selnolia.poster.scrap.aggregation.MovieInfo;
import com.selnolia.poster.scrap.aggregation.TvShowInfo;
import com.selnolia.poster.scrap.aggregation.VideoInfo;
import com.selnolia.poster.scrap.bean.AggWatchHistory;
import com.selnolia.poster.scrap.bean.NavigationInfo;
import com.selnolia.poster.scrap.data.AggregationPresenter;
import com.selnolia.poster.scrap.db.AggregationDao;
import com.selnolia.poster.scrap.db.EpisodeInfoDao;
import com.selnolia.poster.scrap.db.MovieInfoDao;
import com.selnolia.poster.scrap.db.TvShowInfoDao;
import com.selnolia.poster.scrap.theater.HomeTheater;
import com.selnolia.poster.scrap.theater.Theater;
import com.selnolia.poster.scrap.theater.TheaterConfig;
import com.selnolia.poster.scrap.tool.Scrap;
import com.selnolia.poster.scrap.tool.ScrapTool;
import com.selnolia.poster.scrap.tool.Utils;

import org.threeten.bp.OffsetDateTime;

import org.threeten.bp.format.DateTimeFormatter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import app.douban.parse.StringUtil;

import org.garrotec.tool.Toolc;
import org.dormebex.bean.AddHistoryBean;
import org.dormebex.bean.GetHistoryBean;
import org.dormebex.bean.PlaybackBean;
import org.dormebex.bean.ProgressBean;
import org.dormebex.bean.TraktMediaBean;

import app.database.DatabaseManager;
import org.dormebex.TraktApi;
import app.util.DataHost;
import app.videoinfo.VideoInfoInsertTool;

/**
 * updateLastActivities and markWatched run on the caller's thread. Checks and syncs run on the
 * Timer thread or on new threads started by push, update and uploadData.
 */
public class TraktSyncManager {
    /**
     * Supplies the SharedPreferences that hold the snapshot, and the isEnable switch that run
     * checks before every check and sync.
     */
    private DataHost settings;
    /**
     * Preference key for the raw last-activities JSON from the server. An empty value makes the
     * next check take the full path and refetch every enabled list.
     */
    public static final String KEY = "trakt_last_activities";
    private Theater theater;
    private TraktApi api;
    private SharedPreferences prefs;
    private AggregationPresenter presenter;
    /**
     * Null whenever no periodic check is scheduled. checkUpdate always cancels the previous timer
     * through close before creating a new one, so each manager has at most one schedule.
     */
    private Timer timer = null;
    private long lastTime = 0;
    /**
     * Built from the trakt library's Gson builder, so LastActivities snapshots parse with the
     * library's own date handling. The log lines create plain Gson instances only for printing.
     */
    private Gson gson = TraktV2Helper.getGsonBuilder().create();
    /**
     * Each flag pairs with a list below: checkUpdateDate sets the flag and fills the list, and
     * syncData reads both. A flag left true from an earlier run has no effect, because
     * checkUpdateDate resets every list to null before fetching.
     */
    private boolean  watchedMoviesNeedUpdate;  //已看电影记录是否需要更新
    private boolean playbackMoviesNeedUpdate;
    private boolean watchedShowsNeedUpdate;
    private boolean playbackEpisodesNeedUpdate;
    /**
     * Remote lists fetched by checkUpdateDate. Null means the list was not fetched in this run or
     * the fetch threw, and syncData skips a null list. Only playbackMovies is cleared again at the
     * end of syncData.
     */
    private List<BaseMovie> watchedMovies;
    private List<ProgressBean> playbackMovies;
    private List<BaseShow> watchedShows;
    private List<ProgressBean> playbackEpisodes;
    public int totalCount;
    /**
     * Besides run and syncData, close also resets this marker to 0 when it cancels a timer.
     */
    public int currentIndex = 0;
    private int retryCount = 0;
    /**
     * Parses the strings from Utils.getUTCTimeStr into OffsetDateTime for watched_at. The pattern
     * needs milliseconds and an offset written as Z or in the form +08:00. A string of any other
     * shape makes parse throw, and markWatched's outer catch absorbs that.
     */
    public DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSXXX");
    private Context context;

    /**
     * Hands the access and refresh tokens saved in TheaterConfig to TraktApi before taking the
     * instance from TraktApi.getApi, so the client starts with the saved login.
     */
    public TraktSyncManager(Context context, DataHost settings, Theater theater) {
        this.context =context;
        this.settings = settings;
        this.theater = theater;
        TraktApi.setTokens(TheaterConfig.getInstance(context).getTraktToken(),TheaterConfig.getInstance(context).getTraktRefreshToken());
        api =  TraktApi.getApi();
        init();
    }

    /**
     * Gets the preferences from settings and builds the presenter that later receives the
     * invalidToken, updateTraktDone, markAsWatched and updateVideoAggregation calls.
     */
    private void init() {
        prefs = this.settings.getSharedPreferences();
        presenter = new AggregationPresenter(theater);
        retryCount =0;
    }

    /**
     * Overwrites the stored snapshot with the server's current one without comparing, so the next
     * scheduled check treats everything up to now as already synced. Nothing happens when no token
     * is stored or there is no network, and an api failure is only printed.
     */
    public void updateLastActivities(){
        if (!StringUtil.isEmpty(TheaterConfig.getInstance().getTraktToken())) {   //有登录
            if (Toolc.isNetConnected(context)){   //有网络
                try {
                    String lastActivities = api.getLastActivities();
                    // Uses the same key string as KEY, so checkUpdateDate reads this value as its
                    // old snapshot.
                    this.prefs.edit().putString("trakt_last_activities", lastActivities).apply();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Clearing the snapshot means that if the run started below does not get through, for example
     * with settings disabled, the next check still takes the full-refetch path.
     */
    public void updateByUser(){
        prefs.edit().putString(KEY, "").apply();
        uploadData();
    }


    /**
     * Cancelling stops further ticks, but a task that is already running finishes its run.
     * currentIndex is reset only when a timer existed.
     */
    public void close() {
        if (timer != null) {
            currentIndex = 0;
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Decides whether syncData has work, and loads the remote lists it will use. A manual run, or
     * a run with no stored snapshot, stores the new snapshot, fetches every list whose setting is
     * on and returns true. Otherwise the method compares the old and new snapshots section by
     * section, fetches only changed sections whose setting is on, and stores the new snapshot only
     * when something changed. It must run before syncData in the same locked run, because it
     * resets and fills the shared list fields.
     */
    private boolean checkUpdateDate(boolean isManual) {

        // Stays empty if the fetch below throws.
        String newLastActivities = "";
        String oldLastActivities = prefs.getString(KEY, "");
        try {
            newLastActivities = api.getLastActivities();
            // The client may have refreshed its tokens during the call. When its access token is
            // non-empty and either token differs from the static copies in TraktApi, both are
            // copied there and saved in TheaterConfig, so the next start uses them.
            String token = api.getTraktV2().accessToken();
            String refreshToken = api.getTraktV2().refreshToken();
            if (TextUtils.isEmpty(token)==false) {   //token 已经被外部更新
                if (!TextUtils.equals(TraktApi.token, token) || !TextUtils.equals(TraktApi.refreshToken, refreshToken)) {
                    TraktApi.setTokens(token, refreshToken);
                    TheaterConfig.getInstance().setTraktToken(token);
                    TheaterConfig.getInstance().setTraktRefreshToken(refreshToken);
                }
            }
            Log.i("zxs","checkUpdateDate: 获取最近更新时间");
            // Status strings are acted on only in scheduled runs. A manual run goes on to store
            // the answer and fetch the lists even when the server replied with one of them.
            if (!isManual)
            {
                // A 502 answer ends this run without touching the stored snapshot, so the next
                // tick compares against the same old data.
                if ("502".equals(newLastActivities)) {
                        return false;
                } else if ("401".equals(newLastActivities) || "403".equals(newLastActivities)) {  //token无效或无权访问当前api
                    // On 401 or 403 both saved tokens are cleared and the timer is cancelled, so
                    // no further ticks run. The presenter is then told the login is invalid, and
                    // the run ends with no sync.
                    TheaterConfig.getInstance().setTraktRefreshToken("");
                    TheaterConfig.getInstance().setTraktToken("");
                    close();
                    presenter.invalidToken();
                    retryCount = 0;
                    return false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

            // If the fetch or the token step threw, whatever was fetched is stored as the
            // snapshot; that is an empty string when the fetch itself failed. The method then
            // continues with the old value already held in oldLastActivities.
            this.prefs.edit().putString(KEY, newLastActivities).apply();
        }
        LastActivities oldLastActivitiesBean = null;
        LastActivities newLastActivitiesBean = null;
        // Clearing every list means syncData skips any section not fetched in this run, even if
        // its flag is still true from before.
        watchedMovies = null;
        playbackMovies = null;
        watchedShows = null;
        playbackEpisodes = null;

        try {
            // A manual run, or a missing stored snapshot, takes the full path: store the new
            // snapshot and fetch each list whose setting is on. A failed fetch leaves that list
            // null.
            if (TextUtils.isEmpty(oldLastActivities) || isManual==true) {   //本地没有数据或者手动更新
                this.prefs.edit().putString(KEY, newLastActivities).apply();
                // Watched movies and watched shows both follow getIsUpdateWatched. Playback movies
                // and playback episodes both follow getIsUpdateHistory.
                watchedMoviesNeedUpdate= TheaterConfig.getInstance().getIsUpdateWatched();
                Log.i("zxs","checkUpdateDate: needUpdateWatchMovies = " + watchedMoviesNeedUpdate );
                if (watchedMoviesNeedUpdate)
                {
                    try {
                        watchedMovies = api.getWatchedMoviesList();
                        Log.i("zxs", "checkUpdateDate:mWatchedMoviesList =  " + new Gson().toJson(watchedMovies));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                playbackMoviesNeedUpdate = TheaterConfig.getInstance().getIsUpdateHistory();
                if (playbackMoviesNeedUpdate)
                {
                    try {
                        playbackMovies = api.getPlaybackMovies();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                watchedShowsNeedUpdate = TheaterConfig.getInstance().getIsUpdateWatched();
                if (watchedShowsNeedUpdate)
                {
                    try {
                        watchedShows = api.getWatchedShowList();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                playbackEpisodesNeedUpdate = TheaterConfig.getInstance().getIsUpdateHistory();
                if (playbackEpisodesNeedUpdate) {
                    try {
                        playbackEpisodes = api.getPlaybackEpisodes();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Returns true even when fetches failed. syncData's download path then skips every
                // null list.
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Reached only if storing the snapshot or reading the settings throws. The snapshot is
            // stored and the run ends with no sync.
            this.prefs.edit().putString(KEY, newLastActivities).apply();
            return false;
        }

        try {
            // Each parse and its log lines sit in their own try. A string that is not valid JSON,
            // or a log line reading .all from a null bean, ends only that step and does not end
            // the method.
            oldLastActivitiesBean = gson.fromJson(oldLastActivities, LastActivities.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            newLastActivitiesBean = gson.fromJson(newLastActivities, LastActivities.class);
            Log.i("zxs","checkUpdateDate: oldLastActivitiesBean.all = " + oldLastActivitiesBean.all);
            Log.i("zxs","checkUpdateDate: currentLastActivitiesBean.all = " + newLastActivitiesBean.all);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            boolean hasUpdate = false;

            String watchedOld = "0";
            String watchedNew = "1";
            String pausedOld = "0";
            String pausedNew = "1";

            try {
                // When the overall timestamps match, nothing else is compared and the stored
                // snapshot is left as it is. A null bean throws here and the catch keeps the
                // defaults. The movie lists are then fetched under the unequal defaults, and the
                // episode reads below throw into the outer catch.
                if (oldLastActivitiesBean.all.equals(newLastActivitiesBean.all) ){  //总记录日期相同
                    Log.i("zxs","checkUpdateDate: 远程总记录日期没有改变，无需更新");
                    return false;
                }
                // Timestamps are compared by their string form, so any change in value or in
                // formatting counts as a change.
                watchedOld = oldLastActivitiesBean.movies.watched_at.toString();
                watchedNew = newLastActivitiesBean.movies.watched_at.toString();
                pausedOld = oldLastActivitiesBean.movies.paused_at.toString();
                pausedNew = newLastActivitiesBean.movies.paused_at.toString();
            } catch (Exception e) {   //不需要处理电影部分内容
                e.printStackTrace();
            }
            // A changed movie watched time triggers a refetch only when watched syncing is on.
            // With the setting off, the change is ignored, and unless another section changed the
            // snapshot is not stored.
            if (!watchedOld.equals(watchedNew) && TheaterConfig.getInstance().getIsUpdateWatched()) {
                hasUpdate = true;
                Log.i("zxs","checkUpdateDate: 已看完记录改变");
                watchedMoviesNeedUpdate = true;
                try {
                    watchedMovies = api.getWatchedMoviesList();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.i("zxs", "checkUpdateDate: mWatchedMoviesList = " + new Gson().toJson(watchedMovies));

            }
            if (!pausedOld.equals(pausedNew) && TheaterConfig.getInstance().getIsUpdateHistory()) {//播放进度改变
                Log.i("zxs","checkUpdateDate: 播放记录改变");
                playbackMoviesNeedUpdate = true;
                try {
                    playbackMovies = api.getPlaybackMovies();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                hasUpdate = true;
            }
            // Unlike the movie reads, these have no inner catch. A missing episodes section or a
            // null bean throws to the outer catch, which stores the new snapshot and returns
            // false, so no sync follows in that run.
            String watchedEpisodeOld = oldLastActivitiesBean.episodes.watched_at.toString();
            String watchedEpisodeNew = newLastActivitiesBean.episodes.watched_at.toString();
            String pausedEpisodeOld = oldLastActivitiesBean.episodes.paused_at.toString();
            String pausedEpisodeNew = newLastActivitiesBean.episodes.paused_at.toString();

            if (!watchedEpisodeOld.equals(watchedEpisodeNew) && TheaterConfig.getInstance().getIsUpdateWatched()) {

                watchedShowsNeedUpdate = true;
                try {
                    watchedShows = api.getWatchedShowList();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                hasUpdate = true;
            }

            if (!pausedEpisodeOld.equals(pausedEpisodeNew) && TheaterConfig.getInstance().getIsUpdateHistory()) {
                playbackEpisodesNeedUpdate = true;
                try {
                    playbackEpisodes = api.getPlaybackEpisodes();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                hasUpdate = true;
            }
            // The new snapshot is stored only when a section was fetched. Otherwise the next check
            // keeps comparing against the older snapshot.
            if (hasUpdate) {
                Log.i("zxs","checkUpdateDate: 需要更新");
                this.prefs.edit().putString(KEY, newLastActivities).apply();
            } else {
                Log.i("zxs","checkUpdateDate: 远程日期没有改变，无需更新");
            }
            return hasUpdate;


        } catch (Exception e) {
            e.printStackTrace();
            // Stores the new snapshot and skips the sync. The next tick compares against this
            // stored value.
            this.prefs.edit().putString(KEY, newLastActivities).apply();
            return false;
        }
    }

    /**
     * Schedules the periodic check: the first run comes after 5000 ms, then one every 60000 ms.
     */
    public void checkUpdate() { //开启同步
        Log.i("zxs","checkUpdate: 开启更新检查");
        checkUpdate(5000, 60000);
    }

    /**
     * Same schedule as checkUpdate, except the first run waits 20000 ms.
     */
    public void checkUpdateDelay() { //开启同步
        Log.i("zxs","checkUpdate: 开启更新检查");
        checkUpdate(20000, 60000);
    }


    /**
     * The first argument is the wait before the first run and the second is the period, both in
     * milliseconds, as Timer.schedule takes them. Scheduled runs are never manual and never
     * upload.
     */
    public void checkUpdate(long delay, long delay1000) {
        close();
        timer = new Timer();
        // Timer.schedule uses a fixed delay measured from when each run actually started, so a run
        // that waits for the lock pushes back the runs after it.
        timer.schedule(new UpdateTask(false,false), delay, delay1000);
    }

    public boolean isEnable() {
        return settings.isEnable();
    }

    /**
     * Starts a manual run that gathers local history and uploads it. checkUpdateDate still fetches
     * the remote lists, but syncData's download path does not run.
     */
    public void push() {
        new Thread(new UpdateTask(true,true)).start();
    }

    /**
     * Runs one check on a new thread, the same kind the timer runs: compare snapshots, then apply
     * any changed remote lists locally.
     */
    public void update() {
        new Thread(new UpdateTask(false,false)).start();
    }

    /**
     * Runs one manual check on a new thread without uploading: every enabled remote list is
     * fetched and applied locally, whatever the snapshot says.
     */
    public void uploadData()
    {

        new Thread(new UpdateTask(true,false)).start();
    }

    /**
     * Turns one local movie into upload data. The collected and watched lists belong to syncData,
     * which sends them in batches after every item is processed. A partly watched movie is instead
     * sent at once as a paused scrobble. Any exception ends the work on this item only.
     */
    private void pushMovieData(TraktApi api, List<AddHistoryBean.MoviesBean> uploadCollectedMovies, List<AddHistoryBean.MoviesBean> uploadWatchedHistoryMovies, Aggregation aggregation, MovieInfo movieInfo) {
        Log.i("zxs","pushMovieData: 上传到trakt服务器" );
        AddHistoryBean.MoviesBean movie = new AddHistoryBean.MoviesBean();
        try {
            movie.setTitle(movieInfo.getTitle());
            movie.setYear(aggregation.getYear());
            TraktMediaBean.IdsBean ids = new TraktMediaBean.IdsBean();
            ids.setImdb(movieInfo.getImdbId());
            ids.setTmdb(movieInfo.getTmdbId());
            movie.setIds(ids);
            // Collection upload does not depend on watch state, so every movie passed in is added
            // when the setting is on.
            if (TheaterConfig.getInstance().getIsUploadCollected()) {
                uploadCollectedMovies.add(movie);
            }
            AggWatchHistory watchHistory = aggregation.getWatchHistory();

            // A watched movie goes into the history batch. Its first matching trakt playback entry
            // is then deleted, using a playback list fetched again for each movie. Otherwise, a
            // saved position above 0 is sent as progress.
            if (watchHistory.isWatched() && TheaterConfig.getInstance().getIsUploadWatched()) {
                uploadWatchedHistoryMovies.add(movie);
                try {
                    List<ProgressBean> playbackMovies = api.getPlaybackMovies();

                    for (ProgressBean playbackMovie : playbackMovies) {    //删除该电影在trakt上的播放记录
                        TraktMediaBean.IdsBean idsBean = playbackMovie.getMovie().getIds();
                        // An entry matches on an equal non-null IMDb id or on an equal TMDB
                        // number. Only the first match is removed.
                        if (((idsBean.getImdb() != null && idsBean.getImdb().equals(movieInfo.getImdbId()))|| idsBean.getTmdb() == movieInfo.getTmdbId()))
                    {
                            api.deleteFromHistory(playbackMovie.getId());
                            break;
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (watchHistory.getPosition() > 0 && TheaterConfig.getInstance().getIsUpdateHistory()) {
                // Progress is a percentage: a position of 1800000 in a duration of 3600000 gives
                // 0.5 × 100 = 50.0. Both values are cast to float first, so this is not integer
                // division. A duration of 0 gives infinity rather than an exception.
                float watchProgress = ((float)watchHistory.getPosition()/(float) watchHistory.getDuration())*100;
                PlaybackBean playbackBean = new PlaybackBean();
                PlaybackBean.PlaybackMovieBean playbackMovieBean = new PlaybackBean.PlaybackMovieBean();
                // Passes -1 in the first id slot, where pushEpisodeData passes the TVDB id.
                TraktMediaBean.MovieBean movieBean = new TraktMediaBean.MovieBean(movieInfo.getTitle(), aggregation.getYear(), new TraktMediaBean.IdsBean(-1, movieInfo.getImdbId(), movieInfo.getTmdbId()));
                playbackMovieBean.setMovie(movieBean);
                playbackMovieBean.setProgress(watchProgress);
                playbackBean.setPlaybackMovieBean(playbackMovieBean);

                try {
                    // A failed scrobble is logged and skipped, with no retry.
                    api.scrobblePause(playbackBean);
                } catch (Exception e) {
                    Log.i("zxs","upLoadAggregation: 添加播放记录失败");
                    e.printStackTrace();
                }

            }


        } catch (Exception e) {
            e.printStackTrace();
            return;
        }


    }

    /**
     * Episode counterpart of pushMovieData, with the same batching and playback rules. The batch
     * entry carries only ids, with no title or numbers, while the paused scrobble also carries the
     * season, episode number and title.
     */
    private void pushEpisodeData(TraktApi api, List<AddHistoryBean.EpisodesBean> uploadCollectedEpisodes, List<AddHistoryBean.EpisodesBean> uploadWatchedHistoryEpisodes, Aggregation aggregation, EpisodeInfo episodeInfo) {
        Log.i("zxs","pushEpisodeData: 上传到trakt服务器" );
        AddHistoryBean.EpisodesBean episodesBean = new AddHistoryBean.EpisodesBean();
        try {
            TraktMediaBean.IdsBean ids = new TraktMediaBean.IdsBean();
            ids.setImdb(episodeInfo.getImdb());
            ids.setTmdb(episodeInfo.getTmdbId());
            // The TVDB id is narrowed from long to int.
            ids.setTvdb((int) episodeInfo.getTvdbId());
            episodesBean.setIds(ids);
            if (TheaterConfig.getInstance().getIsUploadCollected()) {
                uploadCollectedEpisodes.add(episodesBean);
            }
            AggWatchHistory watchHistory = aggregation.getWatchHistory();
            if (watchHistory.isWatched() && TheaterConfig.getInstance().getIsUploadWatched()) {
                uploadWatchedHistoryEpisodes.add(episodesBean);
                try {
                    List<ProgressBean> playbackEpisodes = api.getPlaybackEpisodes();
                    for (ProgressBean playbackEpisode : playbackEpisodes) {
                        TraktMediaBean.IdsBean idsBean = playbackEpisode.getEpisode().getIds();
                        // Same matching as for movies: an equal non-null IMDb id or an equal TMDB
                        // number, first match only.
                        if ((idsBean.getImdb() != null && idsBean.getImdb().equals(episodeInfo.getImdb()))|| idsBean.getTmdb() == episodeInfo.getTmdbId() )
                        {
                            api.deleteFromHistory(playbackEpisode.getId());
                            break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (watchHistory.getPosition() > 0 && TheaterConfig.getInstance().getIsUpdateHistory()) {
                Log.i("zxs", "upLoadAggregation: watchHistory.getPosition()  = " + watchHistory.getPosition());
                Log.i("zxs", "upLoadAggregation: watchHistory.getDuration()  = " + watchHistory.getDuration());
                // Percentage worked out as in pushMovieData. For example, 600000 of 2400000 gives
                // 25.0.
                float watchProgress = ((float) watchHistory.getPosition() / (float) watchHistory.getDuration()) * 100;

                PlaybackBean playbackBean = new PlaybackBean();
                PlaybackBean.PlaybackEpisodeBean playbackEpisodeBean = new PlaybackBean.PlaybackEpisodeBean();
                TraktMediaBean.EpisodeBean episodeBean = new TraktMediaBean.EpisodeBean();
                episodeBean.setSeason(episodeInfo.getSeasonNumber());
                episodeBean.setNumber(episodeInfo.getEpisodeNumber());
                episodeBean.setTitle(episodeInfo.getName());
                // Reuses the TMDB id already set on the upload ids above.
                TraktMediaBean.IdsBean idsBean = new TraktMediaBean.IdsBean((int) episodeInfo.getTvdbId(), episodeInfo.getImdb(), ids.getTmdb());
                episodeBean.setIds(idsBean);

                playbackEpisodeBean.setEpisode(episodeBean);
                playbackEpisodeBean.setProgress(watchProgress);
                playbackBean.setPlaybackEpisodeBean(playbackEpisodeBean);


                try {
                    api.scrobblePause(playbackBean);
                } catch (Exception e) {
                    Log.i("zxs", "upLoadAggregation: 添加播放记录失败");
                    e.printStackTrace();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends one watched or unwatched change to trakt on the calling thread. Marking watched adds a
     * history entry at videoTimestamp and clears one playback entry. Unmarking removes the first
     * history entry whose time falls within 1000 of the item's last watch time. Containers recurse
     * into their children, and each child call has its own catch, so one failing child does not
     * stop its siblings.
     */
    public void markWatched(long videoTimestamp, Boolean watched, Aggregation aggregation) {
        try {
            switch (aggregation.getType()) {
                case Aggregation.TYPE_MOVIE:
                    MovieInfo movieInfo = (MovieInfo) aggregation.getAggregation();
                    if (watched) {
                        SyncItems syncItems = new SyncItems();
                        SyncMovie syncMovie = new SyncMovie();
                        MovieIds movieIds = new MovieIds();
                        movieIds.tmdb = movieInfo.getTmdbId();
                        movieIds.imdb = movieInfo.getImdbId();
                        syncMovie.id(movieIds);
                        // Converts the local timestamp to a UTC string with Utils.getUTCTimeStr
                        // and parses it with formatter. When the string is null, watched_at is
                        // left unset.
                        String InquiringTime = Utils.getUTCTimeStr(videoTimestamp);

                        if (InquiringTime!=null)
                            syncMovie.watched_at =  OffsetDateTime.parse(InquiringTime,formatter);
                        syncItems.movies(syncMovie);
                        // The history entry is added before the playback cleanup, so a failure in
                        // the cleanup leaves it in place. A failure in this add ends the movie
                        // case through the outer catch.
                        api.addToHistoryV2(syncItems);

                        try {
                            List<ProgressBean> playbackMovies = api.getPlaybackMovies();

                            for (ProgressBean playbackMovie : playbackMovies) {    //删除第一个匹配的播放记录
                                TraktMediaBean.IdsBean idsBean = playbackMovie.getMovie().getIds();

                                // Matches on an equal non-null IMDb id or an equal TMDB number,
                                // and deletes only the first match.
                                if ((idsBean.getImdb() != null && idsBean.getImdb().equals(movieInfo.getImdbId()))|| idsBean.getTmdb() == movieInfo.getTmdbId())
                                {
                                    api.deleteFromHistory(playbackMovie.getId());
                                    break;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else
                    {
                        // Unmarking needs the id of the trakt history entry. It is found by
                        // matching each entry's watched time against the aggregation's last watch
                        // time.
                        long lastWatchTime = aggregation.getLastWatchTime();
                        Log.i("zxs","markWatched: lastWatchTime = " + lastWatchTime);
                        String imdb = movieInfo.getImdbId();
                        List<GetHistoryBean> getHistoryBeans = new ArrayList<>();
                        // With an IMDb id the history is looked up directly. This call has no
                        // inner catch, so a failure ends the whole movie case.
                        if (!TextUtils.isEmpty(imdb))   //有imdb时
                        {
                                getHistoryBeans = api.getHistoryMovies(imdb);
                        } else {   //没有imdb时
                            int tmdbId = movieInfo.getTmdbId();
                            // Without an IMDb id, a TMDB id other than -1 is searched to get the
                            // trakt id, and the history is looked up by that. An empty search
                            // result throws at get(0), and the catch leaves the history list
                            // empty, so nothing is removed.
                            if (tmdbId != -1) {
                                try {
                                    List<SearchResult> results = api.searchMovie(IdType.TMDB, tmdbId + "");
                                    int traktId = results.get(0).movie.ids.trakt;
                                    getHistoryBeans = api.getHistoryMovies(traktId + "");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        for (GetHistoryBean getHistoryBean : getHistoryBeans) {
                            long recordedTime = Utils.UTC2Time(getHistoryBean.getWatched_at());
                            // Times match when they differ by less than 1000, in the units that
                            // Utils.UTC2Time and getLastWatchTime share. For example, 1000500
                            // against 1000000 differ by 500 and match. Only the first match is
                            // removed.
                            if (Math.abs(recordedTime -lastWatchTime) < 1000) {
                                api.removeFromHistory(getHistoryBean.getId());
                                break;
                            }
                        }

                    }
                    break;
                // Collections, shows and seasons all recurse into each child with the same
                // timestamp and flag. Marking a show therefore reaches its episodes through its
                // seasons.
                case Aggregation.TYPE_MOVIE_COLLECTION:
                case Aggregation.TYPE_COLLECTION:
                    List<Aggregation> videoAggregations1 = aggregation.getAggregations();
                    for (Aggregation video1 : videoAggregations1) {
                        markWatched(videoTimestamp, watched, video1);
                    }

                    break;
                case Aggregation.TYPE_TV_SHOW:
                    List<Aggregation> videoAggregations2 = aggregation.getAggregations();
                    for (Aggregation video2 : videoAggregations2) {
                        markWatched(videoTimestamp, watched, video2);
                    }

                    break;
                case Aggregation.TYPE_TV_SEASON:
                    List<Aggregation> videoAggregations3 = aggregation.getAggregations();
                    for (Aggregation video3 : videoAggregations3) {
                        markWatched(videoTimestamp, watched, video3);
                    }

                    break;
                case Aggregation.TYPE_TV_EPISODE:
                    EpisodeInfo episodeInfo = (EpisodeInfo) aggregation.getAggregation();
                    // Episodes from TVMAZE data are skipped entirely, both when marking and when
                    // unmarking.
                    if (episodeInfo.getDataType() == Scrap.DATA_TVMAZE) {   //数据类型为20时不处理
                        return;
                    }
                    if (watched) {
                        SyncEpisode syncEpisode = new SyncEpisode();
                        EpisodeIds ids = new EpisodeIds();
                        // At least one usable id is required, and with none nothing is sent. Each
                        // id is set only when present: a non-empty IMDb string, or a TMDB or TVDB
                        // number above 0.
                        if (!TextUtils.isEmpty(episodeInfo.getImdb()) || episodeInfo.getTmdbId() > 0 || episodeInfo.getTvdbId() > 0) {   //读取的imdb,tmdb,tvdb不为空添加。
                            if (!TextUtils.isEmpty(episodeInfo.getImdb()))
                                ids.imdb = episodeInfo.getImdb();
                            if (episodeInfo.getTmdbId() > 0)
                                ids.tmdb = episodeInfo.getTmdbId();
                            if (episodeInfo.getTvdbId() > 0)
                                ids.tvdb = (int) episodeInfo.getTvdbId();
                            syncEpisode.id(ids);
                            SyncItems syncItems = new SyncItems();
                            String InquiringTime = Utils.getUTCTimeStr(videoTimestamp);
                            if (InquiringTime!=null)
                                syncEpisode.watched_at =  OffsetDateTime.parse(InquiringTime,formatter);
                            syncItems.episodes(syncEpisode);
                            api.addToHistoryV2(syncItems);

                            try {
                                List<ProgressBean> playbackEpisodes = api.getPlaybackEpisodes();
                                for (ProgressBean playbackEpisode : playbackEpisodes) {    //删除播放记录
                                    // Each entry has its own try, so an entry whose ids or IMDb
                                    // value cannot be read is skipped and the scan continues.
                                    try {
                                        TraktMediaBean.IdsBean idsBean = playbackEpisode.getEpisode().getIds();
                                        if (idsBean.getImdb().equals(episodeInfo.getImdb())|| idsBean.getTmdb() == episodeInfo.getTmdbId())
                                        {
                                            api.deleteFromHistory(playbackEpisode.getId());
                                            break;
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    } else {
                        // The history is looked up in this order: the IMDb id directly; else a
                        // TMDB id above 0, searched to a trakt id; else the TVDB id, searched to a
                        // trakt id. Both searches check for an empty result before reading the
                        // first hit.
                        long lastWatchTime = aggregation.getLastWatchTime();
                        String imdb = episodeInfo.getImdb();
                        List<GetHistoryBean> getHistoryBeans = new ArrayList<>();
                        if (!TextUtils.isEmpty(imdb))    //有imdb时
                        {
                                getHistoryBeans = api.getHistoryEpisodes(imdb);
                        } else {    //没有imdb时
                            int tmdbId = episodeInfo.getTmdbId();
                            if (tmdbId > 0) {
                                try {
                                    List<SearchResult> results = api.searchEpisode(IdType.TMDB, tmdbId + "");
                                    if (results.size() > 0) {
                                        int traktId = results.get(0).episode.ids.trakt;
                                        getHistoryBeans = api.getHistoryEpisodes(traktId + "");
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // This branch runs whenever the TMDB id is 0 or below, whatever
                                // the TVDB value is.
                                long tvdbId = episodeInfo.getTvdbId();

                                try {
                                    List<SearchResult> results = api.searchEpisode(IdType.TVDB, tvdbId + "");
                                    if (results.size() > 0) {
                                        int traktId = results.get(0).episode.ids.trakt;
                                        getHistoryBeans = api.getHistoryEpisodes(traktId + "");
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // Same time window as for movies: the first entry within 1000 of the last
                        // watch time is removed.
                        for (GetHistoryBean getHistoryBean : getHistoryBeans) {
                            long recordedTime = Utils.UTC2Time(getHistoryBean.getWatched_at());
                            if (Math.abs(recordedTime -lastWatchTime) < 1000) {
                                api.removeFromHistory(getHistoryBean.getId());
                                break;
                            }
                        }

                    }

                    break;


            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * One sync run, used both as a repeating TimerTask and as a plain Runnable on a new thread.
     * syncData is passed to checkUpdateDate as its manual flag, and upload selects syncData's
     * upload path instead of its download path.
     */
    private class UpdateTask extends TimerTask {

        boolean upload;
        boolean syncData;



        /**
         * The manual flag comes first, then upload. push passes (true, true), uploadData passes
         * (true, false), and update and the timer pass (false, false).
         */
        public UpdateTask(boolean syncData,boolean upload) {
            this.syncData = syncData;
            this.upload = upload;
        }

        @Override
        public void run() {
            // currentIndex serves as a busy marker: 1 while checkUpdateDate runs and 0 otherwise.
            // Runs hold the manager's lock, so a tick that arrives mid-check or mid-sync waits
            // for it to finish, and a disabled setting skips the run entirely.
            synchronized (TraktSyncManager.this) {
                if (currentIndex <= 0&& settings.isEnable()) {
                    currentIndex = 1;
                    if (checkUpdateDate(syncData)){
                        // The marker is cleared before syncData starts; the lock makes a timer tick
                        // during a long sync wait rather than be skipped. syncData clears it again
                        // when it finishes.
                        currentIndex = 0;
                        syncData(upload);
                    }else
                    {
                        currentIndex = 0;
                    }
                }
            }
        }

        /**
         * Either uploads local history (upLoadByUser) or applies the remote lists that
         * checkUpdateDate loaded to local rows. In both cases it then sends the collected batches,
         * stores a fresh snapshot and reports completion. Watched marks found while downloading go
         * into watchedAggregations, with watchedTimes as a parallel list matched index for index.
         * They are applied in one presenter call at the end.
         */
        private void syncData(boolean upLoadByUser) {
            TraktApi api = TraktApi.getApi();
            AddHistoryBean addHistoryBeanCollection = new AddHistoryBean();
            AddHistoryBean addHistoryBeanHistory = new AddHistoryBean();
            List<AddHistoryBean.MoviesBean> uploadCollectedMovies = new ArrayList<>();
            List<AddHistoryBean.EpisodesBean> uploadCollectedEpisodes = new ArrayList<>();
            List<AddHistoryBean.MoviesBean> uploadWatchedHistoryMovies = new ArrayList<>();
            List<AddHistoryBean.EpisodesBean> uploadWatchedHistoryEpisodes = new ArrayList<>();
            List<Aggregation> watchedAggregations = new ArrayList<>();
            List<Long> watchedTimes = new ArrayList<>();
            if (upLoadByUser) {
                List<NavigationInfo.Type> types = Collections.singletonList(NavigationInfo.Type.HISTORY);
                // Asks VideoInfoInsertTool for entries of type HISTORY with content type 106,
                // passing null for the remaining filters.
                int contentType = 106;
                List<MainVideoInfo> mainVideoInfos = VideoInfoInsertTool.getInstance().executeFetchData(types, contentType, null, null, null);
                // With no local history there is nothing to upload, so the run reports done and
                // returns without refreshing the snapshot.
                if (mainVideoInfos.isEmpty()) {
                    Log.i("zxs","没有要上传的记录");
                    presenter.updateTraktDone();
                    return;
                }
                List<Aggregation> aggregationMovies = new ArrayList<>();
                List<Aggregation> aggregationEpisodes = new ArrayList<>();
                for (MainVideoInfo mainVideoInfo : mainVideoInfos) {

                    // Each history entry is loaded as a full aggregation and flattened into leaf
                    // movies and episodes. Collections and seasons contribute their children, and
                    // a show contributes its seasons' children.
                    Aggregation aggregation = HomeTheater.getTheater().getDataPresenter().fetchAggregation(mainVideoInfo.getAggregationId());
                    // Types not listed here, such as a single episode, add nothing.
                    switch (aggregation.getType()) {
                        case Aggregation.TYPE_MOVIE:
                            aggregationMovies.add(aggregation);
                            break;
                        case Aggregation.TYPE_MOVIE_COLLECTION:
                            if (aggregation.getAggregations() != null)
                                aggregationMovies.addAll(aggregation.getAggregations());
                            break;
                        case Aggregation.TYPE_TV_SHOW:
                            if (aggregation.getAggregations() != null) {
                                List<Aggregation> seasons = aggregation.getAggregations();
                                for (Aggregation season : seasons) {
                                    if (season.getAggregations() != null)
                                        aggregationEpisodes.addAll(season.getAggregations());
                                }
                            }
                            break;
                        case Aggregation.TYPE_TV_SEASON:
                            if (aggregation.getAggregations() != null)
                                aggregationEpisodes.addAll(aggregation.getAggregations());
                            break;
                        // In a mixed collection, movie children go straight to the movie list. For
                        // any other child, that child's own children are added to the episode
                        // list.
                        case Aggregation.TYPE_COLLECTION:
                            if (aggregation.getAggregations() != null) {
                                for (Aggregation child : aggregation.getAggregations()) {
                                    if (child.getType() == Aggregation.TYPE_MOVIE)
                                        aggregationMovies.add(child);
                                    else if (child.getAggregations() != null)
                                        aggregationEpisodes.addAll(child.getAggregations());
                                }
                            }
                            break;


                    }
                }
                // Each leaf is cast to its info type and handed to the push helpers, which fill
                // the four batch lists and send paused progress as they go.
                for (Aggregation aggregationMovie : aggregationMovies) {
                    MovieInfo movieInfo = (MovieInfo) aggregationMovie.getAggregation();
                    pushMovieData(api, uploadCollectedMovies, uploadWatchedHistoryMovies, aggregationMovie, movieInfo);
                }
                for (Aggregation aggregationEpisode : aggregationEpisodes) {
                    EpisodeInfo episodeInfo = (EpisodeInfo) aggregationEpisode.getAggregation();
                    pushEpisodeData(api, uploadCollectedEpisodes, uploadWatchedHistoryEpisodes, aggregationEpisode, episodeInfo);
                }


            } else {
                // A watched movie needs a non-null entry that has movie ids. Each entry has its
                // own try, so one bad entry does not stop the rest.
                if (watchedMoviesNeedUpdate){
                    if (watchedMovies != null) {
                        Log.i("zxs", "updateAggregation: mWatchedMoviesList = " + watchedMovies.size());
                        for (BaseMovie baseMovie : watchedMovies) {
                            if (baseMovie != null) {
                                try {
                                    if (baseMovie.movie == null)
                                        continue;
                                    BaseIds baseIds = baseMovie.movie.ids;
                                    if (baseIds == null)
                                        continue;
                                    Log.i("zxs", "updateAggregation: 更新看完电影1");
                                    // Local MovieInfo rows are looked up by IMDb id and by TMDB id
                                    // separately, and both result lists are walked.
                                    if (baseIds.imdb != null || baseIds.tmdb != null) {
                                        List<MovieInfo> movieInfos = new ArrayList<>();
                                        if (baseIds.imdb != null) {
                                            movieInfos.addAll(DatabaseManager.getSession().getMovieInfoDao().queryBuilder().where(MovieInfoDao.Properties.ImdbId.eq(baseIds.imdb), MovieInfoDao.Properties.ImdbId.isNotNull()).list());
                                        }
                                        if (baseIds.tmdb != null) {
                                            movieInfos.addAll(DatabaseManager.getSession().getMovieInfoDao().queryBuilder().where(MovieInfoDao.Properties.TmdbId.eq(baseIds.tmdb)).list());
                                        }
                                        for (MovieInfo movieInfo : movieInfos) {
                                            Aggregation aggregation = null;
                                            if (movieInfo != null) {
                                                // Finds the aggregation row whose AggregationId is
                                                // this MovieInfo's id and whose type code is 1. The
                                                // full aggregation is then loaded by that row's id
                                                // through the theater's data presenter.
                                                aggregation = DatabaseManager.getSession().getAggregationDao().queryBuilder().where(AggregationDao.Properties.AggregationId.eq(movieInfo.getId()), AggregationDao.Properties.Type.eq(1)).unique();
                                                if (aggregation != null)
                                                    aggregation = HomeTheater.getTheater().getDataPresenter().fetchAggregation(aggregation.getId());
                                            }

                                            if (aggregation != null) {
                                                Log.i("zxs", "updateAggregation: 找到2 " + aggregation.getName());
                                                AggWatchHistory watchHistory = aggregation.getWatchHistory();
                                                VideoInfo videoInfo = watchHistory.getVideo();

                                                // A movie is marked only if it is not watched
                                                // locally and its local last watch time is older
                                                // than trakt's last_watched_at. A newer local watch
                                                // keeps its state.
                                                if (!watchHistory.isWatched() && (videoInfo.getLastWatchTime() < Utils.UTC2Time(baseMovie.last_watched_at.toString()))) {
                                                    Log.i("zxs", "upLoadAggregation: 标记为已看完  " + aggregation.getName());
                                                    // The time is added right after the aggregation, so
                                                    // the two lists stay aligned for markAsWatched.
                                                    watchedAggregations.add(aggregation);
                                                    watchedTimes.add(Utils.UTC2Time(baseMovie.last_watched_at.toString()));
                                                }


                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Log.e("trakt error","needUpdateWatchMovies: " + e);
                                }
                            }
                        }
                    }
                }

                // One try covers the whole loop, so a failure on one entry stops the remaining
                // playback movies.
                if (playbackMoviesNeedUpdate){
                    if (playbackMovies != null)
                    {

                        try {
                            // A remote pause point is applied only when it is newer than the local
                            // last watch time. Because of that check, when several entries map to
                            // one movie, the one with the latest paused_at wins whatever order
                            // they come in.
                            for (int i = playbackMovies.size() - 1; i >= 0; i--) {    //从后往前逆序更新播放进度
                                ProgressBean playbackMovie = playbackMovies.get(i);
                                TraktMediaBean.IdsBean idsBean = playbackMovie.getMovie().getIds(); //得到电影id
                                String imdb = idsBean.getImdb();
                                int tmdb = idsBean.getTmdb();
                                List<MovieInfo> movieInfos = new ArrayList<>();
                                if (!TextUtils.isEmpty(imdb))
                                    movieInfos.addAll(DatabaseManager.getSession().getMovieInfoDao().queryBuilder().where(MovieInfoDao.Properties.ImdbId.eq(imdb), MovieInfoDao.Properties.ImdbId.isNotNull()).list());
                                // The TMDB lookup runs even when an IMDb id is present. Rows found
                                // by each lookup are visited.
                                movieInfos.addAll(DatabaseManager.getSession().getMovieInfoDao().queryBuilder().where(MovieInfoDao.Properties.TmdbId.eq(tmdb)).list());
                                for (MovieInfo movieInfo : movieInfos) {
                                    Aggregation aggregation1 = null;
                                    if (movieInfo != null) {
                                        aggregation1 = DatabaseManager.getSession().getAggregationDao().queryBuilder().where(AggregationDao.Properties.AggregationId.eq(movieInfo.getId()), AggregationDao.Properties.Type.eq(1)).unique();
                                        if (aggregation1 != null)
                                            aggregation1 = HomeTheater.getTheater().getDataPresenter().fetchAggregation(aggregation1.getId());
                                    }
                                    if (aggregation1 != null) {
                                        Log.i("zxs", "upLoadAggregation: 更新播放进度   " + aggregation1.getName());
                                        float progress = playbackMovie.getProgress();
                                        AggWatchHistory watchHistory = aggregation1.getWatchHistory();
                                        VideoInfo videoInfo = watchHistory.getVideo();
                                        String InquiringTime = playbackMovie.getPaused_at();  //utc时间字符串
                                        if (videoInfo.getLastWatchTime() < Utils.UTC2Time(InquiringTime)) {
                                            videoInfo.setLastWatchTime(Utils.UTC2Time(InquiringTime));
                                            // The play point is the local duration scaled by
                                            // trakt's percentage: 25.0 of a duration of 3600000
                                            // gives 900000. The last watch time is updated too, so
                                            // the next run does not apply the same entry again.
                                            videoInfo.setPlayPoint((int) (watchHistory.getDuration() * (progress / 100)));
                                            DatabaseManager.getSession().getVideoInfoDao().update(videoInfo);
                                            Log.i("zxs", "upLoadAggregation: videoInfo.getPlayPoint() = " + videoInfo.getPlayPoint());
                                            presenter.updateVideoAggregation(videoInfo);
                                        }
                                    }

                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.e("trakt error","needUpdateProgressMovies: " + e);
                        }
                    }

                }


                // Watched shows are matched to local TvShowInfo rows by TVDB and TMDB ids, then
                // down to episodes by season and episode number.
                if (watchedShowsNeedUpdate) {
                    if (watchedShows != null) {
                        for (BaseShow baseShow : watchedShows) {
                            if (baseShow.show != null) {
                                Log.i("zxs", "upLoadAggregation: 更新电视剧观看完成进度");
                                ShowIds ids = baseShow.show.ids;
                                if (ids != null && (ids.tvdb != null || ids.tmdb != null)) {

                                    List<TvShowInfo> tvShowInfos = new ArrayList<>();
                                    if (ids.tvdb != null) {
                                        tvShowInfos.addAll(DatabaseManager.getSession().getTvShowInfoDao().queryBuilder().where(TvShowInfoDao.Properties.TvdbId.eq(ids.tvdb)).list());
                                    }
                                    if (ids.tmdb != null) {
                                        tvShowInfos.addAll(DatabaseManager.getSession().getTvShowInfoDao().queryBuilder().where(TvShowInfoDao.Properties.TmdbId.eq(ids.tmdb)).list());
                                    }
                                    // A show with no local match is skipped.
                                    if (tvShowInfos.isEmpty()) {
                                        continue;
                                    }
                                    for (TvShowInfo tvShowInfo : tvShowInfos) {
                                        Log.i("zxs", "upLoadAggregation: 找到相同电视剧id,name:" + tvShowInfo.getName());
                                        List<BaseSeason> baseSeasons = baseShow.seasons;
                                        if (baseSeasons != null) {
                                            for (BaseSeason baseSeason : baseSeasons) {
                                                if (baseSeason != null) {
                                                    Log.i("zxs", "upLoadAggregation: 找到相同季");
                                                    List<BaseEpisode> baseEpisodes = baseSeason.episodes;
                                                    Log.i("zxs", "upLoadAggregation: 查询剧集" );
                                                    if (baseEpisodes != null) {
                                                        Log.i("zxs", "upLoadAggregation: 剧集不为空" );
                                                        for (BaseEpisode baseEpisode : baseEpisodes) {
                                                            Log.i("zxs", "upLoadAggregation: 匹配剧集");
                                                            // Queries this local show's episodes using trakt's
                                                            // season and episode numbers. The episode number is
                                                            // checked again below before use.
                                                            List<EpisodeInfo> episodeInfos = DatabaseManager.getSession().getEpisodeInfoDao().queryBuilder().where(EpisodeInfoDao.Properties.TvId.eq(tvShowInfo.getId()), EpisodeInfoDao.Properties.EpisodeNumber.eq(baseEpisode.number), EpisodeInfoDao.Properties.SeasonNumber.eq(baseSeason.number)).list();
                                                            for (EpisodeInfo episodeInfo : episodeInfos) {
                                                                Log.i("zxs", "upLoadAggregation: 查询相同季");
                                                                // A null trakt episode number never matches. The
                                                                // loop breaks after the first matching local
                                                                // episode, so each trakt episode marks at most one
                                                                // local episode per show row.
                                                                if (baseEpisode.number != null && episodeInfo.getEpisodeNumber() == baseEpisode.number.intValue()) {

                                                                    try {
                                                                        // Type code 5 selects the episode's aggregation row,
                                                                        // which is then loaded in full. Unlike a movie, an
                                                                        // episode is marked whenever it is not watched
                                                                        // locally, with no comparison of times.
                                                                        Aggregation aggregation = DatabaseManager.getSession().getAggregationDao().queryBuilder().where(AggregationDao.Properties.AggregationId.eq(episodeInfo.getId()), AggregationDao.Properties.Type.eq(5)).unique();
                                                                        if (aggregation != null) {
                                                                            aggregation = HomeTheater.getTheater().getDataPresenter().fetchAggregation(aggregation.getId());
                                                                        }
                                                                        if (aggregation != null) {
                                                                            long inquiringTimeLong = Utils.UTC2Time(baseEpisode.last_watched_at.toString());
                                                                            Log.i("zxs", "upLoadAggregation: 找到相同剧集");
                                                                            AggWatchHistory watchHistory = aggregation.getWatchHistory();
                                                                            if (!watchHistory.isWatched()) {
                                                                                Log.i("zxs", "upLoadAggregation: 标记为已看完  " + aggregation.getName());
                                                                                watchedAggregations.add(aggregation);
                                                                                watchedTimes.add(inquiringTimeLong);
                                                                            }
                                                                        }

                                                                    } catch (Exception e) {
                                                                        e.printStackTrace();
                                                                        Log.e("trakt error","needUpdateWatchEpisodes: " + e);
                                                                    }

                                                                    break;
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }

                    }
                }

                Log.i("zxs", "upLoadAggregation: 更新电视剧播放进度");
                // Paused episodes are matched by the show's ids (IMDb, TMDB above 0, TVDB above
                // 0), then by the season and episode number in the playback entry. Each entry has
                // its own try.
                if (playbackEpisodesNeedUpdate){
                    if (playbackEpisodes != null) {
                        Log.i("zxs", "upLoadAggregation: 有电视剧播放进度");
                        for (ProgressBean mPlaybackEpisode : playbackEpisodes) {
                            try {
                                TraktMediaBean.ShowBean showBean = mPlaybackEpisode.getShow();
                                if (mPlaybackEpisode.getEpisode() != null) {
                                    TraktMediaBean.IdsBean ids = showBean.getIds();
                                    int tmdb = ids.getTmdb();
                                    int tvdb = ids.getTvdb();
                                    String imdb = ids.getImdb();
                                    // At least one show id is required, and an entry with none is
                                    // skipped.
                                    if (tmdb > 0 || tvdb > 0 || !TextUtils.isEmpty(imdb)) {
                                        List<TvShowInfo> tvShowInfos = new ArrayList<>();
                                        if (!TextUtils.isEmpty(imdb))    //有imdb时
                                        {
                                            tvShowInfos.addAll(DatabaseManager.getSession().getTvShowInfoDao().queryBuilder().where(TvShowInfoDao.Properties.Imdb.eq(imdb), TvShowInfoDao.Properties.Imdb.isNotNull()).list());
                                        }
                                        if (tmdb > 0) {
                                            tvShowInfos.addAll(DatabaseManager.getSession().getTvShowInfoDao().queryBuilder().where(TvShowInfoDao.Properties.TmdbId.eq(tmdb)).list());
                                        }
                                        if (tvdb > 0) {
                                            tvShowInfos.addAll(DatabaseManager.getSession().getTvShowInfoDao().queryBuilder().where(TvShowInfoDao.Properties.TvdbId.eq(tvdb)).list());
                                        }
                                        for (TvShowInfo tvShowInfo : tvShowInfos) {
                                            if (tvShowInfo != null) {
                                                List<EpisodeInfo> episodeInfos = DatabaseManager.getSession().getEpisodeInfoDao().queryBuilder().where(EpisodeInfoDao.Properties.TvId.eq(tvShowInfo.getId()),
                                                        EpisodeInfoDao.Properties.SeasonNumber.eq(mPlaybackEpisode.getEpisode().getSeason()),
                                                        EpisodeInfoDao.Properties.EpisodeNumber.eq(mPlaybackEpisode.getEpisode().getNumber())).list();
                                                Log.i("zxs", "episodeInfos.size: " + episodeInfos.size());
                                                for (EpisodeInfo episodeInfo : episodeInfos) {
                                                    Log.i("zxs", "updateAggregation: mPlaybackEpisode.getEpisode().getNumber() = " + mPlaybackEpisode.getEpisode().getNumber());
                                                    Log.i("zxs", "updateAggregation: episodeInfo.getEpisodeNumber() = " + episodeInfo.getEpisodeNumber());

                                                    Aggregation aggregation = DatabaseManager.getSession().getAggregationDao().queryBuilder().where(AggregationDao.Properties.AggregationId.eq(episodeInfo.getId()), AggregationDao.Properties.Type.eq(5)).unique();
                                                    if (aggregation != null) {
                                                        aggregation = HomeTheater.getTheater().getDataPresenter().fetchAggregation(aggregation.getId());
                                                    }
                                                    if (aggregation != null) {
                                                        // ScrapTool.getVideoAggregations gives the episode's
                                                        // video aggregations. Only the first whose local
                                                        // last watch time is older than paused_at is
                                                        // updated, and then the loop breaks.
                                                        List<Aggregation> videolist = ScrapTool.getVideoAggregations(aggregation);
                                                        float progress = mPlaybackEpisode.getProgress();
                                                        for (Aggregation videoItem : videolist) {
                                                            VideoInfo videoInfo = (VideoInfo) videoItem.getAggregation();

                                                            if (videoInfo.getLastWatchTime() < Utils.UTC2Time(mPlaybackEpisode.getPaused_at())) {
                                                                // Uses this video's own duration: progress 40.0 of
                                                                // 2500000 gives 1000000.
                                                                videoInfo.setPlayPoint((int) (videoInfo.getDuration() * (progress / 100)));
                                                                videoInfo.setLastWatchTime(Utils.UTC2Time(mPlaybackEpisode.getPaused_at()));
                                                                Log.i("zxs", "upLoadAggregation: 更新电视剧进度  = " + mPlaybackEpisode.getEpisode().getTitle());
                                                                DatabaseManager.getSession().getVideoInfoDao().update(videoInfo);
                                                                presenter.updateVideoAggregation(videoInfo);
                                                                break;
                                                            }
                                                        }

                                                    }


                                                }
                                            }
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                Log.e("trakt error","needUpdateProgressEpisodes: " + e);
                            }
                        }

                    }
                }
            }
            // Only the playback movie list is cleared here. The other lists stay until the next
            // checkUpdateDate resets them.
            playbackMovies = null;
            addHistoryBeanCollection.setMovies(uploadCollectedMovies);
            addHistoryBeanCollection.setEpisodes(uploadCollectedEpisodes);
            addHistoryBeanHistory.setMovies(uploadWatchedHistoryMovies);
            addHistoryBeanHistory.setEpisodes(uploadWatchedHistoryEpisodes);
            try {
                // Watched marks are applied locally before any upload, with false as the first
                // argument.
                if (!watchedAggregations.isEmpty())
                    presenter.markAsWatched(false, watchedAggregations,watchedTimes);
                // The collection batch and the history batch are each sent in one request, and
                // only when they hold something. A failure in any step here skips the rest of the
                // try.
                if (!uploadCollectedMovies.isEmpty() || !uploadCollectedEpisodes.isEmpty())
                    api.addToCollection(addHistoryBeanCollection);
                if (!uploadWatchedHistoryMovies.isEmpty() || !uploadWatchedHistoryEpisodes.isEmpty())
                    api.addToHistory(addHistoryBeanHistory);


                // The snapshot is refreshed after uploading, so the next check compares against a
                // state that already includes this run's own changes and does not treat them as
                // remote updates. An empty answer leaves the stored snapshot in place.
                String newLastActivities = api.getLastActivities();
                if (!TextUtils.isEmpty(newLastActivities)) { //本地上传trakt完成后更新最近时间
                    prefs.edit().putString(KEY, newLastActivities).apply();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reached after the try whatever happened inside it, so the busy marker is cleared and
            // the presenter is told the run is done.
            currentIndex = 0;
            presenter.updateTraktDone();
        }
    }
}
