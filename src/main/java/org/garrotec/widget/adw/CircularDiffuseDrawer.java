package org.garrotec.widget.adw;

import android.graphics.Canvas;
import android.graphics.Path;
import android.os.SystemClock;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

/**
 * Reveals the view through a circle that grows from a point until it covers the whole view.
 * Nothing shows before diffuse is called.
 */
public class CircularDiffuseDrawer extends AnimationDrawer {
	private static final long DURATION = 500;

	private final Interpolator interpolator = new DecelerateInterpolator();
	private final Path path = new Path();
	private float centerX;
	private float centerY;
	private long startTime = -1;
	private boolean animating = true;
	private OnDiffuseListener listener;

	/**
	 * Starts the circle at (x, y) in the view's coordinates.
	 */
	public void diffuse(float x, float y) {
		centerX = x;
		centerY = y;
		startTime = SystemClock.uptimeMillis();
		animating = true;
		if (drawRoot != null) {
			drawRoot.invalidate();
		}
	}

	public void setOnDiffuseListener(OnDiffuseListener listener) {
		this.listener = listener;
	}

	@Override
	public void draw(Canvas canvas) {
		path.reset();
		if (startTime != -1) {
			float progress = Math.min(1f, (SystemClock.uptimeMillis() - startTime) / (float) DURATION);
			// the farthest corner decides the radius that covers everything
			float dx = Math.max(centerX, drawRoot.getWidth() - centerX);
			float dy = Math.max(centerY, drawRoot.getHeight() - centerY);
			float radius = (float) Math.hypot(dx, dy) * interpolator.getInterpolation(progress);
			path.addCircle(centerX, centerY, radius, Path.Direction.CW);
			if (progress >= 1f && animating) {
				animating = false;
				if (listener != null) {
					listener.onDrawComplete();
				}
			}
		}
		if (animating) {
			canvas.clipPath(path);
		}
	}

	@Override
	public boolean isAnimating() {
		return animating;
	}

	public interface OnDiffuseListener {
		void onDrawComplete();
	}
}
