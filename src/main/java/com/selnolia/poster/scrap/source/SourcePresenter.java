/*
 * Manages media sources: adding or re-activating a source, deleting or clearing its videos,
 * cloning one source's scraped data onto another source, and moving a source to a different
 * device. Add, delete and clear hold the DataPresenter's source mutation guard around their
 * database work. Clone and device change instead take the synchronization guard, suspend source
 * watching and run their work through the scraper's runSourceSynchronization. Cloning plans and
 * validates outside the transaction, copies rows inside one transaction while recording
 * MainVideoChanges, then rebuilds main-video records from those changes. Id and uri lists are
 * queried in pages of 500 values per IN clause, which keeps each query inside SQLite's limit on
 * bound parameters.
 */
package com.selnolia.poster.scrap.source;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import rx.functions.Action1;
import rx.functions.Func2;

import com.selnolia.poster.scrap.aggregation.Aggregation;
import com.selnolia.poster.scrap.aggregation.DeviceInfo;
import com.selnolia.poster.scrap.aggregation.MainVideoInfo;
import com.selnolia.poster.scrap.aggregation.SourceInfo;
import com.selnolia.poster.scrap.aggregation.VideoInfo;
import com.selnolia.poster.scrap.data.DataPresenter;
import com.selnolia.poster.scrap.db.AggregationDao;
import com.selnolia.poster.scrap.db.DeviceInfoDao;
import com.selnolia.poster.scrap.db.MainVideoInfoDao;
import com.selnolia.poster.scrap.db.VideoInfoDao;
import com.selnolia.poster.scrap.mvp.present.SourceMvpPresenter;
import com.selnolia.poster.scrap.theater.HomeTheater;
import com.selnolia.poster.scrap.theater.Theater;
import com.selnolia.poster.scrap.tool.Function;
import com.selnolia.poster.scrap.tool.ScrapTool;
import com.selnolia.poster.scrap.tool.ValidVideoIdsCacheInvalidator;

import app.database.DaoSession;
import app.database.DatabaseManager;

import app.videoinfo.VideoInfoInsertTool;

import rx.schedulers.Schedulers;

import rx.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.garrotec.mvp.async.Async;
import org.garrotec.tool.Toolc;
import org.garrotec.tool.itf.ValueGetter;

import selnolia.browse.BrowseUtils;
import selnolia.browse.FileIdentifier;
import selnolia.browse.IdentifyResult;

/**
 * Every public entry point reaches the database through the DataPresenter and DAOs of the theater
 * given at construction, so one instance works on one theater's data.
 */
public class SourcePresenter extends SourceMvpPresenter {
    /**
     * Result codes returned by changeSourceDevice; CHANGE_DEVICE_NO_VIDEO is declared a few lines
     * below with the value 1 and belongs to the same set.
     */
    public static final int CHANGE_DEVICE_SUCCESS = 0;
    public static final int CHANGE_DEVICE_FAILED = -1;
    public static final int CHANGE_DEVICE_INVALID_PATH = 2;
    public static final int CHANGE_DEVICE_CONFLICT = 3;
    public static final int CHANGE_DEVICE_BUSY = 4;
    /**
     * How long clone and changeSourceDevice wait for suspendSourceWatching; if watching is not
     * suspended in 10 seconds, clone fails and device change returns CHANGE_DEVICE_BUSY.
     */
    private static final long SOURCE_OBSERVER_STOP_TIMEOUT_MS = 10_000L;
    /**
     * Upper bound on the files hasAnyExistingVideo probes on disk before giving up, so a source
     * with thousands of videos costs at most 10 existence checks.
     */
    private static final int MAX_SOURCE_DEVICE_VALIDATION_FILES = 10;
    public static final int CHANGE_DEVICE_NO_VIDEO = 1;
    /**
     * Supplies the DataPresenter, config, scraper and context that every operation here uses.
     */
    private Theater theater;

    /**
     * Page size for IN (...) queries; for example 1200 ids are loaded with three queries of 500,
     * 500 and 200 values.
     */
    private static final int MAX_SQLITE_VARIABLES = 500;

    public SourcePresenter(Theater theater) {
        this.theater = theater;
    }

    /**
     * Builds a SourceInfo from the url, or from a url derived from the identifier when url is
     * null, and names it from the identifier's uri. When checkPermission returns true the source
     * is not added and views receive onAddSource with code 1; otherwise addToTheater runs and a
     * busy guard is only logged, so callers get no failure signal.
     */
    @Async
    public void add(Context context, FileIdentifier fileIdentifier, String url) {
        if (url == null) url = BrowseUtils.identifierToUrl(fileIdentifier);
        SourceInfo sourceInfo = new SourceInfo(url);
        sourceInfo.setName(generateName(url, fileIdentifier.getUri()));
        if (checkPermission(context, fileIdentifier)) {
            postViews().onAddSource(sourceInfo, 1);
        } else {
            try {
                addToTheater(sourceInfo, false);
            } catch (IllegalStateException error) {
                Log.w("SourcePresenter", "Unable to add source while source data is busy", error);
            }
        }
    }

    /**
     * Synchronous variant: returns -1 when checkPermission is true, 0 when a new source row was
     * inserted, and -2 when an existing source matched, whether or not it changed. An
     * IllegalStateException from a held mutation guard is not caught here and reaches the caller.
     */
    public int add(Context context, SourceInfo sourceInfo, boolean isAuto) {
        if (checkPermission(context, BrowseUtils.urlToIdentifier(sourceInfo.getUrl()))) {
            return -1;
        } else {
            if (addToTheater(sourceInfo, isAuto))
                return 0;
            else
                return -2;
        }
    }

    /**
     * Runs addToTheater on a fresh RxJava thread; a busy guard is logged and the source is simply
     * not added.
     */
    public void add(SourceInfo sourceInfo) {
        Observable.just(sourceInfo)
                .subscribeOn(Schedulers.newThread())
                .subscribe(new Action1<SourceInfo>() {
                    @Override
                    public void call(SourceInfo sourceInfo) {
                        try {
                            addToTheater(sourceInfo, false);
                        } catch (IllegalStateException error) {
                            Log.w("SourcePresenter", "Unable to add source while source data is busy", error);
                        }
                    }
                });
    }

    // 在theater中创建一个挂载对象
    private boolean addToTheater(SourceInfo sourceInfo, boolean isAuto) {
        DataPresenter dataPresenter = theater.getDataPresenter();
        // The guard is taken before the try block, so a refused guard throws without calling
        // endSourceMutation for a guard this call never held.
        if (!dataPresenter.beginSourceMutation()) {
            throw new IllegalStateException("Source data is busy");
        }
        try {
            List<SourceInfo> sources = dataPresenter.getSources();
            String url = sourceInfo.getUrl();

            SourceInfo existing = null;
            String[] sourceInfoUrls = split(url);
            String share = "";
            // getSharePath returns an empty string when the query has no share= token, so two nfs
            // urls without one still match each other.
            if (url.startsWith("nfs://")) share = getSharePath(sourceInfoUrls[1]);
            for (SourceInfo source : sources) {
                String[] urls = split(source.getUrl());
                if (urls[0].equals(sourceInfoUrls[0])) {
                    if (url.startsWith("nfs://")) {
                        String itemShare = getSharePath(urls[1]);
                        if (itemShare.equals(share)) {
                            existing = source;
                            break;
                        }
                    } else {
                        existing = source;
                        break;
                    }
                }
            }
            // A new source is inserted first so it gets its id, then marked connected and present
            // and handed to the DataPresenter; views get code 0 unless the add was automatic, and
            // this is the only path that returns true.
            if (existing == null) {
                DatabaseManager.getSession().getSourceInfoDao().insert(sourceInfo);
                sourceInfo.setConnect(true);
                sourceInfo.setExist(true);

                dataPresenter.addSource(sourceInfo);
                if (!isAuto)
                    postViews().onAddSource(sourceInfo, 0);
                return true;
            }
            //可挂载则直接更新
            boolean changed = false;
            //如果地址不同
            if (!existing.getUrl().equals(url)) {
                // When an smb source moves to a new url, the device row keyed by the old derived
                // device url is repointed to the new one, so videos keep their device link; a
                // missing device row is skipped.
                if (existing.getUrl().startsWith("smb")) {
                    String oldUrl = sourceSmbUrlToDeviceUrl(existing.getUrl());
                    DeviceInfoDao dao = DatabaseManager.getSession().getDeviceInfoDao();
                    DeviceInfo deviceInfo = dao.queryBuilder().where(DeviceInfoDao.Properties.Url.eq(oldUrl)).unique();
                    if (deviceInfo != null) {
                        deviceInfo.setUrl(sourceSmbUrlToDeviceUrl(url));
                        dao.update(deviceInfo);
                    }
                }
                existing.setUrl(url);
                changed = true;
            }

            // 是否曾经被黑名单
            boolean forbidden = existing.isForbidden();
            // The branches are exclusive in this order: a temporary source is persisted with
            // insert() even if it is also forbidden, a forbidden one gets scanStatus 0 and is
            // saved, and otherwise the row is saved only when its url changed.
            if (existing.isTemp()) {
                existing.insert();
                changed = true;
            } else if (forbidden) { // 被黑名列表，重新开始激活刮削
                existing.setScanStatus(0);
                DatabaseManager.getSession().getSourceInfoDao().update(existing);
                changed = true;
            } else if (changed) {
                DatabaseManager.getSession().getSourceInfoDao().update(existing);
            }

            // 连接状态
            if (!existing.isConnect()) {
                existing.setConnect(true);
                changed = true;
            }

            // 文件是否存在
            if (!existing.isExist()) {
                existing.setExist(true);
                changed = true;
            }

            // When anything changed, the presenter is notified and aggregations are rebuilt; views
            // get code 4 for a previously forbidden source and 2 otherwise. With no change only
            // code 3 is posted, and in both cases the method returns false.
            if (changed) {
                dataPresenter.notifySourceChanged(existing);
                if (!isAuto) {
                    if (forbidden)
                        postViews().onAddSource(existing, 4);
                    else
                        postViews().onAddSource(existing, 2);
                }
                dataPresenter.updateAggregations();
            } else {
                if (!isAuto)
                    postViews().onAddSource(existing, 3);
            }
            return false;
        } finally {
            // Released in finally so a failing DAO call or view callback does not leave the guard
            // held.
            dataPresenter.endSourceMutation();
        }
    }

    /**
     * Adds to output the keys of the main-video records that represent this aggregation. For a TV
     * show, movie collection or collection with children and an aggregationId other than -1, a
     * single child whose collectionId is -1 stands in for the parent; otherwise a non-empty child
     * list marks it as a parent collection whose children are also added. Example: a collection
     * with one such child yields only the child's key, a collection with three children yields
     * four keys, and an other-collection aggregation also yields its own key plus every child's.
     */
    private void collectFormattedMainAggregationKeys(Aggregation aggregation, Set<AggregationKey> output) {
        if (aggregation == null || aggregation.getId() == null) return;
        List<Aggregation> children = aggregation.getAggregations();
        boolean other = aggregation.isOtherCollection();
        boolean parentCollection = false;
        int type = aggregation.getType();
        if ((type == Aggregation.TYPE_TV_SHOW
                || type == Aggregation.TYPE_MOVIE_COLLECTION
                || type == Aggregation.TYPE_COLLECTION)
                && children != null
                && aggregation.getAggregationId() != -1) {
            if (children.size() == 1
                    && children.get(0).getCollectionId() == -1) {
                aggregation = children.get(0);
            } else {
                parentCollection = !children.isEmpty();
            }
        }
        // After the single-child substitution the aggregation may be that child, whose id was
        // never checked, hence the second null test.
        if (aggregation.getId() != null) {
            output.add(new AggregationKey(aggregation.getId(), aggregation.getType()));
        }
        if ((parentCollection || other) && children != null) {
            for (Aggregation child : children) {
                if (child != null && child.getId() != null) {
                    output.add(new AggregationKey(child.getId(), child.getType()));
                }
            }
        }
    }

