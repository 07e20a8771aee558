/*
 * Makes a remote-driven list keep its place: each newly focused item is smooth-scrolled to the
 * list's centre, and its position is remembered so that focus coming back into the list lands on
 * it again. D-pad up and down presses are sent to the nearest visible sibling section inside an
 * enclosing scroll view. While the list scrolls, the closest HomeNestedScrollView ancestor's
 * external scroll lock is set. requestChildFocus writes mLastFocusedPosition, and
 * onRequestFocusInDescendants reads it back.
 */
package com.selnolia.poster.widget;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.DecelerateInterpolator;

import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Home页专用 RecyclerView：
 * 1. 获得焦点的 item 平滑滚动到中心位置
 * 2. 支持遥控器上下遥控 — 通过记录最后焦点位置，焦点回来时不会回到第一个
 */
public class HomeRecyclerView extends RecyclerView {

    /**
     * 上一次获得焦点的 item 位置，用于 requestFocusInDescendants 时优先恢复
     */
    private int mLastFocusedPosition = 0;

    public HomeRecyclerView(Context context) {
        super(context);
        init();
    }

    public HomeRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HomeRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Every constructor calls this, so each instance gets the same setup. FOCUS_AFTER_DESCENDANTS
     * lets an item take focus before the list itself does.
     */
    private void init() {
        // 关闭内建的 nestedScrolling
        this.setNestedScrollingEnabled(false);

        // 子项优先获取焦点
        this.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);

        // 布局后保留焦点
        setPreserveFocusAfterLayout(true);

