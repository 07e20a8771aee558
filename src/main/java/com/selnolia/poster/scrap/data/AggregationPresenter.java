/*
 * Turns user actions on library items into greenDAO writes and view callbacks. The actions are
 * marking watched, locking, hiding, favoriting, collections, albums, clearing, removing and
 * deleting files, metadata edits and refreshes, and saving playback with Trakt scrobbling. Many
 * methods move their work to a new thread through an RxJava just or combineLatest chain, or a raw
 * Thread, then report through postViews() and call update() so the shared data presenter reloads.
 * Items form a tree of Aggregation rows: methods climb from a file, episode or season to its root,
 * refetch that root with fetchAggregation, and hand it to VideoInfoInsertTool to rebuild the
 * MainVideoInfo rows the home lists use. Clearing, removing and deleting all write the video rows
 * first, then run updateVideoNumber and updateMainVideoInfo in that order.
 */
package com.selnolia.poster.scrap.data;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import rx.functions.Func2;
import rx.functions.Action1;

import com.google.gson.Gson;
import com.selnolia.poster.scrap.aggregation.Aggregation;
import com.selnolia.poster.scrap.aggregation.AlbumInfo;
import com.selnolia.poster.scrap.aggregation.AlbumInfo2;
import com.selnolia.poster.scrap.aggregation.CastInfo;
import com.selnolia.poster.scrap.aggregation.CrewInfo;
import com.selnolia.poster.scrap.aggregation.EpisodeInfo;
import com.selnolia.poster.scrap.aggregation.GenreInfo;
import com.selnolia.poster.scrap.aggregation.GuestStarInfo;
import com.selnolia.poster.scrap.aggregation.MainVideoInfo;
import com.selnolia.poster.scrap.aggregation.MovieInfo;
import com.selnolia.poster.scrap.aggregation.SeasonInfo;
import com.selnolia.poster.scrap.aggregation.SourceInfo;
import com.selnolia.poster.scrap.aggregation.TvShowInfo;
import com.selnolia.poster.scrap.aggregation.UserCollection;
import com.selnolia.poster.scrap.aggregation.VideoInfo;
import com.selnolia.poster.scrap.bean.CustomCategory;
import com.selnolia.poster.scrap.bean.EpisodeVideo;
import com.selnolia.poster.scrap.bean.NavigationInfo;
import com.selnolia.poster.scrap.bean.PadCustomCategory;
import com.selnolia.poster.scrap.db.AggregationDao;
import com.selnolia.poster.scrap.db.CustomCategoryDao;
import com.selnolia.poster.scrap.db.MainVideoInfoDao;
import com.selnolia.poster.scrap.db.PadCustomCategoryDao;
import com.selnolia.poster.scrap.mvp.present.AggregationMvpPresenter;
import com.selnolia.poster.scrap.scrape.match.CertificationManager;
import com.selnolia.poster.scrap.scrape.match.CertificationPreference;
import com.selnolia.poster.scrap.theater.HomeTheater;
import com.selnolia.poster.scrap.theater.Theater;
import com.selnolia.poster.scrap.theater.TheaterConfig;
import com.selnolia.poster.scrap.tool.CollectionCache;
import com.selnolia.poster.scrap.tool.DataTransformer;
import com.selnolia.poster.scrap.tool.DichotomyFinder;
import com.selnolia.poster.scrap.tool.PeopleTool;
import com.selnolia.poster.scrap.tool.RatingTool;
import com.selnolia.poster.scrap.tool.ScrapTool;
import com.selnolia.poster.scrap.tool.ThreadPoolFactory;
import com.selnolia.poster.scrap.tool.Utils;

import org.greenrobot.greendao.AbstractDao;

import app.database.DatabaseManager;

import episode.Episode2;
import episode.EpisodeApi;

import api.net.HttpRequest;

import app.movies.MovieDatabaseApi;

import app.scrap.loader.CastLoader;
import app.scrap.loader.CrewLoader;
import app.scrap.loader.Loaders;

import api.movie.MovieApi;
import api.movie.MovieDetails;

import nfo.NfoData;
import nfo.NfoParserCache;
import nfo.NfoScanner;

import org.selmeza.kernel.person.Person;

import rx.Observable;

import rx.schedulers.Schedulers;

import app.tv.SeasonDetail2;
import app.tv.TmdbSeasons;

import org.dormebex.TraktApi;

import tvdb2.TvdbApi;

import app.tvmaze.TvMazeApi;
import org.dorreria.bean.Episodes;

import app.tvshow.source.TvShowApi;
import app.tvshow.source.TvShowDetail;

import app.videoinfo.VideoInfoInsertTool;

import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.jaltetor.bean.person.SearchDetailBean;
import org.json.JSONArray;
import org.json.JSONObject;
import org.garrotec.mvp.async.Async;
import org.garrotec.tool.Lig;
import org.garrotec.tool.Toolc;
import org.garrotec.tool.itf.ValueGetter;
import org.selmeza.certification.Certification;
import org.selmeza.credit.Cast;
import org.selmeza.credit.Crew;
import org.selmeza.other.RegionName;
import org.selmeza.other.Translation;
import org.dormebex.bean.AddHistoryBean;
import org.dormebex.bean.PlaybackBean;
import org.dormebex.bean.TraktMediaBean;
import org.zalmeren.bean.Detail;
import org.zalmeren.bean.Episode;
import org.zalmeren.bean.SeasonDetail;

import selnolia.browse.BrowseUtils;
import selnolia.browse.FileIdentifier;
import selnolia.browse.IdentifyResult;

/**
 * Holds only the Theater it was built with and a path field. All other state lives in the database
 * and in the TheaterConfig and HomeTheater singletons, so separate instances act on the same data.
 */
public class AggregationPresenter extends AggregationMvpPresenter {


    /**
     * Fallback passed to optInt for the subtitle and audio indices in updateWatchInfoAndTag. It
     * stands for a missing key, so it has to differ from every index a player can send, negative
     * ones included.
     */
    private static final int NOT_FOUND = 404;

    /**
     * Negative keys, kept apart from positive row ids. Within this class only
     * KEY_START_NEW_CATEGORY is read, as the CustomCategory type that renameAlbum filters on.
     * Changing its value would stop the rename lookup from finding rows that are already stored.
     */
    public static final int KEY_START_HOME = -1;
    public static final int KEY_START_CATEGORY = -2;
    public static final int KEY_START_SOURCE = -3;
    public static final int KEY_ADD_CATEGORY = -4;
    public static final int KEY_START_NEW_CATEGORY = -5;
    public static final int KEY_FAVORITE_SOURCE = -6;
    public static final int KEY_START_HOME_ALL = -7;
    public static final int KEY_START_AREA = -8;

    /**
     * Supplies the config, image manager, Trakt sync manager and data presenter. Some paths reach
     * the same kind of objects through HomeTheater.getTheater() and TheaterConfig.getInstance()
     * instead.
     */
    private Theater theater;
    private String videoPath;

    public AggregationPresenter(Theater theater) {
        this.theater = theater;
    }

    /**
     * Sets the hide flag on MainVideoInfo rows and writes them in one transaction. With
     * includeVideos the flag reaches the root of every video file under the item: each file is
     * climbed to its top aggregation, roots are de-duplicated by id, and files sitting directly in
     * 'others' are skipped. Without it only the item's own root changes. For collections, TV shows
     * and movie collections the listed children get the same flag, so a show hides together with
     * its seasons.
     */
    @Async
    public void addOrRemovePrivate(final Aggregation aggregation, final boolean hidden, final boolean includeVideos) {
        Observable.just(aggregation).subscribeOn(Schedulers.newThread()).subscribe(new Action1<Aggregation>() {
            @Override
            public void call(Aggregation mainData) {
                // The loading indicator wraps the whole walk, because the climb below issues one
                // query per level for every file.
                postViews().showLoading();
                List<MainVideoInfo> alsoNeedUpdate = new ArrayList<>();

                if (includeVideos) {
                    com.selnolia.poster.scrap.aggregation.Aggregation others = TheaterConfig.getInstance().getOthers();
                    List<Aggregation> videoAggregations = ScrapTool.getVideoAggregations(mainData);
                    HashMap<Long, Aggregation> map = new HashMap<>();
                    for (Aggregation eachResult : videoAggregations) {
                        Aggregation target = eachResult;
                        // A file whose parent is the 'others' aggregation has no root to climb to,
                        // so this branch leaves it out of the hide set.
                        if (target.getParentCollection() == others.getId()) {
                            continue;
                        }
                        // Climbs by a database query on the parent-collection id at each level,
                        // not by getParent(). It therefore behaves the same whether or not the
                        // parent object is attached.
                        while (target.hasParent()) {
                            AbstractDao entityDao = DatabaseManager.getSession().getAggregationDao();
                            target = (Aggregation) entityDao.queryBuilder()
                                    .where(AggregationDao.Properties.Id.eq(target.getParentCollection()))
                                    .unique();
                        }
                        // Many files share one root; for example, ten episode files of one show
                        // all reach the same show id. The map keeps one freshly fetched copy per
                        // root, so each root row is updated once.
                        if (!map.containsKey(target.getId())) {
                            Aggregation aggregation = HomeTheater.getTheater().getDataPresenter()
                                    .fetchAggregation(target.getId());
                            map.put(target.getId(), aggregation);
                        }
                    }

                    Collection<Aggregation> aggregations = map.values();
                    for (Aggregation aggregation : aggregations) {
                        MainVideoInfo mainVideoInfo = VideoInfoInsertTool.getMainVideoInfo(aggregation);
                        if (mainVideoInfo != null) {
                            mainVideoInfo.setIsHideVideo(hidden);
                            alsoNeedUpdate.add(mainVideoInfo);

                            // The container and its listed children both get the flag. Other types
                            // have no child rows to touch here.
                            if (aggregation.getType() == Aggregation.TYPE_COLLECTION
                                    || aggregation.getType() == Aggregation.TYPE_TV_SHOW
                                    || aggregation.getType() == Aggregation.TYPE_MOVIE_COLLECTION) {
                                ArrayList<Aggregation> aggregations1 = aggregation.getAggregations();
                                if (aggregations1 != null) {
                                    for (Aggregation aggregation1 : aggregations1) {
                                        MainVideoInfo mainVideoInfo1 = VideoInfoInsertTool.getMainVideoInfo(aggregation1);
                                        if (mainVideoInfo1 != null) {
                                            mainVideoInfo1.setIsHideVideo(hidden);
                                            alsoNeedUpdate.add(mainVideoInfo1);
                                        }
                                    }
                                }
                            }
                        }
                    }


                } else {
                    // Without includeVideos the walk starts at the item itself. A season climbs to
                    // its show, and only that root and its direct children change.
                    while (mainData.hasParent()){
                        AbstractDao entityDao = DatabaseManager.getSession().getAggregationDao();
                        mainData = (Aggregation) entityDao.queryBuilder()
                                .where(AggregationDao.Properties.Id.eq(mainData.getParentCollection()))
                                .unique();
                    }
                    // The root is refetched through the data presenter so its children list is
                    // filled. When the fetch returns null, nothing is written for this item.
                    Aggregation aggregation = HomeTheater.getTheater().getDataPresenter()
                            .fetchAggregation(mainData.getId());
                    if (aggregation != null) {
                        MainVideoInfo mainVideoInfo = VideoInfoInsertTool.getMainVideoInfo(aggregation);
                        if (mainVideoInfo != null) {
                            mainVideoInfo.setIsHideVideo(hidden);
                            alsoNeedUpdate.add(mainVideoInfo);

                            if (aggregation.getType() == Aggregation.TYPE_COLLECTION
                                    || aggregation.getType() == Aggregation.TYPE_TV_SHOW
                                    || aggregation.getType() == Aggregation.TYPE_MOVIE_COLLECTION) {
                                ArrayList<Aggregation> aggregations1 = aggregation.getAggregations();
                                if (aggregations1 != null) {
                                    for (Aggregation aggregation1 : aggregations1) {
                                        MainVideoInfo mainVideoInfo1 = VideoInfoInsertTool.getMainVideoInfo(aggregation1);
                                        if (mainVideoInfo1 != null) {
                                            mainVideoInfo1.setIsHideVideo(hidden);
                                            alsoNeedUpdate.add(mainVideoInfo1);
                                        }
                                    }
                                }
                            }
                        }
                    }

                }

                //隐藏库
                if (!alsoNeedUpdate.isEmpty()) {
                    // All collected rows go in one transaction, and the empty check skips the call
                    // when no MainVideoInfo existed. The views are refreshed only after this
                    // write.
                    DatabaseManager.getSession().getMainVideoInfoDao().updateInTx(alsoNeedUpdate);
                }
                postViews().hideLoading();
                postViews().updateAggregations();
            }
        });
    }

    /**
     * Saves the aggregation row first, then lets the image manager store the chosen image. With
     * random set, saveImage receives the url and release as they are. Otherwise release picks
     * between savePoster and saveBackdrop, and isOne is passed through to whichever runs.
     */
    @Async
    public void changeImage(Aggregation aggregation, String url, boolean release, boolean isOne, boolean random) {
        AbstractDao session = DatabaseManager.getSession().getAggregationDao();
        session.update(aggregation);
        if (random) {
            theater.getImageManager().saveImage(aggregation, url, release);
        } else {
            if (release) {
                theater.getImageManager().savePoster(aggregation, url, isOne);
            } else {
                theater.getImageManager().saveBackdrop(aggregation, url, isOne);
            }
        }
    }

    /**
     * Stores the lock as 1 or 0 in three places: the freshly fetched copy, the passed object (the
     * one written to the aggregation table) and the item's MainVideoInfo row. resetChildrenLock
     * writes -1 to every row, a value this method never produces. The views are told about the
     * fetched copy even when the fetch returned null.
     */
    @Async
    public void lock(Aggregation aggregation, boolean lock) {
        // combineLatest over two just() sources emits a single pair, so call() runs once on a new
        // thread. The Integer it returns is discarded by the empty subscribe(); later methods use
        // the same pattern.
        Observable.combineLatest(Observable.just(aggregation), Observable.just(lock), new Func2<Aggregation, Boolean, Integer>() {
            @Override
            public Integer call(Aggregation mainData, Boolean lock) {
                Aggregation aggregation = HomeTheater.getTheater().getDataPresenter()
                        .fetchAggregation(mainData.getId());
                if (aggregation != null) {
                    // Both objects get the value. The fetched copy feeds the MainVideoInfo update
                    // below, while mainData is the instance the DAO writes.
                    aggregation.setLock(lock ? 1 : 0);
                    mainData.setLock(lock ? 1 : 0);
                    DatabaseManager.getSession().getAggregationDao().update(mainData);

                    MainVideoInfo mainVideoInfo = VideoInfoInsertTool.getMainVideoInfo(aggregation);
                    if (mainVideoInfo != null) {
                        mainVideoInfo.setLock(aggregation.getLock());
                        DatabaseManager.getSession().getMainVideoInfoDao().update(mainVideoInfo);
                    }
                }
                postViews().updateAggregationLock(aggregation);
                return 0;
            }
        }).subscribeOn(Schedulers.newThread()).subscribe();
    }

    /**
     * Marks every video file under each item as watched at one shared timestamp and saves them in
     * one batch. VideoInfoInsertTool then recomputes watched state per item, or per parent for an
     * episode. With syncTrakt, one task is queued on the shared pool for each video file, each
     * carrying the top item. Each task checks isEnable itself when it runs.
     */
    @Async
    public void markAsWatched(final boolean syncTrakt, List<Aggregation> aggregations) {
        Observable.just(aggregations).subscribeOn(Schedulers.newThread()).subscribe(new Action1<List<Aggregation>>() {
            @Override
            public void call(List<Aggregation> aggregations) {
                List<VideoInfo> videoInfoList = new ArrayList<>();
                // One timestamp for the whole batch, so every file and every Trakt call carries
                // the same watch time.
                final long currentTimeMillis = System.currentTimeMillis();
                for (Aggregation aggregation : aggregations) {
                    List<Aggregation> list = ScrapTool.getVideoAggregations(aggregation);
                    for (Aggregation m : list) {
                        VideoInfo videoInfo = (VideoInfo) m.getAggregation();
                        videoInfo.setLastWatchTime(currentTimeMillis);
                        // Marking watched makes the play point negative while keeping its size.
                        // For example, 1200 becomes -1200, 0 becomes -1 because zero cannot carry
                        // a sign, and -1200 stays -1200 through abs. A file with no known duration
                        // gets duration -1 instead, and its play point is left as it was.
                        if (videoInfo.getDuration() > 0) {
                            if (videoInfo.getPlayPoint() == 0) {
                                videoInfo.setPlayPoint(-1);
                            } else {
                                videoInfo.setPlayPoint(-Math.abs(videoInfo.getPlayPoint()));
                            }
                        } else {
                            videoInfo.setDuration(-1);
                        }
                        videoInfoList.add(videoInfo);

                        if (syncTrakt) {
                            ThreadPoolFactory.getInstance().getThreadPool().execute(new Runnable() {
                                @Override
                                public void run() {
                                    if (theater.getSyncTraktManager().isEnable()) {
                                        theater.getSyncTraktManager().markWatched(currentTimeMillis, true, aggregation);
                                    }
                                }
                            });
                        }
                    }
                }
                // The batch is saved first; the per-item watched pass and the reload both come
                // after it.
                DatabaseManager.getSession().getVideoInfoDao().updateInTx(videoInfoList);
                for (Aggregation aggregation : aggregations) {
                    // An episode is replaced by its parent, taken from memory when attached and
                    // otherwise loaded by parent-collection id, so updateWatched works on the
                    // container. Every other type is passed as it is.
                    if (aggregation.getType() == Aggregation.TYPE_TV_EPISODE) {
                        if (aggregation.getParent() == null) {
                            AbstractDao entityDao = DatabaseManager.getSession().getAggregationDao();
                            aggregation = (Aggregation) entityDao.queryBuilder()
                                    .where(AggregationDao.Properties.Id.eq(aggregation.getParentCollection()))
                                    .unique();
                        } else {
                            aggregation = aggregation.getParent();
                        }
                    }
                    VideoInfoInsertTool.getInstance().updateWatched(aggregation);
                }
                // update() asks the data presenter to reload before each item is pushed to the
                // views.
                update();
                for (Aggregation aggregation : aggregations) {
                    postViews().updateAggregation(aggregation);
                }
            }
        });
    }