    /**
     * Sets isHideVideo on each loaded record whose (aggregationId, type) key has an override that
     * differs from the stored value; unchanged records are not written, and all changes go in one
     * batch update.
     */
    private void applyMainVideoHideOverrides(Map<AggregationKey, Boolean> hideOverrides) {
        if (hideOverrides.isEmpty()) return;
        MainVideoInfoDao dao = DatabaseManager.getSession().getMainVideoInfoDao();
        List<MainVideoInfo> records = loadMainVideoInfos(hideOverrides.keySet(), dao);
        List<MainVideoInfo> changed = new ArrayList<>();
        for (MainVideoInfo record : records) {
            Long aggregationId = record.getAggregationId();
            if (aggregationId == null) continue;
            Boolean hide = hideOverrides.get(new AggregationKey(aggregationId, record.getType()));
            if (hide != null && hide.booleanValue() != record.getIsHideVideo().booleanValue()) {
                record.setIsHideVideo(hide);
                changed.add(record);
            }
        }
        if (!changed.isEmpty()) dao.updateInTx(changed);
    }

    /**
     * A record becomes invalid when none of the ids in its comma-separated videoIds is visible.
     * Example: videoIds "4,9" with visible ids {9} stays valid; with {2} it is marked invalid.
     * Only records whose flag actually flips are updated.
     */
    private void updateMainVideoInfoValidity(Set<AggregationKey> aggregationKeys, Set<Long> visibleIds) {
        if (aggregationKeys.isEmpty()) return;
        MainVideoInfoDao dao = DatabaseManager.getSession().getMainVideoInfoDao();
        List<MainVideoInfo> records = loadMainVideoInfos(aggregationKeys, dao);
        List<MainVideoInfo> changed = new ArrayList<>();
        for (MainVideoInfo record : records) {
            boolean invalid = !hasAnyVideoId(record.getVideoIds(), visibleIds);
            if (record.getIsInvalid() != invalid) {
                record.setIsInvalid(invalid);
                changed.add(record);
            }
        }
        if (!changed.isEmpty()) dao.updateInTx(changed);
    }

    /**
     * imageRemap and historyRemap map a source video id to the target video id it was copied to. A
     * pointer moves only when the mapped id differs and appears in the record's own videoIds.
     * Example: image pointer 12, remap 12 to 40, videoIds "40,41" moves the pointer to 40; with
     * videoIds "41" it stays 12.
     */
    private void remapMainVideoInfoPointers(Set<AggregationKey> aggregationKeys,
                                            Map<Long, Long> imageRemap,
                                            Map<Long, Long> historyRemap) {
        if (aggregationKeys.isEmpty() || (imageRemap.isEmpty() && historyRemap.isEmpty())) return;
        MainVideoInfoDao dao = DatabaseManager.getSession().getMainVideoInfoDao();
        List<MainVideoInfo> records = loadMainVideoInfos(aggregationKeys, dao);
        List<MainVideoInfo> changed = new ArrayList<>();
        for (MainVideoInfo record : records) {
            boolean touched = false;
            Long imageId = imageRemap.get(record.getImgVideoInfoId());
            if (imageId != null
                    && !imageId.equals(record.getImgVideoInfoId())
                    && hasAnyVideoId(record.getVideoIds(), Collections.singleton(imageId))) {
                record.setImgVideoInfoId(imageId);
                touched = true;
            }
            Long historyId = historyRemap.get(record.getHistoryVideoInfoId());
            if (historyId != null
                    && !historyId.equals(record.getHistoryVideoInfoId())
                    && hasAnyVideoId(record.getVideoIds(), Collections.singleton(historyId))) {
                record.setHistoryVideoInfoId(historyId);
                touched = true;
            }
            if (touched) changed.add(record);
        }
        if (!changed.isEmpty()) dao.updateInTx(changed);
    }

    /**
     * Records whose key is in affectedKeys but not in retainedKeys are deleted. The rebuild passes
     * the keys touched by the copy as affectedKeys and the keys of the rebuilt aggregations as
     * retainedKeys, so records for aggregations that no longer exist after the copy are removed.
     */
    private void deleteStaleMainVideoInfo(Set<AggregationKey> affectedKeys, Set<AggregationKey> retainedKeys) {
        Set<AggregationKey> staleKeys = new HashSet<>(affectedKeys);
        staleKeys.removeAll(retainedKeys);
        if (staleKeys.isEmpty()) return;
        MainVideoInfoDao dao = DatabaseManager.getSession().getMainVideoInfoDao();
        List<MainVideoInfo> records = loadMainVideoInfos(staleKeys, dao);
        if (!records.isEmpty()) dao.deleteInTx(records);
    }

    /**
     * Queries by the distinct aggregation ids in pages, then keeps only rows whose full
     * (aggregationId, type) key was requested, because the same aggregation id can appear with
     * several types. Rows with a null aggregationId are dropped.
     */
    private List<MainVideoInfo> loadMainVideoInfos(Set<AggregationKey> keys, MainVideoInfoDao dao) {
        Set<Long> aggregationIds = new LinkedHashSet<>();
        for (AggregationKey key : keys) {
            aggregationIds.add(key.aggregationId);
        }
        List<Long> ids = new ArrayList<>(aggregationIds);
        List<MainVideoInfo> result = new ArrayList<>();
        for (int offset = 0; offset < ids.size(); offset += MAX_SQLITE_VARIABLES) {
            int end = Math.min(ids.size(), offset + MAX_SQLITE_VARIABLES);
            List<MainVideoInfo> page = dao.queryBuilder()
                    .where(MainVideoInfoDao.Properties.AggregationId.in(ids.subList(offset, end)))
                    .list();
            for (MainVideoInfo item : page) {
                Long aggregationId = item.getAggregationId();
                if (aggregationId != null
                        && keys.contains(new AggregationKey(aggregationId, item.getType()))) {
                    result.add(item);
                }
            }
        }
        return result;
    }

    /**
     * 清理VideoInfo中的所属数据源信息
     * */
    private void clearVideosOfSource(SourceInfo sourceInfo) {
        // Works on the whole VideoInfo table held in a map, so cost grows with the table rather
        // than with the source.
        Log.i("zxs", "SourcePresenter - clearVideosOfSource: start");
        ArrayList<Long> videoIds = sourceInfo.getVideoIds();
        VideoInfoDao videoInfoDao = DatabaseManager.getSession().getVideoInfoDao();

        MainVideoInfoDao mainVideoInfoDao = DatabaseManager.getSession().getMainVideoInfoDao();
        // Holds every video id the source listed, including videos still bound to other sources,
        // so main-video records that reference those shared videos are rebuilt as well.
        Set<Long> videoIdSet = new HashSet<>(videoIds);

        ArrayList<VideoInfo> videosToUpdate = new ArrayList<>();  // 存储需要更新的视频信息
        ArrayList<VideoInfo> videosToDelete = new ArrayList<>();  // 存储需要删除的视频信息
        ArrayList<Aggregation> setMainVideoAggregations = new ArrayList<>();  // 存储需要重新选择主视频的聚合信息
        ArrayList<MainVideoInfo> mainVideoToDelete = new ArrayList<>();

        // 获取所有VideoInfo，便于后续快速查找
        List<VideoInfo> allVideos = videoInfoDao.loadAll();
        Map<Long, VideoInfo> videoMap = new HashMap<>();
        for (VideoInfo video : allVideos) {
            videoMap.put(video.getId(), video);
        }

        // 批量处理需要移除 sourceInfo 的相关视频
        for (Long videoId : videoIds) {
            VideoInfo video = videoMap.get(videoId);
            if (video != null) {
                video.unBindSource(sourceInfo);
                if (TextUtils.isEmpty(video.getSources())) {
                    videosToDelete.add(video);  // 收集要删除的视频
                } else {
                    videosToUpdate.add(video);  // 收集要更新的视频
                }
            }
        }

        // 批量删除和更新 VideoInfo
        videoInfoDao.updateInTx(videosToUpdate);  // 更新需要保留的 VideoInfo
        videoInfoDao.deleteInTx(videosToDelete);   // 删除多余的 VideoInfo

        // 开始处理MainVideoInfo
        // 获取，除掉sourceInfo删除video以后的新的videoId
        Log.i("zxs", "SourcePresenter - clearVideosOfSource: load MainVideoInfo");
        List<MainVideoInfo> mainVideoInfos = mainVideoInfoDao.loadAll();
        Log.i("zxs", "SourcePresenter - clearVideosOfSource: load MainVideoInfo over");
        // Each main-video record is checked against the source's ids: records with no hit are left
        // alone, records left with no other ids are deleted, and the rest have their aggregation
        // queued for reinsertion.
        for (MainVideoInfo mainVideoInfo : mainVideoInfos) {
            String mainVideoInfoVideoIds = mainVideoInfo.getVideoIds();   // 逗号分隔的视频id
            if (TextUtils.isEmpty(mainVideoInfoVideoIds)) continue;
            String[] mainVideoIdStrList = mainVideoInfoVideoIds.split(",");
            boolean needSetMainVideo = false;   // 是否需要重新查询选择主视频
            List<String> remainIdStrList = new ArrayList<>();
            for (String idStr : mainVideoIdStrList) {
                if (TextUtils.isEmpty(idStr)) continue;
                // Unlike hasAnyVideoId, a non-numeric entry here throws NumberFormatException and
                // ends the clear before the main-video deletions and reinsertion run.
                long id = Long.parseLong(idStr);
                if (videoIdSet.contains(id)) {
                    needSetMainVideo = true;
                } else {
                    remainIdStrList.add(idStr);
                }
            }
            if (!needSetMainVideo) continue;  // 不需要重新设置主视频，则跳过
            if (remainIdStrList.isEmpty()) {
                // 没有剩余的video，则删除对应的主视频信息
                mainVideoToDelete.add(mainVideoInfo);
            } else {
                // 加入到重新选择主视频到队列
                Aggregation aggregation = HomeTheater.getTheater().getDataPresenter().fetchAggregation(mainVideoInfo.getAggregationId());
                // Aggregations the presenter can no longer fetch are not queued, so their stale
                // records stay until another rebuild.
                if (aggregation != null) setMainVideoAggregations.add(aggregation);
            }
        }
        // 删除没有剩余video的数据
        mainVideoInfoDao.deleteInTx(mainVideoToDelete);
        // Reinserts main-video records for the queued aggregations after the deletions, so the new
        // main video is chosen from the remaining videos.
        VideoInfoInsertTool.getInstance().startInsertData(setMainVideoAggregations);
        Log.i("zxs", "SourcePresenter - clearVideosOfSource: done");
    }

    /**
     * Writes false to the preference synchronously with commit(); failure is only logged, because
     * it runs on the clone error path and must not mask the original failure.
     */
    private void markMainVideoInfoRebuildRequired() {
        if (!theater.getContext().getSharedPreferences("my_prefs", Context.MODE_PRIVATE).edit()
                .putBoolean("sp_have_check_tb_video_info_data", false)
                .commit()) {
            Log.e("SourcePresenter", "Unable to persist main video index rebuild state");
        }
    }

