/*
 * Pads each item's top so it sits vertically centred in the RecyclerView. The offset is half the
 * gap between the list's height and the item's height; a 1080 list and a 400 item give 340.
 */
package com.selnolia.poster.tool;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class TopOffsetDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int allHeight = parent.getHeight();
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        int itemHeight = layoutParams.height;
        // MATCH_PARENT and WRAP_CONTENT are negative, so such items are measured unconstrained to
        // get a height.
        if (itemHeight <= 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            itemHeight = view.getMeasuredHeight();
        }

        // Items at least as tall as the list get no offset, nor does any item while the list is
        // not yet laid out and has height 0.
        if (allHeight > itemHeight) {
            outRect.top = (allHeight - itemHeight) / 2;
        }
    }
}
