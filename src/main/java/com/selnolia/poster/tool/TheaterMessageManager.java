/*
 * Shows short messages at the bottom of an attached RelativeLayout, inside a full-size overlay
 * layout that is created on demand. handleMessage reuses the newest item when its tag equals the
 * incoming code; otherwise it fades that item out and slides a new one in. It then restarts a hide
 * timer set to the message's duration. HIDE fades the whole overlay over one second, and EXIT then
 * removes it, so the next message builds a fresh overlay. attach must be called before
 * handleMessage, which does nothing while root is null.
 */
package com.selnolia.poster.tool;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnolia.poster.R;
import com.selnolia.poster.scrap.bean.TheaterMessage;

public class TheaterMessageManager {
    private Handler handler = new Handler();
    private RelativeLayout root;
    private RelativeLayout layout;
    /**
     * True while layout is a child of root. EXIT and detach clear it, so the next handleMessage
     * creates a new overlay.
     */
    private boolean isAttached = false;
    private ObjectAnimator hideAnimator;

    public void attach(RelativeLayout root) {
        this.root = root;
    }


    /**
     * Pending HIDE and EXIT are cancelled before root is cleared, so a later EXIT never runs
     * against a null root.
     */
    public void detach() {
        handler.removeCallbacks(HIDE);
        handler.removeCallbacks(EXIT);
        root.removeView(layout);
        isAttached = false;
        root = null;
    }

    public void handleMessage(TheaterMessage message) {
        if (root == null) {
            return;
        }
        // Cancelling the previous message's pending fade and removal keeps the current overlay
        // when a message arrives mid-fade.
        handler.removeCallbacks(HIDE);
        handler.removeCallbacks(EXIT);
        Context context = root.getContext();
        if (!isAttached) {
            layout = new RelativeLayout(context);
            root.addView(layout, new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT));
            isAttached = true;
        }
        boolean popup = false;

        if (layout.getChildCount() > 0) {
            View last = layout.getChildAt(layout.getChildCount() - 1);
            // setupMessage sets each tag to the message code, so a repeated code refreshes the
            // visible item's text and icon instead of stacking a new item.
            String code = (String) last.getTag();
            if (code != null && code.equals(message.getCode())) {
                setupMessage(last, message);
                popup = true;
            } else {
                ObjectAnimator animator = ObjectAnimator.ofFloat(last, "alpha", 0f);
                animator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The old item leaves the layout only when its 300 ms fade ends, so it
                        // overlaps the new item until then.
                        layout.removeView(last);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                animator.setDuration(300)
                        .start();

            }
        }

        if (!popup) {
            float density = context.getResources().getDisplayMetrics().density;
            View item = LayoutInflater.from(context).inflate(R.layout.view_theater_message, layout, false);
            setupMessage(item, message);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            // Sizes are given in dp. At density 2.0 the item sits 48 px above the bottom and
            // slides up from 96 px below its place while fading in over 500 ms.
            params.bottomMargin = (int) (24 * density);
            layout.addView(item, params);


            PropertyValuesHolder holder1 = PropertyValuesHolder.ofFloat(View.ALPHA, 0f, 1f);
            PropertyValuesHolder holder2 = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, 48 * density, 0f);
            ObjectAnimator.ofPropertyValuesHolder(item, holder1, holder2)
                    .setDuration(500)
                    .start();
        }

        // Stops a running overlay fade and brings the overlay back to full opacity if HIDE had
        // already begun dimming it.
        if (hideAnimator != null) {
            hideAnimator.cancel();
        }
        if (layout.getAlpha() != 1f) {
            ObjectAnimator.ofFloat(layout, "alpha", 1f)
                    .setDuration(300)
                    .start();
        }
        handler.postDelayed(HIDE, message.getDuration());
    }

    private void setupMessage(View item, TheaterMessage message) {
        // An icon value of -1 leaves the layout's default image in place.
        if (message.getIcon() != -1) {
            ImageView icon = item.findViewById(R.id.icon);
            icon.setImageResource(message.getIcon());
        }
        String msg = "";
        // Only message values 512 and 511 map to text; 512 fills the delay-scan string with
        // getDelay(). Any other value shows an empty line.
        switch (message.getMessage()) {
            case 512:
                msg = item.getContext().getString(R.string.message_delay_scan, message.getDelay());
                break;
            case 511:
                msg = item.getContext().getString(R.string.message_start_auto_scan);
                break;
        }
        TextView textView = item.findViewById(R.id.message);
        textView.setText(msg);
        item.setTag(message.getCode());
    }

    private final Runnable HIDE = new Runnable() {
        @Override
        public void run() {
            handler.removeCallbacks(EXIT);
            int time = 1000;
            // EXIT is posted after the same 1000 ms as the fade, so the overlay is removed just as
            // it becomes invisible.
            hideAnimator = ObjectAnimator.ofFloat(layout, "alpha", 0f);
            hideAnimator.setDuration(time)
                    .start();
            handler.postDelayed(EXIT, time);
        }
    };

    private final Runnable EXIT = new Runnable() {
        @Override
        public void run() {
            root.removeView(layout);
            isAttached = false;
        }
    };
}
