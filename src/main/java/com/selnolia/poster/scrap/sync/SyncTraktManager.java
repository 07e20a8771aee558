/*
 * Keeps a local media library and a Trakt account in step, in both directions. A CheckUploadTask,
 * started by a repeating Timer or on a one-off thread, first calls checkUpdateDate. That method
 * compares the stored last-activities JSON with a fresh copy and preloads the remote watched and
 * playback lists into fields. updateAggregation then walks every local aggregation: it either
 * pushes collection, history and paused progress to Trakt, or pulls remote watched marks and
 * progress into the local database and presenter. currentIndex is shared between threads: it is
 * the busy flag that lets only one task proceed at a time, and it is also the progress counter
 * reported to the presenter. markWatched sends single watched or unwatched changes on its own,
 * recursing through collections, shows and seasons.
 */
package com.selnolia.poster.scrap.sync;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.uwetrottmann.trakt5.entities.BaseEpisode;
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
import com.selnolia.poster.scrap.aggregation.MovieInfo;
import com.selnolia.poster.scrap.aggregation.TvShowInfo;
import com.selnolia.poster.scrap.aggregation.VideoInfo;
import com.selnolia.poster.scrap.bean.AggWatchHistory;
import com.selnolia.poster.scrap.data.AggregationPresenter;
import app.database.DatabaseManager;
import com.selnolia.poster.scrap.theater.Theater;
import com.selnolia.poster.scrap.theater.TheaterConfig;
import com.selnolia.poster.scrap.tool.ScrapTool;
import com.selnolia.poster.scrap.tool.Utils;
import com.selnolia.sync.SyncAdapter;
import com.selnolia.sync.SyncConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.talderex.tool.TextUtils;
import org.garrotec.tool.Toolc;
import org.threeten.bp.OffsetDateTime;
import org.threeten.bp.format.DateTimeFormatter;
import org.dormebex.TraktApi;
import org.dormebex.bean.AddHistoryBean;
import org.dormebex.bean.GetHistoryBean;
import org.dormebex.bean.PlaybackBean;
import org.dormebex.bean.ProgressBean;
import org.dormebex.bean.TraktMediaBean;

public class SyncTraktManager {

    /**
     * SharedPreferences key for the last-activities JSON snapshot used as the baseline in
     * checkUpdateDate. An empty value means there is no baseline, which sends the next check down
     * the full-refresh branch.
     */
    public static final String KEY = "trakt_last_activities";

    private Context context;
    private Theater theater;
    private SyncAdapter adapter;
    /**
     * Set only by checkUpdate(long, long) and cancelled and cleared by close, so at most one
     * repeating schedule exists through these methods.
     */
    private Timer timer = null;
    private long initTime = 0;
    private SharedPreferences sp;
    private Gson gson = new Gson();
    private SyncConfig config;
    private TraktApi traktApi = TraktApi.getApi();
    /**
     * Zero means idle. run moves it to 1 inside a synchronized block, so a second task started
     * meanwhile returns at once instead of queuing. updateAggregation then counts it up per item
     * and puts it back to 0 when it finishes.
     */
    public volatile int currentIndex = 0;

    private boolean needUpdateCollectedMovies;
    /**
     * Checked by updateAggregation in pull mode. In checkUpdateDate the comparison branch only
     * ever sets these to true when the matching timestamp changed, while the full-refresh branch
     * assigns them straight from the TheaterConfig settings.
     */
    private boolean needUpdateWatchMovies;
    private boolean needUpdateProgressMovies;

    private boolean needUpdateCollectedEpisodes;
    private boolean needUpdateWatchEpisodes;
    private boolean needUpdateProgressEpisodes;

    // 需要更新对象集合
    // 已看完的电影和电视剧
    private List<BaseMovie> mWatchedMoviesList;
    /**
     * All four lists are nulled and refilled by checkUpdateDate before each pull. A null list
     * means it was not fetched or the fetch threw, and the matching loop in updateAggregation is
     * then skipped.
     */
    private List<BaseShow> mWatchedShowList;
    private List<ProgressBean> mPlaybackMovies;
    private List<ProgressBean> mPlaybackEpisodes;

    private int errorCount = 0;
    /**
     * Set to the number of aggregations at the start of each updateAggregation pass and passed
     * with currentIndex to mPresenter.updateTrakt.
     */
    public int totalCount;

    /**
     * Receives progress reports, local watched marks, playback updates, invalid-token and done
     * notices from the sync passes.
     */
    private AggregationPresenter mPresenter;

    // 时间格式
    public DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSXXX");

    /**
     * init has to run here because every sync path reads or writes the SharedPreferences it takes
     * from the adapter.
     */
    public SyncTraktManager(Context context, SyncAdapter adapter, Theater theater) {
        this.context = context;
        this.adapter = adapter;
        this.theater = theater;
        init();
    }

    /**
     * errorCount is only reset in this class, here and after a token rejection in checkUpdateDate.
     */
    private void init() {
        sp = adapter.getSharedPreferences();
        mPresenter = new AggregationPresenter(theater);
        errorCount = 0;
    }

    /**
     * Clearing the stored snapshot removes the baseline. uploadData then runs a forced pull, which
     * takes the full-refresh branch of checkUpdateDate and stores a new snapshot.
     */
    public void updateByUser() {
        sp.edit().putString(KEY, "").apply();
        uploadData();
    }

    public boolean isEnable() {
        return adapter.isEnable();
    }

    /**
     * 开启更新
     */
    public void checkUpdate() {
        Log.i("zxs", "checkUpdate: 开启更新检查");
        // java.util.Timer takes milliseconds: the first check runs after 5 seconds and then every
        // 60 seconds.
        checkUpdate(5 * 1000, 60 * 1000);
    }

    /**
     * 开启延迟更新
     */
    public void checkUpdateDelay() {
        Log.i("zxs", "checkUpdate: 开启更新检查");
        // Same as checkUpdate() but with a 20-second first delay before the 60-second cycle.
        checkUpdate(20 * 1000, 60 * 1000);
    }

    /**
     * 开启更新
     */
    public void checkUpdate(long delay, long period) {
        // Cancels any earlier timer first, so repeated calls replace the schedule rather than
        // stacking timers.
        close();
        timer = new Timer();
        // Each tick is a non-forced pull: it only acts when the remote last-activities differ from
        // the stored snapshot and the token checks pass.
        TimerTask task = new CheckUploadTask(false, false);
        // Timer.schedule with a period uses fixed delay, so a slow run pushes the following ticks
        // back rather than overlapping on the same timer thread.
        timer.schedule(task, delay, period);
    }

