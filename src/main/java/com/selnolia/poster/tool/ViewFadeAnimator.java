/*
 * Shows or hides a view with an alpha animation whose length depends on how quickly calls repeat.
 * Showing fades from 0.32 to full opacity at once, or over 240 ms if the previous show was within
 * 200 ms. Hiding starts at 0 ms and grows by 18 ms for each hide within 200 ms of the last one, up
 * to 160 ms.
 */
package com.selnolia.poster.tool;

import android.view.View;

public class ViewFadeAnimator {

    private static final long CLICK_INTERVAL = 200; // 连点间隔阈值，单位 ms
    private static final int FADE_DURATION_STEP = 18; // 每次连点增加的时间
    private static final int FADE_DURATION_BASE = 0; // 基础动画时间
    private static final int FADE_DURATION_MAX = 160; // 最大动画时间

    private int fadeDuration;       // 当前动画时长
    /**
     * Starting at -1 makes the first call count as far apart from any earlier one.
     */
    private long lastHideTime = -1;
    private long lastShowTime = -1;

    public void anim(View v, boolean show) {
        if (show) {
            long now = System.currentTimeMillis();
            int duration = 0;
            // Measured from the last show only; hides do not affect it.
            if (now - lastShowTime <= CLICK_INTERVAL) {
                duration = 240;
            }
            ViewAnimatorBuilder.create(v)
                    .ofFloat("alpha", 0.32f, 1.0f)
                    .setDuration(duration)
                    .setAutoCancel(true)
                    .autoVisible()
                    .start();
            lastShowTime = now;
        } else {
            long now = System.currentTimeMillis();
            if (now - lastHideTime > CLICK_INTERVAL) {
                fadeDuration = FADE_DURATION_BASE; // 间隔太长 → 恢复到基础时长
            } else {
                // Example: hides at 0, 100 and 250 ms give 0, 18 and 36 ms. A gap over 200 ms
                // resets the duration to 0, and the tenth quick hide in a row is capped at 160.
                fadeDuration = Math.min(FADE_DURATION_MAX,
                        fadeDuration + FADE_DURATION_STEP);
            }

            ViewAnimatorBuilder.create(v)
                    .ofFloat("alpha", 0f)
                    .setDuration(fadeDuration)
                    .setAutoCancel(true)
                    .autoGone()
                    .start();
            lastHideTime = now;
        }
    }

}
