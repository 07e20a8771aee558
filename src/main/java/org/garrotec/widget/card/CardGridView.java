/*
 * Lays out adapter items as a scrolling grid of equal cells and moves a target position through it
 * with the directional keys. Position p sits in column p % mNumColumn and row p / mNumColumn, and
 * all geometry (visible range, cell centres, row tops) comes from that mapping plus the borders,
 * spacings and row height of the base view. Each key, scroll or selection request changes
 * mTargetPosition and then either animates mScroller or sets its final Y, with the offset clamped
 * between 0 and the point where the last row meets the bottom border. When elastic margins are
 * set, scrolling moves only as far as needed; otherwise the target row is centred. The column
 * width has to be known before item measuring and selector sizing, so onMeasure derives it once a
 * width exists.
 */
package org.garrotec.widget.card;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import org.garrotec.widget.R;

/**
 * Grid of cards navigated with the directional keys.
 *
 * @attr R.styleable#CardGridView_numColumn 列数，默认为5列
 * @attr R.styleable#CardGridView_cardWidth 格宽，默认为边框宽度/列数
 * @attr R.styleable#CardGridView_horizontalSpace 水平间距，默认为0
 */
public class CardGridView extends CardAdapterView {

    /**
     * Replaced in the constructor by the numColumn attribute (default 5). Every row and column
     * calculation divides by it, so it must stay at least 1.
     */
    protected int mNumColumn = 1;
    /**
     * -1 means no cardWidth attribute was given; onMeasure then splits the inner width evenly
     * among the columns.
     */
    protected int mColumnWidth = -1;
    /**
     * Gap between neighbouring columns; the gap between rows comes from the base view's
     * mVerticalSpace.
     */
    protected int mHorizontalSpace = 0;

    /**
     * Makes the column-width and selector setup in onMeasure run only once.
     */
    private boolean mIsMeasured = false;

    public CardGridView(Context context) {
        this(context, null);
    }