        // 监听滑动状态，滚动期间锁定父级滚动
        this.addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                HomeNestedScrollView parentScroll = getParentScrollView();
                if (parentScroll != null) {
                    // Any state other than SCROLL_STATE_IDLE (dragging or settling) passes true,
                    // and idle passes false. With no HomeNestedScrollView ancestor, nothing is
                    // toggled.
                    if (newState == SCROLL_STATE_IDLE) {
                        parentScroll.setExternalScrollLock(false);
                    } else {
                        parentScroll.setExternalScrollLock(true);
                    }
                }
            }
        });
    }

    /**
     * 向上遍历寻找最近的 HomeNestedScrollView
     */
    private HomeNestedScrollView getParentScrollView() {
        // Walks up one parent at a time and returns the first HomeNestedScrollView it meets, or
        // null once it passes the root.
        ViewParent parent = getParent();
        while (parent != null) {
            if (parent instanceof HomeNestedScrollView) {
                return (HomeNestedScrollView) parent;
            }
            parent = parent.getParent();
        }
        return null;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only key-down of DPAD_DOWN and DPAD_UP is intercepted. Other keys and all key-ups go to
        // the default dispatch at the end.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            int direction = 0;
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                direction = View.FOCUS_DOWN;
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                direction = View.FOCUS_UP;
            }

            if (direction != 0) {
                // When a sibling section exists, vertical keys leave the list at once instead of
                // moving between items inside it.
                View nextVerticalSib = findNextVerticalSibling(direction);
                if (nextVerticalSib != null) {
                    Rect focusedRect = null;
                    View focused = findFocus();
                    if (focused != null) {
                        // The focused view's on-screen rectangle is shifted by the sibling's
                        // global offset. This puts it in the sibling's coordinates, so the sibling
                        // can pick the descendant nearest the current item.
                        focusedRect = new Rect();
                        focused.getGlobalVisibleRect(focusedRect);
                        Point offset = new Point();
                        nextVerticalSib.getGlobalVisibleRect(new Rect(), offset);
                        focusedRect.offset(-offset.x, -offset.y);
                    }
                    // If the sibling refuses focus, for example because nothing in it is
                    // focusable, the event falls through to the normal dispatch.
                    if (nextVerticalSib.requestFocus(direction, focusedRect)) {
                        return true;
                    }
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * 在 ScrollView 下的祖先节点的兄弟节点中，按方向查找下一个可见的视图
     */
    private View findNextVerticalSibling(int direction) {
        // Climbs until it reaches the ViewGroup whose parent's class name contains "ScrollView",
        // keeping in parentVg the child of that group that holds this list. With no such ancestor,
        // the loop ends at a non-ViewGroup parent or null, and null is returned.
        ViewParent parent = this.getParent();
        ViewGroup parentVg = this;
        while (parent != null && parent instanceof ViewGroup) {
            ViewGroup parentGroup = (ViewGroup) parent;
            if (parentGroup.getParent() instanceof ViewGroup) {
                String pName = parentGroup.getParent().getClass().getName();
                if (pName.contains("ScrollView") || pName.contains("TvCenteredScrollView")) {
                    break;
                }
            }
            parent = parentGroup.getParent();
            parentVg = parentGroup;
        }

        if (parent != null && parent instanceof ViewGroup) {
            ViewGroup parentGroup = (ViewGroup) parent;
            int groupIndex = parentGroup.indexOfChild(parentVg);
            // Down scans later children and up scans earlier ones; the first VISIBLE child wins,
            // and null is returned at the group's edge.
            if (direction == View.FOCUS_DOWN) {
                for (int i = groupIndex + 1; i < parentGroup.getChildCount(); i++) {
                    View child = parentGroup.getChildAt(i);
                    if (child.getVisibility() == View.VISIBLE) {
                        return child;
                    }
                }
            } else if (direction == View.FOCUS_UP) {
                for (int i = groupIndex - 1; i >= 0; i--) {
                    View child = parentGroup.getChildAt(i);
                    if (child.getVisibility() == View.VISIBLE) {
                        return child;
                    }
                }
            }
        }
        return null;
    }

    /**
     * 处理焦点进入 RecyclerView 时的 item 选择。
     * 优先选 mLastFocusedPosition 对应的 item，否则退回第一个子项。
     */
    @Override
    protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
        // The remembered view exists only if that position is currently laid out. The field starts
        // at 0, so the first entry aims at position 0.
        if (mLastFocusedPosition != -1 && getLayoutManager() != null) {
            View target = getLayoutManager().findViewByPosition(mLastFocusedPosition);
            if (target != null && target.requestFocus(direction, previouslyFocusedRect)) {
                return true;
            }
        }
        // 兜底
        if (getChildCount() > 0) {
            // The fallback is the first attached child, which after scrolling need not be adapter
            // position 0.
            View firstChild = getChildAt(0);
            if (firstChild != null && firstChild.requestFocus(direction, null)) {
                return true;
            }
        }
        return super.onRequestFocusInDescendants(direction, previouslyFocusedRect);
    }

    /**
     * 焦点在 item 之间切换时，平滑滚动 + 更新 mLastFocusedPosition。
     * mLastFocusedPosition 就是"上次的聚焦位置"，下次恢复时用它定位。
     */
    @Override
    public void requestChildFocus(View child, View focused) {
        // Refocusing the remembered position returns without scrolling, and a -1 layout position
        // changes nothing. Focus moving from item 3 to item 4 stores 4 and centres 4.
        super.requestChildFocus(child, focused);
        int pos = getChildLayoutPosition(child);
        if (pos == mLastFocusedPosition) {
            return;
        }
        if (pos != -1) {
            mLastFocusedPosition = pos;
        }
        if (pos != -1) {
            startSmoothScrollToPosition(pos);
        }
    }

    private void startSmoothScrollToPosition(int position) {
        if (getLayoutManager() != null) {
            // Each request builds a fresh scroller; without a layout manager nothing scrolls.
            SmoothScroller scroller = new CenterSmoothScroller(getContext());
            scroller.setTargetPosition(position);
            getLayoutManager().startSmoothScroll(scroller);
        }
    }

    @Override
    public boolean requestChildRectangleOnScreen(View child, Rect rectangle, boolean immediate) {
        // 使用子项的完整高度作为请求区域
        rectangle.top = child.getScrollY();
        // The rectangle is in the child's coordinates and covers its full height, so the list
        // brings the whole item into view, not just a focused part. The caller's Rect is modified,
        // and left and right stay as passed.
        rectangle.bottom = child.getScrollY() + child.getHeight();
        return super.requestChildRectangleOnScreen(child, rectangle, immediate);
    }

    public int getLastFocusedPosition() {
        return mLastFocusedPosition;
    }

    /**
     * 中心点平滑滚动计算器
     */
    private static class CenterSmoothScroller extends LinearSmoothScroller {
        public CenterSmoothScroller(Context context) {
            super(context);
        }

        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
            // Ignores snapPreference and lines up the centres: a view at 100–300 in a box at
            // 0–1000 has centres 200 and 500, giving 300.
            int viewCenter = viewStart + (viewEnd - viewStart) / 2;
            int boxCenter = boxStart + (boxEnd - boxStart) / 2;
            return boxCenter - viewCenter;
        }

        @Override
        protected void onTargetFound(View targetView, State state, Action action) {
            final int dx = calculateDxToMakeVisible(targetView, getHorizontalSnapPreference());
            final int dy = calculateDyToMakeVisible(targetView, getVerticalSnapPreference());
            final int distance = (int) Math.sqrt(dx * dx + dy * dy);

            if (distance > 0) {
                // Moves over 300 pixels take 600 ms and shorter ones 400 ms.
                int duration = distance > 300 ? 600 : 400;
                // dx and dy say how far the view must move, so the scroll is their negation. An
                // item that is already centred gets no update.
                action.update(-dx, -dy, duration, new DecelerateInterpolator(1.5f));
            }
        }
    }
}
