/*
 * Drives a scrape across a queue of sources. scan() queues sources in a ScrapeRecord and, if idle,
 * opens a session: match history cleared, a fresh MatchManager, and a background
 * AggregationHandler thread. SourceScanner reports each video through onFindVideo. New ones go to
 * RecogniseManager, whose results go to MatchManager, whose aggregation arrays are queued for the
 * handler thread to merge into the theater data. A source is saved and the next one started when
 * scanning, recognising and matching have all ended. Stopping the session after the last source
 * releases the loaders and the handler thread. LOCK serialises queue changes, cancellation and the
 * delayed auto-scan countdown.
 */
package com.selnolia.poster.scrap.scrape;

import android.content.Context;
import android.os.Handler;

import com.selnolia.poster.scrap.aggregation.Aggregation;
import com.selnolia.poster.scrap.aggregation.SourceInfo;
import com.selnolia.poster.scrap.aggregation.VideoInfo;
import com.selnolia.poster.scrap.bean.TheaterMessage;
import app.database.DatabaseManager;
import com.selnolia.poster.scrap.mvp.present.ScraperMvpPresenter;
import com.selnolia.poster.scrap.mvp.view.Views;
import com.selnolia.poster.scrap.scrape.load.SyncDataLoader;
import com.selnolia.poster.scrap.scrape.match.MatchManager;
import com.selnolia.poster.scrap.scrape.nfo.SyncNfoParser;
import com.selnolia.poster.scrap.scrape.recognize.RecogniseManager;
import com.selnolia.poster.scrap.scrape.scan.SourceScanner;
import com.selnolia.poster.scrap.theater.Theater;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.LinkedBlockingDeque;

import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Receives the callbacks of all three stages, so the order of its listener methods defines the
 * pipeline.
 */
