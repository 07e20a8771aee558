/*
 * Fades an item view in when it gains focus and out when it loses focus, with durations set by how
 * quickly focus events follow each other.
 */
package com.selnolia.poster.tool;

import android.view.View;

/**
 * @desc : item焦点动画类
 */
public class ItemFocusAnimator {

    private long lastShowAnimTime = -1;
    private long lastHideAnimTime = -1;
    private int hideDuration;

    public void anim(View view, boolean hasFocus) {
        if (hasFocus) {
            long time = System.currentTimeMillis();
            // A gain within 200 ms of the previous gain fades from 0.32 to 1 over 240 ms; a gain
            // after a longer pause jumps at once.
            int duration = time - lastShowAnimTime <= 200 ? 240 : 0;
            AnimationHelper.create(view)
                    .ofFloat("alpha", 0.32f, 1f)
                    .setDuration(duration)
                    .setAutoCancel(true)
                    .autoVisible()
                    .start();
            lastShowAnimTime = time;
        } else {
            long time = System.currentTimeMillis();
            if (time - lastHideAnimTime > 200) {
                hideDuration = 0;
            } else {
                // Each loss within 200 ms of the last lengthens the fade by 18 ms, capped at 160:
                // 0, 18, 36, ..., 144, then 160.
                hideDuration = Math.min(160, hideDuration + 18);
            }
            AnimationHelper.create(view)
                    .ofFloat("alpha", 0f)
                    .setDuration(hideDuration)
                    .setAutoCancel(true)
                    .autoGone()
                    .start();
            lastHideAnimTime = time;
        }
    }
}
