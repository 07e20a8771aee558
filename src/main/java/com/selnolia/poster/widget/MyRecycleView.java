/*
 * Extends RecyclerView for D-pad navigation: it keeps the focused item inside configurable edge
 * margins, or centres it when margins are unset, and moves focus to items that are not yet laid
 * out. dispatchKeyEvent either lets normal focus search run or scrolls by one item and records a
 * pending adapter position, which draw later focuses once that item exists. Each focus change
 * through requestChildFocus and each return to the idle scroll state calls snapToView, which
 * scrolls with smoothScrollBy. requestSnapFocus picks a visible child on the side a direction
 * enters from, using the layout type and the four snap margins, and focuses it.
 */
package com.selnolia.poster.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 焦点控制
 */
public class MyRecycleView extends RecyclerView {
    /**
     * Carries an adapter position that the key handlers could not focus yet because its view was
     * not laid out; draw gives focus to it once the view exists.
     */
    private AutoFocus mAutoFocus = new AutoFocus();
    /**
     * Tracks the last focused child so that requestChildFocus scrolls only when focus moves to a
     * different view.
     */
    private AutoSnap mAutoSnap = new AutoSnap();

    /**
     * Snap margins in pixels, with -1 meaning unset for that side. When both margins of the
     * scrolling axis are set, snapToView keeps at least that gap between the focused item and the
     * list edge; otherwise it centres the item. requestSnapFocus also uses them to decide which
     * visible children count as fully placed.
     */
    private int mLeftSnap = -1;
    private int mRightSnap = -1;
    private int mTopSnap = -1;
    private int mBottomSnap = -1;

    public MyRecycleView(Context context) {
        this(context, null);
    }

