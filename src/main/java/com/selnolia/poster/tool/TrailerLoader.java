/*
 * Fetches trailer lists and playable trailer URLs on background threads and hands the results to a
 * single listener on the handler's looper thread. load(Aggregation) starts a list thread that puts
 * local trailer files first, then remote videos typed "Trailer", unless the config keeps trailers
 * local only. load(VideoOfAggregation) starts a URL thread that refreshes an expired link and
 * saves it. Starting either load cancels the previous thread of the same kind, and release cancels
 * both; cancelling sets a flag and interrupts, and a cancelled thread's result is dropped.
 */
package com.selnolia.poster.tool;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import app.database.DatabaseManager;
import app.scrap.loader.VideoLoader;

import com.selnolia.poster.scrap.aggregation.Aggregation;
import com.selnolia.poster.scrap.aggregation.MovieInfo;
import com.selnolia.poster.scrap.aggregation.SeasonInfo;
import com.selnolia.poster.scrap.aggregation.VideoOfAggregation;
import com.selnolia.poster.scrap.theater.HomeTheater;
import com.selnolia.poster.scrap.tool.ScrapTool;
import com.selnolia.poster.scrap.tool.TrailerTool;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.garrotec.tool.net.UriParams;

public class TrailerLoader {
    public interface TrailerListener {
        void onTrailers(List<VideoOfAggregation> videos);

        void onTrailerUrl(String url);
    }

    private class TrailerListThread extends Thread {
        private boolean cancelled = false;
        private Aggregation aggregation;

        void cancel() {
            try {
                cancelled = true;
                interrupt();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private TrailerListThread(Aggregation aggregation) {
            this.aggregation = aggregation;
        }

        @Override
        public void run() {
            List<VideoOfAggregation> videos = null;

            if (!isTrailerOnlyLocal()) {
                int type = aggregation.getType();
                // Only movie and TV season aggregations query remote videos; other types get local
                // trailers alone.
                if (type == Aggregation.TYPE_MOVIE) {
                    videos = VideoLoader.loadVideos(((MovieInfo) aggregation.getAggregation()));
                } else if (type == Aggregation.TYPE_TV_SEASON) {
                    videos = VideoLoader.loadVideos(((SeasonInfo) aggregation.getAggregation()));
                }
            }

            List<VideoOfAggregation> trailers = new ArrayList<>();
            for (File path : ScrapTool.findTrailers(context, aggregation)) {
                VideoOfAggregation va = new VideoOfAggregation();
                // Local files get api 10000 and their path as URL, which isUrlExpired treats as
                // never expiring unless the path is empty. The size is cast to int, so a file over
                // 2 GiB wraps.
                va.setApi(10000);
                va.setUrl(path.getPath());
                va.setName(ScrapTool.getName(path));
                va.setSize((int) path.length());
                trailers.add(va);
            }

            if (videos != null) {
                for (VideoOfAggregation video : videos) {
                    if ("Trailer".equals(video.getType())) {
                        trailers.add(video);
                    }
                }
            }

            // The flag is checked here to skip posting, and again in deliverTrailers on the
            // handler thread, because cancel may land between the post and the delivery.
            if (!cancelled && listener != null) {
                handler.post(() -> deliverTrailers(trailers));
            }
        }

        private void deliverTrailers(List<VideoOfAggregation> videos) {
            if (!cancelled) {
                listener.onTrailers(videos);
            }
        }
    }

    private class TrailerUrlThread extends Thread {
        private volatile boolean cancelled = false;
        private VideoOfAggregation video;

        void cancel() {
            try {
                cancelled = true;
                interrupt();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private TrailerUrlThread(VideoOfAggregation video) {
            this.video = video;
        }

        @Override
        public void run() {
            String url = video.getUrl();
            // When expired, the refreshed URL is written back into the same video object and
            // saved, so later calls reuse it until it expires again.
            if (isUrlExpired(url, video.getApi())) {
                url = TrailerTool.getTrailer(video);
                Log.i("zxs", "run: url = " + url);
                video.setUrl(url);
                DatabaseManager.getSession().getVideoOfAggregationDao().update(video);
            }

            if (!cancelled && listener != null) {
                // A null URL from the refresh is delivered as an empty string, never as null.
                String uurl = url != null ? url : "";
                handler.post(() -> deliverUrl(uurl));
            }
        }

        private void deliverUrl(String url) {
            if (!cancelled) {
                listener.onTrailerUrl(url);
            }
        }
    }

    private Context context;
    private Handler handler = new Handler();
    private TrailerListener listener;
    private TrailerListThread trailerListThread = null;
    private TrailerUrlThread trailerUrlThread = null;

    public TrailerLoader(Context context) {
        this.context = context;
    }

    /**
     * Empty URLs always count as expired. For api 1, the expire value is multiplied by 1000 and
     * compared with the current time in milliseconds: expire=100 is past once the clock exceeds
     * 100000 ms. A missing expire reads as 0, so such a link is always expired. Every other api
     * never expires.
     */
    private boolean isUrlExpired(String url, int api) {
        if (TextUtils.isEmpty(url)) {
            return true;
        }

        // links from api 1 carry an "expire" timestamp in seconds
        if (api == 1) {
            UriParams params = new UriParams(url);
            long timestamp = params.getLong("expire", 0);
            long now = System.currentTimeMillis();
            return now > timestamp * 1000;
        } else {
            return false;
        }
    }

    /**
     * Cancelling does not wait for the old thread; its result is simply not delivered.
     */
    private void cancelListLoading() {
        if (trailerListThread != null) {
            trailerListThread.cancel();
        }
    }

    public void load(Aggregation aggregation) {
        cancelListLoading();
        trailerListThread = new TrailerListThread(aggregation);
        trailerListThread.start();
    }

    public void release(){
        cancelListLoading();
        stopLoadUrl();
    }

    public void stopLoadUrl(){
        if(trailerUrlThread!=null){
            trailerUrlThread.cancel();
        }
    }

    public void load(VideoOfAggregation trailer) {
        stopLoadUrl();
        trailerUrlThread = new TrailerUrlThread(trailer);
        trailerUrlThread.start();
    }

    private boolean isTrailerOnlyLocal() {
        return HomeTheater.getTheater().getConfig().getTrailerOnlyLocal();
    }

    /**
     * The threads read the listener when they finish; a null listener means results are not posted
     * at all.
     */
    public void setOnTrailerListener(TrailerListener listener) {
        this.listener = listener;
    }
}
