/*
 * Keeps at most one ObjectAnimator per View, so starting a new animation on a view first cancels
 * the one already running. The convenience overloads default to 300 ms. startShowAnimation makes
 * the view visible before animating, and startHideAnimation attaches a VisibilityAnimatorListener.
 */
package com.selnolia.poster.tool;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

import java.util.HashMap;

/**
 * A utility class for managing view animations. Holds view's animations and provides convenient
 * methods.
 */

public class ViewAnimationManager {

	/**
	 * An entry leaves the map only through cancel(View). A finished animator stays mapped until
	 * that view is cancelled or animated again.
	 */
	private HashMap<View, ObjectAnimator> animators;

	public ViewAnimationManager() {
		animators = new HashMap<>();
	}

	public void cancel(View view) {
		final ObjectAnimator animator = animators.remove(view);
		if(animator != null) {
			animator.cancel();
		}
	}

	public void startAnimation(View view, String property, float... values) {
		startAnimation(view, 300, property, values);
	}

	public void startShowAnimation(View view, String property, float... values) {
		view.setVisibility(View.VISIBLE);
		startAnimation(view, 300, property, values);
	}

	public void startAnimation(View view, int duration, String property, float... values) {
		startAnimation(view, null, duration, property, values);
	}

	public void startAnimation(View view, Animator.AnimatorListener listener, int duration, String property, float... values) {
		ObjectAnimator animator = animators.get(view);
		if(animator != null) {
			// Cancelling delivers the old animator's cancel and end callbacks to its listeners,
			// including a hide listener from an earlier call.
			animator.cancel();
		}
		animator = ObjectAnimator.ofFloat(view, property, values);
		if(listener != null) {
			animator.addListener(listener);
		}
		// Stored before starting, so a listener that calls cancel(view) during start finds this
		// animator.
		animators.put(view, animator);
		animator.setDuration(duration).start();
	}

	public void startHideAnimation(View view, String property, float... values) {
		startAnimation(view, new VisibilityAnimatorListener(view), 300, property, values);
	}

}
