/*
 * Runs the media-source scraping workflow: sources are queued into a ScrapePipeline and scanned
 * one at a time by a fresh SourceScanner, videos it finds either go through Recognizer and then
 * MatchManager or, when already in state 2 or 3, are turned into aggregations directly, and every
 * aggregation is queued to a per-run ScanWriter thread that posts it to the views. Scan
 * completion, recognition completion and match completion each try to claim a finish token from
 * the pipeline, and a claimed token finishes the source on a new thread and moves on to the next
 * one. Two monitors guard shared state, always taken as lock then sourceLock when both are held.
 * Source synchronization and migration wait for an idle presenter and drained writers, and scan
 * requests made meanwhile are deferred and replayed afterwards.
 */
package app.scrape;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;

import com.selnolia.poster.scrap.aggregation.Aggregation;
import com.selnolia.poster.scrap.aggregation.SourceInfo;
import com.selnolia.poster.scrap.aggregation.VideoInfo;
import com.selnolia.poster.scrap.bean.TheaterMessage;
import com.selnolia.poster.scrap.db.VideoInfoDao;
import com.selnolia.poster.scrap.mvp.present.ScraperMvpPresenter;
import com.selnolia.poster.scrap.scrape.match.MatchManager;
import com.selnolia.poster.scrap.theater.HomeTheater;
import com.selnolia.poster.scrap.theater.Theater;
import com.selnolia.poster.scrap.theater.TheaterConfig;

