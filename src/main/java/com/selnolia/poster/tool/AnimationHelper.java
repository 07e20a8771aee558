/*
 * Builds and starts one ObjectAnimator for a single view through chained setters. ofFloat calls
 * collect property value holders, the other setters record timing and behaviour, and start turns
 * them into an animator. The helper itself serves as the animator's listener, forwarding each
 * lifecycle event to the OnAnimationListener set for it along with the stored view. It registers
 * itself only if some when* or auto* method was called.
 */
package com.selnolia.poster.tool;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.TimeInterpolator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.List;

public class AnimationHelper implements Animator.AnimatorListener {

    public interface OnAnimationListener {
        void onAnimation(View target, Animator animation);
    }

    /**
     * Used by autoVisible to make the view visible as the animation starts, so a hidden view shows
     * before it is animated in.
     */
    private static final OnAnimationListener AUTO_VISIBLE_LISTENER = new OnAnimationListener() {
        @Override
        public void onAnimation(View target, Animator animation) {
            target.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Used by autoGone to hide the view when the animation ends; Animator also reports end after a
     * cancel.
     */
    private static final OnAnimationListener AUTO_GONE_LISTENER = new OnAnimationListener() {
        @Override
        public void onAnimation(View target, Animator animation) {
            target.setVisibility(View.GONE);
        }
    };

    private View target;
    private List<PropertyValuesHolder> propertyValues = new ArrayList<>();
    private TimeInterpolator interpolator = new AccelerateDecelerateInterpolator();
    private long duration = 500;
    /**
     * -1 means not set, and start then leaves the animator's own default start delay.
     */
    private long startDelay = -1;
    private int repeatCount = 0;
    private boolean autoCancel = false;
    /**
     * Set by every when* and auto* method. While it is false, start does not attach this helper as
     * a listener.
     */
    private boolean listen = false;
    private OnAnimationListener startListener = null;
    private OnAnimationListener endListener = null;
    private OnAnimationListener cancelListener = null;
    private OnAnimationListener repeatListener = null;

    private AnimationHelper(View target) {
        this.target = target;
    }

    public static AnimationHelper create(View target) {
        return new AnimationHelper(target);
    }

    public AnimationHelper ofFloat(String propertyName, float... values) {
        propertyValues.add(PropertyValuesHolder.ofFloat(propertyName, values));
        return this;
    }

    public AnimationHelper setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public AnimationHelper setStartDelay(long startDelay) {
        this.startDelay = startDelay;
        return this;
    }

    public AnimationHelper setAutoCancel(boolean cancel) {
        this.autoCancel = cancel;
        return this;
    }

    public AnimationHelper setRepeatCount(int count) {
        this.repeatCount = count;
        return this;
    }

    public AnimationHelper setInterpolator(TimeInterpolator interpolator) {
        // A null interpolator becomes linear rather than the accelerate-decelerate default.
        this.interpolator = (interpolator == null) ? new LinearInterpolator() : interpolator;
        return this;
    }

    public AnimationHelper whenStart(OnAnimationListener listener) {
        this.startListener = listener;
        this.listen = true;
        return this;
    }

    public AnimationHelper whenEnd(OnAnimationListener listener) {
        this.endListener = listener;
        this.listen = true;
        return this;
    }

    public AnimationHelper whenCancel(OnAnimationListener listener) {
        this.cancelListener = listener;
        this.listen = true;
        return this;
    }

    public AnimationHelper whenRepeat(OnAnimationListener listener) {
        this.repeatListener = listener;
        this.listen = true;
        return this;
    }

    /**
     * Takes the start slot, replacing a listener from whenStart, and a later whenStart replaces it
     * in turn. autoGone shares the end slot with whenEnd in the same way.
     */
    public AnimationHelper autoVisible() {
        this.startListener = AUTO_VISIBLE_LISTENER;
        this.listen = true;
        return this;
    }

    public AnimationHelper autoGone() {
        this.endListener = AUTO_GONE_LISTENER;
        this.listen = true;
        return this;
    }

    /**
     * Returns null and starts nothing when no ofFloat call was made. Each call builds a fresh
     * animator from the current settings, so calling it twice runs two animators on the same view,
     * both reporting to this helper.
     */
    public ObjectAnimator start() {
        if (this.propertyValues.size() > 0) {
            PropertyValuesHolder[] values = this.propertyValues.toArray(new PropertyValuesHolder[this.propertyValues.size()]);
            ObjectAnimator oa = ObjectAnimator.ofPropertyValuesHolder(this.target, values);
            oa.setRepeatCount(repeatCount);
            if(startDelay != -1) {
                oa.setStartDelay(startDelay);
            }
            oa.setDuration(this.duration);
            oa.setAutoCancel(this.autoCancel);
            oa.setInterpolator(this.interpolator);
            if (listen) {
                oa.addListener(this);
            }
            oa.start();
            return oa;
        }
        return null;
    }

    /**
     * Each callback here ignores events whose slot is empty and passes the view given to create
     * together with the animator that fired.
     */
    @Override
    public void onAnimationStart(Animator animation) {
        if (this.startListener != null) {
            this.startListener.onAnimation(this.target, animation);
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (this.endListener != null) {
            this.endListener.onAnimation(this.target, animation);
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        if (this.cancelListener != null) {
            this.cancelListener.onAnimation(this.target, animation);
        }
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        if (this.repeatListener != null) {
            this.repeatListener.onAnimation(this.target, animation);
        }
    }

}
