/*
 * Runs two kinds of background thread. One scans an Aggregation for audio files through
 * ScrapTool.findAudios; the other hands back a URL. Each result is posted through a Handler to the
 * listener. Starting a new load of either kind first cancels the earlier task of that kind, and
 * release cancels both. Cancelling only sets a flag that run checks before posting, so a cancelled
 * scan still runs to the end but does not report.
 */
package com.selnolia.poster.tool;

import android.content.Context;
import android.os.Handler;

import com.selnolia.poster.scrap.aggregation.Aggregation;
import com.selnolia.poster.scrap.tool.ScrapTool;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AudioLoader {

    /**
     * The no-argument Handler binds to the looper of the thread that creates this AudioLoader, so
     * listener callbacks arrive on that thread.
     */
    private Handler handler = new Handler();
    private AudioScanTask audioScanTask = null;
    private AudioUrlTask audioUrlTask = null;

    private Context context;
    private OnAudioListener listener;

    public AudioLoader(Context context) {
        this.context = context;
    }

    private void cancelLoading(){
        if(audioScanTask != null) {
            audioScanTask.cancel();
        }
    }

    /**
     * Cancelling first stops the earlier scan from reporting, as long as it has not already passed
     * its cancelled check.
     */
    public void load(Aggregation aggregation){
        cancelLoading();
        audioScanTask = new AudioScanTask(aggregation);
        audioScanTask.start();
    }

    public void release(){
        cancelLoading();
        stopLoadUrl();
    }

    public void stopLoadUrl() {
        if(audioUrlTask != null) {
            audioUrlTask.cancel();
        }
    }

    public void load(String url){
        stopLoadUrl();
        audioUrlTask = new AudioUrlTask(url);
        audioUrlTask.start();
    }

    public void setOnAudioListener(OnAudioListener listener){
        this.listener = listener;
    }

    public interface OnAudioListener {
        void onAudios(List<String> list);
        void onAudioUrl(String url);
    }

    private class AudioScanTask extends Thread {
        private boolean cancelled = false;
        private Aggregation aggregation;

        private AudioScanTask(Aggregation aggregation){
            super();
            this.aggregation = aggregation;
        }

        void cancel(){
            try {
                // The flag is set before interrupt, and run reads it only after the whole scan has
                // finished.
                cancelled = true;
                this.interrupt();
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        @Override
        public void run() {
            List<String> list = new ArrayList<>();
            List<File> files = ScrapTool.findAudios(context, aggregation);

            for (File file : files) {
                list.add(file.getPath());
            }
            if(!cancelled && listener != null) {
                // The cancelled check happens before posting, so a cancel that arrives after this
                // point does not stop the delivery.
                handler.post(() -> {
                    notifyAudios(list);
                });
            }
        }

        private void notifyAudios(List<String> list) {
            listener.onAudios(list);
        }
    }

    private class AudioUrlTask extends Thread {
        private boolean cancelled = false;
        private String url;

        private AudioUrlTask(String url){
            super();
            this.url = url;
        }

        void cancel(){
            try {
                cancelled = true;
                this.interrupt();
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        @Override
        public void run() {
            // The field is copied into a local before the lambda captures it.
            String url = this.url;
            if(!cancelled && listener != null) {
                handler.post(() -> {
                    // A null url is reported as an empty string, so onAudioUrl never receives null
                    // from this path.
                    notifyAudioUrl(url == null ? "" : url);
                });
            }
        }

        private void notifyAudioUrl(String url) {
            listener.onAudioUrl(url);
        }
    }

}
