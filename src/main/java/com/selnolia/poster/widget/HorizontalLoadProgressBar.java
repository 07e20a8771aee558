/*
 * Draws an endless pulse: a horizontally centred bar grows from 30% of the width to the full width
 * over each 500 ms cycle, while its alpha rises and falls.
 */
package com.selnolia.poster.widget;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

/**
 * 横向加载条
 */
public class HorizontalLoadProgressBar extends View {
    private float startPercent = 0.3f;
    private float toPercent = 1.0f;
    private int duration = 500;
    private TimeInterpolator interpolator = new DecelerateInterpolator();
    private int color = Color.parseColor("#ffffff");
    private Paint mPaint = new Paint();
    private long startTime;

    public HorizontalLoadProgressBar(Context context) {
        super(context);
        init();
    }

    public HorizontalLoadProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mPaint.setAntiAlias(true);
        startTime = System.currentTimeMillis();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        long now = System.currentTimeMillis();
        float b = now - startTime;
        // Phase within the current cycle, in [0, 1): 1250 ms elapsed gives 250 / 500 = 0.5.
        float c = b % duration / duration;
        float v = interpolator.getInterpolation(c);
        float percent = startPercent + (toPercent - startPercent) * v;
        // Alpha is a triangle over the eased value: 20 at v = 0 or 1, 120 at v = 0.5.
        float l = (0.5f - Math.abs(v - 0.5f)) * 200f;
        float alpha = l + 20f;
        mPaint.setColor(color);
        mPaint.setAlpha((int) alpha);
        // Equal margins on both sides: width 1000 at percent 0.65 gives start 175 and end 825.
        int start = (int)(getWidth() * (1f - percent)/2f);
        int end = getWidth() - start;
        canvas.drawRect(start,0,end,getHeight(),mPaint);
        // Requesting a redraw from onDraw keeps the animation running every frame.
        invalidate();
    }
}
