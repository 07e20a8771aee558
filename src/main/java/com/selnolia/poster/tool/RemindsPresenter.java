/*
 * Shows a rotating tip panel at the bottom of a root layout, one RemindsBean at a time, with
 * fades. state records the caller's request (0 show, 1 hide, 2 show after a delay), and phase
 * tracks the panel (1 fading in, 2 shown, 3 fading out, 4 faded out). A shown tip fades out after
 * 7 s the first time and after 12 s later on. When the fade ends, the cycle advances at once if
 * state is 0, the panel is hidden if state is 1, and otherwise the delayed cycle takes over. Each
 * tip is shown at most five times, counted in SharedPreferences named from a fixed prefix plus the
 * suffix.
 */
package com.selnolia.poster.tool;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selnolia.poster.R;
import com.selnolia.poster.adapter.RemindAdapter;
import com.selnolia.poster.bean.RemindsBean;

import java.util.Objects;
import java.util.Random;

/**
 * 提示助手
 */
public class RemindsPresenter {
    private RemindAdapter adapter;
    private RemindsBean[] reminds;
    private View remindView;
    private RelativeLayout rootView;
    private ObjectAnimator animator;
    private Handler handler;
    /**
     * Position in reminds of the tip on screen.
     */
    private int currentIndex;
    private int state;
    private int phase;
    private String suffix;
    private boolean firstShow;
    private String configPrefix;
    private Context context;


    /**
     * Shared by every fade-out; Animator.cancel also reports onAnimationEnd, so cancelling a
     * running fade-out triggers this as well.
     */
    private Animator.AnimatorListener fadeListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            firstShow = false;
            phase = 4;
            if (state == 1) {
                remindView.setVisibility(View.GONE);
            } else if (state == 0) {
                handler.removeCallbacks(cycleRunnable);
                // Removes any queued cycle first so the next tip comes once, right away.
                cycleRunnable.run();
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };
    private Runnable cycleRunnable = new Runnable() {
        @Override
        public void run() {
            if (reminds != null) {
                if (currentIndex == -1) {
                    currentIndex = new Random().nextInt(reminds.length);
                } else {
                    // Advances cyclically; with three tips, index 2 wraps to 0.
                    currentIndex = ((currentIndex + 1) % reminds.length);
                }
                // Tip 0 is not shown from here; its limit is checked only in showCurrent.
                if (currentIndex != 0) {
                    // One preferences file per suffix, so each user of this class keeps its own
                    // counts, keyed by the tip's id string.
                    SharedPreferences config = context.getSharedPreferences(configPrefix + suffix, Context.MODE_PRIVATE);
                    int showCount = config.getInt(context.getString(reminds[currentIndex].getRemindId()), 0);
                    if (showCount < 5) {
                        remindView.setVisibility(View.VISIBLE);
                        showCount++;
                        config.edit().putInt(context.getString(reminds[currentIndex].getRemindId()), showCount).apply();
                        adapter.setRemind(reminds[currentIndex]);
                        showCurrent();
                    } else {
                        // At five shows the tip is skipped and a new cycle is queued 8 s later.
                        requestShow();
                    }
                }
            }
        }
    };
    private Runnable delayRunnable = new Runnable() {
        @Override
        public void run() {
            fadeOut(800);
        }
    };


    public RemindsPresenter(String suffix, Context context) {
        this.handler = new Handler();
        this.rootView = null;
        this.remindView = null;
        this.animator = null;
        this.adapter = new RemindAdapter();
        this.currentIndex = 0;
        this.state = 0;
        this.phase = 0;
        this.firstShow = true;
        this.configPrefix = "tips_show_config";
        this.suffix = suffix;
        this.context = context;
    }

    private void attachToRoot() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.resolveLayoutDirection(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rootView.addView(remindView, params);
    }

    private void createView() {
        // Inflated without a parent; attachToRoot supplies the layout params.
        remindView = LayoutInflater.from(context).inflate(R.layout.layout_reminds, null, false);
        RecyclerView remindList = remindView.findViewById(R.id.remindsList);
        remindList.setFocusable(false);
        remindList.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        remindList.setAdapter(adapter);
    }

    private void scheduleHide() {
        handler.removeCallbacks(delayRunnable);
        // 7 s before the first fade-out, 12 s afterwards.
        handler.postDelayed(delayRunnable, firstShow ? 7000 : 12000);
    }

    private void cancelHide() {
        handler.removeCallbacks(delayRunnable);
        // Fades quickly only while the panel is fading in or shown; otherwise there is nothing to
        // hide.
        if (phase == 1 || phase == 2)
            fadeOut(100);
    }

    private void showCurrent() {
        // Stops any running fade so only one alpha animation drives the panel.
        if (animator != null) {
            animator.cancel();
        }
        // The first tip's counter is bumped only when the first tip is shown; at its limit the
        // cycle moves on to the next tip instead.
        if (currentIndex == 0) {
            SharedPreferences config = context.getSharedPreferences(configPrefix + suffix, Context.MODE_PRIVATE);
            int showCount = config.getInt(context.getString(reminds[0].getRemindId()), 0);
            if (showCount >= 5) {
                remindView.setVisibility(View.GONE);
                requestShow();
                return;
            }
            remindView.setVisibility(View.VISIBLE);
            config.edit().putInt(context.getString(reminds[0].getRemindId()), showCount + 1).apply();
        }
        animator = ObjectAnimator.ofFloat(remindView, "alpha", 0f, 1f);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Panel fully shown; state 0 means the next fade-out will advance the cycle.
                phase = 2;
                state = 0;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.setDuration(520L).start();
        phase = 1;
        // The hide timer starts with the fade-in, so the 520 ms fade counts toward the visible
        // time.
        scheduleHide();
    }

    private void fadeOut(int time) {
        phase = 3;
        if (animator != null) {
            animator.cancel();
        }
        animator = ObjectAnimator.ofFloat(remindView, "alpha", 0f);
        animator.addListener(fadeListener);
        animator.setDuration(time).start();
    }

    public void delayShowReminds() {
        // Until the first fade-out ends nothing is hidden early, so the first tip keeps its full 7
        // s.
        if (!firstShow) {
            cancelHide();
        }
        // A hide request wins; only requestShow clears state 1.
        if (state != 1) {
            state = 2;
            handler.removeCallbacks(cycleRunnable);
            handler.postDelayed(cycleRunnable, 8000);
        }
    }

    /**
     * Drops any queued tip and fades out the visible one; the fade's end listener then hides the
     * panel because state is 1.
     */
    public void requestHide() {
        handler.removeCallbacks(cycleRunnable);
        cancelHide();
        state = 1;
    }

    public void requestShow() {
        state = 0;
        delayShowReminds();
    }

    public void showReminds(RemindsBean... reminds) {
        // setRootView must be called first.
        Objects.requireNonNull(rootView, "Root view cannot be null!");
        this.reminds = reminds;
        // Always starts from tip 0, whose show count showCurrent checks before fading it in.
        currentIndex = 0;
        adapter.setRemind(reminds[currentIndex]);
        createView();
        attachToRoot();
        showCurrent();
    }

    public void setRootView(RelativeLayout rootview) {
        rootView = rootview;
    }
}
