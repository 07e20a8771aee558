/*
 * Runnable that relinks video aggregations to their parents from the video info table, then
 * records completion in preferences. It first claims the owner's checking flags under
 * SOURCE_MUTATION_LOCK and pauses source watching. Next it empties the main video info table,
 * keeps the video infos referenced by the given sources, and walks their video aggregations in
 * pages of 200. Each page climbs the parent chain, sends orphans to VideoInfoInsertTool, and posts
 * percent and time-left updates through the handler.
 */
package com.selnolia.poster.scrap.data;

import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;

import com.selnolia.poster.scrap.aggregation.Aggregation;
import com.selnolia.poster.scrap.aggregation.SourceInfo;
import com.selnolia.poster.scrap.aggregation.VideoInfo;
import com.selnolia.poster.scrap.bean.UpdateDataMsgBean;

import app.database.DatabaseManager;

import app.videoinfo.VideoInfoInsertTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.greendao.AbstractDao;

class TbVideoInfoMigrationTask implements Runnable {
    final DataPresenter owner;
    /**
     * Single-element array shared with the caller. run sets it to true after the flags are claimed
     * and before source watching is paused.
     */
    final boolean[] checkStarted;
    /**
     * Raw list read as SourceInfo elements; their video ids decide which video infos take part.
     */
    final List sourceInfos;
    final SharedPreferences preferences;
    final Handler handler;

    TbVideoInfoMigrationTask(DataPresenter owner, boolean[] checkStarted, List sourceInfos, SharedPreferences preferences, Handler handler) {
        this.owner = owner;
        this.checkStarted = checkStarted;
        this.sourceInfos = sourceInfos;
        this.preferences = preferences;
        this.handler = handler;
    }

    /**
     * Runs through the handler. Progress 101 marks the end, then the owner checks auto scan on its
     * current sources.
     */
    private void finishMigrationProgress(int pageCount, int currentPage) {
        owner.postViews().onHandleVideoInfoProgress(new UpdateDataMsgBean(101, pageCount, currentPage, "", ""));
        owner.checkAutoScan(owner.getSources());
    }

    /**
     * Static bridges that let code outside this class reach the private posting methods.
     */
    public static void postProgressMessageLaterStatic(TbVideoInfoMigrationTask task, Handler handler, int pageCount, int currentPage, String msg, String time) {
        task.postProgressMessageLater(handler, pageCount, currentPage, msg, time);
    }

    public static void postPercentMessageStatic(TbVideoInfoMigrationTask task, float percent, int pageCount, int currentPage, String time) {
        task.postPercentMessage(percent, pageCount, currentPage, time);
    }