    /**
     * One-off non-forced pull on a new thread, subject to the same busy check as timer ticks.
     */
    public void update() {
        new Thread(new CheckUploadTask(false, false)).start();
    }

    /**
     * One-off forced push: checkUpdateDate skips its status checks and snapshot comparison and
     * always returns true, then updateAggregation uploads local state.
     */
    public void push() {
        new Thread(new CheckUploadTask(true, true)).start();
    }

    /**
     * One-off forced pull: the remote lists are always refetched and applied, whatever the stored
     * snapshot says.
     */
    public void uploadData() {
        new Thread(new CheckUploadTask(true, false)).start();
    }

    /**
     * currentIndex is reset here only when a timer existed; with no timer the call leaves all
     * state untouched.
     */
    public void close() {
        if (timer != null) {
            currentIndex = 0;
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Replaces the stored baseline with the current remote snapshot, so the next non-forced check
     * only sees changes made after this call. It does nothing without a token or a network
     * connection, and on failure the old value stays.
     */
    public void updateLastActivities() {
        String traktToken = TheaterConfig.getInstance().getTraktToken();
        if (TextUtils.isEmpty(traktToken)) {
            return;
        }
        if (!Toolc.isNetConnected(context)) {
            return;
        }
        try {
            String lastActivities = traktApi.getLastActivities();
            sp.edit().putString(KEY, lastActivities).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * forceUpdate only affects checkUpdateDate, and isPush only chooses between the push and pull
     * paths in updateAggregation, which gives the three modes started by update, push and
     * uploadData.
     */
    private class CheckUploadTask extends TimerTask {
        boolean forceUpdate;
        boolean isPush;

        public CheckUploadTask(boolean forceUpdate, boolean isPush) {
            this.forceUpdate = forceUpdate;
            this.isPush = isPush;
        }

        @Override
        public void run() {
            // The check and the set happen under the manager's lock, so of two tasks started
            // together exactly one sees 0 and goes on. A disabled adapter returns before the flag
            // is taken.
            synchronized (SyncTraktManager.this) {
                if (currentIndex > 0)
                    return;
                if (!adapter.isEnable())
                    return;
                currentIndex = 1;
            }
            // 检查更新日期

            if (!checkUpdateDate(forceUpdate)) {
                // Releases the busy flag, because no updateAggregation pass will run to reset it.
                currentIndex = 0;
                return;
            }

            // The library is read only after the remote check passes, so runs that find no change
            // never load the aggregations.
            ArrayList<Aggregation> aggregations = theater.getDataPresenter().getAggregations();

            // Kept at 1 while updateAggregation runs, which reuses currentIndex as its progress
            // counter, reports it and raises it by one per item, then sets it back to 0 when it finishes.
            currentIndex = 1;
            // 更新或推送信息
            updateAggregation(context, isPush, aggregations);
        }

        /**
         * Collects push payloads and local watched marks across the whole library, then sends or
         * applies them in one batch after the loop. An exception in one item is caught per
         * aggregation, so the loop moves on to the next item and the progress report still
         * happens.
         */
        private void updateAggregation(Context context, boolean isPush, List<Aggregation> aggregations) {
            TraktApi traktApi = TraktApi.getApi();
            // Separate payloads: one for the collection call and one for the history call. The
            // same MoviesBean or EpisodesBean object can end up in both.
            AddHistoryBean addCollectionBean = new AddHistoryBean();
            AddHistoryBean addHistoryBean = new AddHistoryBean();
            // 集合电影
            List<AddHistoryBean.MoviesBean> moviesBeanList = new ArrayList<>();
            // 集合电视剧
            List<AddHistoryBean.EpisodesBean> episodesBeanList = new ArrayList<>();

            // 历史记录电影
            List<AddHistoryBean.MoviesBean> moviesHistoryBeanList = new ArrayList<>();
            // 历史记录电视剧
            List<AddHistoryBean.EpisodesBean> episodesHistoryBeanList = new ArrayList<>();
            // Parallel lists: markWatchedTimeList holds, at the same index, the remote watch time
            // for each aggregation in markList, and both are handed together to markAsWatched.
            List<Aggregation> markList = new ArrayList<>();
            List<Long> markWatchedTimeList = new ArrayList<>();
            // Progress is reported against every aggregation, including types the switch ignores
            // and episodes skipped by data type.
            totalCount = aggregations.size();
            for (Aggregation aggregation : aggregations) {
                try {
                    switch (aggregation.getType()) {
                        case Aggregation.TYPE_MOVIE:
                            // 如果需要上传资源的数据
                            MovieInfo movieInfo = aggregation.getAggregation();
                            // Push mode only fills the payload lists, plus immediate playback
                            // calls inside pushMovieData. Everything below in this case is pull
                            // mode.
                            if (isPush) {
                                pushMovieData(traktApi, moviesBeanList, moviesHistoryBeanList, aggregation, movieInfo);
                            } else {
                                // 没有更新下载的
                                Log.i("zxs", "upLoadAggregation: 更新信息");
                                // Looks for the first remote watched movie whose ids match this
                                // local movie.
                                if (needUpdateWatchMovies && mWatchedMoviesList != null) {
                                    Log.i("zxs", "updateAggregation: mWatchedMoviesList = " + mWatchedMoviesList.size());
                                    for (BaseMovie baseMovie : mWatchedMoviesList) {
                                        try {
                                            if (baseMovie != null && baseMovie.movie != null) {
                                                MovieIds movieIds = baseMovie.movie.ids;
                                                if (movieIds != null) {
                                                    Log.i("zxs", "updateAggregation: 更新看完电影1");
                                                    // && binds tighter than ||, so this reads (same
                                                    // non-null imdb) or (remote tmdb present and equal).
                                                    if (movieInfo.getImdbId() != null && movieInfo.getImdbId().equals(movieIds.imdb)
                                                            || movieIds.tmdb != null && movieInfo.getTmdbId() == movieIds.tmdb) {
                                                        Log.i("zxs", "updateAggregation: 找到2 " + aggregation.getName());
                                                        AggWatchHistory watchHistory = aggregation.getWatchHistory();
                                                        // The movie is marked only when it is not yet
                                                        // watched locally and the remote last_watched_at is
                                                        // later than the local last watch time. The remote
                                                        // time is stored alongside it for markAsWatched.
                                                        if (!watchHistory.isWatched()
                                                                && watchHistory.getVideo().getLastWatchTime() < Utils.UTC2Time(baseMovie.last_watched_at.toString())) {
                                                            Log.i("zxs", "upLoadAggregation: 标记为已看完  " + aggregation.getName());
                                                            markList.add(aggregation);
                                                            markWatchedTimeList.add(Utils.UTC2Time(baseMovie.last_watched_at.toString()));
                                                        }
                                                        // Stops at the first id match even when the time
                                                        // test failed, so later duplicate entries for the
                                                        // same movie are never checked.
                                                        break;
                                                    }
                                                }
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                                // Walks the remote playback list from the end. The first entry
                                // with matching ids is the only one considered.
                                if (needUpdateProgressMovies && mPlaybackMovies != null) {
                                    //  更新电影播放进度
                                    for (int i = mPlaybackMovies.size() - 1; i >= 0; i--) {
                                        ProgressBean playbackBean = mPlaybackMovies.get(i);
                                        float progress = playbackBean.getProgress();
                                        TraktMediaBean.MovieBean movie = playbackBean.getMovie();
                                        TraktMediaBean.IdsBean ids = movie.getIds();
                                        String imdb = ids.getImdb();
                                        int tmdb = ids.getTmdb();
                                        // Local tmdb must be positive to count as a match, which
                                        // keeps unset local ids from matching. As elsewhere, && is
                                        // evaluated before ||.
                                        if (movieInfo.getTmdbId() > 0 && movieInfo.getTmdbId() == tmdb
                                                || movieInfo.getImdbId() != null && movieInfo.getImdbId().equals(imdb)) {
                                            Log.i("zxs", "upLoadAggregation: 更新播放进度   " + aggregation.getName());
                                            AggWatchHistory watchHistory = aggregation.getWatchHistory();
                                            VideoInfo video = watchHistory.getVideo();
                                            String paused_at = playbackBean.getPaused_at();
                                            // Applies remote progress only when the remote pause
                                            // time is newer than the local last watch time, so a
                                            // more recent local position is kept.
                                            if (video.getLastWatchTime() < Utils.UTC2Time(paused_at)) {
                                                video.setLastWatchTime(Utils.UTC2Time(paused_at));
                                                int duration = watchHistory.getDuration();
                                                // Progress is a percentage: with a duration of 6000
                                                // and progress 25.0 the play point becomes 6000 ×
                                                // 0.25 = 1500, truncated to int. The row is saved
                                                // through the DAO and the presenter is told about
                                                // it.
                                                video.setPlayPoint((int) (duration * (progress / 100f)));
                                                DatabaseManager.getSession().getVideoInfoDao().update(video);
                                                Log.i("zxs", "upLoadAggregation: video.getPlayPoint() = " + video.getPlayPoint());
                                                mPresenter.updateVideoAggregation(video);
                                            }
                                            // Breaks on the first id match whether or not it was
                                            // newer.
                                            break;
                                        }
                                    }
                                }
                            }
                            break;
                        case Aggregation.TYPE_TV_EPISODE:
                            EpisodeInfo episodeInfo = aggregation.getAggregation();
                            // Episodes whose data type is 20 are skipped in both push and pull
                            // modes, and in markWatched.
                            if (episodeInfo.getDataType() == 20) {
                                break;
                            }
                            if (isPush) {
                                Log.i("zxs", "upLoadAggregation: 上传电视剧集");
                                pushEpisodeData(traktApi, episodesBeanList, episodesHistoryBeanList, aggregation, episodeInfo);
                            } else {
                                // The owning show is found through the episode's parent; without
                                // it the episode cannot be matched to remote shows by show id.
                                TvShowInfo showInfo = null;
                                if (ScrapTool.getSeasonTv(aggregation.getParent()) != null) {
                                    // 电视剧季
                                    Aggregation showAggregation = ScrapTool.getSeasonTv(aggregation.getParent());
                                    if (showAggregation != null) {
                                        showInfo = showAggregation.getAggregation();
                                    }
                                }
                                // With no show info, both the watched and the progress updates are
                                // skipped for this episode.
                                if (showInfo != null) {
                                    // 是否需要更新电视剧数据
                                    if (needUpdateWatchEpisodes && mWatchedShowList != null) {
                                        // 已经看过的剧集
                                        for (BaseShow baseShow : mWatchedShowList) {
                                            if (baseShow.show != null) {
                                                Log.i("zxs", "upLoadAggregation: 更新电视剧观看完成进度");
                                                ShowIds showIds = baseShow.show.ids;
                                                if (showIds != null) {
                                                    // Remote shows are matched on tvdb or tmdb id. The
                                                    // show loop has no break, so every matching remote
                                                    // show is searched.
                                                    if (showIds.tvdb != null && showIds.tvdb == showInfo.getTvdbId()
                                                            || showIds.tmdb != null && showIds.tmdb == showInfo.getTmdbId()) {
                                                        Log.i("zxs", "upLoadAggregation: 找到相同电视剧id");
                                                        List<BaseSeason> seasons = baseShow.seasons;
                                                        if (seasons != null) {
                                                            for (BaseSeason season : seasons) {
                                                                Log.i("zxs", "upLoadAggregation: 查询相同季");
                                                                // Within a matching show, the season is matched by
                                                                // number and then the episode by number.
                                                                if (season != null && season.number != null && episodeInfo.getSeasonNumber() == season.number) {
                                                                    Log.i("zxs", "upLoadAggregation: 找到相同季");
                                                                    List<BaseEpisode> episodes = season.episodes;
                                                                    Log.i("zxs", "upLoadAggregation: 查询剧集");
                                                                    if (episodes != null) {
                                                                        Log.i("zxs", "upLoadAggregation: 剧集不为空");
                                                                        for (BaseEpisode episode : episodes) {
                                                                            Log.i("zxs", "upLoadAggregation: 匹配剧集");
                                                                            // A missing last_watched_at makes toString throw
                                                                            // inside this try, so the episode is then not
                                                                            // marked.
                                                                            if (episode != null && episode.number != null && episodeInfo.getEpisodeNumber() == episode.number) {
                                                                                try {
                                                                                    long watchTime = Utils.UTC2Time(episode.last_watched_at.toString());
                                                                                    Log.i("zxs", "upLoadAggregation: 找到相同剧集");
                                                                                    AggWatchHistory watchHistory = aggregation.getWatchHistory();
                                                                                    // Unlike movies, no time comparison is made: any
                                                                                    // locally unwatched episode found in the remote
                                                                                    // watched list is marked.
                                                                                    if (!watchHistory.isWatched()) {
                                                                                        Log.i("zxs", "upLoadAggregation: 标记为已看完  " + aggregation.getName());
                                                                                        markList.add(aggregation);
                                                                                        markWatchedTimeList.add(watchTime);
                                                                                    }
                                                                                } catch (Exception e) {
                                                                                    e.printStackTrace();
                                                                                }
                                                                                // Stops at the first matching episode number in this
                                                                                // season.
                                                                                break;
                                                                            }
                                                                        }
                                                                        // Leaves the season loop once the matched season has
                                                                        // an episode list, so later seasons with the same
                                                                        // number are ignored.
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
                                    // 查询出视频
                                    ArrayList<Aggregation> videoAggregations = ScrapTool.getVideoAggregations(aggregation);
                                    // The video aggregations are found before the flag check, so
                                    // this runs even when progress updates are off.
                                    Log.i("zxs", "upLoadAggregation: 更新电视剧播放进度");
                                    if (needUpdateProgressEpisodes && mPlaybackEpisodes != null) {
                                        Log.i("zxs", "upLoadAggregation: 有电视剧播放进度");
                                        // Looks up the show again on its own, so this progress
                                        // path does not depend on showInfo from the watched path
                                        // above.
                                        Aggregation showAggregation = ScrapTool.getSeasonTv(aggregation.getParent());
                                        TvShowInfo tvShowInfo = null;
                                        if (showAggregation != null) {
                                            tvShowInfo = showAggregation.getAggregation();
                                        }
                                        if (tvShowInfo != null) {
                                            Log.i("zxs", "updateAggregation: 找到电视剧   " + mPlaybackEpisodes.size());
                                            for (ProgressBean episodeProgress : mPlaybackEpisodes) {
                                                try {
                                                    TraktMediaBean.ShowBean show = episodeProgress.getShow();
                                                    if (episodeProgress.getEpisode() != null) {
                                                        TraktMediaBean.IdsBean ids = show.getIds();

                                                        int tmdb = ids.getTmdb();
                                                        int tvdb = ids.getTvdb();
                                                        String imdb = ids.getImdb();
                                                        // A show matches on any positive tmdb or tvdb id, or
                                                        // a non-empty imdb id. The inner try means a
                                                        // playback entry without a show or ids is skipped
                                                        // instead of ending the loop.
                                                        if (tmdb > 0 && tmdb == tvShowInfo.getTmdbId()
                                                                || tvdb > 0 && tvdb == tvShowInfo.getTvdbId()
                                                                || !android.text.TextUtils.isEmpty(imdb) && imdb.equals(tvShowInfo.getImdb())) {
                                                            Log.i("zxs", "updateAggregation: mPlaybackEpisode.getEpisode().getNumber() = " + episodeProgress.getEpisode().getNumber());
                                                            Log.i("zxs", "updateAggregation: episodeInfo.getEpisodeNumber() = " + episodeInfo.getEpisodeNumber());
                                                            // Both season and episode number must match the
                                                            // local episode.
                                                            if (episodeProgress.getEpisode().getSeason() == episodeInfo.getSeasonNumber()
                                                                    && episodeProgress.getEpisode().getNumber() == episodeInfo.getEpisodeNumber()) {
                                                                float progress = episodeProgress.getProgress();
                                                                for (Aggregation videoAggregation : videoAggregations) {
                                                                    VideoInfo video = videoAggregation.getAggregation();
                                                                    // Only the first video under the episode that is
                                                                    // older than the remote pause time is updated; the
                                                                    // loop breaks after it.
                                                                    if (video.getLastWatchTime() < Utils.UTC2Time(episodeProgress.getPaused_at())) {
                                                                        int duration = video.getDuration();
                                                                        // Here the duration comes from the video itself, not
                                                                        // the watch history: a duration of 2400 with
                                                                        // progress 50.0 gives a play point of 1200.
                                                                        video.setPlayPoint((int) (duration * (progress / 100f)));
                                                                        video.setLastWatchTime(Utils.UTC2Time(episodeProgress.getPaused_at()));
                                                                        Log.i("zxs", "upLoadAggregation: 更新电视剧进度  = " + episodeProgress.getEpisode().getTitle());
                                                                        DatabaseManager.getSession().getVideoInfoDao().update(video);
                                                                        mPresenter.updateVideoAggregation(video);
                                                                        break;
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reports before incrementing, because run set currentIndex to 1: three
                // aggregations are reported as 1, 2 and 3 out of 3.
                mPresenter.updateTrakt(totalCount, currentIndex);
                currentIndex++;
            }
            // Only the movie playback list is cleared here; the others stay until the next
            // checkUpdateDate nulls them.
            mPlaybackMovies = null;
            addCollectionBean.setMovies(moviesBeanList);
            addCollectionBean.setEpisodes(episodesBeanList);
            addHistoryBean.setMovies(moviesHistoryBeanList);
            addHistoryBean.setEpisodes(episodesHistoryBeanList);

            try {
                // Local marks are applied in a single call after the loop, so no aggregation is
                // changed while the library is still being walked.
                if (markList.size() > 0) {
                    mPresenter.markAsWatched(false, markList, markWatchedTimeList);
                }
                // Network calls are made only when there is something to send, so a pull pass
                // makes none here.
                if (moviesBeanList.size() > 0 || episodesBeanList.size() > 0) {
                    traktApi.addToCollection(addCollectionBean);
                }
                // If the collection call throws, this history call and the snapshot refresh are
                // skipped, because they share one try block.
                if (moviesHistoryBeanList.size() > 0 || episodesHistoryBeanList.size() > 0) {
                    traktApi.addToHistory(addHistoryBean);
                }
                // Storing the snapshot taken after these uploads makes the next non-forced check
                // compare against a state that already includes this pass's own writes. An empty
                // response leaves the old value in place.
                String lastActivities = traktApi.getLastActivities();
                if (!android.text.TextUtils.isEmpty(lastActivities))
                    sp.edit().putString(KEY, lastActivities).apply();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Clears the busy flag only after all network work, so a timer tick during this pass
            // returns early.
            currentIndex = 0;
            mPresenter.updateTraktDone();
        }
    }

    /**
     * 判断数据是否需要更新
     *
     * @return false 为不需要更新  true 为需要更新
     */
    private boolean checkUpdateDate(boolean forceUpdate) {
        // Stays empty if the fetch throws, and that empty value is then what the catch below
        // stores.
        String lastActivities = "";
        // The stored baseline. An empty value, or a forced call, leads to the full-refresh branch.
        String trakt_last_activities = sp.getString(KEY, "");
        try {
            lastActivities = traktApi.getLastActivities();
            // If the API client holds a newer access token than the stored one, both tokens are
            // copied into TheaterConfig, so later runs start from the refreshed pair.
            if (!android.text.TextUtils.isEmpty(traktApi.getTraktV2().accessToken()) && !traktApi.token.equals(traktApi.getTraktV2().accessToken())) {
                traktApi.token = traktApi.getTraktV2().accessToken();
                traktApi.refreshToken = traktApi.getTraktV2().refreshToken();
                TheaterConfig.getInstance().setTraktToken(traktApi.token);
                TheaterConfig.getInstance().setTraktRefreshToken(traktApi.refreshToken);
            }
            Log.i("zxs", "checkUpdateDate: 获取最近更新时间");
            // Forced calls skip these response checks, so a push or a user-started pull still goes
            // on.
            if (!forceUpdate) {
                // A response of "502" ends a non-forced check with no change to the stored
                // snapshot.
                if ("502".equals(lastActivities)) {
                    return false;
                }
                // A response of "401" or "403" clears both stored tokens, stops the timer,
                // notifies the presenter and ends the check.
                if ("401".equals(lastActivities) || "403".equals(lastActivities)) {
                    TheaterConfig.getInstance().setTraktRefreshToken("");
                    TheaterConfig.getInstance().setTraktToken("");
                    close();
                    mPresenter.invalidToken();
                    errorCount = 0;
                    return false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // On failure the stored snapshot is overwritten with whatever lastActivities holds,
            // which is empty if the fetch itself threw. That removes the baseline, so the next
            // check does a full refresh.
            sp.edit().putString(KEY, lastActivities).apply();
        }
        // Cleared before refilling, so no list from an earlier run can be applied in this one.
        mWatchedMoviesList = null;
        mPlaybackMovies = null;
        mWatchedShowList = null;
        mPlaybackEpisodes = null;
        try {
            LastActivities oldLastActivitiesBean = null;
            LastActivities currentLastActivitiesBean = null;
            // Comparison branch: only parts whose timestamps moved are refetched. A failed JSON
            // parse leaves the beans null, and the reads below then fall back to their defaults or
            // to the outer catch.
            if (!android.text.TextUtils.isEmpty(trakt_last_activities) && !forceUpdate) {
                try {
                    oldLastActivitiesBean = gson.fromJson(trakt_last_activities, LastActivities.class);
                    currentLastActivitiesBean = gson.fromJson(lastActivities, LastActivities.class);
                    Log.i("zxs", "checkUpdateDate: oldLastActivitiesBean.all = " + oldLastActivitiesBean.all);
                    Log.i("zxs", "checkUpdateDate: currentLastActivitiesBean.all = " + currentLastActivitiesBean.all);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The defaults differ on purpose: if reading the movie timestamps throws, old and
                // new compare unequal and the movie lists are refetched.
                String oldWatched_at = "0";
                String currentWatched_at = "1";
                String oldPaused_at = "0";
                String currentPaused_at = "1";
                try {
                    // An unchanged overall timestamp returns false at once, with no list fetches
                    // and no write to the stored snapshot.
                    if (oldLastActivitiesBean.all.equals(currentLastActivitiesBean.all)) {
                        Log.i("zxs", "checkUpdateDate: 远程总记录日期没有改变，无需更新");
                        return false;
                    }
                    // 判断电影数据是否需要更新
                    oldWatched_at = oldLastActivitiesBean.movies.watched_at.toString();
                    currentWatched_at = currentLastActivitiesBean.movies.watched_at.toString();
                    // 判断电影播放记录
                    oldPaused_at = oldLastActivitiesBean.movies.paused_at.toString();
                    currentPaused_at = currentLastActivitiesBean.movies.paused_at.toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                boolean needUpdate = false;
                // Refetches watched movies only when their timestamp moved and the setting allows
                // it. A failed fetch leaves the list null but needUpdate still true.
                if (!oldWatched_at.equals(currentWatched_at)) {
                    // 已经看完的电影
                    if (TheaterConfig.getInstance().getIsUpdateWatched()) {
                        Log.i("zxs", "checkUpdateDate: 已看完记录改变");
                        needUpdate = true;
                        needUpdateWatchMovies = true;
                        try {
                            mWatchedMoviesList = traktApi.getWatchedMoviesList();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Log.i("zxs", "checkUpdateDate: mWatchedMoviesList = " + new Gson().toJson(mWatchedMoviesList));
                    }
                }

                // Playback progress for movies is refetched only when its paused_at timestamp
                // moved and history updating is enabled.
                if (!oldPaused_at.equals(currentPaused_at)) {
                    if (TheaterConfig.getInstance().getIsUpdateHistory()) {
                        Log.i("zxs", "checkUpdateDate: 播放记录改变");
                        needUpdate = true;
                        needUpdateProgressMovies = true;
                        try {
                            // 播放进度集合
                            mPlaybackMovies = traktApi.getPlaybackMovies();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                // 电视剧已看完记录
                String oldWatched_at_episodes = oldLastActivitiesBean.episodes.watched_at.toString();
                // These reads are not wrapped in their own try; a missing episodes section is
                // handled by the outer catch, which returns false.
                String currentWatched_at_episodes = currentLastActivitiesBean.episodes.watched_at.toString();
                // 电视剧播放进度
                String oldPaused_at_episodes = oldLastActivitiesBean.episodes.paused_at.toString();
                String currentPaused_at_episodes = currentLastActivitiesBean.episodes.paused_at.toString();
                if (!oldWatched_at_episodes.equals(currentWatched_at_episodes)) {
                    if (TheaterConfig.getInstance().getIsUpdateWatched()) {
                        needUpdate = true;
                        needUpdateWatchEpisodes = true;
                        try {
                            mWatchedShowList = traktApi.getWatchedShowList();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                if (!oldPaused_at_episodes.equals(currentPaused_at_episodes)) {
                    if (TheaterConfig.getInstance().getIsUpdateHistory()) {
                        needUpdate = true;
                        needUpdateProgressEpisodes = true;
                        try {
                            mPlaybackEpisodes = traktApi.getPlaybackEpisodes();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                // The new snapshot becomes the baseline only when some list was fetched. Otherwise
                // the stored one is kept for the next comparison.
                if (needUpdate) {
                    Log.i("zxs", "checkUpdateDate: 需要更新");
                    sp.edit().putString(KEY, lastActivities).apply();
                } else {
                    Log.i("zxs", "checkUpdateDate: 远程日期没有改变，无需更新");
                }
                return needUpdate;
            } else {
                // Full refresh: the new snapshot is stored first, then each list is fetched
                // whenever its setting is on, regardless of any timestamps.
                sp.edit().putString(KEY, lastActivities).apply();
                // 已经看完的电影
                needUpdateWatchMovies = TheaterConfig.getInstance().getIsUpdateWatched();
                Log.i("zxs", "checkUpdateDate: needUpdateWatchMovies = " + needUpdateWatchMovies);
                if (needUpdateWatchMovies) {
                    try {
                        mWatchedMoviesList = traktApi.getWatchedMoviesList();
                        Log.i("zxs", "checkUpdateDate:mWatchedMoviesList =  " + new Gson().toJson(mWatchedMoviesList));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                needUpdateProgressMovies = TheaterConfig.getInstance().getIsUpdateHistory();
                if (needUpdateProgressMovies) {
                    try {
                        // 播放进度集合
                        mPlaybackMovies = traktApi.getPlaybackMovies();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                needUpdateWatchEpisodes = TheaterConfig.getInstance().getIsUpdateWatched();
                if (needUpdateWatchEpisodes) {
                    try {
                        mWatchedShowList = traktApi.getWatchedShowList();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                needUpdateProgressEpisodes = TheaterConfig.getInstance().getIsUpdateHistory();
                if (needUpdateProgressEpisodes) {
                    try {
                        mPlaybackEpisodes = traktApi.getPlaybackEpisodes();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Always true on this branch, even if every setting is off and no list was
                // fetched.
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Reached on any exception from the branches above. The current snapshot is stored and
            // false is returned, so this run applies nothing.
            sp.edit().putString(KEY, lastActivities).apply();
        }
        return false;
    }

    /**
     * Adds this episode to the collection and history payloads according to the upload settings.
     * For watched episodes it also deletes the matching remote playback entry right away. For
     * partly watched ones it sends a paused scrobble right away instead.
     */
    private void pushEpisodeData(TraktApi traktApi, List<AddHistoryBean.EpisodesBean> episodesBeanList, List<AddHistoryBean.EpisodesBean> episodesHistoryBeanList, Aggregation aggregation, EpisodeInfo episodeInfo) {
        Log.i("zxs", "pushEpisodeData: 上传到trakt服务器");
        try {
            AddHistoryBean.EpisodesBean episodesBean = new AddHistoryBean.EpisodesBean();
            TraktMediaBean.IdsBean idsBean = new TraktMediaBean.IdsBean();
            idsBean.setImdb(episodeInfo.getImdb());
            idsBean.setTmdb(episodeInfo.getTmdbId());
            // The tvdb id is narrowed to int for the request bean.
            idsBean.setTvdb((int) episodeInfo.getTvdbId());
            episodesBean.setIds(idsBean);
            // The same bean object is shared by both payload lists, so changing it after this
            // point would affect both requests.
            if (TheaterConfig.getInstance().getIsUploadCollected()) {
                episodesBeanList.add(episodesBean);
            }
            // 检测并且上传已看到记录
            AggWatchHistory watchHistory = aggregation.getWatchHistory();
            boolean watched = watchHistory.isWatched();
            // The else branch below also runs for watched episodes when uploading watched state is
            // turned off.
            if (watched && TheaterConfig.getInstance().getIsUploadWatched()) {
                episodesHistoryBeanList.add(episodesBean);
                // 删除播放进度
                try {
                    // Fetches the whole remote playback list for each watched episode, then
                    // deletes only the first entry whose imdb or tmdb id matches.
                    List<ProgressBean> playbackBeans = traktApi.getPlaybackEpisodes();
                    for (ProgressBean playbackBean : playbackBeans) {
                        TraktMediaBean.IdsBean ids = playbackBean.getEpisode().getIds();
                        // (non-null imdb equal) or (tmdb equal); && is evaluated before ||.
                        if (ids.getImdb() != null && ids.getImdb().equals(episodeInfo.getImdb()) || ids.getTmdb() == episodeInfo.getTmdbId()) {
                            traktApi.deleteFromHistory(playbackBean.getId());
                            break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Only a positive local position is sent as progress.
                if (watchHistory.getPosition() > 0) {
                    if (TheaterConfig.getInstance().getIsUpdateHistory()) {
                        Log.i("zxs", "upLoadAggregation: watchHistory.getPosition()  = " + watchHistory.getPosition());
                        Log.i("zxs", "upLoadAggregation: watchHistory.getDuration()  = " + watchHistory.getDuration());
                        //  没有看完
                        float progress = (float) watchHistory.getPosition() / watchHistory.getDuration();
                        progress = progress * 100;
                        PlaybackBean playbackBean = new PlaybackBean();
                        PlaybackBean.PlaybackEpisodeBean playbackEpisodeBean = new PlaybackBean.PlaybackEpisodeBean();
                        TraktMediaBean.EpisodeBean episodeBean = new TraktMediaBean.EpisodeBean();
                        episodeBean.setSeason(episodeInfo.getSeasonNumber());
                        episodeBean.setNumber(episodeInfo.getEpisodeNumber());
                        episodeBean.setTitle(episodeInfo.getName());
                        // The constructor takes tvdb, imdb and tmdb in that order; the tmdb value
                        // is read back from idsBean set above.
                        episodeBean.setIds(new TraktMediaBean.IdsBean((int) episodeInfo.getTvdbId(), episodeInfo.getImdb(), idsBean.getTmdb()));
                        playbackEpisodeBean.setEpisode(episodeBean);
                        playbackEpisodeBean.setProgress(progress);
                        playbackBean.setPlaybackEpisodeBean(playbackEpisodeBean);
                        try {
                            // A failed scrobble is only logged, so the other episodes in the pass
                            // still go on.
                            traktApi.scrobblePause(playbackBean);
                        } catch (Exception e) {
                            Log.i("zxs", "upLoadAggregation: 添加播放记录失败");
                            e.printStackTrace();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Movie version of pushEpisodeData: it adds a titled, dated bean to the collection and history
     * payloads and clears or sends remote playback immediately, all under the same settings.
     */
    private void pushMovieData(TraktApi traktApi, List<AddHistoryBean.MoviesBean> moviesBeanList,
                               List<AddHistoryBean.MoviesBean> moviesHistoryBeanList,
                               Aggregation aggregation, MovieInfo movieInfo) {
        Log.i("zxs", "pushMovieData: 上传到trakt服务器");
        try {
            AddHistoryBean.MoviesBean moviesBean = new AddHistoryBean.MoviesBean();
            moviesBean.setTitle(movieInfo.getTitle());
            // The year is taken from the aggregation, not from movieInfo.
            moviesBean.setYear(aggregation.getYear());
            TraktMediaBean.IdsBean idsBean = new TraktMediaBean.IdsBean();
            idsBean.setImdb(movieInfo.getImdbId());
            idsBean.setTmdb(movieInfo.getTmdbId());
            moviesBean.setIds(idsBean);
            // With collection upload turned off, the bean can still go into the history list
            // below.
            if (TheaterConfig.getInstance().getIsUploadCollected()) {
                moviesBeanList.add(moviesBean);
            }
            AggWatchHistory watchHistory = aggregation.getWatchHistory();
            boolean watched = watchHistory.isWatched();
            if (watched && TheaterConfig.getInstance().getIsUploadWatched()) {
                //  移动到已看到记录
                moviesHistoryBeanList.add(moviesBean);
                // 删除播放进度
                try {
                    // One full playback fetch per watched movie; only the first entry matching by
                    // imdb or tmdb is deleted.
                    List<ProgressBean> playbackBeans = traktApi.getPlaybackMovies();
                    for (ProgressBean playbackBean : playbackBeans) {
                        TraktMediaBean.IdsBean ids = playbackBean.getMovie().getIds();
                        if (ids.getImdb() != null && ids.getImdb().equals(movieInfo.getImdbId()) || ids.getTmdb() == movieInfo.getTmdbId()) {
                            traktApi.deleteFromHistory(playbackBean.getId());
                            break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Runs when the movie is not watched, or when uploading watched state is off, and
                // only with a positive position.
                if (watchHistory.getPosition() > 0) {
                    if (TheaterConfig.getInstance().getIsUpdateHistory()) {
                        //  没有看完
                        float progress = (float) watchHistory.getPosition() / watchHistory.getDuration();
                        // Turns the 0–1 ratio into the percentage expected by the playback bean,
                        // for example 0.4 to 40.0.
                        progress = progress * 100;
                        PlaybackBean playbackBean = new PlaybackBean();
                        PlaybackBean.PlaybackMovieBean playbackMovieBean = new PlaybackBean.PlaybackMovieBean();
                        // -1 is passed in the tvdb position of the ids constructor, with the imdb
                        // and tmdb ids and the aggregation's year.
                        playbackMovieBean.setMovie(new TraktMediaBean.MovieBean(movieInfo.getTitle(), aggregation.getYear(), new TraktMediaBean.IdsBean(-1, movieInfo.getImdbId(), movieInfo.getTmdbId())));
                        playbackMovieBean.setProgress(progress);
                        playbackBean.setPlaybackMovieBean(playbackMovieBean);
                        try {
                            // Failures are logged and swallowed, so one bad scrobble does not stop
                            // the pass.
                            traktApi.scrobblePause(playbackBean);
                        } catch (Exception e) {
                            Log.i("zxs", "upLoadAggregation: 添加播放记录失败");
                            e.printStackTrace();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends one change at once, outside the batch pass. Container types recurse into their
     * children with the same arguments. The outer catch means any failure, including a null
     * watched flag being unboxed, ends this call quietly.
     */
    public void markWatched(long watchTime, Boolean watched, Aggregation aggregation) {
        try {
            switch (aggregation.getType()) {
                case Aggregation.TYPE_MOVIE:
                    MovieInfo movieInfo = aggregation.getAggregation();
                    // Watched: add a history entry at watchTime, then delete the first matching
                    // remote playback entry. Unwatched: find and remove the matching remote
                    // history entry.
                    if (watched) {
                        SyncItems items = new SyncItems();
                        SyncMovie movie = new SyncMovie();
                        MovieIds movieIds = new MovieIds();
                        movieIds.tmdb = movieInfo.getTmdbId();
                        movieIds.imdb = movieInfo.getImdbId();
                        movie.id(movieIds);
                        // The UTC string is parsed with the class formatter, whose XXX part
                        // accepts "Z" or an offset such as +08:00. When it is null, watched_at
                        // stays unset.
                        String utcTimeStr = Utils.getUTCTimeStr(watchTime);
                        if (utcTimeStr != null) {
                            movie.watched_at = OffsetDateTime.parse(utcTimeStr, formatter);
                        }
                        items.movies(movie);
                        // Played movies are added through the trakt5 entity types rather than
                        // through AddHistoryBean.
                        traktApi.addToHistoryV2(items);
                        try {
                            // Removal of the paused playback entry sits in its own try, so a
                            // failure here does not undo or block the history add above.
                            List<ProgressBean> playbackBeans = traktApi.getPlaybackMovies();
                            for (ProgressBean playbackBean : playbackBeans) {
                                TraktMediaBean.IdsBean ids = playbackBean.getMovie().getIds();
                                if (ids.getImdb() != null && ids.getImdb().equals(movieInfo.getImdbId()) || ids.getTmdb() == movieInfo.getTmdbId()) {
                                    traktApi.deleteFromHistory(playbackBean.getId());
                                    break;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Matching uses the aggregation's own last watch time, not the watchTime
                        // argument.
                        long lastWatchTime = aggregation.getLastWatchTime();
                        Log.i("zxs", "markWatched: lastWatchTime = " + lastWatchTime);
                        String imdbId = movieInfo.getImdbId();
                        List<GetHistoryBean> history = new ArrayList<>();
                        // History is looked up by imdb id first; without one, the tmdb id is
                        // turned into a Trakt id through search.
                        if (!android.text.TextUtils.isEmpty(imdbId)) {
                            history = traktApi.getHistoryMovies(imdbId);
                        } else {
                            int tmdbId = movieInfo.getTmdbId();
                            // Only -1 is excluded here; a search with no results throws on get(0)
                            // and is caught, which leaves history empty.
                            if (tmdbId != -1) {
                                try {
                                    // The first search result is taken as the match.
                                    SearchResult searchResult = traktApi.searchMovie(IdType.TMDB, "" + tmdbId).get(0);
                                    int trakt = searchResult.movie.ids.trakt;
                                    history = traktApi.getHistoryMovies("" + trakt);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        for (GetHistoryBean getHistoryBean : history) {
                            // Removes only the first remote entry whose watched_at is less than
                            // 1000 away from the local last watch time, in either direction.
                            if (Math.abs(Utils.UTC2Time(getHistoryBean.getWatched_at()) - lastWatchTime) < 1000) {
                                traktApi.removeFromHistory(getHistoryBean.getId());
                                break;
                            }
                        }
                    }
                    break;
                // Both collection types pass the same arguments down to each child aggregation.
                case Aggregation.TYPE_MOVIE_COLLECTION:
                case Aggregation.TYPE_COLLECTION:
                    ArrayList<Aggregation> aggregations2 = aggregation.getAggregations();
                    for (Aggregation agg : aggregations2) {
                        markWatched(watchTime, watched, agg);
                    }
                    break;
                // A show recurses into its children; seasons then recurse into episodes through
                // the case below.
                case Aggregation.TYPE_TV_SHOW:
                    ArrayList<Aggregation> aggregations3 = aggregation.getAggregations();
                    for (Aggregation agg : aggregations3) {
                        markWatched(watchTime, watched, agg);
                    }
                    break;
                // A season recurses into its episodes, which reach the episode case.
                case Aggregation.TYPE_TV_SEASON:
                    ArrayList<Aggregation> aggregations4 = aggregation.getAggregations();
                    for (Aggregation agg : aggregations4) {
                        markWatched(watchTime, watched, agg);
                    }
                    break;
                case Aggregation.TYPE_TV_EPISODE:
                    EpisodeInfo episodeInfo = aggregation.getAggregation();
                    // Same data-type exclusion as in updateAggregation.
                    if (episodeInfo.getDataType() == 20) {
                        break;
                    }
                    if (watched) {
                        SyncEpisode syncEpisode = new SyncEpisode();
                        EpisodeIds episodeIds = new EpisodeIds();
                        // Leaves the switch when the episode has no usable id at all, so no
                        // request is sent.
                        if (android.text.TextUtils.isEmpty(episodeInfo.getImdb()) && episodeInfo.getTmdbId() <= 0 && episodeInfo.getTvdbId() <= 0) {
                            break;
                        }
                        if (!android.text.TextUtils.isEmpty(episodeInfo.getImdb())) {
                            episodeIds.imdb = episodeInfo.getImdb();
                        }
                        if (episodeInfo.getTmdbId() > 0) {
                            episodeIds.tmdb = episodeInfo.getTmdbId();
                        }
                        if (episodeInfo.getTvdbId() > 0) {
                            episodeIds.tvdb = (int) episodeInfo.getTvdbId();
                        }
                        syncEpisode.id(episodeIds);
                        SyncItems items = new SyncItems();
                        // The watch time is converted the same way as in the movie case.
                        String utcTimeStr = Utils.getUTCTimeStr(watchTime);
                        if (utcTimeStr != null) {
                            syncEpisode.watched_at = OffsetDateTime.parse(utcTimeStr, formatter);
                        }
                        items.episodes(syncEpisode);
                        traktApi.addToHistoryV2(items);
                        try {
                            // Each playback entry is checked inside its own try, so an entry
                            // without episode data is skipped instead of ending the search.
                            List<ProgressBean> playbackBeans = traktApi.getPlaybackEpisodes();
                            for (ProgressBean playbackBean : playbackBeans) {
                                try {
                                    TraktMediaBean.IdsBean ids = playbackBean.getEpisode().getIds();
                                    if (ids.getImdb() != null && ids.getImdb().equals(episodeInfo.getImdb()) || ids.getTmdb() == episodeInfo.getTmdbId()) {
                                        traktApi.deleteFromHistory(playbackBean.getId());
                                        break;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Id lookup order: imdb, then tmdb if positive, then tvdb. The local last
                        // watch time is again the value matched against.
                        long lastWatchTime = aggregation.getLastWatchTime();
                        String imdbId = episodeInfo.getImdb();
                        List<GetHistoryBean> history = new ArrayList<>();
                        if (!android.text.TextUtils.isEmpty(imdbId)) {
                            history = traktApi.getHistoryEpisodes(imdbId);
                        } else {
                            int tmdbId = episodeInfo.getTmdbId();
                            if (tmdbId > 0) {
                                try {
                                    List<SearchResult> searchResultList = traktApi.searchEpisode(IdType.TMDB, "" + tmdbId);
                                    if (searchResultList.size() > 0) {
                                        SearchResult searchResult = searchResultList.get(0);
                                        int trakt = searchResult.episode.ids.trakt;
                                        history = traktApi.getHistoryEpisodes("" + trakt);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // Reached when there is no imdb and the tmdb id is not positive.
                                // The tvdb id is searched whatever its value.
                                long tvdbId = episodeInfo.getTvdbId();
                                try {
                                    List<SearchResult> searchResultList = traktApi.searchEpisode(IdType.TVDB, "" + tvdbId);
                                    if (searchResultList.size() > 0) {
                                        SearchResult searchResult = searchResultList.get(0);
                                        int trakt = searchResult.episode.ids.trakt;
                                        history = traktApi.getHistoryEpisodes("" + trakt);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // As with movies, only the first history entry within 1000 of the local
                        // last watch time is removed.
                        for (GetHistoryBean getHistoryBean : history) {
                            if (Math.abs(Utils.UTC2Time(getHistoryBean.getWatched_at()) - lastWatchTime) < 1000) {
                                traktApi.removeFromHistory(getHistoryBean.getId());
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
     * Returns the leading four-character year as an int. It returns 0 for null, for strings of
     * four characters or fewer, and for non-numeric prefixes.
     */
    private int parseYear(String releaseDate) {

        // The length must be greater than 4, so a string that is exactly four digits long returns
        // 0.
        if (releaseDate != null && releaseDate.length() > 4) {
            try {
                return Integer.parseInt(releaseDate.substring(0, 4));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 0;
    }
}