    /**
     * Same flow as the overload above, but each item gets the time at the same index of
     * watchTimes, and its Trakt task sends that time. For example, items [A, B] with times [t1,
     * t2] stamp every file of A with t1 and every file of B with t2. A watchTimes list shorter
     * than aggregations throws IndexOutOfBoundsException on the background thread.
     */
    @Async
    public void markAsWatched(final boolean syncTrakt, List<Aggregation> aggregations, final List<Long> watchTimes) {
        Observable.just(aggregations).subscribeOn(Schedulers.newThread()).subscribe(new Action1<List<Aggregation>>() {
            @Override
            public void call(List<Aggregation> aggregations) {
                List<VideoInfo> videoInfoList = new ArrayList<>();
                for (int i = 0; i < aggregations.size(); i++) {
                    final Aggregation aggregation = aggregations.get(i);
                    final long watchTime = watchTimes.get(i);
                    List<Aggregation> list = ScrapTool.getVideoAggregations(aggregation);
                    for (Aggregation m : list) {
                        VideoInfo videoInfo = (VideoInfo) m.getAggregation();
                        videoInfo.setLastWatchTime(watchTime);
                        if (videoInfo.getDuration() > 0) {
                            if (videoInfo.getPlayPoint() == 0) {
                                videoInfo.setPlayPoint(-1);
                            } else {
                                videoInfo.setPlayPoint(-Math.abs(videoInfo.getPlayPoint()));
                            }
                        } else {
                            videoInfo.setDuration(-1);
                        }
                        videoInfoList.add(videoInfo);

                        if (syncTrakt) {
                            ThreadPoolFactory.getInstance().getThreadPool().execute(new Runnable() {
                                @Override
                                public void run() {
                                    if (theater.getSyncTraktManager().isEnable()) {
                                        theater.getSyncTraktManager().markWatched(watchTime, true, aggregation);
                                    }
                                }
                            });
                        }
                    }
                }
                DatabaseManager.getSession().getVideoInfoDao().updateInTx(videoInfoList);
                for (Aggregation aggregation : aggregations) {
                    if (aggregation.getType() == Aggregation.TYPE_TV_EPISODE) {
                        if (aggregation.getParent() == null) {
                            AbstractDao entityDao = DatabaseManager.getSession().getAggregationDao();
                            aggregation = (Aggregation) entityDao.queryBuilder()
                                    .where(AggregationDao.Properties.Id.eq(aggregation.getParentCollection()))
                                    .unique();
                        } else {
                            aggregation = aggregation.getParent();
                        }
                    }
                    VideoInfoInsertTool.getInstance().updateWatched(aggregation);
                }
                update();
                for (Aggregation aggregation : aggregations) {
                    postViews().updateAggregation(aggregation);
                }
            }
        });
    }

