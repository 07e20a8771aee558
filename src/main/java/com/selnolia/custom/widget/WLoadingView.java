/*
 * Spins an arc by taking its start angle from the uptime clock on every frame instead of keeping
 * an angle, so the speed does not change with the frame rate; onDraw asks for each next frame
 * itself.
 */
package com.selnolia.custom.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Loading indicator: an arc in the bar colour that turns once a second while the view is shown.
 */
public class WLoadingView extends View {
    private static final float SWEEP = 90f;
    private static final long TURN_MILLIS = 1000;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();

    public WLoadingView(Context context) {
        this(context, null);
    }

    public WLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.WHITE);
        // Three density-independent pixels, for example 6 px at density 2.
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public void setBarColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Half the stroke lies outside the path, so shrinking the box by half keeps the stroke
        // inside the padding; a 6 px stroke insets the box by 3 px.
        float inset = paint.getStrokeWidth() / 2;
        bounds.set(getPaddingLeft() + inset, getPaddingTop() + inset,
                getWidth() - getPaddingRight() - inset, getHeight() - getPaddingBottom() - inset);
        // An uptime of 12250 ms leaves 250, so the start is 360 × 250 / 1000 = 90 degrees.
        float start = 360f * (SystemClock.uptimeMillis() % TURN_MILLIS) / TURN_MILLIS;
        canvas.drawArc(bounds, start, SWEEP, false, paint);
        // Keeps turning only while it can be seen.
        if (isShown()) {
            postInvalidateOnAnimation();
        }
    }
}
