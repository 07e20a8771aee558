/*
 * Gives each grid cell offsets so that outer cells get edge margins and inner sides get spacing.
 * The dp constructor and the factories convert to pixels once with the system display density,
 * while the set methods take pixels. Row and column come from the adapter position and
 * columnNumber, and the last row is derived from the adapter's item count.
 */
package org.garrotec.tool.recycle;

import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridItemDecoration extends RecyclerView.ItemDecoration
{
    private int bottom;
    private int right;
    private int left;
    private int top;
    private int horizontalSpace;
    private int verticalSpace;
    /**
     * Must be positive, since getItemOffsets divides the adapter position by it.
     */
    private int columnNumber;

    private int getItemCount(RecyclerView parent)
    {
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    /**
     * Leaves all margins and spacing at zero until set is called.
     */
    public GridItemDecoration(int columnNumber)
    {
        this.columnNumber = columnNumber;
    }

    public static GridItemDecoration leftRight(int columnNumber, float leftRight)
    {
        return new GridItemDecoration(columnNumber, leftRight, 0, leftRight, 0, 0, 0);
    }

    /**
     * space is used for both the vertical and the horizontal spacing.
     */
    public static GridItemDecoration leftRight(int columnNumber, float leftRight, int space)
    {
        return new GridItemDecoration(columnNumber, leftRight, 0, leftRight, 0, space, space);
    }

    public static GridItemDecoration leftTopRightBottom(int columnNumber, float leftRightTopBottom)
    {
        return new GridItemDecoration(columnNumber, leftRightTopBottom, leftRightTopBottom, leftRightTopBottom, leftRightTopBottom, 0, 0);
    }

    public static GridItemDecoration leftTopRightBottom(int columnNumber, float leftRightTopBottom, float space)
    {
        return new GridItemDecoration(columnNumber, leftRightTopBottom, leftRightTopBottom, leftRightTopBottom, leftRightTopBottom, space, space);
    }

    public static GridItemDecoration topBottom(int columnNumber, float topBottom)
    {
        return new GridItemDecoration(columnNumber, 0, topBottom, 0, topBottom, 0, 0);
    }

    public static GridItemDecoration topBottom(int columnNumber, float topBottom, float space)
    {
        return new GridItemDecoration(columnNumber, 0, topBottom, 0, topBottom, space, space);
    }

    /**
     * Products are truncated to int: at density 1.5, 3 dp gives 4 px, and at density 2.0, 8 dp
     * gives 16 px.
     */
    public GridItemDecoration(int columnNumber, float leftDp, float topDp, float rightDp, float bottomDp, float verticalSpaceDp, float horizontalSpaceDp) {
        this.columnNumber = columnNumber;
        float density = Resources.getSystem().getDisplayMetrics().density;
        this.left = (int) (density * leftDp);
        this.top = (int) (density * topDp);
        this.right = (int) (density * rightDp);
        this.bottom = (int) (density * bottomDp);
        this.verticalSpace = (int) (density * verticalSpaceDp);
        this.horizontalSpace = (int) (density * horizontalSpaceDp);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int top2, bottom2;
        int childAdapterPosition = parent.getChildAdapterPosition(view);
        // With 3 columns and 7 items, position 4 is row 1, column 1, and the last row is (7 - 1) /
        // 3 = 2.
        int rowIndex = childAdapterPosition / columnNumber;
        int columnIndex = childAdapterPosition % columnNumber;
        // Row 0 is checked first, so in a single-row grid the bottom margin is replaced by
        // verticalSpace.
        if (rowIndex == 0)
        {
            top2 = top; bottom2 = verticalSpace;
        }
        else if (rowIndex == (getItemCount(parent) - 1) / columnNumber)
        {
            top2 = verticalSpace; bottom2 = bottom;
        }
        else
        {
            top2 = bottom2 = verticalSpace;
        }
        int left2, right2;
        // Both neighbours add horizontalSpace, so the gap between two cells is twice that value;
        // with one column the first branch wins and right gets horizontalSpace.
        if (columnIndex == 0) {
            left2 = left; right2 = horizontalSpace;
        }
        else if (columnIndex == columnNumber - 1)
        {
            left2 = horizontalSpace; right2 = right;
        }
        else {
            left2 = right2 = horizontalSpace;
        }
        outRect.set(left2, top2, right2, bottom2);
    }

    /**
     * Values are pixels, not dp.
     */
    public void set(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public void set(int horizontalSpace, int verticalSpace) {
        this.horizontalSpace = horizontalSpace;
        this.verticalSpace = verticalSpace;
    }
}
