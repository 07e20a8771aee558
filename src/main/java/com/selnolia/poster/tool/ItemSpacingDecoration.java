/*
 * Sets only horizontal gaps around RecyclerView items. The first item gets the wide edge offset on
 * its leading side and the last item gets it on its trailing side. Every item gets itemSpacing on
 * its inner sides, and nothing is added above or below.
 */
package com.selnolia.poster.tool;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Objects;

public class ItemSpacingDecoration extends RecyclerView.ItemDecoration {

    private final int edgeOffset;
    private final int itemSpacing;

    public ItemSpacingDecoration(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        // Converts dp to px and truncates. With density 2.0, edgeOffset is 88 px and itemSpacing
        // is 6 px.
        edgeOffset = (int) (44f * density);
        itemSpacing = (int) (density * 3f);
    }

    public ItemSpacingDecoration(Context context, int margin) {
        float density = context.getResources().getDisplayMetrics().density;
        edgeOffset = (int) (44f * density);
        // The margin is used as pixels without scaling.
        itemSpacing = margin;
    }

    public ItemSpacingDecoration(int margin, int edgeOffset){
        this.edgeOffset = edgeOffset;
        itemSpacing = margin;
    }

    @Override
    public void getItemOffsets(Rect outRect, View v, RecyclerView view, RecyclerView.State state) {
        int adapterPosition = ((RecyclerView.LayoutParams) v.getLayoutParams()).getViewAdapterPosition();
        // With a single item, this branch wins, so only the leading edge offset is applied and the
        // trailing side gets itemSpacing.
        if (adapterPosition == 0) {
            outRect.set(edgeOffset, 0, itemSpacing, 0);
        } else if (adapterPosition == Objects.requireNonNull(view.getAdapter()).getItemCount() - 1) {
            outRect.set(itemSpacing, 0, edgeOffset, 0);
        } else {
            outRect.set(itemSpacing, 0, itemSpacing, 0);
        }
    }
}
