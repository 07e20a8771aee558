/*
 * Keeps the in-memory list of media sources in step with the device and the database, and builds
 * aggregation trees of videos for the views. Probes set each source's connect and exist flags, and
 * new USB volumes join as temporary sources. setSources publishes the list, drops the cached id
 * snapshot and notifies the views; a change then starts a background pass that flags
 * MAIN_VIDEO_INFO rows valid or invalid. Tree fetches walk AGGREGATION breadth-first from a root,
 * keep video leaves whose ids belong to a source, bind typed rows and link children to parents.
 */
package com.selnolia.poster.scrap.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.selnolia.poster.scrap.R;
import com.selnolia.poster.scrap.aggregation.Aggregation;
import com.selnolia.poster.scrap.aggregation.EpisodeInfo;
import com.selnolia.poster.scrap.aggregation.MainVideoInfo;
import com.selnolia.poster.scrap.aggregation.MovieCollection;
import com.selnolia.poster.scrap.aggregation.MovieInfo;
import com.selnolia.poster.scrap.aggregation.SeasonInfo;
import com.selnolia.poster.scrap.aggregation.SourceInfo;
import com.selnolia.poster.scrap.aggregation.TvShowInfo;
import com.selnolia.poster.scrap.aggregation.UserCollection;
import com.selnolia.poster.scrap.aggregation.VideoInfo;
import com.selnolia.poster.scrap.bean.IAggregation;
import com.selnolia.poster.scrap.db.AggregationDao;
import com.selnolia.poster.scrap.db.EpisodeInfoDao;
import com.selnolia.poster.scrap.db.MainVideoInfoDao;
import com.selnolia.poster.scrap.db.MovieCollectionDao;
import com.selnolia.poster.scrap.db.MovieInfoDao;
import com.selnolia.poster.scrap.db.SeasonInfoDao;
import com.selnolia.poster.scrap.db.SourceInfoDao;
import com.selnolia.poster.scrap.db.TvShowInfoDao;
import com.selnolia.poster.scrap.db.UserCollectionDao;
import com.selnolia.poster.scrap.db.VideoInfoDao;
import com.selnolia.poster.scrap.mvp.present.DataMvpPresenter;
import com.selnolia.poster.scrap.mvp.view.Views;
import com.selnolia.poster.scrap.theater.HomeTheater;
import com.selnolia.poster.scrap.theater.Theater;
import com.selnolia.poster.scrap.tool.ConnectionTool;
import com.selnolia.poster.scrap.tool.DichotomyFinder;
import com.selnolia.poster.scrap.tool.Function;
import com.selnolia.poster.scrap.tool.Function1;
import com.selnolia.poster.scrap.tool.ScrapTool;
import com.selnolia.poster.scrap.tool.ValidVideoIdsCacheInvalidator;

import app.database.DaoSession;
import app.database.DatabaseManager;

import app.douban.parse.StringUtil;

import app.videoinfo.VideoInfoInsertTool;

import devices.DeviceModel;

import java.util.AbstractSet;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.greendao.AbstractDao;

import org.garrotec.mvp.async.Async;

import selnolia.device.ZDevice;

public class DataPresenter extends DataMvpPresenter {
    private static final long SOURCE_OBSERVER_STOP_TIMEOUT_MS = 10_000L;
    /**
     * Held for the whole of checkVideoInvalid, so validity passes started from several threads run
     * one after another instead of interleaving their batch updates.
     */
    private final Object LOCK = new Object();
    /**
     * Guards the sources reference together with the cached valid-id array and its generation
     * counters; the methods that read or replace the list while probing take it.
     */
    private final Object SOURCE_LOCK = new Object();
    /**
     * Monitor for sourceSynchronizing, isTbVideoInfoDataChecking, isTbVideoInfoDataCheckPending
     * and sourceMutationCount; the methods that clear or lower them call notifyAll on it so
     * blocked waiters recheck.
     */
    final Object SOURCE_MUTATION_LOCK = new Object();
    private final Context context;
    /**
     * Sorted, duplicate-free ids of videos in the selected sources. It is current only while
     * cachedValidVideoIdsGeneration equals validVideoIdsCacheGeneration and the display flag still
     * matches; it is null after an invalidation.
     */
    private long[] cachedValidVideoIdsArray;
    final Theater theater;
    /**
     * Replaced as a whole through setSources by addSource, removeSource and updateStorage rather
     * than edited in place, so a caller holding the old list reference keeps a stable list.
     */
    private ArrayList<SourceInfo> sources = new ArrayList<>(0);
    /**
     * Wall-clock milliseconds of the latest source notification; -1 until one has been sent.
     */
    private long sourceUpdateTime = -1;
    /**
     * False from init until the next checkVideoInvalid finishes; that pass then fires
     * onInitComplete instead of updateAggregations.
     */
    private boolean initComplete = false;
    boolean isTbVideoInfoDataChecking = false;
    boolean isTbVideoInfoDataCheckPending = false;
    boolean sourceSynchronizing = false;
    /**
     * Number of open mutations admitted by beginSourceMutation or awaitSourceMutation;
     * endSourceMutation lowers it, never below zero.
     */
    int sourceMutationCount = 0;
    /**
     * Bumped on each invalidation; comparing it with cachedValidVideoIdsGeneration tells
     * buildValidVideoIdsForFetch whether the cached array is current.
     */
    private long validVideoIdsCacheGeneration = 0L;
    private long cachedValidVideoIdsGeneration = -1L;
    private volatile boolean cachedValidVideoDisplayUnconnected;
    private AtomicInteger processedCount = new AtomicInteger(0);
    private final Comparator<Aggregation> AGGREGATION_COMPARATOR = (v1, v2) -> (int) (v1.getId() - v2.getId());

    public DataPresenter(Context context, Theater theater) {
        this.context = context;
        this.theater = theater;
        // Lets code elsewhere mark the cached id array stale through ValidVideoIdsCacheInvalidator
        // without holding a reference to this presenter.
        ValidVideoIdsCacheInvalidator.setListener(this::invalidateValidVideoIdsCache);
    }

    /**
     * Only asks the views to reload their aggregations; nothing is recomputed here.
     */
    private void arrangeAggregation() {
        postViews().updateAggregations();
    }

    /**
     * Builds the full aggregation tree for the given videos bottom-up. Every stored row is copied;
     * video rows bound to a matching VideoInfo form the first layer, and all other rows become
     * candidate parents. Each pass adds the layer to the result, attaches every node to its parent
     * found among the candidates, and uses the set of those parents as the next layer until a pass
     * finds none. Video rows without a matching VideoInfo are dropped, so branches with no
     * surviving video never enter the result.
     */
    private ArrayList<Aggregation> arrangeAggregations(Context context, ArrayList<VideoInfo> videoInfos) {
        List<Aggregation> aggregations = DatabaseManager.getSession().getAggregationDao().loadAll();
        Collection<Aggregation> lastAggregations = new ArrayList<>();
        List<Aggregation> allAggregations = new ArrayList<>();
        for (Aggregation aggregation : aggregations) {
            // Works on copies, so attaching children and data never alters the DAO's cached
            // entities.
            Aggregation aggregationCopy = new Aggregation(aggregation);
            if (aggregationCopy.getType() == Aggregation.TYPE_VIDEO) {
                VideoInfo video = DichotomyFinder.find(videoInfos, aggregationCopy, DichotomyFinder.VIDEO_COMPARATOR);
                if (video != null) {
                    aggregationCopy.setAggregation(video);
                    lastAggregations.add(aggregationCopy);
                }
            } else {
                allAggregations.add(aggregationCopy);
            }
        }
        ArrayList<Aggregation> destAggs = new ArrayList<>();
        while (true) {
            // A HashSet, so a parent reached from several children of one layer is climbed only
            // once.
            Set<Aggregation> newAggregations = new HashSet<>();
            for (Aggregation aggregation : lastAggregations) {
                destAggs.add(aggregation);
                if (aggregation.hasParent()) {
                    Aggregation parent = DichotomyFinder.find(allAggregations, aggregation.getParentCollection(), DichotomyFinder.AGGREGATION_COMPARATOR);
                    if (parent != null) {
                        parent.addAggregation(aggregation);
                        newAggregations.add(parent);
                    } else {
                        Log.w("DataPresenter", String.format(Locale.getDefault(), "arrangeAggregations: Parent not find! id=%d,parentId=%d", aggregation.getId(), aggregation.getParentId()));
                    }
                }
            }
            if (newAggregations.size() <= 0) {
                break;
            }
            lastAggregations = newAggregations;
        }
        // Binds the typed rows to the non-video nodes collected along the way.
        setupAggregation(context, destAggs);
        return destAggs;
    }

    /**
     * Splits the ids into chunks of at most 900 so each IN clause stays below SQLite's default cap
     * on bound parameters. For example, 2,000 ids run as queries of 900, 900 and 200, and the
     * partial maps are merged. Null or empty input returns an immutable empty map.
     */
    private Map<Long, IAggregation> batchQueryFromDB(int type, List<Long> ids) {
        if (ids == null || ids.isEmpty()) return Collections.emptyMap();
        Map<Long, IAggregation> resultMap = new HashMap<>();
        final int MAX_SQL_PARAMS = 900;
        for (int i = 0; i < ids.size(); i += MAX_SQL_PARAMS) {
            int end = Math.min(i + MAX_SQL_PARAMS, ids.size());
            List<Long> batch = ids.subList(i, end);
            Map<Long, IAggregation> partResult = executeBatchQuery(type, batch);
            resultMap.putAll(partResult);
        }
        return resultMap;
    }

    /**
     * Union of every source's video ids, whatever the source's connect, exist or forbidden state,
     * read under SOURCE_LOCK; source synchronization uses it so that every known video counts.
     */
    private Set<Long> buildAllSourceVideoIdsForFetch() {
        Set<Long> ids = new HashSet<>();
        synchronized (SOURCE_LOCK) {
            for (SourceInfo source : getSources()) {
                ArrayList<Long> sourceVideoIds = source.getVideoIds();
                if (sourceVideoIds != null) {
                    ids.addAll(sourceVideoIds);
                }
            }
        }
        return ids;
    }

