/*
 * Sets a view to GONE when an animation it listens to ends normally. A cancelled animation leaves
 * the view's visibility unchanged.
 */
package com.selnolia.poster.tool;

import android.animation.Animator;
import android.view.View;

public class VisibilityAnimatorListener implements Animator.AnimatorListener{
    private View view;
    private boolean cancelled;

    public VisibilityAnimatorListener(View view) {
        this.view = view;
        this.cancelled = false;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // Android calls onAnimationEnd after onAnimationCancel, and this flag keeps that call from
        // hiding the view. The flag is never reset, so after one cancel this instance never hides
        // the view.
        cancelled = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (!cancelled){
            view.setVisibility(View.GONE);
        }
    }
}
