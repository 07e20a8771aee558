/*
 * Shows adapter items in one scrolling column with full-width rows between the borders, so a
 * position is its own row index. The up and down keys move mTargetPosition by one and scroll
 * mScroller to follow. Scroll, selection and bounds checks use the same clamp: between 0 and the
 * offset where the last row meets the bottom border. When elastic margins are set, scrolling moves
 * only as far as needed; otherwise the target row is centred. The selector takes the inner width
 * and one row height once measuring has produced a width.
 */
package org.garrotec.widget.card;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

public class CardListView extends CardAdapterView {

    public CardListView(Context context) {
        this(context, null);
    }

    public CardListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public int getFirstVisiblePosition() {
        // The row at the top edge is also the first visible index. Example: scroll 250, top 10,
        // stride 120: 240 / 120 = 2.
        return ((mScroller.getCurrY() - mBorder.top)
                / (mRowHeight + mVerticalSpace));
    }

    @Override
    public int getLastVisiblePosition() {
        // Gives the row at the bottom edge plus one, so it can be past the last item.
        return ((mScroller.getCurrY() + getHeight() - mBorder.top)
                / (mRowHeight + mVerticalSpace) + 1);
    }

    @Override
    protected Point getCenterPoint(int position) {
        // x is the horizontal midpoint between the left and right borders; y is the middle of the
        // row.
        int x = mBorder.left + (getWidth() - mBorder.left - mBorder.right) / 2;
        int y = mBorder.top
                + (mRowHeight + mVerticalSpace) * position
                + mRowHeight / 2;
        return new Point(x, y);
    }