    /**
     * Returns a lookup set of the ids a tree fetch may show. These are the ids of all sources or
     * of existing ones only, per the display-unconnected setting, plus the ids held by the
     * scraper's current record. The source part is cached as a sorted, deduplicated long array and
     * rebuilt only when the generation or the setting has changed. The record part lies outside
     * the cache and is copied fresh on each call.
     */
    private Set<Long> buildValidVideoIdsForFetch() {
        final boolean displayUnconnected = theater.getConfig().isDisplayPosterUnconnectedDevices();
        final long[] sourceIdsSnapshot;
        synchronized (SOURCE_LOCK) {
            if (cachedValidVideoIdsArray != null
                    && cachedValidVideoIdsGeneration == validVideoIdsCacheGeneration
                    && cachedValidVideoDisplayUnconnected == displayUnconnected) {
                sourceIdsSnapshot = cachedValidVideoIdsArray;
            } else {
                // Rebuild: the per-source lists are gathered first so the array can be sized once,
                // then flattened, sorted and compacted.
                List<SourceInfo> sources;
                if (displayUnconnected) {
                    sources = getSources();
                } else {
                    sources = getExistSources();
                }
                List<List<Long>> sourceIdLists = new ArrayList<>(sources.size());
                int idCount = 0;
                for (SourceInfo source : sources) {
                    List<Long> ids = source.getVideoIds();
                    if (ids != null) {
                        sourceIdLists.add(ids);
                        idCount += ids.size();
                    }
                }
                long[] ids = new long[idCount];
                int pos = 0;
                for (List<Long> list : sourceIdLists) {
                    for (Long id : list) {
                        if (id != null) {
                            ids[pos++] = id;
                        }
                    }
                }
                // Compaction in place after sorting: [5, 3, 5, 1] sorts to [1, 3, 5, 5], the loop
                // keeps 1, 3 and 5, end becomes 3, and copyOf trims the array to three ids.
                Arrays.sort(ids);
                int end = 0;
                if (idCount > 0) {
                    end = 1;
                    for (int i = 1; i < idCount; i++) {
                        if (ids[i] != ids[i - 1]) {
                            ids[end++] = ids[i];
                        }
                    }
                }
                cachedValidVideoIdsArray = Arrays.copyOf(ids, end);
                cachedValidVideoIdsGeneration = validVideoIdsCacheGeneration;
                cachedValidVideoDisplayUnconnected = displayUnconnected;
                sourceIdsSnapshot = cachedValidVideoIdsArray;
            }
        }
        // The scraper record is read outside SOURCE_LOCK. Any exception while reading it is
        // printed, and the set then falls back to the source ids alone.
        long[] tempIdsSnapshot = null;
        try {
            ArrayList<Long> tempIds;
            if (HomeTheater.getTheater() != null
                    && HomeTheater.getTheater().getScraper() != null
                    && HomeTheater.getTheater().getScraper().getRecord() != null) {
                tempIds = HomeTheater.getTheater().getScraper().getRecord().getVideoIds();
            } else {
                tempIds = null;
            }
            if (tempIds != null && !tempIds.isEmpty()) {
                int size = tempIds.size();
                long[] ids = new long[size];
                int pos = 0;
                for (int i = 0; i < tempIds.size(); i++) {
                    Long id = tempIds.get(i);
                    if (id != null) {
                        ids[pos++] = id;
                    }
                }
                // Null entries were skipped, so the unused tail is trimmed before sorting;
                // otherwise leftover zeros would sit in the search array.
                if (pos < size) {
                    ids = Arrays.copyOf(ids, pos);
                }
                Arrays.sort(ids);
                tempIdsSnapshot = ids;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        final long[] sourceIds = sourceIdsSnapshot;
        final long[] tempIds = tempIdsSnapshot;
        // Lookup-only view over the sorted id snapshots; iteration and size are not supported.
        return new AbstractSet<Long>() {
            @Override
            public boolean contains(Object o) {
                // Non-Long arguments are rejected. A Long matches if binary search finds it in
                // either sorted snapshot.
                if (!(o instanceof Long)) return false;
                long id = (long) o;
                if (sourceIds.length > 0 && Arrays.binarySearch(sourceIds, id) >= 0) {
                    return true;
                }
                return tempIds != null && Arrays.binarySearch(tempIds, id) >= 0;
            }

            @Override
            public Iterator<Long> iterator() {
                throw new UnsupportedOperationException("代理 Set 不支持遍历");
            }

            @Override
            public int size() {
                throw new UnsupportedOperationException("代理 Set 不支持获取精确 size");
            }

            // Supported, unlike size, because loadAggregationTreeBatch calls isEmpty to choose
            // between showing every leaf and filtering them.
            @Override
            public boolean isEmpty() {
                return sourceIds.length == 0 && (tempIds == null || tempIds.length == 0);
            }
        };
    }

    /**
     * Re-probes only smb and nfs sources that are not forbidden, and reports whether any connect
     * or exist flag changed. With no network (state 0 or less) both flags become false, while a
     * pending check leaves the source untouched. When the share itself cannot be reached, the host
     * is probed on port 80 to tell a missing share from a missing host; the answer is cached per
     * host for this call, so several shares on one host cost a single probe.
     */
    private boolean checkNetConnection(Context context, List<SourceInfo> sources) {
        Map<String, Boolean> cache = new HashMap<>();
        int status = ScrapTool.getNetState(context);
        boolean isHaveChange = false;
        for (SourceInfo source : sources) {
            if (source.isForbidden()) continue;
            boolean isConnect = false, isExist = false;
            String src = source.getUrl();
            if (!src.startsWith("smb") && !src.startsWith("nfs")) continue;
            if (status > 0) {
                ConnectionTool.NetworkCheckResult checkResult = ConnectionTool.checkNetworkSource(context, source, 500);
                if (checkResult.isPending()) {
                    continue;
                }
                if (checkResult.isExist()) {
                    isConnect = isExist = true;
                } else {
                    String ip = src.substring(6);
                    int index = ip.indexOf('/');
                    if (index != -1) {
                        ip = ip.substring(0, index);
                    }
                    Boolean b = cache.get(ip);
                    if (b == null) {
                        b = ConnectionTool.isConnect(ip, 80);
                        cache.put(ip, b);
                    }
                    isConnect = b;
                }
            }
            // XOR compares the old and new flags, so the setter runs and the change is recorded
            // only when the value really differs.
            if (source.isConnect() ^ isConnect) {
                source.setConnect(isConnect);
                isHaveChange = true;
            }
            if (source.isExist() ^ isExist) {
                source.setExist(isExist);
                isHaveChange = true;
            }
            // A source that is not both connected and existing has its running scan cancelled at
            // once.
            if (!isConnect || !isExist) {
                theater.getScraper().cancelScanImmediately(source);
            }
        }
        return isHaveChange;
    }

    // Returns 2 when the last connection change was on a USB source, 1 for other changes, 0 for none.
    private int checkSourceConnection(Context context, List<SourceInfo> sources, ArrayList<ZDevice> devices) {
        Map<String, Boolean> cache = new HashMap<>();
        int status = ScrapTool.getNetState(context);
        boolean isHaveChange = false;
        boolean isHaveStorageHaveChange = false;
        for (SourceInfo source : sources) {
            if (source.isForbidden()) continue;
            boolean isConnect = false, isExist = false;
            String path = source.getUrl();
            // Network shares follow the same rules as in checkNetConnection; every other source is
            // checked against the local file system.
            boolean isNetwork = path.startsWith("smb") || path.startsWith("nfs");
            if (isNetwork) {
                if (status > 0) {
                    ConnectionTool.NetworkCheckResult checkResult = ConnectionTool.checkNetworkSource(context, source, 500);
                    if (checkResult.isPending()) {
                        continue;
                    }
                    if (checkResult.isExist()) {
                        isConnect = isExist = true;
                    } else {
                        String ip = path.substring(6);
                        int index = ip.indexOf('/');
                        if (index != -1) {
                            ip = ip.substring(0, index);
                        }
                        Boolean b = cache.get(ip);
                        if (b == null) {
                            b = ConnectionTool.isConnect(ip, 80);
                            cache.put(ip, b);
                        }
                        isConnect = b;
                    }
                }
            } else {
                // A local source starts as connected only if its path exists.
                isExist = isConnect = ConnectionTool.isExist(context, source, 500);
                if (!isConnect) {
                    if (path.startsWith("usb")) {
                        String uuid = path.substring(6);
                        int index = uuid.indexOf('?');
                        if (index != -1) {
                            uuid = uuid.substring(0, index);
                        }
                        index = uuid.indexOf('/');
                        if (index != -1) {
                            uuid = uuid.substring(0, index);
                        }
                        if (devices == null) {
                            devices = DeviceModel.getModel(context).getDeviceList(2, true);
                        }
                        for (ZDevice device : devices) {
                            if (device.getBlock() == null) continue;
                            if (uuid.equals(device.getBlock().getUuid())) {
                                isConnect = true;
                                break;
                            }
                        }
                    } else {
                        // A missing non-USB local path stays connected but not existing, which
                        // still cancels its scan below.
                        isConnect = true;
                    }
                }
            }
            if (source.isConnect() ^ isConnect) {
                source.setConnect(isConnect);
                isHaveChange = true;
                isHaveStorageHaveChange = source.isUsb();
            }
            if (source.isExist() ^ isExist) {
                source.setExist(isExist);
                isHaveChange = true;
            }
            if (!isConnect || !isExist) {
                theater.getScraper().cancelScanImmediately(source);
            }
        }
        return isHaveStorageHaveChange ? 2 : (isHaveChange ? 1 : 0);
    }

    /**
     * The same probe as checkSourceConnection, restricted to USB sources and using the caller's
     * device list; network shares and other local sources are left alone. Because only USB sources
     * are visited, any connect change returns 2, an exist-only change returns 1, and no change
     * returns 0.
     */
    private int checkStorage(Context context, List<SourceInfo> sources, ArrayList<ZDevice> devices) {
        boolean isHaveChange = false, isHaveStorageHaveChange = false;
        for (SourceInfo source : sources) {
            if (source.isForbidden() || !source.isUsb()) {
                continue;
            }
            boolean isConnect, isExist;
            isConnect = isExist = ConnectionTool.isExist(context, source, 500);
            if (!isExist) {
                String uuid = source.getUrl().substring(6);
                int index = uuid.indexOf('?');
                if (index != -1) {
                    uuid = uuid.substring(0, index);
                }
                index = uuid.indexOf('/');
                if (index != -1) {
                    uuid = uuid.substring(0, index);
                }
                isConnect = false;
                for (ZDevice device : devices) {
                    if (device.getBlock() == null) continue;
                    if (uuid.equals(device.getBlock().getUuid())) {
                        isConnect = true;
                        break;
                    }
                }
            }
            if (source.isConnect() ^ isConnect) {
                source.setConnect(isConnect);
                isHaveChange = true;
                isHaveStorageHaveChange = source.isUsb();
            }
            if (source.isExist() ^ isExist) {
                source.setExist(isExist);
                isHaveChange = true;
            }
            if (!isConnect || !isExist) {
                theater.getScraper().cancelScanImmediately(source);
            }
        }
        return isHaveStorageHaveChange ? 2 : (isHaveChange ? 1 : 0);
    }

    /**
     * Recomputes the IsInvalid flag of every MAIN_VIDEO_INFO row. A row is valid when any id in
     * its comma-separated VideoIds is in the valid set: ids of shown sources (all sources or
     * existing ones, per settings) that still have a VIDEO_INFO row, plus the ids held by the
     * scraper record. Everything runs under LOCK. The views are then told, with onInitComplete the
     * first time and updateAggregations after that, and the callback is invoked with true.
     */
    final void checkVideoInvalid(Function<Boolean> function) {
        synchronized (LOCK) {
            Log.i("zxs", "DataPresenter - checkVideoInvalid: start");
            Set<Long> validIds = getVideoIdsBySources(theater.getConfig().isDisplayPosterUnconnectedDevices() ? getSources() : getExistSources());
            if (HomeTheater.getTheater() != null
                    && HomeTheater.getTheater().getScraper() != null
                    && HomeTheater.getTheater().getScraper().getRecord() != null) {
                ArrayList<Long> tempIds = HomeTheater.getTheater().getScraper().getRecord().getVideoIds();
                if (tempIds != null) {
                    validIds.addAll(tempIds);
                }
            }
            MainVideoInfoDao dao = DatabaseManager.getSession().getMainVideoInfoDao();
            // With no valid ids every row must be invalid, so one UPDATE does it without reading
            // any row; detachAll drops the cached entities so later reads do not return the old
            // flag.
            if (validIds.isEmpty()) {
                long startTime = System.currentTimeMillis();
                String sql = "UPDATE MAIN_VIDEO_INFO SET " + MainVideoInfoDao.Properties.IsInvalid.columnName + " = 1 " +
                        "WHERE " + MainVideoInfoDao.Properties.IsInvalid.columnName + " = 0";
                dao.getDatabase().execSQL(sql);
                dao.detachAll();
                long endTime = System.currentTimeMillis();
                long costTime = endTime - startTime;
                Log.i("zxs", "Fast Track Clear All: " + costTime + "ms");
                if (!initComplete) {
                    initComplete = true;
                    postViews().onInitComplete();
                } else {
                    postViews().updateAggregations();
                }
                if (function != null) {
                    function.invoke(true);
                }
                return;
            }

            final int BATCH_SIZE = 500;
            List<Long> batchIds = new ArrayList<>();

            Set<Long> normalizedValidIds = new HashSet<>(validIds);

            // Only three columns are read and parsed by hand, so no entity object is built for
            // each row of the table.
            String sql = "SELECT " + MainVideoInfoDao.Properties.Id.columnName + ", " +
                    MainVideoInfoDao.Properties.VideoIds.columnName + ", " +
                    MainVideoInfoDao.Properties.IsInvalid.columnName +
                    " FROM MAIN_VIDEO_INFO";

            Cursor cursor = dao.getDatabase().rawQuery(sql, null);

            try {
                if (cursor.moveToFirst()) {
                    int idIndex = cursor.getColumnIndex(MainVideoInfoDao.Properties.Id.columnName);
                    int videoIdsIndex = cursor.getColumnIndex(MainVideoInfoDao.Properties.VideoIds.columnName);
                    int isInvalidIndex = cursor.getColumnIndex(MainVideoInfoDao.Properties.IsInvalid.columnName);

                    do {
                        long id = cursor.getLong(idIndex);
                        boolean currentInvalid = cursor.getInt(isInvalidIndex) == 1;
                        String videoIdsStr = cursor.getString(videoIdsIndex);
                        boolean shouldBeValid = false;
                        if (!StringUtil.isEmpty(videoIdsStr)) {
                            int len = videoIdsStr.length();
                            int start = 0;
                            // Splits VideoIds on commas without allocating an array. For 12,,40
                            // the tokens are 12 and 40; the empty token between the commas is
                            // skipped, and a token that fails to parse is ignored. The first id
                            // found in the valid set ends the scan.
                            while (start < len) {
                                int end = videoIdsStr.indexOf(',', start);
                                if (end == -1) end = len;
                                if (end > start) {
                                    try {
                                        long vid = Long.parseLong(videoIdsStr.substring(start, end));
                                        if (normalizedValidIds.contains(vid)) {
                                            shouldBeValid = true;
                                            break;
                                        }
                                    } catch (Exception ignored) {
                                    }
                                }
                                start = end + 1;
                            }
                        }
                        boolean shouldBeInvalid = !shouldBeValid;

                        // Only rows whose stored flag differs from the computed one are queued, so
                        // performBatchUpdate can toggle them into the computed state. Batches of
                        // 500 are flushed while the cursor is still open.
                        if (currentInvalid != shouldBeInvalid) {
                            batchIds.add(id);

                            if (batchIds.size() >= BATCH_SIZE) {
                                performBatchUpdate(dao, batchIds);
                                batchIds.clear();
                            }
                        }
                    } while (cursor.moveToNext());
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

            // Flushes the last, partial batch.
            if (!batchIds.isEmpty()) {
                performBatchUpdate(dao, batchIds);
            }

            if (!initComplete) {
                initComplete = true;
                postViews().onInitComplete();
            } else {
                postViews().updateAggregations();
            }

            if (function != null) {
                function.invoke(true);
            }
            Log.i("zxs", "DataPresenter - checkVideoInvalid: done");
        }
    }

    /**
     * Routes one chunk of ids to the query for its aggregation type. An unknown type yields an
     * empty map, so nodes of that type get no data.
     */
    private Map<Long, IAggregation> executeBatchQuery(int type, List<Long> ids) {
        switch (type) {
            case Aggregation.TYPE_VIDEO:
                return queryVideoInfo(ids);
            case Aggregation.TYPE_MOVIE:
                return queryMovies(ids);
            case Aggregation.TYPE_MOVIE_COLLECTION:
                return queryMovieCollections(ids);
            case Aggregation.TYPE_TV_SHOW:
                return queryTvShow(ids);
            case Aggregation.TYPE_TV_SEASON:
                return queryTvSeason(ids);
            case Aggregation.TYPE_TV_EPISODE:
                return queryTvEpisode(ids);
            case Aggregation.TYPE_COLLECTION:
                return queryUserCollections(ids);
            default:
                return Collections.emptyMap();
        }
    }

    /**
     * Returns a format template in whole minutes, with %s left for the unit text. For example,
     * 90,000 ms is 90 s, so 1 minute, which gives 1%s; anything under 60,000 ms gives <1%s.
     * Seconds are truncated, not rounded.
     */
    final String formatMillisToTimeStr(long millis) {
        long totalSeconds = millis / 1000;
        long minutes = totalSeconds / 60;
        long seconds = totalSeconds % 60;
        if ((int) minutes == 0) {
            return "<1%s";
        } else {
            return (int) minutes + "%s";
        }
    }

    private List<SourceInfo> getNewDeviceSources(List<ZDevice> devices, List<SourceInfo> sources) {
        List<SourceInfo> newList = new ArrayList<>();
        for (ZDevice device : devices) {
            if (device.getBlock() == null) continue;
            String uuid = device.getBlock().getUuid();
            if (uuid == null) continue;
            boolean isFind = false;
            String usbDirPrefix = "usb://" + uuid;
            for (SourceInfo source : sources) {
                String path = source.getUrl();
                if (path.startsWith(usbDirPrefix)) {
                    int prefixLen = usbDirPrefix.length();
                    if (path.length() == prefixLen || path.charAt(prefixLen) == '?') {
                        isFind = true;
                        break;
                    }
                }
            }

            if (!isFind) {
                String label = device.getBlock().getLabel();
                if (label == null) label = "";
                String sourcePath = String.format("usb://%s?label=%s", uuid, label);
                SourceInfo sourceInfo = new SourceInfo(sourcePath);
                // Gets a temporary id rather than a database one, and starts connected and
                // existing because the device was just listed.
                sourceInfo.setId(SourceInfo.generateTempId());
                sourceInfo.setName(label);
                sourceInfo.setConnect(true);
                sourceInfo.setExist(true);
                newList.add(sourceInfo);
            }
        }
        return newList;
    }

    /**
     * Loads the stored sources, probes them against the current USB device list, appends sources
     * for USB volumes not yet covered, and publishes the result. The whole step holds SOURCE_LOCK,
     * so no other source read or probe sees a half-built list. checkTbVideoInfoData then either
     * starts the data migration or runs the validity pass and the optional auto-scan.
     */
    private void initSources() {
        synchronized (SOURCE_LOCK) {
            List<SourceInfo> sourceList = DatabaseManager.getSession().getSourceInfoDao().loadAll();
            ArrayList<ZDevice> usbDevices = DeviceModel.getModel(context).getDeviceList(2, true);
            checkSourceConnection(context, sourceList, usbDevices);
            List<SourceInfo> newUsbSources = getNewDeviceSources(usbDevices, sourceList);
            ArrayList<SourceInfo> allSources = new ArrayList<>(sourceList.size() + newUsbSources.size());
            allSources.addAll(sourceList);
            allSources.addAll(newUsbSources);
            setSources(allSources);
            checkTbVideoInfoData(allSources, true);
        }
    }

    /**
     * Counts how many of the source's videos are in state 2 or 3, querying in chunks of 500 ids so
     * each IN clause stays small, then writes the count into SOURCE_INFO with a raw UPDATE. The
     * caller runs it through callInTx and updates its in-memory SourceInfo objects itself.
     */
    private static Integer updateSourceMatchedCount(ArrayList finalVideoIds, VideoInfoDao videoDao, DaoSession session, SourceInfo source) throws Exception {
        int matchedCount = 0;
        final int BATCH_SIZE = 500;
        for (int i = 0; i < finalVideoIds.size(); i += BATCH_SIZE) {
            int end = Math.min(i + BATCH_SIZE, finalVideoIds.size());
            List<Long> batch = finalVideoIds.subList(i, end);
            matchedCount += videoDao.queryBuilder().where(VideoInfoDao.Properties.Id.in(batch), VideoInfoDao.Properties.State.in(2, 3)).count();
        }
        String sql = "UPDATE SOURCE_INFO" +
                " SET " + SourceInfoDao.Properties.MatchedCount.columnName + "=?" +
                " WHERE " + SourceInfoDao.Properties.Id.columnName + "=?";
        session.getDatabase().execSQL(sql, new Object[]{matchedCount, source.getId()});
        return matchedCount;
    }

    /**
     * Breadth-first walk from the root that fills resultTree with every reachable node and
     * videoLeaves with the video nodes kept. Collection nodes are always kept and enqueued. Video
     * nodes are leaves that are never enqueued, and they are kept only when showAll holds or when
     * their aggregation id is in leafNodesToShow. Each query round drains up to 900 parent ids.
     * visited stops a node reached twice, or through a cycle, from being queued again.
     */
    private void loadAggregationTreeBatch(Long rootCollectionId, AggregationDao aggregationDao, Map<Long, Aggregation> resultTree, Set<Long> leafNodesToShow, List<Aggregation> videoLeaves, boolean showBlackList) {
        // An empty id set means every video is shown, except during source synchronization, where
        // an empty set hides every video.
        boolean showAll = leafNodesToShow.isEmpty() && !showBlackList;
        Queue<Long> queue = new ArrayDeque<>(1024);
        Set<Long> visited = new HashSet<>(1024);
        queue.add(rootCollectionId);
        visited.add(rootCollectionId);
        // The root is loaded separately because the child query only finds rows whose parent or
        // collection is in the batch. A missing root leaves resultTree without it, which makes
        // fetchAggregation return null.
        Aggregation rootAggEntity = aggregationDao.load(rootCollectionId);
        if (rootAggEntity != null) {
            // Copied so later edits to the tree leave the DAO's cached root entity unchanged.
            Aggregation rootAgg = new Aggregation(rootAggEntity);
            resultTree.put(rootAggEntity.getId(), rootAgg);
            if (rootAggEntity.getType() == Aggregation.TYPE_VIDEO) {
                videoLeaves.add(rootAgg);
            }
        }
        final int BATCH_SIZE = 900;
        while (!queue.isEmpty()) {
            List<Long> currentBatch = new ArrayList<>(BATCH_SIZE);
            while (!queue.isEmpty() && currentBatch.size() < BATCH_SIZE) {
                currentBatch.add(queue.poll());
            }
            if (currentBatch.isEmpty()) continue;
            List<Aggregation> children = safeQueryChildren(aggregationDao, currentBatch);
            for (int i = 0; i < children.size(); i++) {
                Aggregation child = children.get(i);
                long childId = child.getId();
                if (!resultTree.containsKey(childId) && !visited.contains(childId)) {
                    if (child.getType() != Aggregation.TYPE_VIDEO) {
                        visited.add(childId);
                        queue.add(childId);
                        resultTree.put(childId, child);
                    } else {
                        boolean isLeafNodeToShow = showAll || leafNodesToShow.contains(child.getAggregationId());
                        if (isLeafNodeToShow) {
                            visited.add(childId);
                            resultTree.put(childId, child);
                            videoLeaves.add(child);
                        }
                    }
                }
            }
        }
    }

    /**
     * Stamps the update time and asks the views to refresh source status only, a lighter notice
     * than notifySourceDataChanged.
     */
    private void notifySourceStatusChanged() {
        sourceUpdateTime = System.currentTimeMillis();
        postViews().updateSources();
    }

    /**
     * Flips IsInvalid on the listed rows in one transaction. The result is the intended state only
     * because checkVideoInvalid passes exactly the rows whose flag must change.
     */
    private void performBatchUpdate(MainVideoInfoDao dao, List<Long> ids) {
        if (ids.isEmpty()) return;

        List<MainVideoInfo> entitiesToUpdate = dao.queryBuilder().where(MainVideoInfoDao.Properties.Id.in(ids)).list();
        for (MainVideoInfo entity : entitiesToUpdate) {
            entity.setIsInvalid(!entity.getIsInvalid());
        }
        dao.updateInTx(entitiesToUpdate);
    }

    /**
     * Every typed query below follows the same pattern: one IN query on the table's primary key,
     * with results keyed by id. Ids with no row are absent from the map.
     */
    private Map<Long, IAggregation> queryMovieCollections(List<Long> ids) {
        List<MovieCollection> list = DatabaseManager.getSession().getMovieCollectionDao().queryBuilder().where(MovieCollectionDao.Properties.Id.in(ids)).list();
        Map<Long, IAggregation> map = new HashMap<>();
        for (MovieCollection item : list) {
            map.put(item.getId(), item);
        }
        return map;
    }

    private Map<Long, IAggregation> queryMovies(List<Long> ids) {
        List<MovieInfo> list = DatabaseManager.getSession().getMovieInfoDao().queryBuilder().where(MovieInfoDao.Properties.Id.in(ids)).list();
        Map<Long, IAggregation> map = new HashMap<>();
        for (MovieInfo item : list) {
            map.put(item.getId(), item);
        }
        return map;
    }

    private Map<Long, IAggregation> queryTvEpisode(List<Long> ids) {
        List<EpisodeInfo> list = DatabaseManager.getSession().getEpisodeInfoDao().queryBuilder().where(EpisodeInfoDao.Properties.Id.in(ids)).list();
        Map<Long, IAggregation> map = new HashMap<>();
        for (EpisodeInfo item : list) {
            map.put(item.getId(), item);
        }
        return map;
    }

    private Map<Long, IAggregation> queryTvSeason(List<Long> ids) {
        List<SeasonInfo> list = DatabaseManager.getSession().getSeasonInfoDao().queryBuilder().where(SeasonInfoDao.Properties.Id.in(ids)).list();
        Map<Long, IAggregation> map = new HashMap<>();
        for (SeasonInfo item : list) {
            map.put(item.getId(), item);
        }
        return map;
    }

    private Map<Long, IAggregation> queryTvShow(List<Long> ids) {
        List<TvShowInfo> list = DatabaseManager.getSession().getTvShowInfoDao().queryBuilder().where(TvShowInfoDao.Properties.Id.in(ids)).list();
        Map<Long, IAggregation> map = new HashMap<>();
        for (TvShowInfo item : list) {
            map.put(item.getId(), item);
        }
        return map;
    }

    private Map<Long, IAggregation> queryUserCollections(List<Long> ids) {
        List<UserCollection> list = DatabaseManager.getSession().getUserCollectionDao().queryBuilder().where(UserCollectionDao.Properties.Id.in(ids)).list();
        Map<Long, IAggregation> map = new HashMap<>();
        for (UserCollection item : list) {
            map.put(item.getId(), item);
        }
        return map;
    }

    private Map<Long, IAggregation> queryVideoInfo(List<Long> ids) {
        List<VideoInfo> list = DatabaseManager.getSession().getVideoInfoDao().queryBuilder().where(VideoInfoDao.Properties.Id.in(ids)).list();
        Map<Long, IAggregation> map = new HashMap<>();
        for (VideoInfo item : list) {
            map.put(item.getId(), item);
        }
        return map;
    }

    /**
     * Removes, in place, temporary sources that are no longer connected, and reports whether any
     * were removed. The caller passes a copy, so the published list stays unchanged until
     * setSources.
     */
    private boolean removeInvalidTempSource(List<SourceInfo> sources) {
        boolean isRemove = false;
        Iterator<SourceInfo> iterator = sources.iterator();
        while (iterator.hasNext()) {
            SourceInfo source = iterator.next();
            if (source.isTemp() && !source.isConnect()) {
                iterator.remove();
                isRemove = true;
            }
        }
        return isRemove;
    }

    /**
     * Fetches the rows whose CollectionId or ParentId is among the given ids and detaches each
     * from the DAO identity scope so the tree can modify them freely. The two lists are merged by
     * id, so a row matching both appears once. The result follows HashMap order, not table order.
     */
    private List<Aggregation> safeQueryChildren(AggregationDao aggregationDao, List<Long> parentIds) {
        Map<Long, Aggregation> map = new HashMap<>(parentIds.size() * 2);
        List<Aggregation> collections = aggregationDao.queryBuilder()
                .where(AggregationDao.Properties.CollectionId.in(parentIds))
                .list();

        List<Aggregation> parents = aggregationDao.queryBuilder()
                .where(AggregationDao.Properties.ParentId.in(parentIds))
                .list();

        for (int i = 0; i < collections.size(); i++) {
            Aggregation agg = collections.get(i);
            aggregationDao.detach(agg);
            map.put(agg.getId(), agg);
        }

        for (int i = 0; i < parents.size(); i++) {
            Aggregation agg = parents.get(i);
            aggregationDao.detach(agg);
            map.put(agg.getId(), agg);
        }

        return new ArrayList<>(map.values());
    }

    /**
     * Sorts the nodes into one bucket per type and hands each bucket, together with every row of
     * its table, to DichotomyFinder. Video nodes fall through the switch untouched because they
     * already carry their VideoInfo. A collection node with aggregation id -1 gets a synthetic
     * UserCollection named from the others string resource instead of a table row.
     */
    private void setupAggregation(Context context, List<Aggregation> aggregations) {
        ArrayList<Aggregation> movies = new ArrayList<>();
        ArrayList<Aggregation> movieCollections = new ArrayList<>();
        ArrayList<Aggregation> tvs = new ArrayList<>();
        ArrayList<Aggregation> seasons = new ArrayList<>();
        ArrayList<Aggregation> episodes = new ArrayList<>();
        ArrayList<Aggregation> userCollections = new ArrayList<>();
        for (Aggregation aggregaton : aggregations) {
            switch (aggregaton.getType()) {
                case Aggregation.TYPE_MOVIE: {
                    movies.add(aggregaton);
                    break;
                }
                case Aggregation.TYPE_MOVIE_COLLECTION: {
                    movieCollections.add(aggregaton);
                    break;
                }
                case Aggregation.TYPE_TV_SHOW: {
                    tvs.add(aggregaton);
                    break;
                }
                case Aggregation.TYPE_TV_SEASON: {
                    seasons.add(aggregaton);
                    break;
                }
                case Aggregation.TYPE_TV_EPISODE: {
                    episodes.add(aggregaton);
                    break;
                }
                case Aggregation.TYPE_COLLECTION: {
                    if (aggregaton.getAggregationId() == -1) {
                        UserCollection userCollectionItem = new UserCollection();
                        userCollectionItem.setName(context.getString(R.string.others));
                        aggregaton.setAggregation(userCollectionItem);
                    } else {
                        userCollections.add(aggregaton);
                    }
                    break;
                }
            }
        }
        DaoSession session = DatabaseManager.getSession();
        List<MovieInfo> movieInfo = session.getMovieInfoDao().loadAll();
        DichotomyFinder.find(movies, movieInfo, DichotomyFinder.MOVIE_COMPARATOR);
        List<MovieCollection> movieCollectionList = session.getMovieCollectionDao().loadAll();
        DichotomyFinder.find(movieCollections, movieCollectionList, DichotomyFinder.MOVIE_COLLECTION_COMPARATOR);
        List<TvShowInfo> tvShowInfo = session.getTvShowInfoDao().loadAll();
        DichotomyFinder.find(tvs, tvShowInfo, DichotomyFinder.TV_COMPARATOR);
        List<SeasonInfo> seasonInfos = session.getSeasonInfoDao().loadAll();
        DichotomyFinder.find(seasons, seasonInfos, DichotomyFinder.SEASON_COMPARATOR);
        List<EpisodeInfo> episodeInfos = session.getEpisodeInfoDao().loadAll();
        DichotomyFinder.find(episodes, episodeInfos, DichotomyFinder.EPISODE_COMPARATOR);
        List<UserCollection> userCollectionList = session.getUserCollectionDao().loadAll();
        DichotomyFinder.find(userCollections, userCollectionList, DichotomyFinder.USER_COLLECTION_COMPARATOR);
    }

    /**
     * Copy-on-write: builds a new list with the source appended and publishes it, which also
     * invalidates the id cache and notifies the views. Duplicates are not checked.
     */
    public void addSource(SourceInfo source) {
        synchronized (SOURCE_LOCK) {
            ArrayList<SourceInfo> sources = new ArrayList<>(getSources());
            sources.add(source);
            setSources(sources);
        }
    }

    /**
     * Blocking entry to a source mutation: waits until no synchronization, migration check or
     * other mutation is running, then counts this one in. Unlike beginSourceMutation, it does not
     * wait for a migration that is only pending. If the wait is interrupted, it restores the
     * interrupt flag and returns false without counting. Every true result must be matched by
     * endSourceMutation, or the migration thread and other waiters stay blocked.
     */
    public boolean awaitSourceMutation() {
        synchronized (SOURCE_MUTATION_LOCK) {
            while (sourceSynchronizing || isTbVideoInfoDataChecking || sourceMutationCount > 0) {
                try {
                    SOURCE_MUTATION_LOCK.wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return false;
                }
            }
            sourceMutationCount++;
            return true;
        }
    }

    /**
     * Non-blocking variant: refuses at once if anything is running or a migration is pending, and
     * otherwise counts the mutation in. A true result must be paired with endSourceMutation.
     */
    public boolean beginSourceMutation() {
        synchronized (SOURCE_MUTATION_LOCK) {
            if (sourceSynchronizing || isTbVideoInfoDataChecking || isTbVideoInfoDataCheckPending || sourceMutationCount > 0) {
                return false;
            }
            sourceMutationCount++;
            return true;
        }
    }

    /**
     * Claims source synchronization only when nothing else is running or pending. Because the flag
     * is a boolean, only one synchronization can be active at a time. It is released with
     * endSourceSynchronization.
     */
    public boolean beginSourceSynchronization() {
        synchronized (SOURCE_MUTATION_LOCK) {
            if (sourceSynchronizing || isTbVideoInfoDataChecking || isTbVideoInfoDataCheckPending || sourceMutationCount > 0) {
                return false;
            }
            sourceSynchronizing = true;
            return true;
        }
    }

    /**
     * Starts a background thread that scans USB sources when auto-scan is enabled in settings;
     * otherwise does nothing.
     */
    public void checkAutoScan(List<SourceInfo> sources) {
        if (theater.getConfig().isAutoScanStorage()) {
            new ProgressUpdateRunnable(sources).start();
        }
    }

    /**
     * Chooses between running the source data migration and treating the library as ready. The
     * library counts as ready when the aggregation table is empty, or when both tables have rows
     * and the preference records a finished check; aggregations with no main video rows always
     * lead to migration. For example, with aggregations present, main rows present and the flag
     * false, migration runs. In the ready case the flag is set, the validity pass runs if
     * requested, and auto-scan is checked.
     */
    public void checkTbVideoInfoData(List<SourceInfo> sources, boolean checkInvalid) {
        SharedPreferences sp = context.getSharedPreferences("my_prefs", Context.MODE_PRIVATE);
        boolean haveChecked = sp.getBoolean("sp_have_check_tb_video_info_data", false);
        List<MainVideoInfo> infos = DatabaseManager.getSession().getMainVideoInfoDao().queryBuilder().limit(1).list();
        List<Aggregation> aggs = DatabaseManager.getSession().getAggregationDao().queryBuilder().limit(1).list();
        boolean initLibrary = false;
        if (aggs.isEmpty()) initLibrary = true;
        else if (!infos.isEmpty()) initLibrary = haveChecked;
        if (!initLibrary) {
            // Marks the migration as pending under the monitor. A call made while one is pending
            // or running returns here, so at most one migration thread exists at a time.
            synchronized (SOURCE_MUTATION_LOCK) {
                if (isTbVideoInfoDataChecking || isTbVideoInfoDataCheckPending) {
                    return;
                }
                isTbVideoInfoDataCheckPending = true;
            }
            Handler handler = new Handler(Looper.getMainLooper());
            // A one-element array lets TbVideoInfoMigrationTask report that it started; the
            // finally block resumes source watching only in that case.
            boolean[] migrationStarted = {false};
            new Thread(() -> {
                try {
                    synchronized (SOURCE_MUTATION_LOCK) {
                        // Waits until no mutation or synchronization is open. beginSourceMutation
                        // and beginSourceSynchronization refuse while the pending flag is set, but
                        // awaitSourceMutation does not check that flag and can still get in.
                        while (isTbVideoInfoDataChecking || sourceSynchronizing || sourceMutationCount > 0) {
                            try {
                                SOURCE_MUTATION_LOCK.wait();
                            } catch (InterruptedException e) {
                                Thread.currentThread().interrupt();
                                // Interruption is turned into an unchecked exception that is
                                // caught below, so the flags are still cleared in finally.
                                throw new IllegalStateException("Interrupted while waiting for source data", e);
                            }
                        }
                    }
                    theater.getScraper().runSourceDataMigration(new TbVideoInfoMigrationTask(
                            this, migrationStarted, sources, sp, handler));
                } catch (RuntimeException e) {
                    Log.e("NewVideoInfoTool", "checkTbVideoInfoData failed", e);
                } finally {
                    if (migrationStarted[0]) {
                        theater.resumeSourceWatching();
                    }
                    // Clearing both flags and notifying releases blocked awaitSourceMutation calls
                    // and any other waiter on the monitor.
                    synchronized (SOURCE_MUTATION_LOCK) {
                        isTbVideoInfoDataCheckPending = false;
                        isTbVideoInfoDataChecking = false;
                        SOURCE_MUTATION_LOCK.notifyAll();
                    }
                }
            }).start();
        } else {
            sp.edit().putBoolean("sp_have_check_tb_video_info_data", true).apply();
            if (checkInvalid) {
                sp.edit().putBoolean("sp_have_check_tb_video_info_data", true).apply();
                checkVideoInvalidAsyc();
            }
            checkAutoScan(sources);
        }
    }

    /**
     * Runs checkVideoInvalid on a new thread without a callback.
     */
    public void checkVideoInvalidAsyc() {
        checkVideoInvalidAsyc(null);
    }

    /**
     * Deletes video aggregation rows that nothing references. A row is kept if its own id appears
     * in one of the four id fields of any MAIN_VIDEO_INFO row, or if its aggregation id is the id
     * of one of the given videos. Null and non-positive ids are ignored.
     */
    public void cleanUnusedAggregations(List<VideoInfo> allVideos) {
        AggregationDao aggregationDao = DatabaseManager.getSession().getAggregationDao();
        List<MainVideoInfo> allMainVideos = DatabaseManager.getSession().getMainVideoInfoDao().loadAll();
        Set<Long> mainVideoAggIds = new HashSet<>();
        for (MainVideoInfo mainVideo : allMainVideos) {
            if (mainVideo.getAggregationId() != null && mainVideo.getAggregationId() > 0)
                mainVideoAggIds.add(mainVideo.getAggregationId());
            if (mainVideo.getIAggregationId() != null && mainVideo.getIAggregationId() > 0)
                mainVideoAggIds.add(mainVideo.getIAggregationId());
            if (mainVideo.getParentId() != null && mainVideo.getParentId() > 0)
                mainVideoAggIds.add(mainVideo.getParentId());
            if (mainVideo.getCollectionId() != null && mainVideo.getCollectionId() > 0)
                mainVideoAggIds.add(mainVideo.getCollectionId());
        }
        Set<Long> videoInfoAggIds = new HashSet<>();
        for (VideoInfo video : allVideos) {
            if (video.getId() != null && video.getId() > 0)
                videoInfoAggIds.add(video.getId());
        }
        Log.i("zxs", "cleanUnusedAggregations MainVideoInfo有效AggregationId数量：" + mainVideoAggIds.size());
        Log.i("zxs", "cleanUnusedAggregations VideoInfo有效AggregationId数量：" + videoInfoAggIds.size());
        final int BATCH_SIZE = 500;
        long totalAggCount = aggregationDao.count();
        List<Aggregation> toDeleteAggregations = new ArrayList<>();
        // Pages the video rows 500 at a time and only collects them here; deleting after the loop
        // keeps the offsets from shifting under the paging, and all deletions then run in one
        // transaction.
        for (long offset = 0; offset < totalAggCount; offset += BATCH_SIZE) {
            List<Aggregation> batchAggs = aggregationDao.queryBuilder().where(AggregationDao.Properties.Type.eq(Aggregation.TYPE_VIDEO)).limit(BATCH_SIZE).offset((int) offset).list();
            for (Aggregation agg : batchAggs) {
                boolean isReserved = mainVideoAggIds.contains(agg.getId()) || videoInfoAggIds.contains(agg.getAggregationId());
                if (!isReserved) toDeleteAggregations.add(agg);
            }
        }
        Log.i("zxs", "cleanUnusedAggregations 准备删除Aggregation数量：" + toDeleteAggregations.size());
        if (!toDeleteAggregations.isEmpty()) {
            aggregationDao.deleteInTx(toDeleteAggregations);
            Log.i("zxs", "cleanUnusedAggregations Aggregation清理完成");
        } else {
            Log.i("zxs", "cleanUnusedAggregations 没有可删除Aggregation");
        }
    }

    /**
     * Empties every table of the session, reopens the database, and runs init again from whichever
     * listener callback fires, so the sources are rebuilt from the emptied tables.
     */
    @Async
    public void clearAll() {
        for (AbstractDao dao : DatabaseManager.getSession().getAllDaos()) {
            dao.deleteAll();
        }
        DatabaseManager.close();
        DatabaseManager.init(context, new DatabaseManager.UpdateListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void notNeedUpdate() {
                init();
            }

            @Override
            public void onStop() {
                init();
            }
        });
    }

    /**
     * Decrements without going below zero, so a stray extra call cannot make the count negative,
     * then wakes every waiter to recheck its condition.
     */
    public void endSourceMutation() {
        synchronized (SOURCE_MUTATION_LOCK) {
            if (sourceMutationCount > 0) {
                sourceMutationCount--;
            }
            SOURCE_MUTATION_LOCK.notifyAll();
        }
    }

    /**
     * Clears the flag and wakes the waiters, including the migration thread and blocked
     * awaitSourceMutation calls.
     */
    public void endSourceSynchronization() {
        synchronized (SOURCE_MUTATION_LOCK) {
            sourceSynchronizing = false;
            SOURCE_MUTATION_LOCK.notifyAll();
        }
    }

    /**
     * Builds the tree under collectionId with the cached lookup set, so only videos of shown
     * sources and of the scraper record appear. The two predicates filter the leaves and the nodes
     * linked to their parents.
     */
    public Aggregation fetchAggregation(Long collectionId, boolean withTv, Function1<Boolean, Aggregation> selectItem, Function1<Boolean, Aggregation> selectCollectionItem) {
        return fetchAggregation(collectionId, withTv, selectItem, selectCollectionItem, buildValidVideoIdsForFetch(), false);
    }

    /**
     * Fetches each collection with the union of all source video ids, accept-all predicates and
     * the synchronization flag, so an empty id set hides every video rather than showing all of
     * them. The id set is built once for the whole loop. Collections whose tree keeps no leaf are
     * left out of the map.
     */
    public Map<Long, Aggregation> fetchAggregationsForSourceSynchronization(Set<Long> collectionIds) {
        Map<Long, Aggregation> aggregations = new HashMap<>();
        Set<Long> allSourceVideoIds = buildAllSourceVideoIdsForFetch();
        for (Long collectionId : collectionIds) {
            Aggregation aggregation = fetchAggregation(collectionId, false, new Function1<Boolean, Aggregation>() {
                @Override
                public Boolean invoke(Aggregation t) {
                    return true;
                }
            }, new Function1<Boolean, Aggregation>() {
                @Override
                public Boolean invoke(Aggregation t) {
                    return true;
                }
            }, allSourceVideoIds, true);
            if (aggregation != null) {
                aggregations.put(collectionId, aggregation);
            }
        }
        return aggregations;
    }

    /**
     * Finds the single row with the given type and aggregation id and fetches its full tree
     * through the theater's presenter, leaving single-child movie collections and TV shows
     * wrapped. Returns null when no row matches.
     */
    public Aggregation findByAggregation(int type, long aggId) {
        Aggregation collection = DatabaseManager.getSession().getAggregationDao().queryBuilder().where(AggregationDao.Properties.Type.eq(type), AggregationDao.Properties.AggregationId.eq(aggId)).unique();
        if (collection != null) {
            return HomeTheater.getTheater().getDataPresenter().fetchAggregation(collection.getId(), true);
        }
        return null;
    }

    /**
     * Runs the fetch on a fresh thread and delivers its result, which may be null, to the callback
     * on the main looper.
     */
    public void getAggregationAsync(Long collectionId, boolean withTv, Function1<Boolean, Aggregation> selectItem, Function1<Boolean, Aggregation> selectCollectionItem, Function<Aggregation> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Aggregation aggregation = fetchAggregation(collectionId, withTv, selectItem, selectCollectionItem);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.invoke(aggregation);
                    }
                });
            }
        }).start();
    }

    public ArrayList<SourceInfo> getDisplaySources() {
        ArrayList<SourceInfo> displaySources = new ArrayList<>();
        for (SourceInfo source : getSources()) {
            if (!source.isForbidden()) {
                displaySources.add(source);
            }
        }
        return displaySources;
    }

    public ArrayList<SourceInfo> getExistSources() {
        ArrayList<SourceInfo> existSources = new ArrayList<>();
        for (SourceInfo source : getSources()) {
            if (source.isExist() && !source.isForbidden()) {
                existSources.add(source);
            }
        }
        return existSources;
    }

    /**
     * Linear search of the current list by id; returns null when no source matches.
     */
    public SourceInfo getSource(long id) {
        for (SourceInfo source : sources) {
            if (source.getId() == id) {
                return source;
            }
        }
        return null;
    }

    /**
     * Returns the ids of the given sources that still have a VIDEO_INFO row. It unions the source
     * lists, then scans the id column of the whole table and keeps the ids found in the union, so
     * ids whose rows were deleted drop out. The sets are sized for the default 0.75 load factor;
     * for example, 300 ids give a capacity of 401, so filling them never rehashes. Null, empty or
     * id-less input yields an empty mutable set.
     */
    public Set<Long> getVideoIdsBySources(ArrayList<SourceInfo> sources) {
        if (sources == null || sources.isEmpty()) {
            return new HashSet<>();
        }
        int totalCapacity = 0;
        for (SourceInfo source : sources) {
            if (source != null && source.getVideoIds() != null) {
                totalCapacity += source.getVideoIds().size();
            }
        }
        if (totalCapacity == 0) {
            return new HashSet<>();
        }
        Set<Long> sourceVideoIds = new HashSet<>((int) (totalCapacity / 0.75f) + 1);
        for (SourceInfo source : sources) {
            if (source != null && source.getVideoIds() != null) {
                sourceVideoIds.addAll(source.getVideoIds());
            }
        }
        Set<Long> results = new HashSet<>((int) (totalCapacity / 0.75f) + 1);
        String sql = "SELECT " + VideoInfoDao.Properties.Id.columnName +
                " FROM VIDEO_INFO";
        Cursor cursor = DatabaseManager.getSession().getVideoInfoDao().getDatabase().rawQuery(sql, null);
        try {
            if (cursor.moveToFirst()) {
                do {
                    long currentVideoId = cursor.getLong(0);
                    if (sourceVideoIds.contains(currentVideoId)) {
                        results.add(currentVideoId);
                    }
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return results;
    }

    /**
     * Loads every VideoInfo and keeps those whose id is in any given source, in load order; every
     * source must carry a non-null id list.
     */
    public ArrayList<VideoInfo> getVideosBySources(ArrayList<SourceInfo> sources) {
        Set<Long> ids = new HashSet<>();
        for (SourceInfo sourceInfo : sources) {
            ids.addAll(sourceInfo.getVideoIds());
        }
        List<VideoInfo> videos = DatabaseManager.getSession().getVideoInfoDao().loadAll();
        ArrayList<VideoInfo> targets = new ArrayList<>();
        for (VideoInfo video : videos) {
            if (ids.contains(video.getId())) {
                targets.add(video);
            }
        }
        return targets;
    }

    /**
     * Resets initComplete so the next validity pass announces onInitComplete, then rebuilds the
     * sources.
     */
    @Async
    public void init() {
        this.initComplete = false;
        initSources();
    }

    /**
     * Bumping the generation and clearing the array forces the next buildValidVideoIdsForFetch to
     * rebuild. Doing this under SOURCE_LOCK means a rebuild in progress cannot store its array
     * under the new generation.
     */
    public void invalidateValidVideoIdsCache() {
        synchronized (SOURCE_LOCK) {
            validVideoIdsCacheGeneration++;
            cachedValidVideoIdsArray = null;
            cachedValidVideoIdsGeneration = -1L;
        }
    }

    public boolean isSourceSynchronizing() {
        synchronized (SOURCE_MUTATION_LOCK) {
            return sourceSynchronizing;
        }
    }

    public boolean isTbVideoInfoDataChecking() {
        synchronized (SOURCE_MUTATION_LOCK) {
            return isTbVideoInfoDataChecking;
        }
    }

    /**
     * When unconnected devices are hidden, this answers true for every id. Otherwise a non-null id
     * is looked up in the existing sources and the scraper record, and null answers false.
     */
    public boolean isValidVideo(Long videoId) {
        if (!theater.getConfig().isDisplayPosterUnconnectedDevices()) {
            return true;
        }
        if (videoId != null) {
            Set<Long> videoIds = new HashSet<>();
            for (SourceInfo source : getExistSources()) {
                videoIds.addAll(source.getVideoIds());
            }
            if (HomeTheater.getTheater() != null
                    && HomeTheater.getTheater().getScraper() != null
                    && HomeTheater.getTheater().getScraper().getRecord() != null) {
                videoIds.addAll(HomeTheater.getTheater().getScraper().getRecord().getVideoIds());
            }
            return videoIds.contains(videoId);
        }
        return false;
    }

    public void notifySourceChanged(SourceInfo source) {
        sourceUpdateTime = System.currentTimeMillis();
        postViews().updateSource(source);
    }

    public void notifySourceDataChanged() {
        sourceUpdateTime = System.currentTimeMillis();
        postViews().onSourceDataChanged();
    }

    /**
     * Copies sort indexes onto the matching in-memory sources by id; entries with no match are
     * ignored.
     */
    public void notifySourcesSortIndex(List<SourceInfo> sources) {
        for (SourceInfo source : sources) {
            for (SourceInfo mSource : getSources()) {
                if (source.getId().equals(mSource.getId())) {
                    mSource.setIndex(source.getIndex());
                    break;
                }
            }
        }
    }

    /**
     * Prefers the fully built tree. When that is null (no shown leaf, or no row), it loads the raw
     * row and binds only that row's own typed data, with no children.
     */
    public Aggregation obtainAggregation(long id) {
        Aggregation aggregation = getAggregation(id);
        if (aggregation == null) {
            aggregation = DatabaseManager.getSession().getAggregationDao().load(id);
            switch (aggregation.getType()) {
                case Aggregation.TYPE_VIDEO: {
                    aggregation.setAggregation(DatabaseManager.getSession().getVideoInfoDao().load(aggregation.getAggregationId()));
                    break;
                }
                case Aggregation.TYPE_MOVIE: {
                    aggregation.setAggregation(DatabaseManager.getSession().getMovieInfoDao().load(aggregation.getAggregationId()));
                    break;
                }
                case Aggregation.TYPE_MOVIE_COLLECTION: {
                    aggregation.setAggregation(DatabaseManager.getSession().getMovieCollectionDao().load(aggregation.getAggregationId()));
                    break;
                }
                case Aggregation.TYPE_TV_SHOW: {
                    aggregation.setAggregation(DatabaseManager.getSession().getTvShowInfoDao().load(aggregation.getAggregationId()));
                    break;
                }
                case Aggregation.TYPE_TV_SEASON: {
                    aggregation.setAggregation(DatabaseManager.getSession().getSeasonInfoDao().load(aggregation.getAggregationId()));
                    break;
                }
                case Aggregation.TYPE_TV_EPISODE: {
                    aggregation.setAggregation(DatabaseManager.getSession().getEpisodeInfoDao().load(aggregation.getAggregationId()));
                    break;
                }
                case Aggregation.TYPE_COLLECTION: {
                    aggregation.setAggregation(DatabaseManager.getSession().getUserCollectionDao().load(aggregation.getAggregationId()));
                    break;
                }
            }
        }
        return aggregation;
    }

    /**
     * Recomputes the matched count of each source that holds any of the updated videos. The
     * sources are copied under SOURCE_LOCK, so the database work runs without holding it. Each
     * source is handled separately: a failure is logged and the loop moves on.
     */
    public void refreshSourceMatchedCounts(List<VideoInfo> updateVideos) {
        if (updateVideos.isEmpty()) return;
        Set<Long> updatedVideoIds = new HashSet<>();
        for (VideoInfo video : updateVideos) {
            updatedVideoIds.add(video.getId());
        }
        ArrayList<SourceInfo> activeSources;
        synchronized (SOURCE_LOCK) {
            activeSources = new ArrayList<>(getSources());
        }
        DaoSession session = DatabaseManager.getSession();
        SourceInfoDao sourceDao = session.getSourceInfoDao();
        VideoInfoDao videoDao = session.getVideoInfoDao();
        for (SourceInfo source : activeSources) {
            try {
                // LinkedHashSet drops duplicate ids while keeping their order, so a video listed
                // twice is counted once.
                ArrayList<Long> finalVideoIds = new ArrayList<>(new LinkedHashSet<>(source.getVideoIds()));
                if (Collections.disjoint(finalVideoIds, updatedVideoIds)) continue;
                SourceInfo dbSource = sourceDao.load(source.getId());
                // Sources not yet stored, such as new USB ones, have no row to update and are
                // skipped.
                if (dbSource == null) continue;
                Integer newCount = session.callInTx(() -> updateSourceMatchedCount(finalVideoIds, videoDao, session, source));
                dbSource.setMatchedCount(newCount);
                // The in-memory source is looked up again under the lock because the list may have
                // been replaced since the snapshot was taken.
                synchronized (SOURCE_LOCK) {
                    SourceInfo memSource = getSource(source.getId());
                    if (memSource != null) {
                        memSource.setMatchedCount(newCount);
                        notifySourceChanged(memSource);
                    }
                }
            } catch (Exception e) {
                Log.w("DataPresenter", "Failed to refresh matched count for source " + source.getId(), e);
            }
        }
    }

    /**
     * Publishes the list without the source (matched by equals), then removes the source id from
     * every MAIN_VIDEO_INFO row in one transaction. SourceId is a comma-wrapped list, so the LIKE
     * pattern ,3, matches id 3 but not 13. Removing 3 from ,3,7, rewrites it as ,7,, and a row
     * left with no ids is deleted. The rewritten ids follow HashSet order, not their old order.
     */
    public void removeSource(SourceInfo source) {
        synchronized (SOURCE_LOCK) {
            List<SourceInfo> sources = getSources();
            ArrayList<SourceInfo> newSources = new ArrayList<>();
            for (SourceInfo sourceInfo : sources) {
                if (!sourceInfo.equals(source)) {
                    newSources.add(sourceInfo);
                }
            }
            setSources(newSources);
            DaoSession session = DatabaseManager.getSession();
            session.runInTx(new Runnable() {
                @Override
                public void run() {
                    MainVideoInfoDao mainVideoInfoDao = session.getMainVideoInfoDao();
                    List<MainVideoInfo> mainVideoInfos = mainVideoInfoDao.queryBuilder().where(MainVideoInfoDao.Properties.SourceId.like("%," + source.getId() + ",%")).list();
                    for (int i = 0; i < mainVideoInfos.size(); i++) {
                        MainVideoInfo mainVideoInfo = mainVideoInfos.get(i);
                        Set<String> sourceIdsSet = new HashSet<>();
                        if (!StringUtil.isEmpty(mainVideoInfo.getSourceId())) {
                            sourceIdsSet.addAll(VideoInfoInsertTool.getSourceIds(mainVideoInfo.getSourceId()));
                        }
                        sourceIdsSet.remove(source.getId().toString());
                        if (sourceIdsSet.isEmpty()) {
                            mainVideoInfoDao.delete(mainVideoInfo);
                        } else {
                            mainVideoInfo.setSourceId("," + String.join(",", sourceIdsSet) + ",");
                            mainVideoInfoDao.update(mainVideoInfo);
                        }
                        Log.i("zxs", "DataPresenter - run: ");
                    }
                }
            });
        }
    }

    /**
     * Reopens the database and tells the views to reset once the listener reports either that no
     * update is needed or that the update has finished.
     */
    public void reset(boolean initLibrary) {
        DatabaseManager.close();
        DatabaseManager.init(context, new DatabaseManager.UpdateListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void notNeedUpdate() {
                postViews().onReset(initLibrary);
            }

            @Override
            public void onStop() {
                postViews().onReset(initLibrary);
            }
        });
    }

    /**
     * Binds one node to its typed row and reports whether a row was found. A video node is first
     * looked up in the given list through DichotomyFinder and then by a database query; the other
     * types use a unique query on the row id. A collection with aggregation id -1 gets the
     * synthetic others entry.
     */
    public boolean setAggregationData(Aggregation aggregation, List<VideoInfo> allMainVideoInfo) {
        if (aggregation == null) {
            return false;
        }
        IAggregation data = null;
        switch (aggregation.getType()) {
            case Aggregation.TYPE_VIDEO: {
                if (allMainVideoInfo != null && !allMainVideoInfo.isEmpty()) {
                    data = DichotomyFinder.find(allMainVideoInfo, aggregation, DichotomyFinder.VIDEO_COMPARATOR);
                }
                if (data == null) {
                    data = (IAggregation) DatabaseManager.getSession().getVideoInfoDao().queryBuilder().where(VideoInfoDao.Properties.Id.eq(aggregation.getAggregationId())).unique();
                }
                break;
            }
            case Aggregation.TYPE_MOVIE: {
                data = (IAggregation) DatabaseManager.getSession().getMovieInfoDao().queryBuilder().where(MovieInfoDao.Properties.Id.eq(aggregation.getAggregationId())).unique();
                break;
            }
            case Aggregation.TYPE_MOVIE_COLLECTION: {
                data = (IAggregation) DatabaseManager.getSession().getMovieCollectionDao().queryBuilder().where(MovieCollectionDao.Properties.Id.eq(aggregation.getAggregationId())).unique();
                break;
            }
            case Aggregation.TYPE_TV_SHOW: {
                data = (IAggregation) DatabaseManager.getSession().getTvShowInfoDao().queryBuilder().where(TvShowInfoDao.Properties.Id.eq(aggregation.getAggregationId())).unique();
                break;
            }
            case Aggregation.TYPE_TV_SEASON: {
                data = (IAggregation) DatabaseManager.getSession().getSeasonInfoDao().queryBuilder().where(SeasonInfoDao.Properties.Id.eq(aggregation.getAggregationId())).unique();
                break;
            }
            case Aggregation.TYPE_TV_EPISODE: {
                data = (IAggregation) DatabaseManager.getSession().getEpisodeInfoDao().queryBuilder().where(EpisodeInfoDao.Properties.Id.eq(aggregation.getAggregationId())).unique();
                break;
            }
            case Aggregation.TYPE_COLLECTION: {
                if (aggregation.getAggregationId() == -1) {
                    UserCollection userCollectionItem = new UserCollection();
                    userCollectionItem.setName(context.getString(R.string.others));
                    data = userCollectionItem;
                } else {
                    data = (IAggregation) DatabaseManager.getSession().getUserCollectionDao().queryBuilder().where(UserCollectionDao.Properties.Id.eq(aggregation.getAggregationId())).unique();
                }
                break;
            }
        }
        if (data != null) {
            aggregation.setAggregation(data);
        } else {
            Log.i("zxs", "DataPresenter - setAggregationData: 未找到对象 aggregation.getType() = " + aggregation.getType());
        }
        return data != null;
    }

    /**
     * Binds typed data to many nodes with one batched query per type. Nodes are grouped by type
     * and aggregation id, ids not yet cached go into a per-type missing set, and the types are
     * queried in parallel. Collections with id -1 share one synthetic others entry, which is built
     * on first use.
     */
    public void setAggregationDataBatch(List<Aggregation> aggregations) {
        if (aggregations == null || aggregations.isEmpty()) return;
        Map<Integer, Map<Long, IAggregation>> entityMap = new ConcurrentHashMap<>();
        Map<Integer, Map<Long, Aggregation>> aggregationMap = new HashMap<>();
        Map<Integer, Set<Long>> missingIdsMap = new HashMap<>();
        final List<Aggregation> userCollectionTasks = new ArrayList<>();
        for (Aggregation aggregation : aggregations) {
            if (aggregation == null) continue;
            int type = aggregation.getType();
            long targetId = aggregation.getAggregationId();
            aggregationMap.computeIfAbsent(type, integer -> new HashMap<>()).put(targetId, aggregation);
            Map<Long, IAggregation> typeCache = entityMap.computeIfAbsent(type, integer -> new HashMap<>());
            if (type == Aggregation.TYPE_COLLECTION && targetId == -1L) {
                userCollectionTasks.add(aggregation);
                continue;
            }
            if (typeCache.containsKey(targetId)) {
                aggregation.setAggregation(typeCache.get(targetId));
            } else {
                missingIdsMap.computeIfAbsent(type, integer -> new HashSet<>()).add(targetId);
            }
        }
        // Each parallel worker handles a single type: it reads that type's missing ids and fills
        // that type's cache entry in the concurrent map.
        missingIdsMap.entrySet().parallelStream().forEach(entry -> {
            int type = entry.getKey();
            Set<Long> missingIds = entry.getValue();
            Map<Long, IAggregation> dbResults = batchQueryFromDB(type, new ArrayList<>(missingIds));
            entityMap.computeIfAbsent(type, integer -> new ConcurrentHashMap<>()).putAll(dbResults);
            Map<Long, Aggregation> typeTasks = aggregationMap.get(type);
            if (typeTasks != null) {
                for (Map.Entry<Long, IAggregation> dbEntry : dbResults.entrySet()) {
                    Aggregation agg = typeTasks.get(dbEntry.getKey());
                    if (agg != null) {
                        agg.setAggregation(dbEntry.getValue());
                    }
                }
            }
        });
        for (Aggregation task : userCollectionTasks) {
            Map<Long, IAggregation> userCollectionCache = entityMap.computeIfAbsent(6, integer -> new HashMap<>());
            IAggregation othersCollection = userCollectionCache.computeIfAbsent(-1L, id -> {
                UserCollection userCollection = new UserCollection();
                userCollection.setName(context.getString(R.string.others));
                return userCollection;
            });
            task.setAggregation(othersCollection);
        }
    }

    /**
     * Swaps the list reference, invalidates the id cache so later fetches see the new sources,
     * then notifies the views. Every caller in this class holds SOURCE_LOCK.
     */
    public void setSources(ArrayList<SourceInfo> sources) {
        this.sources = sources;
        invalidateValidVideoIdsCache();
        notifySourceDataChanged();
    }

    /**
     * Probes network shares only; if any flag changed, the views refresh source status and a
     * validity pass runs.
     */
    public void updateNetConnection() {
        synchronized (SOURCE_LOCK) {
            if (checkNetConnection(context, getSources())) {
                notifySourceStatusChanged();
                checkVideoInvalidAsyc();
            }
        }
    }

    /**
     * Probes every source. A USB connect change (result 2) sends a full source data notice, other
     * changes send a status refresh, and either case starts a validity pass.
     */
    public void updateSources() {
        synchronized (SOURCE_LOCK) {
            int result = checkSourceConnection(context, getSources(), null);
            if (result > 0) {
                if (result == 2) {
                    notifySourceDataChanged();
                } else {
                    notifySourceStatusChanged();
                }
                checkVideoInvalidAsyc();
            }
        }
    }

    /**
     * Reacts to USB volume changes. It probes USB sources, drops disconnected temporary sources
     * when a USB connect flag changed, and adds sources for new volumes after starting their
     * migration check without a validity pass. isRemove means the list itself changed, and then
     * setSources both republishes and notifies; otherwise only the result code decides which
     * notice is sent.
     */
    public void updateStorage() {
        synchronized (SOURCE_LOCK) {
            ArrayList<SourceInfo> sources = getSources();
            ArrayList<ZDevice> devices = DeviceModel.getModel(context).getDeviceList(2, true);
            int result = checkStorage(context, sources, devices);
            boolean isRemove = false;
            ArrayList<SourceInfo> newSources = new ArrayList<>(sources);
            if (result == 2 && removeInvalidTempSource(newSources)) {
                isRemove = true;
            }
            List<SourceInfo> deviceSources = getNewDeviceSources(devices, sources);
            if (!deviceSources.isEmpty()) {
                checkTbVideoInfoData(deviceSources, false);
                newSources.addAll(deviceSources);
                isRemove = true;
            }
            if (isRemove) {
                setSources(newSources);
            } else {
                if (result == 2) {
                    notifySourceDataChanged();
                } else if (result == 1) {
                    notifySourceStatusChanged();
                }
            }
            if (result > 0 || isRemove) {
                checkVideoInvalidAsyc();
            }
        }
    }

    /**
     * Fire-and-forget thread. Calls serialize on LOCK inside checkVideoInvalid, so rapid triggers
     * queue up rather than overlap.
     */
    public void checkVideoInvalidAsyc(final Function<Boolean> function) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                checkVideoInvalid(function);
            }
        }).start();
    }

    /**
     * Builds the tree under collectionId. It loads the reachable nodes, binds data to all of them
     * in batches, keeps leaves that have a VideoInfo not in state 5 and that pass selectItem, then
     * links the nodes upward. Returns null when the root row is missing or no leaf survives.
     */
    private Aggregation fetchAggregation(Long collectionId, boolean withTv, Function1<Boolean, Aggregation> selectItem, Function1<Boolean, Aggregation> selectCollectionItem, Set<Long> validVideoIds, boolean forSourceSynchronization) {
        if (collectionId == null) {
            return null;
        }
        AggregationDao aggregationDao = DatabaseManager.getSession().getAggregationDao();
        Map<Long, Aggregation> allAggregations = new HashMap<>();
        List<Aggregation> allVideoLeaves = new ArrayList<>();
        loadAggregationTreeBatch(collectionId, aggregationDao, allAggregations, validVideoIds, allVideoLeaves, forSourceSynchronization);
        Aggregation resultAggregation = allAggregations.get(collectionId);
        if (resultAggregation == null) {
            return null;
        }
        setAggregationDataBatch(new ArrayList<>(allAggregations.values()));
        Set<Aggregation> filteredLeaves = new HashSet<>();
        for (Aggregation video : allVideoLeaves) {
            if (video.getAggregation() == null || ((VideoInfo) video.getAggregation()).getState() == 5) {
                continue;
            }
            if (selectItem == null || selectItem.invoke(video)) {
                filteredLeaves.add(video);
            }
        }
        if (filteredLeaves.isEmpty()) {
            return null;
        }
        List<Aggregation> toProcessList = new ArrayList<>(filteredLeaves);
        // Links upward by layers: each node that passes selectCollectionItem is added to its
        // parent, and parents that have a parent of their own form the next layer. The
        // LinkedHashSet keeps a parent shared by several children from being climbed twice in one
        // layer. A node whose parent is not in the map stays unattached.
        while (!toProcessList.isEmpty()) {
            Set<Aggregation> nextLayerParents = new LinkedHashSet<>();
            for (int i = 0; i < toProcessList.size(); i++) {
                Aggregation agg = toProcessList.get(i);
                Aggregation parent = allAggregations.get(agg.getParentCollection());
                if (selectCollectionItem == null || selectCollectionItem.invoke(agg)) {
                    if (parent != null) {
                        parent.addAggregation(agg);
                        if (parent.hasParent()) {
                            nextLayerParents.add(parent);
                        }
                    }
                }
            }
            toProcessList = new ArrayList<>(nextLayerParents);
        }
        // Without withTv, a movie collection or TV show whose only child has collection id -1 is
        // unwrapped, and that child is returned instead.
        if (!withTv && (resultAggregation.getType() == Aggregation.TYPE_MOVIE_COLLECTION || resultAggregation.getType() == Aggregation.TYPE_TV_SHOW) && resultAggregation.getAggregations() != null && resultAggregation.getAggregations().size() == 1 && resultAggregation.getAggregations().get(0).getCollectionId() == -1) {
            resultAggregation = resultAggregation.getAggregations().get(0);
        }
        return resultAggregation;
    }

    /**
     * Accept-all predicates: every leaf with valid data and every node is kept.
     */
    public void getAggregationAsync(Long collectionId, boolean withTv, Function<Aggregation> callback) {
        getAggregationAsync(collectionId, withTv, new Function1<Boolean, Aggregation>() {
            @Override
            public Boolean invoke(Aggregation t) {
                return true;
            }
        }, new Function1<Boolean, Aggregation>() {
            @Override
            public Boolean invoke(Aggregation t) {
                return true;
            }
        }, callback);
    }

    public void getAggregationAsync(Long collectionId, Function<Aggregation> callback) {
        getAggregationAsync(collectionId, false, callback);
    }

    public Aggregation fetchAggregation(Long collectionId, boolean withTv) {
        return fetchAggregation(collectionId, withTv, new Function1<Boolean, Aggregation>() {
            @Override
            public Boolean invoke(Aggregation t) {
                return true;
            }
        }, new Function1<Boolean, Aggregation>() {
            @Override
            public Boolean invoke(Aggregation t) {
                return true;
            }
        });
    }

    public Aggregation fetchAggregation(Long collectionId) {
        return fetchAggregation(collectionId, false);
    }

    public void setAggregationData(Aggregation aggregation) {
        setAggregationData(aggregation, null);
    }

    /**
     * Same as fetchAggregation with unwrapping turned off; returns null when the id has no shown
     * tree.
     */
    public Aggregation getAggregation(long id) {
        return fetchAggregation(id, true);
    }

    /**
     * Every node of the aggregation tree over the videos of the displayed sources, as one flat
     * list with its data set.
     */
    public ArrayList<Aggregation> getAggregations() {
        return arrangeAggregations(context, getVideosBySources(getDisplaySources()));
    }

    public Views getPostView() {
        return postViews();
    }

    public long getSourceUpdateTime() {
        return this.sourceUpdateTime;
    }

    public ArrayList<SourceInfo> getSources() {
        return sources;
    }

    /**
     * Returns the cached lookup set of shown ids; it supports contains and isEmpty only, and
     * iterating it or asking its size throws.
     */
    public Set<Long> getVisibleVideoIdsForSourceSynchronization() {
        return buildValidVideoIdsForFetch();
    }

    public void hideLoading() {
        postViews().hideLoading();
    }

    /**
     * Plain field read without synchronization; the field is set on the validity pass thread.
     */
    public boolean isInitComplete() {
        return initComplete;
    }

    public void notifyDataChanged() {
        postViews().refreshAggregations();
    }

    public void reMatchInfo(Aggregation root, Aggregation targetParent, Aggregation leaf, Aggregation targetLeaf) {
        postViews().onRematchInfo(root, targetParent, leaf, targetLeaf);
    }

    public void showLoading() {
        postViews().showLoading();
    }

    public void updateAggregations() {
        arrangeAggregation();
    }

    @Async
    public void updateAggregationsData() {
    }

    public void updateVideo(VideoInfo videoInfo) {
        postViews().updateVideoInfo(videoInfo);
    }

    /**
     * Thread that starts a scan of the USB sources flagged for scanning once the network is up.
     */
    private class ProgressUpdateRunnable extends Thread {
        private final List<SourceInfo> scanSources;

        private ProgressUpdateRunnable(List<SourceInfo> scanSources) {
            this.scanSources = scanSources;
        }

        /**
         * Only USB sources for which isScan(0) holds are collected; an empty selection ends the
         * thread without waiting.
         */
        public void run() {
            List<SourceInfo> usbSources = new ArrayList<>();
            for (SourceInfo source : scanSources) {
                if (source.isScan(0)) {
                    if (source.isUsb()) {
                        usbSources.add(source);
                    }
                }
            }
            if (usbSources.isEmpty()) {
                return;
            }
            // Wait up to five tries for a network; give up without scanning otherwise.
            int i = 0;
            for (; i < 5; i++) {
                int status = ScrapTool.getNetState(context);
                if (status > 0) {
                    break;
                }
                try {
                    // An interrupt is only printed; the loop keeps counting tries.
                    sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            if (i >= 5) {
                return;
            }
            // Temporary sources are inserted first, so each has a database row when the scan
            // starts.
            for (SourceInfo source : usbSources) {
                if (source.isTemp()) {
                    source.insert();
                }
            }
            theater.getScraper().scan(usbSources);
        }
    }
}
