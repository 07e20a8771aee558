package com.selnolia.poster.tool;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;

    public SpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int itemCount = state.getItemCount() - 1;

        // Only the last adapter position loses its right gap, so spacing falls between items and
        // not after the final one. Left is always zero.
        if (position == 0) {
            outRect.left = 0;
            outRect.right = spacing;
        } else if (position == itemCount) {
            outRect.left = 0;
            outRect.right = 0;
        } else {
            outRect.left = 0;
            outRect.right = spacing;
        }
    }
}
