/*
 * Runs scraping of one video source at a time: sources queue in arrival order, getNextSource makes
 * the head current, and scanner, recogniser and matcher threads report through synchronized
 * methods on one monitor. Calls naming a source that is no longer current are refused. A finish
 * token, claimed once when the scan outcome is set, the scan is terminal, no stage runs and every
 * recognised video is matched, lets callers confirm a completion still belongs to the same task.
 * Failure or cancellation rolls source metadata back from a snapshot taken at enqueue time.
 */
package app.scrape;

import com.selnolia.poster.scrap.aggregation.Aggregation;
import com.selnolia.poster.scrap.aggregation.SourceInfo;
import com.selnolia.poster.scrap.aggregation.VideoInfo;
import com.selnolia.poster.scrap.theater.TheaterConfig;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

import app.scrap.loader.AggregationLoader;
import app.scrap.loader.LoaderCache;

import app.videoinfo.VideoInfoInsertTool;

/**
 * Scraping task state for the current source and the waiting sources.
 */
public class ScrapePipeline {

    public static final String PIPELINE_TAG = "ScrapePipeline";
    /**
     * Real tokens come from taskSeq, which starts at 0 and only increments, so they are never
     * negative.
     */
    public static final long NO_FINISH_TOKEN = -1L;

    private SourceInfo currentSource;
    /**
     * Last record passed to markExistingMatchedTask, markMatchedTask or updateTask; cleared on
     * each reset.
     */
    private MatchRecord newestTask;
    private float scanProgress;
    /**
     * The videoInfo found in the current source.
     */
    private ArrayList<VideoInfo> videos = new ArrayList<>();
    /**
     * Every id accepted during the scan, kept even after removeVideo drops the VideoInfo;
     * saveVideos and the backlog read it.
     */
    private List<Long> videoIds = new ArrayList<>();
    /**
     * Ids the source held before this scan but the scan did not find, filled by saveVideos.
     */
    private ArrayList<Long> removedVideos = new ArrayList<>();
    /**
     * claimFinishToken waits until recogniseCount and matchedCount are equal.
     */
    private int recogniseCount;
    private int matchedCount;
    private int matchSuccessCount;

    /**
     * Taken out of snapshots by getNextSource and restored on failure or cancel; nulled once
     * results are saved so it is not applied twice.
     */
    private SourceSnapshot sourceSnapshot;
    private LinkedBlockingQueue<SourceInfo> waitingSources = new LinkedBlockingQueue<>();
    private boolean scanning = false;
    private boolean recognising = false;
    private boolean matching = false;
    /**
     * Incremented for each new current source and each cancel, and copied into finishToken, so an
     * earlier task's token never matches a later one.
     */
    private long taskSeq = 0;
    private long finishToken = -1L;
    /**
     * Once true, only cancel or getNextSource clear it; progress, new videos and task updates are
     * refused meanwhile.
     */
    private boolean finished = false;
    private int scanOutcome = 0; // 0: pending, 1: success, 2: failed
    /**
     * Set when the scanner reports it has stopped; needed with scanOutcome before a finish can be
     * claimed.
     */
    private boolean scanTerminal = false;

    /**
     * Keyed by instance identity, one snapshot per waiting source.
     */
    private final Map<SourceInfo, SourceSnapshot> snapshots = new IdentityHashMap<>();

    /**
     * Limits waitForScanCapacity to one warning every 5 seconds.
     */
    private long lastThrottleLog = 0L;

    public ScrapePipeline() {
    }

    /**
     * Only the first call after all conditions hold gets a token, since it sets finished. With
     * outcome 1, scanTerminal set, no stage running, recogniseCount 5 and matchedCount 4, it
     * returns -1 until the fifth match and a later stage-complete call.
     */
    private long claimFinishToken() {
        if (finished || scanOutcome == 0 || !scanTerminal || scanning || recognising || matching
                || matchedCount != recogniseCount) {
            return NO_FINISH_TOKEN;
        }
        finished = true;
        finishToken = taskSeq;
        return finishToken;
    }

