/*
 * Animates its own top margin toward a target, moving 70% of the remaining distance on each draw
 * pass.
 */
package com.selnolia.poster.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 逐帧缓慢滑动到目标 top 位置的 RelativeLayout
 */
public class SlitherRelativeLayout extends RelativeLayout {
    private int mTargetTop;
    public SlitherRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        LayoutParams layoutParams = (LayoutParams) getLayoutParams();
        int top = layoutParams.topMargin;
        if (top != mTargetTop) {
            // The cast needs RelativeLayout params. The step truncates, so going from 0 to 100
            // gives 70, 91, 97, 99, then a snap to 100 once one pixel is left.
            int max = Math.abs(mTargetTop - top);
            if (max == 1) {
                layoutParams.topMargin = mTargetTop;
            } else {
                layoutParams.topMargin = (int) (top + (mTargetTop - top) * 0.7f); // 每次缓慢移动的位置
                invalidate();
            }
            setLayoutParams(layoutParams);
        }
    }

    /**
     * @param targetTop 设置控件的目标top位置
     */
    public void slither(int targetTop) {
        // Only stores the target; dispatchDraw moves the margin.
        mTargetTop = targetTop;
        requestLayout();
    }
}
