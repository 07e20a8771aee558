/*
 * Builds and maintains the MainVideoInfo table, which holds one flattened row per aggregation for
 * browsing, and answers browse queries against that table. Writes enter through formatTopData and
 * through the custom-collection, favorite, watch and rematch methods. Each of these resolves the
 * affected top-level aggregation and passes it to startInsertData. formatTopData first debounces
 * multi-child collections for 250 ms on the main looper, or in speed-match mode holds them until
 * onStop flushes them. startInsertData moves main-thread calls onto one daemon executor, and
 * runBatchInsert serialises every batch on insertMonitor inside one transaction, where
 * processBatch writes each top row through combInsertMainVideoInfo and saveChildInfo rolls child
 * flags and tags up to the parent. The lock field guards the four pending and batched maps,
 * insertMonitor guards processedIds, and executeFetchData turns a sort code and navigation filters
 * into one greenDAO query that must run off the main thread.
 */
package app.videoinfo;

import android.os.Handler;
import android.os.Looper;
import android.os.NetworkOnMainThreadException;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.selnolia.poster.scrap.aggregation.Aggregation;
import com.selnolia.poster.scrap.aggregation.AlbumInfo;
import com.selnolia.poster.scrap.aggregation.AlbumInfo2;
import com.selnolia.poster.scrap.aggregation.EpisodeInfo;
import com.selnolia.poster.scrap.aggregation.MainVideoInfo;
import com.selnolia.poster.scrap.aggregation.MovieInfo;
import com.selnolia.poster.scrap.aggregation.SeasonInfo;
import com.selnolia.poster.scrap.aggregation.TvShowInfo;
import com.selnolia.poster.scrap.aggregation.UserCollection;
import com.selnolia.poster.scrap.aggregation.VideoInfo;
import com.selnolia.poster.scrap.bean.NavigationInfo;
import com.selnolia.poster.scrap.db.AggregationDao;
import com.selnolia.poster.scrap.db.MainVideoInfoDao;
import com.selnolia.poster.scrap.db.UserCollectionDao;
import com.selnolia.poster.scrap.theater.HomeTheater;
import com.selnolia.poster.scrap.theater.TheaterConfig;
import com.selnolia.poster.scrap.tool.Function;
import com.selnolia.poster.scrap.tool.MainInfoComparator;
import com.selnolia.poster.scrap.tool.PinyinTool;
import com.selnolia.poster.scrap.tool.ScrapTool;
import com.selnolia.poster.scrap.tool.Utils;

import app.database.DaoSession;
import app.database.DatabaseManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import app.douban.parse.StringUtil;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import base.AppContext;

/**
 * Instances come only from getInstance, which lazily creates one shared object. The constructor is
 * private and empty, so all state below starts empty.
 */
public class VideoInfoInsertTool {

    /**
     * Log tag for query results, errors and deletions. PERF_TAG below carries the timing lines.
     */
    public static final String TAG = "NewVideoInfoTool";

    /**
     * Log tag for every timing line, so the per-stage costs of formatting and inserting can be
     * filtered together.
     */
    public static final String PERF_TAG = "VideoInfoInsertPerf";
    /**
     * One worker thread means queued inserts run strictly in submission order.
     * stopAndAwaitPendingFormats relies on this: it submits an empty task and waits for it as a
     * marker that everything queued before it has finished.
     */
    private static final ExecutorService insertExecutor = Executors.newSingleThreadExecutor(VideoInfoInsertTool::newDaemonThread);

    public static final int LIMIT = 100;

    /**
     * Set lazily by getInstance and holds the single shared tool.
     */
    private static VideoInfoInsertTool instance;

    /**
     * These values are written to the VideoType column and filtered on by executeFetchData.
     * combInsertMainVideoInfo picks one per aggregation type. ALL, BLU_RAY and similar filters use
     * VideoType < TYPE_OTHER, so TYPE_OTHER and TYPE_NOT_MATCH rows drop out of them.
     */
    public static int TYPE_MOVIE = 0;
    public static int TYPE_TV = 1;
    public static int TYPE_OTHER = 3;
    public static int TYPE_NOT_MATCH = 4;

    /**
     * Guards pendingTasks, pendingDeferredFlags, completedIds and completedFlags. These are
     * touched by callers of formatTopData, by the delayed runnables on the main looper, and by
     * onScrapeStart and flushPendingFormats.
     */
    private final Object lock = new Object();

    /**
     * Posts the debounced format runnables. Because they run on the main looper, the
     * startInsertData calls they make hand the work to insertExecutor instead of blocking the UI
     * thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    // 延迟格式化的顶层数据任务（防抖）
    private final Map<Long, Runnable> pendingTasks = new HashMap<>();
    // topId -> skipNoMatchFilter（默认 true）
    private final Map<Long, Boolean> pendingDeferredFlags = new HashMap<>();
    /**
     * Top ids gathered in speed-match mode. They are not posted anywhere and run only when
     * flushPendingFormats drains them, normally from onStop.
     */
    private final Set<Long> completedIds = new HashSet<>();
    // topId -> skipNoMatchFilter（默认 true）
    private final Map<Long, Boolean> completedFlags = new HashMap<>();
    // 是否极速匹配
    private volatile boolean speedMatchMode = false;

    /**
     * Held for the whole of runBatchInsert and while processedIds is cleared. Batches from the
     * executor and from inline background callers therefore never interleave their reads and
     * writes.
     */
    private final Object insertMonitor = new Object();

    //保存已经处理过的聚合
    private final HashSet<Long> processedIds = new HashSet<>();

    private VideoInfoInsertTool() {
    }

    /**
     * Records a top id for a later flush instead of formatting it now. Any delayed task already
     * posted for the same id is cancelled first, so the id ends up in only one of the two queues.
     */
    private void queueBatchedTopData(long aggregationId, long topId, boolean skipNoMatchFilter) {
        synchronized (lock) {
            Runnable existing = pendingTasks.remove(topId);
            if (existing != null) {
                mainHandler.removeCallbacks(existing);
            }
            pendingDeferredFlags.remove(topId);
            completedIds.add(topId);
            Boolean existingFlag = completedFlags.get(topId);
            // Flags are ANDed across calls. If an id arrives with true and then with false, false
            // is stored, so the flush runs with false and saveChildInfo checks processedIds for
            // unmatched children.
            completedFlags.put(topId, existingFlag == null ? skipNoMatchFilter : existingFlag && skipNoMatchFilter);
        }
        Log.i(PERF_TAG, "formatTopData batched aggregationId=" + aggregationId + ", topId=" + topId);
    }

    /**
     * Maps each BCP 47 tag to its country's display name in the given locale; for example, "ja-JP"
     * with an English locale gives "Japan". getAreaType uses these names so that country strings
     * written in the UI language also match.
     */
    private String[] getCountryNames(Locale locale, String... languageTags) {
        String[] names = new String[languageTags.length];
        for (int i = 0; i < languageTags.length; i++) {
            Locale countryLocale = Locale.forLanguageTag(languageTags[i]);
            names[i] = countryLocale.getDisplayCountry(locale);
        }
        return names;
    }

    /**
     * Builds an in-memory index from video id to the albums that contain it. It is read once per
     * batch, so combInsertMainVideoInfo can look up albums without one query per video. Each entry
     * is tagged with its source table: "-1" for AlbumInfo and "-2" for AlbumInfo2.
     */
    private Map<String, List<String>> loadAlbumVideoIndex() {
        Map<String, List<String>> albumVideoIndex = new HashMap<>();
        List<AlbumInfo> albumInfoList = DatabaseManager.getSession().getAlbumInfoDao().loadAll();
        for (AlbumInfo albumInfo : albumInfoList) {
            if (TextUtils.isEmpty(albumInfo.getVideoIds())) {
                continue;
            }
            // videoIds is space separated, and empty tokens from doubled spaces are skipped.
            // Example: AlbumInfo 7 with "3 5" and AlbumInfo2 2 with "5" give "3" -> ["7-1"] and
            // "5" -> ["7-1", "2-2"].
            for (String videoId : albumInfo.getVideoIds().split(" ")) {
                if (TextUtils.isEmpty(videoId)) {
                    continue;
                }
                List<String> albumIdList = albumVideoIndex.computeIfAbsent(videoId, key -> newAlbumVideoList());
                albumIdList.add(albumInfo.getId() + "-" + 1);
            }
        }
        List<AlbumInfo2> albumInfo2List = DatabaseManager.getSession().getAlbumInfo2Dao().loadAll();
        for (AlbumInfo2 albumInfo2 : albumInfo2List) {
            if (TextUtils.isEmpty(albumInfo2.getVideoIds())) {
                continue;
            }
            for (String videoId : albumInfo2.getVideoIds().split(" ")) {
                if (TextUtils.isEmpty(videoId)) {
                    continue;
                }
                // Appends to the same per-video lists as the loop above, so a video that appears
                // in both kinds of album carries tags from both.
                List<String> albumIdList = albumVideoIndex.computeIfAbsent(videoId, key -> newAlbum2VideoList());
                albumIdList.add(albumInfo2.getId() + "-" + 2);
            }
        }
        return albumVideoIndex;
    }

    /**
     * Preloads the existing rows for every aggregation in the batch, nested children included,
     * keyed by buildMainInfoKey. combInsertMainVideoInfo can then update rows without one lookup
     * query each. Returns an empty map when no ids are found.
     */
    private Map<String, MainVideoInfo> loadMainVideoInfoMap(List<Aggregation> aggregationList, MainVideoInfoDao mainVideoInfoDao) {
        List<Long> aggregationIds = new ArrayList<>();
        collectAggregationIds(aggregationList, aggregationIds, new HashSet<>());
        Map<String, MainVideoInfo> mainVideoInfoMap = new HashMap<>();
        if (aggregationIds.isEmpty()) {
            return mainVideoInfoMap;
        }
        // Ids are queried in slices of 500 to keep each IN clause within SQLite's bound-parameter
        // limit; for example, 1,250 ids give three queries of 500, 500 and 250.
        for (int fromIndex = 0; fromIndex < aggregationIds.size(); fromIndex += 500) {
            int toIndex = Math.min(fromIndex + 500, aggregationIds.size());
            List<Long> batchIds = aggregationIds.subList(fromIndex, toIndex);
            List<MainVideoInfo> mainVideoInfoList = mainVideoInfoDao.queryBuilder()
                    .where(MainVideoInfoDao.Properties.AggregationId.in(batchIds))
                    .list();
            for (MainVideoInfo mainVideoInfo : mainVideoInfoList) {
                // Rows without an aggregation id cannot be keyed and are left out. If two rows
                // share an id and a type, the one read later wins.
                if (mainVideoInfo.getAggregationId() == null) {
                    continue;
                }
                mainVideoInfoMap.put(buildMainInfoKey(mainVideoInfo.getAggregationId(), mainVideoInfo.getType()), mainVideoInfo);
            }
        }
        return mainVideoInfoMap;
    }

    /**
     * Depth-first walk that appends each distinct id once, in first-seen order, using idSet to
     * drop repeats. Children are still visited when their parent's id was a repeat. An aggregation
     * with a null id is skipped together with its whole subtree.
     */
    private static void collectAggregationIds(List<Aggregation> aggregationList, List<Long> aggregationIds, Set<Long> idSet) {
        if (aggregationList == null) {
            return;
        }
        for (Aggregation aggregation : aggregationList) {
            if (aggregation != null && aggregation.getId() != null) {
                if (idSet.add(aggregation.getId())) {
                    aggregationIds.add(aggregation.getId());
                }
                collectAggregationIds(aggregation.getAggregations(), aggregationIds, idSet);
            }
        }
    }

    /**
     * Key of the row cache: the aggregation id and the aggregation type joined by a colon, so 42
     * and 3 give "42:3". The same id under another type is a separate entry.
     */
    private static String buildMainInfoKey(Long aggregationId, int type) {
        return aggregationId + ":" + type;
    }

    /**
     * Looks in the preloaded map first. It falls back to a database query through getMainVideoInfo
     * on a miss or when any argument is null, so a caller without a map still gets the stored row.
     */
    private static MainVideoInfo findMainVideoInfo(Aggregation aggregation, Map<String, MainVideoInfo> mainVideoInfoMap) {
        if (aggregation == null || aggregation.getId() == null || mainVideoInfoMap == null) {
            return getMainVideoInfo(aggregation);
        }
        MainVideoInfo mainVideoInfo = mainVideoInfoMap.get(buildMainInfoKey(aggregation.getId(), aggregation.getType()));
        return mainVideoInfo != null ? mainVideoInfo : getMainVideoInfo(aggregation);
    }

    /**
     * Keeps the cache in step after a write, so later lookups in the same batch see the new
     * values. Rows without an aggregation id are not cached.
     */
    private static void putMainVideoInfo(Map<String, MainVideoInfo> mainVideoInfoMap, MainVideoInfo mainVideoInfo) {
        if (mainVideoInfoMap == null || mainVideoInfo == null || mainVideoInfo.getAggregationId() == null) {
            return;
        }
        mainVideoInfoMap.put(buildMainInfoKey(mainVideoInfo.getAggregationId(), mainVideoInfo.getType()), mainVideoInfo);
    }

