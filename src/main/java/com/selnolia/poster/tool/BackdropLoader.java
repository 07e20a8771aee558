/*
 * Shows a full-screen backdrop image for an Aggregation inside a RelativeLayout, swapping images
 * with fades. Each setBackdrop call schedules a BackdropTask on a Handler. The very first task
 * runs at once. A later request replaces any waiting task and runs after 360 ms, so rapid changes
 * collapse into one load, but it is dropped when it has the same id as the last task and is not
 * marked history. A run fades out and removes the previous ImageView, adds a new one, and decides
 * from stored video info and theater settings whether to blur. It then loads through one of two
 * Glide request builders with an 800 ms cross-fade.
 */
package com.selnolia.poster.tool;

import android.animation.Animator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.RequestBuilder;
import com.selnolia.poster.scrap.aggregation.Aggregation;
import com.selnolia.poster.scrap.aggregation.MainVideoInfo;
import com.selnolia.poster.scrap.bean.NavigationInfo;
import com.selnolia.poster.scrap.db.MainVideoInfoDao;
import com.selnolia.poster.scrap.theater.HomeTheater;

import app.database.DatabaseManager;
import app.poster.PosterRequests;
import app.poster.ScrapRequest;
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import app.videoinfo.VideoInfoInsertTool;

import java.util.Queue;
import java.util.concurrent.LinkedBlockingDeque;

public class BackdropLoader {
    private Activity activity;
    private RelativeLayout container;
    /**
     * Created in the constructor, so tasks run on that thread's looper; that thread must own the
     * container's views.
     */
    private Handler handler;
    /**
     * The last task scheduled; it is never reset to null, so after the first call every request
     * takes the delayed path.
     */
    private BackdropTask pendingTask;
    /**
     * Holds the image currently shown: each run polls one view and offers one, so after the first
     * run it holds exactly one.
     */
    private Queue<ImageView> imageQueue;
    private RequestBuilder<Bitmap> normalRequest;
    private RequestBuilder<Bitmap> blurRequest;

    public BackdropLoader(Activity activity, RelativeLayout background) {
        handler = new Handler();
        pendingTask = null;
        imageQueue = new LinkedBlockingDeque<>();
        this.activity = activity;
        container = background;
        normalRequest = PosterRequests.backdropRequest(activity);
        blurRequest = PosterRequests.backdropBlurRequest(activity);
    }

    public void setBackdrop(Aggregation agg, boolean isHistory) {
        setBackdrop(agg, isHistory, false);
    }

    /**
     * Rebuilds both builders; tasks read these fields when they run, so a task still waiting picks
     * up the new shade and vacuity.
     */
    public void setShadeAndVacuity(int shade, int vacuity) {
        normalRequest = PosterRequests.backdropRequest(activity, shade, vacuity);
        blurRequest = PosterRequests.backdropBlurRequest(activity);
    }

    public void setBackdrop(Aggregation agg, boolean isHistory, boolean isWidget) {
        if (pendingTask == null) {
            pendingTask = new BackdropTask(agg, isWidget);
            handler.post(pendingTask);
        } else if (isHistory || !pendingTask.isSameAggregation(agg)) {
            handler.removeCallbacks(pendingTask);
            pendingTask = new BackdropTask(agg, isWidget);
            handler.postDelayed(pendingTask, 360L);
        }
    }

    /**
     * Same scheduling as the three-argument overload, but the task also carries the navigation
     * type that the blur decision checks for HISTORY.
     */
    public void setBackdrop(Aggregation agg, boolean isHistory, boolean isWidget, NavigationInfo.Type type) {
        if (pendingTask == null) {
            pendingTask = new BackdropTask(agg, isWidget, type);
            handler.post(pendingTask);
        } else if (isHistory || !pendingTask.isSameAggregation(agg)) {
            handler.removeCallbacks(pendingTask);
            pendingTask = new BackdropTask(agg, isWidget, type);
            handler.postDelayed(pendingTask, 360L);
        }
    }

    private class BackdropTask implements Runnable {
        private Aggregation aggregation;
        private boolean isWidget;
        private NavigationInfo.Type type = null;

        BackdropTask(Aggregation aggregation, boolean isWidget) {
            this.aggregation = aggregation;
            this.isWidget = isWidget;
        }

        public BackdropTask(Aggregation aggregation, boolean isWidget, NavigationInfo.Type type) {
            this.aggregation = aggregation;
            this.isWidget = isWidget;
            this.type = type;
        }

        private void fadeOutOldView() {
            // Null on the first run, when nothing is shown yet.
            ImageView oldImage = imageQueue.poll();
            if (oldImage != null) {
                // The 800 ms fade matches the new image's cross-fade; the view leaves the
                // container only once it is fully transparent.
                ViewAnimatorBuilder.create(oldImage).ofFloat("alpha", 0f)
                        .whenEnd(new ViewAnimatorBuilder.AnimationCallback() {
                            @Override
                            public void onAnimation(View view, Animator animator) {
                                container.removeView(view);
                            }
                        }).setDuration(800L).start();
            }
        }

        @Override
        public void run() {
            fadeOutOldView();
            ImageView imageView = new ImageView(activity);
            // Queued before the load starts, so the next run fades this view out even if its image
            // never arrived.
            imageQueue.offer(imageView);
            container.addView(imageView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            boolean big;
            MainVideoInfo info = null;
            try {
                // TV shows use the first stored video info whose parent id is the show's id; other
                // types go through VideoInfoInsertTool. A failed lookup is logged and leaves info
                // null.
                if (aggregation.getType() == Aggregation.TYPE_TV_SHOW) {
                    info = DatabaseManager.getSession().getMainVideoInfoDao().queryBuilder().where(MainVideoInfoDao.Properties.ParentId.eq(aggregation.getId())).limit(1).unique();
                } else {
                    info = VideoInfoInsertTool.getMainVideoInfo(aggregation);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            boolean type1 = type != null && type == NavigationInfo.Type.HISTORY;
            // With info marked hidden, blur only for the HISTORY type; otherwise, or with no info,
            // blur only when blur-poster is on, password protection is on and the aggregation is
            // locked.
            big = info != null ? info.getIsHideVideo() ? type1 :
                    HomeTheater.getTheater().getConfig().isBlurPoster() && HomeTheater.sPasswordProtection && aggregation.isLock() :
                    HomeTheater.getTheater().getConfig().isBlurPoster() && HomeTheater.sPasswordProtection && aggregation.isLock();
            if (big) {
                blurRequest.load(new ScrapRequest(aggregation, false, isWidget))
                        .transition(BitmapTransitionOptions.withCrossFade(800)).into(imageView);
            } else {
                normalRequest.load(new ScrapRequest(aggregation, false, isWidget))
                        .transition(BitmapTransitionOptions.withCrossFade(800)).into(imageView);
            }
        }

        boolean isSameAggregation(Aggregation newAggregation) {
            // Compares by value, since identity checks on boxed Long fail for ids outside the
            // small cached range.
            return newAggregation.getId().longValue() == aggregation.getId().longValue();
        }
    }
}