    /**
     * Matches by identity or by an equal non-null id, looser than the identity-only isActiveSource
     * used by the state transitions.
     */
    private boolean isCurrentSource(SourceInfo sourceInfo) {
        if (currentSource == null || sourceInfo == null) {
            return false;
        }
        if (currentSource == sourceInfo) {
            return true;
        }
        return currentSource.getId() != null && currentSource.getId().equals(sourceInfo.getId());
    }

    /**
     * Wakes threads blocked in waitForScanCapacity to recheck the backlog.
     */
    private synchronized void notifyWaiters() {
        notifyAll();
    }

    /**
     * Removes only the first VideoInfo with an equal id; videoIds keeps it, so counts and
     * saveVideos still see the video while submitAggregations does not.
     */
    private void removeVideo(VideoInfo videoInfo) {
        Iterator<VideoInfo> iterator = videos.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getId().equals(videoInfo.getId())) {
                iterator.remove();
                break;
            }
        }
    }

    /**
     * Zeroing the counters drops the backlog to zero, so waiters are woken; taskSeq and the finish
     * fields are left to the caller.
     */
    private void resetState(boolean scanning) {
        this.videos = new ArrayList<>();
        this.removedVideos = new ArrayList<>();
        this.videoIds = new ArrayList<>();
        this.newestTask = null;
        this.scanProgress = 0;
        this.recogniseCount = 0;
        this.matchedCount = 0;
        this.matchSuccessCount = 0;
        this.scanning = scanning;
        this.recognising = false;
        this.matching = false;
        this.lastThrottleLog = 0L;
        notifyWaiters();
    }

    /**
     * Builds at most one Aggregation for remaining videos with state 0 and inserts it only if
     * non-empty; returns true when any video qualified, even if nothing was inserted.
     */
    private boolean submitAggregations() {
        Aggregation aggregation = null;
        boolean hasAggregation = false;
        for (VideoInfo video : videos) {
            if (video == null || video.getState() != 0) {
                continue;
            }
            if (aggregation == null) {
                aggregation = new Aggregation(TheaterConfig.getInstance().getOthers());
            }
            Aggregation finalAggregation = aggregation;
            AggregationLoader aggregationLoader = new AggregationLoader(finalAggregation.getId(), video.getId(), 0, video, false);
            finalAggregation.addAggregation(LoaderCache.getInstance().load(aggregationLoader));
            hasAggregation = true;
        }
        if (aggregation != null && aggregation.getAggregations() != null
                && !aggregation.getAggregations().isEmpty()) {
            ArrayList<Aggregation> aggregations = new ArrayList<>();
            aggregations.add(aggregation);
            VideoInfoInsertTool.getInstance().startInsertData(aggregations);
        }
        return hasAggregation;
    }

    //region ---------- Source Lifecycle ----------
    public synchronized boolean addSources(SourceInfo sourceInfo) {
        // Duplicates are judged by equals; the snapshot is taken now, before any scan changes the
        // metadata.
        if (sourceInfo.equals(currentSource) || waitingSources.contains(sourceInfo)) {
            return false;
        }
        snapshots.put(sourceInfo, new SourceSnapshot(sourceInfo));
        waitingSources.offer(sourceInfo);
        return true;
    }

    public synchronized void cancel(SourceInfo sourceInfo) {
        // Drops a queued source without restoring its snapshot; the current source is unaffected.
        waitingSources.remove(sourceInfo);
        snapshots.remove(sourceInfo);
    }

    /**
     * Restores every queued snapshot, then the current source's while currentSource is still set,
     * before taskSeq++ invalidates outstanding tokens. Returns the previously current source, or
     * null.
     */
    public synchronized SourceInfo cancel() {
        for (Map.Entry<SourceInfo, SourceSnapshot> entry : snapshots.entrySet()) {
            entry.getValue().restore(entry.getKey());
        }
        waitingSources.clear();
        snapshots.clear();
        SourceInfo source = currentSource;
        restoreSourceMetadataAfterFailure();
        resetState(false);
        currentSource = null;
        sourceSnapshot = null;
        taskSeq++;
        finishToken = NO_FINISH_TOKEN;
        finished = false;
        scanOutcome = 0;
        scanTerminal = false;
        return source;
    }

    /**
     * Forces a finish even while stages still run. If the scan had not succeeded, found ids are
     * merged and metadata rolled back. The token is always new: with taskSeq 3 it returns 4.
     */
    public synchronized long cancelCurrentSource(SourceInfo sourceInfo) {
        if (!isCurrentSource(sourceInfo)) {
            return NO_FINISH_TOKEN;
        }
        if (scanOutcome != 1) {
            saveVideosOnScanFailure();
            restoreSourceMetadataAfterFailure();
            scanOutcome = 2;
        }
        scanning = false;
        recognising = false;
        matching = false;
        scanTerminal = true;
        taskSeq++;
        finished = true;
        finishToken = taskSeq;
        return finishToken;
    }

    public synchronized SourceInfo getNextSource() {
        // An empty queue leaves no current source, with scanning false and finish fields
        // untouched; isCurrentFinishToken then fails because currentSource is null.
        currentSource = waitingSources.poll();
        sourceSnapshot = currentSource == null ? null : snapshots.remove(currentSource);
        resetState(currentSource != null);
        if (currentSource != null) {
            taskSeq++;
            finishToken = NO_FINISH_TOKEN;
            finished = false;
            scanOutcome = 0;
            scanTerminal = false;
        }
        return currentSource;
    }

    public synchronized boolean isScanning() {
        return scanning;
    }

    public synchronized void setScanning(boolean scanning) {
        this.scanning = scanning;
    }

    public synchronized boolean isScanning(SourceInfo sourceInfo) {
        return isCurrentSource(sourceInfo);
    }

    public synchronized void setScanProgress(float scanProgress) {
        this.scanProgress = scanProgress;
    }

    public synchronized void setScanProgress(SourceInfo sourceInfo, float scanProgress) {
        if (!isActiveSource(sourceInfo) || finished) {
            return;
        }
        this.scanProgress = scanProgress;
    }

    public boolean isWaiting(SourceInfo sourceInfo) {
        return waitingSources.contains(sourceInfo);
    }

    //endregion

    //region ---------- Scrape Status ----------
    public synchronized SourceInfo getSource() {
        return currentSource;
    }

    public synchronized MatchRecord getNewlyTask() {
        return newestTask;
    }

    public synchronized float getScanProgress() {
        return scanProgress;
    }

    public synchronized int getVideoNumber() {
        return videoIds.size();
    }

    public synchronized ArrayList<Long> getVideoIds() {
        return new ArrayList<>(videoIds);
    }

    /**
     * Found but unmatched: 250 ids with 140 matched gives 110, above waitForScanCapacity's limit
     * of 100.
     */
    public synchronized int getScanBacklog() {
        return getVideoNumber() - getMatchedNumber();
    }

    public synchronized boolean isMatching() {
        return matching;
    }

    public synchronized boolean isRecognising() {
        return recognising;
    }

    public synchronized int getRecogniseNumber() {
        return recogniseCount;
    }

    public synchronized int getMatchedNumber() {
        return matchedCount;
    }

    public synchronized int getMatchSuccessNumber() {
        return matchSuccessCount;
    }

    public synchronized ArrayList<Long> getRemovedVideos() {
        return new ArrayList<>(removedVideos);
    }

    /**
     * After cancel currentSource is null, and after getNextSource finished is false, so older
     * tokens fail.
     */
    public synchronized boolean isCurrentFinishToken(long token) {
        return currentSource != null && finished && finishToken == token;
    }

    public synchronized boolean isFailedFinishToken(long token) {
        return isCurrentFinishToken(token) && scanOutcome == 2;
    }

    public synchronized boolean isAcceptingScanResult(SourceInfo sourceInfo) {
        return isActiveSource(sourceInfo) && scanOutcome == 0 && !finished;
    }

    public synchronized boolean isCurrentTask(MatchRecord task) {
        return task != null && isActiveSource(task.getSource()) && !finished;
    }
    //endregion

    //region ---------- Video Ownership ----------
    public synchronized boolean tryAddVideo(SourceInfo sourceInfo, VideoInfo videoInfo) {
        // Accepts a video only during an active scan of this exact instance with no outcome yet.
        if (!isActiveSource(sourceInfo) || !scanning || scanOutcome != 0 || finished) {
            return false;
        }
        this.videoIds.add(videoInfo.getId());
        this.videos.add(videoInfo);
        return true;
    }

    public synchronized void addVideo(VideoInfo videoInfo) {
        this.videoIds.add(videoInfo.getId());
        this.videos.add(videoInfo);
    }

    public synchronized void removeVideoInfo(VideoInfo videoInfo) {
        removeVideo(videoInfo);
    }

    //endregion

    //region ---------- Scan / Recognise / Match Milestones ----------
    public synchronized void saveVideos() {
        // Requires a current source. Null ids are dropped; a source holding [1, 2, 3] scanned as
        // [2, 3, 4] appends 1 to removedVideos and keeps [2, 3, 4].
        ArrayList<Long> newVideoIds = new ArrayList<>(videoIds.size());
        HashSet<Long> videoIdSet = new HashSet<>(videoIds.size());
        ArrayList<Long> currentIds = new ArrayList<>(videoIds);
        for (Long id : currentIds) {
            if (id == null) {
                continue;
            }
            videoIdSet.add(id);
            newVideoIds.add(id);
        }
        for (long id : new ArrayList<>(currentSource.getVideoIds())) {
            if (!videoIdSet.contains(id)) {
                removedVideos.add(id);
            }
        }
        currentSource.setVideoIds(newVideoIds);
    }

    public synchronized void saveVideosOnScanFailure() {
        // Previous ids first, then new ones, without duplicates: [1, 2, 3] plus [3, 4] gives [1,
        // 2, 3, 4]; nothing counts as removed.
        LinkedHashSet<Long> mergedIds = new LinkedHashSet<>(currentSource.getVideoIds());
        ArrayList<Long> currentIds = new ArrayList<>(videoIds);
        for (Long id : currentIds) {
            if (id != null) {
                mergedIds.add(id);
            }
        }
        removedVideos.clear();
        currentSource.setVideoIds(new ArrayList<>(mergedIds));
    }

    public synchronized boolean saveFailedScanStatus() {
        // Pending videos are aggregated before the rollback; clearing the snapshot keeps a later
        // cancel from restoring again.
        boolean hasAggregation = submitAggregations();
        restoreSourceMetadataAfterFailure();
        sourceSnapshot = null;
        return hasAggregation;
    }

    public synchronized void restoreSourceMetadataAfterFailure() {
        if (currentSource != null && sourceSnapshot != null) {
            sourceSnapshot.restore(currentSource);
        }
    }

    /**
     * Clearing the snapshot keeps a later cancel from rolling back the matched count and status 3.
     */
    public synchronized boolean saveScanStatus() {
        boolean hasAggregation = submitAggregations();
        currentSource.setMatchedCount(matchSuccessCount);
        currentSource.setScanStatus(3);
        sourceSnapshot = null;
        return hasAggregation;
    }

    //endregion

    //region ----------  State Transitions ----------
    public synchronized boolean markScanComplete(SourceInfo sourceInfo) {
        // Only the first of markScanComplete and markScanFailed takes effect, since each needs
        // scanOutcome 0.
        if (!isActiveSource(sourceInfo) || scanOutcome != 0 || finished) {
            return false;
        }
        scanning = false;
        scanOutcome = 1;
        return true;
    }

    public synchronized boolean markScanFailed(SourceInfo sourceInfo) {
        if (!isActiveSource(sourceInfo) || scanOutcome != 0 || finished) {
            return false;
        }
        scanning = false;
        scanOutcome = 2;
        return true;
    }

    public synchronized long markScanTerminalReadyAndClaimFinish(SourceInfo sourceInfo) {
        // The claim can still fail while stages run; the stage-complete methods then retry it.
        if (!isActiveSource(sourceInfo) || scanOutcome == 0 || finished) {
            return NO_FINISH_TOKEN;
        }
        scanTerminal = true;
        return claimFinishToken();
    }

    public synchronized void setRecognising(boolean recognising) {
        this.recognising = recognising;
    }

    public synchronized void markRecogniseStart() {
        if (!finished) {
            recognising = true;
        }
    }

    public synchronized long markRecogniseCompleteAndClaimFinish() {
        recognising = false;
        return claimFinishToken();
    }

    public synchronized boolean markRecognisedTask(MatchRecord task) {
        if (!isCurrentTask(task)) {
            return false;
        }
        recogniseCount++;
        return true;
    }

    /**
     * Counts recognition and match together for an already-matched video, keeping the two counts
     * level so the finish can be claimed.
     */
    public synchronized boolean markExistingMatchedTask(MatchRecord task, boolean success) {
        if (!isCurrentTask(task)) {
            return false;
        }
        task.setState(MatchRecord.STATE_MATCHED);
        newestTask = task;
        recogniseCount++;
        if (success) {
            matchSuccessCount++;
        }
        matchedCount++;
        removeVideo(task.getVideo());
        notifyWaiters();
        return true;
    }

    public synchronized void setMatching(boolean matching) {
        this.matching = matching;
    }

    public synchronized void markMatchStart() {
        if (!finished) {
            matching = true;
        }
    }

    /**
     * Counts only the match; markRecognisedTask must already have raised recogniseCount for the
     * counts to meet.
     */
    public synchronized boolean markMatchedTask(MatchRecord task, boolean success) {
        if (!isCurrentTask(task)) {
            return false;
        }
        if (success) {
            matchSuccessCount++;
        }
        matchedCount++;
        task.setState(success ? MatchRecord.STATE_MATCH_SUCCESS : MatchRecord.STATE_MATCH_FAIL);
        newestTask = task;
        removeVideo(task.getVideo());
        notifyWaiters();
        return true;
    }

    /**
     * recogniseOne and matchOne change counters with no source or finish check.
     */
    public synchronized void recogniseOne() {
        recogniseCount++;
    }

    public synchronized void matchOne(boolean success) {
        if (success) {
            matchSuccessCount++;
        }
        matchedCount++;
        notifyWaiters();
    }

    /**
     * A sourceless task is adopted by the current source; one tied to another instance is refused.
     */
    public synchronized boolean updateTask(MatchRecord task, int state) {
        if (task == null || finished) {
            return false;
        }
        SourceInfo sourceInfo = task.getSource();
        if (sourceInfo != null && !isActiveSource(sourceInfo)) {
            return false;
        }
        task.setState(state);
        if (sourceInfo == null) {
            task.setSourceInfo(currentSource);
        }
        newestTask = task;
        return true;
    }

    public synchronized long markMatchCompleteAndClaimFinish() {
        matching = false;
        return claimFinishToken();
    }

    //endregion

    //region ---------- Scan Flow Control ----------
    public synchronized void waitForScanCapacity() {
        // wait(100) releases the monitor so matches can arrive and notify; the loop gives up after
        // 600000 ms or on interrupt, restoring the interrupt flag.
        long startedAt = System.currentTimeMillis();
        while (getScanBacklog() > 100) {
            long now = System.currentTimeMillis();
            if (now - lastThrottleLog >= 5000) {
                lastThrottleLog = now;
                android.util.Log.w(PIPELINE_TAG, String.format(Locale.US,
                        "scan throttled backlog=%d videos=%d matched=%d recognise=%d waited=%dms thread=%s",
                        getScanBacklog(), getVideoNumber(), getMatchedNumber(), getRecogniseNumber(),
                        now - startedAt, Thread.currentThread().getName()));
            }
            if (now - startedAt >= 600000L) {
                android.util.Log.e(PIPELINE_TAG, String.format(Locale.US,
                        "scan backlog wait timeout backlog=%d, proceeding to avoid deadlock",
                        getScanBacklog()));
                break;
            }
            try {
                wait(100);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }
    }
    //endregion

    private boolean isActiveSource(SourceInfo sourceInfo) {
        return currentSource != null && currentSource == sourceInfo;
    }

    /**
     * Snapshot of a source's update time, scan status and matched count,
     * restored when its scan fails or is cancelled.
     */
    private static class SourceSnapshot {
        private final long updateTime;
        private final int scanStatus;
        private final int matchedCount;

        /**
         * Read when addSources queues the source, so restoring returns it to its pre-queue state.
         */
        SourceSnapshot(SourceInfo sourceInfo) {
            updateTime = sourceInfo.getUpdateTime();
            scanStatus = sourceInfo.getScanStatus();
            matchedCount = sourceInfo.getMatchedCount();
        }

        void restore(SourceInfo sourceInfo) {
            sourceInfo.setUpdateTime(updateTime);
            sourceInfo.setScanStatus(scanStatus);
            sourceInfo.setMatchedCount(matchedCount);
        }
    }
}
