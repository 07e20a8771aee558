package org.garrotec.widget.old;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView that snaps to its focused child: each time a child takes focus, the list scrolls
 * smoothly until that child sits in the middle, along the axes its layout manager can scroll.
 */
public class SnapRecyclerView extends RecyclerView {

	public SnapRecyclerView(Context context) {
		super(context);
	}

	public SnapRecyclerView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	public SnapRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void requestChildFocus(View child, View focused) {
		super.requestChildFocus(child, focused);
		LayoutManager layout = getLayoutManager();
		if (child == null || layout == null || getWidth() == 0 || getHeight() == 0 || isComputingLayout()) {
			return;
		}
		int dx = 0;
		int dy = 0;
		if (layout.canScrollHorizontally()) {
			dx = (child.getLeft() + child.getRight()) / 2 - (getPaddingLeft() + getWidth() - getPaddingRight()) / 2;
		}
		if (layout.canScrollVertically()) {
			dy = (child.getTop() + child.getBottom()) / 2 - (getPaddingTop() + getHeight() - getPaddingBottom()) / 2;
		}
		// replaces the smaller scroll that only brings the child into view
		if (dx != 0 || dy != 0) {
			smoothScrollBy(dx, dy);
		}
	}
}
