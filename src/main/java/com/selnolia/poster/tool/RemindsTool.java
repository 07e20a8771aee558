/*
 * Shows a rotating tip box in the bottom end corner of a RelativeLayout, fading it in and out with
 * ObjectAnimator and cycling through the given remind ids. setRootView must be called before
 * showReminds, which inflates the box, attaches it and fades it in. The state field tracks the box
 * through its fade phases and request records what callers asked for. The hide animation's end
 * listener reads request to decide whether to hide the box, show the next tip at once, or wait for
 * a delayed show.
 */
package com.selnolia.poster.tool;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selnolia.poster.R;
import com.selnolia.poster.adapter.RemindsAdapter;

import java.util.Random;

/**
 * @desc : 提示框
 * 提示框可以随意时机的调用显示、隐藏或延时自动显示。
 */
public class RemindsTool {
    private Context context;
    private Handler handler = new Handler();
    private RemindsAdapter adapter = new RemindsAdapter();
    private View contentView = null;
    private RelativeLayout rootView = null;
    private ObjectAnimator animator = null;
    private int[] remindIds;
    private int index = -1;
    /*0:自动显示,1:强制隐藏,2:延时显示*/
    private int request = 0;
    private Animator.AnimatorListener hideAnimListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animator) {
        }

        @Override
        public void onAnimationEnd(Animator animator) {
            // After a fade-out, later shows wait 12 s rather than 7 s before hiding. In automatic
            // mode the next tip shows at once, so tips rotate; in delayed mode the box stays
            // transparent until the 8 s SHOW_REMIND fires.
            first = false;
            state = 4;
            if (request == 1) {
                contentView.setVisibility(View.GONE);
            } else {
                if (request == 0) {
                    handler.removeCallbacks(SHOW_REMIND);
                    SHOW_REMIND.run();
                }
            }
        }

        @Override
        public void onAnimationCancel(Animator animator) {
        }

        @Override
        public void onAnimationRepeat(Animator animator) {
        }
    };
    private Runnable SHOW_REMIND = new Runnable() {
        @Override
        public void run() {
            if (remindIds != null) {
                if (index == -1) {
                    // The first tip is random and later ones cycle, e.g. with three ids index 2
                    // wraps to 0. An empty ids array makes nextInt(0) throw
                    // IllegalArgumentException.
                    index = new Random().nextInt(remindIds.length);
                } else {
                    index = (index + 1) % remindIds.length;
                }
                adapter.setRemind(remindIds[index]);
                show();
            }
        }
    };
    private Runnable HIDE = new Runnable() {
        @Override
        public void run() {
            startHide(800);
        }
    };
    /**
     * 每个提示框的状态，总共有以下任一状态
     * 0:待显示 1:正显示 2:显示 3:待隐藏 4:隐藏
     */
    private int state = 0;

    /**
     * 是否首次显示
     */
    private boolean first = true;

    public RemindsTool(Context context) {
        this.context = context;
    }

    public void setRootView(RelativeLayout rootView) {
        this.rootView = rootView;
    }

    /**
     * Each call inflates another box, adds it to the root view and points contentView at it.
     */
    public void showReminds(int... ids) {
        if (rootView == null) {
            throw new NullPointerException("Root view cannot be null!");
        }
        this.remindIds = ids;
        adapter.addReminds(ids);
        createView();
        attach();
        show();
    }

    public void delayShowReminds() {
        // The first showing is left alone; after that the current tip fades out quickly before the
        // delayed show is queued.
        if (!first) {
            hide();
        }
        // A forced hide takes priority: nothing is scheduled until requestShow clears it.
        if (request == 1) {
            return;
        }
        request = 2;
        handler.removeCallbacks(SHOW_REMIND);
        handler.postDelayed(SHOW_REMIND, 8000);
    }

    public void requestHide() {
        handler.removeCallbacks(SHOW_REMIND);
        hide();
        // Set after hide starts the fade; the end listener runs later, sees 1 and makes the box
        // GONE.
        request = 1;
    }

    private void hide() {
        handler.removeCallbacks(HIDE);
        // Only a box that is fading in or fully shown is hidden; in other states the call just
        // drops the pending auto-hide.
        if (state == 1 || state == 2) {
            startHide(100);
        }
    }

    public void requestShow() {
        request = 0;
        delayShowReminds();
    }

    private void createView() {
        contentView = LayoutInflater.from(context).inflate(R.layout.view_reminds, null, false);
        RecyclerView listView = contentView.findViewById(R.id.reminds_list);
        listView.setFocusable(false);
        listView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        listView.setAdapter(adapter);
    }

    private void attach() {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp.addRule(RelativeLayout.ALIGN_PARENT_END);
        lp.resolveLayoutDirection(RelativeLayout.ALIGN_PARENT_BOTTOM);
        float density = context.getResources().getDisplayMetrics().density;
        // Margins are in dp, e.g. at density 2.0 they become 48 px right and 36 px bottom.
        lp.rightMargin = (int) (24 * density);
        lp.bottomMargin = (int) (18 * density);
        rootView.addView(contentView, lp);
    }

    private void show() {
        if (animator != null) {
            animator.cancel();
        }
        contentView.setVisibility(View.VISIBLE);
        animator = ObjectAnimator.ofFloat(contentView, "alpha", 0f, 1f);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // A completed fade-in sets request back to automatic, so the next timed hide leads
                // straight to the next tip.
                state = 2;
                request = 0;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animator.setDuration(520).start();
        state = 1;

        delayHide();
    }

    /**
     * 发起延时隐藏消息
     */
    private void delayHide() {
        handler.removeCallbacks(HIDE);
        // The first tip stays 7 s and later ones 12 s, counted from the start of the fade-in.
        handler.postDelayed(HIDE, first ? 7000 : 12000);
    }

    /**
     * 开始隐藏提示框
     */
    private void startHide(int duration) {
        state = 3;
        if (animator != null) {
            animator.cancel();
        }
        animator = ObjectAnimator.ofFloat(contentView, "alpha", 0f);
        animator.addListener(hideAnimListener);
        animator.setDuration(duration).start();
    }
}