    /**
     * Toggles one item either way. Unwatching writes -1 as the last watch time and 0 as the play
     * point of every file. Watching applies the negative play point rule with the current time. A
     * Trakt task is always queued here, gated only by isEnable, and it carries the flag so it can
     * also unmark. The item is then climbed to its root, refetched and passed to startInsertData
     * to rebuild its main rows.
     */
    @Async
    public void markAsWatched(Aggregation item, boolean watched) {
        Observable.combineLatest(Observable.just(item), Observable.just(watched), new Func2<Aggregation, Boolean, Integer>() {
            @Override
            public Integer call(Aggregation aggregation, Boolean watched) {
                List<VideoInfo> videoInfoList = new ArrayList<>();
                // -1 is the same unwatched time that deleteHistory writes, and it is also the time
                // Trakt receives when unmarking.
                final long currentTimeMillis = watched ? System.currentTimeMillis() : -1L;
                List<Aggregation> list = ScrapTool.getVideoAggregations(aggregation);
                for (Aggregation m : list) {
                    VideoInfo videoInfo = (VideoInfo) m.getAggregation();
                    videoInfo.setLastWatchTime(currentTimeMillis);
                    if (watched) {
                        if (videoInfo.getDuration() > 0) {
                            if (videoInfo.getPlayPoint() == 0) {
                                videoInfo.setPlayPoint(-1);
                            } else {
                                videoInfo.setPlayPoint(-Math.abs(videoInfo.getPlayPoint()));
                            }
                        } else {
                            videoInfo.setDuration(-1);
                        }
                    } else {
                        videoInfo.setPlayPoint(0);
                    }
                    videoInfoList.add(videoInfo);
                }
                // Copies for the Runnable. aggregation is reassigned by the climb below, and the
                // task must send the item the user picked, not its root.
                final Aggregation recursionItem = aggregation;
                final Boolean recursionPlayed = watched;
                ThreadPoolFactory.getInstance().getThreadPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        if (theater.getSyncTraktManager().isEnable()) {
                            theater.getSyncTraktManager().markWatched(currentTimeMillis, recursionPlayed, recursionItem);
                        }
                    }
                });

                DatabaseManager.getSession().getVideoInfoDao().updateInTx(videoInfoList);

                // Prefers the attached parent object and falls back to a query on the
                // parent-collection id. It climbs one level per pass until no parent remains.
                while (aggregation.hasParent()) {
                    if(aggregation.getParent() != null) {
                        aggregation = aggregation.getParent();
                    } else {
                        AbstractDao entityDao = DatabaseManager.getSession().getAggregationDao();
                        aggregation = (Aggregation) entityDao.queryBuilder()
                                .where(AggregationDao.Properties.Id.eq(aggregation.getParentCollection()))
                                .unique();
                    }
                }
                // mainData is the refetched root; both the rebuild and markNextSeasonAsWatching
                // work on it.
                Aggregation mainData = HomeTheater.getTheater().getDataPresenter()
                        .fetchAggregation(aggregation.getId());
                List<Aggregation> aggregations = new ArrayList<>();
                aggregations.add(mainData);
                VideoInfoInsertTool.getInstance().startInsertData(aggregations);
                if (watched) {
                    VideoInfoInsertTool.markNextSeasonAsWatching(mainData);
                }
                // The original item, not the root, is pushed to the views.
                postViews().updateAggregation(item);
                update();
                return 0;
            }
        }).subscribeOn(Schedulers.newThread()).subscribe();
    }

    /**
     * Saves whatever skip values the caller already set on the season's SeasonInfo, together with
     * the aggregation row, then refreshes that item. The item must be a season: for any other type
     * the cast to SeasonInfo throws, on the background thread.
     */
    public void setSkipTime(Aggregation aggregation) {
        Observable.just(aggregation).subscribeOn(Schedulers.newThread()).subscribe(new Action1<Aggregation>() {
            @Override
            public void call(Aggregation aggregation) {
                SeasonInfo seasonInfo = (SeasonInfo) aggregation.getAggregation();
                DatabaseManager.getSession().getSeasonInfoDao().update(seasonInfo);
                DatabaseManager.getSession().getAggregationDao().update(aggregation);
                postViews().updateAggregation(aggregation);
            }
        });
    }

    /**
     * Saves a manual order. Each item's custom serial number becomes its list index, so [X, Y, Z]
     * get 0, 1 and 2. The parent, when given, is flagged as custom sorted. All rows go in one
     * transaction.
     */
    @Async
    public void sortCollection(List<Aggregation> aggregations, final Aggregation mainData, boolean custom) {
        Observable.combineLatest(Observable.just(aggregations), Observable.just(custom), new Func2<List<Aggregation>, Boolean, Integer>() {
            @Override
            public Integer call(List<Aggregation> aggregations, Boolean custom) {
                List<Aggregation> updateList = new ArrayList<>();
                for (int i = 0; i < aggregations.size(); i++) {
                    Aggregation aggregation = aggregations.get(i);
                    aggregation.setCustomSerialNumber(i);
                    updateList.add(aggregation);
                }
                AbstractDao session = DatabaseManager.getSession().getAggregationDao();
                if (mainData != null) {
                    mainData.setCollectionCustomSort(true);
                    updateList.add(mainData);
                }
                session.updateInTx(updateList);
                return 0;
            }
        }).subscribeOn(Schedulers.newThread()).subscribe();
    }

    /**
     * Clears every per-item lock by writing -1 to each aggregation row that holds another value.
     * It then resets the certification settings to the children-suitable preference for the
     * configured certification country. The whole aggregation table is loaded into memory, so the
     * cost grows with the library. The views hear onChildrenLockReset before the data presenter
     * reloads and the lists refresh.
     */
    @Async
    public void resetChildrenLock(Context context) {
        Observable.just(context).subscribeOn(Schedulers.newThread()).subscribe(new Action1<Context>() {
            @Override
            public void call(Context context) {
                AbstractDao aggregationDao = DatabaseManager.getSession().getAggregationDao();
                List<Aggregation> aggregations = aggregationDao.loadAll();
                List<Aggregation> updateList = new ArrayList<>();
                for (Aggregation aggregation : aggregations) {
                    // Only rows that change are collected, so a library that is already reset
                    // writes an empty batch.
                    if (aggregation.getLock() != -1) {
                        aggregation.setLock(-1);
                        updateList.add(aggregation);
                    }
                }
                aggregationDao.updateInTx(updateList);
                TheaterConfig config = theater.getConfig();
                CertificationPreference certification = CertificationManager
                        .findSuitableForChildrenCertification(context, config.getCertificationCountry());

                config.resetCertification(context, certification);
                postViews().onChildrenLockReset();
                theater.getDataPresenter().updateAggregations();
                postViews().refreshAggregations();
            }
        });
    }

    /**
     * Moves an item into an existing collection on a raw thread. A new Aggregation is built from
     * the item, with one built from its parent (attached or loaded by id), before the collection
     * id changes. That pair goes to insertCustomCollect together with the updated item.
     * CollectionCache records the collection as the item's recent one.
     */
    @Async
    public void addToCollection(final Aggregation collection, final Aggregation aggregation, final Map<NavigationInfo.Type, String> widgetMap) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Aggregation cacheAggregation = new Aggregation(aggregation);
                if (aggregation.hasParent()) {
                    if(aggregation.getParent() != null) {
                        cacheAggregation.setParent(new Aggregation(aggregation.getParent()));
                    } else {
                        Aggregation aggregationParent = DatabaseManager.getSession().getAggregationDao()
                                .load(aggregation.getParentCollection());

                        cacheAggregation.setParent(new Aggregation(aggregationParent));
                    }

                }
                CollectionCache.setRecentCollectionId(collection.getId(), aggregation);
                aggregation.setCollectionId(collection.getId());
                // A millisecond timestamp is in the trillions, far above the 0-based positions
                // sortCollection writes. The newly added item therefore holds the largest serial
                // number in its collection.
                aggregation.setCustomSerialNumber(System.currentTimeMillis());
                DatabaseManager.getSession().getAggregationDao().update(aggregation);
                try {
                    // Only a movie has the link mirrored into its MovieInfo, and only when the
                    // target is not a plain TYPE_COLLECTION. What is stored there is the
                    // collection's aggregation id, not its row id. Any failure is logged and the
                    // steps after it still run.
                    if (aggregation.getAggregation() instanceof MovieInfo) {
                        MovieInfo movieInfo = (MovieInfo) aggregation.getAggregation();
                        if (movieInfo != null && collection.getType() != Aggregation.TYPE_COLLECTION) {
                            movieInfo.setCollectionId(collection.getAggregationId());
                            DatabaseManager.getSession().getMovieInfoDao().update(movieInfo);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                VideoInfoInsertTool.getInstance().insertCustomCollect(collection, aggregation, cacheAggregation, widgetMap);

                postViews().updateAggregation(aggregation);
                update();
            }
        }).start();

    }

    /**
     * Creates a user collection named collectionName, wraps it in a new aggregation row, and files
     * the item under it as addToCollection does, without the MovieInfo link. The order matters.
     * The UserCollection insert returns the id that becomes the wrapper's aggregation id. The
     * wrapper must then be inserted before its id is used as the item's collection id.
     */
    @Async
    public void addToNewCollection(final String collectionName, final Aggregation aggregation, final Map<NavigationInfo.Type, String> widgetMap) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Aggregation cacheAggregation = new Aggregation(aggregation);
                if (aggregation.hasParent()) {
                    if(aggregation.getParent() != null) {
                        cacheAggregation.setParent(new Aggregation(aggregation.getParent()));
                    } else {
                        Aggregation aggregationParent = DatabaseManager.getSession().getAggregationDao()
                                .load(aggregation.getParentCollection());
                        cacheAggregation.setParent(new Aggregation(aggregationParent));
                    }
                }
                UserCollection userCollection = new UserCollection();
                userCollection.setName(collectionName);
                // insert returns the new row id, which is set on the object because the wrapper
                // below is built from it.
                userCollection.setId(DatabaseManager.getSession().getUserCollectionDao().insert(userCollection));
                Aggregation collection = new Aggregation(-1L, userCollection.getId().longValue(), 6, userCollection);
                AbstractDao entityDao = DatabaseManager.getSession().getAggregationDao();
                entityDao.insert(collection);
                CollectionCache.setRecentCollectionId(collection.getId(), aggregation);
                aggregation.setCollectionId(collection.getId());
                entityDao.update(aggregation);
                VideoInfoInsertTool.getInstance().insertCustomCollect(collection, aggregation, cacheAggregation, widgetMap);
                postViews().updateAggregation(aggregation);
                update();
            }
        }).start();
    }

    /**
     * Dissolves a collection. Custom-collect data is dropped first, then every row pointing at it
     * by collection id or parent id gets collection id -2, the same value removeFromCollection
     * writes. Only a plain TYPE_COLLECTION is then deleted together with its UserCollection row.
     * Other container types keep their own row and only lose their members' collection ids.
     */
    @Async
    public void disband(Aggregation aggregation) {
        Observable.just(aggregation).subscribeOn(Schedulers.newThread()).subscribe(new Action1<Aggregation>() {
            @Override
            public void call(Aggregation aggregation) {
                AbstractDao session = DatabaseManager.getSession().getAggregationDao();
                List<Aggregation> aggregations = session.queryBuilder()
                        .whereOr(AggregationDao.Properties.CollectionId.eq(aggregation.getId()),
                                AggregationDao.Properties.ParentId.eq(aggregation.getId()))
                        .list();
                VideoInfoInsertTool.getInstance().deleteCustomCollect(aggregation);
                List<Aggregation> updateList = new ArrayList<>();
                for (Aggregation aggregation1 : aggregations) {
                    aggregation1.setCollectionId(-2L);
                    updateList.add(aggregation1);
                }
                session.updateInTx(updateList);
                if (aggregation.getType() == Aggregation.TYPE_COLLECTION) {
                    session.delete(aggregation);
                    DatabaseManager.getSession().getUserCollectionDao().deleteByKey(aggregation.getAggregationId());
                }
                update();
            }
        });
    }

    /**
     * The old collection id is read before it is overwritten, so onRemoveFrom can tell the views
     * which collection lost the item. removeSingle runs while the row still holds the old value.
     */
    @Async
    public void removeFromCollection(final Aggregation aggregation) {
        Observable.just(aggregation).subscribeOn(Schedulers.newThread()).subscribe(new Action1<Aggregation>() {
            @Override
            public void call(Aggregation aggregation) {
                long collectionId = aggregation.getParentCollection();
                VideoInfoInsertTool.getInstance().removeSingle(aggregation);
                aggregation.setCollectionId(-2L);
                DatabaseManager.getSession().getAggregationDao().update(aggregation);
                postViews().onRemoveFrom(collectionId, aggregation);
                update();
            }
        });
    }

    /**
     * Saves the size, then pushes it to the views. setPosterView carries all nine poster options;
     * each setter in this class fills only its own slot and passes null for the rest.
     */
    public void setPosterSize(int posterSize) {
        theater.getAppConfig().edit().setPosterSize(posterSize).apply();
        setPosterView(posterSize, null, null, null, null, null, null, null, null);
    }

    public void setProtection(boolean protection) {
        postViews().onProtection(protection);
    }

    /**
     * The only path to onPosterView. The argument order is size, title, rate, label, lock,
     * watched, address, detail path, character. All but the first are Boolean, so a swapped pair
     * still compiles.
     */
    private void setPosterView(Integer preview, Boolean showTitle, Boolean showRate, Boolean showLabel, Boolean showLock,
                               Boolean showWatched, Boolean showAddress, Boolean showDetailPath, Boolean characterEnable) {
        postViews().onPosterView(preview, showTitle, showRate, showLabel, showLock, showWatched,
                showAddress, showDetailPath, characterEnable);
    }

    public void homeV2Mode(boolean mainFlipper) {
        theater.getAppConfig().edit().homeV2Mode(mainFlipper).apply();
    }

    public void invalidToken() {
        postViews().invalidToken();
    }

    public void refreshHomeLayout(boolean show) {
        postViews().showRecommend(show);
    }

    /**
     * Unlike the setters around it, this one only updates the views; the choice is not written to
     * the app config.
     */
    public void showPath(boolean showPath) {
        setPosterView(null, null, null, null, null, null, showPath, null, null);
    }

    public void showDetailPath(boolean showPath) {
        theater.getAppConfig().edit().showDetailPath(showPath).apply();
        setPosterView(null, null, null, null, null, null, null, showPath, null);
    }

    /**
     * Stored, then sent through the same showRecommend view call that refreshHomeLayout makes
     * without storing anything.
     */
    public void showRecommend(boolean showRecommend) {
        theater.getAppConfig().edit().showRecommend(showRecommend).apply();
        postViews().showRecommend(showRecommend);
    }

    /**
     * Applies a detail edit, sent as URL-encoded JSON, to the aggregation whose id arrives as
     * text. Genres, directors and cast arrive as lists and are stored as space-separated id
     * strings. The videos list is applied for every type, but only movies, episodes and seasons
     * get their details written; a season also updates its show. Those three types rebuild the
     * item's root through startInsertData and return true. Any other type, or any exception,
     * returns false.
     */
    public boolean updateDetail(String aggregationId, String detail) {
        try {
            // Long.parseLong throws on an id that is not numeric, and the outer catch turns that
            // into false.
            Aggregation aggregation = theater.getDataPresenter().fetchAggregation(Long.parseLong(aggregationId));
            if (aggregation == null) {
                return false;
            }
            // The payload is decoded as UTF-8 before parsing. optString returns an empty string
            // for a missing key, so an absent title or overview clears the stored text.
            JSONObject object = new JSONObject(URLDecoder.decode(detail, "utf-8"));
            Gson gson = new Gson();
            String tvName = object.optString("tvName");
            String title = object.optString("title");
            String releaseDate = object.optString("releaseDate");
            String overview = object.optString("overview");
            String genres;
            // Genre errors are contained: any failure leaves genres null, and the edit goes on,
            // which then clears the stored genres.
            try {
                JSONArray array = object.optJSONArray("genres");
                if (array != null) {
                    int length = array.length();
                    ArrayList<GenreInfo> list = new ArrayList<>(length);
                    for (int i = 0; i < length; i++) {
                        GenreInfo genreInfo = Loaders.getGenre(array.getString(i));
                        list.add(genreInfo);
                    }
                    // Reduced to genre ids joined by spaces; for example, genres with ids 18 and
                    // 80 become "18 80".
                    genres = Toolc.toString(" ", list, new ValueGetter<GenreInfo>() {
                        @Override
                        public Long getValue(GenreInfo genreInfo) {
                            return genreInfo.getId();
                        }
                    });
                } else {
                    genres = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
                genres = null;
            }
            String directors;
            try {
                // Certification and order default to null and 0 when the object is absent.
                JSONObject certificationObject = object.optJSONObject("certification");
                String certification;
                int order;
                if (certificationObject != null) {
                    certification = certificationObject.optString("name");
                    order = certificationObject.optInt("order");
                } else {
                    certification = null;
                    order = 0;
                }

                JSONArray array = object.optJSONArray("directors");
                if (array != null) {
                    int length = array.length();
                    CrewInfo[] directorArray = new CrewInfo[length];
                    for (int i = 0; i < length; i++) {
                        JSONObject jsonObject = array.getJSONObject(i);
                        // Tag 0 means the entry already is a CrewInfo and is parsed as one. Any
                        // other tag means it is parsed as a Person and resolved through
                        // CrewLoader.loadByTmdb.
                        int tag = jsonObject.getInt("tag");
                        if (tag == 0) {
                            CrewInfo crew = gson.fromJson(jsonObject.toString(), CrewInfo.class);
                            directorArray[i] = crew;
                        } else {
                            Person creator = gson.fromJson(jsonObject.toString(), Person.class);
                            // For a person with an id, a non-empty query replaces the name only if
                            // it holds at least one character in the range U+4E00 to U+9FA5 or
                            // U+2160 to U+2169. The regex matches strings made only of other
                            // characters, and the negation rejects those, so a query of "abc"
                            // keeps the parsed name.
                            if (creator.getId() != -1) {
                                String value = jsonObject.optString("query");
                                if (!TextUtils.isEmpty(value) && !(value.matches("[^\u4e00-\u9fa5\u2160-\u2169]+"))) {
                                    creator.setName(value);
                                }
                            }
                            CrewInfo crew = CrewLoader.loadByTmdb(creator);
                            directorArray[i] = crew;
                        }
                    }
                    directors = Toolc.toString(" ", directorArray, new ValueGetter<CrewInfo>() {
                        @Override
                        public Long getValue(CrewInfo creator) {
                            return creator.getId();
                        }
                    });
                } else {
                    directors = null;
                }
                // Per-video type edits. The row is loaded from the video table using the entry's
                // aggregationId as the key. If its types differ from the page value, it gets that
                // value plus 0x400, the bit updateWatchInfoAndTag leaves alone; for example,
                // stored 4 and page 6 give 0x406. When the entry also has an aggregation id, that
                // row receives the VideoInfo and is pushed to the views, even if the types were
                // equal.
                JSONArray videos = object.optJSONArray("videos");
                if(videos != null) {
                    AbstractDao videoInfoDao = DatabaseManager.getSession().getVideoInfoDao();
                    int length = videos.length();
                    for(int i=0; i < length; i++){
                        JSONObject video = videos.getJSONObject(i);
                        long aggregationIdFromPage = video.optLong("aggregationId", -1L);
                        int types = video.optInt("types", 0);
                        VideoInfo videoInfo = (VideoInfo) videoInfoDao.load(aggregationIdFromPage);
                        if(videoInfo != null) {
                            if(videoInfo.getTypes() != types){
                                videoInfo.setTypes(types | 0x400);
                                videoInfoDao.update(videoInfo);
                            }
                            long id = video.optLong("id", -1L);
                            if(id != -1L) {
                                Aggregation query = DatabaseManager.getSession().getAggregationDao().load(id);
                                if(query != null) {
                                    query.setAggregation(videoInfo);
                                    postViews().updateAggregation(query);
                                }
                            }
                        }
                    }
                }
                // Becomes true only for the three handled types. It decides between the rebuild
                // path that returns true and the fall-through that returns false.
                boolean update = false;
                if (aggregation.getType() == Aggregation.TYPE_MOVIE) {
                    MovieInfo mainData = (MovieInfo) aggregation.getAggregation();
                    mainData.setTitle(title);
                    mainData.setOverview(overview);
                    mainData.setReleaseDate(releaseDate);
                    mainData.setGenres(genres);
                    mainData.setDirectors(directors);
                    mainData.setCertification(certification);
                    mainData.setOrder(order);
                    // A missing runTime is stored as 0, and missing productionCountries as an
                    // empty string.
                    mainData.setRuntime(object.optInt("runTime"));
                    mainData.setProductionCountries(object.optString("productionCountries"));
                    // Marker text built from the movie's ids and passed to CastLoader with every
                    // looked-up actor. Episodes and seasons build their own from the show, season
                    // and episode numbers.
                    String mark = String.format(" #*$vendor$*# - %s - %s ",
                            mainData.getId(), mainData.getImdbId());
                    JSONArray actors = object.optJSONArray("actors");
                    String actor = null;
                    if (actors != null) {
                        int length = actors.length();
                        CastInfo[] actorArray = new CastInfo[length];
                        for (int i = 0; i < length; i++) {
                            JSONObject jsonObject = actors.getJSONObject(i);
                            int tag = jsonObject.getInt("tag");
                            if (tag == 0) {
                                CastInfo cast = gson.fromJson(jsonObject.toString(), CastInfo.class);
                                actorArray[i] = cast;
                            } else {
                                Person creator = gson.fromJson(jsonObject.toString(), Person.class);
                                if (creator.getId() != -1) {
                                    String value = jsonObject.optString("query");
                                    if (value != null && !(value.matches("[^\u4e00-\u9fa5\u2160-\u2169]+"))) {
                                        creator.setName(value);
                                    }
                                }
                                CastInfo cast = CastLoader.loadByTmdb(creator, mark);
                                actorArray[i] = cast;
                            }
                        }
                        actor = Toolc.toString(" ", actorArray, new ValueGetter<CastInfo>() {
                            @Override
                            public Long getValue(CastInfo creator) {
                                return creator.getId();
                            }
                        });
                    }
                    mainData.setActors(actor);
                    update = true;
                    DatabaseManager.getSession().getMovieInfoDao().update(mainData);
                } else if (aggregation.getType() == Aggregation.TYPE_TV_EPISODE) {
                    EpisodeInfo episodeInfo = (EpisodeInfo) aggregation.getAggregation();
                    episodeInfo.setName(title);
                    episodeInfo.setOverview(overview);
                    episodeInfo.setAirDate(releaseDate);
                    episodeInfo.setDirectors(directors);
                    String set = String.format(" #*$vendor$*# - %s - %s - %s ",
                            episodeInfo.getTvId(),
                            episodeInfo.getSeasonNumber(),
                            episodeInfo.getEpisodeNumber());

                    JSONArray guestArray = object.optJSONArray("actors");
                    String guestStarInfos = null;
                    if (guestArray != null) {
                        int length = guestArray.length();
                        GuestStarInfo[] starInfos = new GuestStarInfo[length];
                        for (int i = 0; i < length; i++) {
                            JSONObject jsonObject = guestArray.getJSONObject(i);
                            int tag = jsonObject.getInt("tag");
                            if (tag == 0) {
                                GuestStarInfo cast = gson.fromJson(jsonObject.toString(), GuestStarInfo.class);
                                starInfos[i] = cast;
                            } else {
                                Person creator = gson.fromJson(jsonObject.toString(), Person.class);
                                if (creator.getId() != -1) {
                                    String value = jsonObject.optString("query");
                                    if (value != null && !(value.matches("[^\u4e00-\u9fa5\u2160-\u2169]+"))) {
                                        creator.setName(value);
                                    }
                                }
                                GuestStarInfo cast = Loaders.getGuestStar(creator, set);
                                starInfos[i] = cast;
                            }
                        }
                        guestStarInfos = Toolc.toString(" ", starInfos, new ValueGetter<GuestStarInfo>() {
                            @Override
                            public Long getValue(GuestStarInfo guestStar) {
                                return guestStar.getId();
                            }
                        });
                    }
                    // Episode cast goes to the guest star field through Loaders.getGuestStar.
                    episodeInfo.setStarts(guestStarInfos);
                    update = true;
                    DatabaseManager.getSession().getEpisodeInfoDao().update(episodeInfo);
                } else if (aggregation.getType() == Aggregation.TYPE_TV_SEASON) {
                    SeasonInfo seasonInfo = (SeasonInfo) aggregation.getAggregation();
                    // An empty tvName keeps both the season's and the show's stored name, unlike
                    // title, which always overwrites.
                    if (!TextUtils.isEmpty(tvName)) {
                        seasonInfo.setTvName(tvName);
                    }
                    seasonInfo.setName(title);
                    seasonInfo.setOverview(overview);
                    seasonInfo.setAirDate(releaseDate);
                    seasonInfo.setDirectors(directors);
                    // episodeCount falls back to the stored value when the key is missing.
                    seasonInfo.setEpisodeCount(object.optInt("episodeCount", seasonInfo.getEpisodeCount()));
                    // The show is found by the season's parent id. Its genres, certification,
                    // order, run times and countries are overwritten from the same edit, and it is
                    // pushed to the views separately.
                    Aggregation parent = theater.getDataPresenter().obtainAggregation(aggregation.getParentId());
                    if (parent != null) {
                        TvShowInfo tvShowInfo = (TvShowInfo) parent.getAggregation();
                        if (!TextUtils.isEmpty(tvName)) {
                            tvShowInfo.setName(tvName);
                        }
                        tvShowInfo.setGenres(genres);
                        tvShowInfo.setCertification(certification);
                        tvShowInfo.setOrder(order);
                        tvShowInfo.setEpisodeRunTimes(object.optString("episodeRunTimes"));
                        tvShowInfo.setOriginCountries(object.optString("originCountries"));
                        DatabaseManager.getSession().getTvShowInfoDao().update(tvShowInfo);
                        postViews().updateAggregation(parent);
                    }
                    String set = String.format(" #*$vendor$*# - %s - %s ",
                            seasonInfo.getTvId(), seasonInfo.getSeasonNumber());
                    JSONArray actors = object.optJSONArray("actors");
                    String actor = null;
                    if (actors != null) {
                        int length = actors.length();
                        CastInfo[] actorArray = new CastInfo[length];
                        for (int i = 0; i < length; i++) {
                            JSONObject jsonObject = actors.getJSONObject(i);
                            int tag = jsonObject.getInt("tag");
                            if (tag == 0) {
                                CastInfo cast = gson.fromJson(jsonObject.toString(), CastInfo.class);
                                actorArray[i] = cast;
                            } else {
                                Person creator = gson.fromJson(jsonObject.toString(), Person.class);
                                if (creator.getId() != -1) {
                                    String value = jsonObject.optString("query");
                                    if (value != null && !(value.matches("[^\u4e00-\u9fa5\u2160-\u2169]+"))) {
                                        creator.setName(value);
                                    }
                                }
                                CastInfo cast = CastLoader.loadByTmdb(creator, set);
                                actorArray[i] = cast;
                            }
                        }
                        actor = Toolc.toString(" ", actorArray, new ValueGetter<CastInfo>() {
                            @Override
                            public Long getValue(CastInfo creator) {
                                return creator.getId();
                            }
                        });
                    }
                    seasonInfo.setActors(actor);
                    update = true;
                    DatabaseManager.getSession().getSeasonInfoDao().update(seasonInfo);
                }
                if (update) {
                    List<Aggregation> updateList = new ArrayList<>();
                    Aggregation mData = aggregation;
                    // Climbs by query to the top row so the whole tree's main rows are rebuilt;
                    // for example, an episode edit rebuilds its show.
                    while (mData.hasParent()) {
                        AbstractDao entityDao = DatabaseManager.getSession().getAggregationDao();
                        mData = (Aggregation) entityDao.queryBuilder()
                                .where(AggregationDao.Properties.Id.eq(mData.getParentCollection()))
                                .unique();
                    }
                    Long mainDatasId = mData.getId();
                    Aggregation fetchAggregation = theater.getDataPresenter().fetchAggregation(mainDatasId);
                    if (fetchAggregation != null) {
                        updateList.add(fetchAggregation);
                    }
                    VideoInfoInsertTool.getInstance().startInsertData(updateList);
                    postViews().updateAggregations();
                    postViews().updateAggregation(aggregation);
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void updateTrakt(int syncType, int syncStatus) {
        postViews().updateTrakt(syncType, syncStatus);
    }

    public void updateTraktDone() {
        postViews().updateTraktDone();
    }

    /**
     * Clears the match data of every video file under the item. The overload below takes file
     * aggregations directly.
     */
    @Async
    public void clearAggregations(final Aggregation aggregation) {
        Observable.just(aggregation).subscribeOn(Schedulers.newThread()).subscribe(new Action1<Aggregation>() {
            @Override
            public void call(Aggregation aggregation) {
                List<Aggregation> aggregations = ScrapTool.getVideoAggregations(aggregation);
                clearVideoAggregations(aggregations);
            }
        });
    }

    @Async
    public void clearAggregations(List<Aggregation> aggregations) {
        Observable.just(aggregations).subscribeOn(Schedulers.newThread()).subscribe(new Action1<List<Aggregation>>() {
            @Override
            public void call(List<Aggregation> aggregations) {
                clearVideoAggregations(aggregations);
            }
        });
    }

    /**
     * Unmatches files. Each file is re-parented under 'others' and its VideoInfo state set to 4,
     * then aggregation and video rows are saved in two transactions. The roots of touched trees
     * are gathered so their main rows can be rebuilt, and the source ids in each file's sources
     * string are gathered so their counts can be redone. updateMainVideoInfo then runs in mode 0.
     */
    private void clearVideoAggregations(List<Aggregation> aggregations) {
        AbstractDao aggregationDao = DatabaseManager.getSession().getAggregationDao();

        Aggregation others = theater.getConfig().getOthers();
        List<Aggregation> updateList = new ArrayList<>();
        HashSet<String> sourceSet = new HashSet<>();
        List<VideoInfo> videoInfoList = new ArrayList<>();
        com.selnolia.poster.scrap.aggregation.Aggregation mainData;
        for (Aggregation resultMainData : aggregations) {
            mainData = resultMainData;
            //未匹配文件夹  清空
            if (mainData.getParentCollection() == others.getId()) {
                updateList.add(mainData);
            } else {
                while (mainData.hasParent()){
                    if(mainData.getParent() != null) {
                        mainData = mainData.getParent();
                    } else {
                        AbstractDao entityDao = DatabaseManager.getSession().getAggregationDao();
                        mainData = (Aggregation) entityDao.queryBuilder()
                                .where(AggregationDao.Properties.Id.eq(mainData.getParentCollection()))
                                .unique();
                    }
                }
                Aggregation aggregation = HomeTheater.getTheater().getDataPresenter()
                        .fetchAggregation(mainData.getId());
                updateList.add(aggregation);
            }
            // The parent id is set on the caller's objects; it reaches the table with the batch
            // after the loop.
            resultMainData.setParentId(others.getId());
            VideoInfo videoInfo = (VideoInfo) resultMainData.getAggregation();
            videoInfo.setState(4);
            videoInfoList.add(videoInfo);

            // sources holds space-separated source ids; for example, "3 7" adds 3 and 7. The set
            // removes duplicates across files.
            String sources = videoInfo.getSources();
            if (!TextUtils.isEmpty(sources)) {
                String paths[] = sources.split(" ");
                Collections.addAll(sourceSet, paths);
            }
        }
        // Both tables are saved before updateVideoNumber, which reloads every video row and counts
        // by state and match flag.
        aggregationDao.updateInTx(aggregations);
        DatabaseManager.getSession().getVideoInfoDao().updateInTx(videoInfoList);
        updateVideoNumber(sourceSet);

        updateMainVideoInfo(updateList, aggregations, 0x00);
        update();
    }

    public void remove(Aggregation aggregation) {
        remove(Collections.singletonList(aggregation));
    }

    /**
     * Removes items from the library without touching the files; the work runs in
     * removeAggregations on a new thread.
     */
    @Async
    public void remove(List<Aggregation> aggregations) {
        Observable.combineLatest(Observable.just(theater), Observable.just(aggregations),
                new Func2<Theater, List<Aggregation>, Integer>() {
                    @Override
                    public Integer call(Theater theater, List<Aggregation> aggregations) {
                        removeAggregations(aggregations);
                        return 0;
                    }
                }).subscribeOn(Schedulers.newThread()).subscribe();
    }

    /**
     * Video rows are kept with state 5 while their aggregation rows are deleted. Roots are
     * collected once each through the ids set, and files in 'others' count as their own root.
     * Source counts and main rows are then rebuilt in mode 1. updateVideoNumber drops ids whose
     * video has state 5, so that state must be saved before it runs.
     */
    private void removeAggregations(List<Aggregation> aggregations) {
        Aggregation others = theater.getConfig().getOthers();
        HashSet<String> sourceSet = new HashSet<>();
        ArrayList<Aggregation> updateList = new ArrayList<>();
        ArrayList<VideoInfo> videoInfoList = new ArrayList<>();
        ArrayList<Aggregation> updateMainVideInfoList = new ArrayList<>();
        HashSet<Long> ids = new HashSet<>();

        for (Aggregation aggregationMainData : aggregations) {
            List<Aggregation> videoAggregations = ScrapTool.getVideoAggregations(aggregationMainData);
            //更新主页关联数据
            for (Aggregation aggregation1 : videoAggregations) {
                Aggregation aggregation = aggregation1;
                if (aggregation.getParentCollection() == others.getId()) {
                    // ids covers both branches, so a root reached by many files, such as a show
                    // with 20 episode files, is fetched and added once.
                    if (!ids.contains(aggregation.getId())) {
                        updateMainVideInfoList.add(aggregation);
                        ids.add(aggregation.getId());
                    }
                    continue;
                }
                while (aggregation.hasParent()) {
                    if(aggregation.getParent() != null) {
                        aggregation = aggregation.getParent();
                    } else {
                        AbstractDao entityDao = DatabaseManager.getSession().getAggregationDao();
                        aggregation = (Aggregation) entityDao.queryBuilder()
                                .where(AggregationDao.Properties.Id.eq(aggregation.getParentCollection()))
                                .unique();
                    }
                }
                if (!ids.contains(aggregation.getId())) {
                    // 这里关联的数据是主页显示的数据
                    Aggregation aggregation2 = HomeTheater.getTheater().getDataPresenter()
                            .fetchAggregation(aggregation.getId());
                    updateMainVideInfoList.add(aggregation2);
                    ids.add(aggregation.getId());
                }
            }
            for (Aggregation fileAggregation : videoAggregations) {
                VideoInfo videoInfo = (VideoInfo) fileAggregation.getAggregation();
                videoInfo.setState(5);
                videoInfoList.add(videoInfo);
                String sources = videoInfo.getSources();
                if (!TextUtils.isEmpty(sources)) {
                    String paths[] = sources.split(" ");
                    Collections.addAll(sourceSet, paths);
                }
            }
            updateList.addAll(videoAggregations);
        }

        // The order is fixed: video states are saved, aggregation rows deleted, source counts
        // redone from the saved states, then main rows rebuilt.
        DatabaseManager.getSession().getVideoInfoDao().updateInTx(videoInfoList);
        DatabaseManager.getSession().getAggregationDao().deleteInTx(updateList);
        updateVideoNumber(sourceSet);
        updateMainVideoInfo(updateMainVideInfoList, updateList, 0x01);
        update();
    }

    /**
     * With force set, people are loaded from the server; otherwise
     * PeopleTool.loadDirectorsAndActors chooses. The views are updated only when the loader
     * returns true.
     */
    @Async
    public void loadDirectorsAndActors(Aggregation mainData, boolean force) {
        if (force) {
            if (PeopleTool.loadDirectorsAndActorsFromServer(mainData)) {
                postViews().updateAggregationDirectorsAndActors(mainData);
            }
        } else {
            if (PeopleTool.loadDirectorsAndActors(mainData)) {
                postViews().updateAggregationDirectorsAndActors(mainData);
            }
        }
    }

    /**
     * Reloads metadata for a movie or a season. NFO files next to the video files are tried first
     * and online sources second, then the item's main rows are rebuilt. The refresh flag is set
     * and pushed at the start and cleared at the end in every case, because the whole switch sits
     * in a try that only logs. Other types only get the flag cycle and the rebuild.
     */
    @Async
    public void refreshData(final Context context, Aggregation aggregation) {
        aggregation.setRefresh(true);
        postViews().updateAggregation(aggregation);
        try {
            switch (aggregation.getType()) {
                case Aggregation.TYPE_MOVIE:
                    MovieInfo movieInfo = (MovieInfo) aggregation.getAggregation();
                    int dataSource = movieInfo.getDataType();
                    String imdbId = movieInfo.getImdbId();
                    final int tmdbId = movieInfo.getTmdbId();
                    MovieInfo movie;
                    try {
                        // Only the first video file is used to find an NFO. Any failure, including
                        // an item with no files, leaves movie null and sends the code to the
                        // online lookup.
                        List<Aggregation> list = ScrapTool.getVideoAggregations(aggregation);
                        File videoFile = new File(ScrapTool.getVideoPath(context, (VideoInfo) list.get(0).getAggregation()));
                        movie = NfoScanner.updateMovie(videoFile);
                    } catch (Exception e) {
                        e.printStackTrace();
                        movie = null;
                    }

                    // The NFO parser cache is released once scanning is done, before any network
                    // call.
                    NfoParserCache.release();
                    if (movie != null) {
                        try {
                            updateMovieData(aggregation, movieInfo, movie);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        switch (dataSource) {
                            // Data type 3 is refreshed through MovieDatabaseApi by IMDb id, and
                            // type 1 through the TMDB movie detail call by TMDB id. Other data
                            // types have no online refresh here.
                            case 3:
                                if (!TextUtils.isEmpty(imdbId)) {
                                    SearchDetailBean bean = MovieDatabaseApi.getApi().searchByImdbId(imdbId);
                                    if (bean != null) {
                                        updateMovieData(aggregation, movieInfo, DataTransformer.toMovie(bean));
                                    }
                                }
                                break;
                            case 1:
                                if (tmdbId > 0) {
                                    String language = TheaterConfig.getInstance().getLanguage();
                                    // Translations and alternative titles are requested only when
                                    // the app language is zh-CN; release dates are always
                                    // requested, and the detail then goes through
                                    // findBestCertification.
                                    String appendToResponse = "zh-CN".equals(language)
                                            ? "release_dates,translations,alternative_titles" : "release_dates";
                                    HttpRequest request = new HttpRequest(
                                            "https://api.themoviedb.org/3/movie/" + tmdbId)
                                            .addParam("append_to_response", appendToResponse);
                                    MovieDetails detail = MovieApi.getDetail(request);
                                    if (detail != null) {
                                        Certification certification = CertificationManager.findBestCertification(detail);
                                        // A certification that is found replaces the detail's own
                                        // value and order before conversion.
                                        if (certification != null) {
                                            detail.setCertification(certification.getCertification());
                                            detail.setOrder(certification.getOrder());
                                        }
                                        updateMovieData(aggregation, movieInfo, DataTransformer.toMovie(detail));
                                    }
                                }
                                break;
                            default:
                                break;
                        }
                    }
                    break;
                case Aggregation.TYPE_TV_SEASON:
                    SeasonInfo seasonInfo = (SeasonInfo) aggregation.getAggregation();
                    // The show comes from ScrapTool.getSeasonTv and is read here for the ids the
                    // lookups below use.
                    TvShowInfo tvShowInfo = (TvShowInfo) ScrapTool.getSeasonTv(aggregation).getAggregation();
                    final int tvId = tvShowInfo.getTmdbId();
                    List<Aggregation> episodeList = aggregation.getAggregations();
                    int seasonDataSource = seasonInfo.getDataType();
                    if (ScrapTool.getSeasonTv(aggregation) == null) {
                        Log.i("zxs", "refreshData: 未找到季，更新失败");
                    }
                    boolean updateTvShow = false;  // NFO文件有没有电视剧对象
                    boolean updateSeason = false;  // NFO文件有没有季对象

                    // Episode numbers already refreshed from an NFO. Every online pass below skips
                    // them, so NFO data takes precedence.
                    final List<Integer> nfoEpisodes = new ArrayList<>();

                    // Every episode file is scanned. A show or season record found in any NFO
                    // updates that level and sets its flag, so a later file can overwrite an
                    // earlier one and the online show or season step is skipped.
                    final Iterator<EpisodeVideo> iterator = ScrapTool.getEpisodeVideos(aggregation).iterator();
                    while (iterator.hasNext()) {
                        EpisodeVideo episodeVideo = iterator.next();
                        File file = new File(ScrapTool.getVideoPath(context, (VideoInfo) episodeVideo.getVideo().getAggregation()));
                        NfoData nfoData = NfoScanner.getNfoParseData(file);
                        if (nfoData != null) {
                            TvShowInfo tvTemp = nfoData.getTvShowInfo();
                            if (tvTemp != null) {
                                updateTvShowData(aggregation, tvShowInfo, tvTemp);
                                updateTvShow = true;
                            }
                            try {
                                // Season records are kept in a sparse array keyed by season
                                // number. Lookup errors are logged and do not stop the episode
                                // match below.
                                SeasonInfo temp = nfoData.getSeasonInfoSparseArray()
                                        .get(seasonInfo.getSeasonNumber());
                                if (temp != null) {
                                    updateSeasonInfoData(aggregation, seasonInfo, temp);
                                    updateSeason = true;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            EpisodeInfo episodeInfo = nfoData.getEpisodeInfo();
                            // Matches the NFO episode to the season's episode with the same
                            // number; the first match wins.
                            for (Aggregation each : episodeList) {
                                EpisodeInfo temp = (EpisodeInfo) each.getAggregation();
                                if (episodeInfo.getEpisodeNumber() == temp.getEpisodeNumber()) {
                                    nfoEpisodes.add(episodeInfo.getEpisodeNumber());
                                    updateEpisodeInfoData(aggregation, temp, episodeInfo);
                                    break;
                                }
                            }
                        }
                    }

                    NfoParserCache.release();
                    switch (seasonDataSource) {
                        case 1:
                            if (!updateTvShow) {
                                TvShowDetail result = TvShowApi.getDetail(new HttpRequest(
                                        String.format(Locale.ROOT, "https://api.themoviedb.org/3/tv/%d", tvShowInfo.getTmdbId()))
                                        .addParam("append_to_response", "content_ratings,translations,alternative_titles"));
                                if (result != null) {
                                    try {
                                        boolean matched = false;
                                        String language = TheaterConfig.getInstance().getLanguage();
                                        // For zh-CN, a show name without Chinese characters that
                                        // is not all digits is replaced from the CN translation
                                        // (name, plus overview when present), or otherwise from
                                        // the first CN alternative title. Errors, such as null
                                        // arrays, are logged and the result is still used as it
                                        // stands.
                                        if ("zh-CN".equals(language)) {
                                            if (!Utils.containsChinese(result.getName())
                                                    && !Utils.isAllDigits(result.getName())) {
                                                for (int i = 0; i < result.getTranslations().length; i++) {
                                                    Translation translation = result.getTranslations()[i];
                                                    if ("CN".equals(translation.getRegion())) {
                                                        String name = translation.getName();
                                                        if (!TextUtils.isEmpty(name)) {
                                                            result.setName(name);
                                                            matched = true;
                                                        }
                                                        String overview = translation.getOverview();
                                                        if (!TextUtils.isEmpty(overview)) {
                                                            result.setOverview(overview);
                                                        }
                                                        break;
                                                    }
                                                }
                                                if (!matched) {
                                                    for (int i = 0; i < result.getAlternativeTitles().length; i++) {
                                                        RegionName regionName = result.getAlternativeTitles()[i];
                                                        if ("CN".equals(regionName.getRegion())) {
                                                            Log.i("zxs", "CertificationManager - findBestCertification: 中文translation = " + regionName.getName());
                                                            String name = regionName.getName();
                                                            if (!TextUtils.isEmpty(name)) {
                                                                result.setName(name);
                                                            }
                                                            break;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    Certification certification = CertificationManager.findBestCertification(
                                            result.getContentRatings());
                                    if (certification != null) {
                                        result.setCertification(certification.getCertification());
                                        result.setOrder(certification.getOrder());
                                    }
                                    updateTvShowData(aggregation, tvShowInfo, DataTransformer.toTvShow(result));
                                }
                            }


                            // The season detail is fetched even when an NFO already updated the
                            // season, because its episode list feeds the episode pass below.
                            SeasonDetail2 detail = TmdbSeasons.getDetail(tvId, seasonInfo.getSeasonNumber());
                            if (!updateSeason && detail != null) {
                                updateSeasonInfoData(aggregation, seasonInfo, DataTransformer.toSeason(detail));
                            }

                            for (Aggregation episode : episodeList) {
                                EpisodeInfo e = (EpisodeInfo) episode.getAggregation();
                                if (nfoEpisodes.contains(e.getEpisodeNumber())) {
                                    continue;
                                }
                                Episode2 episode2 = null;
                                if (detail != null) {
                                    // Position i holds episode i + 1, so episode 3 takes element
                                    // 2, and a number past the end finds nothing and is skipped.
                                    // Without a season detail, each episode is fetched on its own.
                                    for (int i = 0; i < detail.getEpisodes().length; i++) {
                                        if (e.getEpisodeNumber() == i + 1) {
                                            episode2 = detail.getEpisodes()[i];
                                            break;
                                        }
                                    }
                                } else {
                                    episode2 = EpisodeApi.getDetail(tvId, e.getSeasonNumber(), e.getEpisodeNumber());
                                }
                                if (episode2 == null) {
                                    continue;
                                }
                                EpisodeInfo episodeInfo = DataTransformer.toEpisode(episode2);
                                Crew[] crews = episode2.getCrews();
                                // Only crew whose job is exactly "Director" become directors,
                                // while every cast member becomes an actor. Both are stored as
                                // space-separated id strings.
                                if (!Toolc.isEmpty(crews)) {
                                    ArrayList<CrewInfo> crewInfos = new ArrayList<>(4);
                                    for (Crew c : crews) {
                                        if (c.getJob().equals("Director")) {
                                            CrewInfo crewInfo = CrewLoader.loadByTmdb(c);
                                            crewInfos.add(crewInfo);
                                        }
                                    }
                                    episodeInfo.setDirectors(Toolc.toString(" ", crewInfos, new ValueGetter<CrewInfo>() {
                                        @Override
                                        public Long getValue(CrewInfo creator) {
                                            return creator.getId();
                                        }
                                    }));
                                }
                                Cast[] casts = episode2.getCasts();
                                if (!Toolc.isEmpty(casts)) {
                                    ArrayList<CastInfo> castInfos = new ArrayList<>(casts.length);
                                    for (Cast c : casts) {
                                        CastInfo castInfo = CastLoader.loadByTmdb(c);
                                        castInfos.add(castInfo);
                                    }
                                    episodeInfo.setActors(Toolc.toString(" ", castInfos, new ValueGetter<CastInfo>() {
                                        @Override
                                        public Long getValue(CastInfo creator) {
                                            return creator.getId();
                                        }
                                    }));
                                }
                                updateEpisodeInfoData(aggregation, e, episodeInfo);
                            }
                            break;
                        // Case 20 uses TvMazeApi with the show's stored TVmaze id. The season is
                        // refreshed unless an NFO did it, and every episode not taken from an NFO
                        // is looked up by number. A failed lookup becomes a null server record,
                        // which updateEpisodeInfoData ignores.
                        case 20:
                            final TvMazeApi tvMazeApi = TvMazeApi.getApi();
                            long tvMazeId = tvShowInfo.getTvMazeId();
                            int seasonNum = seasonInfo.getSeasonNumber();
                            if (!updateSeason) {
                                updateSeasonInfoData(aggregation, seasonInfo,
                                        DataTransformer.toSeason(tvMazeApi.searchSeriesById((int) tvMazeId, seasonNum)));
                            }
                            for (Aggregation episode : aggregation.getAggregations()) {
                                EpisodeInfo e = (EpisodeInfo) episode.getAggregation();
                                if (nfoEpisodes.contains(e.getEpisodeNumber())) {
                                    continue;
                                }
                                Episodes found = tvMazeApi.searchEpisodesByNumber((int) tvMazeId, seasonNum, e.getEpisodeNumber());
                                updateEpisodeInfoData(aggregation, e, found == null ? null : DataTransformer.toEpisode(found));
                            }
                            break;
                        // Cases 12 and 13 use TvdbApi and do nothing unless connect() succeeds.
                        // The series is fetched once and updates the show unless an NFO did. Its
                        // name translations are used to query all episodes, and each returned
                        // episode is matched to a local one by season and episode number, skipping
                        // NFO ones.
                        case 12:
                        case 13:
                            final TvdbApi api = TvdbApi.getApi();
                            long tvdbId = tvShowInfo.getTvdbId();
                            int seasonNum1 = seasonInfo.getSeasonNumber();
                            if (api.connect()) {
                                Detail series = api.getSeries(tvdbId, true);
                                if (!updateTvShow && series != null) {
                                    updateTvShowData(aggregation, tvShowInfo, DataTransformer.toTvShow(series));
                                }
                                // No series means no episode query, so the loop below runs only
                                // with a series available for its characters.
                                Episode eps = series != null ? api.querySeriesEpisodes(tvdbId, series.getNameTranslations()) : null;
                                if (eps != null) {
                                    for (SeasonDetail.EpisodesBean episode : eps.getEpisodes()) {
                                        for (Aggregation episodeTemp : episodeList) {
                                            EpisodeInfo e = (EpisodeInfo) episodeTemp.getAggregation();
                                            if (seasonNum1 != episode.getSeasonNumber()) {
                                                continue;
                                            }
                                            if (episode.getNumber() != e.getEpisodeNumber()) {
                                                continue;
                                            }
                                            if (nfoEpisodes.contains(e.getEpisodeNumber())) {
                                                continue;
                                            }
                                            updateEpisodeInfoData(aggregation, e, DataTransformer.toEpisode(episode, series.getCharacters()));
                                            break;
                                        }
                                    }
                                }
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Waits one second before rebuilding; the pause runs on whichever thread called this
            // method.
            Thread.sleep(1000L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        List<Aggregation> aggregations = new ArrayList<>();
        Long mainDataId = aggregation.getId();
        // A child item is rebuilt from its parent collection id and a top item from its own id;
        // the fetched tree goes to startInsertData.
        Long refreshId = aggregation.hasParent() ? Long.valueOf(aggregation.getParentCollection()) : mainDataId;
        aggregations.add(theater.getDataPresenter().fetchAggregation(refreshId));
        VideoInfoInsertTool.getInstance().startInsertData(aggregations);
        aggregation.setRefresh(false);
        postViews().updateAggregation(aggregation);
    }

    /**
     * Copies the fetched fields over the stored MovieInfo and saves it; a null server record
     * leaves everything as it was. The vote average and count also become the display rating and
     * display count, and one external id is set to null.
     */
    private void updateMovieData(Aggregation aggregation, MovieInfo local, MovieInfo server) {
        if (server == null) {
            return;
        }
        Log.i("zxs", "updateMovieData: "+local.getTitle()+" ---> "+server.getTitle());
        local.setPosterPath(server.getPosterPath());
        local.setAdult(server.getAdult());
        local.setOverview(server.getOverview());
        local.setReleaseDate(server.getReleaseDate());
        local.setGenres(server.getGenres());
        local.setTmdbId(server.getTmdbId());
        local.setOriginalTitle(server.getOriginalTitle());
        local.setOriginalLanguage(server.getOriginalLanguage());
        local.setTitle(server.getTitle());
        local.setBackdropPath(server.getBackdropPath());
        local.setPopularity(server.getPopularity());
        local.setVoteCount(server.getVoteCount());
        local.setVideo(server.getVideo());
        local.setVoteAverage(server.getVoteAverage());
        local.setDisplayRating(server.getVoteAverage());
        local.setDisplayRatingCount(server.getVoteCount());

        local.setBudget(server.getBudget());
        local.setHomepage(server.getHomepage());
        local.setImdbId(server.getImdbId());
        local.setProductionCompanies(server.getProductionCompanies());
        local.setProductionCountries(server.getProductionCountries());
        local.setRevenue(server.getRevenue());
        local.setRuntime(server.getRuntime());
        local.setSpokenLanguages(server.getSpokenLanguages());
        local.setStatus(server.getStatus());
        local.setTagLine(server.getTagLine());
        local.setCertification(server.getCertification());
        local.setOrder(server.getOrder());
        local.setDirectors(server.getDirectors());
        local.setActors(server.getActors());
        local.setDoubanId(null);
        local.setDataType(server.getDataType());
        DatabaseManager.getSession().getMovieInfoDao().update(local);
    }

    /**
     * Same copy-and-save for an episode. A null server record is ignored, which is how a failed
     * TVmaze lookup leaves the episode untouched.
     */
    private void updateEpisodeInfoData(Aggregation aggregation, EpisodeInfo local, EpisodeInfo server) {
        if (server == null) {
            return;
        }
        Log.i("zxs", "updateEpisodeInfoData: "+local.getName()+" ---> "+server.getName());
        local.setAirDate(server.getAirDate());
        local.setName(server.getName());
        local.setOverview(server.getOverview());
        local.setTmdbId(server.getTmdbId());
        local.setProductionCode(server.getProductionCode());
        local.setStillPath(server.getStillPath());
        local.setVoteAverage(server.getVoteAverage());
        local.setVoteCount(server.getVoteCount());
        local.setShowId(server.getShowId());
        local.setCrews(server.getCrews());
        local.setStarts(server.getStarts());
        local.setDirectors(server.getDirectors());
        local.setActors(server.getActors());
        local.setDataType(server.getDataType());
        DatabaseManager.getSession().getEpisodeInfoDao().update(local);
    }

    /**
     * Overwrites every listed show field from the server record, including the name the zh-CN pass
     * may have replaced, then saves.
     */
    private void updateTvShowData(Aggregation aggregation, TvShowInfo local, TvShowInfo server) {
        if (server == null) {
            return;
        }
        Log.i("zxs", "updateTvShowData: "+local.getName()+" ---> "+server.getName());
        local.setPosterPath(server.getPosterPath());
        local.setPopularity(server.getPopularity());
        local.setTmdbId(server.getTmdbId());
        local.setBackdropPath(server.getBackdropPath());
        local.setVoteAverage(server.getVoteAverage());
        local.setOverview(server.getOverview());
        local.setFirstAirDate(server.getFirstAirDate());
        local.setOriginCountries(server.getOriginCountries());
        local.setGenres(server.getGenres());
        local.setOriginalLanguage(server.getOriginalLanguage());
        local.setVoteCount(server.getVoteCount());
        local.setName(server.getName());
        local.setOriginalName(server.getOriginalName());
        local.setCreatedBy(server.getCreatedBy());
        local.setEpisodeRunTimes(server.getEpisodeRunTimes());
        local.setHomepage(server.getHomepage());
        local.setInProduction(server.getInProduction());
        local.setLanguages(server.getLanguages());
        local.setLastAirDate(server.getLastAirDate());
        local.setNetworks(server.getNetworks());
        local.setNumberOfSeasons(server.getNumberOfSeasons());
        local.setNumberOfEpisodes(server.getNumberOfEpisodes());
        local.setProductionCompanies(server.getProductionCompanies());
        local.setStatus(server.getStatus());
        local.setType(server.getType());
        local.setDirectors(server.getDirectors());
        local.setActors(server.getActors());
        local.setDouBanId(null);
        local.setDataType(server.getDataType());
        DatabaseManager.getSession().getTvShowInfoDao().update(local);
    }

    /**
     * Copies the season fields, including the season number from the server. The tag is set to
     * 3840 and directors and actors are emptied, so a refreshed season has no people strings after
     * this call.
     */
    private void updateSeasonInfoData(Aggregation aggregation, SeasonInfo local, SeasonInfo server) {
        if (server == null) {
            return;
        }
        Log.i("zxs", "updateSeasonInfoData: "+local.getName()+" ----> "+server.getName());
        local.setAirDate(server.getAirDate());
        local.setEpisodeCount(server.getEpisodeCount());
        local.setTmdbId(server.getTmdbId());
        local.setPosterPath(server.getPosterPath());
        local.setSeasonNumber(server.getSeasonNumber());
        local.setDetailId(server.getDetailId());
        local.setEpisodes(server.getEpisodes());
        local.setName(server.getName());
        local.setTag(3840);
        local.setDirectors("");
        local.setActors("");
        local.setOverview(server.getOverview());
        local.setDoubanId(null);
        local.setDataType(server.getDataType());
        DatabaseManager.getSession().getSeasonInfoDao().update(local);
    }

    /**
     * Asks the data presenter to reload its aggregations; many writes in this class end with it so
     * the lists pick up the change.
     */
    private void update() {
        theater.getDataPresenter().updateAggregations();
    }

    /**
     * Favoriting works on the level that carries the flag. Movies and seasons are flagged
     * themselves; any other type flags each of its children, so a show's seasons get the flag
     * while the show row does not. Such items need a non-null child list. VideoInfoInsertTool then
     * updates the main rows of each original item before the views are told and the data reloads.
     */
    @Async
    private void favor(List<com.selnolia.poster.scrap.aggregation.Aggregation> aggregations, final boolean favor) {
        Observable.combineLatest(Observable.just(aggregations), Observable.just(favor),
                new Func2<List<com.selnolia.poster.scrap.aggregation.Aggregation>, Boolean, Integer>() {
                    @Override
                    public Integer call(List<com.selnolia.poster.scrap.aggregation.Aggregation> aggregations, Boolean favor) {
                        List<Aggregation> updateList = new ArrayList<>();
                        for (com.selnolia.poster.scrap.aggregation.Aggregation aggregation : aggregations) {
                            int type = aggregation.getType();
                            if (type == Aggregation.TYPE_MOVIE || type == Aggregation.TYPE_TV_SEASON) {
                                aggregation.setFavor(favor);
                                updateList.add(aggregation);
                            } else {
                                List<Aggregation> innerAggregations = aggregation.getAggregations();
                                for (Aggregation m : innerAggregations) {
                                    m.setFavor(favor);
                                    updateList.add(m);
                                }
                            }
                        }
                        DatabaseManager.getSession().getAggregationDao().updateInTx(updateList);
                        for (Aggregation m : aggregations) {
                            VideoInfoInsertTool.getInstance().updateFavor(m, favor);
                        }
                        postViews().onUpdateFavor(aggregations);
                        update();
                        return 0;
                    }
                }).subscribeOn(Schedulers.newThread()).subscribe();
    }

    public void favor(Aggregation aggregation, boolean favor) {
        favor(Collections.singletonList(aggregation), favor);
    }

    /**
     * Adds the id of every video file under the item to the album's space-separated id list. A
     * HashSet merges old and new ids, so adding the same item again adds nothing, but the order
     * may change. For example, "5 9" plus files 9 and 12 gives the three ids 5, 9 and 12 in hash
     * order. addMainVideoInfoAlbum then tags the main rows with the album key.
     */
    public void addToAlbum(final AlbumInfo albumInfo, final Aggregation aggregation) {
        Observable.combineLatest(Observable.just(albumInfo), Observable.just(aggregation), new Func2<AlbumInfo, Aggregation, Boolean>() {
            @Override
            public Boolean call(AlbumInfo albumInfo, Aggregation aggregation) {
                HashSet<String> ids = new HashSet<>();
                String videoIds = albumInfo.getVideoIds();
                if (!TextUtils.isEmpty(videoIds)) {
                    ids.addAll(Arrays.asList(videoIds.split(" ")));
                }
                List<Aggregation> aggregations = ScrapTool.getVideoAggregations(aggregation);
                for (Aggregation m : aggregations) {
                    ids.add(String.valueOf(((VideoInfo) m.getAggregation()).getId()));
                }
                albumInfo.setVideoIds(Toolc.toString(" ", ids));
                DatabaseManager.getSession().getAlbumInfoDao().update(albumInfo);
                addMainVideoInfoAlbum(albumInfo.getId(),aggregation,true);
                postViews().onAlbumChanged(albumInfo);
                postViews().onMessage(0);
                return Boolean.TRUE;
            }
        }).subscribeOn(Schedulers.newThread()).subscribe();
    }

    public void changeAlbum() {
        postViews().onAlbumsChanged();
    }

    /**
     * Writes the album key, the album id followed by -1 or -2, into the comma-separated album list
     * of MainVideoInfo rows. The key goes on a container when every listed child would carry it,
     * and is then removed from those children. An item with an id is handled directly. An item
     * with a null id is expanded into its video files, and each file is climbed to its root.
     */
    private void addMainVideoInfoAlbum(Long albumId, Aggregation itemData, boolean original) {
        MainVideoInfoDao dao = DatabaseManager.getSession().getMainVideoInfoDao();
        com.selnolia.poster.scrap.aggregation.Aggregation others = HomeTheater.getTheater().getConfig().getOthers();

        // album key: "-1" for AlbumInfo, "-2" for AlbumInfo2
        String title = albumId + "-1";
        if(!original){
            title = albumId + "-2";
        }

        if(itemData.getId() == null){
            List<Aggregation> aggregations = ScrapTool.getVideoAggregations(itemData);
            HashMap<Long , Aggregation> map = new HashMap<>();
            Map<Long,Long> realIds = new HashMap<>();
            for(Aggregation m : aggregations){
                Aggregation aggregation = m;
                // Climbs one query per level. On the way, realIds records the file itself when it
                // sits in 'others', plus every ancestor that still has a parent and is a movie, a
                // season or sits in 'others'. Each id maps to itself, so realIds works only as a
                // set.
                while (true) {
                    if (aggregation.getParentCollection() == others.getId()) {
                        if (!realIds.containsKey(aggregation.getId())) {
                            realIds.put(aggregation.getId(), aggregation.getId());
                        }
                    }
                    if (!aggregation.hasParent()) {
                        break;
                    }
                    AbstractDao entityDao = DatabaseManager.getSession().getAggregationDao();
                    aggregation = (Aggregation) entityDao.queryBuilder()
                            .where(AggregationDao.Properties.Id.eq(aggregation.getParentCollection()))
                            .unique();
                    if (aggregation.hasParent()) {
                        if (aggregation.getType() == Aggregation.TYPE_MOVIE
                                || aggregation.getType() == Aggregation.TYPE_TV_SEASON
                                || others.getId() == aggregation.getParentCollection()) {
                            realIds.put(aggregation.getId(), aggregation.getId());
                        }
                    }
                }
                // Each root is fetched once.
                if (!map.containsKey(aggregation.getId())) {
                    Aggregation aggregation1 = HomeTheater.getTheater().getDataPresenter()
                            .fetchAggregation(aggregation.getId());
                    map.put(aggregation.getId(), aggregation1);
                }
            }

            Collection<Aggregation> values = map.values();
            for(Aggregation value : values){
                // In the 'others' container, each child found in realIds is tagged on its own;
                // there is no parent row to move the key to.
                if(value.isOtherCollection()){
                    for(int i=0; i<value.getAggregations().size(); i++){
                        Aggregation temp = value.getAggregations().get(i);
                        if(realIds.containsKey(temp.getId())){
                            MainVideoInfo VI = VideoInfoInsertTool.getMainVideoInfo(temp);
                            if(null != VI) {
                                HashSet<String> arr = VideoInfoInsertTool.getAlbumIds(VI.getAlbumId());
                                arr.add(title);
                                VI.setAlbumId(VideoInfoInsertTool.formatList(arr));
                                dao.update(VI);
                            }
                        }
                    }
                }else{
                    // For a container, children without a main row are ignored, and a child in
                    // realIds is remembered (the last one wins) and skipped. Any other child
                    // missing the key ends the check. If none is missing, the key moves onto the
                    // container and off every child. Otherwise only the remembered child is
                    // tagged, and nothing is tagged if there is none.
                    if(value.getType() == Aggregation.TYPE_COLLECTION || value.getType() == Aggregation.TYPE_TV_SHOW || value.getType() == Aggregation.TYPE_MOVIE_COLLECTION){
                        boolean flag = true;
                        Aggregation temp = null;
                        for(Aggregation temp1 : value.getAggregations()){
                            MainVideoInfo VI = VideoInfoInsertTool.getMainVideoInfo(temp1);
                            if(VI == null){
                                continue;
                            }
                            if(realIds.get(temp1.getId()) != null && Objects.equals(temp1.getId(), realIds.get(temp1.getId()))) {
                                temp = temp1;
                                continue;
                            }
                            HashSet<String> arr = VideoInfoInsertTool.getAlbumIds(VI.getAlbumId());
                            if(!arr.contains(title)){
                                flag = false;
                                break;
                            }
                        }
                        if(flag){
                            MainVideoInfo VI = VideoInfoInsertTool.getMainVideoInfo(value);
                            if(VI != null) {
                                HashSet<String> arr = VideoInfoInsertTool.getAlbumIds(VI.getAlbumId());
                                arr.add(title);
                                VI.setAlbumId(VideoInfoInsertTool.formatList(arr));
                                dao.update(VI);
                            }
                            for(Aggregation temp1 : value.getAggregations()) {
                                VI = VideoInfoInsertTool.getMainVideoInfo(temp1);
                                if(VI != null) {
                                    HashSet<String> arr = VideoInfoInsertTool.getAlbumIds(VI.getAlbumId());
                                    arr.remove(title);
                                    VI.setAlbumId(VideoInfoInsertTool.formatList(arr));
                                    dao.update(VI);
                                }
                            }
                        }else{
                            if(temp != null){
                                updateMainVideoInfoAlbumInfo(temp, title, dao);
                            }
                        }
                    }else{
                        updateMainVideoInfoAlbumInfo(value, title, dao);
                    }
                }
            }

        }else{
            // An item in 'others' is tagged alone.
            if (itemData.getParentCollection() == others.getId()) {
                MainVideoInfo VI = VideoInfoInsertTool.getMainVideoInfo(itemData);
                if(VI != null) {
                    HashSet<String> arr = VideoInfoInsertTool.getAlbumIds(VI.getAlbumId());
                    arr.add(title);
                    VI.setAlbumId(VideoInfoInsertTool.formatList(arr));
                    dao.update(VI);
                }
            }else{
                // Otherwise the item's parent, from memory or fetched by parent-collection id, is
                // the candidate container; a top-level item is its own candidate.
                Aggregation aggregation = itemData;
                if(itemData.hasParent()) {
                    if (itemData.getParent() != null) {
                        aggregation = itemData.getParent();
                    } else {
                        aggregation = HomeTheater.getTheater().getDataPresenter()
                                .fetchAggregation(itemData.getParentCollection());
                    }
                }
                if(aggregation == null){
                    return;
                }
                // For example, take a show with seasons 1 and 2 where season 1 already has "7-1".
                // Adding season 2 to album 7 finds no sibling without the key, so the show gets
                // "7-1" and both seasons lose it. Had season 1 lacked the key, only season 2 would
                // be tagged.
                if(aggregation.getType() == Aggregation.TYPE_COLLECTION || aggregation.getType() == Aggregation.TYPE_TV_SHOW || aggregation.getType() == Aggregation.TYPE_MOVIE_COLLECTION) {
                    boolean flag = true;
                    for(Aggregation temp : aggregation.getAggregations()){
                        MainVideoInfo VI = VideoInfoInsertTool.getMainVideoInfo(temp);
                        if(VI != null && !temp.getId().equals(itemData.getId())
                                && !VideoInfoInsertTool.getAlbumIds(VI.getAlbumId()).contains(title)){
                            flag = false;
                            break;
                        }
                    }
                    if(flag){
                        MainVideoInfo VI = VideoInfoInsertTool.getMainVideoInfo(aggregation);
                        if(VI != null) {
                            HashSet<String> arr = VideoInfoInsertTool.getAlbumIds(VI.getAlbumId());
                            arr.add(title);
                            VI.setAlbumId(VideoInfoInsertTool.formatList(arr));
                            dao.update(VI);
                        }

                        for(Aggregation temp : aggregation.getAggregations()) {
                            VI = VideoInfoInsertTool.getMainVideoInfo(temp);
                            if(VI != null) {
                                HashSet<String> arr = VideoInfoInsertTool.getAlbumIds(VI.getAlbumId());
                                arr.remove(title);
                                VI.setAlbumId(VideoInfoInsertTool.formatList(arr));
                                dao.update(VI);
                            }
                        }
                    }else{
                        updateMainVideoInfoAlbumInfo(itemData, title, dao);
                    }
                }else{
                    updateMainVideoInfoAlbumInfo(itemData, title, dao);
                }
            }
        }
    }

    /**
     * Adds the key to one item's main row. It splits the stored value on commas itself and drops
     * empty parts, so "3-1,,5-2" plus "7-1" yields the three keys 3-1, 5-2 and 7-1 passed to
     * formatList.
     */
    private void updateMainVideoInfoAlbumInfo(Aggregation aggregation, String title, MainVideoInfoDao dao) {
        MainVideoInfo VI = VideoInfoInsertTool.getMainVideoInfo(aggregation);
        if (VI != null) {
            HashSet<String> arr = new HashSet<>();
            if (!TextUtils.isEmpty(VI.getAlbumId())) {
                for (String albumKey : VI.getAlbumId().split(",")) {
                    if (!TextUtils.isEmpty(albumKey)) {
                        arr.add(albumKey);
                    }
                }
            }
            arr.add(title);
            VI.setAlbumId(VideoInfoInsertTool.formatList(arr));
            dao.update(VI);
        }
    }

    /**
     * Same as addToAlbum for AlbumInfo2, so the main rows get the -2 keys.
     */
    public void addToAlbum2(final AlbumInfo2 albumInfo2, final Aggregation aggregation) {
        Observable.combineLatest(Observable.just(albumInfo2), Observable.just(aggregation), new Func2<AlbumInfo2, Aggregation, Boolean>() {
            @Override
            public Boolean call(AlbumInfo2 albumInfo2, Aggregation aggregation) {
                HashSet<String> ids = new HashSet<>();
                String videoIds = albumInfo2.getVideoIds();
                if (!TextUtils.isEmpty(videoIds)) {
                    ids.addAll(Arrays.asList(videoIds.split(" ")));
                }
                List<Aggregation> aggregations = ScrapTool.getVideoAggregations(aggregation);
                for (Aggregation m : aggregations) {
                    ids.add(String.valueOf(((VideoInfo) m.getAggregation()).getId()));
                }
                albumInfo2.setVideoIds(Toolc.toString(" ", ids));
                DatabaseManager.getSession().getAlbumInfo2Dao().update(albumInfo2);
                addMainVideoInfoAlbum(albumInfo2.getId(),aggregation,false);
                postViews().onAlbumChanged(albumInfo2);
                postViews().onMessage(0);
                return Boolean.TRUE;
            }
        }).subscribeOn(Schedulers.newThread()).subscribe();
    }

    /**
     * Creates the album with the item's video ids already set. The album is inserted so it has an
     * id, and the main rows are then tagged with that id.
     */
    public void addToNewAlbum(final String albumName, final Aggregation aggregation) {
        Observable.combineLatest(Observable.just(albumName), Observable.just(aggregation), new Func2<String, Aggregation, Integer>() {
            @Override
            public Integer call(String name, Aggregation aggregation) {
                AlbumInfo albumInfo = new AlbumInfo();
                albumInfo.setName(name);
                List<Aggregation> aggregations = ScrapTool.getVideoAggregations(aggregation);
                albumInfo.setVideoIds(Toolc.toString(" ", aggregations, new ValueGetter<Aggregation>() {
                    @Override
                    public Object getValue(Aggregation aggregation) {
                        return ((VideoInfo) aggregation.getAggregation()).getId();
                    }
                }));
                DatabaseManager.getSession().getAlbumInfoDao().insert(albumInfo);

                addMainVideoInfoAlbum(albumInfo.getId(),aggregation, true);
                postViews().onAlbumsChanged();
                postViews().onMessage(0);
                return 0;
            }
        }).subscribeOn(Schedulers.newThread()).subscribe();
    }

    /**
     * Same as addToNewAlbum for AlbumInfo2 and its -2 keys.
     */
    public void addToNewAlbum2(final String albumName, final Aggregation aggregation) {
        Observable.combineLatest(Observable.just(albumName), Observable.just(aggregation), new Func2<String, Aggregation, Integer>() {
            @Override
            public Integer call(String name, Aggregation aggregation) {
                AlbumInfo2 albumInfo2 = new AlbumInfo2();
                albumInfo2.setName(name);
                List<Aggregation> aggregations = ScrapTool.getVideoAggregations(aggregation);
                albumInfo2.setVideoIds(Toolc.toString(" ", aggregations, new ValueGetter<Aggregation>() {
                    @Override
                    public Object getValue(Aggregation aggregation) {
                        return ((VideoInfo) aggregation.getAggregation()).getId();
                    }
                }));
                DatabaseManager.getSession().getAlbumInfo2Dao().insert(albumInfo2);

                addMainVideoInfoAlbum(albumInfo2.getId(),aggregation, false);
                postViews().onAlbumsChanged();
                postViews().onMessage(0);
                return 0;
            }
        }).subscribeOn(Schedulers.newThread()).subscribe();
    }

    public void deleteHistory(Aggregation aggregation) {
        deleteHistory(Collections.singletonList(aggregation));
    }

    /**
     * Clears play history for every file under each item. Files with a watch time other than -1
     * get -1 and play point 0; files already at -1 are not written. The main rows of each item's
     * parent, or of the item itself when it is top level, are then rebuilt, and items whose fetch
     * returns null are skipped.
     */
    @Async
    public void deleteHistory(List<Aggregation> aggregationList) {
        Observable.just(aggregationList).subscribeOn(Schedulers.newThread()).subscribe(new Action1<List<Aggregation>>() {
            @Override
            public void call(List<Aggregation> aggregations) {
                List<VideoInfo> videoInfoList = new ArrayList<>();
                for (Aggregation aggregation : aggregations) {
                    List<Aggregation> list = ScrapTool.getVideoAggregations(aggregation);

                    for (Aggregation m : list) {
                        VideoInfo videoInfo = (VideoInfo) m.getAggregation();
                        if(videoInfo.getLastWatchTime() != -1L) {
                            videoInfo.setLastWatchTime(-1L);
                            videoInfo.setPlayPoint(0);
                            videoInfoList.add(videoInfo);
                        }
                    }
                    // The entity's own update() runs once per item, even when none of its files
                    // changed.
                    aggregation.update();
                }
                DatabaseManager.getSession().getVideoInfoDao().updateInTx(videoInfoList);
                List<Aggregation> aggregationList = new ArrayList<>();
                for (Aggregation aggregation : aggregations) {
                    Long id = aggregation.getId();
                    if(aggregation.hasParent()){
                        id = aggregation.getParentCollection();
                    }
                    Aggregation mainData = HomeTheater.getTheater().getDataPresenter()
                            .fetchAggregation(id);
                    if(mainData != null) {
                        aggregationList.add(mainData);
                    }
                }
                VideoInfoInsertTool.getInstance().startInsertData(aggregationList);
                update();
            }
        });
    }

    /**
     * Each poster option setter from here on stores its value in the app config and sends it to
     * the views in its own slot of setPosterView.
     */
    public void showWatched(boolean show) {
        theater.getAppConfig().edit().showWatched(show).apply();
        setPosterView(null, null, null, null, null, show, null, null, null);
    }

    public void showLabel(boolean show) {
        theater.getAppConfig().edit().showPosterLabel(show).apply();
        setPosterView(null, null, null, show, null, null, null, null, null);
    }

    public void showRate(boolean show) {
        theater.getAppConfig().edit().showPosterRate(show).apply();
        setPosterView(null, null, show, null, null, null, null, null, null);
    }

    public void showTitle(boolean show) {
        theater.getAppConfig().edit().showPosterTitle(show).apply();
        setPosterView(null, show, null, null, null, null, null, null, null);
    }

    public void showLock(boolean show) {
        theater.getAppConfig().edit().showPosterLock(show).apply();
        setPosterView(null, null, null, null, show, null, null, null, null);
    }

    public void showCharacterEnable(boolean enable) {
        theater.getAppConfig().edit().showCharacterEnable(enable).apply();
        setPosterView(null, null, null, null, null, null, null, null, enable);
    }

    /**
     * Unfavors through the private list method, so the same level rules apply.
     */
    public void cancelFavor(List<Aggregation> aggregations) {
        favor(aggregations, false);
    }

    /**
     * Only movies with an IMDb id are rated, and an empty rating leaves both the stored value and
     * the views unchanged. Other types are skipped without notice.
     */
    public void ratingTomatoes(Aggregation aggregation) {
        Observable.just(aggregation).subscribeOn(Schedulers.newThread()).subscribe(new Action1<Aggregation>() {
            @Override
            public void call(Aggregation aggregation) {
                if (aggregation.getAggregation() instanceof MovieInfo) {
                    MovieInfo movieInfo = (MovieInfo) aggregation.getAggregation();
                    String imdb = movieInfo.getImdbId();
                    if (!TextUtils.isEmpty(imdb)) {
                        String rate = RatingTool.ratingTomatoes(imdb);
                        if (!TextUtils.isEmpty(rate)) {
                            movieInfo.setRatingTomatoes(rate);
                            DatabaseManager.getSession().getMovieInfoDao().update(movieInfo);
                            postViews().updateAggregation(aggregation);

                            postViews().updateRatingTomatoes();
                        }
                    }
                }
            }
        });
    }

    public void setIsPlayUseClearlogo(boolean isPlayUseClearlogo) {
        postViews().useClearLogo(isPlayUseClearlogo);
    }

    /**
     * Stores the certification for movies or TV in TheaterConfig when an instance exists, then
     * asks the views to update their lists in either case.
     */
    public void setCertification(Certification certification, boolean movie) {
        TheaterConfig config = TheaterConfig.getInstance();
        if (config != null) {
            if (movie) {
                config.setMovieCertification(certification);
            } else {
                config.setTvCertification(certification);
            }
        }
        getViews().updateAggregations();
    }

    /**
     * Returns the album at once while the insert runs on a new thread, so the caller may read the
     * object before the insert has written anything back to it.
     */
    public AlbumInfo addAlbum(final String albumName) {
        final AlbumInfo albumInfo = new AlbumInfo();
        albumInfo.setName(albumName);
        Observable.just(albumName).subscribeOn(Schedulers.newThread()).subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                DatabaseManager.getSession().getAlbumInfoDao().insert(albumInfo);
                postViews().onAlbumsChanged();
            }
        });
        return albumInfo;
    }

    /**
     * Same as addAlbum for AlbumInfo2, with the same early return before the insert.
     */
    public AlbumInfo2 addAlbum2(final String albumName) {
        final AlbumInfo2 albumInfo2 = new AlbumInfo2();
        albumInfo2.setName(albumName);
        Observable.just(albumName).subscribeOn(Schedulers.newThread()).subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                DatabaseManager.getSession().getAlbumInfo2Dao().insert(albumInfo2);
                postViews().onAlbumsChanged();
            }
        });
        return albumInfo2;
    }

    /**
     * Deletes the album row, then uses executeFetchData with an ALBUM filter to find every main
     * row whose album list holds the "-1" key. The key is removed from each, and all of them are
     * saved in one transaction.
     */
    public void deleteAlbum(final AlbumInfo albumInfo) {
        Observable.just(albumInfo).subscribeOn(Schedulers.newThread()).subscribe(new Action1<AlbumInfo>() {
            @Override
            public void call(AlbumInfo albumInfo) {
                DatabaseManager.getSession().getAlbumInfoDao().delete(albumInfo);
                HashMap<NavigationInfo.Type, String> map = new HashMap<>();
                String title = albumInfo.getId() + "-1";
                NavigationInfo.Type target = NavigationInfo.Type.ALBUM;

                map.put(target, title);

                List<MainVideoInfo> videoInfos = VideoInfoInsertTool.getInstance()
                        .executeFetchData(Collections.singletonList(target), 0, null, null, map);

                for(MainVideoInfo VI : videoInfos){
                    HashSet<String> arr = VideoInfoInsertTool.getAlbumIds(VI.getAlbumId());
                    arr.remove(title);
                    VI.setAlbumId(VideoInfoInsertTool.formatList(arr));
                }
                DatabaseManager.getSession().getMainVideoInfoDao().updateInTx(videoInfos);
                postViews().onAlbumsChanged();
            }
        });
    }

    /**
     * Same as deleteAlbum for AlbumInfo2 and its "-2" key.
     */
    public void deleteAlbum2(final AlbumInfo2 albumInfo2) {
        Observable.just(albumInfo2).subscribeOn(Schedulers.newThread()).subscribe(new Action1<AlbumInfo2>() {
            @Override
            public void call(AlbumInfo2 albumInfo2) {
                DatabaseManager.getSession().getAlbumInfo2Dao().delete(albumInfo2);

                HashMap<NavigationInfo.Type, String> map = new HashMap<>();
                String title = albumInfo2.getId() + "-2";
                NavigationInfo.Type target = NavigationInfo.Type.ALBUM;

                map.put(target, title);

                List<MainVideoInfo> videoInfos = VideoInfoInsertTool.getInstance()
                        .executeFetchData(Collections.singletonList(target), 0, null, null, map);

                for(MainVideoInfo VI : videoInfos){
                    HashSet<String> arr = VideoInfoInsertTool.getAlbumIds(VI.getAlbumId());
                    arr.remove(title);
                    VI.setAlbumId(VideoInfoInsertTool.formatList(arr));
                }
                DatabaseManager.getSession().getMainVideoInfoDao().updateInTx(videoInfos);

                postViews().onAlbumsChanged();
            }
        });
    }

    /**
     * Rebuilds the album's id list without the video ids under the item, keeping the rest in their
     * stored order. For example, "5 9 12" minus files 9 and 12 leaves "5". An empty list stays
     * empty. removeMainVideoInfoAlbum then takes the key off the main rows.
     */
    public void removeFromAlbum(AlbumInfo albumInfo, Aggregation aggregation) {
        Observable.combineLatest(Observable.just(albumInfo), Observable.just(aggregation), new Func2<AlbumInfo, Aggregation, Boolean>() {
            @Override
            public Boolean call(AlbumInfo albumInfo, Aggregation aggregation) {
                String videoId = albumInfo.getVideoIds();
                List<String> ids = new ArrayList<>();
                if (!TextUtils.isEmpty(videoId)) {
                    HashSet<String> filter = new HashSet<>();
                    List<Aggregation> aggregations = ScrapTool.getVideoAggregations(aggregation);
                    for (Aggregation m : aggregations) {
                        String id = String.valueOf(((VideoInfo) m.getAggregation()).getId());
                        filter.add(id);
                    }
                    for (String target : videoId.split(" ")) {
                        if (!filter.contains(target)) {
                            ids.add(target);
                        }
                    }
                }
                albumInfo.setVideoIds(Toolc.toString(" ", ids));
                DatabaseManager.getSession().getAlbumInfoDao().update(albumInfo);
                removeMainVideoInfoAlbum(albumInfo.getId(),aggregation,true);
                postViews().onAlbumChanged(albumInfo);
                return Boolean.TRUE;
            }
        }).subscribeOn(Schedulers.newThread()).subscribe();
    }

    /**
     * Reverses what addMainVideoInfoAlbum did when it moved a key onto a container. If the item's
     * own row holds the key, the key is simply removed. If not and an in-memory parent exists, the
     * key is removed from the parent and added to every sibling except the item. For example, with
     * the show holding "7-1", removing season 2 leaves the show without it and season 1 with it.
     * If the item has no main row, nothing changes.
     */
    private void removeMainVideoInfoAlbum(Long albumId, Aggregation itemData, boolean original) {
        MainVideoInfo VI = VideoInfoInsertTool.getMainVideoInfo(itemData);
        if(VI != null) {
            HashSet<String> arr = VideoInfoInsertTool.getAlbumIds(VI.getAlbumId());
            boolean has = false;
            String title = albumId + "-1";
            if(!original){
                title = albumId + "-2";
            }
            if(arr.contains(title)) {
                has = true;
            }

            arr.remove(title);
            if(!has && itemData.getParent() != null){
                Aggregation parent = itemData.getParent();
                MainVideoInfo VI2 = VideoInfoInsertTool.getMainVideoInfo(parent);
                if(VI2 != null) {
                    HashSet<String> arr2 = VideoInfoInsertTool.getAlbumIds(VI2.getAlbumId());
                    arr2.remove(title);
                    VI2.setAlbumId(VideoInfoInsertTool.formatList(arr2));
                    DatabaseManager.getSession().getMainVideoInfoDao().update(VI2);
                }

                for(Aggregation temp : parent.getAggregations()) {
                    if(temp.getId().equals(itemData.getId())) {
                        continue;
                    }
                    MainVideoInfo VI3 = VideoInfoInsertTool.getMainVideoInfo(temp);
                    if(VI3 != null) {
                        HashSet<String> arr3 = VideoInfoInsertTool.getAlbumIds(VI3.getAlbumId());
                        arr3.add(title);
                        VI3.setAlbumId(VideoInfoInsertTool.formatList(arr3));
                        DatabaseManager.getSession().getMainVideoInfoDao().update(VI3);
                    }
                }
            }
            VI.setAlbumId(VideoInfoInsertTool.formatList(arr));
            DatabaseManager.getSession().getMainVideoInfoDao().update(VI);
        }
    }

    /**
     * Same as the AlbumInfo overload for AlbumInfo2 and its "-2" key.
     */
    public void removeFromAlbum(AlbumInfo2 albumInfo2, Aggregation aggregation) {
        Observable.combineLatest(Observable.just(albumInfo2), Observable.just(aggregation), new Func2<AlbumInfo2, Aggregation, Boolean>() {
            @Override
            public Boolean call(AlbumInfo2 albumInfo2, Aggregation aggregation) {
                String videoId = albumInfo2.getVideoIds();
                List<String> ids = new ArrayList<>();
                if (!TextUtils.isEmpty(videoId)) {
                    HashSet<String> filter = new HashSet<>();
                    List<Aggregation> aggregations = ScrapTool.getVideoAggregations(aggregation);
                    for (Aggregation m : aggregations) {
                        String id = String.valueOf(((VideoInfo) m.getAggregation()).getId());
                        filter.add(id);
                    }
                    for (String target : videoId.split(" ")) {
                        if (!filter.contains(target)) {
                            ids.add(target);
                        }
                    }
                }
                albumInfo2.setVideoIds(Toolc.toString(" ", ids));
                DatabaseManager.getSession().getAlbumInfo2Dao().update(albumInfo2);

                removeMainVideoInfoAlbum(albumInfo2.getId(),aggregation,false);

                postViews().onAlbumChanged(albumInfo2);
                return true;
            }
        }).subscribeOn(Schedulers.newThread()).subscribe();
    }

    /**
     * Renames an album in three tables. First the CustomCategory whose source id is the album id
     * and whose type is KEY_START_NEW_CATEGORY, then the AlbumInfo at that row id, then the
     * PadCustomCategory whose widget id is that category's id. A missing row throws inside the
     * try, which logs and stops there. Renames already saved stay, and onAlbumsChanged is not
     * sent.
     */
    public void renameAlbum(int id, String name) {
        Observable.combineLatest(Observable.just(id), Observable.just(name), new Func2<Integer, String, Object>() {
            @Override
            public Object call(Integer id, String name) {
                try {
                    AbstractDao customCategoryDao = DatabaseManager.getSession().getCustomCategoryDao();
                    CustomCategory customCategory = (CustomCategory) customCategoryDao.queryBuilder()
                            .where(CustomCategoryDao.Properties.SourceId.eq(id), CustomCategoryDao.Properties.Type.eq(KEY_START_NEW_CATEGORY))
                            .unique();
                    customCategory.setAlias(name);
                    customCategoryDao.update(customCategory);

                    AbstractDao albumInfoDao = DatabaseManager.getSession().getAlbumInfoDao();
                    AlbumInfo albumInfo = (AlbumInfo) albumInfoDao.loadByRowId(id.intValue());
                    albumInfo.setName(name);
                    albumInfoDao.update(albumInfo);

                    AbstractDao padCustomCategoryDao = DatabaseManager.getSession().getPadCustomCategoryDao();
                    PadCustomCategory padCustomCategory = (PadCustomCategory) padCustomCategoryDao.queryBuilder()
                            .where(PadCustomCategoryDao.Properties.WidgetId.eq(customCategory.getId())).unique();
                    padCustomCategory.setName(name);
                    padCustomCategoryDao.update(padCustomCategory);
                    postViews().onAlbumsChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        }).subscribeOn(Schedulers.newThread()).subscribe();
    }

    /**
     * Runs after a play position is saved. It finds the aggregation shown for the video, copies
     * its audio and subtitle choice over the whole season (flag 3) and recomputes watched state.
     * Play info is then sent for the file aggregation whose VideoInfo id matches the video;
     * nothing is sent when none matches.
     */
    public void updateVideoAggregation(VideoInfo videoInfo) {
        Aggregation aggregation = ScrapTool.findDisplayAggregation(videoInfo);
        if (aggregation != null) {
            updateVideoInfoAllEp(aggregation, videoInfo, 3);
            VideoInfoInsertTool.getInstance().updateWatched(aggregation);

            List<Aggregation> aggregations = ScrapTool.getVideoAggregations(aggregation);
            Aggregation result = null;
            for (Aggregation each : aggregations) {
                VideoInfo each0 = (VideoInfo) each.getAggregation();
                if (each0.getId().equals(videoInfo.getId())) {
                    result = each;
                    break;
                }
            }
            if (result != null) {
                postViews().updatePlayInfo(result);
            }
        }
    }

    /**
     * Only a season spreads the choice: flag 1 copies audio, 2 copies subtitles and 3 copies both,
     * while the media JSON and its tag are copied in every case. The source video is itself in the
     * list and is rewritten with its own values. detachAll then empties the video DAO's entity
     * cache, so later loads read rows from the table.
     */
    @Async
    public void updateVideoInfoAllEp(Aggregation aggregation, VideoInfo videoInfo, int flag) {
        Log.i("zxs", "run: 开始更新剧集音轨");
        if (aggregation.getType() == Aggregation.TYPE_TV_SEASON) {
            Log.i("zxs", "run: 开始更新剧集音轨 --- 是剧集");
            List<Aggregation> aggregations = ScrapTool.getVideoAggregations(aggregation);
            List<VideoInfo> videoInfoList = new ArrayList<>();
            for (Aggregation m : aggregations) {
                VideoInfo temp = (VideoInfo) m.getAggregation();
                // 1: audio, 2: subtitle, 3: both
                if(flag == 1 || flag == 3) {
                    temp.setAudioPid(videoInfo.getAudioPid());
                    temp.setAudioIndex(videoInfo.getAudioIndex());
                }
                if(flag == 2  || flag == 3) {
                    temp.setSubtitlePid(videoInfo.getSubtitlePid());
                    temp.setSubtitleIndex(videoInfo.getSubtitleIndex());
                }
                temp.setMediaJson(videoInfo.getMediaJson());
                temp.setMediaJsonTag(videoInfo.getMediaJsonTag());
                videoInfoList.add(temp);
            }
            DatabaseManager.getSession().getVideoInfoDao().updateInTx(videoInfoList);
            DatabaseManager.getSession().getVideoInfoDao().detachAll();
        } else {
            Log.i("zxs", "run: 不是剧集");
        }
    }

    /**
     * Prefers the data presenter's instance of the aggregation over the one passed in, then lets
     * the image manager save the identified file as poster or backdrop.
     */
    @Async
    public void changeImage(Aggregation aggregation, FileIdentifier identifier, boolean poster) {
        Aggregation params = theater.getDataPresenter().getAggregation(aggregation.getId());
        if(params != null){
            aggregation = params;
        }
        theater.getImageManager().saveImage(aggregation, identifier, poster);
    }

    /**
     * Deletes one file from disk. BrowseUtils.identify resolves the device URL to a local base
     * path, and only result 0 counts as resolved; the video's uri is appended to that base. Any
     * exception, such as a missing device row, is logged and reported as false.
     */
    private boolean delete(Context context, VideoInfo videoInfo) {
        try {
            String deviceUrl = DatabaseManager.getSession().getDeviceInfoDao()
                    .load(Long.valueOf(videoInfo.getDeviceId())).getUrl();
            IdentifyResult result = BrowseUtils.identify(context,
                    BrowseUtils.urlToIdentifier(deviceUrl));

            if (result.getResult() == 0) {
                String basePath = result.getPath();
                String path = basePath + videoInfo.getUri();
                File file = new File(path);
                return deleteFile(file);
            }
        } catch (Exception e) {
            Lig.w("Delete video fail", e);
        }
        return false;
    }

    /**
     * Deletes recursively. A directory is removed only when every child was removed, and &= keeps
     * trying the remaining children after one fails. For example, a folder with two files where
     * one cannot be deleted keeps the folder and that file and returns false.
     */
    private boolean deleteFile(File file) {
        if (file.isDirectory()) {
            boolean result = true;
            File[] listFiles = file.listFiles();
            for (File f : listFiles) {
                result &= deleteFile(f);
            }
            if (result && file.delete()) {
                return true;
            }
            return false;
        } else {
            return file.delete();
        }
    }

    public void delete(Context context, Aggregation aggregation) {
        delete(context, Collections.singletonList(aggregation));
    }

    /**
     * Deletes the files of the given items from disk and returns {failures, total}. Video and
     * aggregation rows are removed only for files that were actually deleted; for example, three
     * files with one failure return {1, 3}, and that file stays in the library. Roots are
     * collected for every item, even one whose files all failed, and rebuilt in mode 2. The disk
     * work runs on the caller's thread, between the start and complete view callbacks.
     */
    public int[] delete(Context context, List<com.selnolia.poster.scrap.aggregation.Aggregation> aggregations) {
        getViews().onStartDeletingVideos();
        Aggregation others = theater.getConfig().getOthers();
        int failCount = 0;
        int total = 0;
        HashSet<String> sourceSet = new HashSet<>();
        ArrayList<com.selnolia.poster.scrap.aggregation.Aggregation> deleteList = new ArrayList<>();
        ArrayList<VideoInfo> videoInfoList = new ArrayList<>();
        List<Aggregation> updateMainVideInfoList = new ArrayList<>();

        for (com.selnolia.poster.scrap.aggregation.Aggregation aggregation1 : aggregations) {
            com.selnolia.poster.scrap.aggregation.Aggregation aggregation = aggregation1;
            // A file in 'others' is its own root. Others climb through memory or a query to the
            // top and are refetched.
            if(aggregation.getParentCollection() == others.getId()){
                updateMainVideInfoList.add(aggregation);
            }else{
                while(aggregation.hasParent()){
                    if(aggregation.getParent() != null) {
                        aggregation = aggregation.getParent();
                    } else {
                        AbstractDao entityDao = DatabaseManager.getSession().getAggregationDao();
                        aggregation = (Aggregation) entityDao.queryBuilder()
                                .where(AggregationDao.Properties.Id.eq(aggregation.getParentCollection()))
                                .unique();
                    }
                }
                Aggregation aggregation2 = HomeTheater.getTheater().getDataPresenter()
                        .fetchAggregation(aggregation.getId());
                updateMainVideInfoList.add(aggregation2);
            }

            List<Aggregation> aggregationList = ScrapTool.getVideoAggregations(aggregation1);
            for (Aggregation fileAggregation : aggregationList) {
                VideoInfo videoInfo = (VideoInfo) fileAggregation.getAggregation();
                // Only files that left the disk lose their rows and add their sources to the
                // recount.
                if (delete(context, videoInfo)) {
                    videoInfoList.add(videoInfo);
                    String sources = videoInfo.getSources();
                    if (!TextUtils.isEmpty(sources)) {
                        String paths[] = sources.split(" ");
                        Collections.addAll(sourceSet, paths);
                    }
                    deleteList.add(fileAggregation);
                } else {
                    failCount++;
                }
                total++;
            }
        }

        DatabaseManager.getSession().getVideoInfoDao().deleteInTx(videoInfoList);
        DatabaseManager.getSession().getAggregationDao().deleteInTx(deleteList);
        updateVideoNumber(sourceSet);
        updateMainVideoInfo(updateMainVideInfoList, deleteList, 0x02);
        getViews().onCompleteDeleteVideos();
        update();
        return new int[]{failCount, total};
    }

    /**
     * Rebuilds the MainVideoInfo rows after files change. Roots in 'others' have their row queued
     * for one batch delete. Other roots are refetched: if the tree still exists, container roots
     * first lose their own and their children's rows, and the fresh tree is queued for insertion
     * and reported. A root that no longer exists just loses its row. Clearing passes mode 0,
     * removal 1 and deletion 2.
     */
    private void updateMainVideoInfo(List<Aggregation> aggregations, List<Aggregation> videoAggregations, int mode) {
        Aggregation others = new Aggregation(HomeTheater.getTheater().getConfig().getOthers());
        List<Aggregation> insertList = new ArrayList<>();
        Map<Long, Aggregation> map = new HashMap<>();
        List<MainVideoInfo> otherInfos = new ArrayList<>();
        for (Aggregation aggregation : aggregations) {
            if (aggregation.getParentCollection() == others.getId()) {
                MainVideoInfo mainVideoInfo = VideoInfoInsertTool.getMainVideoInfo(aggregation);
                if (mainVideoInfo != null) {
                    otherInfos.add(mainVideoInfo);
                }
                continue;
            }
            Aggregation fetchAggregation = HomeTheater.getTheater().getDataPresenter()
                    .fetchAggregation(aggregation.getId());
            if (fetchAggregation != null) {
                Log.i("zzz", "已找到组合数据" + fetchAggregation.getName() + ",type:"
                        + fetchAggregation.getType());
                // The type and children come from the collected root, not the fetched copy, so the
                // deletion follows the children listed on the caller's object.
                if (aggregation.getType() == Aggregation.TYPE_TV_SHOW || aggregation.getType() == Aggregation.TYPE_MOVIE_COLLECTION || aggregation.getType() == Aggregation.TYPE_COLLECTION) {
                    List<Aggregation> deleteList = new ArrayList<>();
                    if (aggregation.getAggregations() != null && !aggregation.getAggregations().isEmpty()) {
                        Log.i("zzz", "updateMainVideoInfo: 子级不为空");
                        deleteList.addAll(aggregation.getAggregations());
                    }
                    deleteList.add(aggregation);
                    for (Aggregation m : deleteList) {
                        VideoInfoInsertTool.deleteMainVideoInfo(m);
                    }
                }
                insertList.add(fetchAggregation);
                map.put(fetchAggregation.getId(), fetchAggregation);
            } else {
                Log.i("zzz", "updateMainVideoInfo: 没找到数据，即将删除该数据");
                VideoInfoInsertTool.deleteMainVideoInfo(aggregation);
            }
            if (!aggregation.isOtherCollection()) {
                VideoInfoInsertTool.deleteMainVideoInfo(aggregation);
            }
        }
        // Rows of items in 'others' are deleted in one batch call.
        if (!otherInfos.isEmpty()) {
            VideoInfoInsertTool.deleteMainVideoInfo(otherInfos);
        }
        // mode 0: cleared videos go back into the "others" collection
        if (mode == 0) {
            for (Aggregation m : videoAggregations) {
                others.addAggregation(m);
            }
            if (others.getAggregations() != null && !others.getAggregations().isEmpty()) {
                insertList.add(others);
                Log.i("zzz", "其他 有值,size:" + others.getAggregations().size());
            }
        }
        if (!insertList.isEmpty()) {
            Log.i("zzz", "updateMainVideoInfo: " + insertList.size());
            VideoInfoInsertTool.getInstance().startInsertData(insertList);
        }
        // The views receive only the roots that still exist, keyed by id. The loading indicator is
        // hidden whether or not anything was inserted.
        postViews().onCleanMatchInfo(map);
        HomeTheater.getTheater().getDataPresenter().hideLoading();
    }

    public void startSourceType(boolean start) {
        theater.getAppConfig().edit().startSourceType(start).apply();
    }

    /**
     * Recounts each affected source. Its stored video id list is filtered against the current
     * video table, keeping ids whose row exists and whose state is not 5. Its matched count
     * becomes the number of kept videos that report a successful match. Source ids arrive as
     * strings from the sources fields, so one that is not a number throws NumberFormatException.
     * Each source is saved and announced through notifySourceChanged.
     */
    private void updateVideoNumber(HashSet<String> sourceSet) {
        List<VideoInfo> videoInfoList = DatabaseManager.getSession().getVideoInfoDao().loadAll();
        // Returns the looked-up id minus the row's id, negative, zero or positive, for
        // DichotomyFinder's lookups in the list loaded above.
        DichotomyFinder.DichotomyComparator<Long, VideoInfo> comparator = new DichotomyFinder.DichotomyComparator<Long, VideoInfo>() {
            @Override
            public long compare(Long id, VideoInfo videoInfo) {
                return id - videoInfo.getId();
            }
        };
        AbstractDao sourceInfoDao = DatabaseManager.getSession().getSourceInfoDao();
        for (String path : sourceSet) {
            SourceInfo mainData = (SourceInfo) sourceInfoDao.load(Long.valueOf(path));
            if (mainData == null) {
                continue;
            }
            // The app's own source keeps the connection state that the views check; a copy read
            // again from the table has none (after the entity cache was emptied).
            SourceInfo liveData = theater.getDataPresenter().getSource(mainData.getId());
            mainData = liveData != null ? liveData : mainData;
            ArrayList<Long> ids = mainData.getVideoIds();
            int matchedCount = 0;
            ArrayList<Long> newIds = new ArrayList<>();
            for (Long id : ids) {
                VideoInfo videoInfo = DichotomyFinder.find(videoInfoList, id, comparator);
                if (videoInfo != null && videoInfo.getState() != 5) {
                    newIds.add(id);
                    if (videoInfo.isMatchSuccess()) {
                        matchedCount++;
                    }
                }
            }
            mainData.setVideoIds(newIds);
            mainData.setMatchedCount(matchedCount);
            sourceInfoDao.update(mainData);
            theater.getDataPresenter().notifySourceChanged(mainData);
        }
    }

    /**
     * Creates an album whose id list is whatever getVideos returns for the source. Unlike
     * addToNewAlbum, it does not tag any main rows.
     */
    public void createAlbum(final SourceInfo sourceInfo, final String name) {
        Observable.combineLatest(Observable.just(sourceInfo), Observable.just(name), new Func2<SourceInfo, String, Integer>() {
            @Override
            public Integer call(SourceInfo sourceInfo, String name) {
                AlbumInfo albumInfo = new AlbumInfo();
                albumInfo.setName(name);
                albumInfo.setVideoIds(sourceInfo.getVideos());
                DatabaseManager.getSession().getAlbumInfoDao().insert(albumInfo);

                postViews().onAlbumsChanged();
                postViews().onMessage(0);
                return null;
            }
        }).subscribeOn(Schedulers.newThread()).subscribe();
    }

    /**
     * Forwards a player progress bundle to Trakt on a new thread, and drops any bundle without a
     * path. type and progress read as 0 when missing, and type 0 means start in
     * syncTraktPlayState. Any error is logged and not passed on.
     */
    public void sendTraktProgress(Context context, final Bundle bundle) {
        if (bundle == null) {
            return;
        }
        Observable.combineLatest(Observable.just(context), Observable.just(bundle), new Func2<Context, Bundle, Integer>() {
            @Override
            public Integer call(Context context, Bundle bundle) {
                if (bundle.containsKey("path")) {
                    String path = bundle.getString("path");
                    int type = bundle.getInt("type");
                    float progress = bundle.getFloat("progress");
                    try {
                        syncTraktPlayState(context, type, progress, path);
                    } catch (Exception e) {
                        Log.i("zxs", "call: 上传trakt失败");
                        e.printStackTrace();
                    }

                }
                return 0;
            }
        }).subscribeOn(Schedulers.newThread()).subscribe();
    }

    /**
     * Saves a playback report on a new thread. A "videoinfo" JSON string gets the full update with
     * track and format data; otherwise the plain path, position and duration from the bundle are
     * stored. A "videoinfo" key holding null is ignored.
     */
    public void savePlayHistory(Context context, final Bundle bundle) {
        if (bundle == null) {
            return;
        }
        Observable.combineLatest(Observable.just(context), Observable.just(bundle), new Func2<Context, Bundle, Integer>() {
            @Override
            public Integer call(Context context, Bundle bundle) {
                if (bundle.containsKey("videoinfo")) {
                    String jsonStr = bundle.getString("videoinfo");
                    if (jsonStr != null) {
                        updateWatchInfoAndTag(context, jsonStr);
                    }
                } else {
                    updateWatchInfo(context, bundle);
                }
                return 0;
            }
        }).subscribeOn(Schedulers.newThread()).subscribe();
    }

    /**
     * Stores position, duration and format type bits for the file at path. It also writes a media
     * summary string, only when none exists yet, and the chosen audio and subtitle tracks, then
     * spreads the track choice over the season. Any JSON or database error is logged and the rest
     * of the update is dropped.
     */
    private void updateWatchInfoAndTag(Context context, String jsonString) {
        try {
            JSONObject json = new JSONObject(jsonString);
            String path = json.optString("path");
            int currentPosition = json.optInt("currentPosition");
            int duration = json.optInt("duration");
            boolean isHDR = json.optBoolean("isHDR");
            boolean isHDR10 = json.optBoolean("isHDR10");
            boolean isHDRPLUS = json.optBoolean("isHDRPLUS");
            boolean isDV = json.optBoolean("isDV");
            boolean isHLG = json.optBoolean("isHLG");

            int stereo = json.optInt("3d");
            String fps = json.optString("fps");
            int width = json.optInt("width");
            String videoType = json.optString("videoFormat");
            int subtitleIndex = json.optInt("subtitleIndex", NOT_FOUND);
            int audioIndex = json.optInt("audioIndex", NOT_FOUND);
            String subtitleTag = json.optString("subtitlePid");
            String audioTag = json.optString("audioPid");
            String audioInfo = json.optString("audioInfo");
            VideoInfo videoInfo = ScrapTool.queryVideoByPath(context, path);
            if (videoInfo == null) {
                return;
            }
            videoInfo.setLastWatchTime(System.currentTimeMillis());
            videoInfo.setPlayPoint(currentPosition);
            videoInfo.setDuration(duration);
            // Only -1 counts as not 3D. Any other value, including 0 from a missing key, sets the
            // 3D bit.
            boolean isOnly3d = stereo != -1;
            boolean is4K = width == 3840 || width == 4096;

            int types = videoInfo.getTypes();
            // 0x400: types set by hand, keep them
            if ((types & 0x400) == 0) {
                // Types are rebuilt from nothing: 4 for a width of 3840 or 4096, 2 for 3D, plus
                // bit 1 and the two masks carried over. A mask is kept whole if any of its bits
                // was set, and both masks contain 0x100, so old types holding only 0x100 get both
                // masks. For example, old 0x5 with width 1920 and 3d -1 becomes 0x1, and bit 4 is
                // lost.
                int targetType = 0;
                targetType |= is4K ? 4 : 0x00;
                targetType |= isOnly3d ? 2 : 0x00;
                targetType |= (types & 1) != 0 ? 1 : 0x00;
                targetType |= (types & 0x800100) != 0 ? 0x800100 : 0x00;
                targetType |= (types & 0x1000100) != 0 ? 0x1000100 : 0x00;
                videoInfo.setTypes(targetType);
            }
            // The summary is six characters holding small codes. Index 1 is from the HDR flags, 2
            // the stereo mode, 3 the 23.x frame rate flag, 4 the width class and 5 the codec;
            // index 0 stays 0. It is written once and kept on later plays.
            if (videoInfo.getMediaInfos() == null) {
                char[] cs = new char[6];
                // The first matching flag wins, so a file flagged both DV and HDR10 gets 4, while
                // HDR10 and plain HDR share 2. HLG sets no code here.
                if (isDV) {
                    cs[1] = 4;
                } else if (isHDRPLUS) {
                    cs[1] = 3;
                } else if (isHDR10) {
                    cs[1] = 2;
                } else if (isHDR) {
                    cs[1] = 2;
                } else if (isHLG) {
                    // 16777472 is 0x1000100, one of the masks kept above. Unless types were set
                    // by hand, this call adds those bits to the bits rebuilt a few lines up.
                    videoInfo.setTypes((types & 0x400) == 0 ? videoInfo.getTypes() | 16777472 : types);
                }

                // -1, 0, 1 and 2 map to 0 through 3; any other value leaves 0, the same as -1.
                switch (stereo) {
                    case -1:
                        cs[2] = 0;
                        break;
                    case 0:
                        cs[2] = 1;
                        break;
                    case 1:
                        cs[2] = 2;
                        break;
                    case 2:
                        cs[2] = 3;
                        break;
                    default:
                        break;
                }
                if (fps != null && fps.startsWith("23.")) {
                    cs[3] = 1;
                }

                // Width classes: 3840 or 4096 gives 1, 2000 and up gives 2, 1920 and up gives 3
                // plus type bit 8, 1280 and up gives 4, anything else 5. For example, 2560 gives 2
                // and 1920 gives 3. Bit 8 is added only while the summary is still missing.
                if (width == 3840 || width == 4096) {
                    cs[4] = 1;
                } else if (width >= 2000) {
                    cs[4] = 2;
                } else if (width >= 1920) {
                    videoInfo.addType(8);
                    cs[4] = 3;
                } else if (width >= 1280) {
                    cs[4] = 4;
                } else {
                    cs[4] = 5;
                }

                // Codec names are compared case-sensitively, so "HEVC" matches nothing and the
                // code stays 0, while "h.265" and "h265" both give 1.
                if (videoType != null) {
                    if (videoType.matches("(h[.]?265)|(hevc)")) {
                        cs[5] = 1;
                    } else if (videoType.matches("(avc(hd)?)|(h[.]?264)|(mpeg[\\-]?[124])")) {
                        cs[5] = 2;
                    } else if (videoType.equals("vc-1")) {
                        cs[5] = 3;
                    } else if (videoType.equals("av1")) {
                        cs[5] = 8;
                    } else if (videoType.equals("wvc1")) {
                        cs[5] = 4;
                    } else if (videoType.equals("xvid")) {
                        cs[5] = 5;
                    } else if (videoType.equals("divx")) {
                        cs[5] = 6;
                    } else if (videoType.matches("wmv[123a]?")) {
                        cs[5] = 7;
                    }
                }

                videoInfo.setMediaInfos(new String(cs));
            }

            // A position of -2 resets history the way updateWatchInfo does, overriding the time
            // and position set above.
            if (currentPosition == -2) {
                videoInfo.setLastWatchTime(-1L);
                videoInfo.setPlayPoint(0);
            }
            // Indices are stored shifted by one so 0 can mean a missing key: missing gives 0, any
            // negative gives 1, and 3 gives 4. The audio index below uses the same mapping.
            if (subtitleIndex != NOT_FOUND) {
                if (subtitleIndex < 0) {
                    subtitleIndex = 0;
                }
            } else {
                subtitleIndex = -1;
            }
            videoInfo.setSubtitleIndex(subtitleIndex + 1);

            if (audioIndex != NOT_FOUND) {
                if (audioIndex < 0) {
                    audioIndex = 0;
                }
            } else {
                audioIndex = -1;
            }
            videoInfo.setAudioIndex(audioIndex + 1);

            // An empty track tag is stored as an empty string, clearing the old one, whereas an
            // empty audio title keeps the old title.
            if (!TextUtils.isEmpty(audioTag)) {
                videoInfo.setAudioPid(audioTag);
            } else {
                videoInfo.setAudioPid("");
            }
            if (!TextUtils.isEmpty(audioInfo)) {
                videoInfo.setAudioTitle(audioInfo);
            }
            if (!TextUtils.isEmpty(subtitleTag)) {
                videoInfo.setSubtitlePid(subtitleTag);
            } else {
                videoInfo.setSubtitlePid("");
            }


            // Saved before updateVideoAggregation, which copies the track choice from this object
            // across the season.
            DatabaseManager.getSession().getVideoInfoDao().update(videoInfo);
            updateVideoAggregation(videoInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Plain save. A position of -2 clears history (-1 time, position 0), and any other position
     * stamps the current time. Duration is stored either way, 0 when missing.
     */
    private void updateWatchInfo(Context context, Bundle bundle) {
        String path = bundle.getString("path");
        int currentPosition = bundle.getInt("currentPosition", 0);
        int duration = bundle.getInt("duration", 0);
        VideoInfo videoInfo = ScrapTool.queryVideoByPath(context, path);
        if (videoInfo == null) {
            return;
        }

        if (currentPosition == -2) {
            videoInfo.setLastWatchTime(-1L);
            videoInfo.setPlayPoint(0);
        } else {
            videoInfo.setLastWatchTime(System.currentTimeMillis());
            videoInfo.setPlayPoint(currentPosition);
        }
        videoInfo.setDuration(duration);
        DatabaseManager.getSession().getVideoInfoDao().update(videoInfo);
        updateVideoAggregation(videoInfo);
    }

    /**
     * Builds a Trakt scrobble for the file at path. The URL-decoded path is replaced by the local
     * path when identify returns 0, the file's aggregation is found, and its parent row decides
     * movie or episode. Type 0 starts the scrobble. Any other type pauses it, after first adding
     * the item to history when progress is above 95 and watched upload is on. Exceptions, for
     * example when no aggregation is found for the path, go up to sendTraktProgress, which logs
     * them.
     */
    private void syncTraktPlayState(Context context, int type, float progress, String path) throws Exception {

        String decodePath = URLDecoder.decode(path, "utf-8");
        IdentifyResult result = BrowseUtils.identify(context, BrowseUtils.urlToIdentifier(decodePath));

        if(result.getResult() == 0) {
            decodePath = result.getPath();
        }
        TraktApi traktApi = TraktApi.getApi();
        Aggregation aggregation0 = ScrapTool.findVideoAggregation(context, decodePath);
        // The parent row, not the file row, decides the kind; if the parent id is missing from the
        // table, nothing is sent.
        Aggregation aggregation = DatabaseManager.getSession().getAggregationDao().load(aggregation0.getParentId());

        PlaybackBean playbackBean = new PlaybackBean();

        // Read once; it controls both building and sending the history entry.
        boolean isUploadWatched = TheaterConfig.getInstance(context).getIsUploadWatched();
        if (aggregation != null) {
            AddHistoryBean addHistoryBean = null;
            if (aggregation.getType() == Aggregation.TYPE_MOVIE) {
                // Ids are set only when present: an empty IMDb id, or a TMDB id of 0 or less,
                // leaves that field unset. For episodes the stored episode id, cast to int, goes
                // in as the TVDB id when positive.
                Aggregation mainData = new Aggregation(aggregation);

                MovieInfo movieInfo;
                TraktMediaBean.IdsBean idsBean = new TraktMediaBean.IdsBean();
                if(mainData.getAggregation() == null){
                    movieInfo = DatabaseManager.getSession().getMovieInfoDao().load(aggregation.getAggregationId());
                    if(!TextUtils.isEmpty(movieInfo.getImdbId())){
                        idsBean.setImdb(movieInfo.getImdbId());
                    }
                    if(movieInfo.getTmdbId() > 0){
                        idsBean.setTmdb(movieInfo.getTmdbId());
                    }
                }else{
                    movieInfo = (MovieInfo) mainData.getAggregation();
                    if(!TextUtils.isEmpty(movieInfo.getImdbId())){
                        idsBean.setImdb(movieInfo.getImdbId());
                    }
                    if(movieInfo.getTmdbId() > 0){
                        idsBean.setTmdb(movieInfo.getTmdbId());
                    }
                }
                // Progress is on a 0 to 100 scale, and above 95 counts as watched.
                if(progress > 95 && isUploadWatched){
                    addHistoryBean = new AddHistoryBean();
                    List<AddHistoryBean.MoviesBean> movies = new ArrayList<>();
                    final AddHistoryBean.MoviesBean addHistoryMovieBean = new AddHistoryBean.MoviesBean();
                    addHistoryMovieBean.setIds(idsBean);
                    addHistoryMovieBean.setTitle(movieInfo.getTitle());
                    addHistoryMovieBean.setYear(parseYear(movieInfo.getReleaseDate()));
                    movies.add(addHistoryMovieBean);
                    addHistoryBean.setMovies(movies);
                }

                PlaybackBean.PlaybackMovieBean playbackMovieBean = new PlaybackBean.PlaybackMovieBean();
                playbackMovieBean.setMovie(new TraktMediaBean.MovieBean(movieInfo.getTitle(),
                        parseYear(movieInfo.getReleaseDate()), idsBean));
                playbackMovieBean.setProgress(progress);
                playbackBean.setPlaybackMovieBean(playbackMovieBean);


            } else if (aggregation.getType() == Aggregation.TYPE_TV_EPISODE) {
                try {
                    Aggregation mainData = new Aggregation(aggregation);

                    EpisodeInfo episodeInfo = null;
                    if(mainData.getAggregation() == null){
                        episodeInfo = DatabaseManager.getSession().getEpisodeInfoDao().load(aggregation.getAggregationId());
                        mainData.setAggregation(episodeInfo);
                    }else if(mainData.getAggregation() instanceof EpisodeInfo){
                        episodeInfo = (EpisodeInfo) mainData.getAggregation();
                    }
                    if(episodeInfo != null) {
                        TraktMediaBean.IdsBean idsBean = new TraktMediaBean.IdsBean();
                        if ((int) episodeInfo.getEpisodeId() > 0) {
                            idsBean.setTvdb((int) episodeInfo.getEpisodeId());
                        }
                        if (!TextUtils.isEmpty(episodeInfo.getImdb())) {
                            idsBean.setImdb(episodeInfo.getImdb());
                        }
                        if (episodeInfo.getTmdbId() > 0) {
                            idsBean.setTmdb(episodeInfo.getTmdbId());
                        }

                        if (progress > 95 && isUploadWatched) {
                            addHistoryBean = new AddHistoryBean();
                            List<AddHistoryBean.EpisodesBean> episodes = new ArrayList<>();
                            final AddHistoryBean.EpisodesBean addHistoryEpisode = new AddHistoryBean.EpisodesBean();
                            addHistoryEpisode.setIds(idsBean);
                            episodes.add(addHistoryEpisode);
                            addHistoryBean.setEpisodes(episodes);
                        }

                        PlaybackBean.PlaybackEpisodeBean playbackEpisodeBean = new PlaybackBean.PlaybackEpisodeBean();
                        playbackEpisodeBean.setProgress(progress);

                        TraktMediaBean.EpisodeBean episodeBean = new TraktMediaBean.EpisodeBean();
                        episodeBean.setNumber(episodeInfo.getEpisodeNumber());
                        episodeBean.setSeason(episodeInfo.getSeasonNumber());
                        episodeBean.setIds(idsBean);

                        playbackEpisodeBean.setEpisode(episodeBean);
                        playbackBean.setPlaybackEpisodeBean(playbackEpisodeBean);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            // Both beans are sent even when the parent type was neither movie nor episode, in
            // which case playbackBean stays empty.
            if (type == 0) {
                traktApi.scrobbleStart(playbackBean);
            } else {
                if(addHistoryBean!= null && isUploadWatched) {
                    traktApi.addToHistory(addHistoryBean);
                }
                traktApi.scrobblePause(playbackBean);
            }
        }
    }

    /**
     * Takes the first four characters as the year only when the string is longer than four. A
     * ten-character year-month-day string gives its leading year, while a bare four-digit year,
     * null or a non-numeric start gives 0.
     */
    private int parseYear(String jsonValue) {
        int releaseYear = 0;
        if (jsonValue != null) {
            if (jsonValue.length() > 4) {
                try {
                    releaseYear = Integer.parseInt(jsonValue.substring(0, 4));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return releaseYear;
    }
}
