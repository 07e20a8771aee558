/*
 * Runs float property animations on views, keeping at most one tracked animator per view. Starting
 * a new animation on a view first cancels the one recorded for it, and cancel(view) stops and
 * forgets it. The default duration is 300 ms; the show variant makes the view visible before
 * animating, and the hide variant attaches a VisibilityAnimatorListener.
 */
package com.selnolia.poster.tool;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

import java.util.HashMap;

public class AnimatorManager {
    private HashMap<View,ObjectAnimator> animators = new HashMap<>();
    public void startShowAnimation(View view,  String propertyName, float... value) {
        view.setVisibility(View.VISIBLE);
        startAnimation(view, 300, propertyName, value);
    }

    public void startAnimation(View view, String propertyName, float... value) {
        startAnimation(view, 300, propertyName, value);
    }
    public void startHideAnimation(View view, String propertyName, float... value) {
        startAnimation(view, new VisibilityAnimatorListener(view), 300, propertyName, value);
    }

    public void startAnimation(View view, int duration, String propertyName, float... value) {
        startAnimation(view, null, duration, propertyName, value);
    }

    public void startAnimation(View view, Animator.AnimatorListener listener, int duration, String propertyName, float... value) {
        ObjectAnimator remove = animators.get(view);
        if (remove != null) {
            // Cancelling notifies the previous animator's listeners before the new one is created.
            remove.cancel();
        }
        ObjectAnimator o = ObjectAnimator.ofFloat(view, propertyName, value);
        if (listener != null) {
            o.addListener(listener);
        }
        // The entry stays after the animation finishes and is only replaced by the next start on
        // that view or removed by cancel.
        animators.put(view,o);
        o.setDuration(duration).start();
    }

    public void cancel(View view) {
        ObjectAnimator remove = animators.remove(view);
        if (remove != null) {
            remove.cancel();
        }
    }

}
