/*
 * Shows a full-screen backdrop for the selected aggregation, cross-fading from the previous one.
 * setBackdrop posts a BackdropLoadRunnable on the handler. Each run fades out and removes the
 * previous ImageView, adds a new one to the layout and loads the image into it through the Glide
 * request builder. Rapid selections replace the pending runnable, so only the last one within 360
 * ms loads.
 */
package com.selnolia.poster.tool;

import android.animation.Animator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import app.poster.ScrapRequest;
import com.selnolia.poster.image.AppGlideOptions;
import com.selnolia.poster.scrap.aggregation.Aggregation;

import java.util.Queue;
import java.util.concurrent.LinkedBlockingDeque;

public class BackdropTool{
    private Handler              mHandler = new Handler();
    private RelativeLayout       mLayout;
    private Activity             mContext;
    private BackdropLoadRunnable mBackdropLoadRunnable = null;
    private RequestBuilder<Bitmap> mRequestBuilder;
    /**
     * Holds the backdrop that is still showing. Each run polls one and offers one, so at most one
     * view waits here while older ones fade out.
     */
    private Queue<ImageView> mBackdrops = new LinkedBlockingDeque<>();

    public BackdropTool(Activity context, RelativeLayout layout) {
        mContext         = context;
        mLayout          = layout;
        mRequestBuilder  = AppGlideOptions.backdropRequest(context);
    }

    /**
     * Rebuilds the request with the new shade and vacuity; only later loads use it.
     */
    public void setShadeAndVacuity(int shade, int vacuity) {
        mRequestBuilder = AppGlideOptions.backdropRequest(mContext, shade, vacuity);
    }

    public void setBackdrop(Aggregation aggregation, boolean immediately) {
        setBackdrop(aggregation, immediately, false);
    }

    /**
     * The first call loads at once. After that the last runnable is kept for comparison, so a call
     * for the same aggregation id is ignored unless immediately is set. Otherwise the pending run
     * is dropped and the new one waits 360 ms, and that delay applies even when immediately is
     * true.
     */
    public void setBackdrop(Aggregation aggregation, boolean immediately, boolean isThirdParty) {
        if (mBackdropLoadRunnable == null) {
            mBackdropLoadRunnable = new BackdropLoadRunnable(aggregation, isThirdParty);
            mHandler.post(mBackdropLoadRunnable);
        } else if(immediately || !mBackdropLoadRunnable.isLoad(aggregation)){
            mHandler.removeCallbacks(mBackdropLoadRunnable);
            mBackdropLoadRunnable = new BackdropLoadRunnable(aggregation, isThirdParty);
            mHandler.postDelayed(mBackdropLoadRunnable, 360);
        }
    }

    private class BackdropLoadRunnable implements Runnable {
        private Aggregation       aggregation;
        private boolean         isThirdParty;

        BackdropLoadRunnable(Aggregation aggregation, boolean isThirdParty) {
            this.aggregation   = aggregation;
            this.isThirdParty  = isThirdParty;
        }

        /**
         * Unboxes both ids with longValue, so equal values match even when the id objects differ.
         */
        boolean isLoad(Aggregation aggregation) {
            return aggregation.getId().longValue() == this.aggregation.getId().longValue();
        }

        @Override
        public void run() {
            // The old view fades out over 800 ms while the new one is added on top and cross-fades
            // in over the same 800 ms.
            removeLast();
            ImageView cache = new ImageView(mContext);
            mBackdrops.offer(cache);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mLayout.addView(cache, lp);
            mRequestBuilder
                    .load(new ScrapRequest(aggregation, false, isThirdParty))
                    .transition(BitmapTransitionOptions.withCrossFade(800))
                    .into(cache);
        }

        private void removeLast() {
            final ImageView last = mBackdrops.poll();
            if(last != null) {
                AnimationHelper.create(last).ofFloat("alpha", 0f).whenEnd(new AnimationHelper.OnAnimationListener() {
                    @Override
                    public void onAnimation(View target, Animator animation) {
                        // The view is removed only after its fade ends, so it stays visible
                        // beneath the incoming image.
                        mLayout.removeView(target);
                    }
                }).setDuration(800L).start();
            }
        }
    }
}