public class Scraper extends ScraperMvpPresenter implements SourceScanner.OnVideoScanListener,
        MatchManager.OnMatchListener, RecogniseManager.OnRecogniseListener {

    private SourceScanner scanner;

    private RecogniseManager recogniseManager;

    private MatchManager matchManager;

    private ScrapeRecord record = new ScrapeRecord();

    /**
     * Guards record queue changes, session start and stop, cancellation and the AutoScan
     * countdown; synchronized is re-entrant, so nested calls under it are fine.
     */
    private final Object LOCK = new Object();

    private boolean isScrapping = false;

    private AggregationHandler aggregationHandler = null;

    private Theater theater;

    private AutoScan autoScan = null;

    private Context context;

    /**
     * matchManager is only created when a session starts in scan(), not here.
     */
    public Scraper(Context context, Theater theater) {
        this.context = context;
        this.theater = theater;
        scanner = new SourceScanner(context);
        scanner.setOnVideoScanListener(this);
        recogniseManager = new RecogniseManager(record);
        recogniseManager.setListener(this);
    }

    public boolean isScrapping() {
        return isScrapping;
    }

    public void scan(SourceInfo source) {
        scan(Collections.singletonList(source));
    }

    /**
     * Only sources newly accepted by the record get status 1 and a change notification. A session
     * is started only when none is running; starting one also cancels a pending AutoScan and drops
     * the sources it had collected.
     */
    public void scan(List<SourceInfo> sources) {
        synchronized (LOCK) {
            for (SourceInfo source : sources) {
                if (record.addSources(source)) {
                    // the low four bits hold the scan state, the rest is kept
                    source.setScanStatus(source.getScanStatus() & ~0xf | 1);
                    theater.getDataPresenter().notifySourceChanged(source);
                }
            }
            if (!isScrapping) {
                isScrapping = true;
                DatabaseManager.getSession().getMatchHistoryDao().deleteAll();
                matchManager = new MatchManager(context, theater);
                matchManager.setOnMatchListener(this);
                aggregationHandler = new AggregationHandler();
                aggregationHandler.start();
                postViews().onScrapeStart();
                scanNextSource();
                stopAutoScan();
            }
        }
    }

    /**
     * The first call creates the countdown and starts it; later calls during the countdown only
     * add their source to it.
     */
    public void delayScan(SourceInfo source) {
        synchronized (LOCK) {
            if (autoScan == null) {
                autoScan = new AutoScan();
                autoScan.addTask(source);
                autoScan.delayScan();
            } else {
                autoScan.addTask(source);
            }
        }
    }

    public ScrapeRecord getRecord() {
        return record;
    }

    /**
     * Runs the cancellation on a new thread so the caller does not block waiting for LOCK.
     */
    public void cancelScan(SourceInfo source) {
        Observable.just(source)
                .subscribeOn(Schedulers.newThread())
                .subscribe(new Action1<SourceInfo>() {
                    @Override
                    public void call(SourceInfo source) {
                        cancelScanImmediately(source);
                    }
                });
    }

    /**
     * Three cases: the source being scanned stops all three stages, is saved and the next source
     * starts. A queued source is dequeued and set to 3. Any other source is set to 3 and removed
     * from a pending AutoScan.
     */
    public void cancelScanImmediately(SourceInfo source) {
        synchronized (LOCK) {
            if (record.isScanning(source)) {
                scanner.cancel();
                recogniseManager.cancel();
                matchManager.cancel();
                record.setScanning(false);
                record.setRecognising(false);
                record.setMatching(false);
                save();
                scanNextSource();
            } else if (record.isWaiting(source)) {
                record.cancel(source);
                source.setScanStatus((source.getScanStatus() & ~0xf) | 3);
                updateSource(source);
            } else {
                source.setScanStatus((source.getScanStatus() & ~0xf) | 3);
                updateSource(source);
                if (autoScan != null) {
                    autoScan.removeTask(source);
                }
            }
        }
    }

    /**
     * The stage managers exist only during a session, so they are only cancelled while scrapping;
     * a pending auto scan is stopped in every case.
     */
    @Override
    public void cancelAll() {
        if (isScrapping) {
            scanner.cancel();
            recogniseManager.cancel();
            matchManager.cancel();
            record.cancel();
            stop();
        }
        stopAutoScan();
    }

    /**
     * The match manager is reset before each source so no match state carries over; an empty queue
     * ends the session instead.
     */
    private void scanNextSource() {
        synchronized (LOCK) {
            SourceInfo source = record.getNextSource();
            if (source == null) {
                stop();
            } else {
                matchManager.reset();
                source.setScanStatus((source.getScanStatus() & ~0xf) | 2);
                source.setUpdateTime(System.currentTimeMillis());
                scanner.scan(source);
            }
        }
    }

    private void stop() {
        isScrapping = false;
        SyncDataLoader.release();
        SyncNfoParser.release();
        if (aggregationHandler != null) {
            aggregationHandler.stopRun();
            aggregationHandler = null;
        }
        postViews().onScrapeStop();
    }

    /**
     * Aggregations are only refreshed when saveScanStatus queued unsaved videos.
     */
    private void save() {
        boolean needUpdate = record.saveScanStatus();
        updateSource(record.getSource());
        if (needUpdate) {
            theater.getDataPresenter().updateAggregations();
        }
    }

    private void updateSource(SourceInfo source) {
        DatabaseManager.getSession().getSourceInfoDao().update(source);
        theater.getDataPresenter().notifySourceChanged(source);
    }

    /**
     * Videos in state 2 or 3 count as both recognised and matched, which keeps the counters equal
     * for the completion check in onMatchComplete. Other states outside 0 to 3 are recorded but
     * not processed further.
     */
    @Override
    public void onFindVideo(AggregationTask task) {
        VideoInfo video = task.getVideo();
        record.addVideo(video);
        switch (video.getState()) {
            case 2:
            case 3:
                // already handled earlier, only the aggregation is rebuilt
                record.recogniseOne();
                record.matchOne(true);
                record.updateTask(task, AggregationTask.STATE_MATCHED);
                aggregationHandler.addAggregation(MatchManager.match(video));
                break;
            case 0:
            case 1:
                record.updateTask(task, AggregationTask.STATE_NEW);
                recogniseManager.execute(task);
                break;
        }
    }

    @Override
    public void onScanProgress(int number, float percent) {
        record.setScanProgress(percent);
    }

    /**
     * If recognition or matching is still running, the source is finished later from
     * onMatchComplete instead.
     */
    @Override
    public void onScanComplete() {
        record.setScanning(false);
        record.saveVideos();
        DatabaseManager.getSession().getSourceInfoDao().update(record.getSource());
        postViews().onSourceScanned(record.getSource(), record.getRemovedVideos());
        if (!record.isRecognising() && !record.isMatching()) {
            save();
            scanNextSource();
        }
    }

    @Override
    public void onRecogniseStart() {
        record.setRecognising(true);
    }

    @Override
    public void onRecognise(AggregationTask task) {
        record.recogniseOne();
        matchManager.match(task);
    }

    @Override
    public void onRecogniseComplete() {
        record.setRecognising(false);
    }

    @Override
    public void onMatchStart() {
        record.setMatching(true);
    }

    @Override
    public void onStartMatch(AggregationTask task) {
        record.updateTask(task, AggregationTask.STATE_START_MATCH);
    }

    /**
     * The first array entry becomes the task's aggregation; the whole array goes to the handler
     * thread so its parents are merged too.
     */
    @Override
    public void onAggregation(AggregationTask task, Aggregation[] aggregations) {
        task.setAggregation(aggregations[0]);
        boolean success = task.getVideo().isMatchSuccess();
        DatabaseManager.getSession().getVideoInfoDao().update(task.getVideo());
        record.matchOne(success);
        record.updateTask(task, success ? AggregationTask.STATE_MATCH_SUCCESS :
                AggregationTask.STATE_MATCH_FAIL);
        aggregationHandler.addAggregation(aggregations);
    }

    /**
     * A source finishes only when scanning and recognising are over and every recognised video was
     * matched, e.g. 5 recognised and 5 matched; with 4 matched it waits for the next completion.
     */
    @Override
    public void onMatchComplete() {
        record.setMatching(false);
        if (!record.isScanning() && !record.isRecognising() &&
                record.getMatchedNumber() == record.getRecogniseNumber()) {
            save();
            scanNextSource();
        }
    }

    /**
     * Single consumer thread that merges aggregation arrays one at a time, in the order they were
     * queued.
     */
    private class AggregationHandler extends Thread {

        private final LinkedBlockingDeque<Aggregation[]> queue = new LinkedBlockingDeque<>();

        private boolean stop = false;

        void addAggregation(Aggregation[] aggregation) {
            queue.offer(aggregation);
        }

        @Override
        public void run() {
            // take() blocks while the queue is empty, so stopRun relies on the interrupt to end
            // the loop.
            while (!stop) {
                try {
                    Aggregation[] array = queue.take();
                    handleAggregation(array, 0);
                } catch (InterruptedException e) {
                    break;
                }
            }
        }

        /**
         * findOrInsert yields either an existing aggregation or null; when one exists the incoming
         * fields are copied onto it and it is used instead. Recursion goes up the parent chain
         * until an entry has parent id -1 or the array ends. For [A, B, C] with A and B having
         * parents, C is handled first, B is added to C's result, then A is added to B's result.
         * The incoming entry, not the merged one, is posted to the views, parents before children.
         */
        private Aggregation handleAggregation(Aggregation[] array, int index) {
            Aggregation aggregation = array[index];
            Aggregation another = theater.getDataPresenter().findOrInsert(aggregation);
            Aggregation released;
            if (another != null) {
                another.setParentId(aggregation.getParentId());
                another.setCollectionId(aggregation.getCollectionId());
                another.setAggregationId(aggregation.getAggregationId());
                another.setType(aggregation.getType());
                another.setPosterPath(aggregation.getPosterPath());
                another.setBackdropPath(aggregation.getBackdropPath());
                released = another;
            } else {
                released = aggregation;
            }
            // the following array entries are the parents of this one
            if (aggregation.getParentId() != -1 && index < array.length - 1) {
                Aggregation parent = handleAggregation(array, index + 1);
                parent.addAggregation(released);
            }
            postViews().onAggregationScanned(aggregation);
            return released;
        }

        /**
         * Sets the flag and interrupts so a thread blocked in take() exits at once.
         */
        void stopRun() {
            try {
                stop = true;
                interrupt();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void stopAutoScan() {
        if (autoScan != null) {
            autoScan.cancel();
            autoScan = null;
        }
    }

    /**
     * Countdown run on a Handler bound to the looper of the thread that creates it, so that thread
     * must have one. The first delayScan call runs at once and lowers scanDelay from 8 to 7; each
     * later call is posted 1000 ms apart, so the scan starts on the eighth call, about seven
     * seconds after the first.
     */
    private class AutoScan implements Runnable {

        private Handler handler = new Handler();

        private HashSet<SourceInfo> sources = new HashSet<>();

        private int scanDelay = 8;

        private long createTime = System.currentTimeMillis();

        private void addTask(SourceInfo source) {
            sources.add(source);
        }


        @Override
        public void run() {
            delayScan();
        }

        private void delayScan() {
            synchronized (LOCK) {
                scanDelay--;
                if (scanDelay == 0) {
                    // Both message codes share the hash code and creation time, so messages from
                    // one countdown can be told apart from another's.
                    String code = String.format("AS-%s-%s", hashCode(), createTime);
                    postViews().updateTheaterMessage(new TheaterMessage(code, 511));
                    scan(new ArrayList<>(sources));
                    autoScan = null;
                } else {
                    String code = String.format("DS-%s-%s", hashCode(), createTime);
                    postViews().updateTheaterMessage(new TheaterMessage(code, 512, scanDelay));
                    handler.postDelayed(this, 1000);
                }
            }
        }

        /**
         * Removing the last source stops the countdown and clears the field, so the next delayScan
         * starts a new one.
         */
        private void removeTask(SourceInfo source) {
            sources.remove(source);
            if (sources.isEmpty()) {
                handler.removeCallbacks(this);
                autoScan = null;
            }
        }

        void cancel() {
            handler.removeCallbacks(this);
            sources.clear();
            autoScan = null;
        }
    }
}
