/*
 * Finds audio files for an aggregation, or passes on a single audio address, on short-lived worker
 * threads and delivers the result through OnAudioListener. Each load call cancels the previous
 * worker of the same kind before starting a new one, and release cancels both. Results are posted
 * through a Handler made at construction, so they arrive on that thread's Looper, and the loader
 * must be built on a thread that has one.
 */
package com.selnolia.poster.tool;

import android.content.Context;
import android.os.Handler;

import com.selnolia.poster.scrap.aggregation.Aggregation;
import com.selnolia.poster.scrap.tool.ScrapTool;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * @desc :电影和电视剧加载音乐类
 */
public class MovieSoundTrackLoader {
    private Context context;
    private Handler handler = new Handler();
    private AudioLoader audioLoader = null;
    private UrlLoader urlLoader = null;
    private OnAudioListener onAudioListener;

    public MovieSoundTrackLoader(Context context) {
        this.context = context;
    }

    public void setOnAudioListener(OnAudioListener onAudioListener) {
        this.onAudioListener = onAudioListener;
    }

    public void load(Aggregation aggregation) {
        stopLoadVideo();
        audioLoader = new AudioLoader(aggregation);
        audioLoader.start();

    }

    public void load(String audio) {
        stopLoadUrl();
        urlLoader = new UrlLoader(audio);
        urlLoader.start();
    }

    public void release() {
        stopLoadVideo();
        stopLoadUrl();
    }

    private void stopLoadVideo() {
        if (audioLoader != null) audioLoader.cancel();
    }

    public void stopLoadUrl() {
        if (urlLoader != null) urlLoader.cancel();
    }

    private boolean isUseOnlyLocalAudio() {
        return true;
    }

    private class AudioLoader extends Thread {
        private Aggregation aggregation;
        /**
         * Volatile so a cancel set from the calling thread is seen by the worker and by the task
         * it posted.
         */
        private volatile boolean cancel = false;

        private AudioLoader(Aggregation aggregation) {
            this.aggregation = aggregation;
        }

        @Override
        public void run() {
            List<String> audios = new ArrayList<>();
            List<File> files = ScrapTool.findAudios(context, aggregation);
            for (File file : files) {
                audios.add(file.getPath());
            }
            // The flag is checked again inside the posted task because cancel can arrive after the
            // post but before the handler runs it; a cancelled load then never reaches the
            // listener.
            if (cancel == false && onAudioListener != null) {
                handler.post(() -> {
                    if (cancel == false && onAudioListener != null) onAudioListener.onAudios(audios);
                });
            }
        }


        void cancel() {
            try {
                cancel = true;
                // The interrupt ends the scan early only if findAudios reacts to interruption; the
                // flag alone is what blocks delivery.
                this.interrupt();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private class UrlLoader extends Thread {
        private String audio;
        private volatile boolean cancel = false;

        private UrlLoader(String audioUrl) {
            audio = audioUrl;
        }

        @Override
        public void run() {
            String a = audio;
            if (cancel == false && onAudioListener != null) {
                // A null address is passed on as an empty string, so listeners can call isEmpty on
                // it without a null check.
                String s = a == null ? "" : a;
                handler.post(() -> {
                    if (cancel == false && onAudioListener != null) onAudioListener.onAudioUrl(s);
                });
            }
        }

        void cancel() {
            try {
                cancel = true;
                this.interrupt();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public interface OnAudioListener {
        void onAudios(List<String> audios);

        void onAudioUrl(String audio);
    }
}
