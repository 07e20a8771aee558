package app.scrape;

import com.selnolia.poster.scrap.aggregation.VideoInfo;
import com.selnolia.poster.scrap.theater.TheaterConfig;

import org.apache.commons.lang3.concurrent.BasicThreadFactory;

import java.io.File;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;

import app.scrap.guess.MediaInfoLoader;
import app.scrap.guess.MediaInfoParser;
import app.scrap.guess.MovieGuess;

/**
 * Recognises each MatchRecord the scanner finds on a daemon pool of 8 threads: guesses title,
 * year, season and episode from the file name (and media info when enabled), attaches the guess
 * and reports the record. Unfinished tasks are counted, so the listener gets one start, one
 * callback per task, and one complete when the count returns to zero.
 */
public class Recognizer {
    private final Object LOCK = new Object();

    private ScheduledExecutorService recognizeService = newPool();
    private final recognizer.Recognizer guesser = recognizer.Recognizer.getDefault();
    private final ScrapePipeline record;
    private RecognizeListener listener = null;
    private int taskNumber = 0;
    private boolean stop = true;
    private int generation = 0;

    public Recognizer(ScrapePipeline record) {
        this.record = record;
    }

    private static ScheduledExecutorService newPool() {
        return new ScheduledThreadPoolExecutor(8,
                new BasicThreadFactory.Builder().namingPattern("poster-recognise-pool-%d").daemon(true).build());
    }

    public void setListener(RecognizeListener listener) {
        this.listener = listener;
    }

    /**
     * The first task after an idle period fires onRecogniseStart. The count is raised before the
     * task is submitted, so a quick task cannot bring it to zero while others are being queued.
     */
    public void execute(MatchRecord task) {
        RecognizeRunnable runnable;
        synchronized (LOCK) {
            if (stop) {
                stop = false;
                if (listener != null) {
                    listener.onRecogniseStart();
                }
            }
            taskNumber++;
            runnable = new RecognizeRunnable(task);
        }
        recognizeService.execute(runnable);
    }

    /**
     * Results of tasks still running are dropped without callbacks. A new pool lets execute be
     * called again afterwards.
     */
    public void cancel() {
        synchronized (LOCK) {
            stop = true;
            taskNumber = 0;
            generation++;
        }
        recognizeService.shutdownNow();
        recognizeService = newPool();
    }

    private void onRecognize(MatchRecord task) {
        synchronized (LOCK) {
            if (stop) {
                return;
            }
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

    private class RecognizeRunnable implements Runnable {
        private final MatchRecord task;
        private final int generation = Recognizer.this.generation;

        private RecognizeRunnable(MatchRecord task) {
            this.task = task;
        }

        @Override
        public void run() {
            record.updateTask(task, MatchRecord.STATE_RECOGNIZE);
            File file = task.getFile();
            VideoInfo video = task.getVideo();
            MovieGuess guess = guesser.recognizer(file, task.getSource().getScanType());
            // Media-info failures are caught so the guess is still attached and onRecognize still
            // runs, keeping taskNumber balanced.
            try {
                // An id in a sidecar .nfo wins over one in the file name.
                String nfoImdbId = MediaInfoParser.getIMDbID(file);
                if (nfoImdbId != null) {
                    guess.setImdbId(nfoImdbId);
                }
                if (TheaterConfig.getInstance().isUseMediaInfo()) {
                    MediaInfoLoader.MediaInfoResult result = MediaInfoLoader.getMediaInfoFromFile(file);
                    if (result != null) {
                        video.setMediaJsonTag(result.getTag());
                        video.setMediaJson(result.getMediaInfo());
                        MediaInfoParser parse = new MediaInfoParser(result);
                        // -1 means no duration was parsed; the value is in seconds.
                        if (parse.duration != -1) {
                            video.setDuration(parse.duration * 1000);
                        }
                        if (parse.is3D || guess.is3D()) {
                            video.addType(VideoInfo.TYPE_3D);
                        }
                        // Only the highest matching resolution flag is added.
                        if (parse.is4K) {
                            video.addType(VideoInfo.TYPE_4K);
                        } else if (parse.is2K) {
                            video.addType(VideoInfo.TYPE_2K);
                        } else if (parse.isFHD) {
                            video.addType(VideoInfo.TYPE_FHD);
                        } else if (parse.isHD) {
                            video.addType(VideoInfo.TYPE_HD);
                        } else if (parse.isSD) {
                            video.addType(VideoInfo.TYPE_SD);
                        }
                        if (parse.isDolbyVision) {
                            video.addType(VideoInfo.TYPE_HDR_DOLBY_VISION);
                        }
                    }
                } else {
                    addGuessedTypes(video, guess);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            task.setGuess(guess);
            synchronized (LOCK) {
                if (generation != Recognizer.this.generation) {
                    return;
                }
                onRecognize(task);
            }
        }
    }

    /**
     * Marks 3D, the highest resolution and the HDR kind that the file name tells.
     */
    private static void addGuessedTypes(VideoInfo video, MovieGuess guess) {
        if (guess.is3D()) {
            video.addType(VideoInfo.TYPE_3D);
        }
        if (guess.is4K()) {
            video.addType(VideoInfo.TYPE_4K);
        } else if (guess.is2K()) {
            video.addType(VideoInfo.TYPE_2K);
        } else if (guess.isFHD()) {
            video.addType(VideoInfo.TYPE_FHD);
        } else if (guess.isHD()) {
            video.addType(VideoInfo.TYPE_HD);
        } else if (guess.isSD()) {
            video.addType(VideoInfo.TYPE_SD);
        }
        String hdr = guess.getHdr();
        if (hdr != null) {
            if (hdr.contains("hdr")) {
                video.addType(hdr.contains("+") || hdr.contains("plus")
                        ? VideoInfo.TYPE_HDR_10_PLUS : VideoInfo.TYPE_HDR_10);
            } else if (hdr.contains("dolby") || hdr.contains("dv")) {
                video.addType(VideoInfo.TYPE_HDR_DOLBY_VISION);
            } else if (hdr.contains("hlg")) {
                video.addType(VideoInfo.TYPE_HDR_HLG);
            }
        }
    }

    /**
     * onRecogniseStart runs on the thread calling execute; the other two on pool threads.
     */
    public interface RecognizeListener {
        void onRecogniseStart();

        void onRecognise(MatchRecord task);

        void onRecogniseComplete();
    }
}
