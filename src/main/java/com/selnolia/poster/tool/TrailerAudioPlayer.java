/*
 * Schedules trailer audio for the focused Aggregation. load() asks an AudioLoader for the item's
 * audio, and the loader answers through onAudios and onAudioUrl. After a delay taken from the
 * theater config, the path list is handed to the AudioListener. All timing runs on one Handler,
 * and the single dispatchTask instance lets load, pause and start cancel a pending dispatch before
 * posting another. checkEnable decides whether anything happens: the grid config flag in grid
 * mode, otherwise a shared-preference value.
 */
package com.selnolia.poster.tool;

import android.content.Context;
import android.os.Handler;

import com.selnolia.poster.scrap.aggregation.Aggregation;
import com.selnolia.poster.scrap.theater.HomeTheater;

import java.util.Collections;
import java.util.List;

public class TrailerAudioPlayer implements AudioLoader.OnAudioListener{

    /**
     * Static, so every new instance overwrites it from the theater config and all instances share
     * it. It is in milliseconds and is used as the delay in next().
     */
    private static int trailerTime = 3000;

    public interface AudioListener {

        void onAudios(List<String> paths);

        void onAudio(String path);

    }

    private AudioLoader audioPlayer;
    /**
     * Handler() binds to the looper of the constructing thread, so build this on a thread with a
     * looper. Every dispatch then runs on that thread.
     */
    private Handler handler = new Handler();
    private List<String> audioUrls = Collections.emptyList();
    private AudioListener listener;
    /**
     * Gates load, next and start, and is recomputed only by checkEnable.
     */
    private boolean enabled = false;
    private int index = 0;
    private boolean gridLayout = false;
    // single instance so that removeCallbacks can find the posted task
    private final Runnable dispatchTask = this::dispatchAudios;

    public TrailerAudioPlayer(Context context, AudioListener listener) {
        this.listener = listener;
        this.audioPlayer = new AudioLoader(context);
        audioPlayer.setOnAudioListener(this);
        trailerTime = HomeTheater.getTheater().getConfig().getTrailerTime();
        checkEnable(context);
    }

    public TrailerAudioPlayer(Context context, AudioListener listener, boolean isGrid) {
        this.gridLayout = isGrid;
        this.listener = listener;
        this.audioPlayer = new AudioLoader(context);
        audioPlayer.setOnAudioListener(this);
        trailerTime = HomeTheater.getTheater().getConfig().getTrailerTime();
        checkEnable(context);
    }

    public boolean checkEnable(Context context) {
        if (gridLayout) {
            enabled = HomeTheater.getTheater().getConfig().isGridLayoutAutoPlayAudio();
        } else {
            // Enabled only when the stored value equals 2. A missing key reads as 1, so playback
            // is off by default in list mode.
            enabled = HomeTheater.getSharedPreferences(context).getInt("aptoa", 1) == 2;
        }
        return enabled;
    }

    private void dispatchAudios() {
        listener.onAudios(audioUrls);
    }

    public void load(Aggregation aggregation) {
        if (enabled) {
            // Cancels a dispatch still pending for the previous item so it cannot fire after focus
            // moves on.
            handler.removeCallbacks(dispatchTask);
            audioPlayer.load(aggregation);
        }
    }

    public void next() {
        // Advances only while index is short of the last entry. With 3 paths, index goes 0, 1, 2
        // and then stops scheduling.
        if (enabled && !audioUrls.isEmpty() && index < audioUrls.size() - 1) {
            index ++;
            handler.postDelayed(dispatchTask, trailerTime);
        }
    }

    @Override
    public void onAudioUrl(String url) {
        // An empty url counts as a failed entry. With more than one path, next() schedules another
        // dispatch after trailerTime. A non-empty url goes straight to the listener.
        if (url.isEmpty()) {
            if (audioUrls.size() > 1) {
                next();
            }
        } else {
            listener.onAudio(url);
        }
    }

    @Override
    public void onAudios(List<String> audios) {
        // A new result resets the position to the first path. An empty list leaves nothing
        // scheduled.
        audioUrls = audios;
        index = 0;
        if (!audios.isEmpty()) {
            start();
        }
    }

    public void pause() {
        handler.removeCallbacks(dispatchTask);
        audioPlayer.stopLoadUrl();
    }

    public void release() {
        // A null token removes every pending callback and message on this handler, not only
        // dispatchTask.
        handler.removeCallbacksAndMessages(null);
        audioPlayer.release();
    }

    public void setIsGridList(boolean gridList, Context context) {
        this.gridLayout = gridList;
        checkEnable(context);
    }

    public void start() {
        // This path reads the delay from the config on each call instead of from the static field.
        if (enabled && index < audioUrls.size()) {
            handler.removeCallbacks(dispatchTask);
            handler.postDelayed(dispatchTask, HomeTheater.getTheater().getConfig().getTrailerTime());
        }
    }

}