    @Override
    public void onCheckLayout() {
        // Pulls the scroll back to the largest valid offset when the list has shrunk below the
        // current position. That offset is never below 0.
        int maxY = Math.max(getRowY(mItemCount - 1)
                + mRowHeight + mBorder.bottom - getHeight(), 0);
        if (mScroller.getCurrY() > maxY) {
            mScroller.startScroll(0, mScroller.getCurrY(),
                    0, maxY - mScroller.getCurrY());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only vertical keys are handled here; all other keys, including left and right, go to the
        // base view.
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                if (up()) return true;
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (down()) return true;
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Under AT_MOST, the height is the full list but no more than the limit. Other modes use
        // the base measuring.
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        int size = MeasureSpec.getSize(heightMeasureSpec);
        if (mode == MeasureSpec.AT_MOST) {
            // Example: 3 items, row 100, spacing 20, borders 10 and 10: 10 + 240 + 100 + 10 = 360.
            int height = mBorder.top
                    + (mItemCount - 1) * (mRowHeight + mVerticalSpace)
                    + mRowHeight + mBorder.bottom;
            setMeasuredDimension(
                    MeasureSpec.makeMeasureSpec(widthMeasureSpec, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.min(height, size), MeasureSpec.EXACTLY));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

        // The selector spans the width inside the borders and one row. It is set once, after a
        // width exists and while the bounds are still empty.
        if (getWidth() > 0 && mSelectorBounds.isEmpty()) {
            mSelectorBounds = new Rect(0, 0, getWidth() - mBorder.left
                    - mBorder.right, mRowHeight);
        }
    }

    @Override
    protected void onMeasureItem(View itemView,
                                 ViewGroup.LayoutParams itemLayoutParams) {
        int widthSpec = ViewGroup.getChildMeasureSpec(
                MeasureSpec.makeMeasureSpec(getWidth()
                        - mBorder.left
                        - mBorder.right,
                        MeasureSpec.EXACTLY),
                0,
                itemLayoutParams.width);
        int heightSpec = ViewGroup.getChildMeasureSpec(
                MeasureSpec.makeMeasureSpec(mRowHeight,
                        MeasureSpec.EXACTLY),
                0,
                itemLayoutParams.height);
        itemView.measure(widthSpec, heightSpec);
    }

    @Override
    public void scrollToPosition(int position) {
        int last = mItemCount - 1;
        if (position > last) position = last;

        mTargetPosition = position;
        int newTop;
        if (mElasticTop != -1 && mElasticBottom != -1
                && position != 0) {
            int maxY = getRowY(mItemCount - 1)
                    + mRowHeight + mBorder.bottom - getHeight();
            if (maxY > 0) {
                newTop = mScroller.getCurrY();
                // Row above view: scroll up until it starts at the top border.
                int tempTop = getRowY(position) - mBorder.top;
                if (tempTop < newTop) {
                    newTop = minMax(tempTop, maxY);
                } else {
                    // Row below view: scroll down just far enough that its bottom plus the bottom
                    // border fits.
                    tempTop = getRowY(position) + mRowHeight
                            + mBorder.bottom - getHeight();
                    if (tempTop > newTop) {
                        newTop = minMax(tempTop, maxY);
                    }
                }
            } else {
                newTop = 0;
            }
        } else {
            newTop = getCenterSnapY(position);
        }
        if (newTop == mScroller.getCurrY()) {
            // Already in place, so the selector draws on the target at once without an animation.
            mRequestDrawSelectorOnTarget = true;
            mScroller.setFinalY(newTop);
        } else {
            mScroller.startScroll(0, mScroller.getCurrY(),
                    0, newTop - mScroller.getCurrY());
        }
        invalidate();
    }

    @Override
    public void setSelection(int position) {
        if (mItemCount == 0) return;

        if (position < 0) {
            position = 0;
        } else {
            int last = mItemCount - 1;
            if (position > last) position = last;
        }
        int newTop = 0;
        mTargetPosition = position;
        if (mElasticTop == -1) {
            newTop = getCenterSnapY(position);
        } else if (position != 0){
            int maxY = getRowY(mItemCount - 1)
                    + mRowHeight + mBorder.bottom - getHeight();
            if (maxY > 0) {
                newTop = minMax(getRowY(position) - mElasticTop, maxY);
            }
        }
        mRequestDrawSelectorOnTarget = true;
        mScroller.setFinalY(newTop);
        invalidate();
    }

    private boolean up() {
        // Moves up one item. Position 0 always scrolls to offset 0, and the scroll only changes
        // when the new offset is above the current one.
        if (mTargetPosition > 0) {
            mTargetPosition = mTargetPosition - 1;
            int newTop;
            if (mTargetPosition == 0) {
                newTop = 0;
            } else {
                newTop = mBorder.top + mTargetPosition * (mRowHeight + mVerticalSpace);
                if (mElasticTop == -1) {
                    newTop = newTop + mRowHeight / 2 - getHeight() / 2;
                    newTop = Math.max(newTop, 0);
                } else {
                    newTop = Math.max(newTop - mElasticTop, 0);
                }
            }
            // only scroll when the target row lies above the current scroll
            if (newTop < mScroller.getCurrY()) {
                mScroller.startScroll(0, mScroller.getCurrY(),
                        0, newTop - mScroller.getCurrY());
            }
            invalidate();
            return true;
        }
        return false;
    }

    private boolean down() {
        int last = mItemCount - 1;
        // Moves down one item and returns false at the last item.
        if (mTargetPosition < last) {
            mTargetPosition = mTargetPosition + 1;

            int newTop;
            newTop = mBorder.top + mTargetPosition * (mRowHeight + mVerticalSpace);
            if (mTargetPosition == last) {
                // The last item's bottom plus the bottom border is aligned with the view's bottom.
                newTop = Math.max(newTop + mRowHeight + mBorder.bottom - getHeight(), 0);
            } else {
                if (mElasticBottom == -1) {
                    newTop = newTop + mRowHeight / 2 - getHeight() / 2;
                    newTop = Math.max(newTop, 0);
                } else {
                    newTop = Math.max(newTop + mRowHeight + mElasticBottom - getHeight(), 0);
                }
            }
            // only scroll when the target row lies below the current scroll
            if (newTop > mScroller.getCurrY()) {
                mScroller.startScroll(0, mScroller.getCurrY(),
                        0, newTop - mScroller.getCurrY());
            }
            invalidate();
            return true;
        }
        return false;
    }

    private int getCenterSnapY(int position) {
        // Centres the row, clamped to [0, maxY]. It is 0 for position 0, or when the list fits.
        int newTop = 0;
        if (position != 0) {
            int maxY = getRowY(mItemCount - 1)
                    + mRowHeight + mBorder.bottom - getHeight();
            if (maxY > 0) {
                newTop = getRowY(position) + mRowHeight / 2 - getHeight() / 2;
                newTop = minMax(newTop, maxY);
            }
        }
        return newTop;
    }

    private int getRowY(int row) {
        // Top of a row in content coordinates.
        return mBorder.top + row * (mRowHeight + mVerticalSpace);
    }

    /**
     * Limits an offset to [0, maxY]. Callers only pass a positive maxY.
     */
    private int minMax(int newTop, int maxY) {
        if (newTop < 0) {
            return 0;
        } else if (newTop > maxY) {
            return maxY;
        }
        return newTop;
    }
}
