/*
 * Runs filename recognition for aggregation tasks on a pool of eight daemon threads and reports
 * start, per-task and completion events to one listener. execute counts each task and submits a
 * RecognizeRunnable. Each runnable guesses a movie from the file and fills in the video's
 * resolution, 3D and HDR flags, either from parsed media info or from the guess, then reports back
 * through onRecognize. The counter, the stop flag and the executor reference are shared under
 * LOCK. cancel swaps in a fresh executor so that runnables from the old one no longer report.
 */
package com.selnolia.poster.scrap.scrape.recognize;

import android.text.TextUtils;

import com.selnolia.poster.scrap.aggregation.VideoInfo;
import com.selnolia.poster.scrap.scrape.AggregationTask;
import com.selnolia.poster.scrap.scrape.ScrapeRecord;
import com.selnolia.poster.scrap.theater.TheaterConfig;

import java.io.File;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;

import org.apache.commons.lang3.concurrent.BasicThreadFactory;

public class RecogniseManager {
    /**
     * Guards taskNumber, stop and the recognizeService reference against the worker threads.
     */
    private final Object LOCK = new Object();

    /**
     * Not final because cancel replaces it, so runnables from each cancelled executor can be told
     * apart by reference.
     */
    ScheduledExecutorService recognizeService = new ScheduledThreadPoolExecutor(8,
            new BasicThreadFactory.Builder().namingPattern("poster-recognise-schedule-pool-%d").daemon(true).build());
    private Recognizer recognizer;
    private ScrapeRecord record;
    private OnRecogniseListener listener = null;
    /**
     * Tasks submitted but not yet reported since the last start; reaching zero ends a batch.
     */
    private int taskNumber = 0;
    /**
     * True between batches, so the first execute after idle or cancel fires onRecogniseStart once.
     */
    private boolean stop = true;

    public RecogniseManager(ScrapeRecord record) {
        this.record = record;
        recognizer = Recognizer.getDefault();
    }

    public void setListener(OnRecogniseListener listener) {
        this.listener = listener;
    }

    /**
     * Each call adds one to taskNumber; e.g. three calls from idle give one start event and leave
     * taskNumber at 3 until three runnables report.
     */
    public void execute(AggregationTask task) {
        synchronized (LOCK) {
            if (stop) {
                stop = false;
                if (listener != null) {
                    listener.onRecogniseStart();
                }
            }
            taskNumber++;
            // The runnable is built here, inside LOCK, so its pool field captures the same
            // executor that runs it.
            recognizeService.execute(new RecognizeRunnable(task));
        }
    }

    /**
     * Resetting stop and taskNumber means no completion event is sent for the cancelled batch.
     */
    public void cancel() {
        synchronized (LOCK) {
            stop = true;
            taskNumber = 0;
            try {
                recognizeService.shutdown();
                recognizeService.shutdownNow();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A shut-down executor rejects new work, so a new one is made; runnables still holding
            // the old one are ignored by the check at the end of run.
            recognizeService = new ScheduledThreadPoolExecutor(8,
                    new BasicThreadFactory.Builder().namingPattern("poster-recognise-schedule-pool-%d").daemon(true).build());
        }
    }

    /**
     * Acts only while stop is false; for the last outstanding task it sends onRecognise, then sets
     * stop and sends onRecogniseComplete.
     */
    private void onRecognize(AggregationTask task) {
        synchronized (LOCK) {
            if (!stop) {
                --taskNumber;
                if (listener != null) {
                    listener.onRecognise(task);
                }
                if (taskNumber == 0) {
                    stop = true;
                    if (listener != null) {
                        listener.onRecogniseComplete();
                    }
                }
            }
        }
    }

    private class RecognizeRunnable implements Runnable {
        private AggregationTask task;
        /**
         * Captured at construction and compared with recognizeService at the end of run, to drop
         * results from executors that cancel has replaced.
         */
        private final ScheduledExecutorService pool = recognizeService;

        private RecognizeRunnable(AggregationTask task) {
            this.task = task;
        }

        @Override
        public void run() {
            // Updates the task's entry in the record before recognition begins.
            record.updateTask(task, 2);
            File file = task.getFile();
            VideoInfo video = task.getVideo();
            MovieGuess couldBe = recognizer.recognizer(file, task.getSource().getScanType());

            try {
                couldBe.setImdbId(MediaInfoParser.getIMDbID(file));
                // With media info enabled, resolution and Dolby Vision come from the parsed file
                // and the filename guess is only a fallback for 3D; if no bean is returned, no
                // flags are added at all.
                if (TheaterConfig.getInstance().isUseMediaInfo()) {
                    try {
                        LoadMediaInfoTask.MediaInfoBean bean = LoadMediaInfoTask.getMediaInfoFromFile(file);
                        if (bean != null) {
                            video.setMediaJsonTag(bean.getTag());
                            video.setMediaJson(bean.getMediaInfo());

                            MediaInfoParser parse = new MediaInfoParser(bean);
                            // -1 marks an unknown duration and leaves the video's value unchanged;
                            // any other value is multiplied by 1000 before it is stored.
                            if (parse.duration != -1) {
                                video.setDuration(parse.duration * 1000);
                            }
                            if (parse.is3D) {
                                video.addType(2);
                            } else if (couldBe.is3D()) {
                                video.addType(2);
                            }
                            // The else-if chain adds only the highest matching resolution flag, so
                            // a file marked both 4K and FHD gets only the 4K flag.
                            if (parse.is4K) {
                                video.addType(4);
                            } else if (parse.is2K) {
                                video.addType(32);
                            } else if (parse.isFHD) {
                                video.addType(8);
                            } else if (parse.isHD) {
                                video.addType(64);
                            } else if (parse.isSD) {
                                video.addType(128);
                            }
                            if (parse.isDolbyVision) {
                                video.addType(8388864);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    //评估为3D
                    if (couldBe.is3D()) {
                        video.addType(2);
                    }
                    //评估为4K/2K/1080P/720P/SD
                    if (couldBe.is4K()) {
                        video.addType(4);
                    } else if (couldBe.is2K()) {
                        video.addType(32);
                    } else if (couldBe.isFHD()) {
                        video.addType(8);
                    } else if (couldBe.isHD()) {
                        video.addType(64);
                    } else if (couldBe.isSD()) {
                        video.addType(128);
                    }
                    //评估是否为HDR/杜比视界
                    if (couldBe.getHdr() != null) {
                        String hdr = couldBe.getHdr();
                        if (hdr.contains("hdr")) {
                            if (hdr.contains("+") || hdr.contains("plus")) {
                                video.addType(4194560);
                            } else {
                                video.addType(2097408);
                            }
                        } else if (hdr.contains("dolby")
                                || hdr.contains("dv")) {
                            video.addType(8388864);
                        } else if (hdr.contains("hlg")) {
                            video.addType(16777472);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Set even when an exception stopped flag evaluation part-way, so the task still
            // carries its guess.
            task.setGuess(couldBe);
            synchronized (LOCK) {
                // Checked under LOCK so cancel cannot swap the executor between this comparison
                // and the callback.
                if (pool == recognizeService) {
                    onRecognize(task);
                }
            }
        }
    }

    private String merge(String a, String b) {
        return TextUtils.isEmpty(a) ? b : a;
    }

    private int merge(int a, int b) {
        return a != -1 ? a : b;
    }

    public interface OnRecogniseListener {
        void onRecogniseStart();

        void onRecognise(AggregationTask task);

        void onRecogniseComplete();
    }
}
