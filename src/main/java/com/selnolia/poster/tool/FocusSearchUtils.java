/*
 * Picks which visible child of a RecyclerView should take focus next, by how much each child
 * overlaps a source view along one axis. Every method measures overlap as the smaller far edge
 * minus the larger near edge, keeps the first child with the largest positive value, and returns
 * null when none overlaps. Only the vertical finder adds a fallback to the list's first or last
 * child. Edges come from getLeft, getTop, getRight and getBottom, which are relative to each
 * view's own parent.
 */
package com.selnolia.poster.tool;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * FocusSearch工具类
 */
public class FocusSearchUtils {

    /**
     * 最优焦点
     *
     * @param sourceView 源view
     * @param list       目标列表
     */
    public static View findBestVerticalListFocusView(View sourceView, RecyclerView list) {
        // Empty list: nothing to focus, and getChildAt(0) below would return no view.
        if (list.getChildCount() == 0) {
            return null;
        }
        Rect sourceRect = new Rect(sourceView.getLeft(), sourceView.getTop(), sourceView.getRight(), sourceView.getBottom());
        View focusView = null;
        int len = list.getChildCount();
        int max = 0;
        for (int i = 0; i < len; i++) {
            View view = list.getChildAt(i);
            // For example, source top 100 and bottom 200 with child top 150 and bottom 300 give
            // min(200,300) - max(100,150) = 50; a result of zero or less is skipped.
            int area = Math.min(sourceRect.bottom, view.getBottom()) - Math.max(sourceRect.top, view.getTop());
            // The strict comparison keeps the earlier child on ties.
            if (area > (max)) {
                max = area;
                focusView = view;
            }
        }
        // When no child overlaps, take the first child if the source lies wholly above it, or the
        // last child if it lies wholly below; otherwise return null.
        if (focusView == null) {
            View firstView = list.getChildAt(0);
            if (sourceRect.bottom < firstView.getTop()) {
                focusView = firstView;
            } else {
                View lastView = list.getChildAt(list.getChildCount() - 1);
                if (sourceRect.top > lastView.getBottom()) {
                    focusView = lastView;
                }
            }
        }
        return focusView;
    }

    /**
     * 查找横向列表焦点
     *
     * @param sourceView   源view
     * @param horizontalRv 被查找的列表
     */
    public static View searchHorizontalListFocusView(View sourceView, RecyclerView horizontalRv) {
        Rect sourceRect = new Rect(sourceView.getLeft(), sourceView.getTop(), sourceView.getRight(), sourceView.getBottom());
        View focusView = null;
        int len = horizontalRv.getChildCount();
        int max = 0;
        for (int i = 0; i < len; i++) {
            View view = horizontalRv.getChildAt(i);
            // Same rule on the horizontal axis, using left and right edges.
            int area = Math.min(sourceRect.right, view.getRight()) - Math.max(sourceRect.left, view.getLeft());
            if (area > (max)) {
                max = area;
                focusView = view;
            }
        }
        return focusView;
    }

    public static View searchGridFocusDownView(View sourceView, RecyclerView horizontalRv, int startIndex) {
        Rect sourceRect = new Rect(sourceView.getLeft(), sourceView.getTop(), sourceView.getRight(), sourceView.getBottom());
        View focusView = null;
        int len = horizontalRv.getChildCount();
        int max = 0;
        for (int i = 0; i < len; i++) {
            View view = horizontalRv.getChildAt(i);
            int p = horizontalRv.getChildAdapterPosition(view);
            // Only children whose adapter position comes before startIndex are candidates; among
            // them the widest horizontal overlap wins.
            if (p < startIndex) {
                int area = Math.min(sourceRect.right, view.getRight()) - Math.max(sourceRect.left, view.getLeft());
                if (area > (max)) {
                    max = area;
                    focusView = view;
                }
            }
        }
        return focusView;
    }

    /**
     * 查找纵向列表焦点
     *
     * @param sourceView 源view
     * @param verticalRv 被查找的列表
     */
    public static View searchVerticalListFocusView(View sourceView, RecyclerView verticalRv) {
        // Same as findBestVerticalListFocusView but with no fallback, so it returns null when
        // nothing overlaps or the list is empty.
        Rect sourceRect = new Rect(sourceView.getLeft(), sourceView.getTop(), sourceView.getRight(), sourceView.getBottom());
        View focusView = null;
        int len = verticalRv.getChildCount();
        int max = 0;
        for (int i = 0; i < len; i++) {
            View view = verticalRv.getChildAt(i);
            int area = Math.min(sourceRect.bottom, view.getBottom()) - Math.max(sourceRect.top, view.getTop());
            if (area > (max)) {
                max = area;
                focusView = view;
            }
        }
        return focusView;
    }


}
