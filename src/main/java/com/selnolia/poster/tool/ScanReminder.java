/*
 * Shows a scraping-status text with a per-second countdown and calls the subclass's onRefresh when
 * each count ends. While scraping, the clock restarts every nine seconds, with one refresh per
 * cycle and a visible countdown from 5 to 1 in its last five seconds. When scraping stops, a
 * three-second waiting countdown runs; then the text fades, the layout is hidden and onRefresh
 * runs once more. Start and stop arrive through a listener bound in register and released in
 * unregister, and all timing runs on one Handler.
 */
package com.selnolia.poster.tool;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.selnolia.poster.R;
import com.selnolia.poster.scrap.theater.HomeTheater;

import org.garrotec.mvp.Mvp;

/**
 * 刮削状态监听提醒
 */
public abstract class ScanReminder {
    private static final int UPDATE_TIME = 0;
    /**
     * Created on the constructing thread, so updateRunnable runs on its looper.
     */
    private Handler handler = new Handler();
    private TextView text;//刮削状态对应的文本显示
    private View layout;//放置textview的布局
    private ScrapeStateListener view = new ScrapeStateListener();//刮削状态回调
    private int waitTime = UPDATE_TIME;//已经计时的时间
    private boolean isScanning = false;//是否正在刮削

    protected ScanReminder(View layout, int textId) {
        this.layout = layout;
        this.text = layout.findViewById(textId);
        register();//注册监听
    }

    private void hideReminds() {
        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(text, "alpha", 0f);
        fadeOut.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                layout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        fadeOut.setDuration(300).start();
    }

    private void showReminds() {
        layout.setVisibility(View.VISIBLE);
        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(text, "alpha", 1f);
        fadeIn.setDuration(300).start();
        reClock();
    }

    public void reClock() {
        // Does nothing when not scraping, so the stop countdown is never reset from here.
        if (isScanning) {
            waitTime = 0;
            text.setText(R.string.scrape_updating);
            handler.removeCallbacks(updateRunnable);
            handler.postDelayed(updateRunnable, 1000L);
        }
    }

    public void register() {
        Mvp.bind(view);
        if (HomeTheater.getTheater() != null
                && HomeTheater.getTheater().getScraper() != null
                && (isScanning = HomeTheater.getTheater().getScraper().isScrapping())) {
            showReminds();
        }
    }

    public void unregister() {
        Mvp.unBind(view);
        handler.removeMessages(UPDATE_TIME);
        hideReminds();
    }

    private Runnable updateRunnable = new Runnable() {
        @Override
        public void run() {
            waitTime++;
            if (isScanning) {
                // While scraping, waitTime counts 1 to 8 with no reset; from 4 to 8 the text shows
                // 9 - waitTime, that is 5 down to 1; at 9 onRefresh runs and the clock restarts.
                if (waitTime > 8) {
                    onRefresh();
                    reClock();
                } else {
                    if (waitTime > 3)
                        text.setText(text.getContext().getString(R.string.scrape_update_later, 9 - waitTime));
                    handler.postDelayed(updateRunnable, 1000L);
                }
            } else {
                // After a stop, waitTime 1 shows 2, waitTime 2 shows 1, and waitTime 3 hides and
                // refreshes with no further post.
                if (waitTime > 2) {
                    hideReminds();
                    onRefresh();
                } else {
                    text.setText(text.getContext().getString(R.string.waiting_queue, 3 - waitTime));
                    handler.postDelayed(updateRunnable, 1000L);
                }
            }
        }
    };

    protected abstract void onRefresh();

    private class ScrapeStateListener {

        public void onScrapeStart() {
            // Repeated start events while already scraping leave the running countdown alone.
            if (!isScanning) {
                isScanning = true;
                showReminds();
            }
        }

        public void onScrapeStop() {
            // Restarts the count without checking isScanning, unlike reClock, so a stop always
            // begins the three-second countdown.
            waitTime = UPDATE_TIME;
            isScanning = false;
            handler.removeCallbacks(updateRunnable);
            text.setText(text.getContext().getString(R.string.waiting_queue, 3));
            handler.postDelayed(updateRunnable, 1000L);
        }
    }
}
