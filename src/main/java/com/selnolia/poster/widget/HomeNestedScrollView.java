/*
 * Scroll container for a column of rows that keeps the focused row centred with its own
 * OverScroller animation and fades every other row out. Focus changes arrive in requestChildFocus,
 * which maps the focused view to its row (a direct child of the single content ViewGroup), starts
 * startSmoothScrollToCenter and sets row alphas; computeScroll then steps the scroller each frame.
 * The overridden scrollTo is the gate: flags for layout, programmatic moves and the scroll lock
 * decide which other scroll requests take effect. fullScrollToTop and alignScrollToFocusedRow post
 * their work so layout settles before they reset scroll, dimming and focus inside a row's
 * RecyclerView.
 */
package com.selnolia.poster.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.DecelerateInterpolator;
import android.widget.OverScroller;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

public class HomeNestedScrollView extends NestedScrollView {
    private static final String TAG = HomeNestedScrollView.class.getSimpleName();
    private static final int SCROLL_DURATION = 500;
    private static final float INTERPOLATOR_FACTOR = 1.5f;
    private static final long ALPHA_ANIM_DURATION_IN = 360L;
    private static final long ALPHA_ANIM_DURATION_OUT = 50L;

    private static final float NORMAL_ALPHA = 1.0f;
    private static final float DIM_ALPHA = 0.0f;

    /**
     * Drives the centring animation; it is stepped only in computeScroll.
     */
    private OverScroller mScroller;
    /**
     * Row (direct child of the content) that last received focus; null makes layout and drawing
     * fall back to showing the first row.
     */
    private View mLastFocusedRow = null;
    private boolean mIsAnimating = false;

    private boolean mIsInLayout = false;
    /**
     * Starts locked, so until setExternalScrollLock(false) other scrolls are dropped by scrollTo
     * and super.computeScroll is skipped.
     */
    private boolean mScrollLocked = true;

    /**
     * While true, scrollTo passes any position through.
     */
    private boolean mIsProgrammaticScroll = false;
    private boolean mIsDimmingEnabled = true;

    private boolean mIsCenteringEnabled = true;

    public HomeNestedScrollView(Context context) {
        this(context, null);
    }