    @Override
    /**
     * 检查tb_video_info数据
     */
    public void run() {
        // The flag check and the flag change are made as one step under the lock. An active check,
        // a sync or a pending mutation makes the run throw.
        synchronized (owner.SOURCE_MUTATION_LOCK) {
            if (owner.isTbVideoInfoDataChecking || owner.sourceSynchronizing || owner.sourceMutationCount > 0) {
                throw new IllegalStateException("Source data changed while waiting for migration");
            }
            owner.isTbVideoInfoDataCheckPending = false;
            owner.isTbVideoInfoDataChecking = true;
        }
        checkStarted[0] = true;
        // Waits up to 10000 ms for the source observer to pause. If it does not, the run throws
        // before touching the database.
        if (!owner.theater.suspendSourceWatching(10000L)) {
            throw new IllegalStateException("Unable to stop source observer");
        }

        AbstractDao aggregationDao = DatabaseManager.getSession().getAggregationDao();


        DatabaseManager.getSession().getMainVideoInfoDao().deleteAll();
        List<Aggregation> aggregations = aggregationDao.queryBuilder().list();

        Set<Long> sourceVideoIds = new HashSet<>();
        for (SourceInfo sourceInfo : (List<SourceInfo>) sourceInfos) {
            sourceVideoIds.addAll(sourceInfo.getVideoIds());
        }

        List<VideoInfo> videoInfoList = DatabaseManager.getSession().getVideoInfoDao().loadAll();
        List<VideoInfo> filterVideoInfoList = new ArrayList<>();
        Set<Long> filterVideoInfoIdSet = new HashSet<>();
        for (VideoInfo videoInfo : videoInfoList) {
            // Keeps a video info only if a source references it and its state is neither 0 nor 5.
            if (sourceVideoIds.contains(videoInfo.getId()) && videoInfo.getState() != 5 && videoInfo.getState() != 0) {
                filterVideoInfoList.add(videoInfo);
                filterVideoInfoIdSet.add(videoInfo.getId());
            }
        }

        Map<Long, Aggregation> aggregationMap = new HashMap<>();
        for (Aggregation aggregation : aggregations) {
            aggregationMap.put(aggregation.getId(), aggregation);
        }

        List<Aggregation> videoAggregationList = new ArrayList<>();
        for (Aggregation aggregation : aggregations) {
            if (aggregation.getType() == Aggregation.TYPE_VIDEO && filterVideoInfoIdSet.contains(aggregation.getAggregationId())) {
                videoAggregationList.add(aggregation);
            }
        }

        // Ceiling division: 401 aggregations give (401 + 199) / 200 = 3 pages, and 0 give 0 pages.
        int pageSize = 200;
        // 计算总页数
        int pageCount = (videoAggregationList.size() + pageSize - 1) / pageSize;

        int currentPage = 1;
        long totalTime = 0;
        int totalPage = 0;
        String time = "";


        while (true) {
            long start = System.currentTimeMillis();

            int startIndex = (currentPage - 1) * pageSize;
            int endIndex = Math.min(startIndex + pageSize, videoAggregationList.size());

            // With an empty list, the first pass breaks at once.
            if (startIndex >= videoAggregationList.size()) {
                break;
            }

            List<Aggregation> videoAggregationPageList = videoAggregationList.subList(startIndex, endIndex);
            List<Aggregation> videoCollectionAggregations = new ArrayList<>(videoAggregationPageList);

            List<Aggregation> unmatchVideoAggregationList = new ArrayList<>();

            // Climbs one level per pass. Each accepted aggregation whose own aggregation is set
            // gets attached to its collection, or to its parent when collectionId is -1, and that
            // parent forms the next level. The loop ends when a level adds nothing.
            do {
                List<Aggregation> list = new ArrayList<>();
                for (Aggregation video : videoCollectionAggregations) {

                    if (!owner.setAggregationData(video, filterVideoInfoList)) {
                        continue;
                    }

                    Aggregation parentAggregation;
                    if (video.getCollectionId() != -1) {
                        parentAggregation = aggregationMap.get(video.getCollectionId());
                    } else {
                        parentAggregation = aggregationMap.get(video.getParentId());
                    }

                    // No known parent: the video is kept for VideoInfoInsertTool instead.
                    if (parentAggregation == null) {
                        unmatchVideoAggregationList.add(video);
                        continue;
                    }

                    // A parent is added once per child, so it can appear several times in the next
                    // level.
                    if (video.getAggregation() != null) {
                        parentAggregation.addAggregation(video);
                        list.add(parentAggregation);
                    }
                }
                videoCollectionAggregations = list;
            } while (!videoCollectionAggregations.isEmpty());

            // The time text passed here is the estimate from the previous page.
            VideoInfoInsertTool.getInstance().startInsertData(unmatchVideoAggregationList, false, new InsertDataCallback(this, handler, pageCount, currentPage, time));

            long end = System.currentTimeMillis();
            totalTime += (end - start);
            // Time left is the average page time times the pages remaining. After 2 pages taking
            // 3000 ms in all, with 5 pages, it is 1500 × 3 = 4500 ms.
            time = owner.formatMillisToTimeStr((totalTime / (++totalPage)) * (pageCount - currentPage));
            final String finalTime = time;
            // Fraction of aggregations done: 400 of 1000 gives 0.4.
            final float progress = (float) endIndex / videoAggregationList.size();
            handler.post(new ProgressUpdateRunnable(this, progress, pageCount, currentPage, finalTime));


            Log.i("NewVideoInfoTool", "checkTbVideoInfoData page: " + currentPage + " 耗时: " + (end - start) + "ms");
            currentPage += 1;
        }

        // Uses the full video info list, not the filtered one.
        owner.cleanUnusedAggregations(videoInfoList);

        owner.checkVideoInvalid(null);



        DatabaseManager.getSession().clear();
        VideoInfoInsertTool.getInstance().onStop();


        Log.i("NewVideoInfoTool", "checkTbVideoInfoData 完成");


        // Written only on reaching this point, so a run that throws earlier leaves the flag unset.
        preferences.edit().putBoolean("sp_have_check_tb_video_info_data", true).apply();

        // currentPage is one past the last page here, so 3 pages give 4.
        final int lastPage = currentPage;
        handler.post(() -> finishMigrationProgress(pageCount, lastPage));
    }

    private void postProgressMessage(int pageCount, int currentPage, String msg, String time) {
        owner.postViews().onHandleVideoInfoProgress(new UpdateDataMsgBean(-1, pageCount, currentPage, msg, time));
    }

    private void postProgressMessageLater(Handler handler, int pageCount, int currentPage, String msg, String time) {
        handler.post(() -> postProgressMessage(pageCount, currentPage, msg, time));
    }

    private void postPercentMessage(float progress, int pageCount, int currentPage, String time) {
        // Truncates the fraction to a whole percent: 0.456 becomes 45.
        owner.postViews().onHandleVideoInfoProgress(new UpdateDataMsgBean((int) (progress * 100), pageCount, currentPage, "", time));
    }
}