    private void notifyClonedSourceChanged(DataPresenter dataPresenter, SourceInfo targetSource) {
        dataPresenter.notifySourceChanged(targetSource);
        dataPresenter.updateAggregations();
    }

    // 返回修改前的检查状态，并在修改期间将其标记为未检查
    private boolean prepareMainVideoInfoMutation() {
        // The flag is read first, with false as default, then false is committed before any copy
        // starts, so an interruption during the clone leaves it false. If the commit fails the
        // clone aborts before copying anything.
        boolean checked = theater.getContext().getSharedPreferences("my_prefs", Context.MODE_PRIVATE)
                .getBoolean("sp_have_check_tb_video_info_data", false);
        if (!theater.getContext().getSharedPreferences("my_prefs", Context.MODE_PRIVATE).edit()
                .putBoolean("sp_have_check_tb_video_info_data", false)
                .commit()) {
            throw new IllegalStateException("Unable to persist main video index mutation state");
        }
        return checked;
    }

    /**
     * One retry after a runtime failure; a second failure propagates to clone. The retry sees any
     * aggregation ids the first attempt added to changes.
     */
    private void rebuildMainVideoInfo(MainVideoChanges changes) {
        try {
            rebuildMainVideoInfoOnce(changes);
        } catch (RuntimeException firstError) {
            Log.e("SourcePresenter", "Rebuild synchronized source index failed, retrying", firstError);
            rebuildMainVideoInfoOnce(changes);
        }
    }

    /**
     * Resolves the recorded root aggregations, builds a synthetic other-collection aggregation
     * from the config's others holding copies of recorded items that still sit under the other
     * collection, and feeds both to VideoInfoInsertTool. It then updates pointers, hide flags,
     * validity and stale records inside one transaction.
     */
    private void rebuildMainVideoInfoOnce(MainVideoChanges changes) {
        DataPresenter dataPresenter = theater.getDataPresenter();
        List<Aggregation> aggregations = new ArrayList<>();
        Set<Long> insertedIds = new HashSet<>();
        Set<AggregationKey> affectedKeys = new HashSet<>();
        Map<Long, Aggregation> aggregationById =
                dataPresenter.fetchAggregationsForSourceSynchronization(changes.aggregationIds);
        // Ids are resolved in recorded order; insertedIds drops repeats when two recorded ids
        // resolve to the same aggregation.
        for (Long xmlId : changes.aggregationIds) {
            Aggregation aggregation = aggregationById.get(xmlId);
            if (aggregation != null && insertedIds.add(aggregation.getId())) {
                aggregations.add(aggregation);
            }
        }
        if (!changes.otherCollectionIds.isEmpty()) {
            Aggregation otherCollection = new Aggregation(theater.getConfig().getOthers());
            AggregationDao aggregationDao = DatabaseManager.getSession().getAggregationDao();
            for (Long rootId : changes.otherCollectionIds) {
                Aggregation item = aggregationDao.load(rootId);
                // Items deleted during the copy load as null and are skipped; findTopAggregation
                // throws on a missing parent or a cycle, which fails this attempt.
                if (item != null && findTopAggregation(item, aggregationDao).isOtherCollection()) {
                    Aggregation copy = new Aggregation(item);
                    dataPresenter.setAggregationData(copy);
                    // Copies left without an aggregation object after setAggregationData are not
                    // inserted.
                    if (copy.getAggregation() != null) {
                        otherCollection.addAggregation(copy);
                    }
                }
            }
            if (otherCollection.getAggregations() != null && !otherCollection.getAggregations().isEmpty()) {
                aggregations.add(otherCollection);
            }
        }
        try {
            if (!aggregations.isEmpty()) {
                VideoInfoInsertTool.getInstance().startInsertData(aggregations);
            }
        } finally {
            for (Aggregation aggregation : aggregations) {
                if (aggregation != null && !aggregation.isOtherCollection() && aggregation.getId() != null) {
                    changes.aggregationIds.add(aggregation.getId());
                }
            }
        }
        for (Aggregation aggregation : aggregations) {
            collectFormattedMainAggregationKeys(aggregation, affectedKeys);
        }
        // Read once, outside the transaction, and used for every validity decision in it.
        Set<Long> visibleVideoIds = dataPresenter.getVisibleVideoIdsForSourceSynchronization();
        // All four updates commit or roll back together; stale deletion runs last so it only
        // removes records not retained by the rebuilt aggregations.
        DatabaseManager.getSession().runInTx(new Runnable() {
            @Override
            public void run() {
                remapMainVideoInfoPointers(affectedKeys, changes.targetVideoIds, changes.unsharedVideoIds);
                applyMainVideoHideOverrides(changes.hideOverrides);
                updateMainVideoInfoValidity(affectedKeys, visibleVideoIds);
                deleteStaleMainVideoInfo(changes.aggregationKeys, affectedKeys);
            }
        });
    }

    /**
     * Restores the flag read by prepareMainVideoInfoMutation; a failed commit throws so the caller
     * knows the stored state is wrong.
     */
    private void restoreMainVideoInfoRebuildState(boolean rebuildRequired) {
        if (!theater.getContext().getSharedPreferences("my_prefs", Context.MODE_PRIVATE).edit()
                .putBoolean("sp_have_check_tb_video_info_data", rebuildRequired)
                .commit()) {
            throw new IllegalStateException("Unable to persist main video index state");
        }
    }