    public CardGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Runs after the base constructor, so the grid attributes overwrite the field defaults
        // above.
        initFromAttributes(context, attrs, defStyle);
    }

    @Override
    public int getFirstVisiblePosition() {
        return ((mScroller.getCurrY() - mBorder.top)
                / (mRowHeight + mVerticalSpace) * mNumColumn);
    }

    @Override
    public int getLastVisiblePosition() {
        return ((mScroller.getCurrY() + getHeight() - mBorder.top)
                / (mRowHeight + mVerticalSpace) + 1) * mNumColumn;
    }

    @Override
    protected Point getCenterPoint(int position) {
        // Example: position 7 with 5 columns is column 2, row 1, so x = left + 2 * (width + space)
        // + width / 2.
        int x = mBorder.left + (mColumnWidth + mHorizontalSpace)
                * (position % mNumColumn)
                + mColumnWidth / 2;
        int y = mBorder.top + (mRowHeight + mVerticalSpace)
                * (position / mNumColumn)
                + mRowHeight / 2;
        return new Point(x, y);
    }

    @Override
    protected void layoutChildren() {
        // Layout needs an adapter to supply items, so nothing is placed until one is set.
        if (mAdapter == null) return;

        super.layoutChildren();
    }

    @Override
    public void onCheckLayout() {
        // maxY is the scroll offset where the last row's bottom plus the bottom border reaches the
        // view's bottom. It never goes below 0, so short content is pinned at the top. If the item
        // count shrank past the current scroll, the view animates back.
        int maxY = Math.max(getRowY((mItemCount - 1) / mNumColumn)
                + mRowHeight + mBorder.bottom - getHeight(), 0);
        if (mScroller.getCurrY() > maxY) {
            mScroller.startScroll(0, mScroller.getCurrY(),
                    0, maxY - mScroller.getCurrY());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Each helper returns false at the grid edge, and then the key goes to the base view.
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (left()) return true;
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (right()) return true;
                break;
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
        // EXACTLY and AT_MOST keep the given size. UNSPECIFIED measures the full content, but no
        // more than the spec's size.
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int width;
        int height;

        // Measure Width
        switch (widthMode) {
            case MeasureSpec.EXACTLY:
                width = MeasureSpec.makeMeasureSpec(widthSize,
                        MeasureSpec.EXACTLY);
                break;

            case MeasureSpec.AT_MOST:
                width = MeasureSpec.makeMeasureSpec(widthSize,
                        MeasureSpec.AT_MOST);
                break;

            case MeasureSpec.UNSPECIFIED:
                // Example: borders 20 and 20, 5 columns of 184, spacing 10: 20 + 920 + 40 + 20 =
                // 1000.
                int borderAndColumnWidth = mBorder.left
                        + mColumnWidth * mNumColumn
                        + mHorizontalSpace * (mNumColumn - 1)
                        + mBorder.right;
                width = MeasureSpec.makeMeasureSpec(
                        Math.min(borderAndColumnWidth, widthSize),
                        MeasureSpec.EXACTLY);
                break;

            default:
                width = getDefaultSize(getSuggestedMinimumWidth(),
                        widthMeasureSpec);
                break;
        }

        // Measure Height
        switch (heightMode) {
            case MeasureSpec.EXACTLY:
                height = MeasureSpec.makeMeasureSpec(heightSize,
                        MeasureSpec.EXACTLY);
                break;

            case MeasureSpec.AT_MOST:
                height = MeasureSpec.makeMeasureSpec(heightSize,
                        MeasureSpec.AT_MOST);
                break;

            case MeasureSpec.UNSPECIFIED:
                // Rounds the item count up to whole rows, and uses at least one row so an empty
                // adapter still gets one row of height.
                int row = Math.max((mItemCount + mNumColumn - 1) / mNumColumn, 1);
                int borderAndRowHeight = mBorder.top
                        + mRowHeight * row
                        + mVerticalSpace * (row - 1)
                        + mBorder.bottom;
                height = MeasureSpec.makeMeasureSpec(
                        Math.min(borderAndRowHeight, heightSize),
                        MeasureSpec.EXACTLY);
                break;

            default:
                height = getDefaultSize(getSuggestedMinimumHeight(),
                        heightMeasureSpec);
                break;
        }
        setMeasuredDimension(width, height);

        // getWidth() is the width from the last layout, so this runs on the first measure after
        // the view has a real width.
        if (!mIsMeasured && getWidth() > 0) {
            if (mColumnWidth == -1) {
                // Example: width 1000, borders 20 and 20, 5 columns with spacing 10: (1000 - 40 -
                // 40) / 5 = 184.
                mColumnWidth = (getWidth() - mBorder.right - mBorder.left
                        - mHorizontalSpace * (mNumColumn - 1)) / mNumColumn;
            }
            mIsMeasured = true;
            // The selector is sized to one cell only while the bounds are still empty, so bounds
            // set elsewhere are kept.
            if (mSelectorBounds.isEmpty()) {
                mSelectorBounds = new Rect(0, 0, mColumnWidth, mRowHeight);
            }
        }
    }

    @Override
    protected void onMeasureItem(View itemView,
                                 ViewGroup.LayoutParams itemLayoutParams) {
        // The cell size is the parent spec. getChildMeasureSpec turns MATCH_PARENT into exactly
        // the cell, WRAP_CONTENT into at most the cell, and a fixed size into that size.
        int widthSpec = ViewGroup.getChildMeasureSpec(
                MeasureSpec.makeMeasureSpec(mColumnWidth,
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
        if (mElasticTop != -1 && mElasticBottom != -1) {
            int row = position / mNumColumn;
            if (row == 0) {
                newTop = 0;
            } else {
                int maxY = getRowY((mItemCount - 1) / mNumColumn)
                        + mRowHeight + mBorder.bottom - getHeight();
                if (maxY > 0) {
                    newTop = mScroller.getCurrY();
                    // The row's top is above the visible area, so scroll up until it starts at the
                    // top border.
                    int tempTop = getRowY(row) - mBorder.top;
                    if (tempTop < newTop) {
                        newTop = minMax(tempTop, maxY);
                    } else {
                        // The row's bottom plus the bottom border is below the visible area, so
                        // scroll down just far enough.
                        tempTop = getRowY(row) + mRowHeight
                                + mBorder.bottom - getHeight();
                        if (tempTop > newTop) {
                            newTop = minMax(tempTop, maxY);
                        }
                    }
                } else {
                    newTop = 0;
                }
            }
        } else {
            newTop = getCenterSnapY(position);
        }
        if (newTop == mScroller.getCurrY()) {
            // Nothing needs to move, so the selector is asked to draw on the target at once and
            // the final Y is pinned without animating.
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
        } else {
            int row = position / mNumColumn;
            if (row != 0) {
                int maxY = getRowY((mItemCount - 1) / mNumColumn)
                        + mRowHeight + mBorder.bottom - getHeight();
                if (maxY > 0) {
                    newTop = minMax(getRowY(row) - mElasticTop, maxY);
                }
            }
        }
        mRequestDrawSelectorOnTarget = true;
        mScroller.setFinalY(newTop);
        invalidate();
    }

    private boolean up() {
        // Works only outside the first row. It moves one row up in the same column, then centres
        // the row or leaves mElasticTop above it. The first row always scrolls to 0.
        if (mTargetPosition >= mNumColumn) {
            mTargetPosition = mTargetPosition - mNumColumn;
            int row = mTargetPosition / mNumColumn;
            row = Math.max(row, 0);
            int newTop;
            if (row == 0) {
                newTop = 0;
            } else {
                newTop = mBorder.top + row * (mRowHeight + mVerticalSpace);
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
        // Returns false when the target is already in the last row.
        int last = mItemCount - 1;
        int current = mTargetPosition / mNumColumn;
        if (current >= last / mNumColumn) return false;
        // The position is clamped to the last item, so stepping into a shorter last row lands on
        // that item. Example: 12 items, 5 columns, position 8: min(11, 13) = 11.
        mTargetPosition = Math.min(last,
                mTargetPosition + mNumColumn);

        int newTop;
        int row = mTargetPosition / mNumColumn;
        newTop = mBorder.top + row * (mRowHeight + mVerticalSpace);
        // The last row is aligned so its bottom plus the bottom border meets the view's bottom.
        if (row == last / mNumColumn) {
            newTop = Math.max(newTop + mRowHeight + mBorder.bottom
                    - getHeight(), 0);
        } else {
            if (mElasticBottom == -1) {
                newTop = newTop + mRowHeight / 2 - getHeight() / 2;
                newTop = Math.max(newTop, 0);
            } else {
                newTop = Math.max(newTop + mRowHeight
                        + mElasticBottom - getHeight(), 0);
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

    private boolean left() {
        // Stops at column 0 and does not wrap to the row above.
        if (mTargetPosition % mNumColumn > 0) {
            mTargetPosition = mTargetPosition - 1;
            if (mSelector != null) {
                invalidate();
            }
            return true;
        }
        return false;
    }

    private boolean right() {
        // Stops at the last column or the last item, whichever comes first.
        if (mTargetPosition < mItemCount - 1
                && mTargetPosition % mNumColumn < mNumColumn - 1) {
            mTargetPosition = mTargetPosition + 1;
            if (mSelector != null) {
                invalidate();
            }
            return true;
        }
        return false;
    }

    /**
     * Gives the offset that centres the position's row, clamped to [0, maxY]. It is 0 for the
     * first row, or when the content fits without scrolling.
     */
    private int getCenterSnapY(int position) {
        int newTop = 0;
        int row = position / mNumColumn;
        if (row != 0) {
            int maxY = getRowY((mItemCount - 1) / mNumColumn)
                    + mRowHeight + mBorder.bottom - getHeight();
            if (maxY > 0) {
                // Example: row 3, top 10, stride 120, row 100, height 500: 370 + 50 - 250 = 170,
                // then clamped.
                newTop = getRowY(row) + mRowHeight / 2 - getHeight() / 2;
                newTop = minMax(newTop, maxY);
            }
        }
        return newTop;
    }

    private void initFromAttributes(Context context,
                                    AttributeSet attrs,
                                    int defStyle) {
        // Defaults are 5 columns, width -1 (derive later) and spacing 0. The TypedArray must be
        // recycled after reading.
        TypedArray array = context.obtainStyledAttributes(attrs,
                R.styleable.CardGridView,
                defStyle, 0);
        mNumColumn = array.getInt(R.styleable.CardGridView_numColumn,
                5);
        mColumnWidth = array.getDimensionPixelOffset(
                R.styleable.CardGridView_cardWidth, -1);
        mHorizontalSpace = array.getDimensionPixelOffset(
                R.styleable.CardGridView_horizontalSpace, 0);
        array.recycle();
    }

    private int getRowY(int row) {
        // Top of a row in content coordinates, the same space as the scroller's Y.
        return mBorder.top + row * (mRowHeight + mVerticalSpace);
    }

    /**
     * Limits an offset to [0, maxY]. Every caller passes a positive maxY.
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
