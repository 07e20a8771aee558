/*
 * Spaces the items of a single-row or single-column RecyclerView: the first item gets the leading
 * edge margins, the last the trailing ones, and each side between items gets the spacing. The
 * factories fill one axis and leave the other at zero.
 */
package org.garrotec.tool.recycle;

import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ListItemDecoration extends RecyclerView.ItemDecoration
{
    private int bottom = 0;
    private int right = 0;
    private int left = 0;
    private int top = 0;

    private int horizontalSpace;
    private int verticalSpace;

    /**
     * Field initializers run before the constructor body, so dp can use this value during
     * construction.
     */
    private float density = Resources.getSystem().getDisplayMetrics().density;

    private int getItemCount(RecyclerView parent)
    {
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    public static ListItemDecoration horizontal(int horizontalSpace)
    {
        return horizontal(0, 0, horizontalSpace);
    }
    public static ListItemDecoration horizontal(int leftDp, int rightDp, int horizontalSpaceDp)
    {
        return new ListItemDecoration(0, 0, 0, leftDp, rightDp, horizontalSpaceDp);
    }

    public static ListItemDecoration vertical(int verticalSpace)
    {
        return vertical(0, 0, verticalSpace);
    }
    public static ListItemDecoration vertical(int topDp, int bottomDp, int verticalSpaceDp)
    {
        return new ListItemDecoration(topDp, bottomDp, verticalSpaceDp, 0, 0, 0);
    }


    private ListItemDecoration(int topDp, int bottomDp, int verticalSpaceDp, int leftDp, int rightDp, int horizontalSpaceDp)
    {
        this.top = dp(topDp);
        this.bottom = dp(bottomDp);
        this.verticalSpace = dp(verticalSpaceDp);

        this.left = dp(leftDp);
        this.right = dp(rightDp);
        this.horizontalSpace = dp(horizontalSpaceDp);
    }

    /**
     * Truncates: at density 2.75, 3 dp gives 8 px.
     */
    private int dp(int value)
    {
        return (int) (density * value);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int childAdapterPosition = parent.getChildAdapterPosition(view);
        // Both neighbours add the spacing, so the gap between items is twice the value. Position 0
        // is checked first, so a lone item gets spacing on its trailing sides instead of the right
        // and bottom margins.
        if (childAdapterPosition == 0)
        {
            outRect.set(left, top, horizontalSpace, verticalSpace);
        }
        else if (childAdapterPosition == getItemCount(parent)- 1)
        {
            outRect.set(horizontalSpace, verticalSpace, right, bottom);
        }
        else {
            outRect.set(horizontalSpace, verticalSpace, horizontalSpace, verticalSpace);
        }
    }
}