    public HomeNestedScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Decelerating curve with factor 1.5 so the centring scroll eases out.
        mScroller = new OverScroller(getContext(), new DecelerateInterpolator(INTERPOLATOR_FACTOR));
        setSmoothScrollingEnabled(false);
        setClipToPadding(false);
        setClipChildren(false);
    }

    private void animateAlpha(View view, float targetAlpha, boolean isStopping) {
        // Cancelling first means a newer target always replaces one in flight; differences under
        // 0.05 are snapped instead of animated.
        view.animate().cancel();
        if (Math.abs(view.getAlpha() - targetAlpha) < 0.05f) {
            view.setAlpha(targetAlpha);
            return;
        }
        // Both directions use ALPHA_ANIM_DURATION_IN; only the easing factor differs, stronger
        // (2.0) when fading out.
        float targetFactor = isStopping ? 2.0f : 1.0f;
        view.animate()
                .alpha(targetAlpha)
                .setDuration(ALPHA_ANIM_DURATION_IN)
                .setInterpolator(new DecelerateInterpolator(targetFactor))
                .start();
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            int currY = mScroller.getCurrY();
            Log.i(TAG, "currY: " + currY);
            // Calls the parent class directly, so the guards in this class's scrollTo are not
            // consulted for these animation steps.
            super.scrollTo(0, currY);
            postInvalidateOnAnimation();
        } else {
            // When the scroller finishes, the flags set in startSmoothScrollToCenter are cleared
            // so scrollTo guards again.
            if (mIsAnimating) {
                mIsAnimating = false;
                mIsProgrammaticScroll = false;
            }
            // NestedScrollView's own scroll step is skipped while locked.
            if (!mScrollLocked) super.computeScroll();
        }
    }

    private void startSmoothScrollToCenter(View targetChild) {
        int itemHeight = targetChild.getHeight();
        // Example: viewport 1000, row top 1500, row height 200 gives 1500 - 500 + 100 = 1100.
        int targetScrollY = targetChild.getTop() - getHeight() / 2 + itemHeight / 2;
        int currentScrollY = getScrollY();
        int maxScrollY = 0;
        if (getChildCount() > 0) {
            int containerHeight = getHeight() - getPaddingBottom() - getPaddingTop();
            int contentHeight = getChildAt(0).getHeight();
            maxScrollY = Math.max(0, contentHeight - containerHeight);
        }
        // Clamped to [0, content height minus inner height]; with content 3000 and no padding the
        // max is 2000, so 1100 stands, and from scrollY 600 dy is 500.
        targetScrollY = Math.max(0, targetScrollY);
        targetScrollY = Math.min(targetScrollY, maxScrollY);
        final int dy = targetScrollY - currentScrollY;
        if (dy == 0) return;
        // The new scroll starts from the view's actual scrollY read above, not from where the
        // aborted animation was heading.
        if (!mScroller.isFinished()) {
            mScroller.abortAnimation();
        }
        mIsProgrammaticScroll = true;
        mIsAnimating = true;
        Log.i(TAG, "currentY: " + currentScrollY + ",dy:" + dy);
        // Distance 500 gives 300 + 250 = 550 ms.
        int duration = calculateScrollDuration(dy);
        mScroller.startScroll(0, currentScrollY, 0, dy, duration);
        postInvalidateOnAnimation();
    }

    private int calculateScrollDuration(int distance) {
        int absDistance = Math.abs(distance);
        if (absDistance == 0) return 0;
        // Linear in distance, capped at 600 ms: 100 px gives 350 ms, while 800 px gives 700 and is
        // cut to 600.
        int time = 300 + (absDistance / 2);
        return Math.min(time, 600);
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        View targetRow = findDirectChildOfContent(focused);
        // Focus moving within the same row: the lock is forced on and programmatic mode off while
        // the framework handles focus, so scrollTo drops any non-zero move it triggers outside
        // layout, and there is no recentring or alpha change.
        if (targetRow != null && targetRow == mLastFocusedRow) {
            boolean wasLocked = mScrollLocked;
            mScrollLocked = true;
            mIsProgrammaticScroll = false;
            super.requestChildFocus(child, focused);
            mScrollLocked = wasLocked;
            return;
        }
        // A new row, or focus outside the content, is handled normally; only a found row is
        // recentred and re-dimmed.
        super.requestChildFocus(child, focused);
        if (targetRow != null) {
            mLastFocusedRow = targetRow;
            if (mIsCenteringEnabled) {
                startSmoothScrollToCenter(targetRow);
            }
            animateRowsAlpha(targetRow);
        }
    }

    /**
     * Climbs the parent chain from the view until the next parent is the content ViewGroup and
     * returns that ancestor, the row; returns null if the chain ends or leaves View objects first.
     */
    private View findDirectChildOfContent(View view) {
        if (getChildCount() == 0 || !(getChildAt(0) instanceof ViewGroup)) return null;
        ViewGroup content = (ViewGroup) getChildAt(0);
        View current = view;
        if (current == null) return null;
        ViewParent parent = current.getParent();
        while (parent != null) {
            if (parent == content) return current;
            if (!(parent instanceof View)) return null;
            current = (View) parent;
            parent = current.getParent();
        }
        return null;
    }

    private void animateRowsAlpha(View targetRow) {
        if (getChildCount() == 0 || !(getChildAt(0) instanceof ViewGroup)) return;
        ViewGroup content = (ViewGroup) getChildAt(0);
        // With dimming off, rows are only brought back to full alpha and the target row gets no
        // special treatment.
        if (!mIsDimmingEnabled) {
            for (int i = 0; i < content.getChildCount(); i++) {
                View child = content.getChildAt(i);
                if (child.getAlpha() != NORMAL_ALPHA) animateAlpha(child, NORMAL_ALPHA, false);
            }
            return;
        }
        for (int i = 0; i < content.getChildCount(); i++) {
            View child = content.getChildAt(i);
            if (child == targetRow) {
                animateAlpha(child, NORMAL_ALPHA, false);
                Log.i(TAG, "animateRowsAlpha: " + i);
            } else {
                animateAlpha(child, DIM_ALPHA, true);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Lets scrollTo accept layout-driven positions; the finally block clears it even if layout
        // throws.
        mIsInLayout = true;
        try {
            super.onLayout(changed, l, t, r, b);
            if (mLastFocusedRow != null) {
                ViewGroup content = (ViewGroup) getChildAt(0);
                // A row removed from the content is forgotten so the first-row default below
                // applies.
                if (content.indexOfChild(mLastFocusedRow) == -1) mLastFocusedRow = null;
            }
            if (mLastFocusedRow == null && getChildCount() > 0) {
                View firstChild = getChildAt(0);
                if (firstChild instanceof ViewGroup) {
                    ViewGroup content = (ViewGroup) firstChild;
                    if (content.getChildCount() > 0) {
                        View firstRow = content.getChildAt(0);
                        // Cancelled first so a running fade can't overwrite the snapped alpha.
                        firstRow.animate().cancel();
                        firstRow.setAlpha(NORMAL_ALPHA);
                        if (mIsDimmingEnabled) {
                            for (int i = 1; i < content.getChildCount(); i++) {
                                View subRow = content.getChildAt(i);
                                subRow.animate().cancel();
                                subRow.setAlpha(DIM_ALPHA);
                            }
                        } else {
                            for (int i = 1; i < content.getChildCount(); i++) {
                                content.getChildAt(i).setAlpha(NORMAL_ALPHA);
                            }
                        }
                    }
                }
            }
        } finally {
            mIsInLayout = false;
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Before any row has focus the first row is kept visible; an alpha under 0.5 left over
        // from a fade is reset to full.
        if (mLastFocusedRow == null && getChildCount() > 0) {
            View firstChild = getChildAt(0);
            if (firstChild instanceof ViewGroup) {
                ViewGroup content = (ViewGroup) firstChild;
                if (content.getChildCount() > 0) {
                    View firstRow = content.getChildAt(0);
                    if (firstRow.getAlpha() < 0.5f) {
                        firstRow.animate().cancel();
                        firstRow.setAlpha(NORMAL_ALPHA);
                    }
                }
            }
        }
        super.dispatchDraw(canvas);
    }

    // Only scroll-to-top, layout and our own animations may move the view while the scroll lock is on.
    @Override
    public void scrollTo(int x, int y) {
        if (x == 0 && y == 0) {
            super.scrollTo(x, y);
            return;
        }
        if (mIsInLayout) {
            super.scrollTo(x, y);
            return;
        }
        if (mIsProgrammaticScroll) {
            super.scrollTo(x, y);
            return;
        }
        // Even when unlocked, moves smaller than 2 px are ignored.
        if (Math.abs(y - getScrollY()) < 2) return;
        if (mScrollLocked) return;
        super.scrollTo(x, y);
    }

    public void fullScrollToTop() {
        // Stops centring and forgets the focused row so the next focus counts as a new row.
        if (!mScroller.isFinished()) mScroller.abortAnimation();
        mIsAnimating = false;
        mLastFocusedRow = null;
        boolean originalProgrammatic = mIsProgrammaticScroll;
        // Jumps to the top at once and again in the posted runnable, after pending layout may have
        // moved it.
        mIsProgrammaticScroll = true;
        super.scrollTo(0, 0);
        mIsProgrammaticScroll = originalProgrammatic;
        post(new Runnable() {
            @Override
            public void run() {
                boolean oldVal = mIsProgrammaticScroll;
                mIsProgrammaticScroll = true;
                HomeNestedScrollView.super.scrollTo(0, 0);
                mIsProgrammaticScroll = oldVal;
                ViewGroup content = (ViewGroup) getChildAt(0);
                // Each visible row in order is made current and dimmed around; the first one
                // holding a RecyclerView with children gets focus and ends the loop, otherwise the
                // last visible row stays current.
                for (int i = 0; i < content.getChildCount(); i++) {
                    View child = content.getChildAt(i);
                    if (child.getVisibility() == View.VISIBLE) {
                        animateRowsAlpha(child);
                        mLastFocusedRow = child;
                        RecyclerView rv = findRecyclerViewInViewGroup(child);
                        if (rv != null && rv.getChildCount() != 0) {
                            focusFirstItemOfRecyclerView(rv);
                            return;
                        }
                    }
                }
            }
        });
    }

    public void setDimmingEnabled(boolean enabled) {
        mIsDimmingEnabled = enabled;
        // Disabling restores full alpha right away; enabling only takes effect at the next focus
        // change or at a layout with no focused row.
        if (!enabled) restoreAllRowsAlpha();
    }

    private void restoreAllRowsAlpha() {
        if (getChildCount() == 0 || !(getChildAt(0) instanceof ViewGroup)) return;
        ViewGroup content = (ViewGroup) getChildAt(0);
        for (int i = 0; i < content.getChildCount(); i++) {
            View child = content.getChildAt(i);
            child.animate().cancel();
            child.setAlpha(NORMAL_ALPHA);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the animation and clears the flags so a later attach does not resume a stale
        // scroll or leave scrollTo unguarded.
        if (mScroller != null) mScroller.abortAnimation();
        mIsAnimating = false;
        mIsProgrammaticScroll = false;
    }

    private RecyclerView findRecyclerViewInViewGroup(View view) {
        if (view == null) return null;
        // Depth-first search in which the first RecyclerView in child order wins, including the
        // view itself.
        if (view instanceof RecyclerView) return (RecyclerView) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                RecyclerView found = findRecyclerViewInViewGroup(child);
                if (found != null) return found;
            }
        }
        return null;
    }

    private void focusFirstItemOfRecyclerView(RecyclerView rv) {
        if (rv == null) return;
        // Posted so it runs after the RecyclerView's pending work; it targets position 0, or the
        // position a HomeRecyclerView reports, and falls back to focusing the RecyclerView itself
        // when there is no layout manager or no view at that position.
        rv.post(() -> {
            RecyclerView.LayoutManager lm = rv.getLayoutManager();
            if (lm == null) {
                rv.requestFocus();
                return;
            }
            int pos = 0;
            if (rv instanceof HomeRecyclerView) {
                pos = ((HomeRecyclerView) rv).getLastFocusedPosition();
            }
            View targetView = lm.findViewByPosition(pos);
            if (targetView != null) {
                boolean result = targetView.requestFocus();
                Log.d("FocusDebug", "初始化第一行焦点结果: " + result);
            } else {
                rv.requestFocus();
            }
        });
    }

    public void alignScrollToFocusedRow() {
        // Posted so focus is read after pending layout; row state is re-synced with wherever focus
        // actually is, falling back to fullScrollToTop when there is none or it lies outside the
        // content.
        post(new Runnable() {
            @Override
            public void run() {
                View focusedView = findFocus();
                if (focusedView == null) {
                    Log.w(TAG, "alignScrollToFocusedRow: No focus found");
                    fullScrollToTop();
                    return;
                }
                View targetRow = findDirectChildOfContent(focusedView);
                if (targetRow != null) {
                    Log.i(TAG, "alignScrollToFocusedRow: Found target row, syncing state.");
                    mLastFocusedRow = targetRow;
                    animateRowsAlpha(targetRow);
                    if (mIsCenteringEnabled) {
                        startSmoothScrollToCenter(targetRow);
                    }
                    // After 200 ms, focus moves into the row's RecyclerView, or scrolling resets
                    // to the top when the row has none or it is empty.
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            RecyclerView rv = findRecyclerViewInViewGroup(mLastFocusedRow);
                            if (rv != null && rv.getChildCount() != 0) {
                                focusFirstItemOfRecyclerView(rv);
                            } else {
                                fullScrollToTop();
                            }
                        }
                    }, 200);
                } else {
                    Log.w(TAG, "alignScrollToFocusedRow: Focused view is not a child of this ScrollView");
                    fullScrollToTop();
                }
            }
        });
    }

    public boolean isScrollLocked() {
        return mScrollLocked;
    }

    /**
     * Sets the lock from outside; scrollTo shows what still gets through while locked.
     */
    public void setExternalScrollLock(boolean locked) {
        mScrollLocked = locked;
    }

    public void setCenteringEnabled(boolean enabled) {
        mIsCenteringEnabled = enabled;
    }

    // Scrolling to focused children is handled by startSmoothScrollToCenter instead.
    @Override
    public boolean requestChildRectangleOnScreen(View child, Rect rectangle, boolean immediate) {
        return true;
    }

    @Override
    protected int computeScrollDeltaToGetChildRectOnScreen(Rect r) {
        // Always zero, so NestedScrollView's own computed scroll to bring a focused rectangle into
        // view never moves anything.
        return 0;
    }
}
