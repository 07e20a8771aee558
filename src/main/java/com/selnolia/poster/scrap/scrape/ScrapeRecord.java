/*
 * Tracks the scrape of one source at a time, plus a queue of sources waiting behind it.
 * getNextSource takes the next queued source and clears the per-source counters and video list.
 * The scan, recognise and match stages then feed this record through addVideo, recogniseOne,
 * matchOne and the stage flags. saveVideos and saveScanStatus write the outcome back onto the
 * source when it is done.
 */
package com.selnolia.poster.scrap.scrape;

import com.selnolia.poster.scrap.aggregation.Aggregation;
import com.selnolia.poster.scrap.aggregation.SourceInfo;
import com.selnolia.poster.scrap.aggregation.VideoInfo;
import com.selnolia.poster.scrap.scrape.load.AggregationLoader;
import com.selnolia.poster.scrap.scrape.load.SyncDataLoader;
import com.selnolia.poster.scrap.theater.TheaterConfig;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.concurrent.LinkedBlockingQueue;

public class ScrapeRecord {

    /**
     * The source being scanned now; null after cancel() or once the queue is exhausted.
     */
    private SourceInfo source;

    private ArrayList<VideoInfo> videos = new ArrayList<>();

    /**
     * Ids the source listed before this scan that the scan did not find again; filled by
     * saveVideos.
     */
    private ArrayList<Long> removedVideos = new ArrayList<>();

    private LinkedBlockingQueue<SourceInfo> sourceQueue = new LinkedBlockingQueue<>();

    private float scanProgress;

    /**
     * Stage flags that Scraper reads to decide whether every stage of the current source has
     * finished.
     */
    private boolean isScanning = false, isRecognising = false, isMatching = false;

    /**
     * Counters compared in Scraper.onMatchComplete: a source is only finished once matchedNumber
     * equals recogniseNumber.
     */
    private int recogniseNumber, matchedNumber, matchSuccessNumber;

    private AggregationTask newlyTask;

    /**
     * Rejects the source being scanned now and any source already queued, as judged by equals, so
     * a source is never queued twice.
     */
    public boolean addSources(SourceInfo source) {
        if (source.equals(this.source)) {
            return false;
        }
        if (!sourceQueue.contains(source)) {
            sourceQueue.offer(source);
            return true;
        }
        return false;
    }

    /**
     * Returns null when the queue is empty, yet the per-source state is reset either way.
     */
    public SourceInfo getNextSource() {
        source = sourceQueue.poll();
        reset();
        return source;
    }

    private void reset() {
        videos = new ArrayList<>();
        removedVideos = new ArrayList<>();
        newlyTask = null;
        scanProgress = 0;
        recogniseNumber = 0;
        matchedNumber = 0;
        matchSuccessNumber = 0;
        isScanning = true;
        isRecognising = false;
    }

    /**
     * Drops every queued source and clears the current one, returning it so the caller can still
     * save or report it.
     */
    public SourceInfo cancel() {
        sourceQueue.clear();
        SourceInfo temp = source;
        reset();
        source = null;
        return temp;
    }

    public synchronized void addVideo(VideoInfo video) {
        this.videos.add(video);
    }

    public void setScanProgress(float percent) {
        this.scanProgress = percent;
    }

    public SourceInfo getSource() {
        return source;
    }

    public AggregationTask getNewlyTask() {
        return newlyTask;
    }

    public boolean isScanning() {
        return isScanning;
    }

    public boolean isRecognising() {
        return isRecognising;
    }

    public void setScanning(boolean scanning) {
        this.isScanning = scanning;
    }

    /**
     * Besides setting the stage, this stamps the task with the current source and keeps it as the
     * most recently changed task.
     */
    public void updateTask(AggregationTask task, int state) {
        task.setState(state);
        task.setSourceInfo(source);
        this.newlyTask = task;
    }

    public void matchOne(boolean success) {
        if (success) {
            matchSuccessNumber++;
        }
        matchedNumber++;
    }

    /**
     * Must run before source.setVideoIds overwrites the old list, which is read to find removed
     * ids. Example: old ids [1, 2, 3] and scanned ids [2, 3, 4] give new ids [2, 3, 4] and removed
     * ids [1]. Null entries in videos are skipped.
     */
    public void saveVideos() {
        ArrayList<Long> ids = new ArrayList<>(videos.size());
        HashSet<Long> newIds = new HashSet<>(videos.size());
        for (VideoInfo video : videos) {
            if (video != null) {
                newIds.add(video.getId());
                ids.add(video.getId());
            }
        }
        for (long id : source.getVideoIds()) {
            if (!newIds.contains(id)) {
                removedVideos.add(id);
            }
        }
        source.setVideoIds(ids);
    }

    /**
     * Videos still in state 0 are queued through SyncDataLoader into the collection returned by
     * TheaterConfig.getOthers(), which is looked up once, on the first such video. Returns true if
     * any were queued, so the caller knows aggregations must be refreshed. The scan status is set
     * to 3 as a whole value, not only its low four bits.
     */
    public boolean saveScanStatus() {
        boolean hasUnsavedVideo = false;
        Aggregation collectionAggregation = null;
        for (VideoInfo video : videos) {
            if (video != null && video.getState() == 0) {
                if (collectionAggregation == null) {
                    collectionAggregation = TheaterConfig.getInstance().getOthers();
                }
                SyncDataLoader.getInstance().load(new AggregationLoader(collectionAggregation.getId(),
                        video.getId(), 0, video, false));
                hasUnsavedVideo = true;
            }
        }
        source.setMatchedCount(matchSuccessNumber);
        source.setScanStatus(3);
        return hasUnsavedVideo;
    }

    /**
     * Compares by id value rather than identity, so a different object for the same source still
     * matches; returns false when no source is current.
     */
    public boolean isScanning(SourceInfo source) {
        return this.source != null && this.source.getId().longValue() == source.getId().longValue();
    }

    public boolean isWaiting(SourceInfo source) {
        return sourceQueue.contains(source);
    }

    public void setRecognising(boolean recognising) {
        this.isRecognising = recognising;
    }

    public int getRecogniseNumber() {
        return recogniseNumber;
    }

    public synchronized void recogniseOne() {
        recogniseNumber++;
    }

    public int getMatchedNumber() {
        return matchedNumber;
    }

    public void setMatching(boolean matching) {
        this.isMatching = matching;
    }

    public boolean isMatching() {
        return isMatching;
    }

    /**
     * Only removes a queued source; the source being scanned now is unaffected.
     */
    public void cancel(SourceInfo source) {
        sourceQueue.remove(source);
    }

    public ArrayList<Long> getRemovedVideos() {
        return removedVideos;
    }

    public float getScanProgress() {
        return scanProgress;
    }

    public int getMatchSuccessNumber() {
        return matchSuccessNumber;
    }

    public int getVideoNumber() {
        return videos.size();
    }
}
