/*
 * Schedules playback of a title's audio tracks. When enabled, load asks MovieSoundTrackLoader for
 * files; onAudios stores them and start posts PLAY_AUDIO after the configured trailer delay, which
 * hands the whole list to the Callback. Whether it is enabled depends on grid mode and is read
 * again by checkEnable. All timed work goes through one Handler, so pause and release can drop any
 * pending play.
 */
package com.selnolia.poster.tool;

import android.content.Context;
import android.os.Handler;

import com.selnolia.poster.main.HomeTheater;
import com.selnolia.poster.scrap.aggregation.Aggregation;

import java.util.Collections;
import java.util.List;

/**
 * @desc :电影和电视剧音频管理器
 */
public class MovieSoundTrackManager implements MovieSoundTrackLoader.OnAudioListener {
    /**
     * Static, so each constructor overwrites the single value shared by all instances; next uses
     * it, while start reads the config afresh.
     */
    private static int TIME_INTERVAL = 3000;
    private Handler handler = new Handler();
    private MovieSoundTrackLoader loader;
    private List<String> audios = Collections.emptyList();
    private Callback callback;
    private boolean enable = false;
    private int index = 0;
    private boolean isGridList = false;

    public MovieSoundTrackManager(Context context, Callback callback) {
        this.callback = callback;
        loader = new MovieSoundTrackLoader(context);
        loader.setOnAudioListener(this);
        TIME_INTERVAL = HomeTheater.getTheater().getConfig().getTrailerTime();
        checkEnable(context);
    }

    public MovieSoundTrackManager(Context context, Callback callback, boolean isGridList) {
        this.isGridList = isGridList;
        this.callback = callback;
        loader = new MovieSoundTrackLoader(context);
        loader.setOnAudioListener(this);
        TIME_INTERVAL = HomeTheater.getTheater().getConfig().getTrailerTime();
        checkEnable(context);
    }

    public void setIsGridList(boolean isGridList, Context context) {
        this.isGridList = isGridList;
        checkEnable(context);
    }

    public boolean checkEnable(Context context) {
        if (isGridList) {
            enable = HomeTheater.getTheater().getConfig().isGridLayoutAutoPlayAudio();
        } else {
            // Outside grid mode the stored "aptoa" value must equal 2; a missing key reads as 1,
            // which leaves playback disabled.
            enable = HomeTheater.getSharedPreferences(context).getInt("aptoa", 1) == 2;
        }
        return enable;
    }

    public void load(Aggregation aggregation) {
        if (enable) {
            handler.removeCallbacks(PLAY_AUDIO);
            loader.load(aggregation);
        }
    }

    @Override
    public void onAudios(List<String> audios) {
        this.audios = audios;
        index = 0;
        if (!audios.isEmpty()) {
            start();
        }
    }

    @Override
    public void onAudioUrl(String audio) {
        // An empty address means none was given; with more than one local track the next index is
        // scheduled instead.
        if (audio.isEmpty()) {
            if (audios.size() > 1) next();
        } else {
            callback.onAudio(audio);
        }
    }

    private final Runnable PLAY_AUDIO = () -> callback.onAudios(audios);

    public void start() {
        if (enable && index < audios.size()) {
            handler.removeCallbacks(PLAY_AUDIO);
            handler.postDelayed(PLAY_AUDIO, HomeTheater.getTheater().getConfig().getTrailerTime());
        }
    }

    public void pause() {
        handler.removeCallbacks(PLAY_AUDIO);
        loader.stopLoadUrl();
    }

    public void next() {
        // Advances only while a later track exists: with three tracks index goes 0, 1, 2 and then
        // stops. Earlier pending plays are not removed here.
        if (enable && !audios.isEmpty() && index < audios.size() - 1) {
            index++;
            handler.postDelayed(PLAY_AUDIO, TIME_INTERVAL);
        }
    }

    public void release() {
        // A null token removes every pending task on this handler, PLAY_AUDIO included.
        handler.removeCallbacksAndMessages(null);
        loader.release();
    }

    public interface Callback {
        void onAudios(List<String> audios);

        void onAudio(String audio);
    }
}