import app.database.DatabaseManager;
import app.scanner.SourceScanner;
import app.scrap.loader.LoaderCache;
import app.videoinfo.VideoInfoInsertTool;
import org.greenrobot.greendao.AbstractDao;
import nfo.NfoParserCache;
import org.apache.commons.lang3.concurrent.BasicThreadFactory;
import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ScrapePresenter extends ScraperMvpPresenter implements SourceScanner.OnVideoScanListener, MatchManager.MatchListener, Recognizer.RecognizeListener {
    // End-of-queue marker for ScanWriter
    private static final Aggregation[] EMPTY_AGGREGATIONS = new Aggregation[0];
    /**
     * Guards scanning, syncing, pendingMigration, cleanupCount, pendingError, deferredSources and
     * writers, and is the monitor that runSourceOperation waits on and that finishScan,
     * finishSourceCleanup and the sync finally block notify.
     */
    private final Object lock = new Object();
    /**
     * Guards pipeline state transitions; onFindVideo takes it alone, and every other method that
     * holds both takes lock first.
     */
    private final Object sourceLock = new Object();
    /**
     * Scan requests received while syncing or a migration is pending, kept free of duplicates by
     * isSameSource and replayed by startDeferredScan afterwards.
     */
    private final List<SourceInfo> deferredSources = new ArrayList<>();
    /**
     * Every ScanWriter that has started and not yet exited; each writer removes itself in its
     * finally block, and runSourceOperation snapshots this list to end and await them.
     */
    private final List<ScanWriter> writers = new ArrayList<>();
    private final Context context;
    private final Theater theater;
    private final ScheduledExecutorService preImagePool = new ScheduledThreadPoolExecutor(2,
            new BasicThreadFactory.Builder().namingPattern("preImagePool-%d")
                    .daemon(true)
                    .build());
    /**
     * Shared with every Recognizer created here; it holds the source queue, per-source task state
     * and the finish tokens that decide when a source is done.
     */
    private ScrapePipeline record = new ScrapePipeline();
    private SourceScanner scanner;
    private Recognizer recognizer;
    /**
     * True from the first scan() of a run until finishScan, so later scan() calls only add sources
     * to the pipeline.
     */
    private boolean scanning = false;
    /**
     * True while runSourceOperation is waiting on writers or running its operation; scan requests
     * are deferred during that time.
     */
    private boolean syncing = false;
    /**
     * Set while a migration waits for the presenter to go idle, so new scans are deferred and a
     * second migration is refused.
     */
    private boolean pendingMigration = false;
    /**
     * Number of onSourceScanned dispatches with removed videos whose cleanup has not yet been
     * reported through finishSourceCleanup; a migration waits for it to reach zero.
     */
    private int cleanupCount = 0;
    /**
     * First writer failure since the last sync; runSourceOperation takes it and refuses to run its
     * operation while it is set.
     */
    private RuntimeException pendingError;
    private MatchManager matcher;
    /**
     * Writer of the running scan; cleared by finishScan or by the writer itself on exit, so
     * readers copy it to a local before use.
     */
    private ScanWriter currentWriter = null;
    /**
     * Countdown started by delayScan, or null when none is ticking.
     */
    private DelayedScanQueue delayedScan = null;

    /**
     * Creates the first scanner and recognizer; the matcher is only built when a scan run starts.
     */
    public ScrapePresenter(Context context, Theater theater) {
        this.context = context;
        this.theater = theater;
        scanner = createScanner();
        recognizer = new Recognizer(record);
        recognizer.setListener(this);
    }

    public void scan(SourceInfo info) {
        scan(Collections.singletonList(info));
    }

    /**
     * Adds sources to the pipeline and starts a run if none is active; sources added during a run
     * are picked up later by scanNext.
     */
    public void scan(List<SourceInfo> infos) {
        synchronized (lock) {
            // While a sync is running or a migration is pending, requests are parked in
            // deferredSources instead of touching the pipeline.
            if (syncing || pendingMigration) {
                deferSources(infos);
                Log.i("MediaScraper", "Defer scan request until source data synchronization finishes");
                return;
            }
            for (SourceInfo info : infos) {
                // Only sources the pipeline accepts get their status changed and a change
                // notification.
                if (record.addSources(info)) {
                    int status = info.getScanStatus();
                    // Keeps the upper bits and sets the low four bits to 1, for example 0x32
                    // becomes 0x31.
                    status = (status & ~0x0F) | 0x01;
                    info.setScanStatus(status);
                    theater.getDataPresenter().notifySourceChanged(info);
                }
            }
            if (!scanning) {
                scanning = true;
                TheaterConfig config = theater.getConfig();
                Log.i("MediaScraper", "开始扫描，匹配策略 strategy=" + config.getMatchStrategy()
                        + "，name=" + (config.isSpeedMatchMode() ? "速度优先" : "准确度优先")
                        + "，sourceCount=" + infos.size());
                // Match history is cleared once per run, not once per source.
                DatabaseManager.getSession().getMatchHistoryDao().deleteAll();
                VideoInfoInsertTool.getInstance().onScrapeStart();
                matcher = new MatchManager(context, theater);
                matcher.setOnMatchListener(this);

                // Each run gets its own writer thread, registered in writers so a later sync can
                // end and await it.
                currentWriter = new ScanWriter();
                writers.add(currentWriter);
                currentWriter.start();
                postViews().onScrapeStart();
                // Called while holding lock; Java monitors are reentrant, so scanNext can take it
                // again.
                scanNext(false);
                // Starting a run clears any delayScan countdown together with its pending sources.
                cancelDelayedScan();
            }
        }
    }

    private SourceScanner createScanner() {
        SourceScanner scan = new SourceScanner(context);
        scan.setOnVideoScanListener(this);
        return scan;
    }

    /**
     * Identity, then id equality when both ids are set, otherwise url equality with two null urls
     * counting as equal; for example ids 5 and null fall back to comparing urls.
     */
    private boolean isSameSource(SourceInfo first, SourceInfo second) {
        if (first == second) {
            return true;
        }
        if (first == null || second == null) {
            return false;
        }
        if (first.getId() != null && second.getId() != null) {
            return first.getId().equals(second.getId());
        }
        String firstUrl = first.getUrl();
        return firstUrl == null ? second.getUrl() == null : firstUrl.equals(second.getUrl());
    }

    private void deferSources(List<SourceInfo> infos) {
        for (SourceInfo info : infos) {
            boolean exists = false;
            for (SourceInfo deferred : deferredSources) {
                if (isSameSource(info, deferred)) {
                    exists = true;
                    break;
                }
            }
            if (!exists) {
                deferredSources.add(info);
            }
        }
    }

    /**
     * Takes the next queued source from the pipeline; when none is left the run ends, and the
     * cancel flag only matters in that case, choosing between discarding and draining the writer.
     */
    private void scanNext(boolean cancel) {
        synchronized (lock) {
            SourceInfo info = record.getNextSource();
            if (info == null) {
                finishScan(cancel);
            } else {
                matcher.reset();
                int status = info.getScanStatus();
                // Same low-four-bit rewrite as in scan(), here to 2, for example 0x31 becomes
                // 0x32.
                status = (status & ~0x0F) | 0x02;
                info.setScanStatus(status);
                info.setUpdateTime(System.currentTimeMillis());
                // A new scanner per source, stored in the field so cancelAll and
                // cancelScanImmediately stop the one that is running.
                SourceScanner scanner = createScanner();
                this.scanner = scanner;
                scanner.scan(info);
            }
        }
    }

    /**
     * Swallows and logs start failures so callers in finally blocks and error paths still complete
     * their own exception handling.
     */
    private void startDeferredScan(List<SourceInfo> infos) {
        if (infos != null && !infos.isEmpty()) {
            try {
                scan(infos);
            } catch (RuntimeException startError) {
                Log.e("MediaScraper", "Unable to start deferred source scan", startError);
            }
        }
    }

    /**
     * Called with lock held from scanNext; cancel2 drops queued aggregations, while sendEnd lets
     * the writer write what is queued before stopping.
     */
    private void finishScan(boolean cancel) {
        LoaderCache.release();
        NfoParserCache.release();
        ScanWriter writer = this.currentWriter;
        if (writer != null) {
            if (cancel) {
                writer.cancel2();
            } else {
                writer.sendEnd();
            }
            this.currentWriter = null;
        }
        VideoInfoInsertTool.getInstance().onStop();
        synchronized (lock) {
            // Clearing scanning and notifying wakes a migration waiting in runSourceOperation.
            scanning = false;
            lock.notifyAll();
        }
        postViews().onScrapeStop();
    }

    private void cancelDelayedScan() {
        if (delayedScan != null) {
            delayedScan.cancel();
            delayedScan = null;
        }
    }

    /**
     * Returns null rather than an empty list, which startDeferredScan treats as nothing to do.
     */
    private List<SourceInfo> drainDeferredSources() {
        if (deferredSources.isEmpty()) {
            return null;
        }
        List<SourceInfo> infos = new ArrayList<>(deferredSources);
        deferredSources.clear();
        return infos;
    }

    /**
     * A token of -1 means this caller did not win the finish claim; otherwise finishing runs on a
     * new thread so the calling callback thread is not blocked by the database work.
     */
    private void scheduleFinish(long token, boolean cancel) {
        if (token == -1L) {
            return;
        }
        Observable.just(token)
                .subscribeOn(Schedulers.newThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long completedToken) {
                        synchronized (lock) {
                            // Rechecked under lock so a token from a cancelled run or a source
                            // that has already moved on does nothing.
                            if (!scanning || !record.isCurrentFinishToken(completedToken)) {
                                return;
                            }
                            onSourceFinished(completedToken);
                            scanNext(cancel);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable error) {
                        Log.e("MediaScraper", "Unable to finish source scan", error);
                    }
                });
    }

    /**
     * Saves the source's final scan status, failed or normal, persists the source and refreshes
     * aggregations only when the pipeline reports the status save succeeded.
     */
    private void onSourceFinished(long token) {
        Log.i("MediaScraper", "所有的操作都已经完成，开始保存信息");
        boolean failed = record.isFailedFinishToken(token);
        boolean scanStatusSaved = failed ? record.saveFailedScanStatus() : record.saveScanStatus();
        SourceInfo info = record.getSource();
        if (failed) {
            // A failed source gets a retry time that makes delayScan ignore it until
            // elapsedRealtime passes that time; a success clears it.
            info.deferAutoScanAfterFailure(SystemClock.elapsedRealtime());
            Log.w("MediaScraper", "Defer automatic retry: sourceId=" + info.getId()
                    + ", retryAfterMs=" + (info.getAutoScanRetryTime() - SystemClock.elapsedRealtime()));
            try {
                // A counting failure is only logged, leaving the previous matched count on the
                // source.
                info.setMatchedCount(countMatchedVideos(info));
            } catch (Exception countError) {
                Log.w("MediaScraper",
                        "Unable to refresh failed scan count: sourceId=" + info.getId(),
                        countError);
            }
        } else {
            info.resetAutoScanRetry();
        }
        saveSource(info);
        Log.i("MediaScraper", "Source saved: sourceId=" + info.getId()
                + ", failed=" + failed
                + ", matched=" + info.getMatchedCount()
                + ", total=" + info.getVideoIds().size());
        if (scanStatusSaved) {
            theater.getDataPresenter().updateAggregations();
        }
    }

    @Override
    public void onStartMatch(MatchRecord task) {
        Log.i("MediaScraper", "开始查询匹配api视频接口信息（单个）");
        record.updateTask(task, 3);
    }

    @Override
    public void onMatchStart() {
        Log.i("MediaScraper", "开始查询匹配api视频接口信息（第一次）");
        record.markMatchStart();
    }

    @Override
    public void onAggregation(MatchRecord task, Aggregation[] aggregations) {
        // Only the first aggregation is attached to the task, while the whole array is queued for
        // the writer.
        task.setAggregation(aggregations[0]);
        // A false result means the pipeline no longer accepts this task, so nothing is stored or
        // written.
        boolean accepted = record.markMatchedTask(task,
                task.getVideo().isMatchSuccess());
        if (!accepted) {
            return;
        }
        DatabaseManager.getSession().getVideoInfoDao().update(task.getVideo());
        // Copied to a local because the writer thread or finishScan can set the field to null
        // concurrently.
        ScanWriter writer = currentWriter;
        if (writer != null) {
            writer.enqueue(aggregations);
        }
    }

    @Override
    public void onRecogniseStart() {
        Log.i("MediaScraper", "开始解析视频");
        record.markRecogniseStart();
    }

    @Override
    public void onRecognise(MatchRecord task) {
        Log.i("MediaScraper", "单个视频解析完成");
        // Only recognitions the pipeline accepts are passed on to the matcher.
        if (record.markRecognisedTask(task)) {
            matcher.match(task);
        }
    }

    @Override
    public void onRecogniseComplete() {
        Log.i("MediaScraper", "所有视频解析完成");
        // Both this and onMatchComplete try to claim the finish; whichever call gets a token other
        // than -1 schedules it.
        scheduleFinish(record.markRecogniseCompleteAndClaimFinish(), false);
    }

    @Override
    public void onMatchComplete() {
        Log.i("MediaScraper", "所有的api视频接口信息完成");
        scheduleFinish(record.markMatchCompleteAndClaimFinish(), false);
    }

    /**
     * Both pipeline checks are done under sourceLock so a stale or repeated completion for a
     * source that is no longer current returns before any side effect.
     */
    @Override
    public void onScanComplete(SourceInfo info) {
        Log.i("MediaScraper", "全部扫描结束");
        final long finishToken;
        synchronized (lock) {
            ArrayList<Long> removedVideos;
            synchronized (sourceLock) {
                if (!record.isAcceptingScanResult(info)) {
                    return;
                }
                record.saveVideos();
                // Copied before markScanComplete changes pipeline state, so the list stays fixed
                // for the views and the cleanup count.
                removedVideos = new ArrayList<>(record.getRemovedVideos());
                if (!record.markScanComplete(info)) {
                    return;
                }
            }
            // Each side effect is wrapped separately so one failure does not stop the finish claim
            // at the end.
            try {
                theater.getDataPresenter().checkVideoInvalidAsyc();
            } catch (RuntimeException invalidError) {
                Log.e("MediaScraper", "Unable to refresh video validity after scan", invalidError);
            }
            try {
                DatabaseManager.getSession().getSourceInfoDao().update(info);
            } catch (RuntimeException saveError) {
                Log.e("MediaScraper", "Unable to persist scanned source before final save", saveError);
            }
            // Counted before dispatch; the view is expected to call finishSourceCleanup when its
            // cleanup is done, which a waiting migration depends on.
            if (!removedVideos.isEmpty()) {
                cleanupCount++;
            }
            try {
                postViews().onSourceScanned(info, removedVideos);
            } catch (RuntimeException cleanupError) {
                Log.e("MediaScraper", "Unable to dispatch source cleanup after scan", cleanupError);
                // If dispatch throws, the count is undone here so a migration does not wait
                // forever.
                if (!removedVideos.isEmpty()) {
                    finishSourceCleanup();
                }
            }
            synchronized (sourceLock) {
                finishToken = record.markScanTerminalReadyAndClaimFinish(info);
            }
        }
        // Scheduled outside lock; scheduleFinish takes lock again on its own thread.
        scheduleFinish(finishToken, false);
    }

    /**
     * The pipeline keeps the previous video list and restores the source's metadata instead of
     * replacing them with the partial scan.
     */
    @Override
    public void onScanFailed(SourceInfo info, String reason) {
        Log.e("MediaScraper", "扫描失败，保留原影片清单: " + reason);
        final long finishToken;
        synchronized (lock) {
            synchronized (sourceLock) {
                if (!record.isAcceptingScanResult(info)) {
                    return;
                }
                record.saveVideosOnScanFailure();
                record.restoreSourceMetadataAfterFailure();
                if (!record.markScanFailed(info)) {
                    return;
                }
            }
            try {
                saveSource(info);
            } catch (RuntimeException saveError) {
                Log.e("MediaScraper", "Unable to persist failed source before final save", saveError);
            }
            synchronized (sourceLock) {
                finishToken = record.markScanTerminalReadyAndClaimFinish(info);
            }
        }
        scheduleFinish(finishToken, false);
    }

    @Override
    public void onScanProgress(SourceInfo info, int allCount, float progress) {
        record.setScanProgress(info, progress);
    }

    /**
     * Runs under sourceLock only; a video the pipeline rejects for this source is dropped. States
     * 0 and 1 go to recognition, 2 and 3 are counted as already matched, and any other state is
     * only added to the pipeline.
     */
    @Override
    public void onFindVideo(SourceInfo info, MatchRecord task) {
        VideoInfo discardedVideo = null;
        ScanWriter writer = null;
        synchronized (sourceLock) {
            final VideoInfo video = task.getVideo();
            if (!record.tryAddVideo(info, video)) {
                Log.i("ScrapePipeline", "Ignore stale scan result for source=" + info.getId());
                return;
            }
            switch (video.getState()) {
                case 0:
                case 1:
                    if (record.updateTask(task, 0)) {
                        recognizer.execute(task);
                    }
                    break;
                case 2:
                case 3:
                    // 将已经扫描过的视频添加到聚合
                    if (!record.markExistingMatchedTask(task, true)) {
                        return;
                    }
                    // An unchanged matched video needs no new aggregation.
                    if (!video.isChange()) {
                        break;
                    }
                    discardedVideo = video;
                    writer = currentWriter;
                    break;
            }
        }
        // Matching and formatting run outside sourceLock; the first aggregation is shown at once
        // and the whole array is then queued for the writer.
        if (discardedVideo != null && writer != null) {
            Aggregation[] aggregations = MatchManager.match(discardedVideo);
            VideoInfoInsertTool.getInstance().formatTopData(aggregations[0], false);
            HomeTheater.getTheater().getDataPresenter().getPostView().onAggregationScanned(aggregations[0]);
            writer.enqueue(aggregations);
        }
    }

    /**
     * Drops deferred requests and, if a run is active, cancels the current source in the pipeline,
     * stops all three workers and ends the run with the writer discarded; the delayed countdown is
     * cleared outside lock.
     */
    @Override
    public void cancelAll() {
        synchronized (lock) {
            deferredSources.clear();
            if (scanning) {
                final SourceInfo interruptedSource;
                synchronized (sourceLock) {
                    interruptedSource = record.cancel();
                }
                scanner.cancel();
                recognizer.cancel();
                matcher.cancel();
                // Fresh recognizer and matcher replace the cancelled ones, which stay registered
                // only with their old listener setup.
                resetMatcher();
                // The source the pipeline reports as interrupted is saved back so its stored state
                // matches what cancel restored.
                if (interruptedSource != null) {
                    try {
                        saveSource(interruptedSource);
                    } catch (RuntimeException saveError) {
                        Log.e("MediaScraper",
                                "Unable to restore current source while cancelling all scans",
                                saveError);
                    }
                }
                finishScan(true);
            }
        }
        cancelDelayedScan();
    }

    /**
     * Sources still before their failure retry time are ignored; the first accepted call creates a
     * countdown and ticks once at once, and later calls only add to its pending set.
     */
    public void delayScan(SourceInfo sourceInfo) {
        long current = SystemClock.elapsedRealtime();
        if (current < sourceInfo.getAutoScanRetryTime()) {
            return;
        }
        if (this.delayedScan == null) {
            this.delayedScan = new DelayedScanQueue();
            this.delayedScan.addPending(sourceInfo);
            this.delayedScan.tick();
        } else {
            this.delayedScan.addPending(sourceInfo);
        }
    }

    /**
     * Runs cancelScanImmediately on a new RxJava thread, so the caller does not block on lock.
     */
    public void cancelScan(final SourceInfo info) {
        Observable.just(info)
                .subscribeOn(Schedulers.newThread())
                .subscribe(new Action1<SourceInfo>() {
                    @Override
                    public void call(SourceInfo sourceInfo) {
                        cancelScanImmediately(sourceInfo);
                    }
                });
    }

    public void cancelScanImmediately(SourceInfo info) {
        synchronized (lock) {
            // During sync or a pending migration only the deferred list and the countdown hold the
            // source, so it is removed from both.
            if (syncing || pendingMigration) {
                removeDeferred(info);
                cancelDelayedPending(info);
                Log.i("MediaScraper", "Cancel deferred scan request during source data synchronization");
                return;
            }
            // For a source that is not current, a waiting one is removed from the queue. In both
            // cases the low four bits of the status become 3, as in scan(), and it is saved.
            if (!record.isScanning(info)) {
                if (record.isWaiting(info)) {
                    record.cancel(info);
                    info.setScanStatus((info.getScanStatus() & ~0x0F) | 3);
                    saveSource(info);
                    return;
                }
                info.setScanStatus((info.getScanStatus() & ~0x0F) | 3);
                saveSource(info);
                cancelDelayedPending(info);
                return;
            }
            // For the current source, the pipeline returns a finish token so the normal finish
            // path saves it and moves on; scanNext(true) then scans the next queued source or ends
            // the run with the writer discarded.
            final long finishToken;
            synchronized (sourceLock) {
                finishToken = record.cancelCurrentSource(info);
            }
            scanner.cancel();
            recognizer.cancel();
            matcher.cancel();
            resetMatcher();
            scheduleFinish(finishToken, true);
        }
    }

    /**
     * The removal is posted to the countdown's handler, the same looper thread that runs tick.
     */
    private void cancelDelayedPending(SourceInfo info) {
        final DelayedScanQueue queue = delayedScan;
        if (queue != null) {
            queue.handler.post(() -> queue.removePending(info));
        }
    }

    /**
     * Fails at once if a scan, cleanup, sync or migration is active.
     */
    public void runSourceSynchronization(Runnable operation) {
        runSourceOperation(operation, false);
    }

    /**
     * Waits for the presenter to go idle instead of failing, and defers new scans while waiting.
     */
    public void runSourceDataMigration(Runnable operation) {
        runSourceOperation(operation, true);
    }

    // Runs the operation once no scan, cleanup or other sync is active and all poster index writers have drained.
    private void runSourceOperation(Runnable operation, boolean migration) {
        if (operation == null) {
            throw new IllegalArgumentException("Source data operation is null");
        }
        RuntimeException writeError = null;
        List<ScanWriter> writersToWait = null;
        List<SourceInfo> deferred = null;
        InterruptedException interrupted = null;
        synchronized (lock) {
            // Setting pendingMigration first makes new scan() calls defer, so the wait cannot be
            // prolonged by new runs.
            if (migration) {
                if (pendingMigration) {
                    throw new IllegalStateException("Source data migration is already pending");
                }
                pendingMigration = true;
                while (syncing || cleanupCount > 0 || scanning) {
                    try {
                        lock.wait();
                    } catch (InterruptedException error) {
                        interrupted = error;
                        Thread.currentThread().interrupt();
                        pendingMigration = false;
                        lock.notifyAll();
                        deferred = drainDeferredSources();
                        break;
                    }
                }
            } else if (pendingMigration || syncing || cleanupCount > 0 || scanning) {
                throw new IllegalStateException("Source scan is running");
            }
            // Claims the sync: takes any earlier writer error, snapshots writers and sends each
            // its end marker so it drains and exits.
            if (interrupted == null) {
                writeError = pendingError;
                pendingError = null;
                syncing = true;
                pendingMigration = false;
                writersToWait = new ArrayList<>(writers);
                for (ScanWriter writer : writersToWait) {
                    writer.sendEnd();
                }
            }
        }
        if (interrupted != null) {
            startDeferredScan(deferred);
            throw new IllegalStateException("Interrupted while waiting for source scan",
                    interrupted);
        }
        try {
            // An earlier write failure blocks the operation; the finally block still clears
            // syncing and replays deferred scans.
            if (writeError != null) {
                markIndexRebuildPending();
                throw new IllegalStateException("Pending poster index write failed",
                        writeError);
            }
            // One 10000 ms budget shared by all writers and the insert tool.
            if (!awaitWriters(writersToWait, 10_000L)) {
                final RuntimeException pending;
                synchronized (lock) {
                    pending = pendingError;
                    pendingError = null;
                }
                markIndexRebuildPending();
                throw new IllegalStateException(
                        "Unable to finish pending poster index writes", pending);
            }
            operation.run();
        } finally {
            synchronized (lock) {
                syncing = false;
                lock.notifyAll();
                // If another migration became pending during this operation, deferred sources stay
                // queued for after it.
                if (!pendingMigration) {
                    deferred = drainDeferredSources();
                }
            }
            startDeferredScan(deferred);
        }
    }

    /**
     * Never lets the count go below zero, and notifies so a waiting migration rechecks its
     * conditions.
     */
    public void finishSourceCleanup() {
        synchronized (lock) {
            if (cleanupCount > 0) {
                cleanupCount--;
            }
            lock.notifyAll();
        }
    }

    private void saveSource(SourceInfo info) {
        DatabaseManager.getSession().getSourceInfoDao().update(info);
        theater.getDataPresenter().notifySourceChanged(info);
    }

    /**
     * Uses one deadline for all waits; for example with 10000 ms, a writer that takes 4000 ms
     * leaves about 6000 ms for the rest. False when any writer times out or recorded an error, or
     * when no time is left for the insert tool.
     */
    private boolean awaitWriters(List<ScanWriter> writersToWait, long deadlineMs) {
        long deadline = android.os.SystemClock.elapsedRealtime() + deadlineMs;
        for (ScanWriter writer : writersToWait) {
            long remaining = deadline - android.os.SystemClock.elapsedRealtime();
            if (remaining <= 0 || !writer.awaitFinish(remaining)) {
                return false;
            }
        }
        long remaining = deadline - android.os.SystemClock.elapsedRealtime();
        return remaining > 0
                && VideoInfoInsertTool.getInstance().stopAndAwaitPendingFormats(remaining);
    }

    private static int countMatchedVideos(SourceInfo source) throws Exception {
        // Duplicate ids are removed while keeping order, and counting runs inside one transaction.
        final ArrayList<Long> ids = new ArrayList<>(new LinkedHashSet<>(source.getVideoIds()));
        return DatabaseManager.getSession().callInTx(() -> countVideos(ids));
    }

    // Counts matched videos in pages of 500 ids.
    private static Integer countVideos(ArrayList<Long> ids) throws Exception {
        AbstractDao videoInfoDao = DatabaseManager.getSession().getVideoInfoDao();
        int count = 0;
        // Each query gets at most 500 ids; for example 1201 ids give pages 0 to 499, 500 to 999
        // and 1000 to 1200.
        for (int offset = 0; offset < ids.size(); offset += 500) {
            List<Long> page = ids.subList(offset, Math.min(offset + 500, ids.size()));
            count += (int) videoInfoDao.queryBuilder().where(VideoInfoDao.Properties.Id.in(page),
                    VideoInfoDao.Properties.State.in(2, 3)).count();
        }
        return count;
    }

    /**
     * Writes false to that preference key with commit, which writes synchronously and reports
     * success, and logs when the write fails.
     */
    private void markIndexRebuildPending() {
        boolean saved = context.getSharedPreferences("my_prefs", Context.MODE_PRIVATE)
                .edit()
                .putBoolean("sp_have_check_tb_video_info_data", false)
                .commit();
        if (!saved) {
            Log.e("MediaScraper", "Unable to persist poster index rebuild state");
        }
    }

    /**
     * Only the first error is kept until a sync takes it, and only that first one writes the
     * rebuild preference; later errors are dropped.
     */
    private void recordWriteFailure(Exception exception) {
        RuntimeException error = exception instanceof RuntimeException
                ? (RuntimeException) exception
                : new IllegalStateException("Poster index write failed", exception);
        boolean shouldMarkRebuild = false;
        synchronized (lock) {
            if (pendingError == null) {
                pendingError = error;
                shouldMarkRebuild = true;
            }
        }
        if (shouldMarkRebuild) {
            markIndexRebuildPending();
        }
    }

    /**
     * The scanner is not replaced here; scanNext creates a new one per source.
     */
    private void resetMatcher() {
        recognizer = new Recognizer(record);
        recognizer.setListener(this);
        matcher = new MatchManager(context, theater);
        matcher.setOnMatchListener(this);
    }

    /**
     * Removes at most one entry, which is enough because deferSources never stores two entries for
     * the same source.
     */
    private boolean removeDeferred(SourceInfo info) {
        for (int index = deferredSources.size() - 1; index >= 0; index--) {
            if (isSameSource(info, deferredSources.get(index))) {
                deferredSources.remove(index);
                return true;
            }
        }
        return false;
    }

    public ScrapePipeline getRecord() {
        return record;
    }

    /**
     * Read without lock, so the value can be stale by the time the caller uses it.
     */
    public boolean isScrapping() {
        return scanning;
    }

    /**
     * Gathers sources from delayScan and starts one scan for all of them after a countdown; the
     * handler binds to the looper of the thread that first calls delayScan.
     */
    private class DelayedScanQueue implements Runnable {
        private Handler handler = new Handler();
        private HashSet<SourceInfo> pendingSources = new HashSet<>();
        /**
         * Starting at 8 with one tick at creation and one per second after it, the eighth tick
         * reaches zero about 7 seconds after the first and starts the scan.
         */
        private int countdown = 8;
        private long startTime = System.currentTimeMillis();

        private void tick() {
            countdown--;
            if (countdown == 0) {
                // Both ids combine this queue's hash code with its start time, so every countdown
                // message of one queue uses the same id.
                String msgId = String.format("AS-%s-%s", hashCode(), startTime);
                postViews().updateTheaterMessage(new TheaterMessage(msgId, 511));
                // Scans a copy of the pending set; scan() clears this countdown, and the field is
                // set to null again here.
                scan(new ArrayList<SourceInfo>(pendingSources));
                ScrapePresenter.this.delayedScan = null;
            } else {
                String msgId = String.format("DS-%s-%s", hashCode(), startTime);
                postViews().updateTheaterMessage(new TheaterMessage(msgId, 512, countdown));
                handler.postDelayed(this, 1000);
            }
        }

        private void addPending(SourceInfo source) {
            pendingSources.add(source);
        }

        /**
         * When the last pending source goes, ticking stops and the presenter forgets this queue.
         */
        private void removePending(SourceInfo source) {
            pendingSources.remove(source);
            if (pendingSources.isEmpty()) {
                handler.removeCallbacks(this);
                if (ScrapePresenter.this.delayedScan == this) {
                    ScrapePresenter.this.delayedScan = null;
                }
            }
        }

        void cancel() {
            handler.removeCallbacks(this);
            pendingSources.clear();
            ScrapePresenter.this.delayedScan = null;
        }

        @Override
        public void run() {
            tick();
        }
    }

    /**
     * One thread per run that takes aggregation arrays from its queue until the end marker or
     * cancellation, records any failure and always releases its latch.
     */
    private class ScanWriter extends Thread {
        private final LinkedBlockingDeque<Aggregation[]> queue = new LinkedBlockingDeque<>();
        private final CountDownLatch finishLatch = new CountDownLatch(1);
        private volatile boolean cancelled = false;
        private volatile RuntimeException error;
        private boolean finished = false;

        /**
         * Synchronized with sendEnd and cancel2 so nothing is queued after the end marker or after
         * cancellation.
         */
        synchronized void enqueue(Aggregation[] data) {
            if (!cancelled && !finished) {
                queue.offer(data);
            }
        }

        /**
         * True only if the thread exited within the timeout and recorded no error.
         */
        boolean awaitFinish(long timeoutMs) {
            try {
                return finishLatch.await(timeoutMs, TimeUnit.MILLISECONDS) && error == null;
            } catch (InterruptedException interruptedError) {
                Thread.currentThread().interrupt();
                return false;
            }
        }

        /**
         * cancelled is set before interrupting, so run treats the resulting InterruptedException
         * as a normal stop, not a failure.
         */
        synchronized void cancel2() {
            try {
                cancelled = true;
                queue.clear();
                interrupt();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Sends the end marker at most once; queued arrays ahead of it are still written.
         */
        synchronized void sendEnd() {
            if (!cancelled && !finished) {
                finished = true;
                queue.offer(EMPTY_AGGREGATIONS);
            }
        }

        @Override
        public void run() {
            try {
                while (!cancelled) {
                    Aggregation[] aggregations = queue.take();
                    if (aggregations == EMPTY_AGGREGATIONS) {
                        break;
                    }
                    handleAggregation(aggregations, 0);
                }
            } catch (InterruptedException interruptedError) {
                // An interruption without cancellation counts as a write failure.
                if (!cancelled) {
                    Thread.currentThread().interrupt();
                    error = new IllegalStateException("Poster index writer was interrupted",
                            interruptedError);
                    recordWriteFailure(error);
                }
            } catch (Exception writeError) {
                error = writeError instanceof RuntimeException
                        ? (RuntimeException) writeError
                        : new IllegalStateException("Poster index write failed", writeError);
                recordWriteFailure(error);
                writeError.printStackTrace();
            } finally {
                finishLatch.countDown();
                synchronized (lock) {
                    writers.remove(this);
                    if (currentWriter == this) {
                        currentWriter = null;
                    }
                }
            }
        }

        /**
         * When an element has a parent and is not the last one, the next element is handled first
         * and this one is added to it as a child. For [a, b, c] where only c has parentId -1, c is
         * posted first, b is added to c and posted, then a is added to b and posted. Recursion
         * depth grows with array length.
         */
        private Aggregation handleAggregation(Aggregation[] array, int index) {
            Aggregation aggregation = array[index];
            if (aggregation.getParentId() != -1 && index < array.length - 1) {
                handleAggregation(array, index + 1).addAggregation(aggregation);
            }
            // Only type 0 aggregations in speed match mode are formatted here.
            if (TheaterConfig.getInstance().isSpeedMatchMode() && aggregation.getType() == 0) {
                VideoInfoInsertTool.getInstance().formatTopData(aggregation, false);
            }
            postViews().onAggregationScanned(aggregation);
            if (aggregation.getParentId() == -1) {
                Log.i("handleAggregation", "\n");
                Log.i("handleAggregation", "=========start===========");
            }
            Log.i("handleAggregation",
                    "aggregation info:type:" + aggregation.getType() + ",id:" + aggregation.getId() +
                            ",parentId:" + aggregation.getParentId() + ",name:" + aggregation.getName() +
                            ",child size:" + (aggregation.getAggregations() == null ? "0" : String.valueOf(aggregation.getAggregations().size())));
            return aggregation;
        }
    }
}
