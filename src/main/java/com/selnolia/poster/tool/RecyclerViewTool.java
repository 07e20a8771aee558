/*
 * Picks the visible RecyclerView child that should take focus by comparing its bounds with a
 * reference view and keeping the widest horizontal or tallest vertical overlap. Only laid-out
 * children are examined, and raw left, top, right and bottom values are compared, so the reference
 * view and the children must share one coordinate frame. Ties go to the first child found, since
 * only a strictly larger overlap replaces the current pick.
 */
package com.selnolia.poster.tool;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * @desc : RecyclerView工具类
 */
public class RecyclerViewTool {

    public static View searchGridFocusDownView(View v, RecyclerView list, int span) {
        Rect r = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
        int width = 0;
        View child;
        int count = list.getChildCount();
        View down = null;
        for (int i = 0; i < count; i++) {
            child = list.getChildAt(i);
            int index = list.getChildAdapterPosition(child);
            // Only first-row children (adapter position below span) qualify; e.g. v spanning
            // 100..300 against children at 0..150 and 150..350 overlaps by 50 and 150, so the
            // second wins.
            if (index < span) {
                int left = Math.max(r.left, child.getLeft());
                int right = Math.min(r.right, child.getRight());
                int w = right - left;
                if (w > width) {
                    down = child;
                    width = w;
                }
            }
        }
        return down;
    }

    public static View searchHorizontalListFocusView(View v, RecyclerView list) {
        Rect r = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
        int width = 0;
        View child;
        int count = list.getChildCount();
        View focus = null;
        for (int i = 0; i < count; i++) {
            child = list.getChildAt(i);
            int left = Math.max(r.left, child.getLeft());
            int right = Math.min(r.right, child.getRight());
            // A child that does not overlap gives zero or a negative width and is never picked, so
            // null comes back when nothing overlaps.
            int w = right - left;
            if (w > width) {
                focus = child;
                width = w;
            }
        }
        return focus;
    }

    public static View findBestVerticalListFocusView(final View v, RecyclerView list) {
        if (list.getChildCount() == 0) {
            return null;
        }
        Rect r = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
        int height = 0;
        View child;
        int count = list.getChildCount();
        View focus = null;
        for (int i = 0; i < count; i++) {
            child = list.getChildAt(i);
            int top = Math.max(r.top, child.getTop());
            int bottom = Math.min(r.bottom, child.getBottom());
            int h = bottom - top;
            if (h > height) {
                focus = child;
                height = h;
            }
        }
        // With no vertical overlap, v wholly above the first child picks the first and v wholly
        // below the last picks the last; in a gap between children the result stays null.
        if (focus == null) {
            View first = list.getChildAt(0);
            if (r.bottom < first.getTop()) {
                focus = first;
            } else {
                View last = list.getChildAt(list.getChildCount() - 1);
                if (r.top > last.getBottom()) {
                    focus = last;
                }
            }
        }
        return focus;
    }

    public static View searchVerticalListFocusView(View v, RecyclerView list) {
        Rect r = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
        int height = 0;
        View child;
        int count = list.getChildCount();
        View focus = null;
        for (int i = 0; i < count; i++) {
            child = list.getChildAt(i);
            int top = Math.max(r.top, child.getTop());
            int bottom = Math.min(r.bottom, child.getBottom());
            int h = bottom - top;
            if (h > height) {
                focus = child;
                height = h;
            }
        }
        return focus;
    }

}