    public MyRecycleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyRecycleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The list itself cannot take focus; the handlers below work only with a focused child.
        setFocusable(false);
        addOnScrollListener(new OnScrollListener() {
            // Kept per listener so a repeated callback with an unchanged state does nothing.
            private int lastScrollState = SCROLL_STATE_IDLE;
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (lastScrollState != newState) {
                    lastScrollState = newState;
                    // Once scrolling stops, the focused child is snapped again, since a fling or a
                    // one-item scroll can leave it outside the margins or off centre.
                    if (newState == SCROLL_STATE_IDLE) {
                        View focus = getLayoutManager().getFocusedChild();
                        if (focus != null) {
                            snapToView(focus);
                        }
                    }
                }
            }
        });
    }

    /**
     * Sets all four margins at once in the order left, top, right, bottom; pass -1 for a side to
     * leave it unset. Nothing scrolls here; the values take effect on the next snap or
     * requestSnapFocus call.
     */
    public void setSnap(int left, int top, int right, int bottom) {
        mLeftSnap = left;
        mTopSnap = top;
        mRightSnap = right;
        mBottomSnap = bottom;
    }

    public int getSnapBottom() {
        return mBottomSnap;
    }

    public int getSnapLeft() {
        return mLeftSnap;
    }

    public int getSnapRight() {
        return mRightSnap;
    }

    public int getSnapTop() {
        return mTopSnap;
    }

    /**
     * Scrolls so the view's horizontal centre meets the centre of the list's content area. Example
     * with width 1000, no padding, a view at left 700 and width 200: centre 800, dx = 800 - 500 =
     * 300; if the last item is laid out with its right edge at 1100, the scroll is clamped to 1100
     * - 1000 = 100 so the list does not move past its end.
     */
    private void centerHorizontalSnap(View view, LayoutManager llm) {
        LayoutParams lp = (LayoutParams) view.getLayoutParams();
        int viewLeft = llm.getDecoratedLeft(view) + lp.leftMargin;
        // The vertical helper's measurement in the other axis is the decorated width plus
        // horizontal margins.
        int viewWidth = OrientationHelper.createVerticalHelper(llm).getDecoratedMeasurementInOther(view);
        int dx = viewLeft + viewWidth / 2;
        int recyclerLeft;
        int recyclerWidth;
        // With clipToPadding the centre is taken inside the padding, otherwise across the full
        // width.
        if (llm.getClipToPadding()) {
            recyclerLeft = llm.getPaddingLeft();
            recyclerWidth = llm.getWidth() - recyclerLeft - llm.getPaddingRight();
        } else {
            recyclerLeft = 0;
            recyclerWidth = llm.getWidth();
        }
        dx -= recyclerLeft + recyclerWidth / 2;
        if (dx != 0) {
            if (dx < 0) {
                // Scrolling backwards is limited by the first item's left edge, which is zero or
                // negative once it is laid out, so the list does not scroll past its start; if the
                // first item is not laid out there is no limit.
                View firstView = llm.findViewByPosition(0);
                if (firstView != null) {
                    dx = Math.max(dx, llm.getDecoratedLeft(firstView));
                }
            } else {
                // Forward scrolling is limited to how far the last item's right edge sticks out
                // beyond the width.
                View lastView = llm.findViewByPosition(llm.getItemCount() - 1);
                if (lastView != null) {
                    dx = Math.min(dx, llm.getDecoratedRight(lastView) - llm.getWidth());
                }
            }
            smoothScrollBy(dx, 0);
        }
    }

    /**
     * Vertical counterpart of centerHorizontalSnap. Here recyclerTop holds the centre line of the
     * content area rather than its top, so subtracting it once yields the offset. Example: height
     * 800 with clipping and no padding, view top 600 and height 100 gives dy = 650 - 400 = 250,
     * later capped by how far the last item's bottom exceeds getEnd.
     */
    private void centerVerticalSnap(View view, LayoutManager llm) {
        LayoutParams lp = (LayoutParams) view.getLayoutParams();
        int viewTop = llm.getDecoratedTop(view) + lp.topMargin;
        OrientationHelper rlm = OrientationHelper.createVerticalHelper(llm);
        int viewHeight = rlm.getDecoratedMeasurement(view);
        int dy = viewTop + viewHeight / 2;
        int recyclerTop;
        int recyclerHeight;
        if (llm.getClipToPadding()) {
            recyclerHeight = rlm.getTotalSpace();
            recyclerTop = rlm.getStartAfterPadding() + recyclerHeight / 2;
        } else {
            recyclerHeight = rlm.getEnd();
            recyclerTop = recyclerHeight / 2;
        }
        dy -= recyclerTop;
        if (dy != 0) {
            if (dy < 0) {
                View firstView = llm.findViewByPosition(0);
                if (firstView != null) {
                    dy = Math.max(dy, llm.getDecoratedTop(firstView));
                }
            } else {
                View lastView = llm.findViewByPosition(llm.getItemCount() - 1);
                if (lastView != null) {
                    dy = Math.min(dy, llm.getDecoratedBottom(lastView) - rlm.getEnd());
                }
            }
            smoothScrollBy(0, dy);
        }
    }

    /**
     * 取水平方向最接近中心的子视图
     */
    private View focusCenterOfHorizontalList() {
        // Strict < keeps the earliest child among equally close ones; the fallback below is
        // reached only when no child was picked, as with an empty list.
        View view, targetChild = null;
        int recyclerCenter = getWidth() / 2;
        int distance;
        int minDistance = Integer.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            view = getChildAt(i);
            distance = Math.abs(recyclerCenter - (view.getLeft() + view.getRight()) / 2);
            if (distance < minDistance) {
                targetChild = view;
                minDistance = distance;
            }
        }
        if (targetChild == null) {
            targetChild = getChildAt(0);
        }
        return targetChild;
    }

    /**
     * 取最接近水平中心及当前项垂直中心的子视图
     */
    private View focusCenterOfHorizontallyGrid(View currentItem) {
        View view, targetChild = null;
        int recyclerCenterX = getWidth() / 2;
        int recyclerCenterY = getCenterY(currentItem);
        int centerX, centerY, deltaX, deltaY;
        int minDistanceX = Integer.MAX_VALUE;
        int minDistanceY = Integer.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            view = getChildAt(i);
            centerX = (view.getLeft() + view.getRight()) / 2;
            centerY = (view.getTop() + view.getBottom()) / 2;
            deltaX = Math.abs(centerX - recyclerCenterX);
            deltaY = Math.abs(centerY - recyclerCenterY);
            // A child replaces the pick only when neither its x nor its y distance grows, so a
            // child closer in one axis but farther in the other is passed over, and on a tie the
            // later child wins. Example: with the pick at distances (10, 40), a child at (5, 60)
            // is skipped while one at (10, 40) replaces it.
            if (deltaX <= minDistanceX && deltaY <= minDistanceY) {
                targetChild = view;
                minDistanceX = deltaX;
                minDistanceY = deltaY;
            }
        }
        if (targetChild == null) {
            targetChild = getChildAt(0);
        }
        return targetChild;
    }

    /**
     * 取最接近当前项水平中心及垂直中心的子视图
     */
    private View focusCenterOfVerticalGrid(View currentItem) {
        View view, targetChild = null;
        int recyclerCenterX = getCenterX(currentItem);
        int recyclerCenterY = getHeight() / 2;
        int centerX, centerY, deltaX, deltaY;
        int minDistanceX = Integer.MAX_VALUE;
        int minDistanceY = Integer.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            view = getChildAt(i);
            centerX = (view.getLeft() + view.getRight()) / 2;
            centerY = (view.getTop() + view.getBottom()) / 2;
            deltaX = Math.abs(centerX - recyclerCenterX);
            deltaY = Math.abs(centerY - recyclerCenterY);
            // Same rule as the horizontal grid, but the x target is the current item's centre and
            // the y target is the list's vertical centre.
            if (deltaX <= minDistanceX && deltaY <= minDistanceY) {
                targetChild = view;
                minDistanceX = deltaX;
                minDistanceY = deltaY;
            }
        }
        if (targetChild == null) {
            targetChild = getChildAt(0);
        }
        return targetChild;
    }

    /**
     * 取垂直方向最接近中心的子视图
     */
    private View focusCenterOfVerticalList() {
        View view, targetChild = null;
        int recyclerCenter = getHeight() / 2;
        int distance;
        int minDistance = Integer.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            view = getChildAt(i);
            distance = Math.abs(recyclerCenter - (view.getTop() + view.getBottom()) / 2);
            // Strict < leaves the earlier child in place when two are equally close to the
            // vertical centre.
            if (distance < minDistance) {
                targetChild = view;
                minDistance = distance;
            }
        }
        if (targetChild == null) {
            targetChild = getChildAt(0);
        }
        return targetChild;
    }

    /**
     * Picks the child to focus when moving left in a horizontal list: the rightmost child whose
     * right edge stays inside the right margin, so it is shown fully without scrolling. With no
     * right margin it falls back to the child nearest the centre.
     */
    private View focusHorizontalListLeft() {
        if (mRightSnap == -1) {
            return focusCenterOfHorizontalList();
        }
        View view, targetChild = null;
        int right;
        int maxRight = Integer.MIN_VALUE;
        int recyclerWidth = getWidth();
        int maxRightEdge = recyclerWidth - mRightSnap;
        int end = getChildCount() - 1;
        Adapter adapter = getAdapter();
        int lastPosition = adapter == null ? 0 : adapter.getItemCount() - 1;
        for (int i = end; i >= 0; i--) {
            view = getChildAt(i);
            right = view.getRight();
            // A child may also end past the margin if it is the last adapter item and still fits
            // the width, since the list cannot scroll further to make room. Example: width 1000
            // and right margin 50 give an edge of 950; a child ending at 980 qualifies only as the
            // last item. Scanning from the end with strict > keeps the later child on equal right
            // edges.
            if (right > maxRight && (right <= maxRightEdge || right <= recyclerWidth && getChildAdapterPosition(view) == lastPosition)) {
                targetChild = view;
                maxRight = right;
            }
        }
        if (targetChild == null) {
            // Without any qualifying child, the last child is used.
            targetChild = getChildAt(end);
        }
        return targetChild;
    }

    /**
     * Mirror of focusHorizontalListLeft for moving right: the leftmost child that starts at or
     * after the left margin, or adapter item 0 if it starts at or after zero.
     */
    private View focusHorizontalListRight() {
        if (mLeftSnap == -1) {
            return focusCenterOfHorizontalList();
        }
        View view, targetChild = null;
        int left;
        int minLeft = Integer.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            view = getChildAt(i);
            left = view.getLeft();
            if (left < minLeft && (left >= mLeftSnap || left >= 0 && getChildAdapterPosition(view) == 0)) {
                targetChild = view;
                minLeft = left;
            }
        }
        if (targetChild == null) {
            targetChild = getChildAt(0);
        }
        return targetChild;
    }

    /**
     * Used for both up and down into a horizontal list: among children lying fully within both
     * margins, or the first or last adapter item lying within the width, picks the one whose
     * centre is nearest the current item's horizontal centre. Without both margins it picks the
     * child nearest the list centre.
     */
    private View focusHorizontalUpOrDown(View currentItem) {
        if (mLeftSnap == -1 || mRightSnap == -1) {
            return focusCenterOfHorizontalList();
        }
        View view, targetChild = null;
        int centerX = getCenterX(currentItem);
        int left, right, distance;
        int minDistance = Integer.MAX_VALUE;
        int recyclerWidth = getWidth();
        int maxRightEdge = recyclerWidth - mRightSnap;
        int lastPosition;
        Adapter adapter = getAdapter();
        lastPosition = adapter == null ? 0 : adapter.getItemCount() - 1;
        boolean isEdge;
        int position;
        for (int i = 0; i < getChildCount(); i++) {
            view = getChildAt(i);
            left = view.getLeft();
            right = view.getRight();
            distance = Math.abs((left + right) / 2 - centerX);
            if (distance < minDistance) {
                // The cheap bounds check runs first; the adapter position is looked up only when
                // it fails.
                isEdge = left >= mLeftSnap && right <= maxRightEdge;
                if (!isEdge) {
                    position = getChildAdapterPosition(view);
                    isEdge = (left >= 0 && position == 0) || (right <= recyclerWidth && position == lastPosition);
                }
                if (isEdge) {
                    targetChild = view;
                    minDistance = distance;
                }
            }
        }
        if (targetChild == null) {
            targetChild = getChildAt(0);
        }
        return targetChild;
    }

    /**
     * Moving down into a horizontally scrolling grid: picks a child in the topmost row whose
     * centre is nearest the target x. The target is the current item's centre when both horizontal
     * margins are set, otherwise the list centre. With an unset margin the matching edge becomes
     * -1 or width + 1, so on that side any child within the list passes the margin test.
     */
    private View focusHorizontallyGridDown(View currentItem) {
        int centerX;
        if (mLeftSnap == -1 || mRightSnap == -1) {
            centerX = getWidth() / 2;
        } else {
            centerX = getCenterX(currentItem);
        }
        View view, targetChild = null;
        int recyclerWidth = getWidth();
        int minLeftEdge = mLeftSnap;
        int maxRightEdge = recyclerWidth - mRightSnap;
        Adapter adapter = getAdapter();
        int lastPosition = adapter == null ? 0 : adapter.getItemCount() - 1;
        int top, left, right, distance;
        int minDistance = Integer.MAX_VALUE;
        int minTop = Integer.MAX_VALUE;
        boolean isEdge;
        int position;
        for (int i = 0; i < getChildCount(); i++) {
            view = getChildAt(i);
            top = view.getTop();
            left = view.getLeft();
            right = view.getRight();
            distance = Math.abs((left + right) / 2 - centerX);
            // A child must be no farther from the target x and no lower than the current pick;
            // ties go to the later child. The margin test runs only for children that pass this.
            if (distance <= minDistance && top <= minTop) {
                isEdge = left >= minLeftEdge && right <= maxRightEdge;
                if (!isEdge) {
                    position = getChildAdapterPosition(view);
                    isEdge = (left >= 0 && position == 0) || (right <= recyclerWidth && position == lastPosition);
                }
                if (isEdge) {
                    targetChild = view;
                    minDistance = distance;
                    minTop = top;
                }
            }
        }
        if (targetChild == null) {
            targetChild = getChildAt(0);
        }
        return targetChild;
    }

    /**
     * Moving left into a horizontally scrolling grid: scans from the last child for the rightmost
     * column whose right edge is inside the right margin, or the last adapter item fitting the
     * width, preferring rows nearest the current item's vertical centre. Without a right margin it
     * uses focusCenterOfHorizontallyGrid.
     */
    private View focusHorizontallyGridLeft(View currentItem) {
        if (mRightSnap == -1) {
            return focusCenterOfHorizontallyGrid(currentItem);
        }
        View view, targetChild = null;
        int centerY = getCenterY(currentItem);
        int right, top, bottom, distance;
        int minDistance = Integer.MAX_VALUE;
        int maxRight = Integer.MIN_VALUE;
        int end = getChildCount() - 1;
        int recyclerWidth = getWidth();
        int maxRightEdge = recyclerWidth - mRightSnap;
        Adapter adapter = getAdapter();
        int lastPosition = adapter == null ? 0 : adapter.getItemCount() - 1;
        boolean isEdge;
        int position;
        for (int i = end; i >= 0; i--) {
            view = getChildAt(i);
            right = view.getRight();
            top = view.getTop();
            bottom = view.getBottom();
            distance = Math.abs((top + bottom) / 2 - centerY);
            // Both conditions must hold at once: the child is no farther from centreY and no
            // further left than the current pick. Only the right edge is tested against the bounds
            // here; top and bottom are not.
            if (distance <= minDistance && right >= maxRight) {
                isEdge = right <= maxRightEdge;
                if (!isEdge) {
                    position = getChildAdapterPosition(view);
                    isEdge = (right <= recyclerWidth && position == lastPosition);
                }
                if (isEdge) {
                    targetChild = view;
                    maxRight = right;
                    minDistance = distance;
                }
            }
        }
        if (targetChild == null) {
            targetChild = getChildAt(end);
        }
        return targetChild;
    }

    /**
     * Moving right into a horizontally scrolling grid: the leftmost column starting at or after
     * the left margin, or adapter item 0 starting at or after zero, preferring rows nearest the
     * current item's vertical centre. Without a left margin it uses focusCenterOfHorizontallyGrid.
     */
    private View focusHorizontallyGridRight(View currentItem) {
        if (mLeftSnap == -1) {
            return focusCenterOfHorizontallyGrid(currentItem);
        }
        View view, targetChild = null;
        int centerY = getCenterY(currentItem);
        int left, top, bottom, distance;
        int minDistance = Integer.MAX_VALUE;
        int minLeft = Integer.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            view = getChildAt(i);
            left = view.getLeft();
            top = view.getTop();
            bottom = view.getBottom();
            distance = Math.abs((top + bottom) / 2 - centerY);
            if (distance <= minDistance && left <= minLeft && (left >= mLeftSnap || left >= 0 && getChildAdapterPosition(view) == 0)) {
                targetChild = view;
                minLeft = left;
                minDistance = distance;
            }
        }
        if (targetChild == null) {
            targetChild = getChildAt(0);
        }
        return targetChild;
    }

    /**
     * Moving up into a horizontally scrolling grid: mirror of focusHorizontallyGridDown that scans
     * from the last child and prefers the bottommost row. The fallback is the last child rather
     * than the first.
     */
    private View focusHorizontallyGridUp(View currentItem) {
        int centerX;
        if (mLeftSnap == -1 || mRightSnap == -1) {
            centerX = getWidth() / 2;
        } else {
            centerX = getCenterX(currentItem);
        }
        View view, targetChild = null;
        int left, right, bottom, distance;
        int minDistance = Integer.MAX_VALUE;
        int maxBottom = Integer.MIN_VALUE;
        int end = getChildCount() - 1;
        int recyclerWidth = getWidth();
        int minLeftEdge = mLeftSnap;
        int maxRightEdge = recyclerWidth - mRightSnap;
        Adapter adapter = getAdapter();
        int lastPosition = adapter == null ? 0 : adapter.getItemCount() - 1;
        boolean isEdge;
        int position;
        for (int i = end; i >= 0; i--) {
            view = getChildAt(i);
            bottom = view.getBottom();
            left = view.getLeft();
            right = view.getRight();
            distance = Math.abs((left + right) / 2 - centerX);
            if (distance <= minDistance && bottom >= maxBottom) {
                isEdge = left >= minLeftEdge && right <= maxRightEdge;
                if (!isEdge) {
                    position = getChildAdapterPosition(view);
                    isEdge = (left >= 0 && position == 0) || (right <= recyclerWidth && position == lastPosition);
                }
                if (isEdge) {
                    targetChild = view;
                    maxBottom = bottom;
                    minDistance = distance;
                }
            }
        }
        if (targetChild == null) {
            targetChild = getChildAt(end);
        }
        return targetChild;
    }

    /**
     * Moving down into a vertically scrolling grid: the topmost row starting at or below the top
     * margin, or adapter item 0 starting at or below zero, preferring columns nearest the current
     * item's horizontal centre. Without a top margin it uses focusCenterOfVerticalGrid.
     */
    private View focusVerticalGridDown(View currentItem) {
        if (mTopSnap == -1) {
            return focusCenterOfVerticalGrid(currentItem);
        }
        View view, targetChild = null;
        int centerX = getCenterX(currentItem);
        int top, left, right, distance;
        int minDistance = Integer.MAX_VALUE;
        int minTop = Integer.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            view = getChildAt(i);
            top = view.getTop();
            left = view.getLeft();
            right = view.getRight();
            distance = Math.abs((left + right) / 2 - centerX);
            if (distance <= minDistance && top <= minTop && (top >= mTopSnap || top >= 0 && getChildAdapterPosition(view) == 0)) {
                targetChild = view;
                minDistance = distance;
                minTop = top;
            }
        }
        if (targetChild == null) {
            targetChild = getChildAt(0);
        }
        return targetChild;
    }

    /**
     * Moving left into a vertically scrolling grid: the rightmost column among children fully
     * within the top and bottom margins, or the first or last adapter item within the height,
     * preferring rows nearest the target y. The target is the current item's centre when both
     * vertical margins are set, otherwise the list centre; an unset margin turns its edge into -1
     * or height + 1.
     */
    private View focusVerticalGridLeft(View currentItem) {
        int centerY;
        if (mTopSnap == -1 || mBottomSnap == -1) {
            centerY = getHeight() / 2;
        } else {
            centerY = getCenterY(currentItem);
        }
        View view, targetChild = null;
        int left, right, top, bottom, distance;
        int minDistance = Integer.MAX_VALUE;
        int maxRight = Integer.MIN_VALUE;
        int end = getChildCount() - 1;
        int recyclerHeight = getHeight();
        int minTopEdge = mTopSnap;
        int maxBottomEdge = recyclerHeight - mBottomSnap;
        Adapter adapter = getAdapter();
        int lastPosition = adapter == null ? 0 : adapter.getItemCount() - 1;
        boolean isEdge;
        int position;
        for (int i = end; i >= 0; i--) {
            view = getChildAt(i);
            right = view.getRight();
            top = view.getTop();
            bottom = view.getBottom();
            distance = Math.abs((top + bottom) / 2 - centerY);
            if (distance <= minDistance && right >= maxRight) {
                isEdge = top >= minTopEdge && bottom <= maxBottomEdge;
                if (!isEdge) {
                    position = getChildAdapterPosition(view);
                    isEdge = (top >= 0 && position == 0) || (bottom <= recyclerHeight && position == lastPosition);
                }
                if (isEdge) {
                    targetChild = view;
                    maxRight = right;
                    minDistance = distance;
                }
            }
        }
        if (targetChild == null) {
            targetChild = getChildAt(end);
        }
        return targetChild;
    }

    /**
     * Moving right into a vertically scrolling grid: same tests as focusVerticalGridLeft, but the
     * leftmost column wins, scanning from the first child and falling back to it.
     */
    private View focusVerticalGridRight(View currentItem) {
        int centerY;
        if (mTopSnap == -1 || mBottomSnap == -1) {
            centerY = getHeight() / 2;
        } else {
            centerY = getCenterY(currentItem);
        }
        View view, targetChild = null;
        int left, top, bottom, distance;
        int minDistance = Integer.MAX_VALUE;
        int minLeft = Integer.MAX_VALUE;
        int recyclerHeight = getHeight();
        int minTopEdge = mTopSnap;
        int maxBottomEdge = recyclerHeight - mBottomSnap;
        Adapter adapter = getAdapter();
        int lastPosition = adapter == null ? 0 : adapter.getItemCount() - 1;
        boolean isEdge;
        int position;
        for (int i = 0; i < getChildCount(); i++) {
            view = getChildAt(i);
            left = view.getLeft();
            top = view.getTop();
            bottom = view.getBottom();
            distance = Math.abs((top + bottom) / 2 - centerY);
            if (distance <= minDistance && left <= minLeft) {
                isEdge = top >= minTopEdge && bottom <= maxBottomEdge;
                if (!isEdge) {
                    position = getChildAdapterPosition(view);
                    isEdge = (top >= 0 && position == 0) || (bottom <= recyclerHeight && position == lastPosition);
                }
                if (isEdge) {
                    targetChild = view;
                    minLeft = left;
                    minDistance = distance;
                }
            }
        }
        if (targetChild == null) {
            targetChild = getChildAt(0);
        }
        return targetChild;
    }

    /**
     * Moving up into a vertically scrolling grid: the bottommost row ending inside the bottom
     * margin, or the last adapter item ending within the height, preferring columns nearest the
     * current item's horizontal centre. Without a bottom margin it uses focusCenterOfVerticalGrid.
     */
    private View focusVerticalGridUp(View currentItem) {
        if (mBottomSnap == -1) {
            return focusCenterOfVerticalGrid(currentItem);
        }
        View view, targetChild = null;
        int centerX = getCenterX(currentItem);
        int left, right, bottom, distance;
        int minDistance = Integer.MAX_VALUE;
        int maxBottom = Integer.MIN_VALUE;
        int recyclerHeight = getHeight();
        int maxBottomEdge = recyclerHeight - mBottomSnap;
        int end = getChildCount() - 1;
        Adapter adapter = getAdapter();
        int lastPosition = adapter == null ? 0 : adapter.getItemCount() - 1;
        for (int i = end; i >= 0; i--) {
            view = getChildAt(i);
            bottom = view.getBottom();
            left = view.getLeft();
            right = view.getRight();
            distance = Math.abs((left + right) / 2 - centerX);
            if (distance <= minDistance && bottom >= maxBottom && (bottom <= maxBottomEdge || bottom <= recyclerHeight && getChildAdapterPosition(view) == lastPosition)) {
                targetChild = view;
                maxBottom = bottom;
                minDistance = distance;
            }
        }
        if (targetChild == null) {
            targetChild = getChildAt(end);
        }
        return targetChild;
    }

    /**
     * Moving down into a vertical list: the topmost child starting at or below the top margin, or
     * adapter item 0 if its top is at or below zero. Without a top margin it picks the child
     * nearest the vertical centre.
     */
    private View focusVerticalListDown() {
        if (mTopSnap == -1) {
            return focusCenterOfVerticalList();
        }
        View view, targetChild = null;
        int top;
        int minTop = Integer.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            view = getChildAt(i);
            top = view.getTop();
            if (top < minTop && (top >= mTopSnap || top >= 0 && getChildAdapterPosition(view) == 0)) {
                targetChild = view;
                minTop = top;
            }
        }
        if (targetChild == null) {
            targetChild = getChildAt(0);
        }
        return targetChild;
    }

    /**
     * Used for both left and right into a vertical list: the child whose centre is nearest the
     * target y, among those fully within the vertical margins or the first or last adapter item
     * fully within the height. The target is the current item's centre only when both vertical
     * margins are set.
     */
    private View focusVerticalListLeftOrRight(View currentItem) {
        int centerY;
        if (mTopSnap == -1 || mBottomSnap == -1) {
            centerY = getHeight() / 2;
        } else {
            centerY = getCenterY(currentItem);
        }
        View view, targetChild = null;
        int top, bottom, distance;
        int recyclerHeight = getHeight();
        int maxBottomEdge = recyclerHeight - mBottomSnap;
        int minDistance = Integer.MAX_VALUE;
        int lastPosition;
        Adapter adapter = getAdapter();
        lastPosition = adapter == null ? 0 : adapter.getItemCount() - 1;
        boolean isEdge;
        int position;
        for (int i = 0; i < getChildCount(); i++) {
            view = getChildAt(i);
            top = view.getTop();
            bottom = view.getBottom();
            distance = Math.abs((top + bottom) / 2 - centerY);
            if (distance < minDistance) {
                isEdge = top >= mTopSnap && bottom <= maxBottomEdge;
                if (!isEdge) {
                    position = getChildAdapterPosition(view);
                    isEdge = (top >= 0 && position == 0) || (bottom <= recyclerHeight && position == lastPosition);
                }
                if (isEdge) {
                    targetChild = view;
                    minDistance = distance;
                }
            }
        }
        if (targetChild == null) {
            targetChild = getChildAt(0);
        }
        return targetChild;
    }

    /**
     * Moving up into a vertical list: scans from the last child for the bottommost one ending
     * inside the bottom margin, or the last adapter item ending within the height. Without a
     * bottom margin it picks the child nearest the vertical centre.
     */
    private View focusVerticalListUp() {
        if (mBottomSnap == -1) {
            return focusCenterOfVerticalList();
        }
        View view, targetChild = null;
        int bottom;
        int maxBottom = Integer.MIN_VALUE;
        int recyclerHeight = getHeight();
        int maxBottomEdge = recyclerHeight - mBottomSnap;
        int end = getChildCount() - 1;
        Adapter adapter = getAdapter();
        int lastPosition = adapter == null ? 0 : adapter.getItemCount() - 1;
        for (int i = end; i >= 0; i--) {
            view = getChildAt(i);
            bottom = view.getBottom();
            if (bottom > maxBottom && (bottom <= maxBottomEdge || bottom <= recyclerHeight && getChildAdapterPosition(view) == lastPosition)) {
                targetChild = view;
                maxBottom = bottom;
            }
        }
        if (targetChild == null) {
            targetChild = getChildAt(end);
        }
        return targetChild;
    }

    /**
     * Returns the view's rectangle in the coordinates of the top of its parent chain by adding the
     * view's own left and top to those of every ViewGroup ancestor; width and height are the
     * view's own. Scroll offsets and translations are not part of the sum.
     */
    private Rect getBounds(View view) {
        ViewParent parent;
        int x_position = 0;
        int y_position = 0;
        View temp = view;
        x_position += temp.getLeft();
        y_position += temp.getTop();
        parent = temp.getParent();
        // The walk stops at the first parent that is not a ViewGroup, or at null for a detached
        // view.
        while (parent instanceof ViewGroup) {
            temp = (View) temp.getParent();
            x_position += temp.getLeft();
            y_position += temp.getTop();
            parent = temp.getParent();
        }
        int width = view.getWidth();
        int height = view.getHeight();
        return new Rect(x_position, y_position, x_position + width, y_position + height);
    }

    /**
     * Returns the element's centre on the x axis relative to this view's left edge, or this view's
     * centre for null. Example: this view spans 0..1000 and the element 100..300, so
     * (100 + (300 - 0)) / 2 = 200.
     */
    private int getCenterX(View element) {
        if (element == null) {
            return getWidth() / 2;
        }
        // Both rectangles come from getBounds, so the offsets of shared ancestors cancel in the
        // subtraction.
        Rect parentRect = getBounds(this);
        Rect elementRect = getBounds(element);
        return (elementRect.left - parentRect.left + (elementRect.right - parentRect.left)) / 2;
    }

    /**
     * Same as getCenterX on the y axis; this view's centre for null.
     */
    private int getCenterY(View element) {
        if (element == null) {
            return getHeight() / 2;
        }
        // Same cancellation of shared ancestor offsets as in getCenterX.
        Rect recyclerRect = getBounds(this);
        Rect elementRect = getBounds(element);
        return (elementRect.top - recyclerRect.top + (elementRect.bottom - recyclerRect.top)) / 2;
    }

    /**
     * Scrolls just enough to keep mLeftSnap pixels between the view's left edge and the content
     * start, or else mRightSnap pixels between its right edge and the content end; a view already
     * inside both gaps causes no scroll. Example: left margin 40, no padding, view left at 20
     * gives x = 20 - 40 - 0 = -20, limited to -10 if the first item is laid out at -10. snapToView
     * calls it only when both horizontal margins are set.
     */
    private void horizontalSnap(View view, LayoutManager llm) {
        LayoutParams lp = (LayoutParams) view.getLayoutParams();
        int viewLeft = llm.getDecoratedLeft(view) + lp.leftMargin;
        int recyclerLeft;
        int recyclerRight;
        if (llm.getClipToPadding()) {
            recyclerLeft = getPaddingLeft();
            recyclerRight = getWidth() - getPaddingRight();
        } else {
            recyclerLeft = 0;
            recyclerRight = getWidth();
        }
        int x;
        // The left check wins when both apply, as with a view wider than the space between the
        // margins.
        if (viewLeft - mLeftSnap < recyclerLeft) {
            x = viewLeft - mLeftSnap - recyclerLeft;
            View firstView = llm.findViewByPosition(0);
            if (firstView != null) {
                x = Math.max(x, llm.getDecoratedLeft(firstView));
            }
            smoothScrollBy(x, 0);
        } else {
            // The right edge is built from the raw right plus decoration width and margin,
            // matching how viewLeft adds the left margin to the decorated left.
            int viewRight = view.getRight() + llm.getRightDecorationWidth(view) + lp.rightMargin;
            if (viewRight + mRightSnap > recyclerRight) {
                x = viewRight + mRightSnap - recyclerRight;
                View lastView = llm.findViewByPosition(llm.getItemCount() - 1);
                if (lastView != null) {
                    x = Math.min(x, llm.getDecoratedRight(lastView) - recyclerRight);
                }
                smoothScrollBy(x, 0);
            }
        }
    }

    /**
     * Handles the key that moves to the previous item in a LinearLayoutManager. When the previous
     * item is already laid out it returns false so normal focus search moves focus. Otherwise it
     * scrolls back by the focused item's decorated size, height when vertical and width when
     * horizontal, if the list is idle, records pos - 1 as pending and consumes the key. Position 0
     * or no focused child returns false.
     */
    private boolean last(LinearLayoutManager llm) {
        View focus = llm.getFocusedChild();
        if (focus != null) {
            int pos = llm.getPosition(focus);
            if (pos > 0) {
                if (llm.findViewByPosition(pos - 1) != null) {
                    return false;
                }
                int dy;
                // An ongoing scroll is not interrupted; the pending position alone takes effect
                // once the item appears.
                if (getScrollState() == SCROLL_STATE_IDLE) {
                    if (llm.canScrollVertically()) {
                        dy = -OrientationHelper.createVerticalHelper(llm).getDecoratedMeasurement(focus);
                        smoothScrollBy(0, dy);
                    } else {
                        // The vertical helper's other-axis measurement is the decorated width,
                        // used here for the horizontal scroll.
                        dy = OrientationHelper.createVerticalHelper(llm).getDecoratedMeasurementInOther(focus);
                        smoothScrollBy(-dy, 0);
                    }
                }
                mAutoFocus.setPendingPosition(pos - 1);
                return true;
            }
        }
        return false;
    }

    /**
     * Moves focus one row up in a GridLayoutManager by stepping back spanCount positions. Example:
     * spanCount 4 and focus at 6 targets 2. If that item is laid out it is focused with FOCUS_UP
     * and that result is returned; otherwise the grid scrolls up by the focused item's height when
     * idle and 2 becomes pending. Focus in the first row, pos < spanCount, returns false and
     * leaves the key to RecyclerView.
     */
    private boolean lastRow(GridLayoutManager glm) {
        View focus = glm.getFocusedChild();
        if (focus != null) {
            int pos = glm.getPosition(focus);
            int spanCount = glm.getSpanCount();
            if (pos >= spanCount) {
                View nextFocus = glm.findViewByPosition(pos - spanCount);
                if (nextFocus != null) {
                    return nextFocus.requestFocus(View.FOCUS_UP);//上移
                } else {
                    if (getScrollState() == SCROLL_STATE_IDLE) {
                        smoothScrollBy(0, -OrientationHelper.createVerticalHelper(glm).getDecoratedMeasurement(focus));
                    }
                    mAutoFocus.setPendingPosition(pos - spanCount);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Forward counterpart of last. Returns false when the next item is laid out or focus is on the
     * last adapter item, and true, consuming the key, when no child has focus.
     */
    private boolean next(LinearLayoutManager llm) {
        View focus = llm.getFocusedChild();
        if (focus != null) {
            int pos = llm.getPosition(focus);
            if (pos < getAdapter().getItemCount() - 1) {
                if (llm.findViewByPosition(pos + 1) != null) {
                    return false;
                }
                int dy;
                if (getScrollState() == SCROLL_STATE_IDLE) {
                    if (llm.canScrollVertically()) {
                        dy = OrientationHelper.createVerticalHelper(llm).getDecoratedMeasurement(focus);
                        smoothScrollBy(0, dy);
                    } else {
                        dy = OrientationHelper.createVerticalHelper(llm).getDecoratedMeasurementInOther(focus);
                        smoothScrollBy(dy, 0);
                    }
                }
                mAutoFocus.setPendingPosition(pos + 1);
                return true;
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * Moves focus one row down in a GridLayoutManager. It moves only if the focused item's row,
     * pos / spanCount, is above the last item's row; the target is the same column in the next
     * row, or the last item when that row is short. Example: spanCount 4 and 10 items, last 9: pos
     * 6 is in row 1 and 9 in row 2, so the target is min(10, 9) = 9; pos 8 is already in row 2 and
     * returns false. With no focused child it returns true.
     */
    private boolean nextRow(GridLayoutManager glm) {
        View focus = glm.getFocusedChild();
        if (focus != null) {
            int pos = glm.getPosition(focus);
            int spanCount = glm.getSpanCount();
            int lastPosition = getAdapter().getItemCount() - 1;
            if (pos / spanCount < lastPosition / spanCount) {
                int nextPos = Math.min(pos + spanCount, lastPosition);
                View nextFocus = glm.findViewByPosition(nextPos);
                if (nextFocus != null) {
                    return nextFocus.requestFocus(FOCUS_DOWN);//下移
                } else {
                    if (getScrollState() == SCROLL_STATE_IDLE) {
                        smoothScrollBy(0, OrientationHelper.createVerticalHelper(glm).getDecoratedMeasurement(focus));
                    }
                    mAutoFocus.setPendingPosition(nextPos);
                    return true;
                }
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * Maps a focus direction to the horizontal-grid picker; FORWARD and BACKWARD are handled like
     * DOWN, and any other direction returns false. The result is whether the picked child accepted
     * focus.
     */
    private boolean snapFocusHorizontallyGrid(int direction, View currentItem) {
        View nextItem;
        switch (direction) {
            case View.FOCUS_LEFT:
                nextItem = focusHorizontallyGridLeft(currentItem);
                break;
            case View.FOCUS_UP:
                nextItem = focusHorizontallyGridUp(currentItem);
                break;
            case View.FOCUS_RIGHT:
                nextItem = focusHorizontallyGridRight(currentItem);
                break;
            case View.FOCUS_DOWN:
            case View.FOCUS_FORWARD:
            case View.FOCUS_BACKWARD:
                nextItem = focusHorizontallyGridDown(currentItem);
                break;
            default:
                nextItem = null;
        }
        return nextItem != null && nextItem.requestFocus();
    }

    /**
     * Horizontal-list dispatch: up and down share focusHorizontalUpOrDown, which uses the current
     * item's centre, while left and right ignore the current item.
     */
    private boolean snapFocusHorizontallyList(int direction, View currentItem) {
        View nextItem;
        switch (direction) {
            case View.FOCUS_LEFT:
                nextItem = focusHorizontalListLeft();
                break;
            case View.FOCUS_UP:
                nextItem = focusHorizontalUpOrDown(currentItem);
                break;
            case View.FOCUS_RIGHT:
                nextItem = focusHorizontalListRight();
                break;
            case View.FOCUS_DOWN:
            case View.FOCUS_FORWARD:
            case View.FOCUS_BACKWARD:
                nextItem = focusHorizontalUpOrDown(currentItem);
                break;
            default:
                nextItem = null;
        }
        return nextItem != null && nextItem.requestFocus();
    }

    /**
     * Vertical-grid dispatch, with the same direction mapping as the horizontal grid.
     */
    private boolean snapFocusVerticalGrid(int direction, View currentItem) {
        View nextItem;
        switch (direction) {
            case View.FOCUS_LEFT:
                nextItem = focusVerticalGridLeft(currentItem);
                break;
            case View.FOCUS_UP:
                nextItem = focusVerticalGridUp(currentItem);
                break;
            case View.FOCUS_RIGHT:
                nextItem = focusVerticalGridRight(currentItem);
                break;
            case View.FOCUS_DOWN:
            case View.FOCUS_FORWARD:
            case View.FOCUS_BACKWARD:
                nextItem = focusVerticalGridDown(currentItem);
                break;
            default:
                nextItem = null;
        }
        return nextItem != null && nextItem.requestFocus();
    }

    /**
     * Vertical-list dispatch: left and right share one picker, and only that picker uses the
     * current item.
     */
    private boolean snapFocusVerticalList(int direction, View currentItem) {
        View nextItem;
        switch (direction) {
            case View.FOCUS_LEFT:
                nextItem = focusVerticalListLeftOrRight(currentItem);
                break;
            case View.FOCUS_UP:
                nextItem = focusVerticalListUp();
                break;
            case View.FOCUS_RIGHT:
                nextItem = focusVerticalListLeftOrRight(currentItem);
                break;
            case View.FOCUS_DOWN:
            case View.FOCUS_FORWARD:
            case View.FOCUS_BACKWARD:
                nextItem = focusVerticalListDown();
                break;
            default:
                nextItem = null;
        }
        return nextItem != null && nextItem.requestFocus();
    }

    /**
     * Chooses the scroll rule for a focused view along the list's scroll axis: margin snapping
     * when both margins of that axis are set, centring otherwise. Any layout manager that cannot
     * scroll vertically takes the horizontal branch.
     */
    private void snapToView(@NonNull View focus) {
        LayoutManager llm = getLayoutManager();
        if (llm.canScrollVertically()) {
            if (mTopSnap != -1 && mBottomSnap != -1) {
                verticalSnap(focus, llm);
            } else {
                centerVerticalSnap(focus, llm);
            }
        } else {
            if (mLeftSnap != -1 && mRightSnap != -1) {
                horizontalSnap(focus, llm);
            } else {
                centerHorizontalSnap(focus, llm);
            }
        }
    }

    /**
     * Vertical counterpart of horizontalSnap, keeping mTopSnap pixels above and mBottomSnap pixels
     * below the view. Example: bottom margin 60, height 800, no padding and a view bottom at 780
     * give y = 780 + 60 - 800 = 40, capped by how far the last item's bottom exceeds 800 when it
     * is laid out.
     */
    private void verticalSnap(View view, LayoutManager llm) {
        LayoutParams lp = (LayoutParams) view.getLayoutParams();
        int viewTop = llm.getDecoratedTop(view) + lp.topMargin;
        int recyclerTop;
        int recyclerBottom;
        if (llm.getClipToPadding()) {
            recyclerTop = getPaddingTop();
            recyclerBottom = getHeight() - getPaddingBottom();
        } else {
            recyclerTop = 0;
            recyclerBottom = llm.getHeight();
        }
        int y;
        // The top check wins when both apply.
        if (viewTop - mTopSnap < recyclerTop) {
            y = viewTop - mTopSnap - recyclerTop;
            View firstView = llm.findViewByPosition(0);
            if (firstView != null) {
                y = Math.max(y, llm.getDecoratedTop(firstView));
            }
            smoothScrollBy(0, y);
        } else {
            int viewBottom = view.getBottom() + llm.getBottomDecorationHeight(view) + lp.bottomMargin;
            if (viewBottom + mBottomSnap > recyclerBottom) {
                y = viewBottom + mBottomSnap - recyclerBottom;
                View lastView = llm.findViewByPosition(llm.getItemCount() - 1);
                if (lastView != null) {
                    y = Math.min(y, llm.getDecoratedBottom(lastView) - recyclerBottom);
                }
                smoothScrollBy(0, y);
            }
        }
    }

    /**
     * Intercepts D-pad key-down events so that moving towards an item that is not laid out scrolls
     * first and focuses it later. A handler returning true consumes the key; on false, or for any
     * other key or action, the event goes to RecyclerView as usual.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        LayoutManager llm = getLayoutManager();
        if (llm != null) {
            // GridLayoutManager extends LinearLayoutManager, so it is tested first; for grids only
            // up and down are handled.
            if (llm instanceof GridLayoutManager) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (event.getKeyCode()) {
                        case KeyEvent.KEYCODE_DPAD_UP:
                            if (lastRow((GridLayoutManager) llm)) {
                                return true;
                            }
                            break;
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            if (nextRow((GridLayoutManager) llm)) {
                                return true;
                            }
                            break;
                    }
                }
            } else if (llm instanceof LinearLayoutManager) {
                // A vertical linear list maps left and right to previous and next item, while a
                // horizontal one maps up and down; keys along the scroll axis are not intercepted
                // and go to RecyclerView.
                if (((LinearLayoutManager) llm).getOrientation() == LinearLayoutManager.VERTICAL) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        switch (event.getKeyCode()) {
                            case KeyEvent.KEYCODE_DPAD_LEFT:
                                if (last((LinearLayoutManager) llm)) {
                                    return true;
                                }
                                break;
                            case KeyEvent.KEYCODE_DPAD_RIGHT:
                                if (next((LinearLayoutManager) llm)) {
                                    return true;
                                }
                                break;
                        }
                    }
                } else {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        switch (event.getKeyCode()) {
                            case KeyEvent.KEYCODE_DPAD_UP:
                                if (last((LinearLayoutManager) llm)) {
                                    return true;
                                }
                                break;
                            case KeyEvent.KEYCODE_DPAD_DOWN:
                                if (next((LinearLayoutManager) llm)) {
                                    return true;
                                }
                                break;
                        }
                    }
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void draw(Canvas c) {
        // After each draw the pending position from the key handlers is retried, so focus lands
        // once the scroll has laid that item out.
        super.draw(c);
        mAutoFocus.applyPendingFocus();
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        // Each focus change inside the list snaps the newly focused child into place; AutoSnap
        // skips the snap when the same child gets focus again.
        super.requestChildFocus(child, focused);
        mAutoSnap.snapToFocusedChild();
    }

    /**
     * With no current item, getCenterX and getCenterY take the list centre.
     */
    public boolean requestSnapFocus(int direction) {
        return requestSnapFocus(direction, null);
    }

    /**
     * Focuses a visible child chosen by direction, layout type and scroll axis, with currentItem
     * as the reference point for centre distances and null meaning the list centre. Returns false
     * for an empty list, no layout manager, a layout manager that is neither grid nor linear, or
     * when the picked child refuses focus. Grid is tested before linear again because of the class
     * hierarchy.
     */
    public boolean requestSnapFocus(int direction, View currentItem) {
        if (getChildCount() == 0) {
            return false;
        }

        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager == null) {
            return false;
        }

        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            return gridLayoutManager.canScrollHorizontally() ?
                    snapFocusHorizontallyGrid(direction, currentItem) :
                    snapFocusVerticalGrid(direction, currentItem);
        }

        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            return linearLayoutManager.canScrollHorizontally() ?
                    snapFocusHorizontallyList(direction, currentItem) :
                    snapFocusVerticalList(direction, currentItem);
        }
        return false;
    }

    /**
     * Holds one pending adapter position, -1 meaning none; a later setPendingPosition replaces an
     * earlier one.
     */
    private class AutoFocus {
        private int pendingPosition = -1;

        private void applyPendingFocus() {
            if (pendingPosition != -1) {
                // If the position is still not laid out, the value is kept and retried on the next
                // draw.
                View toSelect = getLayoutManager().findViewByPosition(pendingPosition);
                if (toSelect != null) {
                    // requestFocus also passes through requestChildFocus and its AutoSnap before
                    // snapToView runs here.
                    toSelect.requestFocus();
                    snapToView(toSelect);
                    pendingPosition = -1;
                }
            }
        }

        private void setPendingPosition(int position) {
            pendingPosition = position;
        }
    }

    /**
     * Remembers the last focused child so a repeated requestChildFocus for the same view causes no
     * new scroll.
     */
    private class AutoSnap {
        private View lastFocused = null;

        private void snapToFocusedChild() {
            View focus = getLayoutManager().getFocusedChild();
            // View does not override equals, so this compares identity.
            if (focus != null && !focus.equals(lastFocused)) {
                lastFocused = focus;
                snapToView(focus);
            }
        }
    }
}
