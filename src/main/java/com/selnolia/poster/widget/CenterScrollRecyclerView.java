/*
 * A RecyclerView that keeps the focused item on top and scrolls it to the middle of the viewport.
 * When a child takes focus, the previous child's elevation is reset, and the new one is raised and
 * drawn last through a custom drawing order. A smooth scroller with a 250 ms floor then centers
 * it. scrollToPositionCenter does the same placement at once, without animation, for linear
 * layouts.
 */
package com.selnolia.poster.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class CenterScrollRecyclerView extends RecyclerView {

    /**
     * Milliseconds per pixel at one dot per inch, divided by densityDpi to give the scroller
     * speed: at 320 dpi that is 15 / 320, about 0.047 ms per pixel.
     */
    private float mMillisecondsPerPixel = 15f;
    private static final int MIN_SCROLL_DURATION = 250;

    private final Interpolator mInterpolator = new AccelerateDecelerateInterpolator();

    public CenterScrollRecyclerView(Context context) {
        this(context, null);
    }

    public CenterScrollRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CenterScrollRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setHasFixedSize(true);
        setItemViewCacheSize(10);
        setNestedScrollingEnabled(false);
        setPreserveFocusAfterLayout(false);
        // Needed for getChildDrawingOrder to be consulted.
        setChildrenDrawingOrderEnabled(true);
        setLayerType(LAYER_TYPE_HARDWARE, null);
    }

    private void smoothScrollToCenter(int targetPos) {
        RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(getContext()) {
            @Override
            protected void onTargetFound(android.view.View targetView, RecyclerView.State state, Action action) {
                // With calculateDtToFit overridden below, these give the offset that centers the
                // target rather than merely making it visible.
                int dx = this.calculateDxToMakeVisible(targetView, 0);
                int dy = this.calculateDyToMakeVisible(targetView, 0);
                int dis = (int) Math.sqrt(dx * dx + dy * dy);
                int time = this.calculateTimeForScrolling(dis);
                if (time > 0) {
                    action.update(-dx, -dy, time, mInterpolator);
                }
            }

            @Override
            protected int calculateTimeForScrolling(int dx) {
                // For 300 pixels at 320 dpi the base time is 15 ms, so the 250 ms floor applies;
                // only long scrolls take longer.
                return Math.max(MIN_SCROLL_DURATION, super.calculateTimeForScrolling(dx));
            }

            @Override
            public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                int center = (boxStart + (boxEnd - boxStart) / 2);
                int childCenter = (viewStart + (viewEnd - viewStart) / 2);
                // Example: a box from 0 to 1000 has center 500 and a view from 700 to 900 has
                // center 800, giving -300; onTargetFound negates it and scrolls by +300.
                return center - childCenter;
            }

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                return mMillisecondsPerPixel / displayMetrics.densityDpi;
            }
        };

        // 设置目标位置
        smoothScroller.setTargetPosition(targetPos);

        // 执行滚动
        if (getLayoutManager() != null) {
            getLayoutManager().startSmoothScroll(smoothScroller);
        }
    }

    @Override
    public void clearChildFocus(View child) {
        super.clearChildFocus(child);
        // Lowers the child that loses focus back to the base elevation, undoing the raise in
        // requestChildFocus.
        child.setTranslationZ(0);
        invalidate();
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int drawingPosition) {
        // 1. 获取当前拥有焦点的子 View
        View focusedChild = getFocusedChild();
        // 2. 如果没有子 View 拥有焦点
        if (focusedChild == null) {
            return super.getChildDrawingOrder(childCount, drawingPosition);
        }
        // 3. 获取拥有焦点的 View 在 RecyclerView 中的原始索引
        int focusedIdx = this.indexOfChild(focusedChild);
        // 4. 如果焦点 View 不在当前直接索引中
        if (focusedIdx == -1) {
            return super.getChildDrawingOrder(childCount, drawingPosition);
        }
        // 5. 核心重排逻辑
        if (drawingPosition == childCount - 1) {
            // The last slot, drawn on top, goes to the focused child, and the focused child's slot
            // gets the last index, so the two swap. With 5 children and focus at index 1, slot 4
            // draws child 1 and slot 1 draws child 4; the rest keep their order.
            return focusedIdx;
        }
        if (drawingPosition == focusedIdx) {
            return childCount - 1;
        }
        return drawingPosition;
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        View previous = getFocusedChild();
        if (previous != null && previous != child) {
            previous.setTranslationZ(0);
        }
        super.requestChildFocus(child, focused);
        // 获取当前焦点项的位置并滚动到中心
        LayoutManager layoutManager = getLayoutManager();
        // No scroll is started while a layout pass is running, but the item is still raised below.
        if (layoutManager != null && !isComputingLayout()) {
            int position = layoutManager.getPosition(child);
            if (position != NO_POSITION) {
                smoothScrollToCenter(position);
            }
        }
        child.setTranslationZ(10);
        invalidate();
    }

    public void scrollToPositionCenter(int position) {
        LayoutManager layoutManager = getLayoutManager();
        if (!(layoutManager instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager llm = ((LinearLayoutManager) layoutManager);

        int viewportSize = (llm.getOrientation() == LinearLayoutManager.HORIZONTAL)
                ? getWidth()
                : getHeight();

        View targetView = llm.findViewByPosition(position);

        if (targetView != null) {
            int viewSize = (llm.getOrientation() == LinearLayoutManager.HORIZONTAL)
                    ? targetView.getWidth()
                    : targetView.getHeight();

            // Example: a horizontal viewport 1920 wide and an item 300 wide give an offset of 810,
            // which places the item in the middle.
            int centeredOffset = (viewportSize - viewSize) / 2;

            llm.scrollToPositionWithOffset(position, centeredOffset);
        } else {
            // When the item is not laid out, its size is unknown, so a fixed 100 pixels is taken
            // off half the viewport: a width of 1920 gives an offset of 860.
            llm.scrollToPositionWithOffset(position, (viewportSize / 2) - 100);
        }
    }
}
