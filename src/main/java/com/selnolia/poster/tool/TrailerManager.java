/*
 * Rotates trailer playback for an aggregation. load asks a TrailerLoader for the trailer list;
 * onTrailers stores that list and schedules the first trailer after the configured trailer time.
 * onTrailerUrl then hands each resolved url to the Callback, and an empty url moves on to the next
 * trailer after TIME_INTERVAL. A shared-preference flag read in checkEnable gates all of this, and
 * all scheduling runs on a Handler bound to the constructing thread.
 */
package com.selnolia.poster.tool;

import android.content.Context;
import android.os.Handler;

import com.selnolia.poster.main.HomeTheater;
import com.selnolia.poster.scrap.aggregation.Aggregation;
import com.selnolia.poster.scrap.aggregation.VideoOfAggregation;

import java.util.Collections;
import java.util.List;

public class TrailerManager implements TrailerLoader.TrailerListener {
    /**
     * This field is static, so each constructor overwrites it for all instances. start reads the
     * config afresh, while next uses this copy.
     */
    private static int TIME_INTERVAL = 3000;
    private Handler handler = new Handler();
    private Callback callback;
    /**
     * Starts empty so that PLAY_TRAILER and next can read its size before any trailers arrive.
     */
    private List<VideoOfAggregation> trailers = Collections.emptyList();
    private TrailerLoader loader;
    private boolean enable = false;
    private int index = 0;
    private final Runnable PLAY_TRAILER = () -> {
        if (index >= 0 && index < trailers.size()) {
            VideoOfAggregation videoOfAggregation = trailers.get(index);
            loader.load(videoOfAggregation);
        }
    };

    public TrailerManager(Context context, Callback callback) {
        this.callback = callback;
        loader = new TrailerLoader(context);
        loader.setOnTrailerListener(this);
        TIME_INTERVAL = HomeTheater.getTheater().getConfig().getTrailerTime();
        checkEnable(context);
    }

    public boolean checkEnable(Context context) {
        // A missing key counts as enabled, because the default 1 equals the enabled value.
        enable = HomeTheater.getSharedPreferences(context).getInt("aptoa", 1) == 1;
        return enable;
    }

    public void load(Aggregation aggregation) {
        if (enable) {
            handler.removeCallbacks(PLAY_TRAILER);
            loader.load(aggregation);
        }
    }

    @Override
    public void onTrailers(List<VideoOfAggregation> trailers) {
        this.trailers = trailers;
        this.index = 0;
        if (!trailers.isEmpty()) {
            start();
        }
    }

    @Override
    public void onTrailerUrl(String url) {
        // With a single trailer, an empty url ends playback. With more, next advances only while a
        // later index exists, so index 2 of 3 stops there.
        if (url.isEmpty()) {
            if (trailers.size() > 1) {
                next();
            }
        } else {
            callback.onTrailer(url);
        }
    }

    public void start() {
        if (enable) {
            if (index < trailers.size()) {
                handler.removeCallbacks(PLAY_TRAILER);
                handler.postDelayed(PLAY_TRAILER, HomeTheater.getTheater().getConfig().getTrailerTime());
            }
        }
    }

    /**
     * start resumes from the current index after a pause.
     */
    public void pause() {
        handler.removeCallbacks(PLAY_TRAILER);
        loader.stopLoadUrl();
    }

    public void next() {
        if (enable) {
            if (!trailers.isEmpty() && index < trailers.size() - 1) {
                index++;
                handler.postDelayed(PLAY_TRAILER, TIME_INTERVAL);
            }
        }
    }

    public void release() {
        // A null token removes every pending callback and message on this handler.
        handler.removeCallbacksAndMessages(null);
        loader.release();
    }

    public interface Callback {
        void onTrailer(String url);
    }
}
