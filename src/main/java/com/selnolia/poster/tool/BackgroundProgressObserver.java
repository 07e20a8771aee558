/*
 * Shows a reminder while the scraper scans in the background, counts down on a one-second handler
 * tick and calls the subclass's onRefresh. While scanning, it refreshes and restarts every nine
 * ticks. Once BpoView sees the scan stop, it counts 3, 2, 1, hides the text and refreshes once.
 * register binds BpoView through Mvp and reads the scraper's current state; unregister unbinds and
 * hides.
 */
package com.selnolia.poster.tool;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.selnolia.poster.R;
import com.selnolia.poster.main.HomeTheater;

import org.garrotec.mvp.Mvp;

public abstract class BackgroundProgressObserver {
    private static final int UPDATE_TIME = 0;
    private       Handler    handler     = new Handler();
    private       BpoView    view        = new BpoView();
    private       View       layout;
    private       TextView   text;
    /**
     * Ticks since the last restart, reset by reClock and by a scan stop.
     */
    private       int        waitTime    = UPDATE_TIME;
    private       boolean    isScanning  = false;

    protected BackgroundProgressObserver(View view, int id) {
        layout = view;
        text = (TextView) view.findViewById(id);
        register();
    }

    public void reClock() {
        if(isScanning) {
            waitTime = 0;
            text.setText(R.string.scanning_source_in_background);
            handler.removeCallbacks(updateRunnable);
            handler.postDelayed(updateRunnable, 1000);
        }
    }

    public void register() {
        Mvp.bind(view);
        // The assignment sits inside the condition, so with no scraper isScanning keeps its old
        // value and nothing is shown.
        if(HomeTheater.getTheater().getScraper() != null && (isScanning = HomeTheater.getTheater().getScraper().isScrapping())) {
            showReminds();
        }
    }

    public void unregister() {
        Mvp.unBind(view);
        // Clears this handler's messages whose what equals UPDATE_TIME, which is 0.
        handler.removeMessages(UPDATE_TIME);
        hideReminds();
    }

    protected abstract void onRefresh();

    private Runnable       updateRunnable          = new Runnable() {
        @Override
        public void run() {
            // While scanning, ticks 1-3 keep the scanning text, ticks 4-8 show 5 down to 1, and
            // tick 9 refreshes and restarts. After a stop, ticks 1-2 show 2 and 1, and tick 3
            // hides and refreshes without reposting.
            waitTime++;
            if(isScanning) {
                if(waitTime>8) {
                    onRefresh();
                    reClock();
                } else {
                    if(waitTime>3) {
                        text.setText(text.getContext().getString(R.string.auto_refresh, 9 - waitTime));
                    }
                    handler.postDelayed(updateRunnable, 1000);
                }
            } else {
                if(waitTime>2) {
                    hideReminds();
                    onRefresh();
                } else {
                    text.setText(text.getContext().getString(R.string.scan_complete_reminds, 3 - waitTime));
                    handler.postDelayed(updateRunnable, 1000);
                }
            }
        }
    };

    @SuppressWarnings("unused")
    private class BpoView {
        /**
         * Ignored when a scan is already known, so a running countdown is not restarted.
         */
        public void onScrapeStart() {
            if (!isScanning) {
                isScanning = true;
                showReminds();
            }
        }

        public void onScrapeStop() {
            // removeCallbacks drops any pending scanning tick before the three-second finish
            // countdown begins.
            waitTime = UPDATE_TIME;
            isScanning = false;
            handler.removeCallbacks(updateRunnable);
            text.setText(text.getContext().getString(R.string.scan_complete_reminds, 3));
            handler.postDelayed(updateRunnable, 1000);
        }
    }

    private void showReminds() {
        layout.setVisibility(View.VISIBLE);
        ObjectAnimator.ofFloat(text, "alpha", 1f).setDuration(300L).start();
        reClock();
    }

    /**
     * GONE is set only when the fade ends, so the text fades out before the layout disappears.
     */
    private void hideReminds() {
        ObjectAnimator oa = ObjectAnimator.ofFloat(text, "alpha", 0f);
        oa.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {}

            @Override
            public void onAnimationEnd(Animator animation) {
                layout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {}

            @Override
            public void onAnimationRepeat(Animator animation) {}
        });
        oa.setDuration(300L).start();
    }
}
