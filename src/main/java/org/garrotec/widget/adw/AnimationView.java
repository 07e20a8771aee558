package org.garrotec.widget.adw;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * RelativeLayout that lets an AnimationDrawer work on its canvas before the layout draws itself,
 * frame after frame until the drawer stops animating.
 */
public class AnimationView extends RelativeLayout implements DrawRoot {
	private AnimationDrawer drawer = null;

	public AnimationView(Context context) {
		super(context);
		setWillNotDraw(false);
	}

	public AnimationView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
	}

	public AnimationView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setWillNotDraw(false);
	}

	/**
	 * Replaces any running drawer.
	 */
	public void startAnimation(AnimationDrawer drawer) {
		drawer.setDrawRoot(this);
		this.drawer = drawer;
		invalidate();
	}

	@Override
	public void draw(Canvas canvas) {
		AnimationDrawer drawer = this.drawer;
		if (drawer == null) {
			super.draw(canvas);
			return;
		}
		int count = canvas.save();
		drawer.draw(canvas);
		super.draw(canvas);
		canvas.restoreToCount(count);
		if (drawer.isAnimating()) {
			invalidate();
		} else {
			this.drawer = null;
		}
	}
}