    /**
     * Asynchronous wrapper around deleteSync; hideLoading is in finally so every showLoading is
     * paired even when the guard is busy.
     */
    public void delete(SourceInfo sourceInfo) {
        Observable.just(sourceInfo)
                .doOnSubscribe(() -> postViews().showLoading())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new Action1<SourceInfo>() {
                    @Override
                    public void call(SourceInfo sourceInfo) {
                        try {
                            deleteSync(sourceInfo);
                        } catch (IllegalStateException error) {
                            Log.w("SourcePresenter", "Unable to delete source while source data is busy", error);
                        } finally {
                            postViews().hideLoading();
                        }
                    }
                });
    }

    /**
     * Throws IllegalStateException when the mutation guard is refused. A temporary source is not
     * cleared but persisted with scanStatus -1; any other source has its videos cleared first,
     * then a USB source keeps its row, reset with scanStatus -1, while other kinds are removed
     * from the presenter and deleted by key.
     */
    public void deleteSync(SourceInfo sourceInfo) {
        DataPresenter dataPresenter = theater.getDataPresenter();
        if (!dataPresenter.beginSourceMutation()) {
            throw new IllegalStateException("Source data is busy");
        }
        try {
            if (sourceInfo.isTemp()) {
                sourceInfo.setScanStatus(-1);
                // 持久化临时源
                sourceInfo.insert();
                dataPresenter.notifySourceDataChanged();
            } else {
                clearVideosOfSource(sourceInfo);
                if (sourceInfo.isUsb()) {
                    sourceInfo.reset();
                    sourceInfo.setScanStatus(-1);
                    DatabaseManager.getSession().getSourceInfoDao().update(sourceInfo);
                    dataPresenter.notifySourceDataChanged();
                } else {
                    dataPresenter.removeSource(sourceInfo);
                    DatabaseManager.getSession().getSourceInfoDao().deleteByKey(sourceInfo.getId());
                }
            }
            // Runs for every branch, after the guard-protected changes and before the guard is
            // released.
            dataPresenter.updateAggregations();
        } finally {
            dataPresenter.endSourceMutation();
        }
    }

    /**
     * Asynchronous wrapper around clearSync with notification on; loading is hidden in finally as
     * in delete.
     */
    public void clear(SourceInfo sourceInfo) {
        Observable.just(sourceInfo)
                .doOnSubscribe(() -> postViews().showLoading())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new Action1<SourceInfo>() {
            @Override
            public void call(SourceInfo sourceInfo) {
                try {
                    clearSync(sourceInfo, true);
                } catch (IllegalStateException error) {
                    Log.w("SourcePresenter", "Unable to clear source while source data is busy", error);
                } finally {
                    postViews().hideLoading();
                }
            }
        });
    }

    /**
     * Removes the source's videos and resets the row but keeps the source itself; notify=false
     * lets a caller skip the presenter refresh and aggregation rebuild.
     */
    public void clearSync(SourceInfo sourceInfo, boolean notify) {
        DataPresenter dataPresenter = theater.getDataPresenter();
        if (!dataPresenter.beginSourceMutation()) {
            throw new IllegalStateException("Source data is busy");
        }
        try {
            clearVideosOfSource(sourceInfo);
            sourceInfo.reset();
            DatabaseManager.getSession().getSourceInfoDao().update(sourceInfo);
            if (notify) {
                dataPresenter.notifySourceChanged(sourceInfo);
                dataPresenter.updateAggregations();
            }
        } finally {
            dataPresenter.endSourceMutation();
        }
    }

    /**
     * combineLatest over two single-value observables emits exactly one pair, so the body runs
     * once on a new thread.
     */
    public void clearInvalidVideos(SourceInfo sourceInfo, ArrayList<Long> videoIds) {
        Observable.combineLatest(Observable.just(sourceInfo), Observable.just(videoIds), new Func2<SourceInfo, ArrayList<Long>, Integer>() {
            @Override
            public Integer call(SourceInfo sourceInfo, ArrayList<Long> videoIds) {
                DataPresenter dataPresenter = theater.getDataPresenter();
                try {
                    // If waiting for the guard fails, nothing is changed and endSourceMutation is
                    // not called, but the outer finally still runs finishSourceCleanup.
                    if (!dataPresenter.awaitSourceMutation()) return -1;
                    try {
                        VideoInfoDao videoInfoDao = DatabaseManager.getSession().getVideoInfoDao();
                        ArrayList<VideoInfo> videosToUpdate = new ArrayList<>();  // 存储需要更新的视频信息
                        AggregationDao aggregationDao = DatabaseManager.getSession().getAggregationDao();
                        Aggregation others = HomeTheater.getTheater().getConfig().getOthers();  //其他集合
                        // 用于存放要重组主视频信息的聚合信息
                        HashSet<Long> aggregationIds = new HashSet<>();
                        List<Aggregation> aggregations = new ArrayList<>();
                        for (Long videoId : videoIds) {
                            VideoInfo videoInfo = videoInfoDao.load(videoId);
                            if (videoInfo != null) {
                                // 查询videoInfo所属聚合信息
                                Aggregation aggregation = aggregationDao.queryBuilder()
                                        .where(AggregationDao.Properties.AggregationId.eq(videoInfo.getId())
                                                , AggregationDao.Properties.Type.eq(Aggregation.TYPE_VIDEO)).unique();
                                if (aggregation == null) {
                                    // A video without an aggregation is logged and still unbound
                                    // from the source below, so it leaves this source even though
                                    // no main-video record is rebuilt for it.
                                    Log.w("SourcePresenter", "Missing video aggregation while clearing invalid video"
                                            + ", sourceId=" + sourceInfo.getId()
                                            + ", videoId=" + videoInfo.getId()
                                            + ", state=" + videoInfo.getState()
                                            + ", uri=" + videoInfo.getUri());
                                } else if (aggregation.getParentCollection() != others.getId()) {
                                    // 如果不是其他系列
                                    // 取聚合信息的顶级聚合信息, 用于后面重建主视频信息
                                    while (aggregation.hasParent()) {
                                        long parentId = aggregation.getParentCollection(); //父集合id
                                        Aggregation parent = DatabaseManager.getSession().getAggregationDao().queryBuilder().where(AggregationDao.Properties.Id.eq(parentId)).unique();
                                        if (parent == null) {
                                            Log.w("SourcePresenter", "Missing parent aggregation while clearing invalid video"
                                                    + ", sourceId=" + sourceInfo.getId()
                                                    + ", videoId=" + videoInfo.getId()
                                                    + ", state=" + videoInfo.getState()
                                                    + ", childAggregationId=" + aggregation.getId()
                                                    + ", parentId=" + parentId);
                                            aggregation = null;
                                            break;
                                        }
                                        aggregation = parent;
                                    }
                                    if (aggregation != null) {
                                        // Refetched through the presenter with its children filled
                                        // in, and deduplicated by id so each top-level aggregation
                                        // is rebuilt once.
                                        aggregation = HomeTheater.getTheater().getDataPresenter().fetchAggregation(aggregation.getId(), true);
                                    }
                                    if (aggregation != null && !aggregationIds.contains(aggregation.getId())) {
                                        aggregations.add(aggregation);
                                        aggregationIds.add(aggregation.getId());
                                    }
                                } else {
                                    // 删除其他集合的主视频信息
                                    VideoInfoInsertTool.deleteMainVideoInfo(aggregation);
                                }

                                videoInfo.unBindSource(sourceInfo);
                                videosToUpdate.add(videoInfo);
                            }
                        }
                        videoInfoDao.updateInTx(videosToUpdate);

                        // 重建主视频信息
                        ArrayList<Aggregation> insertList = new ArrayList<>();
                        for (Aggregation aggregation : aggregations) {
                            // Old main-video records are deleted for the top aggregation and, for
                            // collection types, for each child, before the refetched aggregation
                            // is queued for reinsertion.
                            VideoInfoInsertTool.deleteMainVideoInfo(aggregation);
                            if (aggregation.getType() == Aggregation.TYPE_MOVIE_COLLECTION || aggregation.getType() == Aggregation.TYPE_TV_SHOW || aggregation.getType() == Aggregation.TYPE_COLLECTION) {
                                // 这些集合类型还要删除子项对应的主视频信息
                                List<Aggregation> aggregations1 = aggregation.getAggregations();
                                for (Aggregation aggregation1 : aggregations1) {
                                    VideoInfoInsertTool.deleteMainVideoInfo(aggregation1);
                                }
                            }
                            // 重新设置完整数据
                            aggregation = HomeTheater.getTheater().getDataPresenter().fetchAggregation(aggregation.getId());
                            if (aggregation != null) insertList.add(aggregation);
                        }
                        VideoInfoInsertTool.getInstance().startInsertData(insertList);

                        // Aggregations are refreshed from the invalid-video check's callback,
                        // which can run after the guard below has already been released.
                        dataPresenter.checkVideoInvalidAsyc(new Function<Boolean>() {
                            @Override
                            public void invoke(Boolean hasInvalidVideo) {
                                dataPresenter.updateAggregations();
                            }
                        });
                    } finally {
                        dataPresenter.endSourceMutation();
                    }
                } finally {
                    // Runs on every path, including a refused guard and any exception, so the
                    // scraper's cleanup state is always finished.
                    theater.getScraper().finishSourceCleanup();
                }
                return 0;
            }
        }).subscribeOn(Schedulers.newThread()).subscribe(i -> {}, e -> Log.e("SourcePresenter", "Unable to clear invalid videos", e));
    }

    /**
     * Copies src's scraped data onto dst on a new thread. Views get onCloneSource with code 0 at
     * start, 1 with dst on success, and -1 with null on any failure. changedData is a one-element
     * array so the synchronization runnable can hand its result to the error handler.
     */
    public void clone(SourceInfo srcSourceInfo, SourceInfo dstSourceInfo) {
        Observable.combineLatest(Observable.just(srcSourceInfo), Observable.just(dstSourceInfo), new Func2<SourceInfo, SourceInfo, Object>() {
            @Override
            public Object call(SourceInfo srcSourceInfo, SourceInfo dstSourceInfo) {
                postViews().onCloneSource(dstSourceInfo, 0);
                DataPresenter dataPresenter = theater.getDataPresenter();
                MainVideoChanges[] changedData = new MainVideoChanges[1];
                boolean restoreObserver = false;
                boolean mutationStarted = false;
                try {
                    if (!dataPresenter.beginSourceSynchronization()) {
                        throw new IllegalStateException("Source data is busy");
                    }
                    mutationStarted = true;
                    // Set before suspendSourceWatching is called, so the error path resumes
                    // watching even when suspension timed out part way.
                    restoreObserver = true;
                    if (!theater.suspendSourceWatching(SOURCE_OBSERVER_STOP_TIMEOUT_MS)) {
                        throw new IllegalStateException("Unable to stop source observer");
                    }
                    theater.getScraper().runSourceSynchronization(new Runnable() {
                        @Override
                        public void run() {
                            // Validation, planning and the destination snapshot all happen before
                            // the main-video flag is touched, so their failures leave that flag
                            // unchanged.
                            validateCloneSources(srcSourceInfo, dstSourceInfo);
                            SourceCopyPlan plan = prepareSourceCopy(srcSourceInfo, dstSourceInfo);
                            SourceSnapshot snapshot = new SourceSnapshot(dstSourceInfo);
                            boolean mainVideoIndexChecked = prepareMainVideoInfoMutation();
                            try {
                                changedData[0] = copyInTransaction(srcSourceInfo, dstSourceInfo, plan, snapshot);
                                rebuildMainVideoInfo(changedData[0]);
                                restoreMainVideoInfoRebuildState(mainVideoIndexChecked);
                            } catch (RuntimeException error) {
                                // A null result means the copy transaction rolled back, so the
                                // flag is restored; once the copy has committed it is left false
                                // and the outer handler marks a rebuild.
                                if (changedData[0] == null) {
                                    try {
                                        restoreMainVideoInfoRebuildState(mainVideoIndexChecked);
                                    } catch (RuntimeException restoreError) {
                                        error.addSuppressed(restoreError);
                                    }
                                }
                                throw error;
                            }
                        }
                    });
                    // Success order: refresh presenter, resume watching, release the
                    // synchronization guard, then tell views; the flags are cleared as each step
                    // finishes so the error path does not repeat it.
                    notifyClonedSourceChanged(dataPresenter, dstSourceInfo);
                    theater.resumeSourceWatching();
                    restoreObserver = false;
                    dataPresenter.endSourceSynchronization();
                    mutationStarted = false;
                    postViews().onCloneSource(dstSourceInfo, 1);
                    dataPresenter.checkVideoInvalidAsyc();
                } catch (Exception error) {
                    error.printStackTrace();
                    try {
                        // Resume and guard release are in try/finally so a failing resume still
                        // releases the guard.
                        if (restoreObserver) theater.resumeSourceWatching();
                    } finally {
                        if (mutationStarted) {
                            dataPresenter.endSourceSynchronization();
                        }
                    }
                    if (changedData[0] != null) {
                        // 已提交的拷贝无法回滚，保留重建标记并刷新数据
                        markMainVideoInfoRebuildRequired();
                        notifyClonedSourceChanged(dataPresenter, dstSourceInfo);
                        dataPresenter.checkVideoInvalidAsyc();
                    }
                    postViews().onCloneSource(null, -1);
                }
                return null;
            }
        }).subscribeOn(Schedulers.newThread()).subscribe();
    }

    /**
     * Result of planning: the src videos string seen at planning time, which the transaction
     * compares again, and one VideoCopyPlan per src video id in src order.
     */
    static class SourceCopyPlan {
        final String videos;
        private final List<VideoCopyPlan> videoPlans;

        private SourceCopyPlan(String videos, List<VideoCopyPlan> videoPlans) {
            this.videos = videos;
            this.videoPlans = videoPlans;
        }
    }

    /**
     * Destination fields captured before copying; restore puts them back on the in-memory entity
     * after a rolled-back transaction, and clears blackNames just as the copy does.
     */
    static class SourceSnapshot {
        final String videos;
        private final long updateTime;
        private final int scanMode;
        private final String blacklist;
        private final int scanStatus;
        private final int matchedCount;
        private final boolean connect;
        private final boolean exist;

        private SourceSnapshot(SourceInfo source) {
            videos = source.getVideos();
            updateTime = source.getUpdateTime();
            scanMode = source.getScanMode();
            blacklist = source.getBlacklist();
            scanStatus = source.getScanStatus();
            matchedCount = source.getMatchedCount();
            connect = source.isConnect();
            exist = source.isExist();
        }

        private void restore(SourceInfo source) {
            source.setVideos(videos);
            source.setUpdateTime(updateTime);
            source.setScanMode(scanMode);
            source.setBlacklist(blacklist);
            source.setBlackNames(null);
            source.setScanStatus(scanStatus);
            source.setMatchedCount(matchedCount);
            source.setConnect(connect);
            source.setExist(exist);
        }
    }

    /**
     * Per-video plan: the src video, its single video-type aggregation, the rewritten uri on the
     * destination, and the main-video hide flag, set only when the video sits under the other
     * collection and null otherwise.
     */
    private static class VideoCopyPlan {
        private final VideoInfo video;
        private final Aggregation aggregation;
        private final String uri;
        private final Boolean hideState;

        private VideoCopyPlan(VideoInfo video, Aggregation aggregation, String uri, Boolean hideState) {
            this.video = video;
            this.aggregation = aggregation;
            this.uri = uri;
            this.hideState = hideState;
        }
    }

    /**
     * Reads everything the copy needs and fails early: a null or repeated id, a missing video, a
     * video without exactly one video aggregation, a video outside the src root, or two videos
     * mapping to the same destination uri each throw before any write.
     */
    private SourceCopyPlan prepareSourceCopy(SourceInfo srcSourceInfo, SourceInfo dstSourceInfo) {
        String videos = srcSourceInfo.getVideos();
        String sourcePath = ScrapTool.getUri(srcSourceInfo.getUrl());
        String targetPath = ScrapTool.getUri(dstSourceInfo.getUrl());
        List<Long> videoIds = new ArrayList<>(srcSourceInfo.getVideoIds());
        VideoInfoDao videoInfoDao = DatabaseManager.getSession().getVideoInfoDao();
        Map<Long, VideoInfo> videoById = new HashMap<>();
        for (VideoInfo video : loadVideoInfoInBatches(videoIds, videoInfoDao)) {
            videoById.put(video.getId(), video);
        }
        AggregationDao aggregationDao = DatabaseManager.getSession().getAggregationDao();
        Map<Long, List<Aggregation>> aggregationByVideo = new HashMap<>();
        List<Aggregation> videoAggregations = loadVideoAggregationsInBatches(videoIds, aggregationDao);
        for (Aggregation aggregation : videoAggregations) {
            List<Aggregation> grouped = aggregationByVideo.get(aggregation.getAggregationId());
            if (grouped == null) {
                grouped = new ArrayList<>();
                aggregationByVideo.put(aggregation.getAggregationId(), grouped);
            }
            grouped.add(aggregation);
        }
        Map<Long, Boolean> hideStates = loadVideoHideStates(
                videoAggregations, DatabaseManager.getSession().getMainVideoInfoDao());
        Set<Long> sourceVideoIds = new HashSet<>();
        Set<String> targetUris = new HashSet<>();
        List<VideoCopyPlan> videoPlans = new ArrayList<>(videoIds.size());
        for (Long videoId : videoIds) {
            if (videoId == null || !sourceVideoIds.add(videoId)) {
                throw new IllegalStateException("Source contains duplicate video id");
            }
            VideoInfo video = videoById.get(videoId);
            if (video == null) {
                throw new IllegalStateException("Source video does not exist: " + videoId);
            }
            List<Aggregation> aggregations = aggregationByVideo.get(videoId);
            if (aggregations == null || aggregations.size() != 1) {
                throw new IllegalStateException("Source video aggregation is invalid: " + videoId);
            }
            Aggregation aggregation = aggregations.get(0);
            Aggregation root = findTopAggregation(aggregation, aggregationDao);
            // Example: src path /mnt/a/movies, dst path /mnt/b/films and video /mnt/a/movies/x.mkv
            // give /mnt/b/films/x.mkv.
            String targetUri = buildTargetVideoUri(sourcePath, targetPath, video.getUri());
            if (!targetUris.add(targetUri)) {
                throw new IllegalStateException("Multiple source videos map to the same target path");
            }
            Boolean hideState = root.isOtherCollection() ? hideStates.get(aggregation.getId()) : null;
            videoPlans.add(new VideoCopyPlan(video, aggregation, targetUri, hideState));
        }
        return new SourceCopyPlan(videos, videoPlans);
    }

    /**
     * Runs copySourceData in one session transaction inside ValidVideoIdsCacheInvalidator's
     * deferred invalidation. On failure the identity caches of the four DAOs are detached so later
     * loads read the rolled-back rows, the dst entity is restored from the snapshot, and the error
     * is rethrown.
     */
    private MainVideoChanges copyInTransaction(SourceInfo srcSourceInfo,
                                               SourceInfo dstSourceInfo,
                                               SourceCopyPlan plan,
                                               SourceSnapshot snapshot) {
        DaoSession session = DatabaseManager.getSession();
        MainVideoChanges[] changedData = new MainVideoChanges[1];
        try {
            ValidVideoIdsCacheInvalidator.runWithDeferredInvalidation(new Runnable() {
                @Override
                public void run() {
                    session.runInTx(new Runnable() {
                        @Override
                        public void run() {
                            // Re-checked inside the transaction: if either source's videos string
                            // changed since planning or snapshotting, the copy aborts and rolls
                            // back.
                            if (!TextUtils.equals(plan.videos, srcSourceInfo.getVideos())
                                    || !TextUtils.equals(snapshot.videos, dstSourceInfo.getVideos())) {
                                throw new IllegalStateException("Source data changed during synchronization");
                            }
                            changedData[0] = copySourceData(srcSourceInfo, dstSourceInfo, plan, session);
                        }
                    });
                }
            });
            return changedData[0];
        } catch (RuntimeException transactionError) {
            session.getVideoInfoDao().detachAll();
            session.getAggregationDao().detachAll();
            session.getDeviceInfoDao().detachAll();
            session.getSourceInfoDao().detachAll();
            snapshot.restore(dstSourceInfo);
            throw transactionError;
        }
    }

    /**
     * Makes dst hold a copy of every planned video on dst's device. Same-uri rows already on that
     * device are reused or removed, dst's old videos that were not reused are unbound or deleted,
     * and dst's fields are rewritten. Every touched aggregation is recorded in the returned
     * MainVideoChanges for the rebuild.
     */
    final MainVideoChanges copySourceData(SourceInfo srcSourceInfo,
                                          SourceInfo dstSourceInfo,
                                          SourceCopyPlan plan,
                                          DaoSession session) {
        FileIdentifier targetIdentifier = BrowseUtils.urlToIdentifier(dstSourceInfo.getUrl());
        if (targetIdentifier == null) {
            throw new IllegalStateException("Unable to resolve target source");
        }
        String targetDeviceUrl = ScrapTool.toDeviceUrl(targetIdentifier);
        if (TextUtils.isEmpty(targetDeviceUrl)) {
            throw new IllegalStateException("Unable to resolve target device");
        }
        DeviceInfoDao deviceInfoDao = session.getDeviceInfoDao();
        List<DeviceInfo> devices = deviceInfoDao.queryBuilder()
                .where(DeviceInfoDao.Properties.Url.eq(targetDeviceUrl))
                .list();
        // The device row is found by exact url; more than one match aborts, none creates a new
        // row.
        if (devices.size() > 1) {
            throw new IllegalStateException("Target device is duplicated");
        }
        DeviceInfo targetDevice;
        if (devices.isEmpty()) {
            targetDevice = new DeviceInfo(targetDeviceUrl);
            deviceInfoDao.insert(targetDevice);
        } else {
            targetDevice = devices.get(0);
        }

        VideoInfoDao videoInfoDao = session.getVideoInfoDao();
        AggregationDao aggregationDao = session.getAggregationDao();
        Set<Long> existingVideoIds = new LinkedHashSet<>(dstSourceInfo.getVideoIds());
        Map<String, List<VideoInfo>> targetVideosByUri = loadTargetVideosInBatches(
                plan.videoPlans, targetDevice.getId(), videoInfoDao);
        Map<Long, VideoInfo> oldVideosById = new HashMap<>();
        List<VideoInfo> oldVideos = loadVideoInfoInBatches(new ArrayList<>(existingVideoIds), videoInfoDao);
        for (VideoInfo oldVideo : oldVideos) {
            oldVideosById.put(oldVideo.getId(), oldVideo);
        }
        // Covers dst's current videos plus every same-uri video on the device, so all rows this
        // copy may touch have their aggregations loaded before any write.
        Set<Long> affectedVideoIds = new HashSet<>(existingVideoIds);
        for (List<VideoInfo> videos : targetVideosByUri.values()) {
            for (VideoInfo video : videos) {
                affectedVideoIds.add(video.getId());
            }
        }

        Map<Long, List<Aggregation>> affectedAggregations = new HashMap<>();
        for (Aggregation aggregation : loadVideoAggregationsInBatches(new ArrayList<>(affectedVideoIds), aggregationDao)) {
            List<Aggregation> grouped = affectedAggregations.get(aggregation.getAggregationId());
            if (grouped == null) {
                grouped = new ArrayList<>();
                affectedAggregations.put(aggregation.getAggregationId(), grouped);
            }
            grouped.add(aggregation);
        }
        for (Map.Entry<Long, List<Aggregation>> item : affectedAggregations.entrySet()) {
            // Any video with more than one video aggregation aborts, because the code below reuses
            // or deletes a single aggregation per video.
            if (item.getValue().size() > 1) {
                throw new IllegalStateException("Target video aggregation is duplicated: " + item.getKey());
            }
        }

        Set<Long> retainedVideoIds = new LinkedHashSet<>();
        Set<Long> deletedVideoIds = new HashSet<>();
        List<VideoInfo> clonedVideos = new ArrayList<>(plan.videoPlans.size());
        MainVideoChanges changedData = new MainVideoChanges();
        for (VideoCopyPlan videoPlan : plan.videoPlans) {
            List<VideoInfo> matches = targetVideosByUri.get(videoPlan.uri);
            List<VideoInfo> candidates = matches == null ? new ArrayList<>() : new ArrayList<>(matches);
            // Picks one existing row at the destination uri to reuse, or null to insert a new row.
            VideoInfo target = selectTargetVideo(
                    candidates, existingVideoIds, dstSourceInfo.getId(), videoPlan.video.getId());
            // Other rows at the same uri are unbound from dst; one left with no sources is deleted
            // with its aggregations, otherwise it is updated and its aggregation recorded as still
            // in use.
            for (VideoInfo candidate : candidates) {
                if (candidate == target) continue;
                VideoInfo updated = new VideoInfo(candidate);
                updated.setId(candidate.getId());
                updated.unBindSource(dstSourceInfo);
                List<Aggregation> candidateAggregations = affectedAggregations.get(candidate.getId());
                if (TextUtils.isEmpty(updated.getSources())) {
                    List<Aggregation> removable = affectedAggregations.get(candidate.getId());
                    deleteVideoAndAggregations(candidate, removable, videoInfoDao, aggregationDao, changedData);
                    deletedVideoIds.add(candidate.getId());
                } else {
                    videoInfoDao.update(updated);
                    if (candidateAggregations != null && !candidateAggregations.isEmpty()) {
                        addAffectedAggregation(changedData, candidateAggregations.get(0), aggregationDao, true);
                    }
                }
            }

            String sources = target == null ? null : target.getSources();
            Long targetVideoId = target == null ? null : target.getId();
            // The reused row is shared when it also carries a source other than src and dst.
            // Example: sources "3 7" with src 3 and dst 5 is shared because of 7, so the row keeps
            // its own data and aggregation; otherwise the row is rebuilt from the src video.
            boolean sharedTarget = target != null
                    && hasSourceOtherThan(sources, srcSourceInfo.getId(), dstSourceInfo.getId());
            VideoInfo copiedVideo = new VideoInfo(sharedTarget ? target : videoPlan.video);
            copiedVideo.setId(targetVideoId);
            copiedVideo.setDeviceId(targetDevice.getId());
            copiedVideo.setUri(videoPlan.uri);
            // Sources come from the reused row, or null for a new row, before dst is bound, so the
            // src video's own source list is never carried over.
            copiedVideo.setSources(sources);
            copiedVideo.bindSource(dstSourceInfo);
            if (targetVideoId == null) {
                videoInfoDao.insert(copiedVideo);
            } else {
                videoInfoDao.update(copiedVideo);
            }
            // targetVideoIds drives image pointer remapping; unsharedVideoIds, filled only for
            // rows rebuilt from src data, drives history pointer remapping.
            changedData.targetVideoIds.put(videoPlan.video.getId(), copiedVideo.getId());
            if (!sharedTarget) {
                changedData.unsharedVideoIds.put(videoPlan.video.getId(), copiedVideo.getId());
            }
            List<Aggregation> targetAggregations = affectedAggregations.get(copiedVideo.getId());
            List<Aggregation> reusableAggregations = targetAggregations == null
                    ? new ArrayList<>() : new ArrayList<>(targetAggregations);
            if (sharedTarget) {
                if (reusableAggregations.isEmpty()) {
                    throw new IllegalStateException("Shared target video has no aggregation: " + copiedVideo.getId());
                }
                addAffectedAggregation(
                        changedData, reusableAggregations.get(0), aggregationDao, true);
            } else {
                Aggregation currentAggregation = reusableAggregations.isEmpty()
                        ? null : reusableAggregations.get(0);
                if (currentAggregation != null) {
                    // The aggregation's old lineage is recorded before it is overwritten, so
                    // records for where it used to sit can be dropped as stale.
                    addAffectedAggregation(changedData, currentAggregation, aggregationDao, false);
                }
                // The new aggregation copies the src video's aggregation but reuses the
                // destination aggregation id when one exists, so it is updated in place rather
                // than duplicated.
                Aggregation newAggregation = new Aggregation(videoPlan.aggregation);
                newAggregation.setId(currentAggregation == null ? null : currentAggregation.getId());
                newAggregation.setAggregationId(copiedVideo.getId());
                newAggregation.setAggregation(copiedVideo);
                if (newAggregation.getId() == null) {
                    aggregationDao.insert(newAggregation);
                } else {
                    aggregationDao.update(newAggregation);
                }
                addAffectedAggregation(changedData, newAggregation, aggregationDao, true);
                if (videoPlan.hideState != null) {
                    // The hide override is keyed by the new aggregation's id, which insert() has
                    // filled in by this point.
                    changedData.hideOverrides.put(new AggregationKey(
                            newAggregation.getId(), newAggregation.getType()), videoPlan.hideState);
                }
            }
            retainedVideoIds.add(copiedVideo.getId());
            clonedVideos.add(copiedVideo);
        }

        // dst's old videos that were neither reused nor already deleted are unbound from dst;
        // their aggregations are recorded first, then deleted with the video when no source
        // remains.
        for (Long videoId : existingVideoIds) {
            if (retainedVideoIds.contains(videoId) || deletedVideoIds.contains(videoId)) continue;
            VideoInfo oldVideo = oldVideosById.get(videoId);
            if (oldVideo == null) continue;
            List<Aggregation> oldAggregations = affectedAggregations.get(oldVideo.getId());
            List<Aggregation> removable = oldAggregations == null
                    ? new ArrayList<>() : new ArrayList<>(oldAggregations);
            VideoInfo detached = new VideoInfo(oldVideo);
            detached.setId(oldVideo.getId());
            detached.unBindSource(dstSourceInfo);
            boolean hasRemainingSource = !TextUtils.isEmpty(detached.getSources());
            for (Aggregation aggregation : removable) {
                addAffectedAggregation(changedData, aggregation, aggregationDao, hasRemainingSource);
            }
            if (!hasRemainingSource) {
                for (Aggregation aggregation : removable) {
                    aggregationDao.delete(aggregation);
                }
                videoInfoDao.delete(oldVideo);
            } else {
                videoInfoDao.update(detached);
            }
        }

        // The new videos string is built from each cloned row's id with a space separator, in plan
        // order.
        dstSourceInfo.setVideos(Toolc.toString(" ", clonedVideos, new ValueGetter<VideoInfo>() {
            @Override
            public Object getValue(VideoInfo videoInfo) {
                return videoInfo.getId();
            }
        }));
        // updateTime is set to -1 and scan settings come from src; matchedCount is recounted from
        // the cloned rows rather than copied.
        dstSourceInfo.setUpdateTime(-1);
        dstSourceInfo.setScanMode(srcSourceInfo.getScanMode());
        dstSourceInfo.setBlacklist(srcSourceInfo.getBlacklist());
        dstSourceInfo.setBlackNames(null);
        dstSourceInfo.setScanStatus(srcSourceInfo.getScanStatus());
        int matchedCount = 0;
        for (VideoInfo videoInfo : clonedVideos) {
            if (videoInfo.isMatchSuccess()) matchedCount++;
        }
        dstSourceInfo.setMatchedCount(matchedCount);
        dstSourceInfo.setConnect(true);
        dstSourceInfo.setExist(true);
        // save() inserts or updates dst depending on whether it has a key.
        session.getSourceInfoDao().save(dstSourceInfo);
        return changedData;
    }

    /**
     * Ids without a row are absent from the result; callers detect missing rows by comparing
     * counts.
     */
    private List<VideoInfo> loadVideoInfoInBatches(List<Long> videoIds, VideoInfoDao videoInfoDao) {
        List<VideoInfo> result = new ArrayList<>();
        int size = videoIds.size();
        for (int offset = 0; offset < size; offset += MAX_SQLITE_VARIABLES) {
            int end = Math.min(size, offset + MAX_SQLITE_VARIABLES);
            List<Long> page = videoIds.subList(offset, end);
            result.addAll(videoInfoDao.queryBuilder()
                    .where(VideoInfoDao.Properties.Id.in(page))
                    .list());
        }
        return result;
    }

    /**
     * Returns rows on the target device whose uri equals the current uri of any given video, used
     * by changeSourceDevice for collision checks.
     */
    private List<VideoInfo> loadTargetVideos(List<VideoInfo> videos, long targetDeviceId, VideoInfoDao dao) {
        List<String> uris = new ArrayList<>(videos.size());
        for (VideoInfo videoInfo : videos) {
            uris.add(videoInfo.getUri());
        }
        List<VideoInfo> result = new ArrayList<>();
        for (int offset = 0; offset < uris.size(); offset += MAX_SQLITE_VARIABLES) {
            int end = Math.min(uris.size(), offset + MAX_SQLITE_VARIABLES);
            result.addAll(dao.queryBuilder()
                    .where(
                            VideoInfoDao.Properties.DeviceId.eq(targetDeviceId),
                            VideoInfoDao.Properties.Uri.in(uris.subList(offset, end)))
                    .list());
        }
        return result;
    }

    /**
     * Groups rows on the target device by uri, since several rows can share one uri.
     */
    private Map<String, List<VideoInfo>> loadTargetVideosInBatches(
            List<VideoCopyPlan> plans, long targetDeviceId, VideoInfoDao dao) {
        List<String> uris = new ArrayList<>(plans.size());
        for (VideoCopyPlan plan : plans) {
            uris.add(plan.uri);
        }
        Map<String, List<VideoInfo>> result = new HashMap<>();
        for (int offset = 0; offset < uris.size(); offset += MAX_SQLITE_VARIABLES) {
            int end = Math.min(uris.size(), offset + MAX_SQLITE_VARIABLES);
            List<VideoInfo> page = dao.queryBuilder()
                    .where(
                            VideoInfoDao.Properties.DeviceId.eq(targetDeviceId),
                            VideoInfoDao.Properties.Uri.in(uris.subList(offset, end)))
                    .list();
            for (VideoInfo videoInfo : page) {
                List<VideoInfo> grouped = result.get(videoInfo.getUri());
                if (grouped == null) {
                    grouped = new ArrayList<>();
                    result.put(videoInfo.getUri(), grouped);
                }
                grouped.add(videoInfo);
            }
        }
        return result;
    }

    /**
     * Only TYPE_VIDEO aggregations are loaded, matched by the video id stored in aggregationId.
     */
    private List<Aggregation> loadVideoAggregationsInBatches(List<Long> videoIds, AggregationDao dao) {
        List<Aggregation> result = new ArrayList<>();
        for (int offset = 0; offset < videoIds.size(); offset += MAX_SQLITE_VARIABLES) {
            int end = Math.min(videoIds.size(), offset + MAX_SQLITE_VARIABLES);
            result.addAll(dao.queryBuilder()
                    .where(
                            AggregationDao.Properties.Type.eq(Aggregation.TYPE_VIDEO),
                            AggregationDao.Properties.AggregationId.in(videoIds.subList(offset, end)))
                    .list());
        }
        return result;
    }

    /**
     * True when a copied entry is null, has an empty uri, or shares a uri with another copied
     * entry, or when an existing target row has one of the copied uris but a different id.
     * Example: copied ids 5 and 6 with uris a and b, existing row 9 at uri a gives true; existing
     * row 5 at uri a gives false.
     */
    static boolean hasTargetVideoCollision(
            List<VideoInfo> copiedVideos, List<VideoInfo> existingTargetVideos) {
        if (copiedVideos == null || copiedVideos.isEmpty()) return false;
        Set<Long> copiedIds = new HashSet<>();
        Set<String> copiedUris = new HashSet<>();
        for (VideoInfo videoInfo : copiedVideos) {
            if (videoInfo == null
                    || TextUtils.isEmpty(videoInfo.getUri())
                    || !copiedUris.add(videoInfo.getUri())) {
                return true;
            }
            copiedIds.add(videoInfo.getId());
        }
        if (existingTargetVideos == null) return false;
        for (VideoInfo existingVideo : existingTargetVideos) {
            if (existingVideo == null) continue;
            if (copiedUris.contains(existingVideo.getUri())
                    && !copiedIds.contains(existingVideo.getId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Probes targetRoot followed by each video uri on disk; entries with an empty uri are skipped
     * without counting. If the first ten probed files are all missing the result is false even
     * when an eleventh exists.
     */
    static boolean hasAnyExistingVideo(String targetRoot, List<VideoInfo> videos) {
        if (TextUtils.isEmpty(targetRoot) || videos == null) return false;
        int checked = 0;
        for (VideoInfo videoInfo : videos) {
            if (videoInfo == null || TextUtils.isEmpty(videoInfo.getUri())) continue;
            File file = new File(targetRoot + videoInfo.getUri());
            if (file.exists()) return true;
            checked++;
            if (checked >= MAX_SOURCE_DEVICE_VALIDATION_FILES) return false;
        }
        return false;
    }

    static String buildTargetSourceUrl(String sourceUrl, String targetDeviceUrl) {
        if (TextUtils.isEmpty(sourceUrl) || TextUtils.isEmpty(targetDeviceUrl)) {
            throw new IllegalArgumentException("Source or target device url is empty");
        }

        String sourcePath = trimTrailingSlashes(ScrapTool.getUri(sourceUrl));
        String[] targetParts = splitUrl(targetDeviceUrl);
        StringBuilder targetUrl = new StringBuilder(targetParts[0]);
        if (!sourcePath.isEmpty()) {
            boolean targetEndsWithSlash = targetUrl.charAt(targetUrl.length() - 1) == '/';
            boolean sourceStartsWithSlash = sourcePath.startsWith("/");
            if (targetEndsWithSlash && sourceStartsWithSlash
                    && !targetParts[0].endsWith("://")) {
                targetUrl.append(sourcePath.substring(1));
            } else if (!targetEndsWithSlash && !sourceStartsWithSlash) {
                targetUrl.append('/').append(sourcePath);
            } else {
                targetUrl.append(sourcePath);
            }
        }

        if (!targetParts[1].isEmpty()) {
            targetUrl.append('?').append(targetParts[1]);
        }
        return targetUrl.toString();
    }

    /**
     * Rebases videoUri from sourceRoot onto targetRoot after trimming trailing slashes from both
     * roots. Example: /mnt/a/movies, /mnt/b and /mnt/a/movies/x.mkv give /mnt/b/x.mkv; an empty
     * source root treats the uri as already relative, and an empty target root returns the
     * relative part.
     */
    static String buildTargetVideoUri(String sourceRoot, String targetRoot, String videoUri) {
        if (sourceRoot == null || targetRoot == null || videoUri == null) {
            throw new IllegalArgumentException("Source path is null");
        }

        String normalizedSourceRoot = trimTrailingSlashes(sourceRoot);
        String normalizedTargetRoot = trimTrailingSlashes(targetRoot);
        String relativePath = videoUri;
        if (!normalizedSourceRoot.isEmpty()) {
            if (relativePath.equals(normalizedSourceRoot)) {
                relativePath = "";
            } else if (relativePath.startsWith(normalizedSourceRoot + "/")) {
                relativePath = relativePath.substring(normalizedSourceRoot.length());
            } else {
                throw new IllegalArgumentException("Video is outside the source root: " + videoUri);
            }
        }

        if (normalizedTargetRoot.isEmpty()) {
            return relativePath;
        }
        if (relativePath.isEmpty()) {
            return normalizedTargetRoot;
        }
        return relativePath.startsWith("/")
                ? normalizedTargetRoot + relativePath
                : normalizedTargetRoot + "/" + relativePath;
    }

    /**
     * Removes every trailing slash, so "/" becomes an empty string.
     */
    private static String trimTrailingSlashes(String value) {
        int end = value.length();
        while (end > 0 && value.charAt(end - 1) == '/') {
            end--;
        }
        return value.substring(0, end);
    }

    /**
     * Splits at the first '?' into base and query; the query is empty when there is no '?'.
     */
    private static String[] splitUrl(String value) {
        int separator = value.indexOf('?');
        if (separator == -1) return new String[] { value, "" };
        return new String[] { value.substring(0, separator), value.substring(separator + 1) };
    }

    /**
     * Scores each candidate: 8 for being the src video itself, 2 for already listing the target
     * source, 1 for being in dst's video list; ties go to the lower id. Example: id 20 scoring 3
     * against id 15 scoring 8 picks 15. A null list, or one with only null entries or ids, gives
     * null.
     */
    static VideoInfo selectTargetVideo(
            List<VideoInfo> candidates,
            Set<Long> sourceVideoIds,
            long targetSourceId,
            long selectedVideoId) {
        if (candidates == null) return null;
        VideoInfo result = null;
        int bestScore = Integer.MIN_VALUE;
        for (VideoInfo candidate : candidates) {
            if (candidate == null || candidate.getId() == null) continue;
            int score = 0;
            if (candidate.getId() == selectedVideoId) score += 8;
            if (containsSource(candidate.getSources(), targetSourceId)) score += 2;
            if (sourceVideoIds != null && sourceVideoIds.contains(candidate.getId())) score += 1;
            if (result == null || score > bestScore
                    || (score == bestScore && candidate.getId() < result.getId())) {
                result = candidate;
                bestScore = score;
            }
        }
        return result;
    }

    /**
     * Exact token match on space-separated ids, so "12" does not match source 2.
     */
    private static boolean containsSource(String sources, long sourceId) {
        if (sources == null || sources.trim().isEmpty()) return false;
        String expected = String.valueOf(sourceId);
        for (String value : sources.split(" ")) {
            if (expected.equals(value)) return true;
        }
        return false;
    }

    /**
     * True when any non-empty space-separated token is neither id. Example: "3 7" with 3 and 5 is
     * true, "3 5" is false.
     */
    static boolean hasSourceOtherThan(String sources, long firstSourceId, long secondSourceId) {
        if (sources == null || sources.trim().isEmpty()) return false;
        String firstId = String.valueOf(firstSourceId);
        String secondId = String.valueOf(secondSourceId);
        for (String value : sources.split(" ")) {
            if (!value.isEmpty() && !firstId.equals(value) && !secondId.equals(value)) return true;
        }
        return false;
    }

    /**
     * Maps aggregation id to hidden, reading only type 0 records; several records for one id are
     * OR-ed, so any hidden one makes the result true.
     */
    private Map<Long, Boolean> loadVideoHideStates(List<Aggregation> videoAggregations,
                                                   MainVideoInfoDao mainVideoInfoDao) {
        Set<Long> aggregationIds = new LinkedHashSet<>();
        for (Aggregation aggregation : videoAggregations) {
            if (aggregation.getId() != null) aggregationIds.add(aggregation.getId());
        }
        List<Long> ids = new ArrayList<>(aggregationIds);
        Map<Long, Boolean> result = new HashMap<>();
        for (int offset = 0; offset < ids.size(); offset += MAX_SQLITE_VARIABLES) {
            int end = Math.min(ids.size(), offset + MAX_SQLITE_VARIABLES);
            List<MainVideoInfo> records = mainVideoInfoDao.queryBuilder()
                    .where(
                            MainVideoInfoDao.Properties.AggregationId.in(ids.subList(offset, end)),
                            MainVideoInfoDao.Properties.Type.eq(0))
                    .list();
            for (MainVideoInfo record : records) {
                Long aggregationId = record.getAggregationId();
                if (aggregationId != null) {
                    result.put(aggregationId, Boolean.TRUE.equals(result.get(aggregationId))
                            || record.getIsHideVideo());
                }
            }
        }
        return result;
    }

    /**
     * Records the aggregations with retainedOtherVideo false before deleting them, so deleted
     * other-collection items are not queued for reinsertion.
     */
    private void deleteVideoAndAggregations(VideoInfo video,
                                            List<Aggregation> aggregations,
                                            VideoInfoDao videoInfoDao,
                                            AggregationDao aggregationDao,
                                            MainVideoChanges changedData) {
        List<Aggregation> result = aggregations == null ? new ArrayList<>() : new ArrayList<>(aggregations);
        for (Aggregation aggregation : result) {
            addAffectedAggregation(changedData, aggregation, aggregationDao, false);
        }
        for (Aggregation aggregation : result) {
            aggregationDao.delete(aggregation);
        }
        videoInfoDao.delete(video);
    }

    /**
     * Walks from the aggregation to its root through DAO loads, throwing on a missing parent or a
     * repeated id. Under a normal root every non-video item on the path becomes a key and the root
     * id is queued for rebuild. Under the other collection only the aggregation's own key is
     * recorded, and it is queued for reinsertion only when retainedOtherVideo is true.
     */
    private void addAffectedAggregation(MainVideoChanges changedData,
                                        Aggregation aggregation,
                                        AggregationDao aggregationDao,
                                        boolean retainedOtherVideo) {
        Set<Long> visitedIds = new HashSet<>();
        List<Aggregation> lineage = new ArrayList<>();
        Aggregation current = aggregation;
        while (true) {
            if (current == null) {
                throw new IllegalStateException("Aggregation hierarchy is incomplete");
            }
            Long currentId = current.getId();
            if (currentId != null && !visitedIds.add(currentId)) {
                throw new IllegalStateException("Aggregation hierarchy contains a cycle");
            }
            lineage.add(current);
            if (!current.hasParent()) break;
            current = aggregationDao.load(current.getParentCollection());
        }
        if (!current.isOtherCollection()) {
            if (current.getId() != null) {
                for (Aggregation item : lineage) {
                    if (item.getId() != null && item.getType() != Aggregation.TYPE_VIDEO) {
                        changedData.aggregationKeys.add(new AggregationKey(item.getId(), item.getType()));
                    }
                }
                changedData.aggregationIds.add(current.getId());
            }
            return;
        }
        // 其他集合中的条目只记录自身
        if (aggregation.getId() != null) {
            changedData.aggregationKeys.add(new AggregationKey(
                    aggregation.getId(), aggregation.getType()));
        }
        if (retainedOtherVideo) changedData.otherCollectionIds.add(aggregation.getId());
    }

    /**
     * Follows parent links to the root with the same missing-parent and cycle checks as
     * addAffectedAggregation.
     */
    private Aggregation findTopAggregation(Aggregation aggregation, AggregationDao aggregationDao) {
        Set<Long> visitedIds = new HashSet<>();
        Aggregation current = aggregation;
        while (true) {
            if (current == null) {
                throw new IllegalStateException("Aggregation hierarchy is incomplete");
            }
            Long currentId = current.getId();
            if (currentId != null && !visitedIds.add(currentId)) {
                throw new IllegalStateException("Aggregation hierarchy contains a cycle");
            }
            if (!current.hasParent()) return current;
            current = aggregationDao.load(current.getParentCollection());
        }
    }

    /**
     * Identifies main-video records by aggregation id together with type, since the same id can
     * occur with several types.
     */
    private static class AggregationKey {
        private final long aggregationId;
        private final int type;

        private AggregationKey(long aggregationId, int type) {
            this.aggregationId = aggregationId;
            this.type = type;
        }

        @Override
        public boolean equals(Object object) {
            if (this == object) return true;
            if (!(object instanceof AggregationKey)) return false;
            AggregationKey other = (AggregationKey) object;
            return aggregationId == other.aggregationId && type == other.type;
        }

        @Override
        public int hashCode() {
            // Combines both fields so keys equal under equals hash alike in HashSet and HashMap.
            return 31 * Long.hashCode(aggregationId) + type;
        }
    }

    /**
     * Filled during the copy and read by the rebuild: aggregationIds are roots to reinsert, and
     * the rebuild appends to it; otherCollectionIds are other-collection items to reinsert;
     * aggregationKeys are every key touched, used for stale deletion. The two id maps drive
     * pointer remapping and hideOverrides restores hide flags.
     */
    static class MainVideoChanges {
        private final Set<Long> aggregationIds = new LinkedHashSet<>();
        private final Set<Long> otherCollectionIds = new LinkedHashSet<>();
        private final Set<AggregationKey> aggregationKeys = new LinkedHashSet<>();
        private final Map<Long, Long> targetVideoIds = new HashMap<>();
        private final Map<Long, Long> unsharedVideoIds = new HashMap<>();
        private final Map<AggregationKey, Boolean> hideOverrides = new HashMap<>();

        private MainVideoChanges() {
        }
    }

    /**
     * Stores the setting in config, then informs views through getViews rather than postViews.
     */
    public void setAutoScan(boolean autoScan) {
        theater.getConfig().setAutoUpdate(autoScan);
        getViews().onAutoScan(autoScan);
    }

    /**
     * Synchronous. Validates input and probes the target device before taking any guard, so early
     * returns need no cleanup. It then runs the transaction under the synchronization guard with
     * watching suspended, and refreshes the presenter only on success.
     */
    public int changeSourceDevice(Context context, SourceInfo sourceInfo, DeviceInfo targetDeviceInfo) {
        if (context == null
                || sourceInfo == null
                || sourceInfo.getId() == null
                || targetDeviceInfo == null
                || TextUtils.isEmpty(targetDeviceInfo.getUrl())) {
            return CHANGE_DEVICE_FAILED;
        }

        String expectedVideos = sourceInfo.getVideos();
        List<Long> sourceVideoIds = new ArrayList<>(sourceInfo.getVideoIds());
        if (sourceVideoIds.isEmpty()) {
            return CHANGE_DEVICE_NO_VIDEO;
        }
        List<VideoInfo> sourceVideos = loadVideoInfoInBatches(
                sourceVideoIds, DatabaseManager.getSession().getVideoInfoDao());
        // Every distinct listed id must have a row; one missing video makes the change fail.
        if (sourceVideos.size() != new HashSet<>(sourceVideoIds).size()) {
            return CHANGE_DEVICE_FAILED;
        }
        String targetSourceUrl;
        try {
            targetSourceUrl = buildTargetSourceUrl(sourceInfo.getUrl(), targetDeviceInfo.getUrl());
            FileIdentifier targetIdentifier = BrowseUtils.urlToIdentifier(targetDeviceInfo.getUrl());
            if (targetIdentifier == null) {
                return CHANGE_DEVICE_INVALID_PATH;
            }
            IdentifyResult targetIdentifyResult = BrowseUtils.identify(context, targetIdentifier);
            // Any non-zero identify result counts as an invalid path.
            if (targetIdentifyResult.getResult() != 0) {
                Log.w("SourcePresenter", "Unable to identify target device, result=" + targetIdentifyResult.getResult());
                return CHANGE_DEVICE_INVALID_PATH;
            }

            if (!hasAnyExistingVideo(targetIdentifyResult.getPath(), sourceVideos)) {
                Log.w("SourcePresenter", "No source video found under target device path: " + targetIdentifyResult.getPath());
                return CHANGE_DEVICE_INVALID_PATH;
            }
        } catch (Exception e) {
            Log.w("SourcePresenter", "Unable to identify target source device", e);
            return CHANGE_DEVICE_INVALID_PATH;
        }
        DataPresenter dataPresenter = theater.getDataPresenter();
        boolean mutationStarted = false;
        boolean suspendedWatching = false;
        int changeResult;
        try {
            // A refused guard becomes CHANGE_DEVICE_BUSY without an exception; suspendedWatching
            // is set before suspending so finally resumes even after a timeout.
            if (!dataPresenter.beginSourceSynchronization()) {
                changeResult = CHANGE_DEVICE_BUSY;
            } else {
                mutationStarted = true;
                suspendedWatching = true;
                if (!theater.suspendSourceWatching(SOURCE_OBSERVER_STOP_TIMEOUT_MS)) {
                    changeResult = CHANGE_DEVICE_BUSY;
                } else {
                    final int[] result = new int[]{CHANGE_DEVICE_FAILED};
                    final String targetUrl = targetSourceUrl;
                    theater.getScraper().runSourceSynchronization(new Runnable() {
                        @Override
                        public void run() {
                            result[0] = changeSourceDeviceInTransaction(
                                    sourceInfo,
                                    targetDeviceInfo,
                                    targetUrl,
                                    expectedVideos,
                                    sourceVideoIds,
                                    dataPresenter);
                        }
                    });
                    changeResult = result[0];
                }
            }
        } catch (IllegalStateException busyError) {
            Log.w("SourcePresenter", "Source data is busy while changing device", busyError);
            changeResult = CHANGE_DEVICE_BUSY;
        } catch (RuntimeException error) {
            Log.e("SourcePresenter", "Unable to change source device", error);
            changeResult = CHANGE_DEVICE_FAILED;
        } finally {
            try {
                if (suspendedWatching) {
                    // A resume failure is only logged, so the guard release and the result code
                    // are not lost.
                    try {
                        theater.resumeSourceWatching();
                    } catch (RuntimeException resumeError) {
                        Log.e("SourcePresenter", "Unable to resume source observer after changing device", resumeError);
                    }
                }
            } finally {
                if (mutationStarted) {
                    dataPresenter.endSourceSynchronization();
                }
            }
        }

        // Refresh happens after the guard is released; a refresh failure is logged and does not
        // change the returned success.
        if (changeResult == CHANGE_DEVICE_SUCCESS) {
            try {
                dataPresenter.notifySourceChanged(sourceInfo);
                dataPresenter.updateAggregations();
                dataPresenter.checkVideoInvalidAsyc();
            } catch (RuntimeException refreshError) {
                Log.e("SourcePresenter", "Unable to refresh source data after changing device", refreshError);
            }
        }
        Log.i("SourcePresenter", "Change source device finished: sourceId=" + sourceInfo.getId()
                + ", videoCount=" + sourceVideoIds.size()
                + ", result=" + changeResult);
        return changeResult;
    }

    /**
     * The second parameter is the destination SourceInfo despite its name. Both sources need ids
     * that differ and non-empty urls, the destination must be connected and present, and neither
     * may be in scan state 1 or 2 or marked changed.
     */
    private void validateCloneSources(SourceInfo sourceInfo, SourceInfo targetDeviceInfo) {
        if (sourceInfo == null
                || targetDeviceInfo == null
                || sourceInfo.getId() == null
                || targetDeviceInfo.getId() == null
                || sourceInfo.getId().equals(targetDeviceInfo.getId())) {
            throw new IllegalArgumentException("Invalid source synchronization request");
        }
        if (TextUtils.isEmpty(sourceInfo.getUrl()) || TextUtils.isEmpty(targetDeviceInfo.getUrl())) {
            throw new IllegalArgumentException("Source url is empty");
        }
        if (!targetDeviceInfo.isConnect() || !targetDeviceInfo.isExist()) {
            throw new IllegalStateException("Target source is unavailable");
        }
        if (sourceInfo.isScan(1)
                || sourceInfo.isScan(2)
                || sourceInfo.isChanged()
                || targetDeviceInfo.isScan(1)
                || targetDeviceInfo.isScan(2)
                || targetDeviceInfo.isChanged()) {
            throw new IllegalStateException("Source scan is running");
        }
    }

    /**
     * Parses comma-separated ids by hand, skipping empty and non-numeric tokens. Example: "3,,x,7"
     * with {7} is true; a null or empty string or set is false.
     */
    static boolean hasAnyVideoId(String videos, Set<Long> videoIds) {
        if (videos == null || videos.isEmpty() || videoIds == null || videoIds.isEmpty()) return false;
        for (int start = 0; start < videos.length();) {
            int separator = videos.indexOf(',', start);
            if (separator == -1) separator = videos.length();
            if (separator > start) {
                try {
                    if (videoIds.contains(Long.parseLong(videos.substring(start, separator)))) return true;
                } catch (NumberFormatException ignored) {
                }
            }
            start = separator + 1;
        }
        return false;
    }

    /**
     * Checks that the source's videos are unchanged since the request was prepared, returning BUSY
     * if not, and that no other source sits at the target url, returning CONFLICT. Inside one
     * transaction it then repoints every video to the target device and moves the source url. An
     * early return from the runnable commits before any write, leaving result FAILED or CONFLICT.
     */
    private int changeSourceDeviceInTransaction(SourceInfo sourceInfo,
                                                DeviceInfo targetDeviceInfo,
                                                String targetSourceUrl,
                                                String expectedVideos,
                                                List<Long> sourceVideoIds,
                                                DataPresenter dataPresenter) {
        if (!TextUtils.equals(expectedVideos, sourceInfo.getVideos())) {
            // 源的视频列表在请求准备后已变化
            return CHANGE_DEVICE_BUSY;
        }
        for (SourceInfo item : dataPresenter.getSources()) {
            if (item == null || sourceInfo.getId().equals(item.getId())) continue;
            if (isSameSourceLocation(targetSourceUrl, item.getUrl())) return CHANGE_DEVICE_CONFLICT;
        }

        DaoSession session = DatabaseManager.getSession();
        String sourceUrl = sourceInfo.getUrl();
        boolean sourceConnect = sourceInfo.isConnect();
        boolean sourceExist = sourceInfo.isExist();
        final int[] result = new int[]{CHANGE_DEVICE_FAILED};
        try {
            session.runInTx(new Runnable() {
                @Override
                public void run() {
                    VideoInfoDao videoInfoDao = session.getVideoInfoDao();
                    List<VideoInfo> videos = loadVideoInfoInBatches(sourceVideoIds, videoInfoDao);
                    if (videos.size() != new HashSet<>(sourceVideoIds).size()) {
                        return;
                    }
                    DeviceInfoDao deviceInfoDao = session.getDeviceInfoDao();
                    // An existing device row is checked for uri collisions before it is reused; a
                    // new device cannot collide, so that check is skipped for it.
                    DeviceInfo deviceInfo = findTargetDevice(targetDeviceInfo, deviceInfoDao);
                    if (deviceInfo != null
                            && hasTargetVideoCollision(videos, loadTargetVideos(
                                    videos, deviceInfo.getId(), videoInfoDao))) {
                        result[0] = CHANGE_DEVICE_CONFLICT;
                        return;
                    }
                    if (deviceInfo == null) {
                        deviceInfo = new DeviceInfo(targetDeviceInfo.getUrl());
                        deviceInfoDao.insert(deviceInfo);
                    } else if (!TextUtils.equals(deviceInfo.getUrl(), targetDeviceInfo.getUrl())) {
                        deviceInfo.setUrl(targetDeviceInfo.getUrl());
                        deviceInfoDao.update(deviceInfo);
                    }
                    for (VideoInfo videoInfo : videos) {
                        videoInfo.setDeviceId(deviceInfo.getId());
                    }
                    videoInfoDao.updateInTx(videos);

                    sourceInfo.setUrl(targetSourceUrl);
                    sourceInfo.setConnect(true);
                    sourceInfo.setExist(true);
                    session.getSourceInfoDao().update(sourceInfo);
                    result[0] = CHANGE_DEVICE_SUCCESS;
                }
            });
        } catch (RuntimeException transactionError) {
            // Keep the in-memory entity aligned with the rolled-back database.
            sourceInfo.setUrl(sourceUrl);
            // With the flags and url restored and caches detached, the next loads match the
            // rolled-back rows before the error reaches changeSourceDevice.
            sourceInfo.setConnect(sourceConnect);
            sourceInfo.setExist(sourceExist);
            session.getVideoInfoDao().detachAll();
            session.getDeviceInfoDao().detachAll();
            session.getSourceInfoDao().detachAll();
            throw transactionError;
        }
        return result[0];
    }

    /**
     * Prefers the row with the given id; otherwise scans every device for the same location,
     * returning null when none matches.
     */
    private DeviceInfo findTargetDevice(DeviceInfo targetDeviceInfo, DeviceInfoDao deviceInfoDao) {
        if (targetDeviceInfo.getId() != null) {
            DeviceInfo device = deviceInfoDao.load(targetDeviceInfo.getId());
            if (device != null) return device;
        }
        List<DeviceInfo> devices = deviceInfoDao.loadAll();
        for (DeviceInfo device : devices) {
            if (isSameSourceLocation(device.getUrl(), targetDeviceInfo.getUrl())) return device;
        }
        return null;
    }

    static boolean isSameSourceLocation(String firstUrl, String secondUrl) {
        if (TextUtils.isEmpty(firstUrl) || TextUtils.isEmpty(secondUrl)) return false;
        String[] first = splitUrl(firstUrl);
        String[] second = splitUrl(secondUrl);
        if (!first[0].equals(second[0])) return false;
        if (!first[0].startsWith("nfs://")) return true;
        return getSharePath(first[1]).equals(getSharePath(second[1]));
    }

    /**
     * Returns the last path segment, one trailing slash removed. Example: /a/b/ gives b. An empty
     * result becomes "Storage" for urls starting with flash, or for usb urls the text after the
     * first '=' in the query, as in ...?name=DISK giving DISK.
     */
    private String generateName(String url, String path) {
        if (path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        int index = path.lastIndexOf('/');
        if (index != -1) {
            path = path.substring(index + 1);
        }
        if (path.isEmpty()) {
            if (url.startsWith("flash")) {
                path = "Storage";
            } else if (url.startsWith("usb")) {
                index = url.indexOf('?');
                if (index != -1) {
                    String query = url.substring(index + 1);
                    index = query.indexOf('=');
                    if (index != -1) {
                        path = query.substring(index + 1);
                    }
                }
            }
        }
        return path;
    }

    /**
     * True only when poster load mode is 0 and ScrapTool.checkWrite reports the location as not
     * writable.
     */
    private boolean checkPermission(Context context, FileIdentifier fileIdentifier) {
        return theater.getConfig().getPosterLoadMode() == 0 && !ScrapTool.checkWrite(context, fileIdentifier, null);
    }

    /**
     * Same split as splitUrl, at the first '?'.
     */
    private String[] split(String url) {
        int index = url.indexOf("?");
        return index == -1 ? new String[]{url, ""} : new String[]{url.substring(0, index), url.substring(index + 1)};
    }

    /**
     * Returns the whole share= token, prefix included, so comparisons compare values. Example:
     * user=a&share=b gives share=b; no token gives an empty string.
     */
    private static String getSharePath(String query) {
        if (query.isEmpty()) return query;
        String[] values = query.split("[&]");
        for (String value : values) {
            if (value.startsWith("share=")) return value;
        }
        return "";
    }

    private String sourceSmbUrlToDeviceUrl(String url) {
        String rest = url.substring("smb://".length());
        String ip = rest.substring(0, rest.indexOf('/'));
        rest = rest.substring(rest.indexOf('/') + 1);
        int index = rest.indexOf('/');
        if (index != -1) {
            return String.format("smb://%s/%s%s", ip, rest.substring(0, index), rest.substring(rest.indexOf("?")));
        }
        return url;
    }
}
