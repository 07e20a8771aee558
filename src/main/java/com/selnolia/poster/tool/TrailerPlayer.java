/*
 * Plays a trailer list for an aggregation: TrailerLoader reports the list and each trailer's URL,
 * and a delayed task on the Handler steps through the list. LoaderExecutor separately fetches a
 * dynamic picture URL, and both URLs go to the TrailerCallback. Trailers load only while enabled,
 * as read by checkEnable, but dynamic pictures load either way. The Handler binds to the
 * constructing thread's Looper, so the player must be built on a thread that has one.
 */
package com.selnolia.poster.tool;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.selnolia.poster.scrap.aggregation.Aggregation;
import com.selnolia.poster.scrap.aggregation.VideoOfAggregation;
import com.selnolia.poster.scrap.theater.HomeTheater;

import java.util.Collections;
import java.util.List;

public class TrailerPlayer implements TrailerLoader.TrailerListener, LoaderExecutor.OnDynamicPictureUrlListener {
    private TrailerCallback listener = null;
    private TrailerLoader trailerUrlLoader;
    private final LoaderExecutor dynamicVideoLoader;
    private Handler handler = new Handler();
    /**
     * Static, so every new instance overwrites the delay shared by all instances.
     */
    private static int trailerTime = 3000;
    private List<VideoOfAggregation> trailers = Collections.emptyList();
    private boolean enabled = false;
    private int index = 0;

    public interface TrailerCallback {
        void onTrailer(String url);
        void onDynamicPictureUrl(String url);
    }

    public TrailerPlayer(Context context, TrailerCallback callback) {
        this.listener = callback;
        trailerUrlLoader = new TrailerLoader(context);
        trailerUrlLoader.setOnTrailerListener(this);
        dynamicVideoLoader = new LoaderExecutor(context);
        dynamicVideoLoader.setOnTrailerListener(this);
        trailerTime = HomeTheater.getTheater().getConfig().getTrailerTime();
        checkEnable(context);
    }

    /**
     * start and next post this task, and it loads the trailer at the current index when it runs.
     */
    private final Runnable advanceTask = () -> loadCurrentTrailer();

    private void loadCurrentTrailer() {
        if (index >= 0 && index < trailers.size()) {
            VideoOfAggregation aggregation = trailers.get(index);
            trailerUrlLoader.load(aggregation);
        }
    }


    public boolean checkEnable(Context context) {
        SharedPreferences preferences = HomeTheater.getSharedPreferences(context);
        // The default of 1 leaves trailers enabled until another value is stored.
        enabled = (preferences.getInt("aptoa", 1) == 1);
        return enabled;
    }

    public void load(Aggregation aggregation) {
        if (enabled) {
            // Cancels a pending advance so it cannot load a trailer from the previous
            // aggregation's list.
            handler.removeCallbacks(advanceTask);
            trailerUrlLoader.load(aggregation);
        }
        dynamicVideoLoader.load(aggregation);
    }

    public void next() {
        if (!enabled || trailers.isEmpty()) {
            return;
        }
        // Never moves past the last trailer. With 3 trailers at index 2 nothing is posted, and
        // playback stops there.
        if (index < trailers.size() - 1) {
            index++;
            handler.postDelayed(advanceTask, trailerTime);
        }
    }

    @Override
    public void onTrailerUrl(String url) {
        // An empty URL means this trailer gave nothing playable, and it skips ahead only when the
        // list has more than one entry.
        if (url.isEmpty()) {
            if (trailers.size() > 1) {
                next();
            }
        } else {
            listener.onTrailer(url);
        }
    }

    @Override
    public void onTrailers(List<VideoOfAggregation> trailers) {
        this.trailers = trailers;
        // A new list restarts from its first trailer, which start loads after the configured
        // delay.
        index = 0;
        if (!trailers.isEmpty()) {
            start();
        }
    }

    public void pause() {
        handler.removeCallbacks(advanceTask);
        trailerUrlLoader.stopLoadUrl();
        dynamicVideoLoader.stopLoadUrl();
    }

    public void release() {
        // The null token removes every pending callback and message, not only advanceTask.
        handler.removeCallbacksAndMessages(null);
        trailerUrlLoader.release();
        dynamicVideoLoader.release();
    }


    public void start() {
        if (!enabled || index >= trailers.size()) {
            return;
        }
        handler.removeCallbacks(advanceTask);
        handler.postDelayed(advanceTask, HomeTheater.getTheater().getConfig().getTrailerTime());
    }

    public void loadDynamicPictures(Aggregation aggregation) {
        dynamicVideoLoader.load(aggregation);
    }

    @Override
    public void onDynamicPictureUrl(String url) {
        listener.onDynamicPictureUrl(url);
    }

    public void reDownloadDynamicVideo() {
        dynamicVideoLoader.reDownloadDynamicVideo();
    }
}