    /**
     * Debounces formatting of one top-level collection. Each call for the same top id cancels the
     * previous pending runnable and posts a new one 250 ms later, so a burst of child updates
     * produces one rebuild. Both maps are updated under lock, so flushPendingFormats can take over
     * a task that has not yet run.
     */
    private void scheduleDeferredFormat(long aggregationId, long topId, boolean skipNoMatchFilter) {
        synchronized (lock) {
            Runnable existing = pendingTasks.remove(topId);
            if (existing != null) {
                mainHandler.removeCallbacks(existing);
            }
            pendingDeferredFlags.remove(topId);
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    long taskStart = System.currentTimeMillis();
                    try {
                        // The top is fetched again when the task runs rather than when it was
                        // scheduled, so it reflects every change made during the delay. An empty
                        // or missing collection ends the task without writing.
                        Aggregation top = HomeTheater.getTheater().getDataPresenter().fetchAggregation(topId);
                        if (top == null || top.getAggregations() == null || top.getAggregations().isEmpty()) {
                            return;
                        }
                        List<Aggregation> aggregations = new ArrayList<>();
                        aggregations.add(top);
                        startInsertData(aggregations, skipNoMatchFilter);
                        Log.i(PERF_TAG, "formatTopData deferred aggregationId=" + aggregationId + ", topId=" + topId
                                + ", childSize=" + top.getAggregations().size()
                                + ", cost=" + (System.currentTimeMillis() - taskStart) + "ms");
                    } finally {
                        // Runs even when fetching or inserting throws, so a failed task does not
                        // stay in pendingTasks to be run again by flushPendingFormats.
                        synchronized (lock) {
                            pendingTasks.remove(topId);
                            pendingDeferredFlags.remove(topId);
                        }
                    }
                }
            };
            pendingTasks.put(topId, task);
            pendingDeferredFlags.put(topId, skipNoMatchFilter);
            // Example: calls at 0, 100 and 200 ms for the same top leave one task, which runs at
            // about 450 ms.
            mainHandler.postDelayed(task, 250);
        }
    }

    /**
     * True for types 3, 2 and 6 with more than one child. Only these are deferred or batched;
     * single-child tops and other tops are inserted at once.
     */
    private boolean isMultiChildCollection(Aggregation top) {
        int type = top.getType();
        return (type == 3 || type == 2 || type == 6) && top.getAggregations() != null && top.getAggregations().size() > 1;
    }

    /**
     * Runs every deferred and batched format synchronously and empties all four maps. Work is
     * copied out under lock, and the fetches and inserts happen after the lock is released, so new
     * scheduling calls are not blocked by database work.
     */
    private void flushPendingFormats() {
        Map<Long, Boolean> pending = new LinkedHashMap<>();
        synchronized (lock) {
            for (Map.Entry<Long, Runnable> entry : pendingTasks.entrySet()) {
                mainHandler.removeCallbacks(entry.getValue());
                Boolean flag = pendingDeferredFlags.get(entry.getKey());
                // A missing flag defaults to true. When an id is both pending and batched, the
                // batched entry is put second and overwrites the pending flag, while the
                // LinkedHashMap keeps the id's first position.
                pending.put(entry.getKey(), flag == null || flag);
            }
            pendingTasks.clear();
            pendingDeferredFlags.clear();
            for (Long topId : completedIds) {
                Boolean flag = completedFlags.get(topId);
                pending.put(topId, flag == null || flag);
            }
            completedIds.clear();
            completedFlags.clear();
        }
        // When this runs on the main looper, each startInsertData call only queues its insert.
        // From a background thread it inserts inline before moving to the next id.
        for (Map.Entry<Long, Boolean> entry : pending.entrySet()) {
            long flushStart = System.currentTimeMillis();
            Aggregation top = HomeTheater.getTheater().getDataPresenter().fetchAggregation(entry.getKey());
            if (top != null && top.getAggregations() != null && !top.getAggregations().isEmpty()) {
                List<Aggregation> aggregations = new ArrayList<>();
                aggregations.add(top);
                startInsertData(aggregations, entry.getValue());
                Log.i(PERF_TAG, "formatTopData flush topId=" + entry.getKey()
                        + ", childSize=" + top.getAggregations().size()
                        + ", cost=" + (System.currentTimeMillis() - flushStart) + "ms");
            }
        }
    }

    /**
     * Only type 0 aggregations start a format. The method climbs to their top-level ancestor and
     * rebuilds that ancestor's rows. Depending on the top, the rebuild runs now, after the 250 ms
     * debounce, or at the next flush in speed-match mode.
     */
    public void formatTopData(Aggregation aggregation, boolean skipNoMatchFilter) {
        long formatStart = System.currentTimeMillis();
        if (aggregation.getType() != 0) {
            return;
        }
        Aggregation top = aggregation;
        // Climbs parent links. It reuses the in-memory parent when its id matches parentCollection
        // and otherwise loads the parent by id from the database.
        while (top.hasParent()) {
            Aggregation parent = top.getParent();
            if (parent != null && parent.getId() == top.getParentCollection()) {
                top = parent;
                continue;
            }
            top = DatabaseManager.getSession().getAggregationDao().queryBuilder()
                    .where(AggregationDao.Properties.Id.eq(top.getParentCollection())).unique();
        }
        // A copy is taken so that adding a child below does not change the object reached by the
        // climb. For a non-other top the full tree is fetched. For an other collection only the
        // triggering aggregation is attached, so only that one video is rewritten instead of the
        // whole collection.
        Aggregation topAggregation = new Aggregation(top);
        if (!topAggregation.isOtherCollection()) {
            topAggregation = HomeTheater.getTheater().getDataPresenter().fetchAggregation(topAggregation.getId());
        } else {
            topAggregation.addAggregation(new Aggregation(aggregation));
        }
        if (topAggregation != null && topAggregation.getAggregations() != null && !topAggregation.getAggregations().isEmpty()) {
            if (isMultiChildCollection(topAggregation)) {
                // Batching requires both the mode captured at onScrapeStart and the current config
                // to report speed-match. If either is off, the call falls back to the debounce.
                if (speedMatchMode && TheaterConfig.getInstance().isSpeedMatchMode()) {
                    queueBatchedTopData(aggregation.getId(), topAggregation.getId(), skipNoMatchFilter);
                    return;
                }
                scheduleDeferredFormat(aggregation.getId(), topAggregation.getId(), skipNoMatchFilter);
                return;
            }
            // Single-child and other tops are inserted immediately. On the main looper this queues
            // onto insertExecutor; on any other thread it blocks until the rows are written.
            List<Aggregation> aggregations = new ArrayList<>();
            aggregations.add(topAggregation);
            startInsertData(aggregations, skipNoMatchFilter);
            Log.i(PERF_TAG, "formatTopData aggregationId=" + aggregation.getId() + ", topId=" + topAggregation.getId()
                    + ", childSize=" + topAggregation.getAggregations().size()
                    + ", cost=" + (System.currentTimeMillis() - formatStart) + "ms");
        }
    }

    /**
     * Moves every child of a custom collection out of it by setting collectionId to -2, rewrites
     * their rows as standalone entries, then deletes the collection's own row. If this is called
     * on the main looper, the rewrite may still be queued when the delete runs.
     */
    public void deleteCustomCollect(Aggregation aggregation) {
        Aggregation fetchAggregation = HomeTheater.getTheater().getDataPresenter().fetchAggregation(aggregation.getId(), true);
        if (fetchAggregation != null) {
            List<Aggregation> aggregations = fetchAggregation.getAggregations();
            for (Aggregation child : aggregations) {
                // The MERGE_DEVICE grouping in executeFetchData treats rows carrying collectionId
                // -2 as belonging to no group.
                child.setCollectionId(-2L);
            }
            startInsertData(aggregations);
        }
        deleteMainVideoInfo(aggregation);
    }

    /**
     * Same as the overload below, with no filter map.
     */
    public void enqueueFetchData(List<NavigationInfo.Type> navigationType, int sortType, Integer pageIndex, Integer pageSize, DataResponseListener dataResponseListener) {
        enqueueFetchData(navigationType, sortType, pageIndex, pageSize, null, dataResponseListener);
    }

    public void enqueueFetchData(List<NavigationInfo.Type> navigationType, int sortType, Integer pageIndex, Integer pageSize,
                                 Map<NavigationInfo.Type, String> filterMap, DataResponseListener dataResponseListener) {
        Handler handler = new Handler(Looper.getMainLooper());
        // Starts a new thread for each request and hands FetchDataTask a Handler on the main
        // looper together with the listener.
        new Thread(new FetchDataTask(this, navigationType, sortType, pageIndex, pageSize, filterMap, handler, dataResponseListener)).start();
    }

    /**
     * Builds one query over MainVideoInfo from a sort code and a list of navigation types, runs
     * it, then applies type-specific post-processing. Returns the matching rows in query order,
     * possibly re-sorted. If an exception is thrown, it returns whatever rows had been collected
     * so far.
     */
    public List<MainVideoInfo> executeFetchData(List<NavigationInfo.Type> navigationType, int sortType,
                                                Integer pageIndex, Integer pageSize, Map<NavigationInfo.Type, String> filterMap) {
        // This check sits outside the try block, so a main-thread call reaches the caller as an
        // exception rather than as an empty result.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new NetworkOnMainThreadException();
        }
        List<MainVideoInfo> scResultList = new ArrayList<>();
        boolean isAll = false;
        try {
            MainVideoInfoDao mainVideoInfoDao = DatabaseManager.getSession().getMainVideoInfoDao();
            QueryBuilder<MainVideoInfo> mainVideoInfoQueryBuilder = mainVideoInfoDao.queryBuilder();
            // Rows marked invalid are excluded for every sort and filter combination.
            mainVideoInfoQueryBuilder.where(MainVideoInfoDao.Properties.IsInvalid.eq(false));
            Comparator<MainVideoInfo> comparator = null;
            String sortFilter = TheaterConfig.getInstance().getSortFilter();
            // Codes 0 to 6 sort ascending and 100 to 106 descending, by name, score, insert time,
            // release date, modified time, duration and last watch time. -1 is random, and any
            // other code leaves the order unset. Except for -1, the title order from
            // applyCustomSort is added after the primary column as a tie-breaker. The matching
            // comparator is kept for the in-memory re-sorts further down.
            switch (sortType) {
                case 0:
                    // Name order only; no primary column is added before the title ranking.
                    applyCustomSort(mainVideoInfoQueryBuilder, MainVideoInfoDao.Properties.PinyinTitle.columnName, sortFilter, true);
                    comparator = MainInfoComparator.NAME_COMPARATOR;
                    break;
                case 1:
                    mainVideoInfoQueryBuilder.orderAsc(MainVideoInfoDao.Properties.VideoScore);
                    applyCustomSort(mainVideoInfoQueryBuilder, MainVideoInfoDao.Properties.PinyinTitle.columnName, sortFilter, true);
                    comparator = MainInfoComparator.RATE_COMPARATOR;
                    break;
                case 2:
                    mainVideoInfoQueryBuilder.orderAsc(MainVideoInfoDao.Properties.InsertTime);
                    applyCustomSort(mainVideoInfoQueryBuilder, MainVideoInfoDao.Properties.PinyinTitle.columnName, sortFilter, true);
                    comparator = MainInfoComparator.ADDED_DATE_COMPARATOR;
                    break;
                case 3:
                    mainVideoInfoQueryBuilder.orderAsc(MainVideoInfoDao.Properties.ReleaseDate);
                    applyCustomSort(mainVideoInfoQueryBuilder, MainVideoInfoDao.Properties.PinyinTitle.columnName, sortFilter, true);
                    comparator = MainInfoComparator.YEAR_COMPARATOR;
                    break;
                case 4:
                    mainVideoInfoQueryBuilder.orderAsc(MainVideoInfoDao.Properties.LatestModifiedTime);
                    applyCustomSort(mainVideoInfoQueryBuilder, MainVideoInfoDao.Properties.PinyinTitle.columnName, sortFilter, true);
                    comparator = MainInfoComparator.MODIFIED_TIME_COMPARATOR;
                    break;
                case 5:
                    mainVideoInfoQueryBuilder.orderAsc(MainVideoInfoDao.Properties.VideoDuration);
                    applyCustomSort(mainVideoInfoQueryBuilder, MainVideoInfoDao.Properties.PinyinTitle.columnName, sortFilter, true);
                    comparator = MainInfoComparator.DURATION_COMPARATOR;
                    break;
                case 6:
                    mainVideoInfoQueryBuilder.orderAsc(MainVideoInfoDao.Properties.LastWatchTime);
                    applyCustomSort(mainVideoInfoQueryBuilder, MainVideoInfoDao.Properties.PinyinTitle.columnName, sortFilter, true);
                    comparator = MainInfoComparator.HISTORY_COMPARATOR;
                    break;
                case -1:
                    // Random order with no comparator, so the in-memory re-sorts below are
                    // skipped.
                    mainVideoInfoQueryBuilder.orderRaw("RANDOM()");
                    break;
                case 100:
                    // Reverse name order passes isFirst false, which reverses both the
                    // character-class ranking and the title direction in applyCustomSort.
                    applyCustomSort(mainVideoInfoQueryBuilder, MainVideoInfoDao.Properties.PinyinTitle.columnName, sortFilter, false);
                    comparator = MainInfoComparator.NAME_COMPARATOR_REVERSE;
                    break;
                case 101:
                    mainVideoInfoQueryBuilder.orderDesc(MainVideoInfoDao.Properties.VideoScore);
                    applyCustomSort(mainVideoInfoQueryBuilder, MainVideoInfoDao.Properties.PinyinTitle.columnName, sortFilter, true);
                    comparator = MainInfoComparator.RATE_COMPARATOR_REVERSE;
                    break;
                case 102:
                    mainVideoInfoQueryBuilder.orderDesc(MainVideoInfoDao.Properties.InsertTime);
                    applyCustomSort(mainVideoInfoQueryBuilder, MainVideoInfoDao.Properties.PinyinTitle.columnName, sortFilter, true);
                    comparator = MainInfoComparator.ADDED_DATE_COMPARATOR_REVERSE;
                    break;
                case 103:
                    mainVideoInfoQueryBuilder.orderDesc(MainVideoInfoDao.Properties.ReleaseDate);
                    applyCustomSort(mainVideoInfoQueryBuilder, MainVideoInfoDao.Properties.PinyinTitle.columnName, sortFilter, true);
                    comparator = MainInfoComparator.YEAR_COMPARATOR_REVERSE;
                    break;
                case 104:
                    mainVideoInfoQueryBuilder.orderDesc(MainVideoInfoDao.Properties.LatestModifiedTime);
                    applyCustomSort(mainVideoInfoQueryBuilder, MainVideoInfoDao.Properties.PinyinTitle.columnName, sortFilter, true);
                    comparator = MainInfoComparator.MODIFIED_TIME_COMPARATOR_REVERSE;
                    break;
                case 105:
                    mainVideoInfoQueryBuilder.orderDesc(MainVideoInfoDao.Properties.VideoDuration);
                    applyCustomSort(mainVideoInfoQueryBuilder, MainVideoInfoDao.Properties.PinyinTitle.columnName, sortFilter, true);
                    comparator = MainInfoComparator.DURATION_COMPARATOR_REVERSE;
                    break;
                case 106:
                    mainVideoInfoQueryBuilder.orderDesc(MainVideoInfoDao.Properties.LastWatchTime);
                    applyCustomSort(mainVideoInfoQueryBuilder, MainVideoInfoDao.Properties.PinyinTitle.columnName, sortFilter, true);
                    comparator = MainInfoComparator.HISTORY_COMPARATOR_REVERSE;
                    break;
                default:
                    break;
            }
            // Each navigation type adds its conditions with where or whereOr on the same builder,
            // and greenDAO ANDs separate calls together. A list such as [MOVIE, VIDEO_4K]
            // therefore returns only rows matching both.
            for (NavigationInfo.Type type : navigationType) {
                switch (type) {
                    case ALL:
                        // A probe query for at least one valid unmatched row runs only when ALL is
                        // the sole type. If such a row exists, isAll lets the single TYPE_OTHER
                        // entry be appended once the last page is reached.
                        if (navigationType.size() == 1 && navigationType.get(0) == NavigationInfo.Type.ALL) {
                            QueryBuilder<MainVideoInfo> queryAllUnknown = mainVideoInfoDao.queryBuilder()
                                    .where(MainVideoInfoDao.Properties.VideoType.eq(TYPE_NOT_MATCH));
                            queryAllUnknown.where(MainVideoInfoDao.Properties.IsInvalid.eq(false));
                            if (!queryAllUnknown.limit(1).list().isEmpty()) {
                                isAll = true;
                            }
                        }
                        // Main rows of movie and TV type only. Unmatched rows are not listed
                        // individually here; isAll may add the single TYPE_OTHER row instead.
                        mainVideoInfoQueryBuilder.where(MainVideoInfoDao.Properties.VideoType.lt(TYPE_OTHER),
                                MainVideoInfoDao.Properties.IsMainInfo.eq(true));
                        // 过滤隐藏
                        mainVideoInfoQueryBuilder.whereOr(MainVideoInfoDao.Properties.IsHideVideo.isNull(),
                                MainVideoInfoDao.Properties.IsHideVideo.eq(false));
                        break;
                    case MOVIE:
                        // 电影只看电影，不需要考虑其他问题
                        mainVideoInfoQueryBuilder.where(MainVideoInfoDao.Properties.VideoType.in(TYPE_MOVIE), MainVideoInfoDao.Properties.IsMainInfo.eq(true));
                        // 过滤隐藏
                        mainVideoInfoQueryBuilder.whereOr(MainVideoInfoDao.Properties.IsHideVideo.isNull(),
                                MainVideoInfoDao.Properties.IsHideVideo.eq(false));
                        break;
                    case TV:
                        mainVideoInfoQueryBuilder.where(MainVideoInfoDao.Properties.VideoType.in(TYPE_TV), MainVideoInfoDao.Properties.IsMainInfo.eq(true));
                        // 过滤隐藏
                        mainVideoInfoQueryBuilder.whereOr(MainVideoInfoDao.Properties.IsHideVideo.isNull(),
                                MainVideoInfoDao.Properties.IsHideVideo.eq(false));
                        break;
                    case ALBUM:
                        if (filterMap != null) {
                            String albumIds = filterMap.get(NavigationInfo.Type.ALBUM);
                            if (!TextUtils.isEmpty(albumIds)) {
                                // formatList stores AlbumId as ",a,b,", so wrapping the filter in
                                // commas matches whole tokens only: "7-1" matches ",7-1,2-2," but
                                // not ",17-1,".
                                mainVideoInfoQueryBuilder.where(MainVideoInfoDao.Properties.AlbumId.like("%," + albumIds + ",%"));
                            }
                        }
                        // 过滤隐藏
                        mainVideoInfoQueryBuilder.whereOr(MainVideoInfoDao.Properties.IsHideVideo.isNull(),
                                MainVideoInfoDao.Properties.IsHideVideo.eq(false));
                        break;
                    case COLLECTION:
                        // Movie rows with at least one child, that is, collection rows written
                        // with a non-zero childSize.
                        mainVideoInfoQueryBuilder.where(MainVideoInfoDao.Properties.ChildSize.gt(0), MainVideoInfoDao.Properties.VideoType.eq(TYPE_MOVIE));
                        // 过滤隐藏
                        mainVideoInfoQueryBuilder.whereOr(MainVideoInfoDao.Properties.IsHideVideo.isNull(),
                                MainVideoInfoDao.Properties.IsHideVideo.eq(false));
                        break;
                    case NOT_MATCHED:
                        // Unmatched rows are returned without the hidden filter that the other
                        // types apply.
                        mainVideoInfoQueryBuilder.where(MainVideoInfoDao.Properties.VideoType.eq(TYPE_NOT_MATCH));
                        break;
                    case BLU_RAY:
                        mainVideoInfoQueryBuilder.where(MainVideoInfoDao.Properties.FilterBluRay.eq(true),
                                MainVideoInfoDao.Properties.VideoType.lt(TYPE_OTHER));
                        // 过滤隐藏
                        mainVideoInfoQueryBuilder.whereOr(MainVideoInfoDao.Properties.IsHideVideo.isNull(),
                                MainVideoInfoDao.Properties.IsHideVideo.eq(false));
                        break;
                    case VIDEO_3D:
                        mainVideoInfoQueryBuilder.where(MainVideoInfoDao.Properties.Filter3d.eq(true),
                                MainVideoInfoDao.Properties.VideoType.lt(TYPE_OTHER));
                        // 过滤隐藏
                        mainVideoInfoQueryBuilder.whereOr(MainVideoInfoDao.Properties.IsHideVideo.isNull(),
                                MainVideoInfoDao.Properties.IsHideVideo.eq(false));
                        break;
                    case DOLBY_VISION:
                        mainVideoInfoQueryBuilder.where(MainVideoInfoDao.Properties.IsDolby.eq(true),
                                MainVideoInfoDao.Properties.VideoType.lt(TYPE_OTHER));
                        // 过滤隐藏
                        mainVideoInfoQueryBuilder.whereOr(MainVideoInfoDao.Properties.IsHideVideo.isNull(),
                                MainVideoInfoDao.Properties.IsHideVideo.eq(false));
                        break;
                    case VIDEO_4K:
                        mainVideoInfoQueryBuilder.where(MainVideoInfoDao.Properties.Filter4k.eq(true),
                                MainVideoInfoDao.Properties.VideoType.lt(TYPE_OTHER));
                        // 过滤隐藏
                        mainVideoInfoQueryBuilder.whereOr(MainVideoInfoDao.Properties.IsHideVideo.isNull(),
                                MainVideoInfoDao.Properties.IsHideVideo.eq(false));
                        break;
                    case FAVORITE:
                        mainVideoInfoQueryBuilder.where(MainVideoInfoDao.Properties.Favor.eq(true));
                        // 过滤隐藏
                        mainVideoInfoQueryBuilder.whereOr(MainVideoInfoDao.Properties.IsHideVideo.isNull(),
                                MainVideoInfoDao.Properties.IsHideVideo.eq(false));
                        break;
                    case HOME_BORING_RANDOM:
                        // 主页显示为随机
                        mainVideoInfoQueryBuilder.where(MainVideoInfoDao.Properties.VideoType.in(TYPE_MOVIE),
                                MainVideoInfoDao.Properties.IsMainInfo.eq(true));
                        // 过滤隐藏
                        mainVideoInfoQueryBuilder.whereOr(MainVideoInfoDao.Properties.IsHideVideo.isNull(),
                                MainVideoInfoDao.Properties.IsHideVideo.eq(false));
                        // greenDAO appends this after any order chosen by sortType, so RANDOM()
                        // only shuffles rows that tie on the earlier ordering terms.
                        mainVideoInfoQueryBuilder.orderRaw("RANDOM()");
                        break;
                    case RECENTLY_ADDED:
                        mainVideoInfoQueryBuilder.where(MainVideoInfoDao.Properties.VideoType.lt(TYPE_OTHER),
                                MainVideoInfoDao.Properties.IsMainInfo.eq(true));
                        // 过滤隐藏
                        mainVideoInfoQueryBuilder.whereOr(MainVideoInfoDao.Properties.IsHideVideo.isNull(),
                                MainVideoInfoDao.Properties.IsHideVideo.eq(false));
                        break;
                    case RECOMMEND:
                        mainVideoInfoQueryBuilder.where(MainVideoInfoDao.Properties.VideoType.lt(TYPE_OTHER),
                                MainVideoInfoDao.Properties.IsMainInfo.eq(true),
                                MainVideoInfoDao.Properties.ChildSize.eq(0));
                        // 过滤隐藏
                        mainVideoInfoQueryBuilder.whereOr(MainVideoInfoDao.Properties.IsHideVideo.isNull(),
                                MainVideoInfoDao.Properties.IsHideVideo.eq(false));
                        // Recommendations are leaf main rows (childSize 0) of movie or TV type, in
                        // random order. getRecommend passes sortType -1, so RANDOM() appears twice
                        // in the order clause.
                        mainVideoInfoQueryBuilder.orderRaw("RANDOM()");
                        break;
                    case AREA:
                        if (filterMap != null) {
                            String area = filterMap.get(NavigationInfo.Type.AREA);
                            if (!TextUtils.isEmpty(area)) {
                                // The area value is one of the tags written by getAreaType, such
                                // as "7", matched as a whole token in the comma-framed Area
                                // column.
                                mainVideoInfoQueryBuilder.where(MainVideoInfoDao.Properties.Area.like("%," + area + ",%"));
                            }
                        }
                        // 过滤隐藏
                        mainVideoInfoQueryBuilder.whereOr(MainVideoInfoDao.Properties.IsHideVideo.isNull(),
                                MainVideoInfoDao.Properties.IsHideVideo.eq(false));
                        break;
                    case YEAR:
                        if (filterMap != null) {
                            String year = filterMap.get(NavigationInfo.Type.YEAR);
                            Log.i("dbg", "VideoInfoTool - executeFetchData: year = " + year);
                            if (!TextUtils.isEmpty(year)) {
                                // For YEAR, the hidden filter is applied only when a filter map is
                                // supplied.
                                applyYearFilter(mainVideoInfoQueryBuilder, MainVideoInfoDao.Properties.YearTag, year);
                            }
                            // 过滤隐藏
                            mainVideoInfoQueryBuilder.whereOr(MainVideoInfoDao.Properties.IsHideVideo.isNull(),
                                    MainVideoInfoDao.Properties.IsHideVideo.eq(false));
                        }
                        break;
                    case GENRES:
                        if (filterMap != null) {
                            String genres = filterMap.get(NavigationInfo.Type.GENRES);
                            if (!TextUtils.isEmpty(genres)) {
                                mainVideoInfoQueryBuilder.where(MainVideoInfoDao.Properties.Genres.like("%," + genres + ",%"));
                            }
                        }
                        // 过滤隐藏
                        mainVideoInfoQueryBuilder.whereOr(MainVideoInfoDao.Properties.IsHideVideo.isNull(),
                                MainVideoInfoDao.Properties.IsHideVideo.eq(false));
                        break;
                    case HISTORY:
                        long currentTimeMillis = System.currentTimeMillis();
                        // A HISTORY value of "0" selects in-progress rows: type 1 rows with a
                        // watch time where IsHaveOneWatched is false, or type 4 rows with a watch
                        // time that are not all watched. Any other value, or no map, selects rows
                        // flagged IsWatched of movie, TV or unmatched type, with no hidden filter.
                        boolean isAllWatched = filterMap != null && Objects.equals(filterMap.get(NavigationInfo.Type.HISTORY), "0");
                        if (isAllWatched) {
                            mainVideoInfoQueryBuilder.whereOr(mainVideoInfoQueryBuilder.and(MainVideoInfoDao.Properties.LastWatchTime.gt(0),
                                    MainVideoInfoDao.Properties.IsHaveOneWatched.eq(false), MainVideoInfoDao.Properties.Type.eq(1)),
                                    mainVideoInfoQueryBuilder.and(MainVideoInfoDao.Properties.LastWatchTime.gt(0), MainVideoInfoDao.Properties.AllWatched.eq(false),
                                    MainVideoInfoDao.Properties.Type.eq(4))
                            );
                        } else {
                            mainVideoInfoQueryBuilder.where(MainVideoInfoDao.Properties.IsWatched.eq(true),
                                    MainVideoInfoDao.Properties.VideoType.in(TYPE_MOVIE, TYPE_TV, TYPE_NOT_MATCH));
                        }
                        if (isAllWatched) {
                            // 过滤隐藏
                            mainVideoInfoQueryBuilder.whereOr(MainVideoInfoDao.Properties.IsHideVideo.isNull(),
                                    MainVideoInfoDao.Properties.IsHideVideo.eq(false));
                        }
                        break;
                    case NOT_WATCHED:
                        mainVideoInfoQueryBuilder.where(MainVideoInfoDao.Properties.IsNotWatched.eq(true),
                                MainVideoInfoDao.Properties.VideoType.lt(TYPE_OTHER));
                        // 过滤隐藏
                        mainVideoInfoQueryBuilder.whereOr(MainVideoInfoDao.Properties.IsHideVideo.isNull(),
                                MainVideoInfoDao.Properties.IsHideVideo.eq(false));
                        break;
                    case SUITABLE_FOR_CHILDREN:
                        // 过滤不适合儿童观看
                        mainVideoInfoQueryBuilder.where(MainVideoInfoDao.Properties.Lock.notEq(1),
                                MainVideoInfoDao.Properties.VideoType.lt(TYPE_OTHER), MainVideoInfoDao.Properties.IsMainInfo.eq(true));
                        // 过滤隐藏
                        mainVideoInfoQueryBuilder.whereOr(MainVideoInfoDao.Properties.IsHideVideo.isNull(),
                                MainVideoInfoDao.Properties.IsHideVideo.eq(false));
                        break;
                    case MERGE_DEVICE:
                        if (filterMap != null) {
                            String mergeDeviceKey = filterMap.get(NavigationInfo.Type.MERGE_DEVICE);
                            // The device key is a comma-separated list of source ids. Each becomes
                            // a whole-token LIKE on SourceId, and the conditions are ORed, so rows
                            // from any listed device match. Example: "4,9" gives SourceId LIKE
                            // '%,4,%' OR SourceId LIKE '%,9,%'.
                            if (!StringUtil.isEmpty(mergeDeviceKey)) {
                                List<WhereCondition> deviceConditions = new ArrayList<>();
                                for (String s : mergeDeviceKey.split(",")) {
                                    deviceConditions.add(MainVideoInfoDao.Properties.SourceId.like("%," + s + ",%"));
                                }
                                if (!deviceConditions.isEmpty()) {
                                    // whereOr takes at least two conditions, so a single condition
                                    // goes through where instead. With three or more, all
                                    // conditions end up inside the OR.
                                    if (deviceConditions.size() == 2) {
                                        mainVideoInfoQueryBuilder.whereOr(deviceConditions.get(0), deviceConditions.get(1));
                                    } else if (deviceConditions.size() == 1) {
                                        mainVideoInfoQueryBuilder.where(deviceConditions.get(0));
                                    } else {
                                        mainVideoInfoQueryBuilder.whereOr(deviceConditions.get(0), deviceConditions.get(1), deviceConditions.toArray(new WhereCondition[0]));
                                    }
                                }
                                mainVideoInfoQueryBuilder.where(MainVideoInfoDao.Properties.VideoType.lt(TYPE_OTHER));
                                // 过滤隐藏
                                mainVideoInfoQueryBuilder.whereOr(MainVideoInfoDao.Properties.IsHideVideo.isNull(),
                                        MainVideoInfoDao.Properties.IsHideVideo.eq(false));
                                // As with ALL, a sole MERGE_DEVICE request probes for valid
                                // unmatched rows from the same devices to decide whether the
                                // TYPE_OTHER entry is appended.
                                if (navigationType.size() == 1 && navigationType.get(0) == NavigationInfo.Type.MERGE_DEVICE) {
                                    QueryBuilder<MainVideoInfo> queryAllUnknown = mainVideoInfoDao.queryBuilder();
                                    if (!deviceConditions.isEmpty()) {
                                        if (deviceConditions.size() == 2) {
                                            queryAllUnknown.whereOr(deviceConditions.get(0), deviceConditions.get(1));
                                        } else if (deviceConditions.size() == 1) {
                                            queryAllUnknown.where(deviceConditions.get(0));
                                        } else {
                                            queryAllUnknown.whereOr(deviceConditions.get(0), deviceConditions.get(1), deviceConditions.toArray(new WhereCondition[0]));
                                        }
                                    }
                                    queryAllUnknown.where(MainVideoInfoDao.Properties.VideoType.eq(TYPE_NOT_MATCH));
                                    queryAllUnknown.where(MainVideoInfoDao.Properties.IsInvalid.eq(false));
                                    isAll = !queryAllUnknown.limit(1).list().isEmpty();
                                }
                            }
                        }
                        break;
                    case SEARCH_NAME:
                        if (filterMap != null) {
                            String searchName = filterMap.get(NavigationInfo.Type.SEARCH_NAME);
                            // Non-Chinese input matches PinyinTitle character by character. "ab"
                            // becomes PinyinTitle LIKE '%a%' OR LIKE '%b%', so a row matches if
                            // its pinyin contains any one of the typed characters. Input
                            // containing a character in the range tested by containsChinese is
                            // matched as a whole substring of Title.
                            if (searchName != null && !searchName.isEmpty()) {
                                List<WhereCondition> mVideoInfoWhereCondition = new ArrayList<>();
                                if (!containsChinese(searchName)) {
                                    char[] chars = searchName.toCharArray();
                                    for (char aChar : chars) {
                                        String tempSearch = "%" + aChar + "%";
                                        mVideoInfoWhereCondition.add(MainVideoInfoDao.Properties.PinyinTitle.like(tempSearch));
                                    }
                                    // Add the WhereConditions to the QueryBuilder
                                    if (mVideoInfoWhereCondition.size() == 2) {
                                        mainVideoInfoQueryBuilder.whereOr(mVideoInfoWhereCondition.get(0), mVideoInfoWhereCondition.get(1));
                                    } else if (mVideoInfoWhereCondition.size() == 1) {
                                        mainVideoInfoQueryBuilder.where(mVideoInfoWhereCondition.get(0));
                                    } else {
                                        mainVideoInfoQueryBuilder.whereOr(mVideoInfoWhereCondition.get(0), mVideoInfoWhereCondition.get(1),
                                                mVideoInfoWhereCondition.toArray(new WhereCondition[]{}));
                                    }
                                } else {
                                    mainVideoInfoQueryBuilder.where(MainVideoInfoDao.Properties.Title.like("%" + searchName + "%"));
                                }
                                mainVideoInfoQueryBuilder.where(MainVideoInfoDao.Properties.VideoType.lt(TYPE_OTHER));
                            }
                        }
                        // 过滤隐藏
                        mainVideoInfoQueryBuilder.whereOr(MainVideoInfoDao.Properties.IsHideVideo.isNull(),
                                MainVideoInfoDao.Properties.IsHideVideo.eq(false));
                        break;
                    case HIDDEN_SPACE:
                        // 如果进入隐藏空间则对所有隐藏的数据进行显示。
                        mainVideoInfoQueryBuilder.where(MainVideoInfoDao.Properties.IsHideVideo.isNotNull(), MainVideoInfoDao.Properties.IsHideVideo.eq(true), MainVideoInfoDao.Properties.IsMainInfo.eq(true));
                        break;
                    case SOURCE:
                        if (filterMap != null) {
                            String source = filterMap.get(NavigationInfo.Type.SOURCE);
                            if (!TextUtils.isEmpty(source)) {

                                // Same whole-token matching on SourceId as MERGE_DEVICE, but for a
                                // single source. A sole SOURCE request also probes for unmatched
                                // rows from that source.
                                mainVideoInfoQueryBuilder.where(MainVideoInfoDao.Properties.SourceId.like("%," + source + ",%"), MainVideoInfoDao.Properties.VideoType.lt(TYPE_OTHER));

                                if (navigationType.size() == 1 && navigationType.get(0) == NavigationInfo.Type.SOURCE) {
                                    QueryBuilder<MainVideoInfo> queryAllUnknown = mainVideoInfoDao.queryBuilder()
                                            .where(MainVideoInfoDao.Properties.VideoType.eq(TYPE_NOT_MATCH), MainVideoInfoDao.Properties.SourceId.like("%," + source + ",%"));
                                    queryAllUnknown.where(MainVideoInfoDao.Properties.IsInvalid.eq(false));
                                    isAll = !queryAllUnknown.limit(1).list().isEmpty();
                                }
                            }
                        }
                        // 过滤隐藏
                        mainVideoInfoQueryBuilder.whereOr(MainVideoInfoDao.Properties.IsHideVideo.isNull(),
                                MainVideoInfoDao.Properties.IsHideVideo.eq(false));
                        break;
                    default:
                        break;
                }
            }
            // hasMoreData tells the TYPE_OTHER append below whether this is the last page. Without
            // paging, everything is loaded and hasMoreData is false.
            boolean hasMoreData;
            if (pageSize != null && pageIndex != null) {
                // pageIndex is 1-based: pageIndex 3 with pageSize 30 skips 60 rows and reads rows
                // 61 to 90. A full page counts as possibly having more, so when the total divides
                // exactly, one further empty request is needed before the end is seen.
                mainVideoInfoQueryBuilder.offset((pageIndex - 1) * pageSize).limit(pageSize);
                List<MainVideoInfo> mainVideoInfos = mainVideoInfoQueryBuilder.list();
                scResultList.addAll(mainVideoInfos);
                hasMoreData = scResultList.size() >= pageSize;
            } else {
                List<MainVideoInfo> mainVideoInfos = mainVideoInfoQueryBuilder.list();
                scResultList.addAll(mainVideoInfos);
                hasMoreData = false;
            }
            // For a sole MERGE_DEVICE request, child rows are replaced by their group's row. A
            // child is dropped when its group row is already in the result. Children of a group
            // with two or more members found here are dropped, and the group row is loaded in
            // their place. A group with one member keeps that child.
            if (navigationType.size() == 1 && navigationType.get(0) == NavigationInfo.Type.MERGE_DEVICE) {
                Set<String> idSet = new HashSet<>();
                Map<Long, List<MainVideoInfo>> parentIdMap = new HashMap<>();
                for (int i = 0; i < scResultList.size(); i++) {
                    MainVideoInfo mainVideoInfo = scResultList.get(i);
                    idSet.add(mainVideoInfo.getAggregationId() + "-" + mainVideoInfo.getType());
                    boolean isUsable = true;
                    // Rows with collectionId -2, and top-level rows (parentId -1) with any
                    // negative collectionId, belong to no group and pass through untouched.
                    if (mainVideoInfo.getCollectionId() == -2) {
                        isUsable = false;
                    } else if (mainVideoInfo.getParentId() == -1 && mainVideoInfo.getCollectionId() < 0) {
                        isUsable = false;
                    }
                    if (!isUsable) {
                        continue;
                    }
                    // A collectionId of -1 groups the row under its parentId; any other value is
                    // used directly as the group id.
                    Long id;
                    if (mainVideoInfo.getCollectionId() == -1) {
                        id = mainVideoInfo.getParentId();
                    } else {
                        id = mainVideoInfo.getCollectionId();
                    }
                    List<MainVideoInfo> mainVideoInfoList = parentIdMap.get(id);
                    if (mainVideoInfoList == null) {
                        mainVideoInfoList = new ArrayList<>();
                    }
                    mainVideoInfoList.add(mainVideoInfo);
                    parentIdMap.put(id, mainVideoInfoList);
                }
                ListIterator<MainVideoInfo> mainVideoInfoListIterator = scResultList.listIterator();
                while (mainVideoInfoListIterator.hasNext()) {
                    MainVideoInfo mainVideoInfo = mainVideoInfoListIterator.next();
                    boolean isUsable = true;
                    if (mainVideoInfo.getCollectionId() == -2) {
                        isUsable = false;
                    } else if (mainVideoInfo.getParentId() == -1 && mainVideoInfo.getCollectionId() < 0) {
                        isUsable = false;
                    }
                    if (!isUsable) {
                        continue;
                    }
                    Long id;
                    if (mainVideoInfo.getCollectionId() == -1) {
                        id = mainVideoInfo.getParentId();
                    } else {
                        id = mainVideoInfo.getCollectionId();
                    }
                    String collectionId;
                    // The group row is looked up under type 2 for movie rows and type 3 for TV
                    // rows. For example, a movie child with group id 12 checks for "12-2" in
                    // idSet.
                    if (mainVideoInfo.getVideoType() == TYPE_MOVIE) {
                        collectionId = id + "-" + 2;
                    } else if (mainVideoInfo.getVideoType() == TYPE_TV) {
                        collectionId = id + "-" + 3;
                    } else {
                        collectionId = null;
                    }
                    // Removing the group id here also stops the group row from being fetched again
                    // below.
                    if (collectionId != null && idSet.contains(collectionId)) {
                        mainVideoInfoListIterator.remove();
                        Log.i("nnn", "父级存在，子级移除，子级为：" + mainVideoInfo.getTitle());
                        parentIdMap.remove(id);
                    } else {
                        List<MainVideoInfo> mainVideoInfos = parentIdMap.get(id);
                        if (mainVideoInfos != null) {
                            // The group list still holds every member, so with two children both
                            // are removed when reached. A single-member group is removed from the
                            // map, so its lone child stays and no group row is fetched.
                            if (mainVideoInfos.size() >= 2) {
                                Log.i("nnn", "子级超过两个，子级移除，后续查询父级，子级为：" + mainVideoInfo.getTitle());
                                mainVideoInfoListIterator.remove();
                            } else if (mainVideoInfos.size() == 1) {
                                parentIdMap.remove(id);
                            }
                        }
                    }
                }
                // The groups left in parentIdMap are those with two or more members and no group
                // row in the result. Their aggregations are loaded in slices of 500 ids.
                List<Long> aggreIdList = new ArrayList<>(parentIdMap.keySet());
                List<Aggregation> aggregations = new ArrayList<>();
                for (int fromIndex = 0; fromIndex < aggreIdList.size(); fromIndex += 500) {
                    int toIndex = Math.min(fromIndex + 500, aggreIdList.size());
                    List<Long> batchIds = aggreIdList.subList(fromIndex, toIndex);
                    List<Aggregation> batch = DatabaseManager.getSession().getAggregationDao()
                            .queryBuilder()
                            .where(AggregationDao.Properties.Id.in(batchIds))
                            .list();
                    aggregations.addAll(batch);
                }
                List<Long> aggIdList = new ArrayList<>();
                List<Integer> aggTypeList = new ArrayList<>();
                for (Aggregation aggregation : aggregations) {
                    aggIdList.add(aggregation.getId());
                    aggTypeList.add(aggregation.getType());
                }
                int batchSize = 500;
                // Example: 1,100 ids give ceil(1100 / 500) = 3 slices.
                int batchCount = (int) Math.ceil((double) aggIdList.size() / batchSize);
                Map<String, MainVideoInfo> aggregationInfoMap = new HashMap<>();
                for (int i = 0; i < batchCount; i++) {
                    int fromIndex = i * batchSize;
                    int toIndex = Math.min(fromIndex + batchSize, aggIdList.size());
                    List<Long> batchIds = aggIdList.subList(fromIndex, toIndex);
                    List<Integer> batchIndexes = aggTypeList.subList(fromIndex, toIndex);
                    QueryBuilder<MainVideoInfo> batchQueryBuilder = DatabaseManager.getSession().getMainVideoInfoDao().queryBuilder();
                    // Filtering by id IN and type IN separately can return rows whose id and type
                    // come from different aggregations. The exact id-and-type key used below picks
                    // only the intended row.
                    batchQueryBuilder.where(MainVideoInfoDao.Properties.AggregationId.in(batchIds),
                            MainVideoInfoDao.Properties.Type.in(batchIndexes));
                    List<MainVideoInfo> batchInfos = batchQueryBuilder.list();
                    for (MainVideoInfo info : batchInfos) {
                        aggregationInfoMap.put(buildMainInfoKey(info.getAggregationId(), info.getType()), info);
                    }
                }
                for (int i = 0; i < aggregations.size(); i++) {
                    Aggregation aggregation = aggregations.get(i);
                    MainVideoInfo mainVideoInfo = aggregationInfoMap.get(buildMainInfoKey(aggregation.getId(), aggregation.getType()));
                    if (mainVideoInfo != null) {
                        scResultList.add(mainVideoInfo);
                    } else {
                        Log.i("nnn", "未找到对应的MainVideoInfo");
                    }
                }
                // Loaded group rows are appended at the end, so the result is re-sorted with the
                // sort code's comparator. Random order (-1) has no comparator and is left as is.
                if (comparator != null) {
                    Collections.sort(scResultList, comparator);
                }
            } else if (navigationType.contains(NavigationInfo.Type.SUITABLE_FOR_CHILDREN)) {
                // Locked rows are removed again in memory, in addition to the Lock != 1 condition
                // in the query.
                Iterator<MainVideoInfo> iterator = scResultList.iterator();
                while (iterator.hasNext()) {
                    MainVideoInfo next = iterator.next();
                    if (next.isLock()) {
                        iterator.remove();
                    }
                }
            } else if (navigationType.contains(NavigationInfo.Type.HISTORY)) {
                // The in-progress history list is re-sorted with the sort code's comparator;
                // getRecentlyWatched requests it with code 106.
                boolean isAllWatched = filterMap != null && Objects.equals(filterMap.get(NavigationInfo.Type.HISTORY), "0");
                if (isAllWatched && comparator != null) {
                    Collections.sort(scResultList, comparator);
                }
            }
            // Appended only on the last page, so the TYPE_OTHER entry appears once, at the end of
            // a paged list. unique() returns null when no such row exists, and then nothing is
            // added.
            if (isAll && !hasMoreData) {
                MainVideoInfo mainVideoInfo = mainVideoInfoDao.queryBuilder()
                        .where(MainVideoInfoDao.Properties.VideoType.eq(TYPE_OTHER))
                        .unique();
                if (mainVideoInfo != null) {
                    scResultList.add(mainVideoInfo);
                }
            }
            Log.i(TAG, "run: data size:" + scResultList.size() + ","
                    + "type:" + Arrays.toString(navigationType.toArray()));
        } catch (Exception e) {
            Log.e(TAG, "executeFetchData: error" + e);
        }
        return scResultList;
    }

    /**
     * Appends an ORDER BY term on the title column after stripping any configured leading word.
     * Titles are ordered first by the character class of their first character, then
     * case-insensitively by text. sortFilter is a comma-separated list of such prefixes, and
     * isFirst false reverses both parts.
     */
    public static void applyCustomSort(QueryBuilder<?> queryBuilder, String fieldName, String sortFilter, boolean isFirst) {
        // greenDAO aliases the queried table as T in the SQL it generates, so the raw order
        // expression must use the same prefix.
        String qualifiedField = "T." + fieldName;

        // -------- 1. 别名排序逻辑 --------
        StringBuilder effectiveFieldBuilder = new StringBuilder();
        // Example: sortFilter "The" builds CASE WHEN T.col LIKE 'The %' THEN SUBSTR(T.col, 5) ELSE
        // T.col END, so "The Matrix" sorts as "Matrix". SQLite's LIKE ignores ASCII case, so "the
        // matrix" is stripped too. A title that is just "The" has no trailing space and keeps its
        // full text.
        if (sortFilter != null && !sortFilter.trim().isEmpty()) {
            String[] filters = sortFilter.split(",");
            effectiveFieldBuilder.append("CASE ");
            for (String f : filters) {
                String fTrim = f.trim();
                if (!fTrim.isEmpty()) {
                    // SUBSTR counts from 1, so the kept text starts one past the stripped length;
                    // for "The" that is position 4 + 1 = 5.
                    int removeLength = fTrim.length() + 1; // f + 空格
                    // 转义单引号，避免破坏 SQL 语句
                    String escaped = fTrim.replace("'", "''");
                    effectiveFieldBuilder.append("WHEN ")
                            .append(qualifiedField).append(" LIKE '").append(escaped).append(" %' ")
                            .append("THEN SUBSTR(").append(qualifiedField).append(", ").append(removeLength + 1).append(") ");
                }
            }
            // Titles that match no prefix fall through to the unchanged column.
            effectiveFieldBuilder.append("ELSE ").append(qualifiedField).append(" END");
        } else {
            effectiveFieldBuilder.append(qualifiedField);
        }
        String effectiveField = effectiveFieldBuilder.toString();

        // -------- 2. 综合排序：字符类型 → 别名 → NOCASE --------
        // 构建完整的排序语句
        String orderByStatement = "CASE WHEN ( " +
                "UNICODE(SUBSTR(" + effectiveField + ", 1, 1)) BETWEEN 33 AND 47 OR " +
                "UNICODE(SUBSTR(" + effectiveField + ", 1, 1)) BETWEEN 58 AND 64 OR " +
                "UNICODE(SUBSTR(" + effectiveField + ", 1, 1)) BETWEEN 91 AND 96 OR " +
                "UNICODE(SUBSTR(" + effectiveField + ", 1, 1)) BETWEEN 123 AND 126 OR " +
                "UNICODE(SUBSTR(" + effectiveField + ", 1, 1)) BETWEEN 8192 AND 8303 OR " + // 通用标点
                "UNICODE(SUBSTR(" + effectiveField + ", 1, 1)) BETWEEN 12288 AND 12351 OR " + // 中文全角标点
                "UNICODE(SUBSTR(" + effectiveField + ", 1, 1)) IN (" +
                "39, 8216, 8217, 8220, 8221, 12304, 12305, 161, 164, 167, 169, 174, 176, 182, 215, 247" + // 特殊符号
                ") OR " +
                "UNICODE(SUBSTR(" + effectiveField + ", 1, 1)) BETWEEN 8704 AND 8959 OR " + // 数学运算符
                "UNICODE(SUBSTR(" + effectiveField + ", 1, 1)) BETWEEN 8592 AND 8703 " + // 箭头等
                ") THEN " + (isFirst ? "1" : "4") +
                " WHEN SUBSTR(" + effectiveField + ", 1, 1) BETWEEN '0' AND '9' OR " + // ASCII数字
                "UNICODE(SUBSTR(" + effectiveField + ", 1, 1)) BETWEEN 65296 AND 65305 " + // 全角数字
                "THEN " + (isFirst ? "2" : "3") +
                " WHEN UNICODE(SUBSTR(" + effectiveField + ", 1, 1)) NOT BETWEEN 65 AND 90 " +
                "AND UNICODE(SUBSTR(" + effectiveField + ", 1, 1)) NOT BETWEEN 97 AND 122 " +
                "THEN " + (isFirst ? "3" : "2") + " " +
                "ELSE " + (isFirst ? "4" : "1") + " END, " +
                effectiveField + " COLLATE NOCASE " + (isFirst ? "ASC" : "DESC");
        // With isFirst true, ranks are 1 for titles starting with the listed punctuation and
        // symbol code points, 2 for ASCII or full-width digits, 3 for any other start that is not
        // an ASCII letter, such as CJK, and 4 for A to Z and a to z. With isFirst false, these
        // become 4, 3, 2 and 1, and the text sorts DESC.
        queryBuilder.orderRaw(orderByStatement);
    }

    /**
     * Adds one OR-combined condition on a comma-framed year column. A value containing "-" is a
     * range, and a plain value is a single year. An empty or unparsable value adds nothing.
     */
    public static void applyYearFilter(QueryBuilder<?> qb, Property field, String yearStr) {
        if (TextUtils.isEmpty(yearStr)) return;

        List<WhereCondition> conditions = new ArrayList<>();
        // 判断是范围还是单年
        if (yearStr.contains("-")) {
            // 范围处理
            String[] parts = yearStr.split("-");
            try {
                Integer start = null;
                Integer end = null;

                String startStr = parts[0].trim();
                String endStr = parts.length > 1 ? parts[1].trim() : "";

                if (!startStr.isEmpty()) start = Integer.parseInt(startStr);
                if (!endStr.isEmpty()) end = Integer.parseInt(endStr);

                // A reversed range is swapped, so "2003-2001" and "2001-2003" both give ',2001,'
                // OR ',2002,' OR ',2003,'. A range with only an end, like "-2000", adds no
                // condition. A range with only a start, like "1990-", ignores the start value and
                // uses the fixed prefix patterns below.
                if (start != null && end != null) {
                    int min = Math.min(start, end), max = Math.max(start, end);
                    for (int i = min; i <= max; i++) {
                        conditions.add(field.like("%," + i + ",%"));
                    }
                } else if (start != null) {
                    // 只有起始年份时，匹配 1990 年及更早的年份
                    conditions.add((field.like("%,1990%")));
                    // These patterns have no closing comma, so each matches any year token that
                    // begins with the prefix; for example, '%,198%' matches ",1985,".
                    conditions.add((field.like("%,198%")));
                    conditions.add((field.like("%,197%")));
                    conditions.add((field.like("%,196%")));
                    conditions.add((field.like("%,195%")));
                    conditions.add((field.like("%,194%")));
                    conditions.add((field.like("%,193%")));
                    conditions.add((field.like("%,192%")));
                    conditions.add((field.like("%,191%")));
                    conditions.add((field.like("%,190%")));
                    conditions.add((field.like("%,18%")));
                }
            } catch (Exception e) {
                // When a part is not numeric, conditions stays empty, because parsing happens
                // before anything is added.
                e.printStackTrace();
            }
        } else {
            // 单个数值处理
            try {
                // Example: " 1999 " is trimmed and gives YearTag LIKE '%,1999,%'.
                int year = Integer.parseInt(yearStr.trim());
                conditions.add(field.like("%," + year + ",%"));
            } catch (Exception ignored) {
            }
        }

        // 拼接 where 条件
        if (!conditions.isEmpty()) {
            // Folds the list into nested or() calls, so three conditions become ((c0 OR c1) OR
            // c2). They are added with one where, so the range ANDs with the other filters as one
            // unit.
            WhereCondition finalCondition = conditions.get(0);
            for (int i = 1; i < conditions.size(); i++) {
                finalCondition = qb.or(finalCondition, conditions.get(i));
            }
            qb.where(finalCondition);
        }
    }

    /**
     * Runs the blocking query on a new thread and posts the list back to the main looper before
     * invoking the callback.
     */
    public void getRecommend(Function<List<MainVideoInfo>> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<MainVideoInfo> data = getRecommend();
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.invoke(data);
                    }
                });
            }
        }).start();
    }

    /**
     * First page of 30 random recommended rows. Blocks the caller and must not run on the main
     * looper, where executeFetchData throws.
     */
    public List<MainVideoInfo> getRecommend() {
        return executeFetchData(Collections.singletonList(NavigationInfo.Type.RECOMMEND), -1, 1, 30, null);
    }

    /**
     * Favorites sorted by score descending (code 101), first page of limit rows. The hasNextPage
     * flag is dropped.
     */
    public void getFavorite(int limit, Function<List<MainVideoInfo>> callback) {
        enqueueFetchData(Collections.singletonList(NavigationInfo.Type.FAVORITE), 101, 1, limit, new DataResponseListener() {
            @Override
            public void onDataResponse(List<MainVideoInfo> mainVideoInfoList, boolean hasNextPage) {
                callback.invoke(mainVideoInfoList);
            }
        });
    }

    /**
     * In-progress history sorted by last watch time descending (code 106). The "0" value makes
     * executeFetchData select partially watched rows.
     */
    public void getRecentlyWatched(int limit, Function<List<MainVideoInfo>> callback) {
        Map<NavigationInfo.Type, String> filterMap = new HashMap<>();
        filterMap.put(NavigationInfo.Type.HISTORY, "0");
        enqueueFetchData(Collections.singletonList(NavigationInfo.Type.HISTORY), 106, 1, limit, filterMap, new DataResponseListener() {
            @Override
            public void onDataResponse(List<MainVideoInfo> mainVideoInfoList, boolean hasNextPage) {
                callback.invoke(mainVideoInfoList);
            }
        });
    }

    /**
     * Recently added main rows, first page of limit rows, in the caller's sort code.
     */
    public void getRecentlyAdded(int sortType, int limit, Function<List<MainVideoInfo>> callback) {
        enqueueFetchData(Collections.singletonList(NavigationInfo.Type.RECENTLY_ADDED), sortType, 1, limit, new DataResponseListener() {
            @Override
            public void onDataResponse(List<MainVideoInfo> mainVideoInfoList, boolean hasNextPage) {
                callback.invoke(mainVideoInfoList);
            }
        });
    }

    /**
     * Unpaged name search in name order. It runs on the caller's thread, so it must be called from
     * a background thread.
     */
    public List<MainVideoInfo> searchWithNameTag(String searchName) {
        Map<NavigationInfo.Type, String> filterMap = new HashMap<>();
        filterMap.put(NavigationInfo.Type.SEARCH_NAME, searchName);
        return executeFetchData(Collections.singletonList(NavigationInfo.Type.SEARCH_NAME),
                0, null, null, filterMap);
    }

    /**
     * Ten random rows whose Genres column holds the given value as a whole token.
     */
    public void getHomeGenres(String data, Function<List<MainVideoInfo>> callback) {
        Map<NavigationInfo.Type, String> filterMap = new HashMap<>();
        filterMap.put(NavigationInfo.Type.GENRES, data);
        enqueueFetchData(Collections.singletonList(NavigationInfo.Type.GENRES), -1, 1, 10, filterMap, new DataResponseListener() {
            @Override
            public void onDataResponse(List<MainVideoInfo> mainVideoInfoList, boolean hasNextPage) {
                callback.invoke(mainVideoInfoList);
            }
        });
    }

    /**
     * Rebuilds rows after an aggregation is moved into a custom collection. Its old row is
     * deleted, then the old parent and the target collection are rewritten together in one batch.
     */
    public void insertCustomCollect(Aggregation collection, Aggregation target, Aggregation aggregation,
                                    Map<NavigationInfo.Type, String> filterMap) {
        deleteMainVideoInfo(aggregation);
        Aggregation fetchCollection = HomeTheater.getTheater().getDataPresenter().fetchAggregation(collection.getId(), true);
        List<Aggregation> aggregations = new ArrayList<>();
        Aggregation parentAggregation;
        if (aggregation.hasParent()) {
            parentAggregation = HomeTheater.getTheater().getDataPresenter().fetchAggregation(aggregation.getParentCollection(), true);
        } else {
            parentAggregation = null;
        }
        // Without a fetched parent, the in-memory parent's row is deleted if there is one.
        if (parentAggregation == null) {
            if (aggregation.getParent() != null) {
                deleteMainVideoInfo(aggregation.getParent());
            }
        } else {
            // A parent left with no children, or with one child whose collectionId is -1, has its
            // row deleted. In the one-child case, processBatch's single-child rule can then write
            // that child as the main row. A parent that still has children is rewritten.
            if (parentAggregation.getAggregations() == null || parentAggregation.getAggregations().isEmpty()
                    || parentAggregation.getAggregations().size() == 1
                    && parentAggregation.getAggregations().get(0).getCollectionId() == -1L) {
                deleteMainVideoInfo(parentAggregation);
            }
            if (parentAggregation.getAggregations() != null && !parentAggregation.getAggregations().isEmpty()) {
                aggregations.add(parentAggregation);
            }
        }
        // The target collection is fetched with its children and appended last, so it is written
        // after the old parent in the same transaction.
        aggregations.add(fetchCollection);
        startInsertData(aggregations);
    }

    /**
     * Discards every deferred and batched format without running it, so none of them runs during
     * the new scrape. Also captures whether speed-match is on for this run.
     */
    public void onScrapeStart() {
        synchronized (lock) {
            for (Runnable runnable : pendingTasks.values()) {
                mainHandler.removeCallbacks(runnable);
            }
            pendingTasks.clear();
            pendingDeferredFlags.clear();
            completedIds.clear();
            completedFlags.clear();
        }
        speedMatchMode = TheaterConfig.getInstance().isSpeedMatchMode();
    }

    /**
     * Ends a scrape: runs everything deferred or batched, turns speed-match off so later formats
     * are debounced again, and clears processedIds.
     */
    public void onStop() {
        flushPendingFormats();
        speedMatchMode = false;
        // The clear goes through insertExecutor so it runs after any inserts the flush queued
        // there, keeping processedIds in effect for those inserts.
        insertExecutor.execute(() -> {
            synchronized (insertMonitor) {
                processedIds.clear();
            }
        });
    }

    /**
     * Detaches one aggregation from its parent collection. The parent is rewritten without it, or
     * its row is deleted when no children remain. The aggregation itself is rewritten standalone
     * with collectionId -2.
     */
    public void removeSingle(Aggregation aggregation) {
        List<Aggregation> aggregationList = new ArrayList<>();
        Aggregation parentAggregation;
        if (aggregation.hasParent()) {
            parentAggregation = HomeTheater.getTheater().getDataPresenter().fetchAggregation(aggregation.getParentCollection(), true);
        } else {
            parentAggregation = null;
        }
        if (parentAggregation != null) {
            List<Aggregation> aggregations = parentAggregation.getAggregations();
            for (Aggregation child : aggregations) {
                if (child.getId().equals(aggregation.getId())) {
                    // Breaking right after the remove stops the for-each loop before its iterator
                    // advances over the changed list, which would throw
                    // ConcurrentModificationException.
                    aggregations.remove(child);
                    break;
                }
            }
            if (aggregations.isEmpty()) {
                deleteMainVideoInfo(parentAggregation);
            } else {
                // The remaining children are added to a copy of the parent rather than reusing its
                // list.
                Aggregation newAggregation = new Aggregation(parentAggregation);
                for (Aggregation child : aggregations) {
                    newAggregation.addAggregation(child);
                }
                aggregationList.add(newAggregation);
            }
        }
        aggregation.setCollectionId(-2L);
        aggregationList.add(aggregation);
        startInsertData(aggregationList);
    }

    /**
     * Main-looper callers get the insert queued on the single executor and return at once. Any
     * other thread runs it inline and blocks until the rows are written. Both routes end in
     * runBatchInsert, which takes insertMonitor, so inserts never overlap.
     */
    public void startInsertData(List<Aggregation> aggregationList, boolean skipNoMatchFilter, Function<String> updateCount) {
        Runnable task = () -> runInsert(aggregationList, skipNoMatchFilter, updateCount);
        if (Looper.myLooper() == Looper.getMainLooper()) {
            insertExecutor.execute(task);
        } else {
            task.run();
        }
    }

    /**
     * Defaults skipNoMatchFilter to true, which rewrites every unmatched child regardless of
     * processedIds.
     */
    public void startInsertData(List<Aggregation> aggregationList) {
        startInsertData(aggregationList, true, null);
    }

    public void startInsertData(List<Aggregation> aggregationList, boolean skipNoMatchFilter) {
        startInsertData(aggregationList, skipNoMatchFilter, null);
    }

    /**
     * Runs onStop on the main looper and waits, within timeoutMs overall, until it and every
     * insert queued before it have finished. Returns true only when both finish in time. A
     * timeout, an exception from onStop or from the drain, or an interrupt returns false.
     */
    public boolean stopAndAwaitPendingFormats(long timeoutMs) {
        long deadline = SystemClock.elapsedRealtime() + timeoutMs;
        CountDownLatch stopLatch = new CountDownLatch(1);
        RuntimeException[] stopError = new RuntimeException[1];
        Runnable stopTask = new Runnable() {
            @Override
            public void run() {
                try {
                    onStop();
                } catch (RuntimeException e) {
                    stopError[0] = e;
                } finally {
                    stopLatch.countDown();
                }
            }
        };
        // On the main looper onStop runs inline. From another thread it is posted, and it still
        // runs later even if the wait below times out.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            stopTask.run();
        } else {
            mainHandler.post(stopTask);
        }
        try {
            long remaining = deadline - SystemClock.elapsedRealtime();
            if (remaining > 0L) {
                // Example: with timeoutMs 3000, if onStop takes 1,000 ms, about 2,000 ms remain
                // for the executor drain.
                if (stopLatch.await(remaining, TimeUnit.MILLISECONDS)) {
                    if (stopError[0] != null) {
                        Log.e(TAG, "Unable to stop pending poster index writes", stopError[0]);
                        return false;
                    }
                    // 等待插入线程上已排队的任务执行完毕
                    Future<?> future = insertExecutor.submit(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                    // The drain gets whatever time onStop left; if none is left, this counts as a
                    // timeout.
                    long left = deadline - SystemClock.elapsedRealtime();
                    if (left <= 0L) {
                        return false;
                    }
                    // insertExecutor has one thread, so the empty task finishes only after every
                    // task queued before it. Waiting on it therefore waits for the queued inserts.
                    future.get(left, TimeUnit.MILLISECONDS);
                    return true;
                }
            }
            return false;
        } catch (InterruptedException e) {
            // Restores the interrupt flag so the caller can still see it.
            Thread.currentThread().interrupt();
            return false;
        } catch (Exception e) {
            Log.e(TAG, "Unable to finish pending poster index writes", e);
            return false;
        }
    }

    /**
     * Entry point run by the executor task; it delegates to the batch insert.
     */
    private void runInsert(List<Aggregation> aggregationList, boolean skipNoMatchFilter, Function<String> updateCount) {
        runBatchInsert(aggregationList, skipNoMatchFilter, updateCount);
    }

    /**
     * Serialises every insert on insertMonitor, loads the album index, and runs processBatch
     * inside one database transaction, so all of a batch's writes commit together or not at all.
     * Stage timings are collected and logged afterwards.
     */
    private void runBatchInsert(List<Aggregation> aggregationList, boolean skipNoMatchFilter, Function<String> updateCount) {
        long start = System.currentTimeMillis();
        long scanStart = System.currentTimeMillis();
        synchronized (insertMonitor) {
            long startTime = System.currentTimeMillis();
            DaoSession session = DatabaseManager.getSession();
            UserCollectionDao userCollectionDao = session.getUserCollectionDao();
            AggregationDao aggregationDao = session.getAggregationDao();
            Map<String, List<String>> albumVideoIndex = loadAlbumVideoIndex();
            long albumIndexCost = System.currentTimeMillis() - scanStart;
            MainVideoInfoDao mainVideoInfoDao = DatabaseManager.getSession().getMainVideoInfoDao();
            // Single-element arrays let processBatch, called from a lambda, add to counters that
            // the lambda cannot reassign directly.
            long[] mainInfoPreloadCost = new long[]{0};
            long[] combInsertCost = new long[]{0};
            long[] saveChildCost = new long[]{0};
            int[] parentCount = new int[]{0};
            int[] childCount = new int[]{0};
            // greenDAO's runInTx wraps the callback in a transaction. If the callback throws, the
            // transaction is not marked successful, so it rolls back and the exception reaches
            // this method.
            DatabaseManager.getSession().runInTx(() -> processBatch(
                    aggregationList,
                    userCollectionDao,
                    aggregationDao,
                    mainVideoInfoDao,
                    mainInfoPreloadCost,
                    parentCount,
                    albumVideoIndex,
                    combInsertCost,
                    skipNoMatchFilter,
                    updateCount,
                    saveChildCost,
                    childCount
            ));
            long total = System.currentTimeMillis() - start;
            Log.i(PERF_TAG, String.format(
                    Locale.US,
                    "insert batch=%d parents=%d children=%d albumPreload=%dms mainPreload=%dms combInsert=%dms saveChild=%dms total=%dms",
                    aggregationList.size(), parentCount[0], childCount[0], albumIndexCost,
                    mainInfoPreloadCost[0], combInsertCost[0], saveChildCost[0], total
            ));
            Log.i(PERF_TAG, "startInsertData size=" + aggregationList.size()
                    + ", skipNoMatch=" + skipNoMatchFilter
                    + ", cost=" + (System.currentTimeMillis() - startTime) + "ms");
        }
    }

    /**
     * Writes one batch of top-level aggregations. First, each type 6 entry whose aggregationId is
     * not -1 and that holds both type 4 and type 1 children is split: it keeps its type 1
     * children, and its type 4 children move to a companion collection named after it with "TV"
     * appended. Then rows are preloaded and each top is written, with saveChildInfo run for
     * collections and other collections.
     */
    private void processBatch(
            List<Aggregation> aggregationList,
            UserCollectionDao userCollectionDao,
            AggregationDao aggregationDao,
            MainVideoInfoDao mainVideoInfoDao,
            long[] mainInfoPreloadCost,
            int[] parentCount,
            Map<String, List<String>> albumVideoIndex,
            long[] combInsertCost,
            boolean skipNoMatchFilter,
            Function<String> updateCount,
            long[] saveChildCost,
            int[] childCount) {
        Map<Long, Aggregation> map = new LinkedHashMap<>();
        for (int i = 0; i < aggregationList.size(); i++) {
            Aggregation value = aggregationList.get(i);
            // aggregationList is modified in place through set and addAll, so the caller's list
            // changes too.
            if (value.getType() == 6 && value.getAggregationId() != -1) {
                List<Aggregation> aggregations = value.getAggregations();
                if (aggregations == null || aggregations.isEmpty()) {
                    continue;
                }
                List<Aggregation> mList = new ArrayList<>();
                List<Aggregation> oList = new ArrayList<>();
                for (Aggregation aggregation : aggregations) {
                    if (aggregation.getType() == 4) {
                        mList.add(aggregation);
                    } else if (aggregation.getType() == 1) {
                        oList.add(aggregation);
                    }
                }
                // A type 6 collection that has only one of the two child kinds is left unchanged.
                if (mList.isEmpty() || oList.isEmpty()) {
                    continue;
                }
                Aggregation newAggregation = new Aggregation(value);
                for (Aggregation aggregation : oList) {
                    newAggregation.addAggregation(aggregation);
                }
                aggregationList.set(i, newAggregation);
                String name = newAggregation.getName() + "TV";
                UserCollection userCollection;
                Aggregation aggregation;
                // The companion collection is found by exact name, so a collection named "Heroes"
                // gives "HeroesTV". When none exists, a UserCollection and its type 6 aggregation
                // are inserted. An existing UserCollection without an aggregation gets one.
                List<UserCollection> userCollections = userCollectionDao.queryBuilder().where(UserCollectionDao.Properties.Name.eq(name)).limit(1).list();
                if (userCollections != null && !userCollections.isEmpty()) {
                    userCollection = userCollections.get(0);
                    aggregation = aggregationDao.queryBuilder().where(AggregationDao.Properties.AggregationId.eq(userCollection.getId()), AggregationDao.Properties.Type.eq(6)).limit(1).unique();
                    if (aggregation == null) {
                        aggregation = new Aggregation(-1, userCollection.getId(), 6, userCollection);
                        aggregationDao.insert(aggregation);
                    }
                } else {
                    userCollection = new UserCollection();
                    userCollection.setName(name);
                    userCollection.setId(userCollectionDao.insert(userCollection));
                    aggregation = new Aggregation(-1, userCollection.getId(), 6, userCollection);
                    aggregationDao.insert(aggregation);
                }
                Aggregation newAgg = new Aggregation(aggregation);
                for (Aggregation agg : mList) {
                    newAgg.addAggregation(agg);
                    // Each moved type 4 child gets its collectionId set to the companion's id and
                    // is saved, so the grouping persists beyond this batch.
                    agg.setCollectionId(newAgg.getId());
                }
                aggregationDao.updateInTx(mList);
                // Keyed by id, so two split collections that share the same companion add it only
                // once; a later entry replaces the earlier one.
                map.put(newAgg.getId(), newAgg);
            }
        }
        if (!map.isEmpty()) {
            aggregationList.addAll(map.values());
        }
        long mainInfoStart = System.currentTimeMillis();
        // Preloading happens after the split, so the companion collections and their children are
        // included in the cache.
        Map<String, MainVideoInfo> mainVideoInfoMap = loadMainVideoInfoMap(aggregationList, mainVideoInfoDao);
        mainInfoPreloadCost[0] = System.currentTimeMillis() - mainInfoStart;
        long updateStart = System.currentTimeMillis();
        int index = 0;
        for (int i = 0; i < aggregationList.size(); i++) {
            parentCount[0]++;
            Aggregation aggregation = aggregationList.get(i);
            boolean isOther = aggregation.isOtherCollection();
            // Types 3, 2 and 6 count as collections. Their children are processed only when the
            // collection has a children list and its aggregationId is not -1.
            boolean isCollection = aggregation.getType() == 3 || aggregation.getType() == 2 || aggregation.getType() == 6;
            List<Aggregation> aggregations = aggregation.getAggregations();
            boolean needInsertChild = false;
            if (isCollection && aggregations != null && aggregation.getAggregationId() != -1) {
                // A collection whose only child has collectionId -1 is collapsed: the child is
                // written as the main row in its place, and no separate group row is written. Any
                // other non-empty collection has its children written by saveChildInfo.
                if (aggregation.getAggregations().size() == 1) {
                    Aggregation child = aggregation.getAggregations().get(0);
                    if (child.getCollectionId() == -1) {
                        aggregation = child;
                        aggregation.setAttached(false);
                    } else {
                        needInsertChild = !aggregations.isEmpty();
                    }
                } else {
                    needInsertChild = !aggregations.isEmpty();
                }
            }
            long combStart = System.currentTimeMillis();
            MainVideoInfo mainVideoInfo = combInsertMainVideoInfo(
                    aggregation, mainVideoInfoDao, needInsertChild, isOther, true,
                    albumVideoIndex, mainVideoInfoMap);
            combInsertCost[0] += System.currentTimeMillis() - combStart;
            // Plain rows end here. Collections with children and other collections continue to
            // saveChildInfo.
            if (!needInsertChild && !isOther) {
                index++;
                if (updateCount != null) {
                    long now = System.currentTimeMillis();
                    // Progress is reported at every 50th plain row, or earlier when 200 ms have
                    // passed since the last report; for example, at rows 50 and 100 in a fast
                    // batch.
                    if (index % 50 == 0 || now - updateStart > 200) {
                        updateCount.invoke(mainVideoInfo.getTitle());
                        updateStart = now;
                    }
                }
                continue;
            }
            long saveChildStart = System.currentTimeMillis();
            int count = saveChildInfo(
                    mainVideoInfo,
                    aggregation,
                    mainVideoInfoDao,
                    skipNoMatchFilter,
                    albumVideoIndex,
                    mainVideoInfoMap,
                    updateCount);
            saveChildCost[0] += System.currentTimeMillis() - saveChildStart;
            childCount[0] += count;
        }
    }

    /**
     * Writes every child row of one parent and merges child attributes into the parent row. For an
     * ordinary collection, a flag or tag moves up to the parent when enough children share it and
     * is then cleared from the children; otherwise the parent loses it. Returns the number of
     * child rows written. The updates are saved at the end and cached.
     */
    private int saveChildInfo(
            MainVideoInfo parentMainVideoInfo,
            Aggregation parentAggregation,
            MainVideoInfoDao mainVideoInfoDao,
            boolean skipNoMatchFilter,
            Map<String, List<String>> albumVideoIndex,
            Map<String, MainVideoInfo> mainVideoInfoMap,
            Function<String> updateCount) {
        long saveChildStart = System.currentTimeMillis();
        List<Aggregation> aggregations = parentAggregation.getAggregations();
        if (aggregations == null || aggregations.isEmpty()) {
            return 0;
        }
        // Other collections get no merge: each child is written through the other-collection path
        // of combInsertMainVideoInfo. With skipNoMatchFilter false, children already in
        // processedIds are skipped, so each unmatched video is written once until onStop clears
        // the set.
        if (parentAggregation.isOtherCollection()) {
            int count = 0;
            for (int i = 0; i < aggregations.size(); i++) {
                Aggregation aggregation = aggregations.get(i);
                if (skipNoMatchFilter) {
                    combInsertMainVideoInfo(aggregation, mainVideoInfoDao, false, parentAggregation.isOtherCollection(), false, albumVideoIndex, mainVideoInfoMap);
                } else {
                    if (processedIds.contains(aggregation.getId())) {
                        continue;
                    }
                    MainVideoInfo temp = combInsertMainVideoInfo(aggregation, mainVideoInfoDao, false, parentAggregation.isOtherCollection(), false, albumVideoIndex, mainVideoInfoMap);
                    processedIds.add(temp.getAggregationId());
                }
                count++;
            }
            return count;
        }
        // processBatch has already written the parent row through combInsertMainVideoInfo, and
        // that row supplies the candidate genres, years, areas, albums and sources checked below.
        List<MainVideoInfo> list = new ArrayList<>();
        HashSet<String> newAlbums = getAlbumIds(parentMainVideoInfo.getAlbumId());
        HashSet<String> sourceIds = getSourceIds(parentMainVideoInfo.getSourceId());
        Map<Long, HashSet<String>> albumIdList = new HashMap<>();
        Map<Long, HashSet<String>> sourceList = new HashMap<>();
        List<String> totalList = new ArrayList<>();
        if (!TextUtils.isEmpty(parentMainVideoInfo.getGenres())) {
            List<String> genres = splitToList(parentMainVideoInfo.getGenres());
            totalList.addAll(genres);
        }
        List<String> yearList = new ArrayList<>();
        if (!TextUtils.isEmpty(parentMainVideoInfo.getYearTag())) {
            List<String> years = splitToList(parentMainVideoInfo.getYearTag());
            yearList.addAll(years);
        }
        List<String> areaList = new ArrayList<>();
        if (!TextUtils.isEmpty(parentMainVideoInfo.getArea())) {
            List<String> areas = splitToList(parentMainVideoInfo.getArea());
            areaList.addAll(areas);
        }
        Map<Long, List<String>> genresMap = new HashMap<>();
        Map<Long, String> areaMap = new HashMap<>();
        Map<Long, String> yearMap = new HashMap<>();
        // Counts of children carrying each flag, read from the Aggregation objects. Watched and
        // not-watched are decided by whether lastWatchTime is -1.
        int num3d = 0;
        int num4k = 0;
        int numHeart = 0;
        int numDolby = 0;
        int numBluRay = 0;
        int numWatch = 0;
        int numNotWatch = 0;
        long updateStart = System.currentTimeMillis();
        int childIndex = 0;
        for (int j = 0; j < aggregations.size(); j++) {
            Aggregation aggregation = aggregations.get(j);
            if (aggregation.isFavor()) {
                numHeart++;
            }
            if (aggregation.isBluRay()) {
                numBluRay++;
            }
            if (aggregation.is3d()) {
                num3d++;
            }
            if (aggregation.is4k()) {
                num4k++;
            }
            if (aggregation.getLastWatchTime() != -1) {
                numWatch++;
            }
            if (aggregation.getLastWatchTime() == -1) {
                numNotWatch++;
            }
            if (aggregation.isDolby()) {
                numDolby++;
            }
            HashSet<String> aggrGenresInfo = getGenresInfo(aggregation);
            if (!aggrGenresInfo.isEmpty()) {
                genresMap.put(aggregation.getId(), new ArrayList<>(aggrGenresInfo));
            }
            String countries = null;
            String year = "";
            // Area and year for each child. Type 4 uses the season's countries, falling back to
            // the parent show's origin countries, and the first four characters of the air date.
            // Type 1 uses production countries and the release date. Other types get the "11" area
            // tag and an empty year.
            switch (aggregation.getType()) {
                case 4:
                    SeasonInfo info = aggregation.getAggregation();
                    if (info != null) {
                        countries = info.getCountries();
                        if (TextUtils.isEmpty(countries)) {
                            Aggregation parent = aggregation.getParent();
                            if (parent != null && parent.getType() == 3) {
                                TvShowInfo tvShowInfo = parent.getAggregation();
                                countries = tvShowInfo.getOriginCountries();
                            }
                        }
                        String airDate = info.getAirDate();
                        if (!TextUtils.isEmpty(airDate) && airDate.length() >= 4) {
                            year = airDate.substring(0, 4);
                        }
                    }
                    break;
                case 1:
                    MovieInfo info1 = aggregation.getAggregation();
                    if (info1 != null) {
                        countries = info1.getProductionCountries();
                        String res = info1.getReleaseDate();
                        if (!TextUtils.isEmpty(res) && res.length() >= 4) {
                            year = res.substring(0, 4);
                        }
                    }
                    break;
            }
            String areaType = getAreaType(countries);
            areaMap.put(aggregation.getId(), areaType);
            yearMap.put(aggregation.getId(), year);
            // Children are written as non-main rows (cacheIfNull false). Their album and source
            // sets are then read back for the tag merge.
            MainVideoInfo childMainVideoInfo = combInsertMainVideoInfo(aggregation, mainVideoInfoDao, false, parentAggregation.isOtherCollection(), false, albumVideoIndex, mainVideoInfoMap);
            albumIdList.put(aggregation.getId(), getAlbumIds(childMainVideoInfo.getAlbumId()));
            // Sources are keyed by row id, while albums, genres, areas and years are keyed by
            // aggregation id. That is why the source check below uses hasCollectedMatch instead of
            // hasCollectedAggregationMatch.
            sourceList.put(childMainVideoInfo.getId(), getSourceIds(childMainVideoInfo.getSourceId()));
            list.add(childMainVideoInfo);
            if (updateCount != null) {
                childIndex++;
                long now = System.currentTimeMillis();
                if (childIndex % 50 == 0 || now - updateStart > 200) {
                    updateCount.invoke(aggregation.getTitle());
                    updateStart = now;
                }
            }
        }
        boolean isHeart = false;
        // Roll-up rule, repeated for every flag. The parent gets the flag when more than one child
        // has it, when the only child has it, or when exactly one of several children has it and
        // that child's row has a collectionId other than -1. Example: 3 children with 2 favorites
        // mark the parent and clear all three. One favorite out of 3, with collectionId -1, leaves
        // the parent unmarked and the child unchanged.
        if (numHeart == 1) {
            MainVideoInfo temp = null;
            for (MainVideoInfo next : list) {
                if (!next.getFavor()) continue;
                temp = next;
                break;
            }
            isHeart = isInCollection(temp);
        }

        if (numHeart > 1 || (aggregations.size() == 1 && numHeart > 0) || isHeart) {
            parentMainVideoInfo.setFavor(true);
            for (MainVideoInfo next : list) {
                next.setFavor(false);
            }
        } else {
            parentMainVideoInfo.setFavor(false);
        }
        boolean isBluRay = false;
        if (numBluRay == 1) {
            MainVideoInfo temp = null;
            for (MainVideoInfo next : list) {
                if (!next.getFilterBluRay()) continue;
                temp = next;
                break;
            }
            isBluRay = isInCollection(temp);
        }
        if (numBluRay > 1 || (aggregations.size() == 1 && numBluRay > 0) || isBluRay) {
            parentMainVideoInfo.setFilterBluRay(true);
            for (MainVideoInfo next : list) {
                next.setFilterBluRay(false);
            }
        } else {
            parentMainVideoInfo.setFilterBluRay(false);
        }
        boolean is3d = false;
        if (num3d == 1) {
            MainVideoInfo temp = null;
            for (MainVideoInfo next : list) {
                if (!next.getFilter3d()) continue;
                temp = next;
                break;
            }
            is3d = isInCollection(temp);
        }
        if (num3d > 1 || (aggregations.size() == 1 && num3d > 0) || is3d) {
            parentMainVideoInfo.setFilter3d(true);
            for (MainVideoInfo next : list) {
                next.setFilter3d(false);
            }
        } else {
            parentMainVideoInfo.setFilter3d(false);
        }

        boolean is4k = false;
        if (num4k == 1) {
            MainVideoInfo temp = null;
            for (MainVideoInfo next : list) {
                if (!next.getFilter4k()) continue;
                temp = next;
                break;
            }
            is4k = isInCollection(temp);
        }

        if (num4k > 1 || (aggregations.size() == 1 && num4k > 0) || is4k) {
            parentMainVideoInfo.setFilter4k(true);
            for (MainVideoInfo next : list) {
                next.setFilter4k(false);
            }
        } else {
            parentMainVideoInfo.setFilter4k(false);
        }
        boolean isDolby = false;
        if (numDolby == 1) {
            MainVideoInfo temp = null;
            for (MainVideoInfo next : list) {
                if (!next.getIsDolby()) continue;
                temp = next;
                break;
            }
            isDolby = isInCollection(temp);
        }

        if (numDolby > 1 || (aggregations.size() == 1 && numDolby > 0) || isDolby) {
            parentMainVideoInfo.setIsDolby(true);
            for (MainVideoInfo next : list) {
                next.setIsDolby(false);
            }
        } else {
            parentMainVideoInfo.setIsDolby(false);
        }
        boolean isWatched = false;
        if (numWatch == 1) {
            MainVideoInfo temp = null;
            for (MainVideoInfo next : list) {
                if (!next.getIsWatched()) continue;
                temp = next;
                break;
            }
            isWatched = isInCollection(temp);
        }


        // The same rule applies to watched state. numWatch counts children with any watch time, so
        // one watched child in a single-child collection marks the parent.
        if (numWatch > 1 || (aggregations.size() == 1 && numWatch > 0) || isWatched) {
            parentMainVideoInfo.setIsWatched(true);
            for (MainVideoInfo next : list) {
                next.setIsWatched(false);
            }
        } else {
            parentMainVideoInfo.setIsWatched(false);
        }
        boolean isNotWatched = false;
        if (numNotWatch == 1) {
            MainVideoInfo temp = null;
            for (MainVideoInfo next : list) {
                if (!next.getIsNotWatched()) continue;
                temp = next;
                break;
            }
            isNotWatched = isInCollection(temp);
        }

        if (numNotWatch > 1 || (aggregations.size() == 1 && numNotWatch > 0) || isNotWatched) {
            parentMainVideoInfo.setIsNotWatched(true);
            for (MainVideoInfo next : list) {
                next.setIsNotWatched(false);
            }
        } else {
            parentMainVideoInfo.setIsNotWatched(false);
        }
        {
            // Genres follow the same rule, genre by genre. A parent genre carried by two or more
            // children, by the only child, or by exactly one child whose row has a collectionId
            // other than -1 stays on the parent and is removed from every child's list. Otherwise
            // it is dropped from the parent and the children keep it.
            Map<String, Integer> tempGenresNums = new HashMap<>();
            for (List<String> values : genresMap.values()) {
                for (String value : values) {
                    Integer num = tempGenresNums.get(value);
                    if (num == null) {
                        tempGenresNums.put(value, 1);
                    } else {
                        tempGenresNums.put(value, ++num);
                    }
                }
            }
            Iterator<String> iterator = totalList.iterator();
            while (iterator.hasNext()) {
                String value = iterator.next();
                Integer num = tempGenresNums.get(value);
                if (num == null) {
                    num = 0;
                }
                boolean isIn = false;
                // For a genre carried by one child, this loop finds that child's aggregation id
                // for the collection check.
                if (num == 1) {
                    Long tempId = null;
                    for (Long aLong : genresMap.keySet()) {
                        List<String> strings = genresMap.get(aLong);
                        if (strings == null) continue;
                        if (strings.contains(value)) {
                            tempId = aLong;
                        }
                    }
                    isIn = hasCollectedAggregationMatch(tempId, list);
                }
                if (num > 1 || (aggregations.size() == 1 && num > 0) || (isIn)) {
                    for (List<String> strings : genresMap.values()) {
                        strings.remove(value);
                    }
                } else {
                    iterator.remove();
                }
            }
        }
        {
            // Areas and years differ from genres: keeping any one value on the parent blanks the
            // area or year for all children, not only for those that share it.
            Map<String, Integer> tempAreas = new HashMap<>();
            for (String value : areaMap.values()) {
                Integer num = tempAreas.get(value);
                if (num == null) {
                    tempAreas.put(value, 1);
                } else {
                    tempAreas.put(value, ++num);
                }
            }
            Iterator<String> iterator = areaList.iterator();
            while (iterator.hasNext()) {
                String value = iterator.next();
                Integer num = tempAreas.get(value);
                if (num == null) {
                    num = 0;
                }
                boolean isIn = false;
                if (num == 1) {
                    Long tempId = null;
                    for (Long aLong : areaMap.keySet()) {
                        String strings = areaMap.get(aLong);
                        if (Objects.equals(strings, value)) {
                            tempId = aLong;
                        }
                    }
                    isIn = hasCollectedAggregationMatch(tempId, list);
                }

                // Example: children tagged "4", "4" and "7", with parent areas ",4,7,". "4" is
                // kept and every child's area is blanked. "7" was counted once, and its child
                // lookup now finds only blank values, so it is dropped from the parent.
                if (num > 1 || (aggregations.size() == 1 && num > 0) || isIn) {
                    for (Long aLong : areaMap.keySet()) {
                        areaMap.put(aLong, "");
                    }
                } else {
                    iterator.remove();
                }
            }
        }

        {
            Map<String, Integer> tempYears = new HashMap<>();
            for (String value : yearMap.values()) {
                Integer num = tempYears.get(value);
                if (num == null) {
                    tempYears.put(value, 1);
                } else {
                    tempYears.put(value, ++num);
                }
            }
            Iterator<String> iterator = yearList.iterator();
            while (iterator.hasNext()) {
                String value = iterator.next();
                Integer num = tempYears.get(value);
                if (num == null) {
                    num = 0;
                }
                boolean isIn = false;
                if (num == 1) {
                    Long tempId = null;
                    for (Long aLong : yearMap.keySet()) {
                        String strings = yearMap.get(aLong);
                        if (Objects.equals(strings, value)) {
                            tempId = aLong;
                        }
                    }
                    isIn = hasCollectedAggregationMatch(tempId, list);
                }
                if (num > 1 || (aggregations.size() == 1 && num > 0) || isIn) {
                    for (Long aLong : yearMap.keySet()) {
                        yearMap.put(aLong, "");
                    }
                } else {
                    iterator.remove();
                }
            }
        }
        {
            // Albums are stricter: the parent keeps an album only when every written child has it,
            // and the album is then removed from the children. Example: "7-1" on all 3 children
            // stays on the parent only, while "2-2" on 2 of the 3 is dropped from the parent.
            Map<String, Integer> tempAlbums = new HashMap<>();
            for (HashSet<String> values : albumIdList.values()) {
                for (String value : values) {
                    Integer num = tempAlbums.get(value);
                    if (num == null) {
                        tempAlbums.put(value, 1);
                    } else {
                        tempAlbums.put(value, ++num);
                    }
                }
            }
            Iterator<String> iterator = newAlbums.iterator();
            while (iterator.hasNext()) {
                String value = iterator.next();
                Integer num = tempAlbums.get(value);
                if (num == null) {
                    num = 0;
                }
                if (num == list.size()) {
                    for (HashSet<String> strings : albumIdList.values()) {
                        strings.remove(value);
                    }
                } else {
                    iterator.remove();
                }
            }
        }

        {
            // Sources follow the genre rule, with children matched by row id.
            Map<String, Integer> tempSources = new HashMap<>();
            for (HashSet<String> values : sourceList.values()) {
                for (String value : values) {
                    Integer num = tempSources.get(value);
                    if (num == null) {
                        tempSources.put(value, 1);
                    } else {
                        tempSources.put(value, ++num);
                    }
                }
            }
            Iterator<String> iterator = sourceIds.iterator();
            while (iterator.hasNext()) {
                String value = iterator.next();
                Integer num = tempSources.get(value);
                if (num == null) {
                    num = 0;
                }
                boolean isIn = false;
                if (num == 1) {
                    Long tempId = null;
                    for (Long aLong : sourceList.keySet()) {
                        HashSet<String> strings = sourceList.get(aLong);
                        if (strings == null) continue;
                        if (strings.contains(value)) {
                            tempId = aLong;
                        }
                    }
                    isIn = hasCollectedMatch(tempId, list);
                }

                if (num > 1 || (aggregations.size() == 1 && num > 0) || isIn) {
                    for (HashSet<String> strings : sourceList.values()) {
                        strings.remove(value);
                    }
                } else {
                    iterator.remove();
                }
            }
        }


        // Parent tags are written back in comma-framed form; an empty list becomes "".
        parentMainVideoInfo.setGenres(formatList(totalList));
        parentMainVideoInfo.setArea(formatList(areaList));
        parentMainVideoInfo.setAlbumId(formatList(newAlbums));
        parentMainVideoInfo.setSourceId(formatList(sourceIds));
        parentMainVideoInfo.setYearTag(formatList(yearList));
        mainVideoInfoDao.update(parentMainVideoInfo);
        putMainVideoInfo(mainVideoInfoMap, parentMainVideoInfo);
        for (int i = 0; i < list.size(); i++) {
            MainVideoInfo mainVideoInfo = list.get(i);
            mainVideoInfo.setGenres(formatList(genresMap.get(mainVideoInfo.getAggregationId())));
            String area = areaMap.get(mainVideoInfo.getAggregationId());
            // Blanked areas and years are not written, so those children keep the values
            // combInsertMainVideoInfo stored for them.
            if (!TextUtils.isEmpty(area)) {
                mainVideoInfo.setArea("," + area + ",");
            }
            String year = yearMap.get(mainVideoInfo.getAggregationId());
            if (!TextUtils.isEmpty(year)) {
                mainVideoInfo.setYearTag("," + year + ",");
            }
            mainVideoInfo.setSourceId(formatList(sourceList.get(mainVideoInfo.getId())));
            mainVideoInfo.setAlbumId(formatList(albumIdList.get(mainVideoInfo.getAggregationId())));
        }
        if (!list.isEmpty()) {
            // Children are saved in one transaction call and re-cached, so later parents in the
            // same batch read the merged values.
            mainVideoInfoDao.updateInTx(list);
            for (MainVideoInfo mainVideoInfo : list) {
                putMainVideoInfo(mainVideoInfoMap, mainVideoInfo);
            }
        }
        Log.i(PERF_TAG, "saveChildInfo topId=" + parentAggregation.getId()
                + ", childSize=" + aggregations.size()
                + ", cost=" + (System.currentTimeMillis() - saveChildStart) + "ms");
        return list.size();
    }

    /**
     * Splits a space-separated genre string from the movie or show info. A season reads its show's
     * genres from the database by tvId. Any other info type gives an empty set.
     */
    public static HashSet<String> getGenresInfo(Aggregation aggregation) {
        HashSet<String> genresList = new HashSet<>();
        if (aggregation.getAggregation() instanceof MovieInfo) {
            MovieInfo movieInfo = aggregation.getAggregation();
            String genres = movieInfo.getGenres();
            if (!TextUtils.isEmpty(genres)) {
                genresList.addAll(Arrays.asList(genres.split(" ")));
            }
        } else if (aggregation.getAggregation() instanceof TvShowInfo) {
            TvShowInfo showInfo = aggregation.getAggregation();
            String genres = showInfo.getGenres();
            if (!TextUtils.isEmpty(genres)) {
                genresList.addAll(Arrays.asList(genres.split(" ")));
            }
        } else if (aggregation.getAggregation() instanceof SeasonInfo) {
            SeasonInfo seasonInfo = aggregation.getAggregation();
            TvShowInfo showInfo = DatabaseManager.getSession().getTvShowInfoDao().load(seasonInfo.getTvId());
            if (showInfo != null && !TextUtils.isEmpty(showInfo.getGenres())) {
                genresList.addAll(Arrays.asList(showInfo.getGenres().split(" ")));
            }
        }
        return new HashSet<>(genresList);
    }

    /**
     * Maps a country string to one of the area tags listed above, using only its first
     * comma-separated part. Groups are checked in order: mainland, Hong Kong/Taiwan/Macau, United
     * States, Europe, India, Japan, Korea, Thailand.
     */
    public String getAreaType(String area) {
        // 1、大陆
        // 3、港澳台
        // 4、美国
        // 5、欧洲
        // 6、韩国
        // 7、日本
        // 8、泰国
        // 9、印度
        // 11、其他
        final String chinese_mainland_tag = "1";
        final String hk_taiwan_tag = "3";
        final String america_tag = "4";
        final String europe_tag = "5";
        final String korea_tag = "6";
        final String japan_tag = "7";
        final String thailand_tag = "8";
        final String india_tag = "9";
        final String other_tag = "11";

        // Null or empty input falls straight to the "other" tag.
        if (TextUtils.isEmpty(area)) return other_tag;
        // Example: "JP,US" is reduced to "JP" and returns "7".
        if (area.contains(",")) {
            area = area.split(",")[0];
        }
        Set<String> mainlandKeywords = new HashSet<>(Arrays.asList(
                "中国", "内地", "大陆", "中國", "內地", "大陸"
        ));
        List<String> mainlandPlatforms = Arrays.asList("CN", "CHN", "China", "Mainland", "zh-CN", "ZH-CN");
        mainlandKeywords.addAll(mainlandPlatforms);
        if (containsIgnoreCase(mainlandKeywords, area)) return chinese_mainland_tag;
        // 港澳台关键词
        Set<String> hkTwMoKeywords = new HashSet<>(Arrays.asList(
                "香港", "台湾", "澳门", "台灣", "澳門"
        ));
        List<String> hkMoTaiPlatforms = Arrays.asList(
                "HK", "HKG", "Hong Kong", "HongKong", "zh-HK", "ZH-HK",
                "TW", "TWN", "Taiwan", "Tai Wan", "zh-TW", "ZH-TW",
                "MO", "MAC", "Macau", "Macao", "zh-MO", "ZH-MO"
        );
        hkTwMoKeywords.addAll(hkMoTaiPlatforms);
        if (containsIgnoreCase(hkTwMoKeywords, area)) return hk_taiwan_tag;

        // Country names are also matched in the configured UI language; they are built through
        // getCountryNames on every call.
        Locale locale = Locale.forLanguageTag(TheaterConfig.getInstance().getLanguage());

        Set<String> usKeywords = new HashSet<>(Arrays.asList(
                getCountryNames(locale, "en-US")
        ));
        List<String> europeanPlatforms = Arrays.asList(
                "US", "USA", "U.S.", "U.S.A.", "United States", "America", "en-US", "EN-US", "en_US", "US of A"
        );
        usKeywords.addAll(europeanPlatforms);
        if (containsIgnoreCase(usKeywords, area)) return america_tag;

        Set<String> europeanKeywords = new HashSet<>(Arrays.asList(
                getCountryNames(locale, getEuropeanLanguageTags())
        ));
        // Unlike the other groups, Europe uses an exact, case-sensitive set lookup on localized
        // display names only, with no extra code list.
        if (europeanKeywords.contains(area)) return europe_tag;

        Set<String> indiaKeywords = new HashSet<>(Arrays.asList(
                getCountryNames(locale, "hi-IN")
        ));
        List<String> indiaPlatforms = Arrays.asList(
                "IN", "IND", "India", "hi-IN", "HI-IN", "en-IN"
        );
        indiaKeywords.addAll(indiaPlatforms);
        if (containsIgnoreCase(indiaKeywords, area)) return india_tag;

        Set<String> japanKeywords = new HashSet<>(Arrays.asList(
                getCountryNames(locale, "ja-JP")
        ));
        List<String> japanPlatforms = Arrays.asList(
                "JP", "JPN", "Japan", "ja-JP", "JA-JP"
        );
        japanKeywords.addAll(japanPlatforms);
        if (containsIgnoreCase(japanKeywords, area)) return japan_tag;

        Set<String> koreaKeywords = new HashSet<>(Arrays.asList(
                getCountryNames(locale, "ko-KR")
        ));
        List<String> koreanPlatforms = Arrays.asList(
                "KR", "KOR", "Korea", "South Korea", "Republic of Korea", "ko-KR", "KO-KR"
        );
        koreaKeywords.addAll(koreanPlatforms);
        if (containsIgnoreCase(koreaKeywords, area)) return korea_tag;

        Set<String> thailandKeywords = new HashSet<>(Arrays.asList(
                getCountryNames(locale, "th-TH")
        ));
        List<String> thailandPlatforms = Arrays.asList(
                "TH", "THA", "Thailand", "th-TH", "TH-TH"
        );
        thailandKeywords.addAll(thailandPlatforms);
        if (containsIgnoreCase(thailandKeywords, area)) return thailand_tag;
        // Returns "11" when no group matched.
        return other_tag;
    }

    /**
     * Applies a favorite change to the stored rows. The aggregation is resolved to its parent
     * collection or to itself. For single items and single-child collections, the given flag is
     * written. For multi-child collections, the flags are recomputed from each child's own
     * isFavor, with the roll-up rule used in saveChildInfo.
     */
    public void updateFavor(Aggregation aggregation, boolean isFavor) {
        Long actualId;
        if (aggregation.hasParent()) {
            actualId = aggregation.getParentCollection();
        } else {
            actualId = aggregation.getId();
        }
        Aggregation fetchAggregation = HomeTheater.getTheater().getDataPresenter().fetchAggregation(actualId);
        if (fetchAggregation == null) {
            return;
        }

        AbstractDao mainInfoDao = DatabaseManager.getSession().getMainVideoInfoDao();
        if (fetchAggregation.getType() == 3 || fetchAggregation.getType() == 2 || fetchAggregation.getType() == 6) {
            //合集
            if (fetchAggregation.getAggregations() == null || fetchAggregation.getAggregations().isEmpty()) {
                return;
            }
            // With one child, only the child's row is updated, and the collection row is left
            // alone.
            if (fetchAggregation.getAggregations().size() == 1) {
                Aggregation aggregation1 = fetchAggregation.getAggregations().get(0);
                MainVideoInfo mainVideoInfo = (MainVideoInfo) mainInfoDao.queryBuilder()
                        .where(MainVideoInfoDao.Properties.AggregationId.eq(aggregation1.getId()))
                        .unique();
                mainVideoInfo.setFavor(isFavor);
                mainInfoDao.update(mainVideoInfo);
            } else {
                List<Aggregation> aggregations = fetchAggregation.getAggregations();
                List<MainVideoInfo> queryList = new ArrayList<>();
                int num = 0;
                for (int i = 0; i < aggregations.size(); i++) {
                    Aggregation aggregation1 = aggregations.get(i);
                    if (aggregation1.isFavor()) {
                        num++;
                    }
                    MainVideoInfo mainVideoInfo = (MainVideoInfo) mainInfoDao.queryBuilder()
                            .where(MainVideoInfoDao.Properties.AggregationId.eq(aggregation1.getId()))
                            .unique();
                    queryList.add(mainVideoInfo);
                }
                MainVideoInfo mainVideoInfo = (MainVideoInfo) mainInfoDao.queryBuilder()
                        .where(MainVideoInfoDao.Properties.AggregationId.eq(fetchAggregation.getId()))
                        .unique();
                // More than one favorite child marks the collection and clears the children.
                // Otherwise the collection is unmarked and each child row gets its own favorite
                // state back.
                if (num > 1 || (aggregations.size() == 1 && num > 0)) {
                    mainVideoInfo.setFavor(true);
                    for (MainVideoInfo mainInfo : queryList) {
                        mainInfo.setFavor(false);
                    }
                } else {
                    mainVideoInfo.setFavor(false);
                    for (MainVideoInfo mainInfo : queryList) {
                        for (Aggregation aggregation1 : aggregations) {
                            if (mainInfo.getAggregationId().equals(aggregation1.getId())) {
                                mainInfo.setFavor(aggregation1.isFavor());
                            }
                        }
                    }
                }
                mainInfoDao.update(mainVideoInfo);
                mainInfoDao.updateInTx(queryList);
            }
        } else {
            MainVideoInfo mainVideoInfo = (MainVideoInfo) mainInfoDao.queryBuilder()
                    .where(MainVideoInfoDao.Properties.AggregationId.eq(fetchAggregation.getId()))
                    .unique();
            mainVideoInfo.setFavor(isFavor);
            mainInfoDao.update(mainVideoInfo);
        }
    }

    /**
     * Case-insensitive membership test by linear scan, because HashSet lookup is case-sensitive. A
     * null set or value gives false.
     */
    private boolean containsIgnoreCase(Set<String> set, String value) {
        if (set == null || value == null) return false;
        for (String item : set) {
            if (value.equalsIgnoreCase(item)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Splits on commas and drops blank parts, so ",a, b,," gives ["a", "b"].
     */
    private List<String> splitToList(String str) {
        return trimNonEmpty(Arrays.asList(str.split(",")));
    }

    private List<String> trimNonEmpty(List<String> list) {
        List<String> filterList = new ArrayList<>();
        for (String s : list) {
            if (!s.trim().isEmpty()) {
                filterList.add(s.trim());
            }
        }
        return filterList;
    }

    /**
     * Language tags whose country parts getCountryNames turns into localized names for the Europe
     * check. Repeated tags only add the same name to the set again.
     */
    private String[] getEuropeanLanguageTags() {
        return new String[]{"ro-MD", "en-SE", "fr-MC", "sv-FI", "sv-SE", "ksh-DE", "cs-CZ", "sl-SI", "fo-DK", "el-CY",
                "ca-FR", "it-IT", "pt-PT", "ru-RU", "es-ES", "smn-FI", "ca-AD", "de-CH", "pl-PL", "hr-HR", "gsw-FR",
                "fr-LU", "et-EE", "br-FR", "tr-CY", "de-LI", "nb-NO", "sk-SK", "en-CY", "wae-CH", "sq-MK", "lt-LT",
                "it-CH", "bs-BA", "en-SI", "el-GR", "de-LU", "mk-MK", "fy-NL", "sr-RS", "sah-RU", "sq-AL", "se-SE",
                "se-NO", "gsw-LI", "en-DE", "ru-BY", "lv-LV", "ga-IE", "kw-GB", "it-SM", "fo-FO", "de-DE", "ru-UA",
                "fr-CH", "gl-ES", "bs-BA", "nl-BE", "en-FI", "nn-NO", "sr-BA", "fr-BE", "mt-MT", "ce-RU", "en-BE",
                "hr-BA", "de-AT", "os-RU", "ro-RO", "is-IS", "ru-MD", "gd-GB", "uk-UA", "es-VE", "da-DK", "be-BY",
                "en-NL", "hu-HU", "dsb-DE", "ca-ES", "en-GB", "bg-BG", "sr-RS", "ca-IT", "hsb-DE", "en-DK", "gsw-CH",
                "fur-IT", "cy-GB", "eu-ES", "en-IE", "en-CH", "lb-LU", "en-AT", "nl-NL", "rm-CH", "se-FI", "en-MT",
                "fi-FI", "de-BE", "sr-BA", "fr-FR"};
    }

    /**
     * Rebuilds rows after a rematch. The rows of the removed aggregations are deleted and each of
     * their refreshed parents is collected once. The new aggregations are split between the others
     * collection and one top, climbed to from the first of the rest. All are written in one batch
     * before the data presenter receives the result.
     */
    public void reMatchInfo(List<Aggregation> beforeDeleteList, List<Aggregation> aggregationList, Aggregation target, Aggregation actual) {
        List<Aggregation> aggregationArrayList = new ArrayList<>();
        Aggregation other = new Aggregation(TheaterConfig.getInstance().getOthers());
        for (Aggregation aggregation : beforeDeleteList) {
            // Aggregations directly under the others collection only lose their row; nothing is
            // collected again for them.
            if (aggregation.getParentCollection() == other.getId()) {
                deleteMainVideoInfo(aggregation);
                continue;
            }
            Long parentAggre = aggregation.getId();
            if (aggregation.hasParent()) {
                parentAggre = aggregation.getParentCollection();
            }
            Aggregation fetchAggregation = HomeTheater.getTheater().getDataPresenter().fetchAggregation(parentAggre);
            // For a non-other aggregation, its row is deleted, along with its children's rows for
            // collection types 3, 2 and 6, before the parent is collected again.
            if (!aggregation.isOtherCollection()) {
                VideoInfoInsertTool.deleteMainVideoInfo(aggregation);
                if (aggregation.getType() == 3 || aggregation.getType() == 2 || aggregation.getType() == 6) {
                    for (Aggregation aggregation1 : aggregation.getAggregations()) {
                        VideoInfoInsertTool.deleteMainVideoInfo(aggregation1);
                    }
                }
            }
            if (fetchAggregation != null) {
                boolean isInsert = false;
                // Deduplicated by id with a linear scan, so each parent appears once in the batch.
                for (Aggregation aggregation1 : aggregationArrayList) {
                    if (fetchAggregation.getId().equals(aggregation1.getId())) {
                        isInsert = true;
                    }
                }
                if (!isInsert) {
                    aggregationArrayList.add(fetchAggregation);
                }
            }
        }
        List<Aggregation> tempList = new ArrayList<>();
        List<Aggregation> otherList = new ArrayList<>();
        // New aggregations under the others collection are gathered into one copy of it, so only
        // those unmatched videos are rewritten.
        for (Aggregation aggregation : aggregationList) {
            if (aggregation.getParentCollection() != other.getId()) {
                tempList.add(aggregation);
            } else {
                otherList.add(aggregation);
            }
        }
        if (!otherList.isEmpty()) {
            for (Aggregation aggregation : otherList) {
                other.addAggregation(aggregation);
            }
            aggregationArrayList.add(other);
        }
        Aggregation fetchAggregation = null;
        if (!tempList.isEmpty()) {
            // Only the first remaining aggregation is used to find the top. The others reach the
            // batch only through that top or through a parent collected above.
            Aggregation top = tempList.get(0);
            while (top.hasParent()) {
                top = DatabaseManager.getSession().getAggregationDao().
                        queryBuilder().where(AggregationDao.Properties.Id.eq(top.getParentCollection())).unique();
            }
            fetchAggregation = HomeTheater.getTheater().getDataPresenter().fetchAggregation(top.getId());
        }
        if (fetchAggregation != null) {
            boolean isInsert = false;
            for (Aggregation aggregation : aggregationArrayList) {
                if (fetchAggregation.getId().equals(aggregation.getId())) {
                    isInsert = true;
                }
            }
            if (!isInsert) {
                aggregationArrayList.add(fetchAggregation);
            }
        }
        startInsertData(aggregationArrayList);
        Aggregation target1 = null;
        // A single removed aggregation is passed on as the target; with several, null is passed.
        if (beforeDeleteList.size() == 1) {
            target1 = beforeDeleteList.get(0);
        }
        HomeTheater.getTheater().getDataPresenter().reMatchInfo(target1, fetchAggregation, target, actual);
    }

    /**
     * Rewrites rows after a watch change, then stamps the next unwatched season. A type 0 video is
     * handled only when it sits in the others collection, wrapped in a copy that holds just that
     * video. Other aggregations resolve to their parent collection or to themselves, and a missing
     * result stops here.
     */
    public void updateWatched(Aggregation aggregation) {
        //还要找出下一季
        Aggregation aggregation1;
        if (aggregation.getType() == 0) {
            aggregation1 = new Aggregation(HomeTheater.getTheater().getConfig().getOthers());
            if (aggregation.getParentCollection() == aggregation1.getId()) {
                aggregation1.addAggregation(aggregation);
            } else {
                aggregation1 = null;
            }
        } else if (aggregation.hasParent()) {
            aggregation1 = HomeTheater.getTheater().getDataPresenter().fetchAggregation(aggregation.getParentCollection());
        } else {
            aggregation1 = HomeTheater.getTheater().getDataPresenter().fetchAggregation(aggregation.getId());
        }
        if (aggregation1 == null) {
            return;
        }
        List<Aggregation> aggregations = new ArrayList<>();
        aggregations.add(aggregation1);
        startInsertData(aggregations);
        markNextSeasonAsWatching(aggregation1);
    }

    /**
     * For a TV show (type 3), or for an aggregation whose row is a type 6 row of TV type, finds
     * the earliest season whose last episode is unwatched. If no season is already in progress,
     * that season's last watch time is set to now.
     */
    public static void markNextSeasonAsWatching(Aggregation aggregation) {
        if (aggregation.isOtherCollection()) {
            return;
        }
        MainVideoInfo mainVideoInfo = VideoInfoInsertTool.getMainVideoInfo(aggregation);
        boolean isTvShow = aggregation.getType() == 3;
        boolean isTvCollection = false;
        if (mainVideoInfo != null) {
            isTvCollection = mainVideoInfo.getVideoType() == TYPE_TV && mainVideoInfo.getType() == 6;
        }
        if (!isTvShow && !isTvCollection) {
            return;
        }
        List<Aggregation> seasons = aggregation.getAggregations();
        if (seasons == null || seasons.isEmpty()) return;
        // Seasons are sorted in place by season number. Pairs without SeasonInfo compare equal and
        // keep their relative order, because Collections.sort is stable.
        Collections.sort(seasons, VideoInfoInsertTool::compareSeasonNumbers);
        Aggregation targetSeason = null;
        for (Aggregation season : seasons) {
            ArrayList<Aggregation> filteredEpisodes = season.getAggregations();
            Aggregation maxEpisode = null;
            int maxEpisodeNumber = -1;
            // 找最大集
            for (Aggregation episode : filteredEpisodes) {
                if (episode.getAggregation() instanceof EpisodeInfo) {
                    int episodeNumber = ((EpisodeInfo) episode.getAggregation()).getEpisodeNumber();
                    if (episodeNumber > maxEpisodeNumber) {
                        maxEpisodeNumber = episodeNumber;
                        maxEpisode = episode;
                    }
                }
            }
            // A season whose highest-numbered episode is watched counts as finished and is
            // skipped.
            if (maxEpisode != null && maxEpisode.isWatched()) {
                continue;
            }
            // Any unfinished season that already has a watch time ends the search without changes.
            // Example: with S1 finished and S2 and S3 never watched, S2 is chosen; if S3 had a
            // watch time, nothing is stamped.
            if (season.getLastWatchTime() > 0) {
                return;
            }
            if (targetSeason == null) {
                targetSeason = season;
            }
        }
        // The target is stamped only while it is still unwatched (-1).
        if (targetSeason != null && targetSeason.getLastWatchTime() == -1) {
            Log.i(TAG, "updateWatched: 找到目标季，开始更新");
            VideoInfoInsertTool.updateLastWatchTime(targetSeason);
        }
    }

    /**
     * Ascending by season number; 0 when either side lacks SeasonInfo.
     */
    private static int compareSeasonNumbers(Aggregation a1, Aggregation a2) {
        if (a1.getAggregation() instanceof SeasonInfo && a2.getAggregation() instanceof SeasonInfo) {
            SeasonInfo s1 = a1.getAggregation();
            SeasonInfo s2 = a2.getAggregation();
            return Integer.compare(s1.getSeasonNumber(), s2.getSeasonNumber());
        }
        return 0;
    }

    /**
     * Stamps the same current time on the first video's VideoInfo and on the aggregation's row.
     * Does nothing when the row, the videos or the first video's info is missing.
     */
    private static void updateLastWatchTime(Aggregation aggregation) {
        MainVideoInfo mainVideoInfo = VideoInfoInsertTool.getMainVideoInfo(aggregation);
        if (mainVideoInfo == null) {
            return;
        }
        List<Aggregation> aggregationArrayList = ScrapTool.getVideoAggregations(aggregation);
        if (aggregationArrayList.isEmpty()) {
            return;
        }
        VideoInfo videoInfo = (VideoInfo) aggregationArrayList.get(0).getAggregation();
        if (videoInfo == null) {
            return;
        }
        long lastWatchTime = System.currentTimeMillis();
        videoInfo.setLastWatchTime(lastWatchTime);
        DatabaseManager.getSession().getVideoInfoDao().update(videoInfo);
        mainVideoInfo.setLastWatchTime(lastWatchTime);
        DatabaseManager.getSession().getMainVideoInfoDao().update(mainVideoInfo);
    }

    /**
     * Loads the stored row for an aggregation by id and type. Returns null for a null aggregation
     * or id, or when no row exists.
     */
    public static MainVideoInfo getMainVideoInfo(Aggregation aggregation) {
        if (aggregation == null || aggregation.getId() == null) {
            return null;
        }
        MainVideoInfo videoInfo = DatabaseManager.getSession().getMainVideoInfoDao()
                .queryBuilder()
                .where(MainVideoInfoDao.Properties.AggregationId.eq(aggregation.getId()), MainVideoInfoDao.Properties.Type.eq(aggregation.getType()))
                .unique();
        return videoInfo;
    }

    /**
     * Builds or updates the row for one aggregation and saves it with insertOrReplace, reusing a
     * cached or stored row when there is one. Non-other aggregations get full metadata from their
     * videos and info, gathered from all children when isCollectionAndHaveChild is true, and
     * cacheIfNull is stored as isMainInfo. Other-collection aggregations get only identity fields,
     * plus watch and source data for type 0.
     */
    public MainVideoInfo combInsertMainVideoInfo(Aggregation aggregation, MainVideoInfoDao mainVideoInfoDao, boolean isCollectionAndHaveChild, boolean isOther, boolean cacheIfNull, Map<String, List<String>> albumIndex, Map<String, MainVideoInfo> mainVideoInfoIndex) {
        long perfStart = System.currentTimeMillis();
        Integer mainVideoType;
        int aggregationType = aggregation.getType();
        // Video type: 3 and 4 give TYPE_TV, and 1 and 2 give TYPE_MOVIE. Type 6 with aggregationId
        // -1 gives TYPE_OTHER, while any other type 6 follows its first child (4 gives TV, 1 gives
        // movie). Type 0 under an other collection gives TYPE_NOT_MATCH, and anything else gives
        // null.
        if (aggregationType == 3 || aggregation.getType() == 4) {
            mainVideoType = TYPE_TV;
        } else if (aggregation.getType() == 1 || aggregation.getType() == 2) {
            mainVideoType = TYPE_MOVIE;
        } else if (aggregation.getType() == 6 && aggregation.getAggregationId() == -1) {
            mainVideoType = TYPE_OTHER;
        } else if (aggregation.getType() == 6 && aggregation.getAggregationId() != -1) {
            // This case requires at least one child.
            Aggregation aggregation1 = aggregation.getAggregations().get(0);
            if (aggregation1.getType() == 4) {
                mainVideoType = TYPE_TV;
            } else if (aggregation1.getType() == 1) {
                mainVideoType = TYPE_MOVIE;
            } else {
                mainVideoType = null;
            }
        } else if (aggregation.getType() == 0) {
            Aggregation aggregation1 = aggregation.getParent();
            if (aggregation1 != null && aggregation1.isOtherCollection()) {
                mainVideoType = TYPE_NOT_MATCH;
            } else {
                mainVideoType = null;
            }
        } else {
            mainVideoType = null;
        }
        aggregation.setAttached(false);
        String title = aggregation.getTitle();
        HashSet<String> taiSet = new HashSet<>();
        if (!isOther) {
            List<Aggregation> videoAggregations;
            HashSet<String> areaList = new HashSet<>();
            HashSet<String> yearList = new HashSet<>();
            int childSize = 0;
            HashSet<String> orderList = new HashSet<>();
            HashSet<String> genresList;
            HashSet<String> albumList;
            {
                // Albums are found in the preloaded index by each video's id; with the example
                // index, video 5 gives "7-1" and "2-2".
                videoAggregations = ScrapTool.getVideoAggregations(aggregation);
                albumList = new HashSet<>();
                for (Aggregation videoAggregation : videoAggregations) {
                    VideoInfo videoInfo = (VideoInfo) videoAggregation.getAggregation();
                    if (videoInfo != null) {
                        String keyId = String.valueOf(videoInfo.getId());
                        List<String> albumIdList = albumIndex.get(keyId);
                        if (albumIndex.containsKey(keyId) && albumIdList != null) {
                            albumList.addAll(albumIdList);
                        }
                    }
                }
            }
            // For collections, genres, areas, years and order are the union over all children, and
            // childSize records how many children there are.
            if (isCollectionAndHaveChild) {
                genresList = new HashSet<>();
                List<Aggregation> aggregations = aggregation.getAggregations();
                childSize = aggregations.size();
                for (int j = 0; j < aggregations.size(); j++) {
                    Aggregation aggregation1 = aggregation.getAggregations().get(j);
                    genresList.addAll(getGenresInfo(aggregation1));
                    switch (aggregation1.getType()) {
                        case 4:
                            SeasonInfo seasonInfo = aggregation1.getAggregation();
                            if (seasonInfo != null) {
                                String country = seasonInfo.getCountries();
                                if (TextUtils.isEmpty(country)) {
                                    Aggregation parent = aggregation1.getParent();
                                    if (parent != null && parent.getType() == 3) {
                                        TvShowInfo tvShowInfo = parent.getAggregation();
                                        country = tvShowInfo.getOriginCountries();
                                    }
                                }
                                areaList.add(getAreaType(country));
                                String airDate = seasonInfo.getAirDate();
                                if (!TextUtils.isEmpty(airDate) && airDate.length() >= 4) {
                                    String year = airDate.substring(0, 4);
                                    yearList.add(year);
                                }
                            }
                            // For a TV show, the show's own order is added once per season child;
                            // repeated values collapse in the set.
                            if (aggregationType == 3) {
                                TvShowInfo tvShowInfo = aggregation.getAggregation();
                                orderList.add(String.valueOf(tvShowInfo.getOrder()));
                            }
                            break;
                        case 1:
                            MovieInfo movieInfo = aggregation1.getAggregation();
                            if (movieInfo != null) {
                                areaList.add(getAreaType(movieInfo.getProductionCountries()));
                                String releaseData = movieInfo.getReleaseDate();
                                if (!TextUtils.isEmpty(releaseData) && releaseData.length() >= 4) {
                                    String year = releaseData.substring(0, 4);
                                    yearList.add(year);
                                }
                                orderList.add(String.valueOf(movieInfo.getOrder()));
                            }
                            break;
                    }
                }
                // A TV show whose seasons had no country info falls back to the show's own origin
                // countries.
                if (aggregationType == 3) {
                    TvShowInfo tvShowInfo = aggregation.getAggregation();
                    if (areaList.isEmpty() && tvShowInfo != null) {
                        String area = getAreaType(tvShowInfo.getOriginCountries());
                        areaList.add(area);
                    }
                }
            } else {
                genresList = getGenresInfo(aggregation);
                switch (aggregation.getType()) {
                    case 4:
                        SeasonInfo seasonInfo = aggregation.getAggregation();
                        if (seasonInfo != null) {
                            String country = seasonInfo.getCountries();
                            if (TextUtils.isEmpty(country)) {
                                TvShowInfo tvShowInfo = null;
                                Aggregation parent = aggregation.getParent();
                                if (parent != null && parent.getType() == 3) {
                                    tvShowInfo = parent.getAggregation();
                                }
                                if (tvShowInfo == null) {
                                    // A season without countries tries the parent show in memory
                                    // first, then loads the show by tvId.
                                    tvShowInfo = DatabaseManager.getSession().getTvShowInfoDao().load(seasonInfo.getTvId());
                                }
                                if (tvShowInfo != null) {
                                    country = tvShowInfo.getOriginCountries();
                                }
                            }
                            areaList.add(getAreaType(country));
                            String airDate = seasonInfo.getAirDate();
                            if (!TextUtils.isEmpty(airDate) && airDate.length() >= 4) {
                                String year = airDate.substring(0, 4);
                                yearList.add(year);
                            }
                        }
                        {
                            Aggregation parent = aggregation.getParent();
                            if (parent != null && parent.getType() == 3) {
                                TvShowInfo tvShowInfo = parent.getAggregation();
                                orderList.add(String.valueOf(tvShowInfo.getOrder()));
                            }
                        }
                        break;
                    case 1:
                        MovieInfo movieInfo = aggregation.getAggregation();
                        if (movieInfo != null) {
                            areaList.add(getAreaType(movieInfo.getProductionCountries()));
                            String releaseData = movieInfo.getReleaseDate();
                            if (!TextUtils.isEmpty(releaseData) && releaseData.length() >= 4) {
                                String year = releaseData.substring(0, 4);
                                yearList.add(year);
                            }
                            orderList.add(String.valueOf(movieInfo.getOrder()));
                        }
                        break;
                }
            }
            // Every row gets at least one area; when nothing is found it is "11".
            if (areaList.isEmpty()) {
                String area = getAreaType("");
                areaList.add(area);
            }
            MainVideoInfo mainVideoInfo = findMainVideoInfo(aggregation, mainVideoInfoIndex);
            if (mainVideoInfo == null) {
                mainVideoInfo = new MainVideoInfo(aggregation.getId());
            }
            // When unconnected devices are not displayed, the row is marked valid on each write;
            // otherwise the stored IsInvalid value is left unchanged.
            if (!TheaterConfig.getInstance(AppContext.getInstance()).isDisplayPosterUnconnectedDevices()) {
                mainVideoInfo.setIsInvalid(false);
            }
            mainVideoInfo.setType(aggregation.getType());
            mainVideoInfo.setIAggregationId(aggregation.getAggregationId());
            mainVideoInfo.setParentId(aggregation.getParentId());
            mainVideoInfo.setIs3d(aggregation.is3d());
            mainVideoInfo.setIs2k(aggregation.is2k());
            mainVideoInfo.setIsBluRay(aggregation.isBluRay());
            mainVideoInfo.setIs4k(aggregation.is4k());
            mainVideoInfo.setIsDvd(aggregation.isDvd());
            mainVideoInfo.setIsHD(aggregation.isHD());
            mainVideoInfo.setIsFHD(aggregation.isFHD());
            mainVideoInfo.setIsHdr(aggregation.isHdr());
            mainVideoInfo.setFilter4k(aggregation.is4k());
            mainVideoInfo.setFilterBluRay(aggregation.isBluRay());
            mainVideoInfo.setFilter3d(aggregation.is3d());
            mainVideoInfo.setIsDolby(aggregation.isDolby());
            mainVideoInfo.setFavor(aggregation.getFavor());
            // True for top-level rows from processBatch and false for children from saveChildInfo.
            // ALL, MOVIE, TV, RECOMMEND and several other filters show only rows with this set.
            mainVideoInfo.setIsMainInfo(cacheIfNull);
            mainVideoInfo.setLatestModifiedTime(aggregation.getLatestModifiedTime());
            mainVideoInfo.setIsWatched(aggregation.getLastWatchTime() != -1);
            mainVideoInfo.setIsNotWatched(aggregation.getLastWatchTime() == -1);
            mainVideoInfo.setLastWatchTime(aggregation.getLastWatchTime());
            mainVideoInfo.setLock(aggregation.getLock());
            mainVideoInfo.setCollectionId(aggregation.getCollectionId());
            mainVideoInfo.setReleaseDate(aggregation.getReleaseDate());
            // Albums already on the stored row are merged in, so a rewrite adds album tags but
            // never removes them.
            if (!TextUtils.isEmpty(mainVideoInfo.getAlbumId())) {
                for (String id : mainVideoInfo.getAlbumId().split(",")) {
                    if (!TextUtils.isEmpty(id)) {
                        albumList.add(id);
                    }
                }
            }
            mainVideoInfo.setAlbumId(formatList(albumList));
            mainVideoInfo.setHistoryVideoInfoId(-1L);
            // Duration and poster image come from the first video; the history fields come from
            // the video with the latest watch time.
            if (!videoAggregations.isEmpty()) {
                VideoInfo videoInfo1 = (VideoInfo) videoAggregations.get(0).getAggregation();
                mainVideoInfo.setVideoDuration(videoInfo1.getDuration());
                mainVideoInfo.setImgVideoInfoId(videoInfo1.getId());

                List<Long> videoIdList = new ArrayList<>();
                long lastWatchTime = 0;
                Aggregation lastAggregation = null;
                for (Aggregation videoAggregation : videoAggregations) {
                    VideoInfo videoInfo = (VideoInfo) videoAggregation.getAggregation();
                    if (videoInfo != null) {
                        videoIdList.add(videoInfo.getId());
                        if (videoInfo.getLastWatchTime() > lastWatchTime) {
                            lastWatchTime = videoInfo.getLastWatchTime();
                            lastAggregation = videoAggregation;
                        }
                        String sources = videoInfo.getSources();
                        if (!TextUtils.isEmpty(sources)) {
                            String[] split = sources.split(" ");
                            for (String s : split) {
                                if (!TextUtils.isEmpty(s)) {
                                    taiSet.add(s);
                                }
                            }
                        }
                    }
                }
                // Video ids are stored comma-framed, so ids 3 and 5 give ",3,5,".
                mainVideoInfo.setVideoIds("," + Utils.joinList(videoIdList, ",") + ",");
                if (lastAggregation != null) {
                    VideoInfo videoInfo = (VideoInfo) lastAggregation.getAggregation();
                    Aggregation parent = lastAggregation.getParent();
                    // When the latest-watched video sits under a type 5 aggregation, the episode
                    // number is used as its name; otherwise the parent's name is used. The parent
                    // must not be null here.
                    if (parent.getType() == 5) {
                        mainVideoInfo.setLastWatchName(String.valueOf(((EpisodeInfo) parent.getAggregation()).getEpisodeNumber()));
                    } else {
                        mainVideoInfo.setLastWatchName(parent.getName());
                    }
                    mainVideoInfo.setHistoryVideoInfoId(videoInfo.getId());
                }
            }
            boolean isOneWatched;
            boolean allWatched;
            // Watched summary. A collection counts as one-watched if any child is watched, and as
            // all-watched only if every child is. A movie counts as both once any one of its
            // videos is watched. A season is judged by its last episode. Anything else counts as
            // all-watched and none-watched.
            switch (aggregation.getType()) {
                case 2:
                case 3:
                case 6:
                    //合集是只要有一个被看了 就看了
                    isOneWatched = false;
                    allWatched = true;
                    for (Aggregation aggregation1 : aggregation.getAggregations()) {
                        if (aggregation1.isWatched()) {
                            isOneWatched = true;
                        } else {
                            allWatched = false;
                        }
                        // Stops early once both answers are final, that is, once one watched and
                        // one unwatched child have been seen.
                        if (isOneWatched && !allWatched) break;
                    }
                    break;
                case 1:
                    isOneWatched = false;
                    //电影是只要有一个被看了
                    for (Aggregation aggregation1 : aggregation.getAggregations()) {
                        if (aggregation1.isWatched()) {
                            isOneWatched = true;
                            break;
                        }
                    }
                    allWatched = isOneWatched;
                    break;
                case 4:
                    //剧集以最后一集是否看完判断是否全部看完
                    mainVideoInfo.setAllWatchNum(aggregation.getAggregations().size());
                    ArrayList<Aggregation> tempList = aggregation.getAggregations();
                    // Sorts the season's episode list in place by episode number; every child must
                    // carry EpisodeInfo.
                    Collections.sort(tempList, new Comparator<Aggregation>() {
                        @Override
                        public int compare(Aggregation firstAggregation, Aggregation secondAggregation) {
                            EpisodeInfo tempEpisodeInfo = firstAggregation.getAggregation();
                            EpisodeInfo tempEpisodeInfo1 = secondAggregation.getAggregation();
                            return Integer.compare(tempEpisodeInfo.getEpisodeNumber(), tempEpisodeInfo1.getEpisodeNumber());
                        }
                    });
                    int tempNum = 0;
                    boolean isOneWatched1 = false;
                    boolean allWatched1 = true;
                    for (int k = 0; k < tempList.size(); k++) {
                        Aggregation temp = tempList.get(k);
                        // HaveWatchedNum is the 1-based position of the last episode with a
                        // non-zero playback position; for example, positions set on the 2nd and
                        // 4th of 5 episodes give 4.
                        if (temp.getWatchHistory().getPosition() != 0) {
                            if (k + 1 > tempNum) {
                                tempNum = k + 1;
                            }
                        }
                        if (tempList.size() - 1 == k) {
                            allWatched1 = temp.isWatched();
                        }
                        if (!isOneWatched1) {
                            if (temp.isWatched()) {
                                isOneWatched1 = true;
                            }
                        }
                    }
                    mainVideoInfo.setHaveWatchedNum(tempNum);
                    isOneWatched = isOneWatched1;
                    allWatched = allWatched1;
                    break;
                default:
                    isOneWatched = false;
                    allWatched = true;
                    break;
            }
            mainVideoInfo.setAllWatched(allWatched);
            mainVideoInfo.setIsHaveOneWatched(isOneWatched);
            // A fully watched item has no episode to resume, so the resume name is cleared.
            if (allWatched) {
                mainVideoInfo.setLastWatchName("");
            }
            mainVideoInfo.setChildSize(childSize);
            mainVideoInfo.setVideoType(mainVideoType);
            mainVideoInfo.setTitle(title);
            mainVideoInfo.setPinyinTitle(PinyinTool.getNamePingyin(title));
            mainVideoInfo.setSourceId(formatList(taiSet));
            mainVideoInfo.setArea(formatList(areaList));
            mainVideoInfo.setGenres(formatList(genresList));
            mainVideoInfo.setYearTag(formatList(yearList));
            mainVideoInfo.setInsertTime(aggregation.getLatestAddTime());
            double videoScore = 0;
            try {
                // The score is rounded to one decimal: 7.26 becomes 72.6, which rounds to 73 and
                // gives 7.3.
                videoScore = Math.round(aggregation.getWeightedVote() * 10.0) / 10.0;
            } catch (Exception e) {
                Log.i("error", "combInsertMainVideoInfo: videoScore" + e);
            }
            mainVideoInfo.setVideoScore(videoScore);
            mainVideoInfo.setOrder(formatList(orderList));
            // insertOrReplace both creates new rows and overwrites existing ones. The cache is
            // updated so that children in the same batch read this version.
            mainVideoInfoDao.insertOrReplace(mainVideoInfo);
            putMainVideoInfo(mainVideoInfoIndex, mainVideoInfo);
            Log.i(PERF_TAG, "combInsertMainVideoInfo aggregationId=" + aggregation.getId()
                    + ", type=" + aggregation.getType()
                    + ", collection=" + isCollectionAndHaveChild
                    + ", other=" + isOther
                    + ", videoCount=" + videoAggregations.size()
                    + ", cost=" + (System.currentTimeMillis() - perfStart) + "ms");
            return mainVideoInfo;
        } else {
            // Other-collection rows keep any earlier fields and receive only identity, title and
            // type data, plus watch, source and video id data for type 0.
            MainVideoInfo mainVideoInfo = findMainVideoInfo(aggregation, mainVideoInfoIndex);
            if (mainVideoInfo == null) {
                mainVideoInfo = new MainVideoInfo(aggregation.getId());
            }
            mainVideoInfo.setTitle(title);
            mainVideoInfo.setPinyinTitle(PinyinTool.getNamePingyin(title));
            mainVideoInfo.setType(aggregation.getType());
            mainVideoInfo.setCollectionId(aggregation.getCollectionId());
            mainVideoInfo.setParentId(aggregation.getParentId());
            mainVideoInfo.setVideoType(mainVideoType);
            mainVideoInfo.setIAggregationId(aggregation.getAggregationId());
            if (aggregation.getType() == 0) {
                mainVideoInfo.setIsWatched(aggregation.getLastWatchTime() != -1);
                // A type 0 aggregation here must carry a VideoInfo.
                VideoInfo videoInfo = (VideoInfo) aggregation.getAggregation();
                mainVideoInfo.setHistoryVideoInfoId(videoInfo.getId());
                mainVideoInfo.setAllWatched(aggregation.isWatched());
                mainVideoInfo.setLastWatchTime(aggregation.getLastWatchTime());
                mainVideoInfo.setIsHaveOneWatched(aggregation.isWatched());
                mainVideoInfo.setVideoDuration(aggregation.getDuration());
                String sources = videoInfo.getSources();
                if (!TextUtils.isEmpty(sources)) {
                    Collections.addAll(taiSet, sources.split(" "));
                }
                mainVideoInfo.setSourceId(formatList(taiSet));
                mainVideoInfo.setVideoIds("," + videoInfo.getId() + ",");
            }
            mainVideoInfoDao.insertOrReplace(mainVideoInfo);
            putMainVideoInfo(mainVideoInfoIndex, mainVideoInfo);
            return mainVideoInfo;
        }
    }

    /**
     * matches() tests the whole string, so the pattern is wrapped in .* to find one such character
     * anywhere in it.
     */
    public static boolean containsChinese(String str) {
        // 定义中文字符的正则表达式（包括中日韩文字）
        String regex = ".*[\u4E00-\u9FA5].*";
        return str.matches(regex);
    }

    /**
     * Parses a comma-framed string back into a set, dropping empty parts: ",4,9," gives {"4",
     * "9"}.
     */
    public static HashSet<String> getSourceIds(String sourceIds) {
        HashSet<String> set = new HashSet<>();
        if (!TextUtils.isEmpty(sourceIds)) {
            String[] split = sourceIds.split(",");
            for (String string : split) {
                if (!TextUtils.isEmpty(string)) {
                    set.add(string);
                }
            }
        }
        return set;
    }

    /**
     * Same parsing as getSourceIds, used for album tags.
     */
    public static HashSet<String> getAlbumIds(String sourceIds) {
        HashSet<String> set = new HashSet<>();
        if (!TextUtils.isEmpty(sourceIds)) {
            String[] split = sourceIds.split(",");
            for (String string : split) {
                if (!TextUtils.isEmpty(string)) {
                    set.add(string);
                }
            }
        }
        return set;
    }

    /**
     * Deletes the given rows in one transaction.
     */
    public static void deleteMainVideoInfo(List<MainVideoInfo> mainVideoInfos) {
        DaoSession daoSession = DatabaseManager.getSession();
        daoSession.getMainVideoInfoDao().deleteInTx(mainVideoInfos);
    }

    /**
     * Updates an existing row; null is ignored.
     */
    public static void updateMainVideoInfo(MainVideoInfo mainVideoInfo) {
        DaoSession daoSession = DatabaseManager.getSession();
        AbstractDao mainVideoInfoDao = daoSession.getMainVideoInfoDao();
        if (mainVideoInfo != null) {
            mainVideoInfoDao.update(mainVideoInfo);
        }
    }

    /**
     * Deletes the row with this primary key, if there is one.
     */
    public static void deleteMainVideoInfo(Long id) {
        DaoSession daoSession = DatabaseManager.getSession();
        AbstractDao mainVideoInfoDao = daoSession.getMainVideoInfoDao();
        MainVideoInfo mainVideoInfo = (MainVideoInfo) mainVideoInfoDao.load(id);
        if (mainVideoInfo != null) {
            mainVideoInfoDao.delete(mainVideoInfo);
            Log.i(TAG, "删除 MainVideoInfo: " + mainVideoInfo);
        }
    }

    /**
     * Deletes the row that matches this aggregation's id and type, if there is one.
     */
    public static void deleteMainVideoInfo(Aggregation aggregation) {
        MainVideoInfo mainVideoInfo = getMainVideoInfo(aggregation);
        if (mainVideoInfo != null) {
            DaoSession daoSession = DatabaseManager.getSession();
            daoSession.getMainVideoInfoDao().delete(mainVideoInfo);
            Log.i(TAG, "删除 MainVideoInfo: " + mainVideoInfo);
        }
    }

    /**
     * A row counts as in a collection when its collectionId is anything other than -1, the value
     * that the MERGE_DEVICE grouping resolves through parentId.
     */
    private boolean isInCollection(MainVideoInfo mainVideoInfo) {
        if (mainVideoInfo == null) return false;
        return mainVideoInfo.getCollectionId() != -1;
    }

    /**
     * Finds the row whose primary key is tempId, with the last match winning, and reports whether
     * it is in a collection. A null id or no match gives false.
     */
    private boolean hasCollectedMatch(Long tempId, List<MainVideoInfo> list) {
        MainVideoInfo temp = null;
        if (tempId != null) {
            for (int i = 0; i < list.size(); i++) {
                MainVideoInfo item = list.get(i);
                if (item.getId().equals(tempId)) {
                    temp = item;
                }
            }
        }
        return temp != null && isInCollection(temp);
    }

    /**
     * Same as hasCollectedMatch, but aggregationId is compared with each row's aggregation id.
     */
    private boolean hasCollectedAggregationMatch(Long aggregationId, List<MainVideoInfo> list) {
        // Compares with equals on the boxed id, so a row with a null aggregation id never matches.
        MainVideoInfo temp = null;
        if (aggregationId != null) {
            for (MainVideoInfo item : list) {
                if (aggregationId.equals(item.getAggregationId())) {
                    temp = item;
                }
            }
        }
        return temp != null && isInCollection(temp);
    }

    /**
     * Joins with commas and frames the result, so ["a", "b"] gives ",a,b,"; null or empty gives
     * "". The framing lets LIKE '%,x,%' match whole tokens only, so ",12," does not match ",112,".
     */
    public static String formatList(Collection<String> list) {
        return list == null || list.isEmpty() ? "" : "," + String.join(",", list) + ",";
    }

    /**
     * Returns the first four characters of a season's air date or a movie's release date, so
     * "2019-05-01" gives "2019". Returns null for other types and for missing dates or dates
     * shorter than four characters.
     */
    public static String getYear(Aggregation aggregation) {
        switch (aggregation.getType()) {
            case 4:
                SeasonInfo seasonInfo = aggregation.getAggregation();
                if (seasonInfo != null) {
                    String airDate = seasonInfo.getAirDate();
                    if (!TextUtils.isEmpty(airDate) && airDate.length() >= 4) {
                        return airDate.substring(0, 4);
                    }
                }
                break;
            case 1:
                MovieInfo movieInfo = aggregation.getAggregation();
                if (movieInfo != null) {
                    String releaseData = movieInfo.getReleaseDate();
                    if (!TextUtils.isEmpty(releaseData) && releaseData.length() >= 4) {
                        return releaseData.substring(0, 4);
                    }
                }
                break;
        }
        return null;
    }

    /**
     * Creates the shared instance lazily on the first call.
     */
    public static VideoInfoInsertTool getInstance() {
        if (instance == null) {
            instance = new VideoInfoInsertTool();
        }
        return instance;
    }

    /**
     * Callback for enqueueFetchData results, with a flag for whether another page may exist.
     */
    public interface DataResponseListener {
        void onDataResponse(List<MainVideoInfo> data, boolean hasNextPage);
    }

    private static List<String> newAlbum2VideoList() {
        return new ArrayList<>();
    }

    private static List<String> newAlbumVideoList() {
        return new ArrayList<>();
    }

    /**
     * Daemon, so the insert thread does not keep the process alive; the name identifies it in
     * thread dumps.
     */
    private static Thread newDaemonThread(Runnable runnable) {
        Thread thread = new Thread(runnable, "VideoInfoInsert");
        thread.setDaemon(true);
        return thread;
    }
}
